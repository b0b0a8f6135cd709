/*
 * Abstract read-only view of a graph of indexed nodes with per-dataset marks and reliabilities;
 * subclasses set markCount and modelSize, which getMarkCount and size return.
 */
package vlum.graph;

public abstract class GraphModel {

  protected int markCount;
  protected int modelSize;


  public abstract int getAboutIndex(String about);

  public abstract float getMark(int index, int dataset);

  public int getMarkCount() {
    return markCount;
  }

  public abstract float getNormalisedMark(int index, int dataset);

  public abstract float getNormalisedReliability(int index, int dataset);

  public abstract int[] getPeers(int index);

  /**
   * By default the type is ignored and all peers are returned; subclasses can override this to
   * filter by link type.
   */
  public int[] getPeers(int index,String type) {
    return getPeers(index);
  }

  public abstract float getReliability(int index, int dataset);

  public abstract String getResource(int index);

  public abstract String getTitle(int index);

  public abstract int getTitleIndex(String title);

  public abstract String getType(int index);

  public int size() {
    return modelSize;
  }



}
