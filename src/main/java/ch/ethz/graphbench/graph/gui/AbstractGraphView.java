/*
 * Base Swing component for a graph view that listens to a graph model and stores what the user may
 * change as a bit mask of rights. Each right is a distinct power of two, so masks are built by
 * adding them and tested with a bitwise AND in hasModificationRight. That test also answers false
 * while the view is disabled. Subclasses supply the model, the renderers, the layout reset and the
 * context menus; this class keeps the shared vertex size and swaps the cursor while the view is
 * disabled.
 */
package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 *  Diese Klasse definiert die grundlegenden Methoden einer
 *  Graphensicht.
 */
public abstract class AbstractGraphView
        extends JComponent
        implements GraphModelListener {

    /**
     * Flags 1 to 32 share no bits, so their sums equal bitwise ORs: EDIT_GRAPH_MODEL_RIGHT is
     * 1+2+32 = 35 and ALL_RIGHTS_MASK is 63.
     */
    public static final int ADD_REMOVE_VERTICES_RIGHT = 1;
    public static final int ADD_REMOVE_EDGES_RIGHT    = 2;
    public static final int MOVE_VERTICES_RIGHT       = 4;
    public static final int EDIT_VERTEX_PROPERTIES_RIGHT = 8;
    public static final int EDIT_EDGE_PROPERTIES_RIGHT   = 16;
    public static final int COPY_PAST_RIGHT              = 32;
    public static final int EDIT_GRAPH_MODEL_RIGHT       = ADD_REMOVE_VERTICES_RIGHT
            + ADD_REMOVE_EDGES_RIGHT
            + COPY_PAST_RIGHT;
    public static final int ALL_RIGHTS_MASK = ADD_REMOVE_VERTICES_RIGHT
            + ADD_REMOVE_EDGES_RIGHT
            + MOVE_VERTICES_RIGHT
            + EDIT_VERTEX_PROPERTIES_RIGHT
            + EDIT_EDGE_PROPERTIES_RIGHT
            + COPY_PAST_RIGHT;



    /**
     * Cursor saved when the view is disabled and put back when it is re-enabled; it is null until
     * the first disable.
     */
    protected Cursor                   currentCursor;
    protected ComponentRendererInterface defaultRenderer;
    protected boolean                  hasEdgeMenu;
    protected boolean                  hasVertexMenu;
    protected boolean                  isEnabled;
    protected boolean                  areEdgesEditable;
    protected boolean                  areVerticesEditable;
    protected int                      modificationRights;
    protected Dimension                vertexDimension;
    /**
     * Width and height of a vertex in pixels; setVertexSize keeps vertexDimension equal to it.
     */
    protected int                      vertexSize = 24;

    public AbstractGraphView() {
        vertexDimension = new Dimension(vertexSize, vertexSize);
        hasEdgeMenu = true;
        hasVertexMenu = true;
        isEnabled = true;
        areEdgesEditable = true;
        areVerticesEditable = true;
        // A new view is enabled and has every right.
        modificationRights = ALL_RIGHTS_MASK;
    }

    /**
     * True if either adding and removing edges or editing edge properties is allowed, not only
     * when both are: rights of 2 alone match the mask 2+16 = 18.
     */
    public boolean areEdgesEditable() {
        return hasModificationRight(ADD_REMOVE_EDGES_RIGHT + EDIT_EDGE_PROPERTIES_RIGHT);
    }

    public boolean areVerticesEditable() {
        return hasModificationRight(ADD_REMOVE_VERTICES_RIGHT + EDIT_VERTEX_PROPERTIES_RIGHT);
    }

    protected abstract ComponentRendererInterface getDefaultRenderer();

    public int getModificationRights() {
        return this.modificationRights;
    }

    public Dimension getVertexDimension() {
        return vertexDimension;
    }

    public int getVertexSize() {
        return vertexSize;
    }

    /**
     * Any overlap counts, because the test asks whether some bit of rightMask is set; the result
     * is false while the view is disabled, whatever the rights are.
     */
    public boolean hasModificationRight(int rightMask) {
        return (isEnabled && (modificationRights & rightMask) > 0);
    }

    public abstract void resetGraphLayout();

    protected abstract void setActiveEdgeRenderer(ComponentRendererInterface renderer);

    protected abstract void setActiveVertexRenderer(ComponentRendererInterface renderer);

    public void setDefaultRenderer(ComponentRendererInterface defaultRenderer) {
        this.defaultRenderer = defaultRenderer;
    }

    /**
     * Disabling shows the wait cursor. The current cursor is saved only on a change from enabled
     * to disabled, so a second disable does not overwrite it with the wait cursor. Enabling before
     * any disable sets a null cursor, which makes the component use its parent's cursor.
     */
    public void setEnabled(boolean flag) {
        boolean wasEnabled = isEnabled;
        isEnabled = flag;
        if (isEnabled) {
            setCursor(currentCursor);
        } else {
            if (wasEnabled) {
                currentCursor = getCursor();
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

    }

    public abstract void setGraphModel(GraphModelInterface model);

    public void setModificationRights(int rightsMask) {
        this.modificationRights = rightsMask;
    }

    /**
     * A new Dimension is created rather than changing the old one, so a Dimension returned earlier
     * by getVertexDimension keeps the old size.
     */
    public void setVertexSize(int vertexSize) {
        this.vertexSize = vertexSize;
        this.vertexDimension = new Dimension(vertexSize, vertexSize);
    }

    public abstract void showContextMenu(MouseEvent me, ActionListener listener);

    public abstract void showEdgeContextMenu(RenderableObject object, MouseEvent me, ActionListener listener);

    public abstract void showVertexContextMenu(RenderableObject object, MouseEvent me, ActionListener listener);
}
