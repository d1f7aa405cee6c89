package ch.ethz.graphbench.framework;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmInterface;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.quadetia.interpreter.InterpreterListenerAdapter;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.interpreter.StepableInterpreter;

/**
 * Test aid: picks an algorithm in the algorithm combo of the shown environment, as a user does,
 * and runs the interpreter that the environment then hands to the player, recording the lines
 * the algorithm highlights.
 */
public class AlgorithmRun extends InterpreterListenerAdapter implements AlgorithmListener {

	public final DefaultContent content;

	public final StepableInterpreter interpreter;

	public final AlgorithmInterface algorithm;

	public final List lines = Collections.synchronizedList(new ArrayList());

	public volatile boolean errorStop;

	private CountDownLatch end;

	private AlgorithmRun(DefaultContent content) {
		this.content = content;
		interpreter = (StepableInterpreter) content.getGuiFactory().getInterpreterToolbar().getInterpreter();
		algorithm = content.algorithm;
		interpreter.addInterpreterListener(this);
		algorithm.addAlgorithmListener(this);
	}

	/**
	 * shows the environment unless it is shown already.
	 */
	public static EnvironmentInterface show(Class environmentClass) throws Exception {
		EnvironmentInterface environment = TestApplication.environment(environmentClass);
		if (GraphBenchApplication.browser.currentEnvironment == environment)
			return environment;
		return TestApplication.show(environmentClass);
	}

	/**
	 * shows the environment and chooses its algorithm with the given combo index.
	 */
	public static AlgorithmRun select(Class environmentClass, final int index) throws Exception {
		final DefaultContent content = (DefaultContent) show(environmentClass);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				DefaultGuiFactory.algorithmCombo.setSelectedIndex(index);
			}
		});
		AlgorithmRun run = new AlgorithmRun(content);
		run.interpreter.setWaitInterval(0);
		return run;
	}

	public void algorithmChanged(AlgorithmEvent e) {
		lines.add(Integer.valueOf(algorithm.getCurrentLine()));
	}

	/**
	 * presses play (or finish) on the player and waits for the end of the run; true unless it
	 * ended with an error.
	 */
	public boolean run(final boolean finish) throws Exception {
		end = new CountDownLatch(1);
		errorStop = false;
		lines.clear();
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				if (finish)
					content.getGuiFactory().getInterpreterToolbar().finish();
				else
					try {
						content.getGuiFactory().getInterpreterToolbar().play();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
			}
		});
		assertTrue("run did not end", end.await(60, TimeUnit.SECONDS));
		// lets the event thread deliver what the run's end still queued
		TestApplication.onEventThread(new Runnable() {
			public void run() {
			}
		});
		assertLinesMatchProgram();
		return !errorStop;
	}

	public boolean play() throws Exception {
		return run(false);
	}

	/**
	 * every highlighted line is a line of the pseudo-code and none of its correctness lines.
	 */
	public void assertLinesMatchProgram() {
		String[] text = algorithm.getProgram().getLines();
		Object[] seen = lines.toArray();
		for (int i = 0; i < seen.length; i++) {
			int line = ((Integer) seen[i]).intValue();
			if (line < 0)
				continue;
			assertTrue("line " + line + " of " + text.length, line < text.length);
			String shown = text[line].replaceAll("^(\\s|&nbsp;)*", "");
			assertTrue("correctness line " + line + " highlighted",
				!shown.startsWith("<invariant>") && !shown.startsWith("<variant>"));
		}
	}

	/**
	 * the text of the found / not-found label.
	 */
	public String solutionLabel() {
		return ((DefaultGuiFactory) content.getGuiFactory()).solutionLabel.getText();
	}

	/**
	 * presses the Reset button of the toolbar.
	 */
	public void reset() throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				((DefaultGuiFactory) content.getGuiFactory()).resetButton.doClick();
			}
		});
	}

	public void close() {
		interpreter.removeInterpreterListener(this);
		algorithm.removeAlgorithmListener(this);
	}

	public void stopped(RunnableInterface interpreter) {
		if (end != null)
			end.countDown();
	}

	public void errorStop(RunnableInterface interpreter) {
		errorStop = true;
		if (end != null)
			end.countDown();
	}
}
