/*
 * Pairs a stored object with the weight by which the heap orders it, lighter first.
 */
package ch.ethz.graphbench.problem.etsp.util;

public class HeapElement {

    public Object object;
    public double weight;

    public HeapElement(Object object, double weight) {
        this.object = object;
        this.weight = weight;
    }

} /* HeapElement */
