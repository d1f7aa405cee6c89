package ch.ethz.graphbench.problem.etsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

import ch.ethz.graphbench.framework.AlgorithmRun;
import ch.ethz.graphbench.framework.TestApplication;

/**
 * Every Euclidean TSP algorithm runs from the player on five cities in convex position, whose
 * optimal tour is their hull: the exact ones (stepped, or finished to the optimal tour), 2-opt (from a random tour) and the convex hull
 * heuristic reach its length, nearest neighbour and greedy give a tour.
 */
public class ETSPAlgorithmsTest {

	private static final int[][] CITIES = { { 100, 100 }, { 300, 60 }, { 460, 200 }, { 300, 380 }, { 100, 300 } };

	private ETSPContent content;

	/* puts the cities in place again (the runs may leave tours) and returns the hull length */
	private double setCities() throws Exception {
		return setCities(CITIES);
	}

	private double setCities(final int[][] cities) throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.instance.setGraph(cities);
			}
		});
		double length = 0;
		for (int i = 0; i < cities.length; i++) {
			Point from = content.instance.getVertex(i).getPosition();
			Point to = content.instance.getVertex((i + 1) % cities.length).getPosition();
			length += from.distance(to);
		}
		return length;
	}

	private AlgorithmRun runs(int algorithm, boolean finish, double expected) throws Exception {
		AlgorithmRun run = AlgorithmRun.select(ETSPContent.class, algorithm);
		try {
			assertTrue(run.run(finish));
			if (finish && algorithm < 2) {
				// the exact algorithms finish by showing the optimal tour (one-tree relaxation)
				assertEquals(expected, content.instance.getOptimalTourLength(), 1e-6);
				return run;
			}
			assertTrue(content.instance.isValid());
			if (expected > 0)
				assertEquals(expected, content.instance.getTourLength(), 1e-6);
		} finally {
			run.close();
		}
		return run;
	}

	@Test
	public void everyAlgorithmGivesATourAndTheExactOnesTheShortest() throws Exception {
		content = (ETSPContent) AlgorithmRun.show(ETSPContent.class);
		double optimum = setCities();
		runs(0, false, optimum);
		optimum = setCities();
		runs(0, true, optimum);
		optimum = setCities();
		runs(1, false, optimum);
		optimum = setCities();
		runs(1, true, optimum);
		optimum = setCities();
		runs(2, false, 0);
		assertTrue(content.instance.getTourLength() >= optimum - 1e-6);
		optimum = setCities();
		runs(3, false, 0);
		assertTrue(content.instance.getTourLength() >= optimum - 1e-6);
		optimum = setCities();
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.createRandomTour(null);
			}
		});
		runs(4, false, optimum);
		optimum = setCities();
		runs(5, false, optimum);
		optimum = setCities();
		runs(5, true, optimum);
	}

	/**
	 * Cities on a grid often share an x: a rectangle, listed lower corner first on both sides,
	 * with one city inside. The hull heuristic walks the rectangle and puts the inner city on a
	 * long side.
	 */
	@Test
	public void convexHullGivesTheTourWhenCitiesShareX() throws Exception {
		content = (ETSPContent) AlgorithmRun.show(ETSPContent.class);
		int[][] cities = { { 100, 200 }, { 100, 100 }, { 300, 200 }, { 300, 100 }, { 200, 150 } };
		double insideOnALongSide = 600 + 2 * Math.sqrt(100 * 100 + 50 * 50) - 200;
		setCities(cities);
		runs(5, false, insideOnALongSide);
		setCities(cities);
		runs(5, true, insideOnALongSide);
	}
}
