/*
 * Turns mouse gestures on a graph view into edits of a graph model and into view actions such as
 * panning, zooming, context menus and box selection. The constructor registers the controller as
 * mouse and motion listener on the view. mouseMoved tracks the vertex, edge or other renderable
 * under the pointer and records hover flags in the mouseActionState bitmask. mousePressed reads
 * those flags to start dragging a vertex, drawing an edge, panning, zooming or selecting, and
 * mouseDragged and mouseReleased continue and end whichever gesture's bit is set. The mode,
 * changed through setMode, decides which gestures apply and which cursor shows, and menu actions
 * come back through actionPerformed.
 */
package ch.ethz.graphbench.graph;

import ch.ethz.graphbench.graph.gui.AbstractGraphView;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.MacroGraphComponentRenderer;
import ch.ethz.graphbench.graph.gui.RenderableEdge;
import ch.ethz.graphbench.graph.gui.RenderableInterface;
import ch.ethz.graphbench.graph.gui.RenderableVertex;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.event.MouseInputAdapter;

public class GraphControl extends MouseInputAdapter implements ActionListener {

  public static final int ADD_EDGE_MODE = 2;

  public static final int ADD_VERTEX_MODE = 1;

  /**
   * Bits of mouseActionState: 1, 2 and 16 are hover flags that each mouseMoved rewrites, while 4,
   * 8 and 32 mark a gesture that lasts from press to release.
   */
  protected static final int CREATING_EDGE = 8;

  /**
   * Modes 0 to 4 index these arrays and MODE_CURSORS in parallel; entries 0 and 4 have no image
   * and map to the default cursor.
   */
  protected static final String[] CURSOR_IMAGES = { null, "addvertexcursor.gif",
      "addedgecursor.gif", "deletecursor.gif", null };

  public static final int DELETE_MODE = 3;

  protected static final int DRAGGING_VERTEX = 4;

  protected static final int FLOATING_OVER_BOUNDRIES = 2;

  protected static final int FLOATING_OVER_CENTER = 1;

  protected static final int FLOATING_OVER_EDGE = 16;

  protected static final int GENERATING_SELECTION = 32;

  /**
   * Hot spot of each mode cursor, in pixels of the 32x32 image built by createCursor, which
   * already holds the 2-pixel drawing offset; null entries belong to modes that use the default
   * cursor.
   */
  protected static final Point[] HOT_SPOTS = { null,
      new Point((int) 14, (int) 10), new Point((int) 12, (int) 9),
      new Point((int) 12, (int) 9), null };

  /**
   * Built by the first constructor call and then shared by all controllers; indexed by mode.
   */
  protected static Cursor[] MODE_CURSORS = null;

  protected static final int MOUSEIDLE = 0;

  protected static final int MOUSE_ACTION_MASK = 63;

  public static final int NORMAL_MODE = 0;

  public static final int SELECT_VERTEX_MODE = 4;

  /**
   * Hovered renderable that is neither vertex nor edge; set only when it reports that it handled
   * the move.
   */
  protected RenderableInterface activeRenderable;

  protected RenderableEdge activeRenderableEdge;

  protected RenderableVertex activeRenderableVertex;

  /**
   * Temporary edge from the source vertex to dummyVertex; the view renders it, but it is never
   * added to the model.
   */
  protected EdgeInterface creatingEdge;

  /**
   * Anchor of the current gesture: a translated graph point for vertex dragging, edge drawing and
   * selection, but a raw screen point for panning and zooming.
   */
  protected Point currentPoint = null;

  protected VertexInterface dummyVertex;

  protected GraphModelInterface graphModel;

  protected GraphView graphView;

  /**
   * One of the *_MODE constants 0 to 4, also used as index into MODE_CURSORS, so other values make
   * cursor lookups throw.
   */
  protected int mode = 0;

  protected int mouseActionState = MOUSEIDLE;

