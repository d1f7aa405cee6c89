package ch.ethz.graphbench.problem.etsp.util;

/**
 * Disjoint sets over elements 0..number-1, using union by size and path compression.
 */
public class UnionFind {

  protected int number;
  protected int parent[];
  protected int size[];

  /**
   * @param number the number of sets initially in the datastructure
   */
  public UnionFind(int number) {
    this.number = number;

    // node i is the root of a set with [size[i]] elements and its parent is [parent[i]]
    // initially each node is its own set and its own parent
    parent = new int[number];
    size = new int[number];

    for (int i = 0; i < number; i++)
    {
      parent[i] = i;
      size[i] = 1;
    }
  }

  /**
   * Finds the ID of the set which contains the element,
   * and improves search times through path compression
   * @param element
   * @return the id of the set containing this element
   */
  public int find(int element)
  {
    // First pass finds the root; second pass points every node on the way directly at that root.
    int result = element;

    // follow path to root
    while (result != parent[result])
    {
      result = parent[result];
    }

    // compress path
    while (element != result) {
      int temp = element;
      element = parent[element];
      parent[temp] = result;
    }
    return result;
  }

  /**
   * Resets the datastructure, so that every element is its own set
   */
  public void reset()
  {
    // Restores singleton sets for the same number of elements; the arrays are reused.
    for (int i = 0; i < number; i++)
    {
      parent[i] = i;
      size[i]   = 1;
    }
  }

  /**
   * Joins the sets of the two elements
   * @param element1
   * @param element2
   */
  public void union(int element1, int element2)
  {
    int s1 = find(element1);
    int s2 = find(element2);
    if (s1 == s2)
    {
      return;
    }

    // Always point the smaller set to the bigger one
    if (size[s1] > size[s2])
    {
      // XOR swap without a temporary, so s1 ends up as the root of the smaller or equal set.
      s1 = s1 ^ s2;
      s2 = s1 ^ s2;
      s1 = s1 ^ s2;
    }

    parent[s1] = s2;
    size[s2]  += size[s1];
    // Now s2 is the root
  }
}
