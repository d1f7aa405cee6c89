/*
 * Runs the first 3-D matching algorithm from the player over triples set directly on the instance,
 * checking its validity after each run, and checks that the environment's Edit menu is disabled
 * while a run is active and enabled again once it stops.
 */
package ch.ethz.graphbench.problem.threedimmatching;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ch.ethz.graphbench.framework.AlgorithmRun;
import ch.ethz.graphbench.framework.TestApplication;

/**
 * 3-D matching backtracking runs from the player: it finds the matching of two triples and
 * reports none where the triples overlap.
 */
public class MatchingBacktrackingTest {

	private void setTriples(final MatchingContent content, final int[][] triples) throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// Each row is one triple with coordinates 0 or 1.
				content.matchingInstance.setMatchingInstance(2, triples, new int[0][]);
			}
		});
	}

	@Test
	public void findsAMatchingAndNoneWhereTriplesOverlap() throws Exception {
		MatchingContent content = (MatchingContent) AlgorithmRun.show(MatchingContent.class);
		// In matchable, {0,0,0} and {1,1,1} share no coordinate; in overlapping, every pair shares
		// one: {0,0,0} and {1,0,1} the second, {0,0,0} and {0,1,1} the first, {1,0,1} and {0,1,1}
		// the third.
		int[][] matchable = { { 0, 1, 1 }, { 0, 0, 0 }, { 1, 1, 1 } };
		int[][] overlapping = { { 0, 0, 0 }, { 1, 0, 1 }, { 0, 1, 1 } };
		setTriples(content, matchable);
		AlgorithmRun run = AlgorithmRun.select(MatchingContent.class, 0);
		try {
			assertTrue(run.play());
			assertTrue(content.matchingInstance.isValid());
			setTriples(content, overlapping);
			assertTrue(run.play());
			assertFalse(content.matchingInstance.isValid());
			setTriples(content, matchable);
			// run(true) on the matchable triples must again leave a valid matching.
			assertTrue(run.run(true));
			assertTrue(content.matchingInstance.isValid());
		} finally {
			run.close();
		}
	}

	@Test
	public void editMenuLocksWhileARunGoes() throws Exception {
		final MatchingContent content = (MatchingContent) AlgorithmRun.show(MatchingContent.class);
		setTriples(content, new int[][] { { 0, 1, 1 }, { 0, 0, 0 }, { 1, 1, 1 } });
		final AlgorithmRun run = AlgorithmRun.select(MatchingContent.class, 0);
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					// One step starts the run, and the menu is read in the same runnable before
					// stop.
					run.interpreter.step();
					assertFalse(((MatchingGuiFactory) content.getGuiFactory()).editMenu.isEnabled());
					run.interpreter.stop();
				}
			});
			// the events the run has queued come first
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					// Once the queued events have run, the stopped run must have enabled the Edit
					// menu again.
					assertTrue(((MatchingGuiFactory) content.getGuiFactory()).editMenu.isEnabled());
				}
			});
		} finally {
			run.close();
		}
	}
}
