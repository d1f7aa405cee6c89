package ch.ethz.graphbench.reduction.sat.clique;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.problem.sat.SatInstance;

import org.junit.Test;

/**
 * SAT to clique: the stepwise reduction makes a vertex per literal and joins literals of
 * different clauses that do not contradict, the clique size is the number of clauses, and a
 * clique found on the graph satisfies the formula.
 */
public class SatCliqueReductionTest {

	@Test
	public void reducesStepwiseAndMapsTheCliqueBack() throws Exception {
		SatCliqueContent content = (SatCliqueContent) show(SatCliqueContent.class);
		SatInstance sat = (SatInstance) content.getContent();
		setFormula(sat, formula(3, new int[][] { { 1, -2, 3 }, { -1, 2, 3 }, { -3, 2, -1 } }));
		stepThrough(content.reduction);
		assertEquals(9, content.cliqueInstance.getVertexCount());
		// 27 pairs from different clauses, less the contradicting ones: x1/-x1 twice, -x2/x2 twice,
		// x3/-x3 twice
		assertEquals(27 - 6, content.cliqueInstance.getEdgeCount());
		assertEquals(3, content.cliqueInstance.getCliqueSize());
		finish(content.cliqueBacktracking);
		assertTrue(content.cliqueInstance.hasValidClique());
		assertTrue(sat.getFormula().toString(), sat.getFormula().isSatisfied());
	}

	@Test
	public void reducesClausesOfOtherSizesAtOnce() throws Exception {
		SatCliqueContent content = (SatCliqueContent) show(SatCliqueContent.class);
		SatInstance sat = (SatInstance) content.getContent();
		setFormula(sat, formula(2, new int[][] { { 1, 2 }, { -1 } }));
		finish(content.reduction);
		assertEquals(3, content.cliqueInstance.getVertexCount());
		// only x2 and -x1 do not contradict
		assertEquals(1, content.cliqueInstance.getEdgeCount());
		assertEquals("v21", content.cliqueInstance.getVertex(2).getName());
		finish(content.cliqueBacktracking);
		assertTrue(content.cliqueInstance.hasValidClique());
		assertTrue(sat.getFormula().toString(), sat.getFormula().isSatisfied());
	}
}
