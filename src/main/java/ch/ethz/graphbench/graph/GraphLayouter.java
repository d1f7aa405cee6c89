package ch.ethz.graphbench.graph;

import java.awt.Rectangle;

/**
 * A class implementing GraphLayouter lays out a given graph within the given
 * constraints (the rectangle).
 */
public interface GraphLayouter {

  /**
   * Returns a descriptive name of this graph layouter.
   * 
   * @return A descriptive name of this graph layouter.
   */
  String getName();

  /**
   * Layouts the given graph within the given bounds.
   * 
   * @param rect
   *          the bounds for the given graph to be layouted.
   * @param graph
   *          the graph to layout.
   */
  void layout(Rectangle rect, GraphModelInterface graph);
}
