/*
 * Vertex whose isValid both counts its included incident edges and marks the vertex with the
 * result.
 */
package ch.ethz.graphbench.problem.hamilton;

import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.Point;

public class HamiltonVertex extends AlgorithmVertex {

    protected HamiltonInstance instance;

    public HamiltonVertex(Point p, int index, HamiltonInstance instance) {
        super(p, index);
        this.instance = instance;
    }

    public boolean isValid() {
        HamiltonEdge edge;
        int count = 0;
        // clear the states set by a previous check (16, 32 and 64)
        int currentState = vertexState & 0x70;
        removeAlgorithmState(currentState);

        // Counting stops at a third included edge and marks 32. Otherwise exactly two edges mark
        // 16, one marks 64, and none leaves the vertex unmarked. Only a count of two returns true.
        for (int i = 0; i < edges.size(); i++) {
            edge = (HamiltonEdge) edges.get(i);
            if (edge.isIncluded()) {
                count++;
            }
            if (count > 2) {
                setAlgorithmState(32);
                return false;
            }
        }
        if (count == 2) {
            setAlgorithmState(16);
        } else if (count == 1) {
            setAlgorithmState(64);
        }
        return count == 2;
    }
}
