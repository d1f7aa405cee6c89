/*
 * Draws algorithm vertices and edges so their algorithm state is visible, and hands any other
 * component to the default renderer. A vertex gets a halo for each set runtime flag, a fill from
 * its own color or its state, an outline and a centered name. An edge gets flag lines underneath,
 * a main line styled by its state or by its own stroke and color, an arrow head when directed, and
 * a weight label. Colors and strokes come from the GraphViewUIManager, and getInstance caches one
 * renderer per manager.
 */
package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.AlgorithmConstants;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;

public class AlgorithmComponentRenderer extends DefaultComponentRenderer {

	private static Hashtable instances = new Hashtable();

	protected AlgorithmComponentRenderer(GraphViewUIManager uiManager) {
		super(uiManager);
	}

	public void drawRenderable(Graphics2D g2, RenderableInterface renderable) {

		Dimension d = renderable.getDimension();
		Point topLeft = renderable.getPosition();

		if (renderable.getComponent() instanceof AlgorithmVertex) {
			AlgorithmVertex vertex = (AlgorithmVertex) renderable.getComponent();

			// mark vertex with flags
			for (int i = 0; i < AlgorithmConstants.RUNTIME_FLAG_ARRAY.length; i++) {
				// Each set flag paints a halo 4 pixels larger on every side, in the color at the
				// same index of alorithmRuntimeColors. With several flags the highest index ends
				// on top, and the vertex fill later covers the center so only a ring shows.
				if (vertex.isInAlgorithmState(AlgorithmConstants.RUNTIME_FLAG_ARRAY[i])) {
					g2.setColor(uiManager.alorithmRuntimeColors[i]);
					g2.fillOval(topLeft.x - 4, topLeft.y - 4,
							d.width + 8, d.height + 8);
				}
			}

			// A vertex's own color beats any state. Otherwise VALID, INVALID and SOLUTION are
			// tested in that order and the first match sets the fill.
			if (((AlgorithmVertex) renderable.getComponent()).getColor() != null) {
				g2.setColor(((AlgorithmVertex) renderable.getComponent()).getColor());
			} else {
				// algorithm states: 16 valid, 32 invalid, 64 solution
				if (vertex.isInAlgorithmState(AlgorithmConstants.VALID)) {
					g2.setColor(uiManager
							.getColor(GraphViewUIManager.validColor));
				} else if (vertex.isInAlgorithmState(AlgorithmConstants.INVALID)) {
					g2.setColor(uiManager
							.getColor(GraphViewUIManager.invalidColor));
				} else if (vertex.isInAlgorithmState(AlgorithmConstants.SOLUTION)) {
					g2.setColor(uiManager
							.getColor(GraphViewUIManager.solutionColor));
				} else {
					g2.setColor(uiManager
							.getColor(GraphViewUIManager.vertexBackgroundColor));
				}
			}

			g2.fillOval(topLeft.x, topLeft.y, d.width, d.height);

			Stroke s = g2.getStroke();
			g2.setStroke(uiManager.getStroke(GraphViewUIManager.vertexStroke));
			g2.setColor(uiManager.getColor(GraphViewUIManager.vertexOutlineColor));
			g2.drawOval(topLeft.x, topLeft.y, d.width, d.height);
			g2.setStroke(s);

			FontMetrics metrics = g2.getFontMetrics();
			g2.setColor(uiManager.getColor(GraphViewUIManager.fontColor));
			String text = vertex.getName();
			int textWidth = metrics.stringWidth(text);
			int textHeight = metrics.getHeight();
			// Centers the name and puts its baseline a quarter text height below center. For a
			// 30x30 vertex at (10,10) with text 12 wide and 16 high, the text is drawn at (19,29).
			g2.drawString(text, (int) topLeft.x + d.width / 2 - textWidth / 2,
					(int) topLeft.y + d.height / 2 + textHeight / 4);

		} else if (renderable.getComponent() instanceof AlgorithmEdge) {
			AlgorithmEdge edge = (AlgorithmEdge) renderable.getComponent();
			Stroke s = g2.getStroke();

			// For edges, the renderable's position is the start point and position plus dimension
			// is the end point; the angle comes from these, not from the vertices.
			Point startPoint = renderable.getPosition();
			Point endPoint = new Point(startPoint.x
					+ renderable.getDimension().width, startPoint.y
					+ renderable.getDimension().height);
			Point middlePoint = new Point(startPoint.x
					+ (endPoint.x - startPoint.x) / 2, startPoint.y
					+ (endPoint.y - startPoint.y) / 2);

			double angle = Math.atan2(endPoint.getX() - startPoint.getX(),
					endPoint.getY() - startPoint.getY());
			int lineSize = uiManager
					.getLineSize(GraphViewUIManager.edgeStroke);
			// Directed shafts stop 24 + HEADLENGTH - 5/SCALE pixels before the end so they end
			// behind the head. Undirected lines run to the end point.
			double offset = (24.0 + GraphViewUIManager.HEADLENGTH - 5.0 / GraphViewUIManager.SCALE);
			Point2D t;
			if (edge.isDirected()) {
				t = new Point2D.Double(endPoint.x - offset * Math.sin(angle),
						endPoint.y - offset * Math.cos(angle));
			} else {
				t = new Point2D.Double(endPoint.x, endPoint.y);
			}

			// mark edge with flag lines
			for (int i = 0; i < AlgorithmConstants.RUNTIME_FLAG_ARRAY.length; i++) {
				// Flag lines use flagedEdgeStroke and are drawn before the main line, so the main
				// line is painted over them.
				if (edge.isInAlgorithmState(AlgorithmConstants.RUNTIME_FLAG_ARRAY[i])) {
					g2.setColor(uiManager.alorithmRuntimeColors[i]);
					g2.setStroke(uiManager
							.getStroke(GraphViewUIManager.flagedEdgeStroke));
					g2.draw(new Line2D.Double(startPoint.getX(), startPoint.getY(),
							t.getX(), t.getY()));
				}
			}

			// State styling overrides the edge's own stroke and color. Only edges in none of the
			// three states use their own, and each falls back to the manager default when null.
			if (edge.isInAlgorithmState(AlgorithmConstants.VALID)) {
				g2.setColor(uiManager.getColor(GraphViewUIManager.validColor));
				g2.setStroke(uiManager
						.getStroke(GraphViewUIManager.paintedEdgeStroke));
			} else if (edge.isInAlgorithmState(AlgorithmConstants.INVALID)) {
				g2.setColor(uiManager.getColor(GraphViewUIManager.invalidColor));
				g2.setStroke(uiManager
						.getStroke(GraphViewUIManager.paintedEdgeStroke));
			} else if (edge.isInAlgorithmState(AlgorithmConstants.SOLUTION)) {
				g2
						.setColor(uiManager
								.getColor(GraphViewUIManager.solutionColor));
				g2.setStroke(uiManager
						.getStroke(GraphViewUIManager.paintedEdgeStroke));
			} else {
				if (edge.getStroke() != null) {
					g2.setStroke(edge.getStroke());
					if (edge.getColor() != null) {
						g2.setColor(edge.getColor());
					} else {
						g2.setColor(uiManager
								.getColor(GraphViewUIManager.edgeColor));
					}
				} else {
					g2.setStroke(uiManager
							.getStroke(GraphViewUIManager.edgeStroke));
					if (edge.getColor() != null) {
						g2.setColor(edge.getColor());
					} else {
						g2.setColor(uiManager
								.getColor(GraphViewUIManager.edgeColor));
					}
				}
			}

			g2.draw(new Line2D.Double(startPoint.getX(), startPoint.getY(), t
					.getX(), t.getY()));

			if (edge.isDirected()) {
				// The head is anchored 24 + line size - 3 pixels back from the end, uses plain
				// SCALE, and is filled in whatever color the state branch chose.
				offset = (24 + lineSize - 3);
				t = new Point2D.Double(endPoint.x - offset * Math.sin(angle),
						endPoint.y - offset * Math.cos(angle));
				AffineTransform at = new AffineTransform();
				at.translate(t.getX(), t.getY());
				at.rotate(Math.PI - angle);
				at.scale(GraphViewUIManager.SCALE, GraphViewUIManager.SCALE);

				float[] headtf = new float[GraphViewUIManager.head.length];
				at.transform(GraphViewUIManager.head, 0, headtf, 0,
						GraphViewUIManager.head.length >> 1);
				GeneralPath path = makePath(headtf);
				g2.fill(path);
			}

			if (edge.getWeight() != 0) {
				int tw = g2.getFontMetrics().stringWidth("" + edge.getWeight());
				g2.setColor(Color.yellow);
				g2.fillOval((int) (middlePoint.x - tw / 2 - 2), middlePoint.y - 8,
						tw + 4, 16);
				g2.setColor(Color.black);
				g2.drawString("" + edge.getWeight(), middlePoint.x - tw / 2,
						middlePoint.y + 5);
			}

			// Restoring the stroke saved at the start undoes both the flag and the state strokes.
			g2.setStroke(s);
		} else
			super.drawRenderable(g2, renderable);
	}

	/**
	 * Cached per manager; null means the default manager.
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
			ComponentRendererInterface renderer = new AlgorithmComponentRenderer(
					uiManager);
			instances.put(uiManager, renderer);
			return renderer;
		}
	}

}
