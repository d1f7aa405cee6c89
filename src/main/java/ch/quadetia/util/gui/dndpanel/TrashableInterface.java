package ch.quadetia.util.gui.dndpanel;

/**
 * Marker for objects that may be dropped on a TrashLabel.
 */
public interface TrashableInterface {
}
