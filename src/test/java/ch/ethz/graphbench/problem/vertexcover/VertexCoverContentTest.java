package ch.ethz.graphbench.problem.vertexcover;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.graph.gui.RenderableVertex;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;

/**
 * The vertex cover environment's own controls: vertices chosen by their menu and the size combo.
 */
public class VertexCoverContentTest {

	/**
	 * On the path 0-1-2-3 the vertex menu's choice {1} leaves an edge uncovered, {1, 2} covers all
	 * for any size and for size 2, not for size 3.
	 */
	@Test
	public void validCoverLabelFollowsTheChosenVerticesAndSize() throws Exception {
		final VertexCoverContent content = (VertexCoverContent) TestApplication.show(VertexCoverContent.class);
		final StringBuffer labels = new StringBuffer();
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setGraph(4, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 } }, 0, false);
					VertexCoverInstanceView view = (VertexCoverInstanceView) ProblemViews.find(VertexCoverInstanceView.class);
					toggle(view, content.instance, 1);
					labels.append(ProblemViews.solutionFound(content));
					toggle(view, content.instance, 2);
					labels.append(" " + ProblemViews.solutionFound(content));
					content.coverSizeComboBox.setSelectedItem("2");
					labels.append(" " + ProblemViews.solutionFound(content));
					content.coverSizeComboBox.setSelectedItem("3");
					labels.append(" " + ProblemViews.solutionFound(content));
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("false true true false", labels.toString());
	}


	/**
	 * what the vertex menu's add / remove item does to the vertex.
	 */
	static void toggle(VertexCoverInstanceView view, VertexCoverInstance instance, int vertex) {
		view.setActiveRenderableVertex((RenderableVertex) view.getRenderableForObject(instance.getVertex(vertex)));
		view.changeVeretxState(new Object[0]);
	}
}
