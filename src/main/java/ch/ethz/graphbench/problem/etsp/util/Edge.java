package ch.ethz.graphbench.problem.etsp.util;

/**
 * Undirected edge between two vertex indices with its length, as used by the 1-tree
 * relaxation. The fields are public and changed in place.
 */
public class Edge {

  public int startNode;
  public int endNode;
  public double length;

  public Edge (int startNode, int endNode, double length)
  {
    set(startNode, endNode, length);
  }

  public void set (int startNode, int endNode, double length)
  {
    this.startNode = startNode;
    this.endNode = endNode;
    this.length = length;
  }

  /**
   * True if node is one of the two ends.
   */
  public boolean hasNode (int node)
  {
    return startNode == node || endNode == node;
  }
}
