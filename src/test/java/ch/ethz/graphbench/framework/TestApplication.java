package ch.ethz.graphbench.framework;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test run, as its main method does, and hands its environments to
 * the tests.
 */
public class TestApplication {

	/**
	 * starts the program with no arguments if it is not running yet.
	 */
	public static synchronized Browser start() {
		if (GraphBenchApplication.browser == null) {
			GraphBenchApplication.main(new String[0]);
		}
		return GraphBenchApplication.browser;
	}


	/**
	 * returns the environments listed on the index page, in the order of their tab pages.
	 */
	public static ArrayList environments() {
		start();
		return ((IndexPage) GraphBenchApplication.graphBenchInstance.contentBuilder.getIndexPage()).contents;
	}


	/**
	 * returns the listed environment of the given class.
	 */
	public static EnvironmentInterface environment(Class environmentClass) {
		ArrayList environments = environments();
		for (int i = 0; i < environments.size(); i++) {
			if (environments.get(i).getClass() == environmentClass) {
				return (EnvironmentInterface) environments.get(i);
			}
		}
		throw new IllegalArgumentException("not listed: " + environmentClass);
	}


	/**
	 * shows the environment in the browser on the event thread, as a click on its entry does. The
	 * changes of the environment shown before are dropped, so no save question blocks the test.
	 */
	public static EnvironmentInterface show(Class environmentClass) throws Exception {
		final EnvironmentInterface environment = environment(environmentClass);
		onEventThread(new Runnable() {
			public void run() {
				GraphBenchApplication.browser.contentChanged = false;
				GraphBenchApplication.browser.showEnvironment(environment);
			}
		});
		return environment;
	}


	/**
	 * runs the code on the event thread and waits for it.
	 */
	public static void onEventThread(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}


	/**
	 * waits up to five seconds for a dialog of a JOptionPane to show and returns it, or null.
	 */
	public static JDialog shownOptionPane() throws Exception {
		final JDialog[] shown = new JDialog[1];
		for (int i = 0; i < 100 && shown[0] == null; i++) {
			Thread.sleep(50);
			onEventThread(new Runnable() {
				public void run() {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++)
						if (windows[j] instanceof JDialog && windows[j].isShowing()
							&& ((JDialog) windows[j]).getContentPane().getComponent(0) instanceof JOptionPane)
							shown[0] = (JDialog) windows[j];
				}
			});
		}
		return shown[0];
	}
}
