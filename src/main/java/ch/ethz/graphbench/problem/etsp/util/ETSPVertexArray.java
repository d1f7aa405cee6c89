package ch.ethz.graphbench.problem.etsp.util;

import ch.ethz.graphbench.graph.AlgorithmVertex;

/**
 * Helpers for vertex arrays that are filled from the front and have null in their unused
 * slots. Vertices are compared by identity.
 */
public class ETSPVertexArray {

  /**
   * Returns the first index holding v, or -1 if the array does not hold it.
   */
  public static int indexOf (AlgorithmVertex[] array, AlgorithmVertex v)
  {
    for (int i = 0; i < array.length; i++)
    {
      if (array[i] == v)
        return i;
    }
    return -1;
  }

  public static boolean contains (AlgorithmVertex[] array, AlgorithmVertex v)
  {
    return indexOf(array, v) >= 0;
  }

  /**
   * Puts v at index and shifts the entries from index on one place to the right. The last
   * entry falls off the end, so it should be an unused (null) slot.
   */
  public static void insertAt (AlgorithmVertex[] array, int index, AlgorithmVertex v)
  {
    for (int i = array.length - 1; i > index; i--)
    {
      array[i] = array[i - 1];
    }
    array[index] = v;
  }
}
