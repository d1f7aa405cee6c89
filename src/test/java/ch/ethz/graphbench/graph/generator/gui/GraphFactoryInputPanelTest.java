/*
 * Tests the edit-graph dialog's input check. checkParamter returns null for acceptable counts or
 * the program's message, built from configuration strings. Each step changes one field on top of
 * the state left by the previous step, so the order of the steps matters.
 */
package ch.ethz.graphbench.graph.generator.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ch.ethz.graphbench.framework.TestApplication;
import ch.quadetia.util.Configuration;

/**
 * The edit-graph dialog's input: counts the generator cannot build are refused with the program's
 * message, others give the graph asked for.
 */
public class GraphFactoryInputPanelTest {

	@Test
	public void badCountsAreRefusedWithTheProgramsMessage() throws Exception {
		// Starts the program before configuration strings are read and the panel is built.
		TestApplication.start();
		String vertices = Configuration.getInstance().getFormatString("language/$language/graph/gui/invalidvertexnumber",
			new String[] { "50" });
		// The expected edge messages start with this text and a newline.
		String edges = Configuration.getInstance().getString("language/$language/graph/gui/toofewedges") + "\n";
		GraphFactoryInputPanel panel = new GraphFactoryInputPanel();
		panel.showInput(0, 5, 11, new int[5], false, false);
		// The expected upper bound of 10 matches the 5·4/2 edges of a complete graph on five
		// vertices, and while the input is refused getGraph gives null.
		assertEquals(edges + Configuration.getInstance().getFormatString("language/$language/graph/gui/invalidedgenumber",
			new String[] { "0", "10" }), panel.checkParamter());
		assertNull(panel.getGraph());
		// A connected graph on five vertices needs at least 5−1 = 4 edges, so the lower bound
		// rises to 4 and three edges are still too few.
		panel.connectedCheckBox.setSelected(true);
		panel.numberEdges.setText("3");
		assertEquals(edges + Configuration.getInstance().getFormatString("language/$language/graph/gui/invalidedgenumber",
			new String[] { "4", "10" }), panel.checkParamter());
		// Too many vertices and a count that is not a number both give the same message, with 50
		// in it.
		panel.numberVertices.setText("51");
		assertEquals(vertices, panel.checkParamter());
		panel.numberVertices.setText("five");
		assertEquals(vertices, panel.checkParamter());
		panel.graphTypeComboBox.setSelectedIndex(2);
		// After the type changes, zero vertices is still refused; seven vertices then pass the
		// check.
		panel.numberVertices.setText("0");
		assertEquals(vertices, panel.checkParamter());
		panel.numberVertices.setText("7");
		assertNull(panel.checkParamter());
		assertEquals(6, panel.getGraph().length);
	}
}
