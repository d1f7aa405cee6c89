package ch.ethz.graphbench.problem.independentset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.graph.gui.RenderableVertex;
import ch.ethz.graphbench.problem.independentset.gui.IndependentSetInstanceView;

/**
 * The independent set environment's own controls: vertices chosen by their menu and the size
 * combo.
 */
public class IndependentSetContentTest {

	/**
	 * Two vertices without an edge between them, chosen by the vertex menu, are a valid set of
	 * any size and of size 2; a third one joined to one of them makes it invalid.
	 */
	@Test
	public void validSetLabelFollowsTheChosenVerticesAndSize() throws Exception {
		final IndependentSetContent content = (IndependentSetContent) TestApplication.show(IndependentSetContent.class);
		final StringBuffer labels = new StringBuffer();
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setGraph(4, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 0, 3 } }, 0, false);
					IndependentSetInstanceView view = (IndependentSetInstanceView) ProblemViews.find(IndependentSetInstanceView.class);
					toggle(view, content.independentSetInstance, 1);
					toggle(view, content.independentSetInstance, 3);
					labels.append(ProblemViews.solutionFound(content));
					content.independentSetSizeComboBox.setSelectedItem("2");
					labels.append(" " + ProblemViews.solutionFound(content));
					toggle(view, content.independentSetInstance, 2);
					labels.append(" " + ProblemViews.solutionFound(content));
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("true true false", labels.toString());
	}


	/**
	 * When vertices are deleted below the chosen size, the combo and the size the label is checked
	 * against both drop to the vertex count.
	 */
	@Test
	public void sizeFollowsAShrinkingGraph() throws Exception {
		final IndependentSetContent content = (IndependentSetContent) TestApplication.show(IndependentSetContent.class);
		final String[] sizes = new String[2];
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					IndependentSetInstance instance = content.independentSetInstance;
					content.setGraph(4, new int[][] { { 0, 1 } }, 0, false);
					content.independentSetSizeComboBox.setSelectedItem("3");
					instance.removeVertex(instance.getVertex(3));
					instance.removeVertex(instance.getVertex(2));
					sizes[0] = (String) content.independentSetSizeComboBox.getSelectedItem();
					sizes[1] = "" + instance.getIndependentSetSize();
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("2", sizes[0]);
		assertEquals("2", sizes[1]);
	}


	/**
	 * what the vertex menu's add / remove item does to the vertex.
	 */
	static void toggle(IndependentSetInstanceView view, IndependentSetInstance instance, int vertex) {
		view.setActiveRenderableVertex((RenderableVertex) view.getRenderableForObject(instance.getVertex(vertex)));
		view.changeVeretxState(new Object[0]);
	}
}
