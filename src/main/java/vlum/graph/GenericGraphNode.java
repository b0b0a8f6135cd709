/*
 * Holds one graph node: its text fields, four arrays of per-view values sized at construction, and
 * its outgoing links as GenericGraphPeer objects that record this node's description as their
 * start. The model's constructor fills it, and the getters and setters index the arrays directly,
 * so an out-of-range view throws.
 */
package vlum.graph;

import java.util.Vector;

public class GenericGraphNode {

  private String key;
  private String name;
  private String description;
  private String type;
  private float[] score;
  private float[] certainty;
  private float[] normalisedScore;
  private float[] normalisedCertainty;
  private Vector peers;

  public GenericGraphNode(int views) {
    score = new float[views];
    certainty = new float[views];
    normalisedScore = new float[views];
    normalisedCertainty = new float[views];
    peers = new Vector();
  }

  /**
   * Copies the current description as the start node, so setDescription must come first; a later
   * description change does not update existing peers.
   */
  public void addPeer(String endPeer, String linkDescription) {
    GenericGraphPeer myPeer = new GenericGraphPeer(description,endPeer,linkDescription);
    peers.addElement(myPeer);
  }

  public float getCertainty(int i) {
    return certainty[i];
  }

  public String getDescription() {
    return description;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }

  public float getNormalisedCertainty(int i) {
    return normalisedCertainty[i];
  }

  public float getNormalisedScore(int i) {
    return normalisedScore[i];
  }

  public int getPeerCount() {
    return peers.size();
  }

  public Vector getPeers() {
    return peers;
  }

  /**
   * A non-null type yields a new vector of the peers whose link description equals it; null
   * returns the node's own vector, so changes to it alter the node.
   */
  public Vector getPeers(String type) {
    Vector myPeers = new Vector();
    if (type!=null) {
      for (int i=0;i<peers.size();i++) {
        GenericGraphPeer myPeer = (GenericGraphPeer) peers.elementAt(i);
        if (myPeer.getDescription().equals(type)) myPeers.addElement(myPeer);
      }
    } else {
      myPeers = peers;
    }
    return myPeers;
  }

  public float getScore(int i) {
    return score[i];
  }

  public String getType() {
    return type;
  }

  public void setCertainty(int i, float c) {
    certainty[i] = c;
  }

  public void setDescription(String newDescription) {
    description = newDescription;
  }

  public void setKey(String newKey) {
    key = newKey;
  }

  public void setName(String newName) {
    name = newName;
  }

  public void setNormalisedCertainty(int i, float c) {
    normalisedCertainty[i] = c;
  }

  public void setNormalisedScore(int i, float s) {
    normalisedScore[i] = s;
  }

  public void setScore(int i, float s) {
    score[i] = s;
  }

  public void setType(String newType) {
    type = newType;
  }


}
