package ch.ethz.graphbench.reduction.colorability.sat;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;

import org.junit.Test;

/**
 * Colorability to SAT: the stepwise reduction makes three variables per vertex, a clause for at
 * least one colour and three for at most one per vertex, and three per edge, stepwise or with
 * Finish after some steps; values found on the formula colour the graph properly.
 */
public class ColorabilitySatReductionTest {

	@Test
	public void reducesStepwiseAndMapsTheValuesBack() throws Exception {
		ColorabilitySatContent content = (ColorabilitySatContent) show(ColorabilitySatContent.class);
		// a triangle and a vertex hanging on it
		setGraph(content.colorabilityInstance, 4, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 3, 0 } });
		stepThrough(content.reduction);
		Formula formula = content.satInstance.getFormula();
		assertEquals(4 * 3, formula.getVariables().length);
		assertEquals(4 * (1 + 3) + 4 * 3, formula.getSize());
		// each edge forbids each colour on both its ends
		for (int e = 0; e < 4; e++) {
			EdgeInterface edge = content.colorabilityInstance.getEdge(e);
			for (int c = 0; c < 3; c++) {
				Clause clause = formula.getClause(4 * 4 + e * 3 + c + 1);
				assertEquals(formula.getVariable(edge.getStartVertex().getIndex() * 3 + c + 1), clause.getVariable(0));
				assertEquals(formula.getVariable(edge.getEndVertex().getIndex() * 3 + c + 1), clause.getVariable(1));
			}
		}
		finish(content.satBacktracking);
		assertTrue(formula.isSatisfied());
		assertTrue(content.colorabilityInstance.isValid());
	}

	@Test
	public void finishAfterSomeStepsBuildsTheWholeFormula() throws Exception {
		ColorabilitySatContent content = (ColorabilitySatContent) show(ColorabilitySatContent.class);
		setGraph(content.colorabilityInstance, 3, new int[][] { { 0, 1 }, { 1, 2 } });
		content.reduction.getReady();
		for (int i = 0; i < 5; i++) {
			content.reduction.executeStep();
		}
		content.reduction.finish();
		assertEquals(3 * 3, content.satInstance.getFormula().getVariables().length);
		assertEquals(3 * 4 + 2 * 3, content.satInstance.getFormula().getSize());
	}
}
