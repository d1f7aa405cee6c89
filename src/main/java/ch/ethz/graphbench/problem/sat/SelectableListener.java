/*
 * Receives state changes of a selectable object with a flag.
 */
package ch.ethz.graphbench.problem.sat;

public interface SelectableListener {
    public void stateChanged(AbstractSelectableObject sel, int stateFlag);
}
