/*
 * Adds the event type codes for tour and vertex changes; ETSPContent refreshes its tour labels on
 * TOUR_CHANGED.
 */
package ch.ethz.graphbench.problem.etsp;

import ch.ethz.graphbench.graph.GraphEvent;

public class ETSPGraphEvent extends GraphEvent {
    public static final int TOUR_CHANGED = 4098;
    public static final int VERTEX_CHANGED = 8196;
}
