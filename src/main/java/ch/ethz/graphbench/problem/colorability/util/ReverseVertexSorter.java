/*
 * Orders vertices by descending index, so a vertex with index 7 sorts before one with index 3; a
 * pair that is not two ColorabilityVertex objects compares as equal.
 */
package ch.ethz.graphbench.problem.colorability.util;

import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;

import java.util.Comparator;

/**
 * Sorts vertices by descending index
 *
 */
public class ReverseVertexSorter implements Comparator {
  public int compare(Object obj1, Object obj2) {
    if (obj1 instanceof ColorabilityVertex && obj2 instanceof ColorabilityVertex) {
      if (((ColorabilityVertex)obj1).getIndex() > ((ColorabilityVertex)obj2).getIndex()) {
        return -1;
      } else if (((ColorabilityVertex)obj1).getIndex() < ((ColorabilityVertex)obj2).getIndex()) {
        return 1;
      } else {
        return 0;
      }
    } else {
      return 0;
    }
  }
}
