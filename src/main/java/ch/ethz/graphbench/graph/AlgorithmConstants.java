package ch.ethz.graphbench.graph;

public final class AlgorithmConstants {

    public static final int FLAG_CHANGED_EVENT = 1024;

    /**
     * Zero sets no bit, so isInAlgorithmState(VOID) is always false.
     */
    public static final int VOID = 0; // no state
    // runtime state
    public static final int QUEUED = 1;
    public static final int ACTIVE = 2;
    public static final int PROCESSED = 4;
    /**
     * Index i here pairs with index i of RUNTIME_STATE_COLORS, so ACTIVE goes with activecolor.
     */
    public static final int[] RUNTIME_FLAG_ARRAY = {ACTIVE, QUEUED, PROCESSED};
    // configuration keys of the colors, in the same order as RUNTIME_FLAG_ARRAY
    public static final String[] RUNTIME_STATE_COLORS = {"gui/color/$color/activecolor", "gui/color/$color/queuedcolor", "gui/color/$color/processedcolor"};
    // protocol state
    public static final int INVALID = 32;
    /**
     * VALID and INVALID are separate bits, so both can be set at once.
     */
    public static final int VALID = 16;
    // problem solution
    public static final int SOLUTION = 64;
}
