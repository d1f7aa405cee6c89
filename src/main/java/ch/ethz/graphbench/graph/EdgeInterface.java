package ch.ethz.graphbench.graph;

/**
 * Connection between two vertices with an index, an integer weight, a direction flag and weight
 * listeners.
 */
public interface EdgeInterface {

	/** add an edge listener to this edge
	 * @param listener
	 */

	public void addEdgeListener(EdgeListener listener);

	/** deletes this edge
	 */

	public void delete();

	/** gets called if it has to be checked if this edge is equal to another one
	 * @param obj
	 * @return
	 */

	public boolean equals(Object obj);

	/** returns the endVertex of this edge
	 * @return
	 */

	public VertexInterface getEndVertex();

	/** gets index of this edge
	 * @return
	 */

	public int getIndex();

	/** returns the edge length calculated with the positions of the attached vertices
	 * @return
	 */

	public double getLength();

	/** returns the opposite side vertex of the edge
	 * @param ver
	 * @return
	 */

	public VertexInterface getOpposite(VertexInterface ver);

	/**returns the startVertex of this edge
	 * @return
	 */

	public VertexInterface getStartVertex();

	/** gets the weight of this edge
	 * @return
	 */

	public int getWeight();

	/**checks, if this edge is directed
	 * @return
	 */

	public boolean isDirected();

	/**
	 * Setter overload sharing the getter's name, and it changes the direction flag.
	 */
	public void isDirected(boolean isDirected);

	public void removeEdgeListener(EdgeListener listener);

	/**
	 * In Edge the index stays -1 until this is called.
	 */
	public void setIndex(int index);

	/** set the weight of this Edge
	 * @param weight
	 */

	public void setWeight(int weight);

}
