package ch.ethz.graphbench.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.problem.clique.CliqueContent;
import ch.ethz.graphbench.problem.colorability.ColorabilityContent;
import ch.ethz.graphbench.problem.etsp.ETSPContent;
import ch.ethz.graphbench.problem.hamilton.HamiltonContent;
import ch.ethz.graphbench.problem.independentset.IndependentSetContent;
import ch.ethz.graphbench.problem.sat.SatContent;
import ch.ethz.graphbench.problem.threedimmatching.MatchingContent;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverContent;

import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * What an environment saves in its own format opens again unchanged, and a file the environment
 * refuses to read or cannot write does not become the file the next save writes to. The graph
 * format without values (Hamiltonian cycle) is covered by ExamplesTest.
 */
public class FilesTest {

	@Test
	public void savedInstancesOpenUnchanged() throws Exception {
		TestApplication.start();
		// Memberships of clique, independent set and vertex cover, colours with an invalid edge, a
		// Euclidean tour, variable values, triples of a matching.
		roundTrip(CliqueContent.class, "clique.gbx");
		roundTrip(IndependentSetContent.class, "independentset.gbx");
		roundTrip(VertexCoverContent.class, "vertexcover.gbx");
		roundTrip(ColorabilityContent.class, "colorability.gbx");
		roundTrip(ETSPContent.class, "etsp.gbx");
		roundTrip(SatContent.class, "sat.gbx");
		roundTrip(MatchingContent.class, "threedimmatching.gbx");
		// Edge weights are written for the weighted ETSP only.
		final ETSPContent etsp = (ETSPContent) TestApplication.environment(ETSPContent.class);
		switchProblemType(etsp);
		try {
			roundTrip(ETSPContent.class, "etsp-weighted.gbx");
		} finally {
			switchProblemType(etsp);
		}
	}


	@Test
	public void fileNotReadOrWrittenIsNotTakenOver() throws Exception {
		final Browser browser = TestApplication.start();
		TestApplication.show(SatContent.class);
		File before = browser.openFile;
		// A graph file, which the SAT environment refuses to open.
		File graph = File.createTempFile("graph", ".gbx");
		graph.deleteOnExit();
		FileOutputStream out = new FileOutputStream(graph);
		out.write(ExamplesTest.read(getClass().getResourceAsStream("files/clique.gbx")).getBytes());
		out.close();
		assertFalse(choose(browser, false, graph));
		assertEquals(before, browser.openFile);
		// A Save As target in a folder that does not exist.
		assertFalse(choose(browser, true, new File(graph.getPath() + ".missing", "formula.gbx")));
		assertEquals(before, browser.openFile);
	}


	@Test
	public void aBrokenGraphFileIsRefusedWithAMessageAndTheGraphKept() throws Exception {
		final Browser browser = TestApplication.start();
		roundTrip(CliqueContent.class, "clique.gbx");
		String text = ExamplesTest.read(getClass().getResourceAsStream("files/clique.gbx"));
		File broken = File.createTempFile("broken", ".gbx");
		broken.deleteOnExit();
		FileOutputStream out = new FileOutputStream(broken);
		out.write(text.substring(0, text.length() / 2).getBytes());
		out.close();
		// the message stops the open until it is closed
		final JDialog[] shown = new JDialog[1];
		Thread closer = new Thread() {
			public void run() {
				try {
					shown[0] = TestApplication.shownOptionPane();
					TestApplication.onEventThread(new Runnable() {
						public void run() {
							shown[0].dispose();
						}
					});
				} catch (Exception e) {
				}
			}
		};
		closer.start();
		boolean opened = choose(browser, false, broken);
		closer.join();
		assertFalse(opened);
		assertNotNull("no message", shown[0]);
		assertEquals(text, ExamplesTest.saved((SavableEnvironmentInterface) TestApplication.environment(CliqueContent.class)));
	}


	@Test
	public void aGraphWriteThatFailsIsNotReportedAsSaved() throws Exception {
		SavableEnvironmentInterface content = (SavableEnvironmentInterface) TestApplication.show(HamiltonContent.class);
		// A disk that is full.
		OutputStream full = new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("No space left on device");
			}
		};
		boolean saved;
		try {
			saved = content.saveTo(full);
		} catch (RuntimeException e) {
			saved = false;
		}
		assertFalse(saved);
	}


	@Test
	public void closingTheWindowAsksToSaveChanges() throws Exception {
		final Browser browser = TestApplication.start();
		TestApplication.show(CliqueContent.class);
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					browser.savableContentChanged();
				}
			});
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					browser.dispatchEvent(new WindowEvent(browser, WindowEvent.WINDOW_CLOSING));
				}
			});
			final JDialog shown = TestApplication.shownOptionPane();
			assertNotNull("no save question", shown);
			// Cancel keeps the window open with the changes.
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					((JOptionPane) shown.getContentPane().getComponent(0)).setValue(new Integer(JOptionPane.CANCEL_OPTION));
				}
			});
			assertTrue(browser.contentChanged);
			assertEquals(TestApplication.environment(CliqueContent.class), browser.currentEnvironment);
		} finally {
			TestApplication.show(CliqueContent.class);
		}
	}


	/**
	 * runs Open or Save As from the file menu and picks the file in its chooser.
	 */
	static boolean choose(final Browser browser, final boolean save, final File file) throws Exception {
		final boolean[] result = new boolean[1];
		final CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				result[0] = save ? browser.saveAs() : browser.open();
				done.countDown();
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (!browser.fileChooser.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				browser.fileChooser.setSelectedFile(file);
				browser.fileChooser.approveSelection();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return result[0];
	}


	/**
	 * opens the file as the Examples menu does and saves it again.
	 */
	static void roundTrip(Class environmentClass, String file) throws Exception {
		final SavableEnvironmentInterface content = (SavableEnvironmentInterface) TestApplication.show(environmentClass);
		final String text = ExamplesTest.read(FilesTest.class.getResourceAsStream("files/" + file));
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				GraphBenchApplication.browser.openFile(new ByteArrayInputStream(text.getBytes()));
			}
		});
		assertEquals(file, text, ExamplesTest.saved(content));
	}


	/**
	 * switches between the Euclidean and the weighted ETSP; the switch draws a random instance,
	 * which is dropped without the save question.
	 */
	static void switchProblemType(final ETSPContent etsp) throws Exception {
		TestApplication.show(ETSPContent.class);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				etsp.changeProblemType(null);
				GraphBenchApplication.browser.contentChanged = false;
			}
		});
	}
}
