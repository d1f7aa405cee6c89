package ch.ethz.graphbench.problem.vertexcover;

import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.problem.ProblemInstance;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;

import java.awt.Point;
import java.util.ArrayList;

/**
 * VertexCoverInstance represents a single vertex cover graph problem
 * instance. This problem takes a graph and an integer <b>k</b> and asks if
 * there is set <b>S</b> of at most k vertices that covers all edges of the
 * graph (meaning every edge is connected to a vertex in set <b>S</b>).
 * 
 */
public class VertexCoverInstance extends GraphModel implements ProblemInstance,
		GraphModelListener {
	/**
	 * Event type sent to listeners after setCoverSize. VERTEX_VALUE_CHANGED is sent after any
	 * vertex is added to or removed from the cover.
	 */
	public final static int COVER_SIZE_CHANGED = -1;
	public final static int VERTEX_VALUE_CHANGED = 0;

	protected int coverSize;
	protected int currentCoverSize;
	protected boolean hasValidVertexCover;
	protected int numberVertices;
	protected ArrayList problemListener = new ArrayList();

	public VertexCoverInstance() {
		super();
		// -1 means no target size is set. setCoverSize stores -1 for any size outside 1..vertex
		// count.
		this.coverSize = -1;
		this.currentCoverSize = 0;
		this.hasValidVertexCover = false;
		// The instance listens to itself, so every structural change recomputes the cover state
		// and colors.
		addGraphListener(this);
	}

	/**
	 * This method adds a ProblemInstanceListener to the graphs listeners.
	 * 
	 * @param listener
	 *            ProblemInstanceListener
	 */
	public void addProblemInstanceListener(ProblemInstanceListener listener) {
		// Duplicates are ignored, so each listener gets one event per change.
		if (!this.problemListener.contains(listener))
			this.problemListener.add(listener);
	}

	/**
	 * This method is used to calculate if the current graph has a valid vertex
	 * cover with the current cover size.
	 */
	protected void calculateHasValidVertexCover() {
		// Both fields are set before updateColors, because the vertex colors read isValid and
		// hasVertexCover.
		this.currentCoverSize = getCurrentCoverSize();
		// With a target k the cover must have exactly k included vertices: for k = 3, a cover of 2
		// vertices is not valid. Without a target (-1), any selection that covers every edge
		// counts.
		this.hasValidVertexCover = ((this.currentCoverSize == this.coverSize) || ((this.currentCoverSize > 0) && (this.coverSize == -1)));
		updateColors();
	}

	/**
	 * This method returns a copy of this graph instance.
	 * 
	 * @return GraphModelInterface
	 */
	public GraphModelInterface copy() {
		VertexCoverInstance g = new VertexCoverInstance();
		g.coverSize = coverSize;
		// setGraph also copies the included flags when the source is a VertexCoverInstance, so the
		// copy keeps the current selection.
		g.setGraph(this);
		return (GraphModelInterface) g;
	}

	/**
	 * This method creates a new VertexCoverEdge and returns it.
	 * 
	 * @param from
	 *            VertexInterface
	 * @param to
	 *            VertexInterface
	 * @return EdgeInterface
	 */
	public EdgeInterface createEdge(VertexInterface from, VertexInterface to) {
		return new VertexCoverEdge(from, to, this.isDirected);
	}

	/**
	 * This method creates a new VertexCoverVertex and returns it.
	 * 
	 * @param p
	 *            Point
	 * @return VertexInterface
	 */
	public VertexInterface createVertex(Point p) {
		// The new vertex gets the current count as its index, which matches its position once
		// appended.
		return new VertexCoverVertex(this, p, getVertexCount());
	}

	/**
	 * This method returns the current cover size.
	 * 
	 * @return int
	 */
	public int getCoverSize() {
		return this.coverSize;
	}

	/**
	 * This method returns the size of the current cover of this graph, or 0 if
	 * the included vertices do not cover every edge.
	 * 
	 * @return int
	 */
	protected int getCurrentCoverSize() {
		// Included vertices are counted first, and any uncovered edge then forces 0. With no edges
		// the result is just the number of included vertices, so an empty selection still reads as
		// no cover.
		int counter = 0;
		for (int i = 0; i < this.vertices.size(); i++) {
			VertexCoverVertex v = (VertexCoverVertex) this.vertices.get(i);
			if (v.isIncluded())
				counter++;
		}

		VertexCoverEdge edge;
		for (int i = 0; i < this.edges.size(); i++) {
			edge = (VertexCoverEdge) this.edges.get(i);
			// Every edge is updated even after an uncovered one is found, since each edge's status
			// is refreshed here.
			edge.updateStatus();
			if (!edge.isIncluded())
				counter = 0;
		}
		return counter;
	}

	/**
	 * This method returns the VertexCoverEdge at the given index.
	 * 
	 * @param index
	 *            int
	 * @return VertexCoverEdge
	 */
	public VertexCoverEdge getVertexCoverEdge(int index) {
		return (VertexCoverEdge) this.edges.get(index);
	}

	/**
	 * This method returns the VertexCoverVertex at the given index.
	 * 
	 * @param index
	 *            int
	 * @return VertexCoverVertex
	 */
	public VertexCoverVertex getVertexCoverVertex(int index) {
		return (VertexCoverVertex) this.vertices.get(index);
	}

	/**
	 * This method is called if the vertices or edges of the graph got changed.
	 * 
	 * @param e
	 *            GraphEvent
	 */
	public void graphChanged(GraphEvent e) {
		calculateHasValidVertexCover();
	}

	/**
	 * This method returns true if the included vertices currently cover all
	 * edges of the graph, regardless of the cover size.
	 * 
	 * @return boolean
	 */
	public boolean hasVertexCover() {
		// Relies on getCurrentCoverSize returning 0 whenever an edge is uncovered.
		return (this.currentCoverSize > 0);
	}

	/**
	 * This method returns true if the current graph has a valid vertex cover
	 * with the current cover size.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		return this.hasValidVertexCover;
	}

	/**
	 * This method notifies all graph and problem listeners of the vertex cover
	 * instance.
	 */
	protected void notifyListeners() {
		// This instance is itself a graph listener, so this pass also recomputes the cover state.
		GraphEvent event = new GraphEvent();
		GraphModelListener l;
		for (int i = 0; i < this.listeners.size(); i++) {
			l = (GraphModelListener) this.listeners.get(i);
			l.graphChanged(event);
		}
		ProblemInstanceEvent problemEvent = new ProblemInstanceEvent();
		ProblemInstanceListener t;
		for (int i = 0; i < this.problemListener.size(); i++) {
			t = (ProblemInstanceListener) this.problemListener.get(i);
			t.problemInstanceChanged(problemEvent);
		}
	}

	/**
	 * This method notifies all problem listeners if something of the vertex
	 * cover instance changed.
	 * 
	 * @param eventType
	 *            int
	 */
	protected void notifyProblemListeners(int eventType) {
		ProblemInstanceEvent problemEvent = new ProblemInstanceEvent(eventType);
		ProblemInstanceListener t;
		for (int i = 0; i < this.problemListener.size(); i++) {
			t = (ProblemInstanceListener) this.problemListener.get(i);
			t.problemInstanceChanged(problemEvent);
		}
	}

	/**
	 * This method removes a certain ProblemInstanceListener from the graphs
	 * listeners.
	 * 
	 * @param listener
	 *            ProblemInstanceListener
	 */
	public void removeProblemInstanceListener(ProblemInstanceListener listener) {
		if (this.problemListener.contains(listener))
			this.problemListener.remove(listener);
	}

	/**
	 * This method clears the current vertex cover and then resets this graph
	 * to its initial state.
	 */
	public void resetGraph() {
		// Each setIncluded below recomputes the cover and notifies. fireEvents stays off during
		// this and is back on before the final color update and super.resetGraph.
		this.fireEvents = false;
		for (int i = 0; i < getVertexCount(); i++) {
			getVertexCoverVertex(i).setIncluded(false);
		}

		for (int i = 0; i < this.edges.size(); i++) {
			getVertexCoverEdge(i).updateStatus();
		}
		this.currentCoverSize = 0;
		this.hasValidVertexCover = false;

		this.fireEvents = true;
		updateColors();
		super.resetGraph();
	}

	/**
	 * This method sets a certain size of the current vertex cover.
	 * 
	 * @param size
	 *            int
	 */
	public void setCoverSize(int size) {
		// Example: with 4 vertices, both 0 and 5 reset the target to -1.
		if ((size > 0) && (size <= getVertexCount())) {
			this.coverSize = size;
		} else
			this.coverSize = -1;
		calculateHasValidVertexCover();
		notifyListeners(COVER_SIZE_CHANGED);
	}

	/**
	 * This method is used to change the current graph to the graph of the given
	 * GraphModelInterface.
	 * 
	 * @param graphModel
	 *            GraphModelInterface
	 */
	public void setGraph(GraphModelInterface graphModel) {
		super.setGraph(graphModel);
		this.fireEvents = false;

		// Assumes super.setGraph built the vertices in the same order, so index i here is the same
		// vertex as index i in the source.
		if (graphModel instanceof VertexCoverInstance) {
			VertexCoverInstance vci = (VertexCoverInstance) graphModel;
			for (int i = 0; i < vci.getVertexCount(); i++)
				getVertexCoverVertex(i).setIncluded(
						vci.getVertexCoverVertex(i).isIncluded());
		}
		calculateHasValidVertexCover();
		this.fireEvents = true;
		notifyListeners(8);
	}

	/**
	 * This method updates the colors of all vertices and edges of this graph.
	 */
	protected void updateColors() {
		for (int i = 0; i < getVertexCount(); i++) {
			getVertexCoverVertex(i).updateColor();
		}
		for (int i = 0; i < getEdgeCount(); i++)
			getVertexCoverEdge(i).updateColor();
	}

	/**
	 * This method recalculates the cover state and notifies all listeners of
	 * the vertex cover instance.
	 */
	public void vertexValueChanged() {
		// Recomputed first so that listeners reading isValid see the new state.
		calculateHasValidVertexCover();
		notifyListeners(VERTEX_VALUE_CHANGED, null);
		notifyProblemListeners(VERTEX_VALUE_CHANGED);
	}
}
