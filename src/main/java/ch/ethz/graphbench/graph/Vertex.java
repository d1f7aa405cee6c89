package ch.ethz.graphbench.graph;

import java.awt.Point;
import java.util.ArrayList;

/**
 * This class is the model of a vertex.
 */
public class Vertex implements VertexInterface {

	protected ArrayList edges;
	protected int index = 0;
	protected ArrayList listeners;
	protected String name;
	protected Point position;
	
	/**
	 * Creates a new vertex at the given position.
	 * @param position the position
	 * @param index the index of the vertex
	 */
	public Vertex(Point position, int index){
		edges = new ArrayList();
		this.position = position;
		this.index = index;
		listeners = new ArrayList();
	}
		
	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#addEdge(ch.ethz.graphbench.graph.EdgeInterface)
	 */
	public void addEdge(EdgeInterface edge) {
		int position = -1;
		
		// Keeps edges sorted by (smaller endpoint index, larger endpoint index), ignoring
		// direction. An edge already contained is ignored.
		if (!edges.contains(edge)){
			int start, end;
			
			if (edge.getStartVertex().getIndex() < edge.getEndVertex().getIndex()){
				start = edge.getStartVertex().getIndex();
				end = edge.getEndVertex().getIndex();
			}
			else {
				end = edge.getStartVertex().getIndex();
				start = edge.getEndVertex().getIndex();
			}
			for (int i = 0; i < edges.size(); i++) {
				// add edge sorted
				int tmpStart, tmpEnd;
				EdgeInterface tmpEdge = (EdgeInterface) edges.get(i);				
				if (tmpEdge.getStartVertex().getIndex() < tmpEdge.getEndVertex().getIndex()){
					tmpStart = tmpEdge.getStartVertex().getIndex();
					tmpEnd = tmpEdge.getEndVertex().getIndex();
				}
				else {
					tmpEnd = tmpEdge.getStartVertex().getIndex();
					tmpStart = tmpEdge.getEndVertex().getIndex();
				}
				// Example: with (0,2) and (1,3) stored, an edge from 3 to 0 has key (0,3) and goes
				// in at position 1. An equal key goes after the existing ones.
				if (start < tmpStart || (start == tmpStart && end < tmpEnd)){
					edges.add(i, edge);
					position = i;
					// Stops the loop after inserting, because the list has grown.
					i = edges.size();
				}
			}	
			// Appends when no stored key is larger, including on an empty list.
			if (position == -1)	 edges.add(edge);
		}
	}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#addVertexListener(ch.ethz.graphbench.graph.VertexListener)
	 */
	public void addVertexListener(VertexListener listener) {
		// A listener is registered at most once.
		if (!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	/**
	 * Returns the edge at the given position.
	 */
	public EdgeInterface getEdge(int index) {
		return (EdgeInterface) edges.get(index);
	}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#getEdges()
	 */
	public ArrayList getEdges() {
		// Returns the list itself, so changes by callers change this vertex's edges.
		return edges;
	}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#getIndex()
	 */
	public int getIndex() {
		return index;
	}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#getName()
	 */
	public String getName() {
		// Without a set name, the index serves as the name.
		if (name == null){
			return ""+index;
		}
		return name;
	}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#getPosition()
	 */
	public Point getPosition() {
		return position;
	}

	protected void notifyPositionChanged(){
		for (int i = 0; i < listeners.size(); i++) {
			((VertexListener)listeners.get(i)).vertexPositionChanged(this);
		}
	}
	
	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#removeEdge(ch.ethz.graphbench.graph.EdgeInterface)
	 */
	public void removeEdge(EdgeInterface edge) {
		if (edges.contains(edge)){
			edges.remove(edge);
		}
	}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#removeVertexListener(ch.ethz.graphbench.graph.VertexListener)
	 */
	public void removeVertexListener(VertexListener listener) {
		if (listeners.contains(listener)){
			listeners.remove(listener);
		}
	}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#setIndex(int)
	 */
	public void setIndex(int index){
		this.index = index;
	}
	
	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name =name;
		}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.graph.VertexInterface#setPosition(java.awt.Point)
	 */
	public void setPosition(Point point) {
		// Listeners are notified on every call, even when the point is unchanged.
		position = point;
		notifyPositionChanged();
	}

	
	/**
	 * This function returns the explanation of the vertex,
	 * in form "vertex number".
	 */
	public String toString(){
		return "vertex " + index;
	}
	
}
