/*
 * Edge that carries a flag telling whether it belongs to the proposed cycle, and reports changes
 * of that flag to its owning instance.
 */
package ch.ethz.graphbench.problem.hamilton;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.VertexInterface;

public class HamiltonEdge extends AlgorithmEdge {

    protected HamiltonInstance instance;
    protected boolean isIncluded = false;

    public HamiltonEdge(VertexInterface from, VertexInterface to, boolean directed, HamiltonInstance hamiltonGraph) {
        super(from, to, directed);
        instance = hamiltonGraph;
    }

    public boolean isIncluded() {
        return isIncluded;
    }

    public void isIncluded(boolean isIncluded) {
        // Notifies the instance only on a real change, so setting the same value again triggers no
        // recheck.
        if (this.isIncluded != isIncluded) {
            this.isIncluded = isIncluded;
            instance.edgeValueChanged();
        }
    }

    public void update() {
        // Both marks are cleared first, so an edge that is no longer included ends up with neither
        // mark.
        removeAlgorithmState(16);
        removeAlgorithmState(64);

        // included edges are marked depending on whether the whole cycle is valid
        if (isIncluded) {
            if (instance.isValid()) {
                setAlgorithmState(16);
            } else {
                setAlgorithmState(64);
            }
        }
    }
}
