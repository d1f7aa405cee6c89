/*
 * Places every vertex of a graph model at evenly spaced angles on an ellipse inside a given
 * rectangle, then hands all positions to the model in one call; callers share one lazily created
 * instance.
 */
package ch.ethz.graphbench.graph;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.Debug;

import java.awt.Point;
import java.awt.Rectangle;

public class CircleVertexLayouter implements GraphLayouter {

	protected static CircleVertexLayouter instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static GraphLayouter getInstance() {
		if (instance == null) {
			instance = new CircleVertexLayouter();
		}
		return instance;
	}

	public String getName() {
		return Configuration.getInstance().getString("language/$language/graph/gui/circlelayout");
	}

	/**
	 * places the vertices of the graph evenly on a circle inside the given rectangle
	 */
	public void layout(Rectangle rectangle, GraphModelInterface graphModel) {
		Debug.check(rectangle != null);

		int maximalX = (int) rectangle.width;
		int maximalY = (int) rectangle.height;

		// Degrees between neighbouring vertices, e.g. 4 vertices give 90; with no vertices the
		// loop never runs and an empty array is passed on.
		double offset = 360.0 / graphModel.getVertexCount();

		int x = maximalX;
		int y = maximalY;

		double m_x = (double) x / 2.0;
		double m_y = (double) y / 2.0;
		Point points[] = new Point[graphModel.getVertexCount()];
		for (int i = 0; i < points.length; i++) {
			// Angle 0 sits at top centre and grows clockwise on screen; radii are half the width
			// and half the height minus 24, e.g. rectangle 0,0,200,100 with 4 vertices puts vertex
			// 0 at (100,24) and vertex 1 at (176,50).
			double posX = rectangle.x + m_x + Math.sin(Math.toRadians(offset * i)) * (x / 2 - 24);
			double posY = rectangle.y + m_y - Math.cos(Math.toRadians(offset * i)) * (y / 2 - 24);

			if (graphModel.hasGrid()) {
                                points[i] = new Point((int) posX, (int) posY);

			} else {                            
				points[i] = new Point((int) posX, (int) posY);
			}
		}

		graphModel.setVertexPositions(points);
	}
}
