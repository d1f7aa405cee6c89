/*
 * Sets an edge's display state and included flag from its two endpoints: state 16 when both are
 * valid clique vertices, otherwise 64 when both are clique vertices, otherwise 32 when both are
 * included. updateStatus marks the edge included only when both ends are included.
 */
package ch.ethz.graphbench.problem.clique;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.VertexInterface;

public class CliqueEdge extends AlgorithmEdge {

   protected CliqueVertex from;
   protected CliqueVertex to;
   protected boolean isIncluded = false;
   
   public CliqueEdge(VertexInterface from, VertexInterface to, boolean isDirected) {
      super(from, to, isDirected);
      this.from = (CliqueVertex) from;
      this.to = (CliqueVertex) to;
   }

   public boolean isIncluded() {
      return isIncluded;
   }
      
   public void updateColor() {
      // The old state is cleared first, so an edge that matches no case ends up with no state.
      resetState();
      if (from.isValidCliqueVertex() && to.isValidCliqueVertex()) {
         setAlgorithmState(16);
      } else if (from.isCliqueVertex() && to.isCliqueVertex()) {
         setAlgorithmState(64);
      } else if (from.isIncluded() && to.isIncluded()) {
         setAlgorithmState(32);
      }
   }

   public void updateStatus() {
      isIncluded = false;
      if (from.isIncluded() && to.isIncluded()) {
         isIncluded = true;
      }      
   }
}
