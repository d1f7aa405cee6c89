package ch.ethz.graphbench.problem.sat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ch.ethz.graphbench.framework.AlgorithmRun;
import ch.ethz.graphbench.framework.TestApplication;
import ch.quadetia.interpreter.InterpreterListenerAdapter;
import ch.quadetia.interpreter.RunnableInterface;

/**
 * The SAT algorithms run from the player, in the SAT and in the 3-CNF SAT environment:
 * backtracking finds a satisfying assignment and reports none for an unsatisfiable formula; the
 * limited local search and the physical model satisfy an easy formula; Stop ends the physical
 * model's Finish on a formula it never solves.
 */
public class SatAlgorithmsTest {

	private static final int[][] EASY = { { 1, 2 }, { -1, 3 }, { -2, -3 } };

	private static final int[][] THREE_CNF = { { 1, 2, 3 }, { -1, -2, 3 }, { 1, -2, -3 } };

	/* every clause over three variables: no assignment satisfies all eight */
	private static final int[][] ALL_EIGHT = { { 1, 2, 3 }, { 1, 2, -3 }, { 1, -2, 3 }, { 1, -2, -3 },
		{ -1, 2, 3 }, { -1, 2, -3 }, { -1, -2, 3 }, { -1, -2, -3 } };

	private boolean solves(final SatContent content, final int[][] clauses, int algorithm, boolean finish) throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.setFormula(clauses, 3, null);
			}
		});
		AlgorithmRun run = AlgorithmRun.select(content.getClass(), algorithm);
		try {
			assertTrue(run.run(finish));
		} finally {
			run.close();
		}
		return content.satInstance.getFormula().isSatisfied();
	}

	/* the limited local search gives up after its t random flips, so it gets a few tries */
	private boolean searchSolves(SatContent content, int[][] clauses, boolean finish) throws Exception {
		for (int i = 0; i < 60; i++) {
			if (solves(content, clauses, 1, finish)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void satAlgorithmsSatisfyAnEasyFormula() throws Exception {
		SatContent content = (SatContent) AlgorithmRun.show(SatContent.class);
		assertTrue(solves(content, EASY, 0, false));
		assertTrue(solves(content, EASY, 0, true));
		assertTrue(searchSolves(content, EASY, false));
		assertTrue(searchSolves(content, EASY, true));
		assertTrue(solves(content, EASY, 2, false));
		assertTrue(solves(content, EASY, 2, true));
	}

	@Test
	public void threeCnfBacktrackingFindsAnAssignmentOrReportsNone() throws Exception {
		SatContent content = (SatContent) AlgorithmRun.show(ThreeCNFContent.class);
		assertTrue(solves(content, THREE_CNF, 0, false));
		assertFalse(solves(content, ALL_EIGHT, 0, false));
		assertFalse(solves(content, ALL_EIGHT, 0, true));
		assertTrue(searchSolves(content, THREE_CNF, false));
		assertTrue(solves(content, THREE_CNF, 2, false));
	}

	/* a Stop that came while the forces were computed was lost now and then, so it is tried often */
	@Test
	public void stopEndsThePhysicalModelsFinish() throws Exception {
		final SatContent content = (SatContent) AlgorithmRun.show(SatContent.class);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.setFormula(new int[][] { { 1, 2 }, { 1, -2 }, { -1, 2 }, { -1, -2 } }, 2, null);
			}
		});
		AlgorithmRun run = AlgorithmRun.select(SatContent.class, 2);
		final Semaphore stopped = new Semaphore(0);
		InterpreterListenerAdapter listener = new InterpreterListenerAdapter() {
			public void stopped(RunnableInterface interpreter) {
				stopped.release();
			}
		};
		run.interpreter.addInterpreterListener(listener);
		try {
			for (int i = 0; i < 60; i++) {
				TestApplication.onEventThread(new Runnable() {
					public void run() {
						content.getGuiFactory().getInterpreterToolbar().finish();
					}
				});
				Thread.sleep(20);
				TestApplication.onEventThread(new Runnable() {
					public void run() {
						content.getGuiFactory().getInterpreterToolbar().stop();
					}
				});
				assertTrue("stop " + i + " lost", stopped.tryAcquire(5, TimeUnit.SECONDS));
			}
		} finally {
			run.interpreter.removeInterpreterListener(listener);
			run.close();
		}
	}
}
