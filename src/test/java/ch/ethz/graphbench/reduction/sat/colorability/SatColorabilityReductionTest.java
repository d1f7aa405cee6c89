package ch.ethz.graphbench.reduction.sat.colorability;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.problem.sat.SatInstance;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * SAT to colorability: the stepwise reduction builds n+1 joined colour vertices, a literal pair
 * per variable joined to the other colour vertices, and a clause vertex joined to y0 and to the
 * literals outside its clause; a colouring with n+1 colours satisfies the formula. The toolbar's
 * inverse-graph button turns the graph into its complement.
 */
public class SatColorabilityReductionTest {

	@Test
	public void reducesStepwiseAndMapsTheColouringBack() throws Exception {
		SatColorabilityContent content = (SatColorabilityContent) show(SatColorabilityContent.class);
		SatInstance sat = (SatInstance) content.getContent();
		setFormula(sat, formula(3, new int[][] { { 1, -2, 3 }, { -1, 2, 3 } }));
		stepThrough(content.reduction);
		assertEquals(4 + 2 * 3 + 2, content.colorabilityInstance.getVertexCount());
		// colour clique, literal pairs, colour to other literals, clause to y0 and to 2n-3 literals
		assertEquals(4 * 3 / 2 + 3 + 3 * 2 * 2 + 2 * (1 + 3), content.colorabilityInstance.getEdgeCount());
		assertEquals(3 + 1, content.colorabilityInstance.getNumberColors());
		finish(content.colorabilityBacktracking);
		assertTrue(content.colorabilityInstance.isValid());
		assertTrue(sat.getFormula().toString(), sat.getFormula().isSatisfied());
	}

	@Test
	public void theToolbarButtonInvertsTheGraph() throws Exception {
		final SatColorabilityContent content = (SatColorabilityContent) show(SatColorabilityContent.class);
		setFormula((SatInstance) content.getContent(), formula(2, new int[][] { { 1, 2, -1 } }));
		finish(content.reduction);
		int n = content.colorabilityInstance.getVertexCount();
		int edges = content.colorabilityInstance.getEdgeCount();
		final AbstractButton inverse = button("inverseGraph");
		assertNotNull(inverse);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				inverse.doClick();
			}
		});
		assertEquals(n, content.colorabilityInstance.getVertexCount());
		assertEquals(n * (n - 1) / 2 - edges, content.colorabilityInstance.getEdgeCount());
	}
}
