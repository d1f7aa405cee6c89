package ch.ethz.graphbench.reduction.vertexcover.clique;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.framework.TestApplication;

import org.junit.Test;

/**
 * Vertex cover and clique: the clique graph follows the cover graph as its complement, the size
 * combos carry k to n-k, and a clique found by the solver leaves a cover on the other side.
 */
public class VCCliqueReductionTest {

	@Test
	public void keepsTheComplementAndTheSizeInSync() throws Exception {
		final VCCliqueContent content = (VCCliqueContent) show(VCCliqueContent.class);
		// a star: its centre alone covers it
		setGraph(content.vertexCoverInstance, 5, new int[][] { { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 } });
		assertEquals(5, content.cliqueInstance.getVertexCount());
		assertEquals(5 * 4 / 2 - 4, content.cliqueInstance.getEdgeCount());
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.coverSizeComboBox.setSelectedItem("1");
			}
		});
		assertEquals("4", content.cliqueSizeComboBox.getSelectedItem());
		assertEquals(5 - 1, content.cliqueInstance.getCliqueSize());
		finish(content.cliqueBacktracking);
		assertTrue(content.cliqueInstance.hasValidClique());
		assertTrue(content.vertexCoverInstance.isValid());
	}
}
