package ch.ethz.graphbench.reduction.vertexcover.independentset;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.framework.TestApplication;

import org.junit.Test;

/**
 * Vertex cover and independent set: both sides hold the same graph, the size combos carry k to
 * n-k, and an independent set found by the solver leaves the rest as a cover.
 */
public class VCISReductionTest {

	@Test
	public void keepsTheGraphAndTheSizeInSync() throws Exception {
		final VCISContent content = (VCISContent) show(VCISContent.class);
		assertTrue(content.reduction.getDescription(), content.reduction.getDescription().contains("vertexcoverindependentset"));
		// a star: its centre alone covers it
		setGraph(content.vertexCoverInstance, 5, new int[][] { { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 } });
		assertEquals(5, content.independentSetInstance.getVertexCount());
		assertEquals(4, content.independentSetInstance.getEdgeCount());
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.coverSizeComboBox.setSelectedItem("1");
			}
		});
		assertEquals("4", content.independentSetSizeComboBox.getSelectedItem());
		assertEquals(5 - 1, content.independentSetInstance.getIndependentSetSize());
		finish(content.independentSetBacktracking);
		assertTrue(content.independentSetInstance.hasValidIndependentSet());
		assertTrue(content.vertexCoverInstance.isValid());
	}
}
