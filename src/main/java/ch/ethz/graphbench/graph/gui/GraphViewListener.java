/*
 * Callback interface taking a GraphViewEvent whose eventType names the change.
 */
package ch.ethz.graphbench.graph.gui;

public interface GraphViewListener {
    
    public void graphViewChanged(GraphViewEvent evt);
}
