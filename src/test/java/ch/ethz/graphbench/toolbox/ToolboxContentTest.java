/*
 * Exercises the toolbox end to end. Once per class, it shows the content, makes a temporary
 * directory, sets the interpreter's wait interval to 0 and opens the GRAPH string as a drawing.
 * Each test writes or creates a program, loads it into the editor and presses play on the toolbar;
 * play blocks on a latch until the interpreter reports stopped or errorStop. playFailing swaps in
 * a recording exception handler for one run. The content, directory and graph are static and
 * shared, so a run that never ended would block later tests; play stops such a run before it
 * fails. After the class, changes are discarded and the application goes home.
 */
package ch.ethz.graphbench.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.quadetia.interpreter.ExceptionHandler;
import ch.quadetia.interpreter.InterpreterListenerAdapter;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.util.javaeditor.CompilerMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The toolbox compiles the program in its editor with javac, loads it and runs it on the drawn
 * graph from the player.
 */
public class ToolboxContentTest {

	/**
	 * A path 0-1-2 with three vertices and two edges; the template test's expected output counts
	 * these and gives degrees 1, 2 and 1.
	 */
	private static final String GRAPH = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<XmlGraph value=\"4.0\" type=\"Toolbox\">\n"
			+ "  <XmlNode index=\"0\" type=\"0\" value=\"0.5\" x=\"40\" y=\"40\"/>\n"
			+ "  <XmlNode index=\"1\" type=\"0\" value=\"0.5\" x=\"140\" y=\"40\"/>\n"
			+ "  <XmlNode index=\"2\" type=\"0\" value=\"0.5\" x=\"90\" y=\"140\"/>\n"
			+ "  <XmlEdge index=\"0\" type=\"1\" value=\"0.0\" from=\"0\" to=\"1\"/>\n"
			+ "  <XmlEdge index=\"1\" type=\"1\" value=\"0.0\" from=\"1\" to=\"2\"/>\n"
			+ "</XmlGraph>\n";

	/**
	 * Set once in openToolbox and used by every test and helper.
	 */
	private static ToolboxContent content;

	/**
	 * Holds every program file the tests write; the folder with a space is created inside it.
	 */
	private static File directory;

