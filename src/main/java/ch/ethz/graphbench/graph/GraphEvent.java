/*
 * Carries a graph change notification: an int type taken from the constants below and an optional
 * source object. Constructors given no source leave it null.
 */
package ch.ethz.graphbench.graph;

public class GraphEvent {

  public static final int ALL_EDGES_REMOVED = 6;

  public static final int ALL_VERTICES_REMOVED = 3;

  public static final int DIRECTED_ATTRIBUTE_CHANGED = 14;

  public static final int EDGE_ADDED = 4;

  public static final int EDGE_REMOVED = 5;

  public static final int EDGE_WEIGHT_ATTRIBUTE_CHANGED = 15;

  public static final int GRAPH_CLEARED = 11;

  public static final int GRAPH_LAYOUT_RESET = 10;

  public static final int GRAPH_RESET = 9;

  public static final int GRAPH_SET = 8;

  public static final int GRAPH_TYPE_CHANGED = 7;

  public static final int MACRO_CLEARED = 20;

  public static final int MACRO_UNGROUPED = 21;

  public static final int VERTEX_ADDED = 1;

  public static final int VERTEX_REMOVED = 2;

  /**
   * Defaults to 0, which matches none of the constants.
   */
  public int eventType = 0;

  protected Object source;

  public GraphEvent() {
  }

  public GraphEvent(int aEventType, Object aSource) {
    eventType = aEventType;
    source = aSource;
  }

  public GraphEvent(int eventType) {
    this.eventType = eventType;
  }

  public Object getSource() {
    return source;
  }
}
