/*
 * Runs the vertex cover backtracking algorithm through an AlgorithmRun on a graph and cover size
 * set on the event thread. The first test plays with the larger size, then with the smaller one,
 * and checks whether the instance holds a valid cover. The second test steps the interpreter once
 * and checks that the cover-size combo locks while the run is going and unlocks after stop. The
 * run is closed in finally.
 */
package ch.ethz.graphbench.problem.vertexcover;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ch.ethz.graphbench.framework.AlgorithmRun;
import ch.ethz.graphbench.framework.TestApplication;

/**
 * Vertex cover backtracking runs from the player: it finds the cover of two and reports none of
 * one.
 */
public class VertexCoverBacktrackingTest {

	@Test
	public void findsTheCoverOfTwoAndNoneOfOne() throws Exception {
		final VertexCoverContent content = (VertexCoverContent) AlgorithmRun.show(VertexCoverContent.class);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// {1, 3} covers all five edges, since 1 touches 0-1, 1-2 and 1-3 and 3 touches 2-3
				// and 3-4. No single vertex does: 1 misses 3-4 and 3 misses 0-1.
				content.setGraph(5, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 1, 3 }, { 3, 4 } }, 0, false);
				content.coverSizeComboBox.setSelectedIndex(2);
			}
		});
		AlgorithmRun run = AlgorithmRun.select(VertexCoverContent.class, 0);
		try {
			assertTrue(run.algorithm.getDescription(), run.algorithm.getDescription().contains("vertexcover"));
			assertTrue(run.play());
			assertTrue(content.instance.isValid());
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					// The size is lowered on the event thread, and the next play on the same run
					// then fails to find a cover.
					content.coverSizeComboBox.setSelectedIndex(1);
				}
			});
			assertTrue(run.play());
			assertFalse(content.instance.isValid());
			// A second run after the failed play also leaves no valid cover.
			assertTrue(run.run(true));
			assertFalse(content.instance.isValid());
		} finally {
			run.close();
		}
	}

	@Test
	public void coverSizeLocksWhileARunGoes() throws Exception {
		final VertexCoverContent content = (VertexCoverContent) AlgorithmRun.show(VertexCoverContent.class);
		final AlgorithmRun run = AlgorithmRun.select(VertexCoverContent.class, 0);
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setGraph(3, new int[][] { { 0, 1 }, { 1, 2 } }, 0, false);
					// Step and stop run in one event-thread task, so the disabled combo is seen
					// while the run is under way.
					run.interpreter.step();
					assertFalse(content.coverSizeComboBox.isEnabled());
					run.interpreter.stop();
				}
			});
			// the events the run has queued come first
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					assertTrue(content.coverSizeComboBox.isEnabled());
				}
			});
		} finally {
			run.close();
		}
	}
}
