package ch.ethz.graphbench.problem.etsp;

/**
 *
 *  This class contains a set of constants like type definitions etc.
 */
public abstract class ETSPAlgorithmConstants {
    /*  Vertex and edge flags, used by the algorithms */

    /**  Constant flag: Edge contained in best tour */
    public final static int BEST_TOUR_EDGE_FLAG = 1024;
    /**  Constant flag: ordinary tour edge */
    public final static int NORMAL_TOUR_EDGE_FLAG = 2048;
}
