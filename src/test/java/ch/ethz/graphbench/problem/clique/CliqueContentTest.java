package ch.ethz.graphbench.problem.clique;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.graph.gui.RenderableVertex;
import ch.ethz.graphbench.problem.clique.gui.CliqueInstanceView;

/**
 * The clique environment's own controls: vertices chosen by their menu and the size combo.
 */
public class CliqueContentTest {

	/**
	 * A triangle chosen by the vertex menu is a valid clique of any size and of size 3, not of
	 * size 2; a fourth vertex not joined to all of it makes it invalid.
	 */
	@Test
	public void validCliqueLabelFollowsTheChosenVerticesAndSize() throws Exception {
		final CliqueContent content = (CliqueContent) TestApplication.show(CliqueContent.class);
		final StringBuffer labels = new StringBuffer();
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setGraph(4, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 0, 3 } }, 0, false);
					CliqueInstanceView view = (CliqueInstanceView) ProblemViews.find(CliqueInstanceView.class);
					for (int i = 0; i < 3; i++) {
						toggle(view, content.cliqueInstance, i);
					}
					labels.append(ProblemViews.solutionFound(content));
					content.cliqueSizeComboBox.setSelectedItem("2");
					labels.append(" " + ProblemViews.solutionFound(content));
					content.cliqueSizeComboBox.setSelectedItem("3");
					labels.append(" " + ProblemViews.solutionFound(content));
					toggle(view, content.cliqueInstance, 3);
					labels.append(" " + ProblemViews.solutionFound(content));
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("true false true false", labels.toString());
	}


	/**
	 * what the vertex menu's add / remove item does to the vertex.
	 */
	static void toggle(CliqueInstanceView view, CliqueInstance instance, int vertex) {
		view.setActiveRenderableVertex((RenderableVertex) view.getRenderableForObject(instance.getVertex(vertex)));
		view.changeVeretxState(new Object[0]);
	}
}
