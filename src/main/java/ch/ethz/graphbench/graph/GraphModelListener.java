package ch.ethz.graphbench.graph;

/**
 * Called synchronously by GraphModel and MacroGraph, in the order listeners were added. Nothing
 * arrives while the sender's fireEvents is false.
 */
public interface GraphModelListener {
  
  /** 
   * Invoked when the target of the listener has changed its state.
   * @param e GraphEvent
   */
  public void graphChanged(GraphEvent e);
  
}
