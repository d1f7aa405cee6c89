/*
 * Draws graph vertices and edges in a highlighted "active" style, using colors and strokes from a
 * GraphViewUIManager. drawRenderable picks a branch from the component's runtime type: vertices
 * pick one of two ring patterns from their "activeVertex" property, and edges get a thick arrow or
 * line plus an optional weight label. Any other component is left undrawn. getInstance hands out
 * one cached renderer per UI manager.
 */
package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.VertexInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;

public class ActiveComponentRenderer extends DefaultComponentRenderer {

	private static Hashtable instances = new Hashtable();

	protected ActiveComponentRenderer(GraphViewUIManager uiManager) {
		super(uiManager);
	}

	public void drawRenderable(Graphics2D g2, RenderableInterface renderable) {

		if (renderable.getComponent() instanceof VertexInterface) {
			// vertex base
			int value = ((Integer) renderable.getProperty("activeVertex"))
					.intValue();

			Point topLeft = renderable.getPosition();
			Dimension d = renderable.getDimension();
			// The "activeVertex" property is unboxed without a check, so it must hold an Integer.
			// A value of 1 draws a normal vertex with a selected-color inner disc; any other value
			// draws a selected-color disc with a background-colored hole.
			if (value == 1) {
				g2.setColor(uiManager
						.getColor(GraphViewUIManager.vertexBackgroundColor));
				g2.fillOval(topLeft.x, topLeft.y, d.width, d.height);
				g2.setColor(uiManager
						.getColor(GraphViewUIManager.vertexOutlineColor));
				g2.drawOval(topLeft.x, topLeft.y, d.width, d.height);
				g2.setColor(uiManager.getColor(GraphViewUIManager.selectedColor));
				// The inner disc is half the size and centered: for a 20x20 vertex at (100,50) it
				// covers (105,55) to (115,65).
				g2
						.fillOval(
								(int) (topLeft.x + d.width / 4),
								(int) (topLeft.y + d.height / 4),
								(int) (d.width / 2), (int) (d.height / 2));
			} else {
				g2.setColor(uiManager.getColor(GraphViewUIManager.selectedColor));
				g2.fillOval(topLeft.x, topLeft.y, d.width, d.height);
				g2
						.setColor(uiManager
								.getColor(GraphViewUIManager.vertexBackgroundColor));
				g2.fillOval((int) (topLeft.x + d.width / 4),
						(int) (topLeft.y + d.height / 4), (int) (d.width / 2),
						(int) (d.height / 2));
			}
		} else if (renderable.getComponent() instanceof EdgeInterface) {
			// fat arrow

			EdgeInterface edge = (EdgeInterface) renderable.getComponent();

			if (edge.isDirected()) {
				g2.setColor(uiManager.getColor(GraphViewUIManager.selectedColor));

				Point startPoint = edge.getStartVertex().getPosition();
				Point endPoint = edge.getEndVertex().getPosition();

				// Directed edges use the end vertices' own positions. atan2 gets dx first, so
				// sin(angle) and cos(angle) are the x and y parts of the direction. For an edge
				// from (0,0) to (0,100), angle is 0 and the head anchor t is (0,78).
				double angle = Math.atan2(endPoint.getX() - startPoint.getX(),
						endPoint.getY() - startPoint.getY());
				Point2D t = new Point2D.Double(
						endPoint.x - (22.0) * Math.sin(angle), endPoint.y - (22.0)
								* Math.cos(angle));

				Stroke s = g2.getStroke();
				g2.setStroke(uiManager
						.getStroke(GraphViewUIManager.highlighedEdgeStroke));

				// Moves the head template to t, turns it along the edge and scales it to 1.5 times
				// SCALE. head holds x,y pairs, which is why half its length is the point count.
				AffineTransform at = new AffineTransform();
				at.translate(t.getX(), t.getY());
				at.rotate(Math.PI - angle);
				at.scale(1.5 * GraphViewUIManager.SCALE, 1.5
						* GraphViewUIManager.SCALE);

				float[] headtf = new float[GraphViewUIManager.head.length];
				at.transform(GraphViewUIManager.head, 0, headtf, 0,
						GraphViewUIManager.head.length >> 1);
				GeneralPath path = makePath(headtf);
				g2.fill(path);

				// The shaft stops HEADLENGTH + 18 pixels short of the end vertex, behind the head
				// anchored 22 pixels back.
				t = new Point2D.Double(endPoint.x - (24.0 + GraphViewUIManager.HEADLENGTH - 6)
						* Math.sin(angle), endPoint.y
						- (24.0 + GraphViewUIManager.HEADLENGTH - 6) * Math.cos(angle));
				g2.draw(new Line2D.Double(startPoint.getX(), startPoint.getY(),
						t.getX(), t.getY()));

				g2.setStroke(s);
			} else {
				Point topLeft = renderable.getPosition();
				Dimension d = renderable.getDimension();

				g2.setColor(uiManager.getColor(GraphViewUIManager.selectedColor));

				Stroke s = g2.getStroke();
				g2.setStroke(uiManager
						.getStroke(GraphViewUIManager.highlighedEdgeStroke));

				// For undirected edges, the renderable's position is one endpoint and position
				// plus dimension is the other.
				g2.drawLine(topLeft.x, topLeft.y, (int) (topLeft.x
						+ d.width), (int) (topLeft.y + d.height));

				g2.setStroke(s);
			}
			// A zero weight counts as no weight and gets no label.
			if (edge.getWeight() != 0) {
				Point startPoint = renderable.getPosition();
				Point endPoint = new Point((int) startPoint.x
						+ renderable.getDimension().width, (int) startPoint.y
						+ renderable.getDimension().height);
				Point middlePoint = new Point((int) startPoint.x
						+ (endPoint.x - startPoint.x) / 2, (int) startPoint.y
						+ (endPoint.y - startPoint.y) / 2);
				int tw = g2.getFontMetrics().stringWidth("" + edge.getWeight());
				g2.setColor(Color.yellow);
				g2.fillOval((int) (middlePoint.x - tw / 2 - 2), middlePoint.y - 8,
						tw + 4, 16);
				g2.setColor(Color.black);
				g2.drawString("" + edge.getWeight(), middlePoint.x - tw / 2,
						middlePoint.y + 5);
			}
		}

	}

	/**
	 * Returns the renderer cached for this manager, creating it on first request. Null is replaced
	 * by the default manager, so both share one instance.
	 */
	public static ComponentRendererInterface getInstance(
			GraphViewUIManager uiManager) {
		if (uiManager == null) {
			uiManager = GraphViewUIManager
					.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER);
		}
		if (instances.containsKey(uiManager)) {
			return (ComponentRendererInterface) instances.get(uiManager);
		} else {
			ComponentRendererInterface renderer = new ActiveComponentRenderer(
					uiManager);
			instances.put(uiManager, renderer);
			return renderer;
		}
	}

}
