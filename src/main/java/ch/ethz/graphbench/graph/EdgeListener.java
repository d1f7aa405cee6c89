package ch.ethz.graphbench.graph;

/**
 *to be notified if the status of an attached edge changed
*/

public interface EdgeListener {

	/** called if the weight of one edge changed
	  * @param edge
	  */
	public void edgeWeightChanged(EdgeInterface edge);
}
