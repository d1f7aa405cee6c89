package ch.ethz.graphbench.reduction.hamilton.tsp;

import static ch.ethz.graphbench.framework.ReductionTestSupport.*;
import static ch.ethz.graphbench.framework.TestApplication.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Hamilton cycle to TSP: the stepwise reduction builds the complete graph with weight 1 on the
 * graph's edges and n+1 elsewhere, and a shortest tour shows as a Hamilton cycle of the graph.
 */
public class HamiltonTSPReductionTest {

	@Test
	public void reducesStepwiseAndMapsTheTourBack() throws Exception {
		HamiltonTSPContent content = (HamiltonTSPContent) show(HamiltonTSPContent.class);
		// a square with one diagonal
		setGraph(content.hamiltonInstance, 4, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 }, { 0, 2 } });
		stepThrough(content.reduction);
		assertEquals(4, content.tspInstance.getVertexCount());
		assertEquals(4 * 3 / 2, content.tspInstance.getEdgeCount());
		int weightOne = 0;
		for (int i = 0; i < content.tspInstance.getEdgeCount(); i++) {
			int weight = content.tspInstance.getEdge(i).getWeight();
			assertTrue("weight " + weight, weight == 1 || weight == 4 + 1);
			if (weight == 1) {
				weightOne++;
			}
		}
		assertEquals(5, weightOne);
		finish(content.backtracking);
		assertEquals(4.0, content.tspInstance.getTourLength(), 0.0);
		assertTrue(content.hamiltonInstance.isValid());
	}
}
