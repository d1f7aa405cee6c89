package ch.ethz.graphbench.graph.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A RenderableObject is responsible for the graphical dipslay of an object as well as
 * receiving the mouse events that are i<code>nside</code> the <code>Rectangle</code>
 * represented by the <code>position</code> and the <code>dimension</code> of this <code>RenderableObject</code>,
 * dermined in the <code>isPointInside()</code> method.<br>
 * A <code>RenderableObject</code> contains a set of properties for dependent decision on the <code>RenderableObject</code>
 * by the algorithms. It is also responsible for the provisioning of a <code>ContextMenu</code>.
 * The <code>ActionCommand</code> is fired for every <code>JMenuItem</code>.
 */
public class RenderableObject implements RenderableInterface {

	/**
	 * The default level of a <code>RenderableObject</code>.
	 */
	protected static int DEFAULT_LEVEL = 5;

	/**
	 * The component represented by this <code>RenderableObject</code>.
	 */
	protected Object component;

	/**
	 * ActionListeners attached to every context menu item, kept without duplicates.
	 */
	protected ArrayList contextMenuListener;

	/**
	 * The dimension of this object.
	 */
	protected Dimension dimension;

	/**
	 * Replaced by any constructor or setter that receives a renderer.
	 */
	protected ComponentRendererInterface defaultRenderer = DefaultComponentRenderer.getInstance(null);

	/**
	 * true if this object is marked as active.
	 */
	protected boolean isActive = false;

	/**
	 * Only stored here. Nothing in this class reads it.
	 */
	protected boolean isGrouped = false;

	/**
	 * The level of this <code>RenderableObject</code> to determine which level of detail will
	 * be rendered.
	 */
	protected int level;

	/**
	 * The renderer of this object.
	 */
	protected ComponentRendererInterface renderer;

	/**
	 * The position of this object.
	 */
	protected Point position;

	/**
	 * Map of properties.
	 */
	protected Hashtable properties;


	/**
	 * Constructs a new RenderableObject with a given level and a default renderer.
	 * 
	 * @param component the component represented by this <code>RenderableObject</code>.
	 * @param position the position of this object.
	 * @param dimension the dimension of this object.
	 * @param defaultRenderer the default renderer of this object.
	 * @param level the level of this <code>RenderableObject</code> to determine which level of detail will
	 * be rendered.
	 */
	public RenderableObject(Object component, Point position,
			Dimension dimension, ComponentRendererInterface defaultRenderer,
			int level) {
		this(component, position, dimension, defaultRenderer);
		this.level = level;
	}

	/**
	 * Constructs a new RenderableObject with a default renderer.
	 * 
	 * @param component the component represented by this <code>RenderableObject</code>.
	 * @param position the position of this object.
	 * @param dimension the dimension of this object.
	 * @param defaultRenderer the default renderer of this object.
	 */
	public RenderableObject(Object component, Point position,
			Dimension dimension, ComponentRendererInterface defaultRenderer) {
		this(component, position, dimension);
		this.defaultRenderer = defaultRenderer;
	}

	/**
	 * Constructs a new RenderableObject.
	 * 
	 * @param component the component represented by this <code>RenderableObject</code>.
	 * @param position the position of this object.
	 * @param dimension the dimension of this object.
	 */
	public RenderableObject(Object component, Point position,
			Dimension dimension) {
		this.component = component;
		properties = new Hashtable();
		contextMenuListener = new ArrayList();
		// DEFAULT_LEVEL is static and not final, so a change only affects objects created
		// afterwards. The five-argument constructor overrides it.
		level = DEFAULT_LEVEL;
		this.position = position;
		this.dimension = dimension;
	}

	public void addContextMenuListener(ActionListener listener) {
		// Duplicates are found with equals, so a listener equal to one already added is skipped.
		if (!contextMenuListener.contains(listener)) {
			contextMenuListener.add(listener);
		}
	}

	/**
	 * Equality depends only on the represented component. getComponent must not return null.
	 */
	public boolean equals(Object o) {
		if (o instanceof RenderableObject
				&& ((RenderableObject) o).getComponent().equals(
						getComponent())) {
			return true;
		}
		return false;
	}

	/**
	 * The hash code depends only on the represented component, consistent with equals.
	 */
	public int hashCode() {
		return getComponent().hashCode();
	}

