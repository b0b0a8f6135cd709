/*
 * Stand-in for IBM's old non-validating XML DOM parser, which no package registry serves. It holds
 * only the members that vlum.graph calls and hands the parsing to the JDK's own JAXP DOM parser,
 * non-validating and not namespace aware, so elements keep their prefixed names.
 */
package com.ibm.xml.parsers;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NonValidatingDOMParser {

  private EntityResolver entityResolver;
  private Document document;

  public void setEntityResolver(EntityResolver resolver) {
    entityResolver = resolver;
  }

  public void parse(InputSource source) throws SAXException, IOException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(false);
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(entityResolver);
      document = builder.parse(source);
    } catch (ParserConfigurationException e) {
      throw new SAXException(e);
    }
  }

  public void parse(String systemId) throws SAXException, IOException {
    parse(new InputSource(systemId));
  }

  public Document getDocument() {
    return document;
  }
}
