package ch.ethz.graphbench.framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import ch.quadetia.util.Configuration;

/**
 * What the problem tests read from the running program's window: the solution label, the
 * environment's view, the calculating windows; and the unsaved-changes flag they clear so the next
 * environment switch does not ask to save.
 */
public class ProblemViews {

	/**
	 * tells whether the environment's solution label reads "solution found".
	 */
	public static boolean solutionFound(EnvironmentInterface environment) {
		String text = ((DefaultGuiFactory) environment.getGuiFactory()).solutionLabel.getText();
		return text.equals(Configuration.getInstance().getString("language/$language/problem/gui/solutionfound"));
	}


	/**
	 * returns the first component of the given class in the shown environment.
	 */
	public static Component find(Class type) {
		return find(GraphBenchApplication.browser.currentMain, type);
	}


	protected static Component find(Container container, Class type) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component component = container.getComponent(i);
			if (type.isInstance(component)) {
				return component;
			}
			if (component instanceof Container) {
				Component found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}


	/**
	 * waits until no window with the given title shows, at most the given milliseconds.
	 */
	public static void waitWhileShowing(String title, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (System.currentTimeMillis() < end) {
			boolean showing = false;
			Frame[] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++) {
				showing |= frames[i].isShowing() && title.equals(frames[i].getTitle());
			}
			if (!showing) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("still showing: " + title);
	}


	/**
	 * forgets the shown environment's unsaved changes, on the event thread.
	 */
	public static void discardChanges() throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				GraphBenchApplication.browser.contentChanged = false;
			}
		});
	}
}
