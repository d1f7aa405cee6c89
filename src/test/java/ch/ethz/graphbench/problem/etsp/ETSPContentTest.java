package ch.ethz.graphbench.problem.etsp;

import static org.junit.Assert.assertEquals;

import java.awt.Point;

import javax.swing.JComboBox;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.quadetia.util.Configuration;

/**
 * The Euclidean TSP environment's own controls: random tour, optimal tour, remove tours and the
 * length labels.
 */
public class ETSPContentTest {

	/**
	 * Six points on the grid, three pairs of them one above the other, put there as a double click
	 * does: a random tour visits each point once and the current label shows its length; the
	 * optimal tour is as short as the shortest of all tours and the best label shows it; removing
	 * the tours blanks both labels.
	 */
	@Test
	public void toursAndTheirLengthLabels() throws Exception {
		final ETSPContent content = (ETSPContent) TestApplication.show(ETSPContent.class);
		final ETSPInstance instance = content.instance;
		final int[][] points = { { 100, 25 }, { 150, 75 }, { 150, 150 }, { 100, 200 }, { 50, 150 }, { 50, 75 } };
		final String[] labels = new String[5];
		final int[][] tour = new int[1][];
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					for (int i = 0; i < points.length; i++) {
						instance.addVertex(instance.createVertex(instance.getValidVertexPoint(new Point(points[i][0], points[i][1]))));
					}
					content.createRandomTour(null);
					tour[0] = (int[]) instance.getCurrentTour().clone();
					labels[0] = content.currentTourLabel.getText();
					labels[1] = "" + (int) length(instance, tour[0]);
					content.calculateOptimalTour(null);
				}
			});
			ProblemViews.waitWhileShowing(Configuration.getInstance().getString("language/$language/problem/etsp/gui/calculating"), 10000);
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					labels[2] = content.bestTourLabel.getText();
					content.removeCurrentPath(null);
					content.removeOptimalTour(null);
					labels[3] = content.currentTourLabel.getText();
					labels[4] = content.bestTourLabel.getText();
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals(points.length + 1, tour[0].length);
		assertEquals(tour[0][0], tour[0][points.length]);
		boolean[] visited = new boolean[points.length];
		for (int i = 0; i < points.length; i++) {
			visited[tour[0][i]] = true;
		}
		for (int i = 0; i < points.length; i++) {
			assertEquals(true, visited[i]);
		}
		assertEquals(labels[1], labels[0]);
		assertEquals("" + (int) shortest(instance), labels[2]);
		assertEquals(" ", labels[3]);
		assertEquals(" ", labels[4]);
	}


	/**
	 * Left in the weighted problem, where the convex hull heuristic is not offered, and opened
	 * again, the environment lists every algorithm once after going back to the Euclidean problem.
	 */
	@Test
	public void algorithmsAreListedOnceAfterReturningToTheEuclideanProblem() throws Exception {
		final ETSPContent content = (ETSPContent) TestApplication.show(ETSPContent.class);
		Runnable switchType = new Runnable() {
			public void run() {
				content.changeProblemType(null);
			}
		};
		TestApplication.onEventThread(switchType);
		TestApplication.show(ETSPContent.class);
		TestApplication.onEventThread(switchType);
		ProblemViews.discardChanges();
		JComboBox algorithms = (JComboBox) ProblemViews.find(JComboBox.class);
		assertEquals(6, algorithms.getItemCount());
	}

	protected static double length(ETSPInstance instance, int[] tour) {
		double length = 0;
		for (int i = 1; i < tour.length; i++) {
			length += instance.getVertexDistance(instance.getVertex(tour[i - 1]), instance.getVertex(tour[i]));
		}
		return length;
	}


	/**
	 * the length of the shortest closed tour, found by trying every order that starts at vertex 0.
	 */
	protected static double shortest(ETSPInstance instance) {
		int n = instance.getVertexCount();
		int[] tour = new int[n + 1];
		return shortest(instance, tour, new boolean[n], 1);
	}


	protected static double shortest(ETSPInstance instance, int[] tour, boolean[] used, int position) {
		int n = used.length;
		if (position == n) {
			tour[n] = 0;
			return length(instance, tour);
		}
		double best = Double.MAX_VALUE;
		for (int v = 1; v < n; v++) {
			if (!used[v]) {
				used[v] = true;
				tour[position] = v;
				best = Math.min(best, shortest(instance, tour, used, position + 1));
				used[v] = false;
			}
		}
		return best;
	}
}
