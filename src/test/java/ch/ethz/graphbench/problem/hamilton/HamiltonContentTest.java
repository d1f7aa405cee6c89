package ch.ethz.graphbench.problem.hamilton;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.problem.hamilton.gui.HamiltonInstanceView;

/**
 * The Hamiltonian cycle environment's own control: the edge menu adds an edge to the cycle or
 * removes it.
 */
public class HamiltonContentTest {

	/**
	 * On a square with one diagonal, the four sides chosen by the mouse and the edge menu make a
	 * valid cycle; the menu used again on the same edge, the mouse still on it, takes it out and
	 * puts it back.
	 */
	@Test
	public void edgeMenuBuildsTheCycleAndTheLabelFollows() throws Exception {
		final HamiltonContent content = (HamiltonContent) TestApplication.show(HamiltonContent.class);
		final StringBuffer labels = new StringBuffer();
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					HamiltonInstance instance = content.hamiltonInstance;
					content.setGraph(4, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 }, { 0, 2 } }, 0, false);
					HamiltonInstanceView view = (HamiltonInstanceView) ProblemViews.find(HamiltonInstanceView.class);
					GraphControl control = null;
					MouseMotionListener[] listeners = view.getMouseMotionListeners();
					for (int i = 0; i < listeners.length; i++) {
						if (listeners[i] instanceof GraphControl) {
							control = (GraphControl) listeners[i];
						}
					}
					for (int i = 0; i < 4; i++) {
						changeEdgeState(view, control, instance.getEdge(instance.getVertex(i), instance.getVertex((i + 1) % 4)));
						labels.append(ProblemViews.solutionFound(content) + " ");
					}
					EdgeInterface last = instance.getEdge(instance.getVertex(3), instance.getVertex(0));
					changeEdgeState(view, control, last);
					labels.append(ProblemViews.solutionFound(content) + " ");
					changeEdgeState(view, control, last);
					labels.append(ProblemViews.solutionFound(content));
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("false false false true false true", labels.toString());
	}


	/**
	 * moves the mouse to the middle of the edge and picks the edge menu's add / remove item there.
	 */
	static void changeEdgeState(HamiltonInstanceView view, GraphControl control, EdgeInterface edge) {
		Point from = edge.getStartVertex().getPosition();
		Point to = edge.getEndVertex().getPosition();
		int x = (int) ((from.x + to.x) / 2 * view.getZoomFactor() + view.getOffsetX());
		int y = (int) ((from.y + to.y) / 2 * view.getZoomFactor() + view.getOffsetY());
		control.mouseMoved(new MouseEvent(view, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
		control.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "changeEdgeState"));
	}
}
