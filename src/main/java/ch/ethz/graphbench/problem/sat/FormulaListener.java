/*
 * Callback told of each FormulaEvent that a Formula sends.
 */
package ch.ethz.graphbench.problem.sat;

public interface FormulaListener {
	public void formulaChanged(FormulaEvent event);
}
