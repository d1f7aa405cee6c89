package ch.ethz.graphbench.graph;

import java.awt.Point;
import java.util.ArrayList;

/**
 * This class is the interface of a vertex.
 */
public interface VertexInterface {

	/**
	 * Adds a new edge to the vertex.
	 * @param edge EdgeInterface to add.
	 */
	public abstract void addEdge(EdgeInterface edge);

	/**
	 * Adds a new vertex-listener.
	 * @param listener VertexListener to add.
	 */
	public abstract void addVertexListener(VertexListener listener);

	/**
	 * Returns the edges of the vertex.
	 * @return Arraylist with the edges of the vertex.
	 */
	public abstract ArrayList getEdges();

	/**
	 * Returns the index of the vertex in the graphModel.
	 * @return number of the vertex in the graphModel.
	 */
	public abstract int getIndex();

	/**
	 * Returns the name of the vertex.
	 * @return name of the vertex.
	 */
	public abstract String getName();

	/**
	 * Returns the registered position of the vertex.
	 * @return position of the vertex.
	 */
	public abstract Point getPosition();

	/**
	 * Removes an edge of this vertex.
	 * @param edge the EdgeInterface to remove.
	 */
	public abstract void removeEdge(EdgeInterface edge);

	/**
	 * Removes an vertex listener.
	 * @param listener the listener to remove.
	 */
	public abstract void removeVertexListener(VertexListener listener);

	/**
	 * Sets the number returned by getIndex. Layouters use it as an index into arrays sized by the
	 * vertex count, so it must lie between 0 and getVertexCount() - 1 of the owning graph model.
	 */
	public abstract void setIndex(int index);
	
	/**
	 * Sets the name of the vertex.
	 * @param name new name of the vertex.
	 */
	public abstract void setName(String name);

	/**
	 * Sets the position of the vertex.
	 * @param point new position of the vertex.
	 */
	public abstract void setPosition(Point point);

}
