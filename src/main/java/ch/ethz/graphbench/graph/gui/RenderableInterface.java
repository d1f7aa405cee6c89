package ch.ethz.graphbench.graph.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * An Renderable Object provides necessary access to the renderer that draws it and indicates a
 * drawing order level.
 * 
 * The renderable object provides for every possible event a handler. If it has dealt successfully
 * with the event, the _EventHandled method returns true, otherwise false.
 */

public interface RenderableInterface {
	public void addContextMenuListener(ActionListener contextMenuListener);
	/**
	 * MacroGraphComponentRenderer uses this object as the key to look up a child's zoom.
	 */
	public Object getComponent();
	public Dimension getDimension();

	/**
	 * @return the drawing level of that object. bigger levels are drawn over smaller ones
	 */
	public int getLevel();

	public Point getPosition();
	public Object getProperty(Object key);

	/**
	 * @return Getter for the object that is responsible for drawing this component
	 */
	public ComponentRendererInterface getRenderer();

	public boolean hasContextMenu();
	/**
	 * Setter form. The no-argument form is the getter.
	 */
	public void isActive(boolean active);
	public boolean isActive();
	public void isGrouped(boolean grouped);
	public boolean isGrouped();

	/**
	 * Determine whether the mouse click is in the object's dimension. On this information, the
	 * dispatcher dispatches it to the right object.
	 * 
	 * @param p
	 *            The mouse clicks
	 *            position
	 * @return true if the
	 *         mouse point is in the dimension
	 */
	public boolean isPointInside(Point p);
	/**
	 * Each handler returns true if it consumed the event, false to let it pass on.
	 */
	public boolean mouseClickEventHandled(final MouseEvent event, final Point pointInComponent);
	public boolean mouseDraggedEventHandled(final MouseEvent event, Point pointInComponent);
	public boolean mouseMovedEventHandled(MouseEvent event, Point pointInComponent);
	public boolean mousePressedEventHandled(final MouseEvent event, Point pointInComponent);
	public boolean mouseReleasedEventHandled(MouseEvent event, Point pointInComponent);
	/**
	 * MacroGraphComponentRenderer sets temporary values here while drawing and passes null
	 * afterwards to clear them.
	 */
	public void setDimension(Dimension dim);
	public void setPosition(Point pos);
	public void setProperty(Object key, Object value);

	/**
	 * Setter for the object that is responsible for drawing this component
	 * 
	 * @param renderer
	 *            The Renderer for this object
	 */
	public void setRenderer(ComponentRendererInterface renderer);

	public void showContextMenu(MouseEvent originalEvent, Point pointInComponent, ActionListener menuListener);
}
