package ch.ethz.graphbench.problem.colorability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.quadetia.util.Configuration;

/**
 * The colorability environment's own control: find colouring.
 */
public class ColorabilityContentTest {

	/**
	 * On the wheel with five spokes, which needs four colours, find colouring sets the number of
	 * colours to 4 and colours the graph properly, and the label reads solution found.
	 */
	@Test
	public void findColoringSetsTheSmallestCountAndColoursProperly() throws Exception {
		final ColorabilityContent content = (ColorabilityContent) TestApplication.show(ColorabilityContent.class);
		final ColorabilityInstance instance = content.instance;
		final StringBuffer result = new StringBuffer();
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setGraph(6, new int[][] { { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { 0, 5 }, { 1, 2 }, { 2, 3 },
						{ 3, 4 }, { 4, 5 }, { 5, 1 } }, 0, false);
					content.findColoring(new Object[0]);
				}
			});
			ProblemViews.waitWhileShowing(Configuration.getInstance().getString("language/$language/problem/etsp/gui/calculating"), 10000);
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					result.append(content.numberOfColorsCombo.getSelectedIndex() + 1);
					result.append(" " + ProblemViews.solutionFound(content));
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("4 true", result.toString());
		for (int i = 0; i < instance.getEdgeCount(); i++) {
			ColorabilityVertex from = (ColorabilityVertex) instance.getEdge(i).getStartVertex();
			ColorabilityVertex to = (ColorabilityVertex) instance.getEdge(i).getEndVertex();
			assertTrue(from.getColorIndex() >= 0 && from.getColorIndex() < 4);
			assertTrue(from.getColorIndex() != to.getColorIndex());
		}
	}

	/**
	 * Copy and paste keep a fifth colour while five colours are allowed; pasted after the count
	 * went down to three, a vertex that had the fourth colour comes back uncoloured.
	 */
	@Test
	public void copyAndPasteKeepTheColoursTheCountAllows() throws Exception {
		final ColorabilityContent content = (ColorabilityContent) TestApplication.show(ColorabilityContent.class);
		final ColorabilityInstance instance = content.instance;
		final StringBuffer result = new StringBuffer();
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setGraph(2, new int[][] { { 0, 1 } }, 0, false);
					content.numberOfColorsCombo.setSelectedIndex(4);
					instance.getColorabilityVertex(0).setColor(4);
					content.actionPerformed(new ActionEvent(content, 0, "copy"));
					content.actionPerformed(new ActionEvent(content, 0, "paste"));
					result.append(instance.getColorabilityVertex(0).getColorIndex());
					content.numberOfColorsCombo.setSelectedIndex(3);
					instance.getColorabilityVertex(0).setColor(3);
					content.actionPerformed(new ActionEvent(content, 0, "copy"));
					content.numberOfColorsCombo.setSelectedIndex(2);
					content.actionPerformed(new ActionEvent(content, 0, "paste"));
					result.append(" " + instance.getColorabilityVertex(0).getColorIndex());
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("4 " + instance.UNCOLORED, result.toString());
	}
}
