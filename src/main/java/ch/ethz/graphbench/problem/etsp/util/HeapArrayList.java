/*
 * ArrayList that returns its entries as HeapElement; getHeapElement throws ClassCastException if
 * any other kind of object is stored.
 */
package ch.ethz.graphbench.problem.etsp.util;

import java.util.ArrayList;

public class HeapArrayList extends ArrayList {

    public HeapArrayList(int capacity) {
        super(capacity);
    }

    public HeapArrayList() {
        super();
    }

    public HeapElement getHeapElement(int index) {
        return (HeapElement) get(index);
    }

} /* HeapArrayList */
