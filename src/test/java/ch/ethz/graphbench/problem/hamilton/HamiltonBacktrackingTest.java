/*
 * Runs the first algorithm of the Hamiltonian cycle environment from the player over three graphs,
 * replacing the graph on the event thread between runs while one AlgorithmRun stays open, and
 * reads the instance's validity after each run.
 */
package ch.ethz.graphbench.problem.hamilton;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ch.ethz.graphbench.framework.AlgorithmRun;
import ch.ethz.graphbench.framework.TestApplication;

/**
 * Hamiltonian cycle backtracking runs from the player: it finds a cycle in a five-cycle with a
 * chord and none in a path.
 */
public class HamiltonBacktrackingTest {

	private void setGraph(final HamiltonContent content, final int[][] edges) throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// The count 5 matches vertices 0 to 4 in the edge lists.
				content.setGraph(5, edges, 0, false);
			}
		});
	}

	@Test
	public void findsACycleAndNoneInAPath() throws Exception {
		HamiltonContent content = (HamiltonContent) AlgorithmRun.show(HamiltonContent.class);
		setGraph(content, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 0 }, { 0, 2 } });
		AlgorithmRun run = AlgorithmRun.select(HamiltonContent.class, 0);
		try {
			assertTrue(run.play());
			assertTrue(content.hamiltonInstance.isValid());
			// Without edge 4-0, vertex 4 keeps only neighbour 3, so no cycle can pass through it
			// and the instance stays invalid.
			setGraph(content, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 0, 2 } });
			assertTrue(run.play());
			assertFalse(content.hamiltonInstance.isValid());
			setGraph(content, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 0 }, { 0, 2 } });
			assertTrue(run.run(true));
			assertTrue(content.hamiltonInstance.isValid());
		} finally {
			run.close();
		}
	}
}
