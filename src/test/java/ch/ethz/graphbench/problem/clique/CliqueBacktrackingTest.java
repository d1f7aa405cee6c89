/*
 * Runs clique backtracking, algorithm 0 of the clique environment, through AlgorithmRun on five
 * vertices. Edges 1-2, 2-3 and 1-3 form the only triangle. The run is played, reset, and played
 * and finished again with size 4, and a finally block closes it.
 */
package ch.ethz.graphbench.problem.clique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ch.ethz.graphbench.framework.AlgorithmRun;
import ch.ethz.graphbench.framework.TestApplication;
import ch.quadetia.util.Configuration;

/**
 * Clique backtracking runs from the player: it finds the one triangle, reports none of size 4,
 * and the found label and Reset follow.
 */
public class CliqueBacktrackingTest {

	@Test
	public void findsTheTriangleAndNoCliqueOfFour() throws Exception {
		final CliqueContent content = (CliqueContent) AlgorithmRun.show(CliqueContent.class);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.setGraph(5, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 1, 3 }, { 3, 4 } }, 0, false);
				content.cliqueSizeComboBox.setSelectedIndex(3);
			}
		});
		AlgorithmRun run = AlgorithmRun.select(CliqueContent.class, 0);
		try {
			assertTrue(run.play());
			CliqueInstance instance = content.cliqueInstance;
			assertTrue(instance.hasValidClique());
			// Vertices 0 and 4 each have a single edge, so the only 3-clique is 1, 2 and 3; the
			// product of their values must be exactly 1.
			assertEquals(1f, instance.getVertexValue(1) * instance.getVertexValue(2) * instance.getVertexValue(3), 0f);
			assertEquals(Configuration.getInstance().getString("language/$language/problem/gui/solutionfound"), run.solutionLabel());
			// After Reset, no clique remains and the label changes to no solution found.
			run.reset();
			assertFalse(instance.hasClique());
			assertEquals(Configuration.getInstance().getString("language/$language/problem/gui/nosolutionfound"), run.solutionLabel());
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.cliqueSizeComboBox.setSelectedIndex(4);
				}
			});
			// No 4-clique exists here: vertices 0 and 4 have degree 1, which leaves only three
			// candidates.
			assertTrue(run.play());
			assertFalse(instance.hasValidClique());
			// Finishing at once must give the same result as stepping.
			assertTrue(run.run(true));
			assertFalse(instance.hasValidClique());
		} finally {
			// Closing the run in finally means it is closed even when an assertion fails.
			run.close();
		}
	}
}