  /**
   * Vertex taken at press time: the one being dragged or the source of a new edge.
   */
  protected RenderableVertex selectedRenderableVertex;

  protected ArrayList selectedVertices;

  protected Rectangle selection;

  /**
   * Screen point where a middle-button zoom began; it stays fixed while currentPoint follows the
   * drag.
   */
  protected Point staticReferencePoint;

  public GraphControl(GraphModelInterface graphModel,
      AbstractGraphView graphView) {
    // The view must be a GraphView, otherwise this cast throws ClassCastException.
    this.graphView = (GraphView) graphView;
    this.graphModel = graphModel;
    graphView.addMouseListener(this);
    graphView.addMouseMotionListener(this);
    // Only the first construction builds the cursors; later controllers reuse them.
    if (MODE_CURSORS == null) {
      MODE_CURSORS = new Cursor[CURSOR_IMAGES.length];
      for (int i = 0; i < MODE_CURSORS.length; ++i) {
        if (CURSOR_IMAGES[i] == null)
          MODE_CURSORS[i] = Cursor.getDefaultCursor();
        else
          MODE_CURSORS[i] = createCursor(CURSOR_IMAGES[i], HOT_SPOTS[i]);
      }
    }
  }

  /**
   * The action command names a public method of the view's class that takes one Object[]
   * parameter; for command "foo" this calls graphView.foo(new Object[] { source }).
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    String command = e.getActionCommand();
    Object[] args = new Object[1];
    args[0] = source;
    Class[] params = new Class[1];
    params[0] = args.getClass();
    try {
      Method method = graphView.getClass().getMethod(command, params);
      // The argument array is wrapped once more so that invoke passes args as the single parameter
      // instead of spreading it.
      method.invoke(graphView, new Object[] { args });
    } catch (Exception ex) {
      // Any failure, such as an unknown command name, is printed and otherwise ignored.
      ex.printStackTrace();
    }
  }

  protected Cursor createCursor(String imageName, Point hotSpot) {
    BufferedImage cursorImage = new BufferedImage(32, 32,
        BufferedImage.TYPE_4BYTE_ABGR);
    // The icon is drawn 2 pixels in from the corner of a transparent 32x32 image.
    cursorImage.getGraphics().drawImage(getIcon(imageName).getImage(), 2, 2,
        null);
    return Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, hotSpot,
        "");
  }

  protected boolean creatingEdge() {
    return (mouseActionState & CREATING_EDGE) > 0;
  }

  protected boolean doubleClick(MouseEvent e) {
    return e.getClickCount() == 2;
  }

  protected boolean draggingVertex() {
    return (mouseActionState & DRAGGING_VERTEX) > 0;
  }

  protected ImageIcon getIcon(String name) {
    // Icons are loaded through the class loader from the resources/icons folder on the classpath.
    return new ImageIcon(getClass().getClassLoader().getResource(
        "resources/icons/" + name));
  }

  protected boolean inMode(int mode) {
    return mode == this.mode;
  }

  protected boolean leftClick(MouseEvent e) {
    return (e.getModifiers() & MouseEvent.BUTTON1_MASK) > 0;
  }

  protected boolean middleClick(MouseEvent e) {
    return (e.getModifiers() & MouseEvent.BUTTON2_MASK) > 0;
  }

  public void mouseClicked(MouseEvent e) {
    // A click first closes an open context menu, and mouseMoved then rebuilds the hover state that
    // was frozen while the menu was shown.
    if (graphView.isContextMenuShown()) {
      graphView.setContextMenuShown(false);
      mouseMoved(e);
    }
    Point eventPoint = graphView.getTranslatedMousePoint(e.getPoint());
    // Branches are tried in order and only the first match runs; a double left click in
    // NORMAL_MODE over empty space adds a vertex at the nearest valid point.
    if (leftClick(e) && doubleClick(e)
        && graphView.hasModificationRight(1)
        && inMode(NORMAL_MODE) && !overVertex()) {
      eventPoint = graphModel.getValidVertexPoint(eventPoint);
      VertexInterface vertex = graphModel.createVertex(eventPoint);
      graphModel.addVertex(vertex);
    } else if (leftClick(e) && inMode(ADD_VERTEX_MODE)
        && graphView.hasModificationRight(1)) {
      // In ADD_VERTEX_MODE every single left click adds a vertex, with or without a vertex under
      // the pointer.
      eventPoint = graphModel.getValidVertexPoint(eventPoint);
      VertexInterface vertex = graphModel.createVertex(eventPoint);
      graphModel.addVertex(vertex);
    } else if (leftClick(e) && overVertex() && inMode(DELETE_MODE)
        && graphView.hasModificationRight(1)) {
      VertexInterface vertex = (VertexInterface) activeRenderableVertex
          .getComponent();
      graphModel.removeVertex(vertex);
      // The removed vertex was the active one, so the hover state is recomputed right away.
      mouseMoved(e);
    } else if (leftClick(e) && overEdge() && inMode(DELETE_MODE)
        && graphView.hasModificationRight(2)) {
      EdgeInterface edge = (EdgeInterface) activeRenderableEdge.getComponent();
      graphModel.removeEdge(edge);
      mouseMoved(e);
    } else if (leftClick(e) && activeRenderable != null) {
      // A left click that no branch above takes is handed to the hovered renderable, if any.
      activeRenderable.mouseClickEventHandled(e, eventPoint);
    } else if (rightClick(e) && overVertex() && inMode(NORMAL_MODE)
        && graphView.areVerticesEditable()) {
      // Right-click branches run only in NORMAL_MODE, in this order: vertex menu, edge menu, menu
      // of another active renderable, then the view's general menu.
      graphView.showVertexContextMenu(activeRenderableVertex, e, this);
      graphView.setContextMenuShown(true);
    } else if (rightClick(e) && overEdge() && inMode(NORMAL_MODE)
        && graphView.areEdgesEditable()) {
      graphView.showEdgeContextMenu(activeRenderableEdge, e, this);
      graphView.setContextMenuShown(true);
    } else if (rightClick(e) && activeRenderable != null
        && activeRenderable.hasContextMenu() && inMode(NORMAL_MODE)) {
      activeRenderable.showContextMenu(e, eventPoint, this);
      graphView.repaint();
    } else if (rightClick(e) && inMode(NORMAL_MODE)) {
      graphView.showContextMenu(e, this);
    }
  }

  public void mouseDragged(MouseEvent e) {
    // The gesture bits chosen in mousePressed take priority; plain panning, zooming and selection
    // apply only when none is set and no renderable takes the drag.
    Point eventPoint = graphView.getTranslatedMousePoint(e.getPoint());
    if (draggingVertex()) {
      // The dragged vertex follows the pointer, snapped to a valid vertex point.
      currentPoint = graphModel.getValidVertexPoint(eventPoint);
      ((VertexInterface) selectedRenderableVertex.getComponent())
          .setPosition(currentPoint);
    } else if (creatingEdge()) {
      dummyVertex.setPosition(eventPoint);
      // Updating hover during the drag lets mouseReleased find the vertex under the pointer as
      // target.
      mouseMoved(e);
      graphView.repaint();
      currentPoint = eventPoint;
    } else if (activeRenderable != null
        && activeRenderable.mouseDraggedEventHandled(e, eventPoint)) {
      graphView.repaint();
    } else if (leftClick(e) && !draggingVertex() && inMode(NORMAL_MODE)) {
      // The offset changes by the step between the last and the current screen point, and the
      // anchor then moves along, so each drag event pans by one increment.
      graphView.setOffset(e.getPoint(), currentPoint);
      currentPoint = e.getPoint();
    } else if (middleClick(e) && !draggingVertex() && inMode(NORMAL_MODE)) {
      // Zooming uses the step since the last event and the fixed point where the middle button was
      // pressed.
      graphView.setZoom(e.getPoint(), currentPoint, staticReferencePoint);
      currentPoint = e.getPoint();
    } else if (rightClick(e) && selecting()) {
      int x;
      int width;
      // The rectangle is normalized for any drag direction: anchor (50,40) and pointer (20,60)
      // give x 20, width 30, y 40, height 20.
      if (currentPoint.x < eventPoint.x) {
        x = currentPoint.x;
        width = eventPoint.x - currentPoint.x;
      } else {
        x = eventPoint.x;
        width = currentPoint.x - eventPoint.x;
      }
      int y;
      int height;
      if (currentPoint.y < eventPoint.y) {
        y = currentPoint.y;
        height = eventPoint.y - currentPoint.y;
      } else {
        y = eventPoint.y;
        height = currentPoint.y - eventPoint.y;
      }
      // currentPoint is not updated here, so the selection stays anchored at the press point.
      selection.setBounds(x, y, width, height);
      graphView.repaint();
    }
  }

  public void mouseMoved(MouseEvent e) {
    // Tracks which vertex, edge or other renderable lies under the mouse,
    // activating it and deactivating the previously active one.
    Point eventPoint = graphView.getTranslatedMousePoint(e.getPoint());
    // Hover state is frozen while a vertex is dragged, while a context menu is open and in
    // ADD_VERTEX_MODE.
    if (draggingVertex() || graphView.isContextMenuShown()
        || inMode(ADD_VERTEX_MODE))
      return;
    // 44 is 4 + 8 + 32: the gesture bits survive and the hover bits 1, 2 and 16 are cleared before
    // being set again below.
    mouseActionState &= 44;
    RenderableInterface currentActive = graphView
        .getRenderableByPositon(eventPoint);
    boolean resetActiveVertex = true;
    boolean resetActiveEdge = true;
    boolean resetActiveInterface = true;
    boolean setActiveVertex = false;
    boolean setActiveEdge = false;
    boolean setActiveInterface = false;
    if (currentActive != null) {
      if (currentActive.getComponent() instanceof VertexInterface) {
        // A new vertex under the pointer deactivates the old one and is activated further down.
        if (currentActive != activeRenderableVertex) {
          if (activeRenderableVertex != null) {
            graphView.resetActiveRenderableVertex();
            activeRenderableVertex.isActive(false);
          }
          setActiveVertex = true;
        }
        if (!setActiveVertex) {
          // The same vertex stays hovered, so it is just registered with the view again.
          graphView.setActiveRenderableVertex(activeRenderableVertex);
        }
        resetActiveVertex = false;
        if (inMode(NORMAL_MODE) || inMode(DELETE_MODE)) {
          // Adding is safe only because the hover bits were cleared above; the view's status
          // decides whether the pointer counts as over the center or over the border.
          mouseActionState += graphView.getActiveVertexStatus();
        } else if (inMode(ADD_EDGE_MODE)) {
          // In ADD_EDGE_MODE any hovered vertex counts as border, so a press there starts an edge.
          mouseActionState += FLOATING_OVER_BOUNDRIES;
        }
      } else if (currentActive.getComponent() instanceof EdgeInterface) {
        // Edges are not activated while an edge is being drawn or in ADD_EDGE_MODE.
        if (!creatingEdge() && !inMode(ADD_EDGE_MODE)) {
          if (currentActive != activeRenderableEdge) {
            if (activeRenderableEdge != null) {
              graphView.resetActiveRenderableEdge();
              activeRenderableEdge.isActive(false);
            }
            setActiveEdge = true;
          }
          if (!setActiveEdge) {
            graphView.setActiveRenderableEdge(activeRenderableEdge);
          }
          resetActiveEdge = false;
          mouseActionState += FLOATING_OVER_EDGE;
        }
      } else {
        // Other renderables become active only when they report that they handled the move.
        if (currentActive.mouseMovedEventHandled(e, eventPoint)) {
          if (currentActive != activeRenderable) {
            if (activeRenderable != null) {
              graphView.resetActiveRenderableInterface();
              activeRenderable.isActive(false);
            }
            setActiveInterface = true;
          }
          resetActiveInterface = false;
        }
      }
    }
    // Each kind that is no longer hovered is deactivated and cleared.
    if (resetActiveVertex && activeRenderableVertex != null) {
      graphView.resetActiveRenderableVertex();
      activeRenderableVertex.isActive(false);
      activeRenderableVertex = null;
    }
    if (resetActiveEdge && activeRenderableEdge != null) {
      graphView.resetActiveRenderableEdge();
      activeRenderableEdge.isActive(false);
      activeRenderableEdge = null;
    }
    if (resetActiveInterface && activeRenderable != null) {
      graphView.resetActiveRenderableInterface();
      activeRenderable.isActive(false);
      activeRenderable = null;
    }
    // At most one new renderable is activated, because the pointer hovers at most one.
    if (setActiveVertex) {
      currentActive.isActive(true);
      activeRenderableVertex = (RenderableVertex) currentActive;
      graphView.setActiveRenderableVertex(activeRenderableVertex);
    } else if (setActiveEdge) {
      currentActive.isActive(true);
      activeRenderableEdge = (RenderableEdge) currentActive;
      graphView.setActiveRenderableEdge(activeRenderableEdge);
    } else if (setActiveInterface) {
      currentActive.isActive(true);
      activeRenderable = currentActive;
      graphView.setActiveRenderableInterface(currentActive);
    }
    // In ADD_EDGE_MODE an edge stays in progress after a release over its source vertex, so the
    // loose end follows the pointer with no button held until the next release over another
    // vertex.
    if (creatingEdge() && inMode(ADD_EDGE_MODE)) {
      dummyVertex.setPosition(eventPoint);
      graphView.repaint();
      currentPoint = eventPoint;
    }
  }

  public void mousePressed(MouseEvent e) {
    Point eventPoint = graphView.getTranslatedMousePoint(e.getPoint());
    // The first matching branch wins: dragging from a vertex center beats drawing an edge from its
    // border.
    if (overCenter() && graphView.hasModificationRight(4)
        && inMode(NORMAL_MODE)) {
      mouseActionState += DRAGGING_VERTEX;
      selectedRenderableVertex = activeRenderableVertex;
    } else if (graphView.hasModificationRight(2)
        && !creatingEdge()
        && ((overBorder() && inMode(NORMAL_MODE)) || (overVertex() && inMode(ADD_EDGE_MODE)))) {
      // Edge drawing can only start when no edge is already in progress.
      mouseActionState += CREATING_EDGE;
      selectedRenderableVertex = activeRenderableVertex;
      VertexInterface from = (VertexInterface) selectedRenderableVertex
          .getComponent();
      // The dummy vertex is not added to the model; it only gives the temporary edge a movable
      // end.
      dummyVertex = graphModel.createVertex(eventPoint);
      creatingEdge = graphModel.createEdge(from, dummyVertex);
      graphView.addRenderableObject(creatingEdge);
    } else if (activeRenderable != null
        && activeRenderable.mousePressedEventHandled(e, eventPoint)) {
      // handled by the active renderable itself
    } else if (leftClick(e)) {
      // Raw screen point, because panning works in screen coordinates.
      currentPoint = e.getPoint();
    } else if (middleClick(e) && inMode(NORMAL_MODE)) {
      graphView.setCursor(8);
      currentPoint = e.getPoint();
      // Both points start at the press position; only currentPoint moves while dragging.
      staticReferencePoint = e.getPoint();
    } else if (rightClick(e) && inMode(NORMAL_MODE)) {
      // A zero-sized rectangle at the translated press point is registered with the view and grows
      // in mouseDragged.
      currentPoint = eventPoint;
      selection = new Rectangle(currentPoint.x, currentPoint.y, (int) 0,
          (int) 0);
      selectedVertices = new ArrayList();
      graphView.addRenderableObject(selection, currentPoint, new Dimension(
          (int) 0, (int) 0), null, 0);
      mouseActionState += GENERATING_SELECTION;
    }
  }

  public void mouseReleased(MouseEvent e) {
    Point eventPoint = graphView.getTranslatedMousePoint(e.getPoint());
    if (creatingEdge()) {
      // Released over a vertex other than the source: an edge is added only if that vertex is not
      // null, and the temporary edge is removed either way.
      if (activeRenderableVertex != selectedRenderableVertex) {
        if (activeRenderableVertex != null) {
          VertexInterface from = (VertexInterface) selectedRenderableVertex
              .getComponent();
          VertexInterface to = (VertexInterface) activeRenderableVertex
              .getComponent();
          EdgeInterface edge = graphModel.createEdge(from, to);
          graphModel.addEdge(edge);
        }
        graphView.removeRenderableObject(graphView
            .getRenderableForObject(creatingEdge));
        creatingEdge = null;
        mouseActionState -= CREATING_EDGE;
      } else if (inMode(NORMAL_MODE)) {
        // In NORMAL_MODE a release over the source vertex cancels the edge.
        graphView.removeRenderableObject(graphView
            .getRenderableForObject(creatingEdge));
        creatingEdge = null;
        mouseActionState -= CREATING_EDGE;
      }
    } else if (draggingVertex()) {
      // Ending a drag restores the mode's cursor.
      mouseActionState -= DRAGGING_VERTEX;
      selectedRenderableVertex = null;
      graphView.setCursor(MODE_CURSORS[mode]);
    } else if (activeRenderable != null
        && activeRenderable.mouseReleasedEventHandled(e, eventPoint)) {
      // handled by the active renderable itself
    } else if (selecting()) {
      mouseActionState -= GENERATING_SELECTION;
      graphView.removeRenderableObject(graphView
          .getRenderableForObject(selection));
      // The finished rectangle is passed to the view to group vertices using the shared macro
      // renderer.
      graphView.groupRenderableVertices(selection, MacroGraphComponentRenderer
          .getInstance(null));
      selection = null;
    } else {
      selectedRenderableVertex = null;
      graphView.setCursor(MODE_CURSORS[mode]);
    }
    // Every release repaints, whichever branch ran.
    graphView.repaint();
  }

  protected boolean overBorder() {
    return (mouseActionState & FLOATING_OVER_BOUNDRIES) > 0;
  }

  protected boolean overCenter() {
    return (mouseActionState & FLOATING_OVER_CENTER) > 0;
  }

  protected boolean overEdge() {
    return (mouseActionState & FLOATING_OVER_EDGE) > 0;
  }

  protected boolean overVertex() {
    // Since + binds tighter than &, the mask is 1 + 2 = 3, so this is true when the pointer is
    // over a vertex center or its border.
    return (mouseActionState & FLOATING_OVER_CENTER + FLOATING_OVER_BOUNDRIES) > 0;
  }

  protected boolean rightClick(MouseEvent e) {
    return (e.getModifiers() & MouseEvent.BUTTON3_MASK) > 0;
  }

  protected boolean selecting() {
    return (mouseActionState & GENERATING_SELECTION) > 0;
  }

  public void setMode(int newMode) {
    // The cursor changes only when the mode really changes, but an edge in progress is always
    // discarded and active highlights are always reset.
    if (mode != newMode) {
      mode = newMode;
      graphView.setCursor(MODE_CURSORS[mode]);
    }
    if (creatingEdge()) {
      mouseActionState -= CREATING_EDGE;
      graphView.removeRenderableObject(graphView
          .getRenderableForObject(creatingEdge));
      creatingEdge = null;
    }
    graphView.resetActiveRenderableEdge();
    graphView.resetActiveRenderableVertex();
  }

}
