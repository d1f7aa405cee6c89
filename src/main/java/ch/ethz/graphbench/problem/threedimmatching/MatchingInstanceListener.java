package ch.ethz.graphbench.problem.threedimmatching;

import ch.ethz.graphbench.problem.ProblemInstanceListener;

/**
 * This interface extends the ProblemInstanceListener interface so that it is
 * also notified upon other than instance-related events.
 */
public interface MatchingInstanceListener extends ProblemInstanceListener {

	// when the currently selected triple got cleared
	public void tripleSelectionReset(int[] triple);
	
	// when a triple becomes a solution triple
	public void solutionTripleAdded(int[] triple);
	
	// when a triple has been removed from the solution
	public void solutionTripleRemoved(int[] triple);
	
	// when a triple has been added
	public void tripleAdded(int[] triple);
	
	// when a triple has been removed
	public void tripleRemoved(int[] triple);
	
	// when a triple has been selected
	public void tripleSelected(int[] triple);
	
}
