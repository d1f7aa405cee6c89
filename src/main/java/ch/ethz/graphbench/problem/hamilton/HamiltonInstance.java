/*
 * Graph model that checks whether the included edges form a Hamiltonian cycle. It listens to its
 * own graph events, and its edges report flag changes through edgeValueChanged. Both routes run
 * calculateIsValid, which tests vertex count, vertex degrees and connectivity, then restyles every
 * edge and announces SOLUTION_CHANGED. processEvents turns both routes off while the check itself
 * or a reset is changing edges, so those changes start no nested check.
 */
package ch.ethz.graphbench.problem.hamilton;

import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.problem.etsp.util.UnionFind;

import java.awt.Point;

public class HamiltonInstance extends GraphModel implements GraphModelListener {

    public static int SOLUTION_CHANGED = 4096;
    protected boolean isValid = false;

    //flag which allows to disable the processing of incoming events
    protected boolean processEvents = true;

    public HamiltonInstance() {
        addGraphListener(this);
    }

    /**
     * The graph passes when it has at least three vertices, every vertex has exactly two included
     * edges, and union-find over the included edges puts all vertices in one set. For example, six
     * vertices forming two triangles pass the degree test but leave two sets, so the result is
     * false.
     */
    protected void calculateIsValid() {
        processEvents = false;
        isValid = true;

        if (getVertexCount() < 3) {
            isValid = false;
        }

        //check degree of each vertex
        for (int i = 0; i < vertices.size(); i++) {
            HamiltonVertex vertex = (HamiltonVertex) vertices.get(i);
            // The loop does not stop at the first failing vertex, because isValid also sets that
            // vertex's marks and every vertex must be restyled.
            if (vertex.isValid() == false) {
                isValid = false;
            }
        }

        //create unionfind data structure
        UnionFind uf = new UnionFind(vertices.size());
        //merge two vertices, if there is an edge between them
        HamiltonEdge edge;
        for (int i = 0; i < edges.size(); i++) {
            edge = (HamiltonEdge) edges.get(i);
            if (edge.isIncluded()) {
                // Union-find is indexed by getIndex, so vertex indices must run from 0 to the
                // vertex count minus one, as createVertex assigns them.
                uf.union(edge.getStartVertex().getIndex(), edge.getEndVertex().getIndex());
            }
        }

        // This guard is needed because find(0) would index into an empty array.
        if (getVertexCount() > 0) {
            int masterSet = uf.find(0);
            for (int i = 1; i < vertices.size(); i++) {
                if (uf.find(i) != masterSet) {
                    isValid = false;
                }
            }
        }
        // Edges are restyled only after isValid holds its final value, because update reads it.
        for (int i = 0; i < edges.size(); i++) {
            edge = (HamiltonEdge) edges.get(i);
            edge.update();
        }
        notifyListeners(SOLUTION_CHANGED);

        processEvents = true;
    }

    public GraphModelInterface copy() {
        HamiltonInstance g = new HamiltonInstance();
        g.setGraph(this);
        return g;
    }

    public EdgeInterface createEdge(VertexInterface from, VertexInterface to) {
        return new HamiltonEdge(from, to, isDirected, this);
    }

    public VertexInterface createVertex(Point p) {
        return new HamiltonVertex(p, getVertexCount(), this);
    }

    public void edgeValueChanged() {
        if (processEvents) {
            calculateIsValid();
        }
    }

    public HamiltonEdge getAlgorithmEdge(int index) {
        return (HamiltonEdge) edges.get(index);
    }

    public HamiltonVertex getAlgorithmVertex(int index) {
        return (HamiltonVertex) vertices.get(index);
    }

    public void graphChanged(GraphEvent e) {
        if (processEvents) {
            calculateIsValid();
        }
    }

    public boolean isValid() {
        return isValid;
    }

    public void resetGraph() {
        fireEvents = false;
        processEvents = false;
        isValid = false;
        // With processEvents off, clearing each edge flag starts no check. isValid is then called
        // on each vertex only to reset its marks.
        for (int i = 0; i < edges.size(); i++) {
            ((HamiltonEdge) edges.get(i)).isIncluded(false);
        }
        for (int i = 0; i < vertices.size(); i++) {
            ((HamiltonVertex) vertices.get(i)).isValid();
        }
        processEvents = true;
        super.resetGraph();
    }

    public void setGraph(GraphModelInterface graph) {
        if (graph instanceof HamiltonInstance) {
            fireEvents = false;
            HamiltonInstance hamiltonGraph = (HamiltonInstance) graph;
            vertices.clear();
            edges.clear();

            //add vertices
            for (int i = 0; i < hamiltonGraph.getVertexCount(); i++) {
                // Vertices are recreated in order with the same positions and names, so the source
                // indices map directly onto this copy when edges are rebuilt.
                addVertex(createVertex(hamiltonGraph.getVertex(i).getPosition()));
                getVertex(i).setName(hamiltonGraph.getVertex(i).getName());
            }

            //add edges
            for (int i = 0; i < graph.getEdgeCount(); i++) {
                HamiltonEdge e = (HamiltonEdge) graph.getEdge(i);
                VertexInterface v1 = getVertex(e.getStartVertex().getIndex());
                VertexInterface v2 = getVertex(e.getEndVertex().getIndex());
                HamiltonEdge newEdge = (HamiltonEdge) createEdge(v1, v2);
                newEdge.isIncluded(e.isIncluded());
                addEdge(newEdge);
            }
            // A single check after all edges exist sets the validity and the marks for the copied
            // graph.
            calculateIsValid();
            fireEvents = true;
            notifyListeners(8);
        } else {
            super.setGraph(graph);
        }
    }
}
