/*
 * Sets a SAT formula on the shown content, steps the SAT-to-3-CNF reduction to the end and checks
 * the variable and clause counts of the 3-CNF and that each clause has three literals. It then
 * finishes the backtracking algorithm, fetched by its configured title, and checks that the values
 * satisfy both the 3-CNF and the original formula. The second test clicks the "werttyp" button
 * twice before solving.
 */
package ch.ethz.graphbench.reduction.sat.threecnf;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;

import org.junit.Test;

/**
 * SAT to 3-CNF: the stepwise reduction turns clauses of one, two, three and four literals into
 * 4, 2, 1 and 2 clauses of three literals, and values found on the 3-CNF satisfy the formula.
 */
public class SatThreeCNFReductionTest {

	@Test
	public void reducesStepwiseAndMapsTheValuesBack() throws Exception {
		SatThreeCNFContent content = (SatThreeCNFContent) show(SatThreeCNFContent.class);
		SatInstance sat = (SatInstance) content.getContent();
		// The clause sizes 1, 2, 3 and 4 give 4, 2, 1 and 2 clauses, so 9 in all, and 2, 1, 0 and
		// 1 new variables, so 8 in all.
		setFormula(sat, formula(4, new int[][] { { -1 }, { 2, -3 }, { 1, 3, 4 }, { 1, 2, 3, 4 } }));
		stepThrough(content.reduction);
		Formula cnf = content.cnfInstance.getFormula();
		// 4 variables, 2 + 1 + 0 + 1 new ones
		assertEquals(4 + 2 + 1 + 1, cnf.getVariables().length);
		assertEquals(4 + 2 + 1 + 2, cnf.getSize());
		// Clauses are numbered from 1 up to getSize inclusive.
		for (int i = 1; i <= cnf.getSize(); i++) {
			assertEquals(3, cnf.getClause(i).getSize());
		}
		// The algorithm is looked up by the title stored under this configuration key, with the
		// $language placeholder in the path, and cast so that finish can run it.
		finish((AbstractAlgorithm) content.getInterpreter(Configuration.getInstance().getString(
				"language/$language/problem/sat/algorithm/backtracking/title")));
		assertTrue(cnf.isSatisfied());
		assertTrue(sat.getFormula().toString(), sat.getFormula().isSatisfied());
	}

	@Test
	public void valuesFoundOnTheCnfReachTheFormulaAfterTheValueTypeIsSwitched() throws Exception {
		SatThreeCNFContent content = (SatThreeCNFContent) show(SatThreeCNFContent.class);
		SatInstance sat = (SatInstance) content.getContent();
		// Of the four assignments, only x1 true and x2 false satisfies all three clauses, so the
		// values mapped back have exactly one correct answer.
		setFormula(sat, formula(2, new int[][] { { 1, 2 }, { -1, -2 }, { 1, -2 } }));
		stepThrough(content.reduction);
		final AbstractButton valueType = button("werttyp");
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// Two clicks on the event thread come before the solver runs, and the values found
				// afterwards must still reach the original formula.
				valueType.doClick();
				valueType.doClick();
			}
		});
		finish((AbstractAlgorithm) content.getInterpreter(Configuration.getInstance().getString(
				"language/$language/problem/sat/algorithm/backtracking/title")));
		assertTrue(content.cnfInstance.getFormula().isSatisfied());
		assertTrue(sat.getFormula().toString(), sat.getFormula().isSatisfied());
	}
}
