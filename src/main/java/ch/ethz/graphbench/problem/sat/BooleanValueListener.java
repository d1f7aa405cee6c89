/*
 * Callback that receives the BooleanValue whose value has just changed.
 */
package ch.ethz.graphbench.problem.sat;

public interface BooleanValueListener {
	public void booleanValueChanged(BooleanValue source);
}
