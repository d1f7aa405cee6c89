/*
 * Loads small 3-D matching instances into a shown content on the event thread and drives the
 * content's triple list by calling the list's own mouse listeners directly. One test selects and
 * clicks each triple in turn, then checks which triples were chosen. The other paints the list
 * once, moves the pointer near the right edge of the first row and checks that nothing is
 * selected. Both tests discard the changes in a finally block, so a failed assertion still leaves
 * the application unchanged. find walks the component tree to reach the list.
 */
package ch.ethz.graphbench.problem.threedimmatching;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;

/**
 * Choosing triples in the triple list of the 3-D matching environment.
 */
public class MatchingContentTest {

	@Test
	public void choiceUsingAnElementTwiceIsRefused() throws Exception {
		final MatchingContent content = (MatchingContent) TestApplication.show(MatchingContent.class);
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					MatchingInstance instance = content.matchingInstance;
					// With 2 as the first argument, {0,0,0} and {1,1,1} share no element, while
					// {0,1,1} shares the first element 0 with {0,0,0} and the 1s with {1,1,1};
					// chosen in this order, only the middle triple should be turned away.
					int[][] triples = { { 0, 0, 0 }, { 0, 1, 1 }, { 1, 1, 1 } };
					instance.setMatchingInstance(2, triples, new int[0][]);
					// Hovering a triple in the list selects it, and a click chooses the selected one.
					Component list = find(content.matchingInstanceView, "TriplePanel");
					// Only the first registered mouse listener gets the click.
					MouseListener listener = list.getMouseListeners()[0];
					for (int i = 0; i < triples.length; i++) {
						instance.selectTriple(triples[i]);
						// The order matters: {0,1,1} is clicked after {0,0,0} has already been
						// chosen, so the clash is seen at that moment.
						listener.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
					}
					assertTrue(instance.isSolutionTriple(triples[0]));
					assertFalse(instance.isSolutionTriple(triples[1]));
					assertTrue(instance.isSolutionTriple(triples[2]));
					assertTrue(instance.isValid());
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
	}

	@Test
	public void pointerRightOfARowSelectsNoTriple() throws Exception {
		final MatchingContent content = (MatchingContent) TestApplication.show(MatchingContent.class);
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					MatchingInstance instance = content.matchingInstance;
					int[][] triples = new int[27][];
					for (int i = 0; i < triples.length; i++) {
						// The triple is i written in base 3, so i = 14 gives {1, 1, 2}, and all 27
						// triples over three elements occur once each.
						triples[i] = new int[] { i / 9, i / 3 % 3, i % 3 };
					}
					instance.setMatchingInstance(3, triples, new int[0][]);
					// The list wraps its triples into rows; the pointer rests at the right end of the first row.
					Component list = find(content.matchingInstanceView, "TriplePanel");
					// The list paints into an off-screen image of its own size before the pointer
					// moves, so the hit test runs on a list that has drawn its rows.
					list.paint(new BufferedImage(list.getWidth(), list.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
					MouseMotionListener listener = list.getMouseMotionListeners()[0];
					// x is two pixels inside the right edge and y = 10 lies in the first row; no
					// button is down and the click count is 0.
					listener.mouseMoved(new MouseEvent(list, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, list.getWidth() - 2, 10, 0, false));
					assertNull(instance.getSelectedTriple());
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
	}

	/**
	 * A depth-first search that tests a component before its children, in child order, and returns
	 * the first whose class has this simple name, or null. Only Containers are searched below, and
	 * classes with the same simple name in different packages are not told apart.
	 */
	static Component find(Component component, String simpleName) {
		if (component.getClass().getSimpleName().equals(simpleName)) {
			return component;
		}
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component found = find(children[i], simpleName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
