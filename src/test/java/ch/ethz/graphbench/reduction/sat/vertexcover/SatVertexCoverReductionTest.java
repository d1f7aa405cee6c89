package ch.ethz.graphbench.reduction.sat.vertexcover;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;

import org.junit.Test;

/**
 * SAT to vertex cover: the stepwise reduction builds a literal pair per variable and a triangle per
 * clause, and a cover found on the graph sets the variables so that the formula holds, after the
 * last step as after Finish.
 */
public class SatVertexCoverReductionTest {

	@Test
	public void reducesStepwiseAndMapsTheCoverBack() throws Exception {
		SatVertexCoverContent content = (SatVertexCoverContent) show(SatVertexCoverContent.class);
		SatInstance sat = (SatInstance) content.getContent();
		setFormula(sat, formula(3, new int[][] { { 1, -2, 3 }, { -1, 2, -3 } }));
		stepThrough(content.reduction);
		// 2n literal vertices and 3m clause vertices; n pair edges, 3m edges to literals, 3m triangle edges
		assertEquals(2 * 3 + 3 * 2, content.vertexcoverInstance.getVertexCount());
		assertEquals(3 + 3 * 2 + 3 * 2, content.vertexcoverInstance.getEdgeCount());
		assertEquals(3 + 2 * 2, content.vertexcoverInstance.getCoverSize());
		finish(content.vertexcoverBacktracking);
		assertTrue(content.vertexcoverInstance.isValid());
		Formula formula = sat.getFormula();
		assertTrue(formula.toString(), formula.isSatisfied());
	}

	@Test
	public void finishLeavesTheCoverMappedBack() throws Exception {
		SatVertexCoverContent content = (SatVertexCoverContent) show(SatVertexCoverContent.class);
		SatInstance sat = (SatInstance) content.getContent();
		setFormula(sat, formula(2, new int[][] { { 1, 2, -1 }, { -2, -1, -2 } }));
		finish(content.reduction);
		assertEquals(2 + 2 * 2, content.vertexcoverInstance.getCoverSize());
		finish(content.vertexcoverBacktracking);
		assertTrue(sat.getFormula().toString(), sat.getFormula().isSatisfied());
	}

	@Test
	public void finishBuildsTheGraphAgainAfterAStoppedFinish() throws Exception {
		SatVertexCoverContent content = (SatVertexCoverContent) show(SatVertexCoverContent.class);
		SatInstance sat = (SatInstance) content.getContent();
		setFormula(sat, formula(3, new int[][] { { 1, -2, 3 }, { -1, 2, -3 } }));
		content.reduction.getReady();
		// Stop pressed while Finish runs
		content.reduction.stopFinishing();
		finish(content.reduction);
		assertEquals(2 * 3 + 3 * 2, content.vertexcoverInstance.getVertexCount());
	}
}
