package ch.ethz.graphbench.reduction.vertexcover.hamilton;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.graph.gui.GraphViewEvent;

import org.junit.Test;

/**
 * Vertex cover to Hamilton cycle: the stepwise reduction builds a size vertex per unit of cover
 * size and a twelve-vertex gadget per edge, chains the gadgets of each vertex and joins the chain
 * ends to the size vertices; a Hamilton cycle found on it shows as a cover.
 */
public class VCHamiltonReductionTest {

	@Test
	public void reducesStepwiseAndMapsTheCycleBack() throws Exception {
		final VCHamiltonContent content = (VCHamiltonContent) show(VCHamiltonContent.class);
		// a path 0-1-2, covered by its middle vertex
		setGraph(content.vertexCoverInstance, 3, new int[][] { { 0, 1 }, { 1, 2 } });
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.coverSizeComboBox.setSelectedItem("1");
			}
		});
		assertEquals(1, content.vertexCoverInstance.getCoverSize());
		stepThrough(content.reduction);
		assertEquals(1 + 12 * 2, content.hamiltonInstance.getVertexCount());
		// 14 per gadget, one link for the vertex of degree 2, two per size vertex for each of the
		// three vertices with edges
		assertEquals(14 * 2 + 1 + 2 * 1 * 3, content.hamiltonInstance.getEdgeCount());
		finish(content.hamiltonBacktracking);
		assertTrue(content.hamiltonInstance.isValid());
		assertTrue(content.vertexCoverInstance.isValid());
	}

	@Test
	public void pointingAtACoverVertexWhileSteppingAgainShowsNothing() throws Exception {
		final VCHamiltonContent content = (VCHamiltonContent) show(VCHamiltonContent.class);
		setGraph(content.vertexCoverInstance, 3, new int[][] { { 0, 1 }, { 1, 2 } });
		finish(content.reduction);
		content.reduction.getReady();
		content.reduction.executeStep();
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.reduction.getVertexCoverViewListener().graphViewChanged(
						new GraphViewEvent(content.vertexCoverInstance.getVertex(1), 16));
			}
		});
		content.reduction.stopped();
	}
}
