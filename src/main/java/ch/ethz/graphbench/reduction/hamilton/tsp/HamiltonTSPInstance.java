package ch.ethz.graphbench.reduction.hamilton.tsp;

import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;

/**
 * ETSP instance that can mark a given tour as optimal, adding any edges the tour needs.
 */
public class HamiltonTSPInstance extends ETSPInstance {

    /**
     * Sets an optimal tour.
     * @param tour the tour to set as optimal.
     */
    public void setOptimalTour (int[] tour)
    {
        // Any previously marked optimal tour is cleared first.
        removeOptimalTour ();

        processEvents = false;
        optimalTour = tour;

        // The tour must hold at least one entry, since tour[0] is read. Only consecutive pairs are
        // joined, so a closed tour must repeat its start: [0,1,2,0] gives three legs.
        int l = tour.length;
        double length = 0.0;
        AlgorithmVertex start = getAlgorithmVertex (tour[0]);
        AlgorithmVertex next, current = start;
        HamiltonEdge e;

        // Mark all of the edges on the tour, creating the ones that are missing
        for (int i = 1;i < l;i++)
        {
            next = getAlgorithmVertex (tour[i]);
            e = (HamiltonEdge) getEdge (current, next);
            if (e == null)
            {
                e = (HamiltonEdge) createEdge (current, next);
                // New and existing edges on the tour receive the same state, 1024.
                e.setAlgorithmState (1024);
                addEdge (e);
            }
            else
            {
                 e.setAlgorithmState (1024);
            }

            length += getVertexDistance (current, next);
            current = next;
        }

        optimalTourLength = length;
        setCurrentPath (tour);
    }
}
