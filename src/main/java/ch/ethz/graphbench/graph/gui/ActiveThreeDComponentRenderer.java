/*
 * Draws algorithm vertices and edges in an active-highlight style on top of the three-dimensional
 * renderer it extends. A vertex gets the base drawing first, then a gradient fill or a thick ring
 * chosen by its "activeVertex" property. An edge gets a highlighted arrow or line and a weight
 * label, after which the base renderer paints the edge again over them. Components that are not
 * AlgorithmVertex or AlgorithmEdge are not drawn, and getInstance keeps one renderer per UI
 * manager.
 */
package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.EdgeInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;

public class ActiveThreeDComponentRenderer extends ThreeDComponentRenderer {

	private static Hashtable instances = new Hashtable();

	protected ActiveThreeDComponentRenderer(GraphViewUIManager uiManager) {
		super(uiManager);
	}

	public void drawRenderable(Graphics2D g2, RenderableInterface renderable) {

		if (renderable.getComponent() instanceof AlgorithmVertex) {

			// The property is unboxed without a check, so every AlgorithmVertex drawn here needs
			// an Integer "activeVertex".
			int value = ((Integer) renderable.getProperty("activeVertex"))
					.intValue();

			Point topLeft = renderable.getPosition();
			Dimension d = renderable.getDimension();

			// The base 3D vertex is drawn first so the active marking lands on top of it.
			super.drawRenderable(g2, renderable);

			// A value of 1 refills the interior, inset by 1 pixel, with a cyclic gradient from the
			// selected color at top-left plus 4 to the background color at bottom-right minus 4.
			// Any other value only adds a 3-pixel selected-color ring.
			if (value == 1) {
				Color color1 = uiManager
						.getColor(GraphViewUIManager.selectedColor);
				Color color2 = uiManager
						.getColor(GraphViewUIManager.vertexBackgroundColor);
				Paint paint = new GradientPaint((float) (topLeft.getX() + 4),
						(float) (topLeft.getY() + 4), color1, (float) (topLeft
								.getX()
								+ d.getWidth() - 4), (float) (topLeft.getY()
								+ d.getHeight() - 4), color2, true);
				g2.setPaint(paint);
				g2.fillOval(topLeft.x + 1, topLeft.y + 1, d.width - 2,
						d.height - 2);
			} else {
				Color color1 = uiManager
						.getColor(GraphViewUIManager.selectedColor);
				g2.setColor(color1);
				Stroke s = g2.getStroke();
				g2.setStroke(new BasicStroke(3));
				g2.drawOval(topLeft.x, topLeft.y, d.width,
						d.height);
				g2.setStroke(s);
			}
		} else if (renderable.getComponent() instanceof AlgorithmEdge) {
			EdgeInterface edge = (EdgeInterface) renderable.getComponent();

			if (edge.isDirected()) {
				g2.setColor(uiManager.getColor(GraphViewUIManager.selectedColor));

				Point startPoint = edge.getStartVertex().getPosition();
				Point endPoint = edge.getEndVertex().getPosition();

				double angle = Math.atan2(endPoint.getX() - startPoint.getX(),
						endPoint.getY() - startPoint.getY());
				// The head is set back by the edge stroke's line size: with a line size of 2, the
				// offset is 23 pixels from the end vertex.
				int lineSize = uiManager
						.getLineSize(GraphViewUIManager.edgeStroke);
				double offset = (24.0 + lineSize - 3);
				Point2D t = new Point2D.Double(endPoint.x - offset * Math.sin(angle),
						endPoint.y - offset * Math.cos(angle));

				Stroke s = g2.getStroke();
				g2.setStroke(uiManager
						.getStroke(GraphViewUIManager.highlighedEdgeStroke));

				AffineTransform at = new AffineTransform();
				at.translate(t.getX(), t.getY());
				// Turns the shared head template along the edge and scales it to 1.5 times SCALE;
				// head holds x,y pairs.
				at.rotate(Math.PI - angle);
				at.scale(1.5 * GraphViewUIManager.SCALE, 1.5
						* GraphViewUIManager.SCALE);

				float[] headtf = new float[GraphViewUIManager.head.length];
				at.transform(GraphViewUIManager.head, 0, headtf, 0,
						GraphViewUIManager.head.length >> 1);
				GeneralPath path = makePath(headtf);
				g2.fill(path);

				// The shaft stops HEADLENGTH + 18 pixels short of the end vertex, whatever the
				// line size.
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

				g2.drawLine(topLeft.x, topLeft.y, (int) (topLeft.x
						+ d.width), (int) (topLeft.y + d.height));

				g2.setStroke(s);
			}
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
			// The base renderer paints the edge last, over the highlight drawn above.
			super.drawRenderable(g2, renderable);
		}
	}

	/**
	 * One cached instance per UI manager; null maps to the default manager.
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
			ComponentRendererInterface renderer = new ActiveThreeDComponentRenderer(
					uiManager);
			instances.put(uiManager, renderer);
			return renderer;
		}
	}

}
