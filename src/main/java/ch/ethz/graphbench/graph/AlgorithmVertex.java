package ch.ethz.graphbench.graph;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Vertex with algorithm state flags, an optional color, per-key user data and a listener list.
 */
public class AlgorithmVertex extends Vertex implements AlgorithmComponentInterface {

	
	protected Color color; // override default color
	protected ArrayList listeners;
	protected Hashtable userData;
        protected int vertexState;

    /**
     *
     * @param p Vertex Position
     * @param index index of the vertex
     */
    public AlgorithmVertex(Point p, int index) {
		super(p, index);
		vertexState = AlgorithmConstants.VOID;
		color = null;
		listeners = new ArrayList();
		userData = new Hashtable();
	}

	/** adds a listener to this vertex
    * @param listener */
	public void addAlgorithmComponentListener(AlgorithmComponentListener listener) {
		// A listener already present is not added again, so it is never called twice for one
		// change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** returns a Color which should be used to draw something  or null for default coloring
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/** returns a user data object or null
	 * @param key
	 * @return
	 */
	public Object getUserData(Object key) {

		return userData.get(key);
	}

	/** checks whether the vertex is tagged with the given algorithm state
	 * @param state
	 * @return
	 */
	public boolean isInAlgorithmState(int state) {
		// Any overlapping bit counts, so a combined mask is true if one of its flags is set.
		return (vertexState & state) > 0;
	}

	protected void notifyColorListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			((AlgorithmComponentListener) listeners.get(i)).algorithmComponentColorChanged();
		}
	}

	protected void notifyFlagListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			((AlgorithmComponentListener) listeners.get(i)).algorithmComponentFlagChanged();
		}
	}

	/**
	 * stores user data in this vertex
	 * @param key
	 * @param data
	 */
	public void putUserData(Object key, Object data) {
		userData.put(key, data);
	}

	/**
	 * removes a listener from this vertex
	 * @param listener
	 */

	public void removeAlgorithmComponentListener(AlgorithmComponentListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * removes an algorithm state from this vertex
	 * @param state
	 */
	public void removeAlgorithmState(int state) {
		// No event when the flag is absent. The subtraction acts as a bit clear only for a single
		// flag.
		if (isInAlgorithmState(state)) {
			vertexState -= state;
			notifyFlagListeners();
		}
	}

	/**
	 * removes a user data object from this vertex
	 * @param key
	 */
	public void removeUserData(Object key) {
		userData.remove(key);
	}

	/**
	 * resets all algorithm state flags
	 */
	public void resetState() {
		vertexState = AlgorithmConstants.VOID;
		// Notifies unconditionally, even when the vertex had no flags.
		notifyFlagListeners();
	}

	/**
	 * sets an algorithm state to this vertex
	 * @param state
	 */
	public void setAlgorithmState(int state) {
		if (!isInAlgorithmState(state)) {
			// The guard avoids double adding and a needless event. It is correct as a bit set only
			// for a single flag.
			vertexState += state;
			notifyFlagListeners();
		}
	}

	/** sets a drawing color for this vertex or null for default coloring
	 * @param color
	 */
	public void setColor(Color color) {
		this.color = color;
		// Called on every set, whether or not the color changed.
		notifyColorListeners();
	}
}
