/*
 * Drives a graph environment's layout and mode controls through the clique environment, shown with
 * TestApplication.show. Each test changes the graph and sends action commands inside one
 * event-thread call, then asserts once that call has returned. A finally block clears the
 * unsaved-changes flag, so a later environment switch does not stop at a save question.
 */
package ch.ethz.graphbench.framework.graph;

import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.problem.clique.CliqueContent;
import ch.quadetia.util.Configuration;

/**
 * Layout menu and mode buttons of a graph environment.
 */
public class DefaultGraphContentTest {

	/**
	 * After zoom in, the circle layout puts every vertex inside the part of the graph the view
	 * shows.
	 */
	@Test
	public void circleLayoutPlacesEveryVertexInsideTheView() throws Exception {
		final DefaultGraphContent content = (DefaultGraphContent) TestApplication.show(CliqueContent.class);
		final Rectangle[] view = new Rectangle[1];
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setGraph(12, new int[][] { { 0, 6 }, { 3, 9 } }, 0, false);
					// The view is zoomed in before the layout, so it shows only part of the graph,
					// and the circle layout must fit all twelve vertices into that part.
					content.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "zoomin"));
					content.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
						Configuration.getInstance().getString("language/$language/graph/gui/circlelayout")));
					// The visible rectangle is read on the event thread right after the layout, so
					// it matches the positions the layout just set.
					view[0] = content.graphView.getRelativeDimension();
				}
			});
			// This runs after invokeAndWait has returned, so the layout has finished, and every
			// vertex position is checked against the saved rectangle.
			for (int i = 0; i < content.graphModel.getVertexCount(); i++) {
				assertTrue(i + " at " + content.graphModel.getVertex(i).getPosition() + " outside " + view[0],
					view[0].contains(content.graphModel.getVertex(i).getPosition()));
			}
		} finally {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					// The zoom command sits in finally, so it is sent whether or not an assertion
					// failed.
					content.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "zoom"));
				}
			});
			// The flag is cleared last, after the graph changes that set it.
			ProblemViews.discardChanges();
		}
	}

	/**
	 * Pressing "Select and move" while it is on, and emptying the graph after it, return.
	 */
	@Test
	public void normalModePressedTwiceThenClearReturns() throws Exception {
		final DefaultGraphContent content = (DefaultGraphContent) TestApplication.show(CliqueContent.class);
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setGraph(4, new int[][] { { 0, 1 } }, 0, false);
					// Two clicks while the mode is already on, then clearing the graph, must all
					// return on the event thread before the selection check below.
					DefaultGraphGuiFactory.normalButton.doClick();
					DefaultGraphGuiFactory.normalButton.doClick();
					content.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "clear"));
				}
			});
			assertTrue(DefaultGraphGuiFactory.normalButton.isSelected());
		} finally {
			ProblemViews.discardChanges();
		}
	}
}
