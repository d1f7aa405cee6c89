package ch.quadetia.util.gui.dndpanel;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Contract for components taking part in a DndPanel drag. All calls come from the panel's mouse
 * listeners.
 */
public interface LightweightDragDrop {

  /**
   * Return the object, which is dragged on startDrag of the mouse.
   */
  public Object acceptsDrag(MouseEvent startDrag);

  /**
   * Called on every drag move to choose the line colour, and again on release before
   * dropTransferObject.
   */
  public boolean acceptsDrop(MouseEvent mouseMove, Object o);

  public void draggingFinished(MouseEvent sourceMouseInfo, Object o,
    boolean successful);

  public void dropTransferObject(MouseEvent mouseinfo, Object o);

  public BufferedImage getDragImage(Object dndObject);
}
