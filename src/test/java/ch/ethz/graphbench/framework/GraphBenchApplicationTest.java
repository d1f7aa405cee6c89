/*
 * Starts the program through TestApplication, expects exactly twenty environments, and shows each
 * one in turn, checking that the browser's title ends with that environment's title and that a
 * main panel is set.
 */
package ch.ethz.graphbench.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The program starts to its index page, which lists every environment, and each of them opens.
 */
public class GraphBenchApplicationTest {

	@Test
	public void startsAndOpensEveryEnvironment() throws Exception {
		Browser browser = TestApplication.start();
		assertTrue(browser.isShowing());
		ArrayList environments = TestApplication.environments();
		assertEquals(20, environments.size());
		for (int i = 0; i < environments.size(); i++) {
			EnvironmentInterface environment = (EnvironmentInterface) environments.get(i);
			TestApplication.show(environment.getClass());
			assertTrue(browser.getTitle() + " / " + environment.getTitle(), browser.getTitle().endsWith(environment.getTitle()));
			assertNotNull(browser.currentMain);
		}
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// Leaves the browser on the index page rather than on the last environment shown.
				GraphBenchApplication.browser.goHome();
			}
		});
	}
}
