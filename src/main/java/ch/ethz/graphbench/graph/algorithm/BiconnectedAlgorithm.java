/*
 * Splits an undirected graph into biconnected components with a path-based depth-first search and
 * returns them as edge arrays, subgraph copies or vertex index arrays. Each public method stores
 * the graph in the static fields and runs createBiconnectedComponents, which starts connectedDFS
 * at each vertex that has edges and has not been labelled yet. It then groups every edge under the
 * smaller of its two endpoint labels. All working state is reset on each public call, so results
 * never depend on an earlier call, but every call uses the same static fields.
 */
package ch.ethz.graphbench.graph.algorithm;

import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.VertexInterface;

import java.util.ArrayList;
import java.util.Stack;

/**
 * This provides the biconnected components algorithm.
 */
public class BiconnectedAlgorithm {
    /**
     * Integer path positions pushed in pairs, the parent's position followed by the child's,
     * marking where still-open components begin on pathStack.
     */
    protected static Stack boundriesStack;
    /**
     * Per vertex index: 0 while unvisited, the vertex's 1-based position on pathStack while it
     * lies on the current path, and its component label once popped.
     */
    protected static int[] componentIndices;
    /**
     * Current component label; the public methods later reuse it as a count of non-empty groups.
     */
    protected static int counter;
    /**
     * Edges already walked; the contains check makes each edge be followed once, at linear cost
     * per check.
     */
    protected static Stack edgeStack;
    protected static GraphModelInterface graphModel;
    /**
     * Vertices of the current search path not yet given a component label.
     */
    protected static Stack pathStack;

    protected BiconnectedAlgorithm() {
    }

    /**
     * Example on the triangle a-b-c with vertex count N: positions a=1, b=2, c=3 leave boundaries
     * [1,2,2,3]; the edge c-a finds 1 < 2 and pops a pair, leaving [1,2]; c does not match the top
     * 2, b does, so the pair is popped, the label becomes N+2 and c then b take it; a, at position
     * 1, takes N+2 as well.
     */
    protected static void connectedDFS(int vertexIndex) {
        VertexInterface v = graphModel.getVertex(vertexIndex);
        pathStack.push(v);
        componentIndices[vertexIndex] = pathStack.size();
        // The search root, at position 1, pushes no boundary of its own.
        if (componentIndices[vertexIndex] > 1) {
            boundriesStack.push(new Integer(componentIndices[vertexIndex]));
        }

        for (int i = 0; i < v.getEdges().size(); i++) {
            if (!edgeStack.contains(v.getEdges().get(i))) {
                edgeStack.add(v.getEdges().get(i));
                VertexInterface w = ((EdgeInterface) v.getEdges().get(i)).getOpposite(v);
                if (componentIndices[w.getIndex()] == 0) {
                    // Pushes this vertex's position as the first half of the pair the child
                    // completes.
                    boundriesStack.push(new Integer(componentIndices[vertexIndex]));
                    connectedDFS(w.getIndex());
                } else {
                    // w was already visited: while its position lies below the parent boundary of
                    // the top pair, that pair is dropped, merging open components down to w's
                    // level. A finished w holds a label above every position, so it merges
                    // nothing; the check on v's position guarantees two entries for get(size - 2).
                    while (componentIndices[v.getIndex()] > 1 && componentIndices[w.getIndex()] < ((Integer) boundriesStack.get(boundriesStack.size() - 2)).intValue()) {
                        boundriesStack.pop();
                        boundriesStack.pop();
                    }
                }
            }
        }

        // The root takes the current label without incrementing, so it joins the component closed
        // last; an edge from the root into an earlier component still lands there because grouping
        // takes the smaller label.
        if (componentIndices[v.getIndex()] == 1) {
            componentIndices[((VertexInterface) pathStack.pop()).getIndex()] = counter;
        } else if (componentIndices[v.getIndex()] == ((Integer) boundriesStack.peek()).intValue()) {
            boundriesStack.pop();
            boundriesStack.pop();
            counter++;
            // Pops v and everything above it; once v itself is labelled its entry exceeds any
            // stack size and the loop stops.
            while (componentIndices[v.getIndex()] <= pathStack.size()) {
                componentIndices[((VertexInterface) pathStack.pop()).getIndex()] = counter;
            }
        }
    }

    protected static void createBiconnectedComponents() {
        pathStack = new Stack();
        boundriesStack = new Stack();
        edgeStack = new Stack();
        componentIndices = new int[graphModel.getVertexCount()];
        for (int i = 0; i < componentIndices.length; i++) {
            componentIndices[i] = 0;
        }
        // Labels start at vertex count + 1, above any path position, so a labelled vertex never
        // compares as lying on the path.
        counter = graphModel.getVertexCount() + 1;
        for (int i = 0; i < graphModel.getVertexCount(); i++) {
            // Isolated vertices take their own index as label; no edge ever reads it.
            if (componentIndices[i] == 0 && graphModel.getVertex(i).getEdges().size() > 0) {
                connectedDFS(i);
            } else if (graphModel.getVertex(i).getEdges().size() == 0) {
                componentIndices[i] = i;
            }
        }
    }

