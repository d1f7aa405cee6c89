package ch.ethz.graphbench.framework.pseudocode;

/**
 * Called once per registered listener for every event an algorithm fires.
 */
public interface AlgorithmListener {
	public void algorithmChanged(AlgorithmEvent e) ;
}
