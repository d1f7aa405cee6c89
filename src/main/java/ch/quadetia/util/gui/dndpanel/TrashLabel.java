/*
 * Label acting as a drop-only target: acceptsDrag returns null, so no drag starts from it. It
 * accepts any TrashableInterface object, and its drop and completion callbacks do nothing.
 */
package ch.quadetia.util.gui.dndpanel;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

/**
 * Demo-Class of a Lightweight Component Drag'n'Drop with the DndPanel.
 */
public class TrashLabel
  extends JLabel
  implements LightweightDragDrop {

  public Object acceptsDrag(MouseEvent mousePressed) {
    return null;
  }

  public boolean acceptsDrop(MouseEvent mouseMoved, Object o) {
    return o instanceof TrashableInterface;
  }

  public void draggingFinished(MouseEvent source, Object o, boolean ok) {
  }

  public void dropTransferObject(MouseEvent mouseinfo, Object o) {
  }

  public BufferedImage getDragImage(Object dndObject) {
    return null;
  }
}
