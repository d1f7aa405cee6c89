package ch.ethz.graphbench.reduction.clique.independentset;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.framework.TestApplication;

import org.junit.Test;

/**
 * Clique and independent set: the independent set graph follows the clique graph as its
 * complement, the size combos carry k to k, and a set found by the solver shows as a clique.
 */
public class CliqueISReductionTest {

	@Test
	public void keepsTheComplementAndTheSizeInSync() throws Exception {
		final CliqueISContent content = (CliqueISContent) show(CliqueISContent.class);
		assertTrue(content.reduction.getDescription(), content.reduction.getDescription().contains("cliqueindependentset"));
		setGraph(content.cliqueInstance, 4, new int[][] { { 0, 1 }, { 1, 2 }, { 0, 2 } });
		assertEquals(4, content.independentSetInstance.getVertexCount());
		assertEquals(4 * 3 / 2 - 3, content.independentSetInstance.getEdgeCount());
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.coverSizeComboBox.setSelectedIndex(3);
			}
		});
		assertEquals(3, content.independentSetSizeComboBox.getSelectedIndex());
		assertEquals(3, content.independentSetInstance.getIndependentSetSize());
		finish(content.independentSetBacktracking);
		assertTrue(content.independentSetInstance.hasValidIndependentSet());
		assertTrue(content.cliqueInstance.hasValidClique());
	}
}
