package ch.ethz.graphbench.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The Examples menu of every environment that has one opens each shipped example untitled and
 * unchanged, holding what the file holds.
 */
public class ExamplesTest {

	@Test
	public void everyExampleOpensAsShipped() throws Exception {
		final Browser browser = TestApplication.start();
		ArrayList environments = TestApplication.environments();
		int withExamples = 0;
		for (int i = 0; i < environments.size(); i++) {
			final DefaultContent content = (DefaultContent) environments.get(i);
			if (content.getExamples() == null) {
				continue;
			}
			withExamples++;
			TestApplication.show(content.getClass());
			for (int n = 0; n < content.getExamples().length; n++) {
				final String command = "showExample:" + n;
				TestApplication.onEventThread(new Runnable() {
					public void run() {
						content.actionPerformed(new ActionEvent(browser, ActionEvent.ACTION_PERFORMED, command));
					}
				});
				String file = content.getExamples()[n].file;
				assertNull(file, browser.openFile);
				assertFalse(file, browser.contentChanged);
				assertEquals(content.getTitle() + ": " + file, read(ClassLoader.getSystemResourceAsStream("resources/examples/" + file)), saved(content));
			}
		}
		// Clique, independent set, vertex cover, Hamiltonian cycle, ETSP, colorability, SAT,
		// 3-CNF, 3-D matching and the four reductions from SAT.
		assertEquals(13, withExamples);
	}


	static String saved(SavableEnvironmentInterface content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		content.saveTo(out);
		return out.toString();
	}


	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toString();
	}
}
