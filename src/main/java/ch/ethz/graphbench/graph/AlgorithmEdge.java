package ch.ethz.graphbench.graph;

import java.awt.Color;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Edge with algorithm state flags, an optional color and stroke, per-key user data and its own
 * listener list.
 */
public class AlgorithmEdge extends Edge implements AlgorithmComponentInterface {

	protected Color color; // override default color
	protected int edgeState;
	/**
	 * Hides Edge.listeners. Component listeners live here and weight listeners stay in the
	 * superclass list, so each notify loop casts only its own kind.
	 */
	protected ArrayList listeners;
	protected Stroke stroke;
	protected Hashtable userData;

	public AlgorithmEdge(VertexInterface startVertex, VertexInterface endVertex, boolean isDirected) {
		super(startVertex, endVertex, isDirected);

		edgeState = AlgorithmConstants.VOID;
		color = null;
		stroke = null;
		listeners = new ArrayList();
		userData = new Hashtable();

	}

	/** 
	 *adds a listener to this edge
	 * @param listener 
	 */
	public void addAlgorithmComponentListener(AlgorithmComponentListener listener) {
		// Duplicate adds are ignored, so each listener gets one call per event, in order of
		// adding.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** returns a Color which should be used to draw something  or null for default coloring
	 * @return 
	 */
	public Color getColor() {
		return color;
	}

        public Stroke getStroke() {
            return stroke;
        }

	/** returns a user data object or null
	 * @param key
	 * @return 
	 */
	public Object getUserData(Object key) {

		return userData.get(key);
	}

	/** checks whether the edge is tagged with the given algorithm state
	 * @param state
	 * @return 
	 */
	public boolean isInAlgorithmState(int state) {
		// True if any bit of state is set, so a mask of several flags matches when only one of
		// them is.
		return (edgeState & state) > 0;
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

	/** stores user data in this edge
	 * @param key
	 * @param data 
	 */
	public void putUserData(Object key, Object data) {
		userData.put(key, data);
	}
	/** removes a listener from this edge
	 * @param listener 
	 */

	public void removeAlgorithmComponentListener(AlgorithmComponentListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/** removes an algorithm state from this edge
	 * @param state 
	 */
	public void removeAlgorithmState(int state) {
		// The guard skips the event when nothing changes. Subtracting clears the bit only when
		// state is a single flag.
		if (isInAlgorithmState(state)) {
			edgeState -= state;
			notifyFlagListeners();
		}
	}

	/** removes a user data object from this edge
	 * @param key 
	 */
	public void removeUserData(Object key) {
		userData.remove(key);
	}

	/** 
	 *resets all algorithm state flags
	 */
	public void resetState() {
		edgeState = AlgorithmConstants.VOID;
		// Listeners are notified even if no flag was set.
		notifyFlagListeners();
	}

	/** sets an algorithm state to this edge
	 * @param state 
	 */
	public void setAlgorithmState(int state) {
		if (!isInAlgorithmState(state)) {
			// For a single flag the guard proves the bit was clear, so adding sets it.
			edgeState += state;
			notifyFlagListeners();
		}
	}

	/** sets a drawing color for this edge or null for default coloring
	 * @param color 
	 */
	public void setColor(Color color) {
		this.color = color;
		// Fires on every call, also for an unchanged color or null.
		notifyColorListeners();
	}

        public void setStroke(Stroke stroke) {
            // Unlike setColor, no listener is notified.
            this.stroke = stroke;
        }

}
