package ch.ethz.graphbench.problem;

/**
 * An algorithm problem instance is an instance of an algorithm problem.
 */
public interface ProblemInstance {

   /**
    * Registered listeners are told of changes through problemInstanceChanged.
    */
   public void addProblemInstanceListener(ProblemInstanceListener pbl);

   public void removeProblemInstanceListener(ProblemInstanceListener pbl);
}