	@BeforeClass
	public static void openToolbox() throws Exception {
		content = (ToolboxContent) TestApplication.show(ToolboxContent.class);
		directory = Files.createTempDirectory("toolbox").toFile();
		content.interpreter.setWaitInterval(0);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// GRAPH is plain ASCII, so getBytes with the platform charset gives the same bytes
				// on any system.
				TestApplication.start().openFile(new ByteArrayInputStream(GRAPH.getBytes()));
			}
		});
	}

	/**
	 * The runs mark the graph as changed; it is marked as saved again so that no question to save
	 * it blocks the way home.
	 */
	@AfterClass
	public static void goHome() throws Exception {
		ProblemViews.discardChanges();
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				TestApplication.start().goHome();
			}
		});
	}

	/** writes the source to a file of the given name in the test directory and opens it in the editor */
	private static void load(String name, String source) throws Exception {
		final File file = new File(directory, name);
		// FileWriter uses the platform charset; the test sources are plain ASCII.
		FileWriter writer = new FileWriter(file);
		writer.write(source);
		writer.close();
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				try {
					// Runnable.run cannot throw checked exceptions, so they are wrapped in a
					// RuntimeException.
					content.javaEditor.load(file);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** presses play on the toolbox player and waits until the run ends; true for a normal stop */
	private static boolean play() throws Exception {
		// A latch of one count and a one-element array let the anonymous listener report back to
		// this thread; stopped[0] stays false on errorStop.
		final CountDownLatch ended = new CountDownLatch(1);
		final boolean[] stopped = new boolean[1];
		InterpreterListenerAdapter listener = new InterpreterListenerAdapter() {
			public void stopped(RunnableInterface interpreter) {
				stopped[0] = true;
				ended.countDown();
			}

			public void errorStop(RunnableInterface interpreter) {
				ended.countDown();
			}
		};
		// The listener is added before play is pressed, so an end event that comes quickly is not
		// missed. It is removed after the wait whatever the outcome.
		content.interpreter.addInterpreterListener(listener);
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				try {
					content.getGuiFactory().getInterpreterToolbar().play();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Waits at most 60 seconds; false means neither event came.
		boolean end = ended.await(60, TimeUnit.SECONDS);
		content.interpreter.removeInterpreterListener(listener);
		if (!end) {
			// a run that died without an event is stopped, so that the tests after it can play
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.getGuiFactory().getInterpreterToolbar().stop();
				}
			});
			fail("the run did not end");
		}
		// True only when stopped fired, false after errorStop.
		return stopped[0];
	}

	/** plays a program that fails and returns the error that the player's exception handler gets */
	private static Exception playFailing() throws Exception {
		// The current handler is kept and restored in finally, so later tests get it back even
		// when assertFalse fails.
		ExceptionHandler dialog = content.interpreter.getExceptionHandler();
		final Exception[] reported = new Exception[1];
		content.interpreter.setExceptionHandler(new ExceptionHandler() {
			public void handleException(Exception exception) {
				reported[0] = exception;
			}
		});
		try {
			assertFalse(play());
		} finally {
			content.interpreter.setExceptionHandler(dialog);
		}
		// Null if the handler was never called during the run.
		return reported[0];
	}

	@Test
	public void templateRunsOnTheGraphAndPrintsToTheOutputWindow() throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				try {
					// newFile puts the template into the editor, and saving it gives it a file in
					// the test directory before play compiles it.
					content.javaEditor.newFile();
					content.javaEditor.save(new File(directory, "MyAlgorithm.java"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(play());
		// The expected output is the template's report on the path in GRAPH: three vertices, two
		// edges, the two ends of degree 1 and the middle of degree 2.
		assertEquals("3 vertices, 2 edges\nvertex 0: degree 1\nvertex 1: degree 2\nvertex 2: degree 1\n",
				Toolbox.getToolbox().outputText.getText());
	}

	@Test
	public void nestedClassOfTheProgramIsLoaded() throws Exception {
		// javac compiles the anonymous Runnable into a separate class file, Nested$1.class, so the
		// run only prints if that class is loaded as well.
		load("Nested.java", "import ch.ethz.graphbench.toolbox.GraphAlgorithm;\n"
				+ "import ch.ethz.graphbench.toolbox.Toolbox;\n\n"
				+ "public class Nested extends GraphAlgorithm {\n"
				+ "    public void executeAlgorithm() {\n"
				+ "        Toolbox.getToolbox().clearOutputText();\n"
				+ "        new Runnable() {\n"
				+ "            public void run() {\n"
				+ "                Toolbox.getToolbox().printText(\"nested\");\n"
				+ "            }\n"
				+ "        }.run();\n"
				+ "    }\n"
				+ "}\n");
		assertTrue(play());
		assertEquals("nested", Toolbox.getToolbox().outputText.getText());
	}

	@Test
	public void programInAFolderWithASpaceRuns() throws Exception {
		new File(directory, "my programs").mkdir();
		// The source path contains a space, which compiling and loading must cope with.
		load("my programs/Spaced.java", "import ch.ethz.graphbench.toolbox.GraphAlgorithm;\n"
				+ "import ch.ethz.graphbench.toolbox.Toolbox;\n\n"
				+ "public class Spaced extends GraphAlgorithm {\n"
				+ "    public void executeAlgorithm() {\n"
				+ "        Toolbox.getToolbox().clearOutputText();\n"
				+ "        Toolbox.getToolbox().printText(\"spaced\");\n"
				+ "    }\n"
				+ "}\n");
		assertTrue(play());
		assertEquals("spaced", Toolbox.getToolbox().outputText.getText());
	}

	@Test
	public void syntaxErrorGivesCompilerMessageWithItsLine() throws Exception {
		load("Broken.java", "import ch.ethz.graphbench.toolbox.GraphAlgorithm;\n\n"
				+ "public class Broken extends GraphAlgorithm {\n"
				+ "    public void executeAlgorithm() {\n"
				+ "        int x = 1\n"
				+ "    }\n"
				+ "}\n");
		final boolean[] compiled = new boolean[1];
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				try {
					// compile is called directly rather than through play, and returns false when
					// javac reports errors.
					compiled[0] = content.javaEditor.compile();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertFalse(compiled[0]);
		CompilerMessage[] messages = content.compiler.getCompilerMessages();
		assertEquals(5, messages[0].getLineNumber());
		assertTrue(messages[0].toString(), messages[0].toString().contains("';' expected"));
	}

	@Test
	public void exceptionInTheProgramReachesTheExceptionHandler() throws Exception {
		load("Boom.java", "import ch.ethz.graphbench.toolbox.GraphAlgorithm;\n\n"
				+ "public class Boom extends GraphAlgorithm {\n"
				+ "    public void executeAlgorithm() {\n"
				+ "        throw new IllegalStateException(\"boom\");\n"
				+ "    }\n"
				+ "}\n");
		assertNotNull("the player gives the interpreter its error dialog", content.interpreter.getExceptionHandler());
		String message = playFailing().getMessage();
		assertTrue(message, message.startsWith("java.lang.IllegalStateException: boom"));
		assertTrue(message, message.endsWith("Boom.executeAlgorithm(Boom.java:5)"));
		// the program failed at once, yet the player is free for the next run
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// The state is read on the event thread, after the error has been handled.
				assertEquals(RunnableInterface.State.IDLE, content.interpreter.getState());
			}
		});
	}

	/** a failure deeper than the trace keeps (1024 frames) has no executeAlgorithm line; the whole trace is reported */
	@Test
	public void exceptionDeepInARecursionReachesTheExceptionHandler() throws Exception {
		load("Deep.java", "import ch.ethz.graphbench.toolbox.GraphAlgorithm;\n\n"
				+ "public class Deep extends GraphAlgorithm {\n"
				+ "    public void executeAlgorithm() {\n"
				+ "        visit(2000);\n"
				+ "    }\n\n"
				+ "    private void visit(int depth) {\n"
				+ "        if (depth == 0) throw new IllegalStateException(\"deep\");\n"
				+ "        visit(depth - 1);\n"
				+ "    }\n"
				+ "}\n");
		String message = playFailing().getMessage();
		assertTrue(message, message.startsWith("java.lang.IllegalStateException: deep"));
		assertTrue(message, message.contains("Deep.visit(Deep.java:9)"));
	}
}
