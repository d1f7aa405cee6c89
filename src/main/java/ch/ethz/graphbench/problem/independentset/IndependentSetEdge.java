/*
 * Keeps typed references to both endpoints so that updateColor can check, on each recolouring pass
 * of the instance, whether both ends are included.
 */
package ch.ethz.graphbench.problem.independentset;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.VertexInterface;

public class IndependentSetEdge extends AlgorithmEdge {

  protected IndependentSetVertex from;
  protected boolean isIncluded = false;
  protected IndependentSetVertex to;

  public IndependentSetEdge(VertexInterface from, VertexInterface to, boolean isDirected) {
    super(from, to, isDirected);
    this.from = (IndependentSetVertex) from;
    this.to = (IndependentSetVertex) to;
  }

  public void updateColor() {
    // Clearing first removes a mark left by an earlier pass once either endpoint has been
    // deselected.
    resetState();
    // an edge between two included vertices violates the independent set
    if (from.isIncluded() && to.isIncluded()) {
      setAlgorithmState(32);
    }
  }
}
