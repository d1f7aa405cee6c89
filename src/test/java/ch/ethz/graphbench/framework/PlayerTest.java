/*
 * Drives the clique environment's player through its toolbar and follows the run through the
 * events a listener drops into a blocking queue. The first test steps, plays, pauses and stops a
 * run on seven unconnected vertices, then sets a breakpoint and finishes it. Along the way it
 * checks the interpreter state, the current line, the per-line counts and whether the algorithm
 * combo is locked. The second test plays on an empty graph and expects an error stop with the
 * configured precondition message in an option pane.
 */
package ch.ethz.graphbench.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeHtmlPanel;
import ch.ethz.graphbench.problem.clique.CliqueContent;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.InterpreterToolbar;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.util.Configuration;

/**
 * The player as the clique environment joins it: step, play, pause and stop move the run and lock
 * the editing controls until its end; a breakpoint pauses a run on its line and the statistics
 * count the lines run; an algorithm's message for a bad instance reaches the user as a message.
 */
public class PlayerTest {

	/**
	 * Names of the recorded events in arrival order; recorder fills it and await drains it, so it
	 * must be a thread-safe queue.
	 */
	private final BlockingQueue events = new LinkedBlockingQueue();

	/**
	 * Records only errorStop, pausing, stepped and stopped; the other callbacks do nothing.
	 */
	private final InterpreterListener recorder = new InterpreterListener() {
		public void beginCompositeStep(RunnableInterface interpreter) {}

		public void endCompositeStep(RunnableInterface interpreter) {}

		public void errorStop(RunnableInterface interpreter) {
			events.add("errorStop");
		}

		public void finishing(RunnableInterface interpreter) {}

		public void gotReady(RunnableInterface interpreter) {}

		public void pausing(RunnableInterface interpreter) {
			events.add("pausing");
		}

		public void playing(RunnableInterface interpreter) {}

		public void stepped(RunnableInterface interpreter) {
			events.add("stepped");
		}

		public void stopped(RunnableInterface interpreter) {
			events.add("stopped");
		}
	};

	/**
	 * button must name a public no-argument method of InterpreterToolbar, for example "step" or
	 * "finish"; a lookup or call failure is rethrown unchecked on the event thread.
	 */
	private void press(final String button) throws Exception {
		final InterpreterToolbar toolbar = GraphBenchApplication.browser.currentEnvironment.getGuiFactory().getInterpreterToolbar();
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				try {
					InterpreterToolbar.class.getMethod(button, new Class[0]).invoke(toolbar, new Object[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/**
	 * Events that do not match are dropped, so waiting for "pausing" skips any "stepped" queued
	 * before it; twenty seconds without any event fails the test.
	 */
	private void await(String event) throws InterruptedException {
		while (true) {
			Object next = events.poll(20, TimeUnit.SECONDS);
			assertNotNull("no " + event, next);
			if (next.equals(event))
				return;
		}
	}

	private void setGraph(final DefaultGraphContent content, final int vertices) throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.setGraph(vertices, new int[0][], 0, false);
			}
		});
	}

	@Test
	public void stepPlayPauseStopAndBreakpointsDriveTheRun() throws Exception {
		DefaultGraphContent content = (DefaultGraphContent) AlgorithmRun.show(CliqueContent.class);
		// seven vertices without edges: the search for a clique of four goes on for long
		setGraph(content, 7);
		AlgorithmRun run = AlgorithmRun.select(CliqueContent.class, 0);
		run.interpreter.addInterpreterListener(recorder);
		// select set the wait interval to 0; a 20 ms wait between steps keeps the run going long
		// enough for pause to catch it mid-play.
		run.interpreter.setWaitInterval(20);
		try {
			press("step");
			await("stepped");
			assertEquals(RunnableInterface.State.PAUSING, run.interpreter.getState());
			assertEquals(3, run.algorithm.getCurrentLine());
			assertFalse(DefaultGuiFactory.algorithmCombo.isEnabled());

			press("play");
			// Two further steps after play show that the run is moving by itself before it is
			// paused.
			await("stepped");
			await("stepped");
			press("pause");
			await("pausing");
			int line = run.algorithm.getCurrentLine();
			// The line must not change during this wait, which shows that the pause holds.
			Thread.sleep(100);
			assertEquals(RunnableInterface.State.PAUSING, run.interpreter.getState());
			assertEquals(line, run.algorithm.getCurrentLine());

			press("stop");
			await("stopped");
			assertEquals(RunnableInterface.State.IDLE, run.interpreter.getState());
			assertTrue(DefaultGuiFactory.algorithmCombo.isEnabled());

			// "v := vertex after v" is line 17 of the pseudo-code
			DefaultContent.pseudoCodeView.addBreakPoint(17);
			press("play");
			await("pausing");
			assertEquals(17, run.algorithm.getCurrentLine());
			// lineCount is private in PseudoCodeHtmlPanel, so it is read by reflection; it holds,
			// for each pseudo-code line index, how often that line has run.
			Field lineCount = PseudoCodeHtmlPanel.class.getDeclaredField("lineCount");
			lineCount.setAccessible(true);
			int[] counts = (int[]) lineCount.get(DefaultContent.pseudoCodeView);
			assertEquals(1, counts[3]);
			assertEquals(1, counts[4]);
			assertEquals(1, counts[17]);
			assertTrue(DefaultContent.correctnessBox.isEnabled());
			assertTrue(run.algorithm.getSpecialLine("", 5).startsWith("<c> = "));
			DefaultContent.pseudoCodeView.removeBreakPoint(17);

			press("finish");
			await("stopped");
			assertEquals(RunnableInterface.State.IDLE, run.interpreter.getState());
			assertTrue(DefaultGuiFactory.algorithmCombo.isEnabled());
		} finally {
			run.interpreter.removeInterpreterListener(recorder);
			run.close();
		}
	}

	@Test
	public void anAlgorithmsMessageForABadInstanceIsShownAsAMessage() throws Exception {
		DefaultGraphContent content = (DefaultGraphContent) AlgorithmRun.show(CliqueContent.class);
		// A graph with zero vertices fails the algorithm's precondition, so play ends with
		// errorStop and returns false.
		setGraph(content, 0);
		AlgorithmRun run = AlgorithmRun.select(CliqueContent.class, 0);
		try {
			assertFalse(run.play());
			assertEquals(RunnableInterface.State.IDLE, run.interpreter.getState());
			assertTrue(DefaultGuiFactory.algorithmCombo.isEnabled());
			String message = Configuration.getInstance().getString("language/$language/graph/gui/precondition");
			// The dialog is found through TestApplication and disposed on the event thread once
			// its message has been compared.
			final JDialog shown = TestApplication.shownOptionPane();
			assertNotNull("no message shown", shown);
			assertEquals(message, ((JOptionPane) shown.getContentPane().getComponent(0)).getMessage());
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					shown.dispose();
				}
			});
		} finally {
			run.close();
		}
	}
}
