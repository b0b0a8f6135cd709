/*
 * Represents a directed link between two nodes named by resource strings, with a description that
 * the model and node use as the link type when filtering peers.
 */
package vlum.graph;

public class GenericGraphPeer {


  private String startNode;
  private String endNode;
  private String description;

  public GenericGraphPeer(String start, String end, String des) {
    startNode = start;
    endNode = end;
    description = des;
  }

  public String getDescription() {
    return description;
  }

  public String getEndNode() {
    return endNode;
  }

  public String getStartNode() {
        return startNode;
    }

    public void setDescription(String newDescription) {
        description = newDescription;
    }

    public void setEndNode(String newEndNode) {
        endNode = newEndNode;
    }

    public void setStartNode(String newStartNode) {
        startNode = newStartNode;
    }
}
