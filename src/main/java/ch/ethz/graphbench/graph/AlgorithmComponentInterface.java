package ch.ethz.graphbench.graph;

/**
 * Shared by AlgorithmEdge and AlgorithmVertex. States are the bit flags of AlgorithmConstants, and
 * one component can hold several at once. User data is stored per key, so an algorithm can attach
 * its own values.
 */
public interface AlgorithmComponentInterface {

    /** adds a listener to this component
     * @param listener
     */
    void addAlgorithmComponentListener(AlgorithmComponentListener listener);

    /** returns the user data stored by an Algorithm under key
     * @param key
     * @return the object or null
     */
    Object getUserData(Object key);

    /** checks whether the component is tagged with the given algorithm state
     *
     * @param state
     * @return true if the state is set
     */
    boolean isInAlgorithmState(int state);

    /** 
     *stores  user data in this component
     * @param key
     * @param data 
     */
    void putUserData(Object key, Object data);

    /** removes a listener from this component
     * @param listener
     */
    void removeAlgorithmComponentListener(AlgorithmComponentListener listener);

    /** removes an algorithm state from this component
     *
     * @param state
     */
    void removeAlgorithmState(int state);

    /** removes a user data object from this component
     * @param key
     */
    void removeUserData(Object key);

    /**
     * resets all algorithm state flags
     */
    void resetState();

    /** sets an algorithm state to this component
     *
     * @param state
     */
    void setAlgorithmState(int state);
}
