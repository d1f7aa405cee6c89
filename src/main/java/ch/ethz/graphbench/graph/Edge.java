package ch.ethz.graphbench.graph;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/** edges are connections between two vertices
 */
public class Edge implements EdgeInterface {

	/**
	 * Vertices are compared by reference in equals and getOpposite.
	 */
	protected VertexInterface startVertex, endVertex;

	// direction of the connection
	protected boolean isDirected;
	protected int index; // index of this edge, -1 if not set
	protected ArrayList listeners;
	protected int weight; // edge weight, default 0


	/** Constructor
	 * @param startVertex
	 * @param endVertex
	 * @param isDirected
	 */
	public Edge(VertexInterface startVertex, VertexInterface endVertex, boolean isDirected) {
		this.index = -1;
		this.weight = 0;
		this.startVertex = startVertex;
		this.endVertex = endVertex;
		this.listeners = new ArrayList();
		this.isDirected = isDirected;
	}

	public void addEdgeListener(EdgeListener listener) {
		// Duplicate listeners are ignored.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * removes this edge from its vertices
	 */
	public void delete() {
		// For a loop edge, removeEdge is called twice on the same vertex.
		startVertex.removeEdge(this);
		endVertex.removeEdge(this);
	}

	/** returns true if the other edge connects the same two vertices as this one
	 * @param obj
	 * @return 
	 */
	public boolean equals(Object obj) {
		// Ignores direction and weight, so A to B equals B to A even when directed.
		if (obj instanceof Edge) {
			Edge e = (Edge) obj;
			return (e.getStartVertex() == this.getStartVertex() && e.getEndVertex() == this.getEndVertex()) ||
				(e.getStartVertex() == this.getEndVertex() && e.getEndVertex() == this.getStartVertex());
		}
		return false;
	}


	/** returns the end vertex of this edge, if an edge is not directed, from and to has no meaning
	 * @return
	 */
	public VertexInterface getEndVertex() {
		return this.endVertex;
	}

	/** returns the index of this edge
	 * @return the index of this edge
	 */
	public int getIndex() {
		return index;
	}

	/** returns the length of this edge (distance between the two vertices)
	 * @return 
	 */
	public double getLength() {
		// Straight-line distance between the current vertex positions, recomputed on each call.
		Point2D v1 = new Point2D.Double(startVertex.getPosition().getX(), startVertex.getPosition().getY());
		return v1.distance(endVertex.getPosition().getX(), endVertex.getPosition().getY());
	}

	/** returns the opposite side of the edge; the start vertex if v is not the start vertex
	 * @param v
	 * @return
	 */
	public VertexInterface getOpposite(VertexInterface v) {
		// Any vertex other than the start, even one not on this edge, yields the start vertex.
		if (v == startVertex) {
			return endVertex;
		}
		return startVertex;
	}

	/** returns the start vertex of this edge
	  * @return
	  */
	public VertexInterface getStartVertex() {
		return this.startVertex;
	}

	/**
	 * get the weight of this Edge
	 * @return
	 */
	public int getWeight() {
		return weight;
	}

	/**
	 * checks, if edge is directed
	 * @return
	 */
	public boolean isDirected() {
		return isDirected;
	}

	/** sets whether this edge is directed
	 * @param isDirected
	 */
	public void isDirected(boolean isDirected) {
		// Changes only the flag, and the vertices keep their order.
		this.isDirected = isDirected;
	}

	protected void notifyWeightChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			((EdgeListener) listeners.get(i)).edgeWeightChanged(this);
		}
	}

	public void removeEdgeListener(EdgeListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}


	/** sets a new index for this edge
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/** set the weight of this Edge
	 * @param weight
	 */
	public void setWeight(int weight) {
		this.weight = weight;
		// Listeners are notified even when the weight is unchanged.
		notifyWeightChanged();
	}

	/**
	 * returns the edge index and the toString output of both vertices
	 * @return
	 */
	public String toString() {
		// Vertices print through their own toString, and the index shows -1 until setIndex is
		// called.
		return new StringBuffer("edge ").append(index).append(" from: ").append(this.getStartVertex()).append(" to: ").append(this.getEndVertex()).toString();
	}
}
