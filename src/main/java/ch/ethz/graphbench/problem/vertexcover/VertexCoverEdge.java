package ch.ethz.graphbench.problem.vertexcover;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.VertexInterface;

/**
 * The common superclass of all edge types in this problem.
 */
public class VertexCoverEdge extends AlgorithmEdge {

    /**
     * Reference to the origin vertex of this edge.
     */
    protected VertexCoverVertex from;

    /**
     * Reference to the destination vertex of this edge.
     */
    protected VertexCoverVertex to;

    /**
     * flag that marks if this edge is included in the last found algorithm solution or not.
     */
    protected boolean isIncluded = false;

    /**
     * Initializes the origin vertex and the destination vertex.
     *
     * @param from The origin vertex of this edge.
     * @param to The destination vertex of this edge.
     * @param isDirected Whether this edge is directed.
     */
    public VertexCoverEdge(VertexInterface from, VertexInterface to, boolean isDirected) {
        super(from, to, isDirected);
        // Both endpoints must be VertexCoverVertex instances, or the casts throw
        // ClassCastException.
        this.from = (VertexCoverVertex) from;
        this.to = (VertexCoverVertex) to;
    }

    /**
     * Getter method for member isIncluded.
     * @return true if this edge is included in the last found algorithm solution
     */
    public boolean isIncluded() {
        return isIncluded;
    }

    /**
     * Sets the algorithm state of this edge from the states of its end vertices.
     */
    public void updateColor() {
        // The state is reset first, so an edge with no marked endpoint ends with no state. The
        // checks run in priority order: valid cover vertex, then cover vertex, then included.
        resetState();
        if (from.isValidCoverVertex() || to.isValidCoverVertex()) {
            setAlgorithmState(16);
        } else if (from.isCoverVertex() || to.isCoverVertex()) {
            setAlgorithmState(64);
        } else if (from.isIncluded() || to.isIncluded()) {
            setAlgorithmState(32);
        }
    }

    /**
     * updates the edge's inclusion indicator
     */
    public void updateStatus() {
        // Recomputed only from the endpoints; this must be called again after a vertex's inclusion
        // changes.
        isIncluded = false;
        if (from.isIncluded() || to.isIncluded()) {
            isIncluded = true;
        }
    }
}
