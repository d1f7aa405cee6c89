package ch.ethz.graphbench.problem;

/**
 * Registered through ProblemInstance.addProblemInstanceListener to receive its change events.
 */
public interface ProblemInstanceListener {
   
   /**
    * Callback to propagate problem instance changes.
    * @param event The problem instance event
    */
   public void problemInstanceChanged(ProblemInstanceEvent event);
}
