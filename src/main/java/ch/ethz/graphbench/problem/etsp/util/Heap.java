/*
 * Keeps objects in a binary min-heap ordered by a double weight: min reads the entry with the
 * smallest weight and getMin takes it out. Entries are HeapElement pairs stored in a
 * HeapArrayList. The sift code works in 1-based positions, where position p has children 2p and
 * 2p+1 and parent p/2, and subtracts one to reach the list index. insert sifts a new entry up.
 * getMin and remove(int) move the last entry into the vacated slot and repair the order with
 * restore.
 */
package ch.ethz.graphbench.problem.etsp.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class Heap implements List {

    protected HeapArrayList heap;

    public Heap(int initialSize) {
        heap = new HeapArrayList(initialSize);
    }

    public Heap() {
        heap = new HeapArrayList(256);
    }

    public void add(int index, Object object) {
    }

    public boolean add(Object object) {
        return false;
    }

    public boolean addAll(int index, Collection collection) {
        return false;
    }

    public boolean addAll(Collection collection) {
        return false;
    }

    public void clear() {
        while (isEmpty() != true) {
            this.getMin();
        }
    }

    public boolean contains(Object object) {
        return heap.contains(object);
    }

    public boolean containsAll(Collection collection) {
        return false;
    }

    public Object get(int index) {
        return null;
    }

    /**
     * Returns null on an empty heap. With a single entry, the root is set to itself and then
     * removed, leaving an empty heap on which restore does nothing.
     */
    public Object getMin() {
        Object temp;
        if (isEmpty() == true) {
            return null;
        } else {
            temp = (heap.getHeapElement(0)).object;
        }
        HeapElement v = heap.getHeapElement(heap.size() - 1);
        heap.set(0, v);
        heap.remove(heap.size() - 1);
        restore(1, heap.size());
        return temp;
    }

    public double getWeight(int index) {
        return (heap.getHeapElement(index)).weight;
    }

    public int indexOf(Object object) {
        return 0;
    }

    /**
     * i is the 1-based position of the new entry. For example, with four entries i is 5, and its
     * parent is position 2, which is list index 1. The strict comparison leaves an equal weight
     * below its parent.
     */
    public void insert(Object object, double w) {
        heap.ensureCapacity(heap.size() + 1);
        int i = heap.size() + 1;
        heap.add(i - 1, new HeapElement(object, w));
        while ((i > 1) && (heap.getHeapElement(i - 1).weight < heap.getHeapElement((i / 2) - 1).weight)) {
            HeapElement v = heap.getHeapElement(i - 1);
            heap.set(i - 1, heap.getHeapElement((i / 2) - 1));
            heap.set((i / 2) - 1, v);
            i = i / 2;
        }
    }

    public boolean isEmpty() {
        return heap.size() == 0;
    }

    /**
     * The iterator yields HeapElement wrappers in array order, not the stored objects sorted by
     * weight.
     */
    public Iterator iterator() {
        return heap.iterator();
    }

    public int lastIndexOf(Object object) {
        return 0;
    }

    public ListIterator listIterator(int index) {
        return null;
    }

    public ListIterator listIterator() {
        return null;
    }

    public Object min() {
        if (isEmpty() == true) {
            return null;
        } else {
            return (heap.getHeapElement(0)).object;
        }
    }

    /**
     * i is a 0-based list index. If the removed slot was the last one, nothing needs repair.
     * Otherwise the moved entry may be heavier than a child or lighter than its new parent, so it
     * is first sifted down from position i+1 and then sifted up.
     */
    public Object remove(int i) {
        HeapElement r = heap.getHeapElement(i);
        heap.set(i, heap.getHeapElement(heap.size() - 1));
        heap.remove(heap.size() - 1);
        if (i < heap.size()) {
            restore(i + 1, heap.size());
            int k = i + 1;
            while ((k > 1) && (heap.getHeapElement(k - 1).weight < heap.getHeapElement((k / 2) - 1).weight)) {
                HeapElement v = heap.getHeapElement(k - 1);
                heap.set(k - 1, heap.getHeapElement((k / 2) - 1));
                heap.set((k / 2) - 1, v);
                k = k / 2;
            }
        }
        return r.object;
    }

    public boolean remove(Object o) {
        return heap.remove(o);
    }

    public boolean removeAll(Collection collection) {
        return false;
    }

    /**
     * Sifts the entry at 1-based position i down within the first n positions; only positions up
     * to n/2 have children. When 2i < n a right child exists and the lighter child is chosen; for
     * example, n=5 and i=2 compares list indices 3 and 4. Setting i to n ends the loop once the
     * parent is no heavier than that child.
     */
    protected void restore(int i, int n) {
        while (i <= n / 2) {
            int j;
            if ((2 * i < n) && (heap.getHeapElement(2 * i).weight < heap.getHeapElement((2 * i) - 1).weight)) {
                j = 2 * i + 1;
            } else {
                j = 2 * i;
            }
            if (heap.getHeapElement(j - 1).weight < heap.getHeapElement(i - 1).weight) {
                HeapElement v = heap.getHeapElement(i - 1);
                heap.set(i - 1, heap.getHeapElement(j - 1));
                heap.set(j - 1, v);
                i = j;
            } else {
                i = n;
            }
        }
    }

    public boolean retainAll(Collection collection) {
        return false;
    }

    public Object set(int i, Object object) {
        return null;
    }

    public int size() {
        return heap.size();
    }

    public List subList(int fromIndex, int toIndex) {
        return null;
    }

    public Object[] toArray(Object[] objects) {
        return null;
    }

    public Object[] toArray() {
        return heap.toArray();
    }

} /* Heap */
