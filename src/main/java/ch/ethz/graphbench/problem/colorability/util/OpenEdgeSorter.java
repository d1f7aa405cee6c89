/*
 * Orders vertices ascending by how many of their edges are still unassigned, counting each
 * vertex's edges afresh on every comparison; any pair that is not two ColorabilityVertex objects
 * compares as equal.
 */
package ch.ethz.graphbench.problem.colorability.util;

import ch.ethz.graphbench.problem.colorability.ColorabilityEdge;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Sorts vertices by their number of open edges.
 *
 */
public class OpenEdgeSorter implements Comparator {
  
  public int compare(Object obj1, Object obj2) {
    if (obj1 instanceof ColorabilityVertex && obj2 instanceof ColorabilityVertex) {
      int edges1, edges2;
      
      edges1 = 0;
      for (Iterator it = ((ColorabilityVertex)obj1).getEdges().iterator(); it.hasNext();) {
        ColorabilityEdge edge = (ColorabilityEdge)it.next();
        
        if (edge.isUnassigned()) {
          edges1++;
        }
      }
      
      edges2 = 0;
      for (Iterator it = ((ColorabilityVertex)obj2).getEdges().iterator(); it.hasNext();) {
        ColorabilityEdge edge = (ColorabilityEdge)it.next();
        
        if (edge.isUnassigned()) {
          edges2++;
        }
      }
      // For example, 2 open edges against 5 returns -1, so the vertex with fewer open edges sorts
      // first.
      if (edges1 < edges2) {
        return -1;
      }
      else if (edges1 > edges2) {
        return 1;
      }
      else {
        return 0;
      }
    }
    return 0;
  }
}
