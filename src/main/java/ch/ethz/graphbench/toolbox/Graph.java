/*
 * Adapts an AlgorithmGraph model for algorithm code by wrapping its model vertices and edges in
 * Vertex and Edge objects. Wrappers are made lazily and cached in two Hashtables keyed by the
 * model object, so repeated lookups of one model element return the same wrapper. Counts,
 * direction, removal and resets are passed straight to the model. The two inner iterators walk the
 * model by index and get their wrappers through the shared caches.
 */
package ch.ethz.graphbench.toolbox;

import ch.ethz.graphbench.graph.AlgorithmComponentListener;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.VertexInterface;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Graph class to be used by graph algorithms
 * (adapter for graphModel, edges and vertices)
 *
 * @see AlgorithmGraph
 */
public class Graph {
    /**
     * Maps each model edge wrapped so far to its Edge wrapper; createEdge and both getEdge lookups
     * fill it, and only setGraph empties it.
     */
    protected Hashtable edges;
    protected AlgorithmGraph graphModel;
    protected Hashtable vertices;

    public Graph(AlgorithmGraph model) {
        graphModel = model;
        vertices = new Hashtable();
        edges = new Hashtable();
    }

    public Edge createEdge( Vertex v1, Vertex v2) {
        AlgorithmEdge edge = (AlgorithmEdge) graphModel.createEdge( v1.vertex, v2.vertex);
        // The model edge is created before this check. When the two vertices are already joined,
        // it is never added, and the wrapper of the existing edge is returned instead.
        if ( graphModel.existsEdge( v1.vertex, v2.vertex)) {
            return getEdge( v1, v2);
        }
        graphModel.addEdge(edge);
        Edge e = new Edge( edge, this);
        edges.put( edge, e);
        return e;
    }

    public Vertex createVertex( Point p) {
        AlgorithmVertex v = (AlgorithmVertex) graphModel.createVertex(p);
        graphModel.addVertex(v);
        Vertex vertex = new Vertex( v, this);
        vertices.put(v, vertex);
        return vertex;
    }

    public Edge getEdge( AlgorithmEdge e) {
        if (edges.containsKey(e)) {
            return (Edge) edges.get(e);
        } else {
            Edge ne = new Edge(e, this);
            edges.put(e, ne);
            return ne;
        }
    }

    /**
     * Returns null when the model has no edge between the two vertices; otherwise the wrapper is
     * taken from the edge cache or added to it.
     */
    public Edge getEdge( Vertex v1, Vertex v2) {
        EdgeInterface e = graphModel.getEdge(v1.vertex, v2.vertex);
        if (e != null) {
            if (edges.containsKey(e)) {
                return (Edge) edges.get(e);
            } else {
                Edge ne = new Edge((AlgorithmEdge) e, this);
                edges.put(e, ne);
                return ne;
            }
        } else {
            return null;
        }
    }

    public int getEdgeCount() {
        return graphModel.getEdgeCount();
    }

    public Iterator getEdgeIterator() {
        return new EdgeIterator(graphModel);
    }

    public Vertex getVertex( int index) {
        VertexInterface v = graphModel.getVertex(index);
        if (v != null) {
            if (vertices.containsKey(v)) {
                return (Vertex) vertices.get(v);
            } else {
                Vertex vertex = new Vertex((AlgorithmVertex) v, this);
                vertices.put(v, vertex);
                return vertex;
            }
        } else {
            return null;
        }
    }

    public int getVertexCount() {
        return graphModel.getVertexCount();
    }

    public Iterator getVertexIterator() {
        return new VertexIterator(graphModel);
    }

    public boolean isDirected() {
        return graphModel.isDirected();
    }

    public void removeAllEdges() {
        graphModel.removeEdges();
    }

    public void removeAllVertices() {
        graphModel.removeVertices();
    }

    public void removeEdge( Edge edge) {
        graphModel.removeEdge(edge.edge);
    }

    public void removeVertex( Vertex vertex) {
        graphModel.removeVertex(vertex.vertex);
    }

    public void resetStates() {
        graphModel.resetGraph();
    }

    public void setAlgorithmComponentListener(AlgorithmComponentListener acl) {
        graphModel.setAlgorithmComponentListener(acl);
    }

    public void setDirected( boolean directed) {
        graphModel.setDirected(directed);
    }

    /**
     * Swapping models drops both caches, because their keys belong to the previous model.
     * Iterators created earlier keep the model they were given.
     */
    public void setGraph( AlgorithmGraph gm) {
        graphModel = gm;
        vertices = new Hashtable();
        edges = new Hashtable();
    }

    protected class EdgeIterator implements Iterator {
        /**
         * Index of the element last returned; starting at -1 makes the first next() read index 0.
         */
        protected int currentIndex;
        protected GraphModel graphModel;
        protected Edge lastEdge;

        public EdgeIterator( GraphModel graphModel) {
            this.graphModel = graphModel;
            currentIndex = -1;
        }

        public boolean hasNext() {
            // With three edges, hasNext is true while currentIndex is -1, 0 or 1, so next() reads
            // indices 0 to 2.
            return currentIndex < graphModel.getEdges().size() - 1;
        }

        public Object next() {
            currentIndex++;
            lastEdge = getEdge((AlgorithmEdge) graphModel.getEdge( currentIndex));
            return lastEdge;
        }

        public void remove() {
            if (lastEdge != null) {
                graphModel.removeEdge(lastEdge.edge);
                // Stepping back one makes the following next() read the same index again: after
                // next() returned index 1, remove sets currentIndex to 0 and the next call reads
                // index 1.
                currentIndex--;
            }
        }
    }

    protected class VertexIterator implements Iterator {
        protected int currentIndex;
        protected GraphModel graphModel;
        protected Vertex lastVertex;

        public VertexIterator( GraphModel graphModel) {
            this.graphModel = graphModel;
            currentIndex = -1;
        }

        public boolean hasNext() {
            return currentIndex < graphModel.getVertexCount() - 1;
        }

        public Object next() {
            currentIndex++;
            // Wraps through the outer getVertex, which reads the outer graphModel field rather
            // than the model this iterator holds; the two differ after setGraph.
            lastVertex = getVertex(currentIndex);
            return lastVertex;
        }

        public void remove() {
            if (lastVertex != null) {
                graphModel.removeVertex(lastVertex.vertex);
                currentIndex--;
            }
        }
    }
}
