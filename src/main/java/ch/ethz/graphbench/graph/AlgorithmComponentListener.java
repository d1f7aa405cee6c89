package ch.ethz.graphbench.graph;

/**
 * Callbacks carry no source, so a listener shared by several components cannot tell which one
 * changed.
 */
public interface AlgorithmComponentListener {

    /**
     * called if the component color has changed
     */
    public void algorithmComponentColorChanged();

    /**
     * called if the algorithm state flags of the component have changed
     */
    public void algorithmComponentFlagChanged();
}
