/*
 * Paints a lightweight drag-and-drop overlay over the components inside this panel, with no system
 * data transfer involved. Mouse listeners on LightweightDragDrop children record a press. They
 * turn it into a drag once the pointer has moved far enough, and on release they hand the dragged
 * object to the LightweightDragDrop component under the pointer. All positions are converted into
 * this panel's coordinates. Both listeners and the painting code share the drag state held in
 * package-private fields. A press must come first, and the release clears that state and repaints.
 */
package ch.quadetia.util.gui.dndpanel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DndPanel extends JPanel {

  /**
   * Compared with the squared pointer distance, so the threshold is 3 pixels.
   */
  private static final int MIN_DRAG_DISTANCE = 9;
  private static final AlphaComposite DND_LINE_ALPHA =
    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);
  private static final BasicStroke DND_LINE_STROKE =
    new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);

  private static final AlphaComposite DND_IMAGE_ALPHA =
    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);

  /**
   * Translucent green and red line colours that colorDND switches between.
   */
  static final Color DND_SUPPORTED = new Color(0, 255, 0, 125);
  static final Color DND_NOT_SUPPORTED = new Color(255, 0, 0, 125);

  private static final boolean ANTIALIASING = true;

  private static final boolean PAINT_DRAG_LINE = true;
  private static final boolean PAINT_DRAG_IMAGE = true;
  private MouseListener mouseListener =
  new MouseAdapter() {
    public void mousePressed(MouseEvent e) {
      dragAborted = false;
      if (SwingUtilities.isLeftMouseButton(e)) {
        Component c = findDragDropComponent((Component) e.getSource());
        if (c != null) {
          mousePressedX = e.getX();
          mousePressedY = e.getY();
          // Offset of the drag-drop component inside this panel, taken from the difference of
          // screen positions; adding it to event coordinates gives panel coordinates.
          dndSourceX = c.getLocationOnScreen().x
            - getLocationOnScreen().x;
          dndSourceY = c.getLocationOnScreen().y
            - getLocationOnScreen().y;
          LightweightDragDrop ldd = (LightweightDragDrop) c;
          // A null result means the component refuses to start a drag here, and no drag state is
          // set.
          dndObject = ldd.acceptsDrag(e);
          if (dndObject != null) {
            // Both ends start at the press point, so the line has zero length until the first drag
            // event.
            pointSrc = new Point(dndSourceX + mousePressedX, dndSourceY
                + mousePressedY);
            pointDst = new Point(dndSourceX + mousePressedX, dndSourceY
                + mousePressedY);
            dndSource = (Component) e.getSource();
            lwdndSource = ldd;
            // Whenever acceptsDrag returned an object, this must return an image, since its size
            // is read at once.
            dndDragImage = ldd.getDragImage(dndObject);
            dndDragImageWidth = dndDragImage.getWidth();
            dndDragImageHeight = dndDragImage.getHeight();
            colorDND = DND_SUPPORTED;
            dragAborted = false;
          }
        }
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (dndSource != null) {
        boolean successful = false;
        // A press that never passed the drag threshold, or an aborted drag, skips the drop but is
        // still reported to the source below.
        if (!dragAborted && dragging) {
          pointDst.x = dndSourceX + e.getX();
          pointDst.y = dndSourceY + e.getY();
          Component c = findComponentAt(dndSourceX + e.getX(),
              dndSourceY + e.getY());
          c = findDragDropComponent(c);
          if (c != null) {
            int dndDestX = c.getLocationOnScreen().x
              - getLocationOnScreen().x;
            int dndDestY = c.getLocationOnScreen().y
              - getLocationOnScreen().y;
            // Rebuilds the event in the target's coordinates: a pointer at panel (150, 80) over a
            // target at (100, 50) arrives as (50, 30).
            MouseEvent me = new MouseEvent(dndSource, e.getID(),
              e.getWhen(), e.getModifiers(), pointDst.x - dndDestX,
                pointDst.y - dndDestY, e.getClickCount(),
                e.isPopupTrigger());
            LightweightDragDrop ldd = (LightweightDragDrop) c;
            if (ldd.acceptsDrop(me, dndObject)) {
              ldd.dropTransferObject(me, dndObject);
              successful = true;
            }
          }
        }
        // The source is told each time a press it accepted ends; successful is true only if a
        // target accepted and received the drop.
        lwdndSource.draggingFinished(e, dndObject, successful);
        lwdndSource = null;
        pointSrc = null;
        pointDst = null;
        dndSource = null;
        dndObject = null;
        dndDragImage = null;
        dragging = false;
        repaint();
      }
    }
  };
  int dndDragImageHeight;
  int dndDragImageWidth;

  /**
   * Callable during a drag: the line turns red, targets are no longer queried, and the release
   * skips the drop. The flag is cleared on the next press.
   */
  public void abortDragging() {
    colorDND = DND_NOT_SUPPORTED;
    dragAborted = true;
    repaint();
  }

  public void addThisMouseInputListener(Component component) {
    component.addMouseListener(mouseListener);
    component.addMouseMotionListener(mouseMotionListener);
  }

  public void addThisMouseInputListenerToChildren(Container container) {
    initializeDndPanel(container);
  }

  public void addThisMouseInputListenerToChildren() {
    initializeDndPanel(this);
  }

  /**
   * Renders the component at its current size into an image with an alpha channel, usable as a
   * drag image.
   */
  public static BufferedImage createBufferedImage(JComponent component) {
  int width = component.getWidth();
  int height = component.getHeight();
  BufferedImage myImage=
    new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
	Graphics2D g2 = (Graphics2D) myImage.getGraphics();
	g2.setClip(0, 0, width, height);
  component.paint(g2);
  g2.dispose();
  return myImage;
}

  /**
   * Walks up the parent chain and returns the component itself if it is a DndPanel, else the
   * nearest enclosing one, or null.
   */
  public static DndPanel findDndPanel(Component comp) {
  	while ((comp != null) && !(comp instanceof DndPanel)) {
  		comp = comp.getParent();
  	}
  	return (DndPanel) comp;
  }

  /**
   * Returns the nearest LightweightDragDrop at or above comp but stops at a DndPanel, so the
   * search never leaves the panel; null input or no match yields null.
   */
  final Component findDragDropComponent(Component comp) {
    while ((comp != null) && !(comp instanceof LightweightDragDrop)
      && !(comp instanceof DndPanel)) {
      comp = comp.getParent();
    }
    if (comp instanceof LightweightDragDrop) {
      return comp;
    }
    return null;
  }

  /**
   * Registers on every LightweightDragDrop descendant at any depth, but not on the container
   * passed in; drag-drop components are searched for children too.
   */
  private void initializeDndPanel(Container container) {
    Component[] c = container.getComponents();
    for (int i = 0; i < c.length; i++) {
      if (c[i] instanceof LightweightDragDrop) {
        addThisMouseInputListener(c[i]);
      }
      if (c[i] instanceof Container) {
        initializeDndPanel((Container) c[i]);
      }
    }
  }

  /**
   * Children are painted first so the drag line and image appear above them.
   */
  public void paint(Graphics g) {
    super.paint(g);
    paintDragLine((Graphics2D) g);
    paintDragImage((Graphics2D) g);
  }

  private void paintDragImage(Graphics2D g) {
    if (PAINT_DRAG_IMAGE && dragging) {
      g.setComposite(DND_IMAGE_ALPHA);
      // The image is centred on the pointer: a 40 by 20 image at (100, 100) is drawn from (80,
      // 90).
      g.drawImage(dndDragImage, pointDst.x - dndDragImageWidth / 2,
        pointDst.y - dndDragImageHeight / 2, null);
      paintDragLine(g);
    }
  }

  /**
   * Draws a translucent, round-capped line in colorDND from the press point to the current
   * pointer.
   */
  private void paintDragLine(Graphics2D g) {
    if (PAINT_DRAG_LINE && dragging) {
      if (ANTIALIASING) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      }
      dndLine.setLine(pointSrc.getX(), pointSrc.getY(), pointDst.getX(),
        pointDst.getY());
      // Paint mode replaces any XOR mode left on the Graphics.
      g.setPaintMode();
      g.setStroke(DND_LINE_STROKE);
      g.setPaint(colorDND);
      g.setComposite(DND_LINE_ALPHA);
      g.draw(dndLine);
      // Turns antialiasing back off after the line is drawn.
      if (ANTIALIASING) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_OFF);
      }
    }
  }

  /**
   * Clears only the source and the dragging flag, so a later release ends no drag.
   */
  public void removeThisMouseInputListener(Component component) {
    component.removeMouseListener(mouseListener);
    component.removeMouseMotionListener(mouseMotionListener);
    dndSource = null;
    dragging = false;
    repaint();
  }

  /**
   * Green while the target under the pointer accepts the object; red otherwise or after
   * abortDragging.
   */
  Color colorDND;
  BufferedImage dndDragImage;
  Object dndObject;
  int dndSourceX;
  int dndSourceY;
  Component dndSource;
  boolean dragAborted;
  boolean dragging;

  LightweightDragDrop lwdndSource;
  int mousePressedX;
  int mousePressedY;

  /**
   * Press point and current pointer in panel coordinates; both are null when no press is active.
   */
  Point pointSrc;

  Point pointDst;

  private MouseMotionListener mouseMotionListener =
  new MouseMotionAdapter() {
    public void mouseDragged(MouseEvent e) {
      if (dndSource != null) {
        int x = e.getX();
        int y = e.getY();
        if (!dragging) {
          // Squared distance: from a press at (10, 10), a drag to (12, 12) gives 8 and waits,
          // while (13, 10) gives 9 and starts the drag.
          int d = (mousePressedX - x) * (mousePressedX - x) + (mousePressedY - y)
            * (mousePressedY - y);
          if (d >= MIN_DRAG_DISTANCE) {
            dragging = true;
          }
        }
        if (dragging) {
          pointDst.x = dndSourceX + x;
          pointDst.y = dndSourceY + y;
          // Reset to red on each move and set green only if a target under the pointer accepts, so
          // empty space shows red.
          colorDND = DND_NOT_SUPPORTED;
          if (!dragAborted) {
            // findComponentAt returns null outside all children, and findDragDropComponent passes
            // null through.
            Component c = findComponentAt(dndSourceX + x, dndSourceY + y);
            c = findDragDropComponent(c);
            if (c != null) {
              int dndDestX = c.getLocationOnScreen().x - getLocationOnScreen().x;
              int dndDestY = c.getLocationOnScreen().y - getLocationOnScreen().y;
              MouseEvent me =
                new MouseEvent(dndSource, e.getID(), e.getWhen(), e.getModifiers(),
                  dndSourceX + x - dndDestX, dndSourceY + y - dndDestY,
                  e.getClickCount(), e.isPopupTrigger());
              LightweightDragDrop ldd = (LightweightDragDrop) c;
              if (ldd.acceptsDrop(me, dndObject)) {
                colorDND = DND_SUPPORTED;
              }
            }
          }
          repaint();
        }
      }
    }
  };
  /**
   * Reused for every paint; setLine overwrites both endpoints.
   */
  private Line2D dndLine = new Line2D.Float();

  public DndPanel() {
    super();
  }
}
