package ch.ethz.graphbench.framework;

import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.Test;

import ch.ethz.graphbench.problem.clique.CliqueContent;

/**
 * Help ▸ Help shows the help page of the current environment, or the general help on the index
 * page.
 */
public class BrowserHelpTest {

	private static void help() throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				GraphBenchApplication.browser.actionPerformed(new ActionEvent(GraphBenchApplication.browser, ActionEvent.ACTION_PERFORMED, "showHelp"));
			}
		});
	}

	/** the page is loaded in the background, so this waits for it up to five seconds */
	private static String page(Browser browser, String ending) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!String.valueOf(browser.helpPanel.getPage()).endsWith(ending) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return String.valueOf(browser.helpPanel.getPage());
	}

	@Test
	public void helpShowsThePageOfTheEnvironment() throws Exception {
		final Browser browser = TestApplication.start();
		try {
			TestApplication.show(CliqueContent.class);
			help();
			assertTrue(browser.helpFrame.isVisible());
			assertTrue(page(browser, "/resources/html/help-clique-en.html").endsWith("/resources/html/help-clique-en.html"));
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					browser.goHome();
				}
			});
			help();
			assertTrue(page(browser, "/resources/html/help-en.html").endsWith("/resources/html/help-en.html"));
		} finally {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					browser.helpFrame.setVisible(false);
				}
			});
		}
	}
}
