package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.EdgeInterface;

import java.awt.Dimension;
import java.awt.Point;

/**
 * RenderableEdge is the renderable object for the Edge class
 */
public class RenderableEdge extends RenderableObject {
	/** The edge */

	protected EdgeInterface edge;

	/**
	 * A Renderable Edge is defined by an EdgeInterface Object, a renderer for drawing, and a level
	 * to determine in which order it is drawn
	 * 
	 * @param edge
	 *            The edge object to draw
	 * @param defaultRenderer
	 *            The renderer for this object
	 * @param level
	 *            The drawing level of the object
	 */
	public RenderableEdge(EdgeInterface edge, ComponentRendererInterface defaultRenderer, int level) {
		this(edge, defaultRenderer);
		this.level = level;
	}

	/**
	 * A Renderable Edge is defined by an EdgeInterface Object, and a renderer for drawing
	 * 
	 * @param edge
	 *            The edge object to draw
	 * @param defaultRenderer
	 *            The renderer for this object
	 */
	public RenderableEdge(EdgeInterface edge, ComponentRendererInterface defaultRenderer) {
		this(edge);
		this.defaultRenderer = defaultRenderer;
	}

	/**
	 * A Renderable Edge is defined by an EdgeInterface Object
	 * 
	 * @param edge
	 *            The edge object to draw
	 */
	public RenderableEdge(EdgeInterface edge) {
		// Renderer and level are set afterwards by the chaining constructors.
		super(edge, null, null);
		this.edge = edge;
	}

	/**
	 * Two RenderableEdge Objects are equal if they talk about the same edge
	 * 
	 * @param obj
	 *            The otherObject
	 * @return true if the object are equal
	 */
	public boolean equals(Object obj) {
		return obj instanceof RenderableEdge && ((RenderableEdge) obj).getEdge().equals(getEdge());
	}

	/**
	 * @see ch.ethz.graphbench.graph.gui.RenderableObject#getDimension()
	 */
	public Dimension getDimension() {
		// Without an override, the dimension is the vector from the start vertex to the end
		// vertex, so width and height may be negative.
		if (dimension == null)
			return new Dimension(edge.getEndVertex().getPosition().x - edge.getStartVertex().getPosition().x, edge
					.getEndVertex().getPosition().y
					- edge.getStartVertex().getPosition().y);
		else
			return dimension;
	}

	/**
	 * @return the underlying Edge object
	 */
	public EdgeInterface getEdge() {
		return edge;
	}

	/**
	 * @see ch.ethz.graphbench.graph.gui.RenderableObject#getPosition()
	 */
	public Point getPosition() {
		if (position == null)
			return edge.getStartVertex().getPosition();
		else
			return position;
	}

	/**
	 * The position of the edge is determined by its endpoints. In order to be clicked, we allow for
	 * a tolerance of 2 pixels to each side
	 * 
	 * @see ch.ethz.graphbench.graph.gui.RenderableObject#isPointInside(java.awt.Point)
	 */
	public boolean isPointInside(Point p) {
		// The click is measured relative to the start vertex.
		Point p1 = new Point(getPosition());
		// position and dimension are used as scratch fields here. Every return path resets them to
		// null, so the getters again follow the vertices.
		dimension = getDimension();

		int x = p.x - p1.x;
		int y = p.y - p1.y;

		// Nearly vertical case: within 2 pixels horizontally of the start, with a width from -4 to
		// 4. y must lie strictly between the end points.
		if (x >= -2 && x <= 2 && dimension.width <= 4 && dimension.width >= -4) {
			// possibly vertical
			if (dimension.height > 0 && p.y > p1.y && p.y < p1.y + dimension.height) {
				dimension = null;
				return true;
			} else if (dimension.height < 0 && p.y < p1.y && p.y > p1.y + dimension.height) {
				dimension = null;
				return true;
			}
		} else if (y >= -2 && y <= 2 && dimension.height < 4 && dimension.height >= -4) {
			// possibly horizontal
			if (dimension.width > 0 && p.x > p1.x && p.x < p1.x + dimension.width) {
				dimension = null;
				return true;
			} else if (dimension.width < 0 && p.x < p1.x && p.x > p1.x + dimension.width) {
				dimension = null;
				return true;
			}
		} else {
			// Fixed here so the inherited test below sees a concrete position.
			position = getPosition();
			if (super.isPointInside(p)) {
				// delta compares the click's slope with the edge's slope. E.g. edge (0,0) to
				// (100,50) and click offset (40,21) give 40*50 / (21*100) = 0.95, which counts as
				// a hit. A zero denominator gives infinity or NaN, which fails the range test.
				float delta = ((1.f * x) * dimension.height) / ((1.f * y) * dimension.width);

				if (delta > 0.9 && delta < 1.1) {
					position = null;
					dimension = null;
					return true;
				}
			}
		}

		position = null;
		dimension = null;
		return false;
	}

	/**
	 * Set the position
	 * 
	 * @param p
	 *            The position
	 */
	public void setPosition(Point p) {
		position = p;
	}
}
