/*
 * Builds an in-memory graph from an RDF/XML document, turning each rdf:Description into a
 * GenericGraphNode indexed by its document order, with a title, a type, per-dataset marks and
 * reliabilities, and links to other nodes. The constructor does all the work in three passes. The
 * first reads the nodes and tracks which node holds each dataset's lowest and highest values. The
 * second rescales marks and reliabilities into normalised values. The third turns each peer's
 * resource string into a node index through aboutMap. The getters only read the arrays and maps
 * built there.
 */
package vlum.graph;

import com.ibm.xml.parsers.NonValidatingDOMParser;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class GenericGraphModel extends GraphModel {

  private static final int maxNodeCount = 2048;
  /**
   * peers[i] holds the node indices of node i's links in the order they were listed; it is filled
   * only in the final pass of the constructor.
   */
  private int[][] peers;
  private int totalPeers = 0;
  private int maxPeers = Integer.MIN_VALUE;
  private int minPeers = Integer.MAX_VALUE;
  /**
   * Maps each title to its node index; a repeated title, including the shared fallback "No Title",
   * keeps only the last node's index because put replaces the earlier entry.
   */
  private Hashtable nameMap;
  /**
   * Maps each about value to its node index, for resolving peer links and for getAboutIndex; a
   * repeated about value also keeps the last node.
   */
  private Hashtable aboutMap;
  private GenericGraphNode[] nodes;


  public GenericGraphModel(GraphSetup s, String uri) throws Exception {
    this(s,uri,null);
  }

  public GenericGraphModel(GraphSetup s, String uri, Component parentFrame)
      throws Exception {
    ProgressMonitor progMon = null;
    NonValidatingDOMParser parser = new NonValidatingDOMParser();
    // Every external entity, such as a referenced DTD, resolves to empty content, so parsing reads
    // only the document itself.
    parser.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    // With a parent component, the stream is wrapped so Swing can show a loading dialog, deciding
    // after 100 ms whether to pop it up; the stream is closed even if parsing fails.
    if (parentFrame!=null) {
      ProgressMonitorInputStream pmis =
          new ProgressMonitorInputStream(parentFrame,"Loading Model",new
                                         URL(uri).openStream());
      pmis.getProgressMonitor().setMillisToDecideToPopup(100);
      try {
        parser.parse(new InputSource(new BufferedInputStream(pmis)));
      } finally {
        pmis.close();
      }
    } else {
      // Without a parent, the parser opens the URI itself.
      parser.parse(uri);
    }
    Document rdfdoc = parser.getDocument();
    // Gives one slot per view of the setup; every node's arrays and the four range arrays below
    // use this length.
    markCount = s.displaysLength();


    NodeList descriptions = rdfdoc.getDocumentElement().
                            getElementsByTagName("rdf:Description");
    int doclen = descriptions.getLength();
    nameMap = new Hashtable();
    aboutMap = new Hashtable();
    nodes = new GenericGraphNode[doclen];
    // These hold node indices, not values, of the lowest and highest mark and reliability per
    // dataset; Integer.MIN_VALUE means no node has supplied one yet.
    int[] markMins = new int[markCount];
    int[] markMaxes = new int[markCount];
    int[] relMins = new int[markCount];
    int[] relMaxes = new int[markCount];
    for (int i=0;i<markCount;i++) {
      markMins[i] = Integer.MIN_VALUE;
      markMaxes[i] = Integer.MIN_VALUE;
      relMins[i] = Integer.MIN_VALUE;
      relMaxes[i] = Integer.MIN_VALUE;
    }
    modelSize = 0;
    if (parentFrame!=null) {
      // The range of three times doclen covers three passes (reading nodes, normalising, weaving
      // peers), each advancing by one per node.
      progMon = new ProgressMonitor(parentFrame,"Dealing with model",
                                    "Building Model", 0,doclen*3);
    }
    for (int i=0;i<doclen;i++) {
      GenericGraphNode myNode = new GenericGraphNode(markCount);
      nodes[i] = myNode;
      modelSize++;
      Element el = (Element) descriptions.item(i);
      // The about value must be set before addPeer below, because each peer copies it as its start
      // node.
      myNode.setDescription(el.getAttribute("about"));
      try {
        // A missing title or type element, or one with no text child, throws, and the catch falls
        // back to a fixed label.
        myNode.setName(el.getElementsByTagName("dc:Title").item(0).
                       getFirstChild().getNodeValue());
      } catch (Exception e) {
        myNode.setName("No Title");
      }
      try {
        myNode.setType(el.getElementsByTagName("gmp:componentType").item(0).
                       getFirstChild().getNodeValue());
      } catch (Exception e) {
        myNode.setType("No Type");
      }
      nameMap.put(myNode.getName(),new Integer(i));
      aboutMap.put(myNode.getDescription(),new Integer(i));
      NodeList peersnl = el.getElementsByTagName("gmp:peer");
      for (int k=0;k<peersnl.getLength();k++) {
        Element p = (Element) peersnl.item(k);
        myNode.addPeer(p.getAttribute("rdf:resource"),p.
                       getAttribute("gmp:peerType"));
      }
      totalPeers += myNode.getPeerCount();
      if (myNode.getPeerCount()>maxPeers) maxPeers = myNode.getPeerCount();
      if (myNode.getPeerCount()<minPeers) minPeers = myNode.getPeerCount();
      // Fill in the scores but ready for non-given ones to be comparisoned
      Vector marksToDo = new Vector();
      // Every dataset starts as missing and is listed in marksToDo; each gmp:results element then
      // removes its own dataset from that list.
      for (int j=0;j<markCount;j++) {
        myNode.setScore(j,Float.MIN_VALUE);
        //This is an impossible score as its matched in calcs - but legal in serialisation
        myNode.setNormalisedScore(j,Float.MIN_VALUE);
        myNode.setCertainty(j,0f);
        myNode.setNormalisedCertainty(j,0f);
        marksToDo.addElement(new Integer(j));
      }
      NodeList mknl = el.getElementsByTagName("gmp:results");
      for (int m=0;m<mknl.getLength();m++) {
        Element mke = (Element) mknl.item(m);
        String mtype = mke.getAttribute("gmp:dataset");
        String mk = mke.getAttribute("gmp:mark");
        String rl = mke.getAttribute("gmp:reliability");
        int mindex = s.getViewNameIndex(mtype);
        // removeElement matches by Integer.equals; a second result for the same dataset overwrites
        // the score and is ranged again.
        marksToDo.removeElement(new Integer(mindex));
        myNode.setScore(mindex,new Float(mk));
        // The new score is compared with the score of the node holding the current minimum, so on
        // a tie the earlier node is kept.
        if (markMins[mindex]==Integer.MIN_VALUE ||
            myNode.getScore(mindex)<nodes[markMins[mindex]].getScore(mindex))
          markMins[mindex] = i;
        if (markMaxes[mindex]==Integer.MIN_VALUE ||
            myNode.getScore(mindex)>nodes[markMaxes[mindex]].getScore(mindex))
          markMaxes[mindex] = i;
        myNode.setCertainty(mindex,new Float(rl));
        if (relMins[mindex]==Integer.MIN_VALUE ||
            myNode.getCertainty(mindex)<nodes[relMins[mindex]].
            getCertainty(mindex))
          relMins[mindex] = i;
        if (relMaxes[mindex]==Integer.MIN_VALUE ||
            myNode.getCertainty(mindex)>nodes[relMaxes[mindex]].
            getCertainty(mindex))
          relMaxes[mindex] = i;
      }
      // marksToDo stays in ascending index order, so a comparison can use another comparison as
      // base or subtractor only if that one has a lower index.
      for (int j=0;j<marksToDo.size();j++) {
        int mindex = ((Integer)marksToDo.elementAt(j)).intValue();
        // A plain dataset with no result keeps certainty 0, and that 0 still enters the
        // reliability range; its score stays missing and is left out of the mark range.
        if (!s.isComparison(mindex)) {
          if (relMins[mindex]==Integer.MIN_VALUE ||
            myNode.getCertainty(mindex)<nodes[relMins[mindex]].
            getCertainty(mindex))
          relMins[mindex] = i;
        if (relMaxes[mindex]==Integer.MIN_VALUE ||
            myNode.getCertainty(mindex)>nodes[relMaxes[mindex]].
            getCertainty(mindex))
          relMaxes[mindex] = i;
        } else {
          int base = s.getComparisonBase(mindex);
          int subt = s.getComparisonSubtractor(mindex);
          if (myNode.getScore(base)!=Float.MIN_VALUE &&
              myNode.getScore(subt)!=Float.MIN_VALUE) {
            // This is half the difference, shifted up by one half: base 0.9 and subtractor 0.3
            // give 0.3 + 0.5 = 0.8, and marks within 0..1 always map into 0..1.
            myNode.setScore(mindex,(myNode.getScore(base)-myNode.getScore(subt))/2+0.5f);
            if (markMins[mindex]==Integer.MIN_VALUE ||
                myNode.getScore(mindex)<nodes[markMins[mindex]].getScore(mindex))
              markMins[mindex] = i;
            if (markMaxes[mindex]==Integer.MIN_VALUE ||
                myNode.getScore(mindex)>nodes[markMaxes[mindex]].getScore(mindex))
              markMaxes[mindex] = i;
          }
          // The certainty is set even when a score was missing; a side never given a result has
          // certainty 0, so the product is 0. For example, 0.8 times 0.5 gives 0.4.
          myNode.setCertainty(mindex,myNode.getCertainty(base)*myNode.getCertainty(subt));
          if (relMins[mindex]==Integer.MIN_VALUE ||
            myNode.getCertainty(mindex)<nodes[relMins[mindex]].
            getCertainty(mindex))
          relMins[mindex] = i;
        if (relMaxes[mindex]==Integer.MIN_VALUE ||
            myNode.getCertainty(mindex)>nodes[relMaxes[mindex]].
            getCertainty(mindex))
          relMaxes[mindex] = i;
        }
      }
      // This covers the first third of the monitor's range.
      if (progMon!=null) progMon.setProgress(i);
    }
    float[] moffsets = new float[markCount];
    float[] mstretch = new float[markCount];
    float[] roffsets = new float[markCount];
    float[] rstretch = new float[markCount];
    for (int i=0;i<markCount;i++) {
      // Min-max scaling: normalised = (score - min) / (max - min). moffsets holds the negated
      // minimum. For example, with min 2 and max 6, a score of 5 becomes (5-2)*0.25 = 0.75.
      if (markMins[i]!=Integer.MIN_VALUE && nodes[markMins[i]].getScore(i)!=Float.MIN_VALUE &&
          markMaxes[i]!=Integer.MIN_VALUE && nodes[markMaxes[i]].getScore(i)!=Float.MIN_VALUE &&
          nodes[markMaxes[i]].getScore(i)!=nodes[markMins[i]].getScore(i)) {
        moffsets[i] = -(nodes[markMins[i]].getScore(i));
        mstretch[i] = (1/(nodes[markMaxes[i]].getScore(i)-nodes[markMins[i]].
                       getScore(i)));
      } else if (markMins[i]!=Integer.MIN_VALUE && markMaxes[i]!=Integer.MIN_VALUE &&
                 nodes[markMaxes[i]].getScore(i)==nodes[markMins[i]].getScore(i)) {
        // All ranged nodes share one mark, so the scaling is the identity and normalised marks
        // equal raw marks.
        moffsets[i] = 0f;
        mstretch[i] = 1.0f;
      } else {
        // No node has a real mark for this dataset, so the sentinel flags the scaling as unusable
        // and normalised marks keep their starting value.
        moffsets[i] = Float.MIN_VALUE;
        mstretch[i] = Float.MIN_VALUE;
      }
      // Reliabilities use the same min-max scaling: a range of 0.2 to 0.6 gives a stretch of 2.5,
      // so 0.5 becomes (0.5-0.2)*2.5 = 0.75.
      if (relMins[i]!=Integer.MIN_VALUE && relMaxes[i]!=Integer.MIN_VALUE && nodes[relMaxes[i]].getCertainty(i)!=nodes[relMins[i]].getCertainty(i)) {
        roffsets[i] = -(nodes[relMins[i]].getCertainty(i));
        rstretch[i] = (1/(nodes[relMaxes[i]].getCertainty(i)-nodes[relMins[i]].getCertainty(i)));
      } else if (relMins[i]!=Integer.MIN_VALUE && relMaxes[i]!=Integer.MIN_VALUE &&
                 nodes[relMaxes[i]].getCertainty(i)==nodes[relMins[i]].getCertainty(i)) {
        roffsets[i] = 0f;
        rstretch[i] = 1.0f;
      } else {
        roffsets[i] = Float.MIN_VALUE;
        rstretch[i] = Float.MIN_VALUE;
      }
    }
    if (progMon!=null) progMon.setNote("Normalising Marks");
    for (int i=0;i<doclen;i++) {
      for (int j=0;j<markCount;j++) {
        // Missing marks are skipped, so they keep the sentinel from the first pass instead of
        // being rescaled.
        if (nodes[i].getScore(j)!=Float.MIN_VALUE && moffsets[j]!=Float.MIN_VALUE)
         nodes[i].setNormalisedScore(j,((nodes[i].getScore(j)+moffsets[j])*mstretch[j]));
        // Reliabilities are rescaled for every node and dataset, including the 0 given to datasets
        // with no result.
        nodes[i].setNormalisedCertainty(j,((nodes[i].getCertainty(j)+roffsets[j])*rstretch[j]));
      }
      if (progMon!=null) progMon.setProgress(doclen+i);
    }
    peers = new int[doclen][];
    if (progMon!=null) progMon.setNote("Weaving Peers");
    for (int i=0;i<doclen;i++) {
      Vector p = nodes[i].getPeers();
      peers[i] = new int[p.size()];
      for (int j=0;j<p.size();j++) {
        GenericGraphPeer myPeer = (GenericGraphPeer) nodes[i].getPeers().elementAt(j);
        // A peer whose resource matches no rdf:Description gives a null lookup, and the resulting
        // NullPointerException ends the constructor.
        peers[i][j] = ( (Integer) aboutMap.get(myPeer.getEndNode()) ).intValue();
      }
      if (progMon!=null) progMon.setProgress(2*doclen+i+1);
    }
  }

  /**
   * Returns the node index for this about value, or -1 when none matches, since the null lookup
   * throws and is caught.
   */
  public int getAboutIndex(String about) {
    try {
      return ((Integer)aboutMap.get(about)).intValue();
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * Returns the raw mark, or -1 when the node or dataset index is out of range; a missing mark
   * comes back as the Float.MIN_VALUE sentinel, not -1.
   */
  public float getMark(int index, int dataset) {
    try {
      return nodes[index].getScore(dataset);
    } catch (Exception e) {
      return -1;
    }
  }

  public float getNormalisedMark(int index, int dataset) {
    try {
      return nodes[index].getNormalisedScore(dataset);
    } catch (Exception e) {
      return -1;
    }
  }

  public float getNormalisedReliability(int index, int dataset) {
    try {
      return nodes[index].getNormalisedCertainty(dataset);
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * Returns the constructor's own array, so a caller's changes show in later calls; an
   * out-of-range index throws.
   */
  public int[] getPeers(int index) {
    return peers[index];
  }

  /**
   * Rebuilds the indices on each call from peers of the given link type; a null type gives all
   * peers, and an unknown end resource throws as in the constructor.
   */
  public int[] getPeers(int index,String type) {
    Vector peerVector = nodes[index].getPeers(type);
    int[] peerArray = new int[peerVector.size()];
    for (int i=0;i<peerVector.size();i++) {
      String key = ((GenericGraphPeer) peerVector.elementAt(i)).getEndNode();
      peerArray[i] = ( (Integer) aboutMap.get(key) ).intValue();
    }
    return peerArray;
  }

  public float getReliability(int index, int dataset) {
    try {
      return nodes[index].getCertainty(dataset);
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * Returns the node's about value, or null when the index is out of range.
   */
  public String getResource(int index) {
    try {
      return nodes[index].getDescription();
    } catch (Exception e) {
      return null;
    }
  }

  public String getTitle(int index) {
    try {
      return nodes[index].getName();
    } catch (Exception e) {
      return null;
    }
  }
  /**
   * Returns the index for a title, or -1 if it is absent; with repeated titles only the last node
   * is found.
   */
  public int getTitleIndex(String title) {
    try {
      return ((Integer)nameMap.get(title)).intValue();
    } catch (Exception e) {
      return -1;
    }
  }
  public String getType(int index) {
    try {
      return nodes[index].getType();
    } catch (Exception e) {
      return null;
    }
  }


}
