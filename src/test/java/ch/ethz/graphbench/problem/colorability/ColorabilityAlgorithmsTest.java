package ch.ethz.graphbench.problem.colorability;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ch.ethz.graphbench.framework.AlgorithmRun;
import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.problem.colorability.solver.EdgeOptimization;

/**
 * Each colouring algorithm of the environment runs from the player: backtracking (stepped and
 * finished), greedy and edge optimisation.
 */
public class ColorabilityAlgorithmsTest {

	/* a triangle 0-1-2 with a fourth vertex joined to 2 and 0: needs exactly 3 colours */
	private static final int[][] TRIANGLE_PLUS = { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 2, 3 }, { 3, 0 } };

	private ColorabilityContent setUp(final int[][] edges, final int vertices, final int colors) throws Exception {
		final ColorabilityContent content = (ColorabilityContent) AlgorithmRun.show(ColorabilityContent.class);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.setGraph(vertices, edges, 0, false);
				content.numberOfColorsCombo.setSelectedIndex(colors - 1);
			}
		});
		return content;
	}

	@Test
	public void backtrackingFindsAColouringWithTheFewestColoursAndNoneWithFewer() throws Exception {
		ColorabilityContent content = setUp(TRIANGLE_PLUS, 4, 3);
		AlgorithmRun run = AlgorithmRun.select(ColorabilityContent.class, 0);
		try {
			assertTrue(run.play());
			assertTrue(content.instance.isValid());
			setUp(TRIANGLE_PLUS, 4, 2);
			assertTrue(run.play());
			assertFalse(content.instance.isValid());
			setUp(TRIANGLE_PLUS, 4, 3);
			assertTrue(run.run(true));
			assertTrue(content.instance.isValid());
		} finally {
			run.close();
		}
	}

	@Test
	public void greedyColoursTheGraph() throws Exception {
		ColorabilityContent content = setUp(TRIANGLE_PLUS, 4, 3);
		AlgorithmRun run = AlgorithmRun.select(ColorabilityContent.class, 1);
		try {
			assertTrue(run.play());
			assertTrue(content.instance.isValid());
		} finally {
			run.close();
		}
	}

	@Test
	public void edgeOptimisationRemovesEveryConflictOfAStar() throws Exception {
		ColorabilityContent content = setUp(new int[][] { { 0, 1 }, { 0, 2 }, { 0, 3 } }, 4, 2);
		AlgorithmRun run = AlgorithmRun.select(ColorabilityContent.class, 2);
		try {
			assertTrue(run.play());
			assertTrue(content.instance.isValid());
		} finally {
			run.close();
		}
	}

	/**
	 * Stopped after getting ready and before its first step, as at a breakpoint on the first
	 * line, edge optimisation ends without an error.
	 */
	@Test
	public void edgeOptimisationStopsBeforeItsFirstStep() throws Exception {
		ColorabilityContent content = setUp(TRIANGLE_PLUS, 4, 3);
		EdgeOptimization optimisation = new EdgeOptimization(content.instance);
		optimisation.getReady();
		optimisation.stopped();
	}
}
