package vlum.graph;

import com.ibm.xml.parsers.NonValidatingDOMParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the setup file: its display elements name the mark sets and how to show them, its
 * relationship elements the link types. Both are indexed in file order, and a missing flag is
 * false. A display is found by its label (tag) or by its name, the gmp:dataset value of the
 * model's results.
 */
public class GraphSetup {

  private Element[] displays = new Element[0];
  private String[] relationships = new String[0];

  /**
   * A file that cannot be read is reported and leaves an empty setup.
   */
  public GraphSetup(String url) {
    try {
      NonValidatingDOMParser parser = new NonValidatingDOMParser();
      parser.parse(url);
      Element root = parser.getDocument().getDocumentElement();
      NodeList dl = root.getElementsByTagName("display");
      NodeList rl = root.getElementsByTagName("relationship");
      Element[] d = new Element[dl.getLength()];
      String[] r = new String[rl.getLength()];
      for (int i=0;i<d.length;i++) d[i] = (Element) dl.item(i);
      for (int i=0;i<r.length;i++) r[i] = ((Element) rl.item(i)).getAttribute("type");
      displays = d;
      relationships = r;
    } catch (Exception e) {
      System.out.println("Warning - EXCEPTION on loading setup: "+e.toString());
    }
  }

  public int displaysLength() {
    return displays.length;
  }

  /**
   * Returns null for an index out of range.
   */
  private String getAttribute(int index, String name) {
    try {
      return displays[index].getAttribute(name);
    } catch (Exception e) {
      return null;
    }
  }

  private int indexOf(String attribute, String value) {
    for (int i=0;i<displays.length;i++) {
      if (displays[i].getAttribute(attribute).equals(value)) return i;
    }
    return -1;
  }

  public String getNodeTag(int index) {
    return getAttribute(index,"tag");
  }

  public String getNodeToolTip(int index) {
    return getAttribute(index,"toolTip");
  }

  public boolean isViewable(int index) {
    return "true".equals(getAttribute(index,"viewable"));
  }

  public boolean isAdjustable(int index) {
    return "true".equals(getAttribute(index,"adjustable"));
  }

  public boolean isComparison(int index) {
    return "true".equals(getAttribute(index,"comparison"));
  }

  public int getComparisonBase(int index) {
    return getViewNameIndex(getAttribute(index,"base"));
  }

  public int getComparisonSubtractor(int index) {
    return getViewNameIndex(getAttribute(index,"subtractor"));
  }

  public int getViewTagIndex(String tag) {
    return indexOf("tag",tag);
  }

  public int getViewNameIndex(String name) {
    return indexOf("name",name);
  }

  public int relationshipsLength() {
    return relationships.length;
  }

  public String getRelationshipType(int index) {
    try {
      return relationships[index];
    } catch (Exception e) {
      return null;
    }
  }
}