    /**
     * This extracts the biconnected components that are found in the specified graph. Every component is returned as an edge array.
     *
     * @param graphModelInterface the graph model to be analyzed
     * @return all biconnected components that are found
     */
    public static EdgeInterface[][] getBiconnectedComponentEdges(GraphModelInterface graphModelInterface) {
        graphModel = graphModelInterface;
        createBiconnectedComponents();
        // counter now holds the largest label, so counter + 1 slots cover every bucket. Example:
        // an edge between a cut vertex labelled N+3 and a vertex labelled N+2 goes to bucket N+2.
        ArrayList[] components = new ArrayList[counter + 1];
        counter = 0;
        for (int i = 0; i < graphModel.getEdgeCount(); i++) {
            EdgeInterface e = graphModel.getEdge(i);
            int startComponent = componentIndices[e.getStartVertex().getIndex()];
            int endComponent = componentIndices[e.getEndVertex().getIndex()];
            int index = startComponent < endComponent ? startComponent : endComponent;
            if (components[index] == null) {
                components[index] = new ArrayList();
                counter++;
            }
            components[index].add(e);
        }
        // With no edges no bucket exists, and null is returned instead of an empty array.
        if (counter == 0) {
            return null;
        }
        // The sparse bucket array is compacted in ascending label order.
        EdgeInterface[][] componentSet = new EdgeInterface[counter][];
        counter = 0;
        for (int i = 0; i < components.length; i++) {
            if (components[i] != null) {
                componentSet[counter] = new EdgeInterface[components[i].size()];
                for (int j = 0; j < componentSet[counter].length; j++) {
                    componentSet[counter][j] = (EdgeInterface) components[i].get(j);
                }
                counter++;
            }
        }
        return componentSet;
    }

    /**
     * This extracts the biconnected components that are found in the specified graph. Every component is returned as a graph.
     *
     * @param graphModelInterface the graph model to be analyzed
     * @return all biconnected components that are found
     */
    public static GraphModelInterface[] getBiconnectedComponentGraphs(GraphModelInterface graphModelInterface) {
        graphModel = graphModelInterface;
        createBiconnectedComponents();
        // One vertex-flag array per label bucket, created by the first edge that falls into it.
        boolean[][] vertexOccurences = new boolean[counter + 1][];
        counter = 0;
        for (int i = 0; i < graphModel.getEdgeCount(); i++) {
            EdgeInterface e = graphModel.getEdge(i);
            int startComponent = componentIndices[e.getStartVertex().getIndex()];
            int endComponent = componentIndices[e.getEndVertex().getIndex()];
            int index = startComponent < endComponent ? startComponent : endComponent;
            if (vertexOccurences[index] == null) {
                vertexOccurences[index] = new boolean[graphModel.getVertexCount()];
                counter++;
            }
            vertexOccurences[index][e.getStartVertex().getIndex()] = true;
            vertexOccurences[index][e.getEndVertex().getIndex()] = true;
        }
        if (counter == 0) {
            return null;
        }
        GraphModelInterface[] componentSet = new GraphModelInterface[counter];
        counter = 0;
        for (int i = 0; i < vertexOccurences.length; i++) {
            if (vertexOccurences[i] != null) {
                // Each component starts as a full copy of the graph and loses every vertex not
                // flagged for it.
                componentSet[counter] = graphModel.copy();
                // Walks indices from high to low, so any renumbering of later vertices after a
                // removal cannot shift the lower indices still to be visited.
                for (int j = vertexOccurences[i].length - 1; j >= 0; j--) {
                    if (!vertexOccurences[i][j]) {
                        componentSet[counter].removeVertex(componentSet[counter].getVertex(j));
                    }
                }
                counter++;
            }
        }
        return componentSet;
    }

    /**
     * This extracts the biconnected components that are found in the specified graph. Every component is returned as an index array of all vertices that are contained.
     *
     * @param graphModelInterface the graph model to be analyzed
     * @return all biconnected components that are found
     */
    public static int[][] getBiconnectedComponentVertices(GraphModelInterface graphModelInterface) {
        graphModel = graphModelInterface;
        createBiconnectedComponents();
        ArrayList[] components = new ArrayList[counter + 1];
        counter = 0;
        for (int i = 0; i < graphModel.getEdgeCount(); i++) {
            EdgeInterface e = graphModel.getEdge(i);
            int startComponent = componentIndices[e.getStartVertex().getIndex()];
            int endComponent = componentIndices[e.getEndVertex().getIndex()];
            int index = startComponent < endComponent ? startComponent : endComponent;
            if (components[index] == null) {
                components[index] = new ArrayList();
                counter++;
            }
            // The contains checks keep each vertex once per component, at linear cost per edge.
            if (!components[index].contains(e.getStartVertex())) {
                components[index].add(e.getStartVertex());
            }
            if (!components[index].contains(e.getEndVertex())) {
                components[index].add(e.getEndVertex());
            }
        }
        if (counter == 0) {
            return null;
        }
        int[][] componentSet = new int[counter][];
        counter = 0;
        for (int i = 0; i < components.length; i++) {
            if (components[i] != null) {
                componentSet[counter] = new int[components[i].size()];
                for (int j = 0; j < componentSet[counter].length; j++) {
                    componentSet[counter][j] = ((VertexInterface) components[i].get(j)).getIndex();
                }
                counter++;
            }
        }
        return componentSet;
    }
}
