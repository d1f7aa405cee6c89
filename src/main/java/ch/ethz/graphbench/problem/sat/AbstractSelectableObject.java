/*
 * Base for objects with a selected flag and a highlighted flag, each reported to registered
 * SelectableListener objects. The setters fire only when a flag actually changes. They pass
 * selectionEvent or highlightEvent so that listeners can tell which flag moved.
 */
package ch.ethz.graphbench.problem.sat;

import java.util.ArrayList;

public abstract class AbstractSelectableObject {
	public static int		selectionEvent = 1;
	public static int		highlightEvent = 2;
	protected boolean		isHighlighted;
	protected boolean		isSelected = false;
	private ArrayList		listeners;
	
	/**
	 * Creates a new AbstractSelectableObject.
	 */
	public AbstractSelectableObject() {
		isHighlighted = false;
		listeners = new ArrayList();
	}
	
	public void addStatusListener(SelectableListener listener) {
		// A listener registered twice is kept once, so it hears each event only once.
		if (!listeners.contains(listener)) { listeners.add(listener); }
	}

	public boolean isHighlighted() { return isHighlighted; }

	public boolean isSelected() { return isSelected; }

	/**
	 * Listeners are called in registration order, and each gets this object and the event code.
	 */
	protected void notifyStateListeners(int eventType) {
		for (int i = 0; i < listeners.size(); i++) {
			((SelectableListener) listeners.get(i)).stateChanged(this, 
															  eventType);
		}
	}

	public void removeStatusListener(SelectableListener listener) {
		if (listeners.contains(listener)) { listeners.remove(listener); }
	}

	public void setHighlighted(boolean isHighlighted) {
		if (this.isHighlighted != isHighlighted) { 
			this.isHighlighted = isHighlighted; 
			notifyStateListeners(AbstractSelectableObject.highlightEvent);
		}
	}

	public void setSelected(boolean isSelected) {
		if (this.isSelected != isSelected) { 
			this.isSelected = isSelected; 
			notifyStateListeners(AbstractSelectableObject.selectionEvent); 
		}
	}
}
