/*
 * Runs the first independent set algorithm from the player on one graph, first with the size at
 * combo index 3 and then at index 4, keeping the same AlgorithmRun open across the change and
 * checking the instance after each run.
 */
package ch.ethz.graphbench.problem.independentset;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ch.ethz.graphbench.framework.AlgorithmRun;
import ch.ethz.graphbench.framework.TestApplication;

/**
 * Independent set backtracking runs from the player: it finds the set of three and reports none
 * of four.
 */
public class IndependentSetBacktrackingTest {

	@Test
	public void findsTheSetOfThreeAndNoneOfFour() throws Exception {
		final IndependentSetContent content = (IndependentSetContent) AlgorithmRun.show(IndependentSetContent.class);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// With edges 0-1, 1-2, 2-3, 1-3 and 3-4, the set {0, 2, 4} has no edge inside it,
				// while any four of the five vertices contain one of the edges 0-1, 2-3 or 1-3.
				content.setGraph(5, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 1, 3 }, { 3, 4 } }, 0, false);
				content.independentSetSizeComboBox.setSelectedIndex(3);
			}
		});
		AlgorithmRun run = AlgorithmRun.select(IndependentSetContent.class, 0);
		try {
			assertTrue(run.play());
			assertTrue(content.independentSetInstance.hasValidIndependentSet());
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.independentSetSizeComboBox.setSelectedIndex(4);
				}
			});
			assertTrue(run.play());
			assertFalse(content.independentSetInstance.hasValidIndependentSet());
			// A run with true after the failed play must still report no set of four.
			assertTrue(run.run(true));
			assertFalse(content.independentSetInstance.hasValidIndependentSet());
		} finally {
			run.close();
		}
	}
}
