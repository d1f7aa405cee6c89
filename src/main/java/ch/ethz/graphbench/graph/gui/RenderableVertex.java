package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.VertexInterface;

import java.awt.Dimension;
import java.awt.Point;

/**
 * The renderable telling the react on mouse events hovering a vertex.
 */
public class RenderableVertex extends RenderableObject {

    /** Defining that the mouse is about the center of the vertex. */
    public static final int VERTEX_CENTER = 1;

    /** Defining that the mouse is about the vertex point area. */
    public static final int VERTEX_BOUNDS = 2;

    protected int mousePosition = 0;

    /**
     * Edge of the vertex square in pixels. RenderableMacro pads its bounds from this value as
     * well.
     */
    protected static final int vertexSize = 24;

    protected VertexInterface vertex;

    public RenderableVertex(VertexInterface component,
            ComponentRendererInterface defaultRenderer, int level) {
        this(component, defaultRenderer);
        this.level = level;
    }

    public RenderableVertex(VertexInterface component,
            ComponentRendererInterface defaultRenderer) {
        this(component);
        this.defaultRenderer = defaultRenderer;
    }

    public RenderableVertex(VertexInterface component) {
        super(component, null, null);
        this.vertex = component;
        // The size is fixed. The position is always derived from the vertex, so it is not stored.
        dimension = new Dimension(vertexSize, vertexSize);
    }

    /**
     * Returns true if the given object is a RenderableVertex
     * with the same vertex.
     */
    public boolean equals(Object o) {
        if (o instanceof RenderableVertex
                && ((RenderableVertex) o).getVertex().equals(getVertex())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the mouse position. Could be VERTEX_CENTER or
     * VERTEX_BOUNDS.
     */
    public int getMousePosition() {
        return mousePosition;
    }

    /**
     * Returns the position.
     * @return position
     */
    public Point getPosition() {
        // Returns a new point each call: the top-left corner of the square centered on the vertex.
        // Changing it does not move the vertex.
        return new Point(vertex.getPosition().x - vertexSize / 2,
                vertex.getPosition().y - vertexSize / 2);
    }

    /**
     * Returns the vertex.
     * @return vertex
     */
    public VertexInterface getVertex() {
        return vertex;
    }

    /**
     * Returns true if a vertex is inside.
     * <p>
     * The distance to the vertex point is calculated. If this is
     * < vertexSize / 4 the mouse position is set to VERTEX_CENTER and
     * true is returned. If the distance to the vertex is < vertexSize / 2, the
     * mouse position is set to VERTEX_BOUNDS and true is returned.
     * If the mouse is not within one of the two areas, false is returned.
     * @return boolean
     */
    public boolean isPointInside(Point p) {
        Point pos = getPosition();
        // The bounding box is tested first, then the squared distance is compared with squared
        // radii to avoid sqrt. 24*24/16 = 36 gives radius 6, and 24*24/4 = 144 gives radius 12.
        if (pos.x <= p.x && pos.x + vertexSize >= p.x
                && pos.y <= p.y && pos.y + vertexSize >= p.y) {
            int posX = pos.x + vertexSize / 2;
            int posY = pos.y + vertexSize / 2;

            int distance = (posX - p.x) * (posX - p.x) + (posY - p.y) * (posY - p.y);

            if (distance < (vertexSize * vertexSize) / 16) {
                mousePosition = VERTEX_CENTER;
                return true;
            }
            if (distance < (vertexSize * vertexSize) / 4) {
                mousePosition = VERTEX_BOUNDS;
                return true;
            }
        }
        // Square corners outside radius 12 also end here, and mousePosition keeps its previous
        // value.
        return false;
    }
}
