package ch.ethz.graphbench.problem.colorability;

import ch.ethz.graphbench.graph.GraphEvent;

/**
 * Special graph events for the colorability problem.
 */
public class ColorabilityGraphEvent extends GraphEvent {

  public static final int VERTEX_COLOR_CHANGED = 1 << 12;

}
