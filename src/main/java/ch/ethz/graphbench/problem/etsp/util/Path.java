/*
 * Builds a walk through the vertices of an ETSPInstance and keeps its total length current on
 * every step, so the length is never recomputed from scratch. Appending the start vertex closes
 * the walk instead of adding that vertex twice. removeLast undoes one step, including any closing
 * edge.
 */
package ch.ethz.graphbench.problem.etsp.util;

import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;

import java.util.ArrayList;

public class Path {

  protected ArrayList nodes;
  protected double length;
  protected boolean closed;
  protected ETSPInstance instance;

  public Path (ETSPInstance instance)
  {
    setClosed(false);
    setLength(0);
    nodes = new ArrayList();
    this.instance = instance;
  }

  public Path (AlgorithmVertex start, ETSPInstance instance)
  {
    this(instance);
    nodes.add(start);
  }

  /**
   * Needs a start vertex, because getLast and nodes.get(0) fail on an empty path. The distance
   * from the old last vertex to v is added in both branches, so closing the path adds the edge
   * back to the start.
   */
  public void append (AlgorithmVertex v)
  {
    AlgorithmVertex lastNode = getLast();
    if (v == nodes.get(0))
    {
      setClosed(true);
    }
    else
    {
      nodes.add(v);
    }
    setLength(getLength() + instance.getVertexDistance(lastNode,v));
  }

  public Object clone()
  {
    Path clone = new Path(instance);
    clone.setClosed(isClosed());
    clone.setLength(getLength());
    // ArrayList.clone is shallow: the copy gets its own node list but shares the vertex objects.
    clone.nodes = (ArrayList) nodes.clone();
    return clone;
  }

  public boolean contains (AlgorithmVertex vertex)
  {
    return nodes.contains(vertex);
  }

  public AlgorithmVertex get (int i)
  {
    return (AlgorithmVertex) nodes.get(i);
  }

  public AlgorithmVertex getFirst ()
  {
    return (AlgorithmVertex) nodes.get(0);
  }

  public AlgorithmVertex getLast ()
  {
    return (AlgorithmVertex) nodes.get(nodes.size()-1);
  }

  public double getLength ()
  {
    return length;
  }

  public boolean isClosed ()
  {
    return closed;
  }

  public static int[] pathToArray (Path p)
  {
    int tour[];

    // A closed tour repeats the start index at the end. For example, three nodes in a closed path
    // give an array of length four, with tour[3] equal to tour[0].
    if (p.isClosed() == true)
    {
      tour = new int[p.nodes.size() + 1];
      tour[p.nodes.size()] = ((AlgorithmVertex) p.nodes.get(0)).getIndex();
    }
    else
      tour = new int[p.nodes.size()];

    for (int i = 0; i < p.nodes.size(); i++)
      tour[i] = ((AlgorithmVertex) p.nodes.get(i)).getIndex();
    return tour;
  }

  public void removeLast ()
  {
    if (nodes.isEmpty() == false)
    {
      AlgorithmVertex last = getLast();
      nodes.remove(last);

      if (nodes.isEmpty() == true)
      {
        setLength(0);
      }
      else if (isClosed() == true)
      {
        // A closed path also carried the edge from the removed vertex back to the start, so both
        // that edge and the edge to the new last vertex are subtracted.
        setLength(getLength() - instance.getVertexDistance(getLast(),  last));
        setLength(getLength() - instance.getVertexDistance(getFirst(), last));
      }
      else
      {
        setLength(getLength() - instance.getVertexDistance(getLast(), last));
      }
      setClosed(false);
    }
  }

  protected void setClosed (boolean b)
  {
    closed = b;
  }

  protected void setLength (double d)
  {
    length = d;
  }

  public int size()
  {
    return nodes.size();
  }

} /* Path */
