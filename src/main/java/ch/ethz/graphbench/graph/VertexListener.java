package ch.ethz.graphbench.graph;

/**
 * This class is the listener interface, used to inform listeners, when
 * the position of a vertex changes.
 */
public interface VertexListener {

	/**
	 * Notificates the listener of a position change of the vertex.
	 * @param vertex VertexInterface, whose position changed.
	 */
	public void vertexPositionChanged(VertexInterface vertex);
	
}//VertexListener