	/**
	 * Returns the component represented by this <code>RenderableObject</code>.
	 * 
	 * @return the component represented by this <code>RenderableObject</code>.
	 */
	public Object getComponent() {
		return component;
	}

	/**
	 * Returns the default renderer of this <code>RenderableObject</code>.
	 * 
	 * @return the default renderer of this object.
	 */
	public ComponentRendererInterface getDefaultRenderer() {
		return defaultRenderer;
	}

	/**
	 * Returns the dimension of this <code>RenderableObject</code>.
	 * 
	 * @return the dimension of this object.
	 */
	public Dimension getDimension() {
		return dimension;
	}

	public int getLevel() {
		return level;
	}

	public Point getPosition() {
		return position;
	}

	/**
	 * Returns the value for a given key of the property map
	 * or null if no value was set.
	 * @param name - key of the property map.
	 * @return the value for a given key of the property map.
	 */
	public Object getProperty(Object name) {
		return properties.get(name);
	}

	/**
	 * Sets the default renderer. A renderer that was the old default
	 * renderer is replaced by the new one as well.
	 * @param defRenderer
	 */
	public void setDefaultRenderer(ComponentRendererInterface defRenderer) {
		// Identity check: a renderer that was explicitly set to the old default follows the new
		// one. A null renderer already falls back through getRenderer.
		if (renderer == defaultRenderer) {
			renderer = defRenderer;
		}
		defaultRenderer = defRenderer;
	}

	/**
	 * @return the user defined renderer if set, the default renderer otherwise
	 */
	public ComponentRendererInterface getRenderer() {
		// A null renderer means the default renderer is used.
		if (renderer != null) {
			return renderer;
		}
		return defaultRenderer;
	}

	/**
	 * By default there is no context menu, and showContextMenu does nothing.
	 */
	public boolean hasContextMenu() {
		return false;
	}

	/**
	 * Sets whether this <code>RenderableObject</code> is active.
	 * 
	 * @param isActive true if this <code>RenderableObject</code> is active.
	 */
	public void isActive(boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * Returns whether this <code>RenderableObject</code> is active.
	 * 
	 * @return true if this <code>RenderableObject</code> is active.
	 */
	public boolean isActive() {
		return isActive;
	}
	
	public void isGrouped(boolean isGrouped){
		this.isGrouped = isGrouped;
	}
	
	public boolean isGrouped(){
		return isGrouped;
	}


	/**
	 * A negative width or height makes the box extend left or up from position. Edges are
	 * inclusive. Position (10, 10) with dimension (-5, 3) covers x 5..10 and y 10..13. Position
	 * and dimension must be set.
	 */
	public boolean isPointInside(Point p) {
		int left;
		int right;
		if (dimension.width < 0) {
			left = position.x + dimension.width;
			right = position.x;
		} else {
			left = position.x;
			right = position.x + dimension.width;
		}
		int top;
		int bottom;
		if (dimension.height < 0) {
			top = position.y + dimension.height;
			bottom = position.y;
		} else {
			top = position.y;
			bottom = position.y + dimension.height;
		}

		return p.x >= left && p.x <= right && p.y >= top && p.y <= bottom;
	}

	/**
	 * Returning false means the event is not consumed, so it can go elsewhere.
	 */
	public boolean mouseClickEventHandled(MouseEvent e, Point transMouseRadPt) {
		return false;
	}

	public boolean mouseDraggedEventHandled(MouseEvent e, Point transMouseRadPt) {
		return false;
	}

	public boolean mouseMovedEventHandled(MouseEvent e, Point transMouseRadPt) {
		return false;
	}

	public boolean mousePressedEventHandled(MouseEvent e, Point transMouseRadPt) {
		return false;
	}

	public boolean mouseReleasedEventHandled(MouseEvent e, Point transMouseRadPt) {
		return false;
	}

	/**
	 * Sets the dimension of this <code>RenderableObject</code>.
	 * 
	 * @param dimension the dimension of this object.
	 */
	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	/**
	 * Set a value for a given key in the property map.
	 * @param name - key in the property map.
	 * @param value - value for the given key in the property map.
	 */
	public void setProperty(Object name, Object value) {
		properties.put(name, value);
	}

	/**
	 * 
	 * @param renderer
	 */
	public void setRenderer(ComponentRendererInterface renderer) {
		this.renderer = renderer;
	}

	public void showContextMenu(MouseEvent e, Point transMouseRadPt,
			ActionListener controller) {
	}
}
