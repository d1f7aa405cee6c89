package ch.ethz.graphbench.problem.etsp.util;

import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.util.Comparator;

/**
 * Sorts vertices by ascending x coordinate
 *
 */
public class VertexXCoordinateSorter implements Comparator {
  /**
   * Returns -1 when obj1 lies further left, so sorting puts the leftmost vertex first. Vertices
   * with the same x go upper one (smaller y) first, as the convex hull walks need; non-vertex
   * pairs compare as equal.
   */
  public int compare(Object obj1, Object obj2) {
    if (obj1 instanceof AlgorithmVertex && obj2 instanceof AlgorithmVertex) {
      if (((AlgorithmVertex)obj1).getPosition().x < ((AlgorithmVertex)obj2).getPosition().x) {
        return -1;
      } else if (((AlgorithmVertex)obj1).getPosition().x > ((AlgorithmVertex)obj2).getPosition().x) {
        return 1;
      } else if (((AlgorithmVertex)obj1).getPosition().y != ((AlgorithmVertex)obj2).getPosition().y) {
        return ((AlgorithmVertex)obj1).getPosition().y < ((AlgorithmVertex)obj2).getPosition().y ? -1 : 1;
      } else {
        return 0;
      }
    } else {
      return 0;
    }
  }
}
