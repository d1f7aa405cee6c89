/*
 * Tests whether a graph can be drawn in the plane by splitting it into biconnected components and
 * running a path-addition test on each. For each component, checkPlaner numbers the vertices by
 * depth-first search while computing the lowest and second-lowest ancestor numbers each subtree
 * reaches, turns these into edge weights, and sorts each adjacency row by weight into Padj.
 * planar(v) then walks the edges in that order as paths, keeping two linked attachment lists and a
 * stack of bundles, and fails on the first conflict. All working arrays are instance fields of one
 * shared instance, rebuilt per component, and the steps depend on each other's results, so they
 * must run in this order.
 */
package ch.ethz.graphbench.graph.algorithm;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Implements the planarity algorithm.
 */
public class PlanarityAlgorithm {

    /**
     * Stack of Bundle pairs pointing into the two attachment lists; planar() pushes a (0,0) bundle
     * first.
     */
    protected Stack BST;
    /**
     * Per DFS number, the neighbours in ascending weight order, ended by 0; planar(v) zeroes
     * entries as it consumes them.
     */
    protected int[][] Padj;
    protected int avail;
    /**
     * [a][b] is set when a has a back edge to the earlier-numbered ancestor b.
     */
    protected boolean[][] backwardEdges;
    /**
     * [parent][child] is set for tree edges, in DFS numbers.
     */
    protected boolean[][] connected;
    /**
     * Next DFS number to hand out, starting at 1.
     */
    protected int ct;
    /**
     * finish[p] is set when a back edge closes path p.
     */
    protected int[] finish;
    protected GraphModelInterface graphModel;
    protected static PlanarityAlgorithm instance;
    protected int[] inverseMapping;
    protected int[] lowpt;
    /**
     * Graph vertex index to DFS number; inverseMapping holds the reverse.
     */
    protected int[] mapping;
    /**
     * Link array of the attachment lists: cell 0 heads one list, and index -1 stands for the other
     * head, held in next_1.
     */
    protected int[] next2;
    protected int next_1;
    protected int[] nextlopt;
    protected int numEdge;
    protected int numVertex;
    protected int[][] originalPath;
    /**
     * Current path number; it starts at -1 so the first path gets 0.
     */
    protected int p;
    /**
     * Path number of the tree edge entering each vertex.
     */
    protected int[] path;
    /**
     * Start vertex of the path being built, or 0 when the next edge begins a new path.
     */
    protected int s;
    /**
     * Cell values of the lists: attachment vertex numbers, or 0 for marker cells; cells are taken
     * from avail upward.
     */
    protected int[] stack;
    protected int[][] tempPadj;
    protected int[][] tempPath;
    protected boolean[][] treeEdges;
    protected ArrayList vertices;
    /**
     * Sort key for each tree or back edge leaving a vertex, 0 where no such edge exists.
     */
    protected int[][] weight;

    protected PlanarityAlgorithm() {
    }

    /**
     * traversed is shared by all roots and ct is reset only here, so a vertex's position in
     * traversed plus one equals its DFS number.
     */
    protected void DFS() {
        ArrayList traversed = new ArrayList();
        ct = 1;
        for (int i = 0; i < numVertex; i++) {
            AlgorithmVertex v = (AlgorithmVertex) vertices.get(i);
            if (!traversed.contains(v)) {
                dfs(v, v, traversed);
            }
        }
    }

    protected boolean checkPlanar() {
        // Above two vertices a planar graph has at most 3(n - 2) edges, so denser graphs fail
        // without running the path test.
        if (numVertex <= 2) {
            return true;
        }
        if (numVertex > 2 && numEdge > 3 * (numVertex - 2)) {
            return false;
        }
        return planar();
    }

    protected boolean checkPlaner(GraphModelInterface graphModelInterface) {
        graphModel = graphModelInterface;
        vertices = new ArrayList();
        mapping = new int[graphModel.getVertexCount() + 1];
        inverseMapping = new int[graphModel.getVertexCount() + 2];
        ct = 1;
        numVertex = graphModel.getVertexCount();
        numEdge = graphModel.getEdgeCount();
        connected = new boolean[numVertex + 1][numVertex + 1];
        treeEdges = new boolean[numVertex + 1][numVertex + 1];
        backwardEdges = new boolean[numVertex + 1][numVertex + 1];
        weight = new int[numVertex + 1][numVertex + 1];
        Padj = new int[numVertex + 2][numVertex + 2];
        lowpt = new int[numVertex + 1];
        nextlopt = new int[numVertex + 1];
        originalPath = new int[numVertex + 1][numVertex + 1];
        vertices = new ArrayList();
        for (int i = 0; i < numVertex; i++) {
            vertices.add(graphModel.getVertex(i));
        }
        for (int i = 0; i <= numVertex; i++) {
            lowpt[i] = 0;
            nextlopt[i] = 0;
            for (int j = 0; j <= numVertex; j++) {
                connected[i][j] = false;
                weight[i][j] = 0;
                Padj[i][j] = 0;
                originalPath[i][j] = 0;
            }
        }
        lowpt[1] = 1;
        nextlopt[1] = 1;
        // Weights need lowpt and nextlopt from the search, Padj needs the weights, and the path
        // test reads Padj.
        DFS();
        computeWeight();
        generatePadj();
        return checkPlanar();
    }

    /**
     * A back edge i to j weighs 2j; a tree edge i to j weighs 2 * lowpt(j), plus 1 when
     * nextlopt(j) is also below i. Example at i = 2: a child with lowpt 1 and nextlopt 3 weighs 2,
     * with nextlopt 1 it weighs 3, and a back edge to 1 also weighs 2.
     */
    protected void computeWeight() {
        for (int i = 1; i <= numVertex; i++) {
            for (int j = 1; j <= numVertex; j++) {
                if (backwardEdges[i][j]) {
                    weight[i][j] = 2 * j;
                } else if (connected[i][j]) {
                    if (nextlopt(j) >= i) {
                        weight[i][j] = 2 * lowpt(j);
                    } else {
                        weight[i][j] = (2 * lowpt(j)) + 1;
                    }
                }
            }
        }
    }

    /**
     * Gives son the next DFS number, records the tree edge from father, recurses into unvisited
     * neighbours and folds their lowpt and nextlopt into son's, keeping the two smallest distinct
     * reachable numbers.
     */
    protected void dfs(AlgorithmVertex son, AlgorithmVertex father, ArrayList traversed) {
        lowpt[ct] = ct;
        nextlopt[ct] = ct;
        traversed.add(son);
        mapping[son.getIndex()] = ct;
        inverseMapping[ct] = son.getIndex();
        if (son.getIndex() == 3) {
            int debugBreakpointHook = 0;
        }
        // A search root is passed as its own father and so gets no tree edge.
        if (father != son) {
            connected[mapping[father.getIndex()]][ct] = true;
            treeEdges[mapping[father.getIndex()]][ct] = true;
        }
        ct++;
        Iterator iter = son.getEdges().iterator();
        while (iter.hasNext()) {
            AlgorithmEdge edge = (AlgorithmEdge) iter.next();
            AlgorithmVertex w = (AlgorithmVertex) edge.getOpposite(son);
            if (!traversed.contains(w)) {
                dfs(w, son, traversed);
                // The child reaches lower: son's second value becomes the smaller of son's old
                // lowpt and the child's nextlopt. Example: son 2/4 with child 1/5 gives 1/2; son
                // 3/3 with child 1/2 also gives 1/2.
                if (lowpt[mapping[w.getIndex()]] < lowpt[mapping[son.getIndex()]]) {
                    if (lowpt[mapping[son.getIndex()]] < nextlopt[mapping[w.getIndex()]]) {
                        nextlopt[mapping[son.getIndex()]] = lowpt[mapping[son.getIndex()]];
                    } else {
                        nextlopt[mapping[son.getIndex()]] = nextlopt[mapping[w.getIndex()]];
                    }
                    lowpt[mapping[son.getIndex()]] = lowpt[mapping[w.getIndex()]];
                } else if (lowpt[mapping[w.getIndex()]] == lowpt[mapping[son.getIndex()]]) {
                    if (nextlopt[mapping[son.getIndex()]] > nextlopt[mapping[w.getIndex()]]) {
                        nextlopt[mapping[son.getIndex()]] = nextlopt[mapping[w.getIndex()]];
                    }
                } else if (nextlopt[mapping[son.getIndex()]] > lowpt[mapping[w.getIndex()]]) {
                    nextlopt[mapping[son.getIndex()]] = lowpt[mapping[w.getIndex()]];
                }
            } else if (traversed.indexOf(w) < traversed.indexOf(son) && w != father) {
                backwardEdges[mapping[son.getIndex()]][mapping[w.getIndex()]] = true;
                int numberW = traversed.indexOf(w) + 1;
                // A new lowest pushes the old lowest into second place; a value strictly between
                // the two replaces the second.
                if (numberW < lowpt[mapping[son.getIndex()]]) {
                    nextlopt[mapping[son.getIndex()]] = lowpt[mapping[son.getIndex()]];
                    lowpt[mapping[son.getIndex()]] = numberW;
                } else if (numberW > lowpt[mapping[son.getIndex()]] && numberW < nextlopt[mapping[son.getIndex()]]) {
                    nextlopt[mapping[son.getIndex()]] = numberW;
                }
            }
        }
    }

    /**
     * Selection-sorts each row's non-zero weights into Padj[i][1..], taking the smallest each
     * round and zeroing it in weight so it is not taken again; ties go to the lower column because
     * only a strictly smaller weight replaces min. A round that finds nothing ends the row,
     * leaving the next slot 0 as the terminator. The local ct shadows the field.
     */
    protected void generatePadj() {
        for (int i = 1; i <= numVertex; i++) {
            int ct = 1;
            boolean found = true;
            int j = 1;
            while (j <= numVertex && found) {
                // Starting value above any weight, which is at most 2 * numVertex + 1.
                int min = 214743647;
                found = false;
                int remIndex = 0;
                int k = 1;
                while (true) {
                    if (k > numVertex) {
                        if (found) {
                            Padj[i][ct++] = remIndex;
                            weight[i][remIndex] = 0;
                        }
                        j++;
                        break;
                    } else {
                        if (min > weight[i][k] && weight[i][k] != 0) {
                            min = weight[i][k];
                            remIndex = k;
                            found = true;
                        }
                        k++;
                    }
                }
            }
        }
    }

    /**
     * This checks, if the specified graph model is planar or not.
     *
     * @param graphModelInterface the graph model to check
     * @return <code>true</code> if the specified graph model is planar otherwise <code>false</code>
     */
    public static boolean isPlaner(GraphModelInterface graphModelInterface) {
        // One instance is created on first use and reused for every call and component, so all
        // calls share its fields.
        if (instance == null) {
            instance = new PlanarityAlgorithm();
        }
        // A graph is planar exactly when each biconnected component is, so each is tested alone
        // and the first failure ends the check.
        GraphModelInterface[] components = BiconnectedAlgorithm.getBiconnectedComponentGraphs(graphModelInterface);
        // a graph without edges has no components and is planar
        if (components == null) {
            return true;
        }
        for (int i = 0; i < components.length; i++) {
            if (!instance.checkPlaner(components[i])) {
                return false;
            }
        }
        return true;
    }

    protected int lowpt(int index) {
        return lowpt[index];
    }

    /**
     * Index -1 reads the separate head next_1 and every other index reads next2, so both list
     * heads go through the same code.
     */
    protected int next(int index) {
        if (index == -1) {
            return next_1;
        }
        return next2[index];
    }

    protected int nextlopt(int index) {
        return nextlopt[index];
    }

    /**
     * Walks v's edges in Padj order. Children get larger DFS numbers and back edges point to
     * smaller ones, so w > v marks a tree edge: it recurses, prunes attachments at or above v and,
     * when w began a new path, merges that path's blocks. Otherwise the edge is a back edge that
     * ends the current path at w. Returns false as soon as attachments would be needed on both
     * sides.
     */
    protected boolean planar(int v) {
        for (int i = 1; i <= numVertex; i++) {
            int w = Padj[v][i];
            if (w == 0) {
                break;
            }
            // Consumes the entry so the edge is not walked again.
            Padj[v][i] = 0;
            // With no open path, a new one starts at v and gets the next path number.
            if (s == 0) {
                s = v;
                p++;
            }
            if (v < w) {
                path[w] = p;
                if (!planar(w)) {
                    return false;
                }
                Bundle b = (Bundle) BST.pop();
                int x = b.getX();
                int y = b.getY();
                // Drops bundles whose non-zero pointers all refer to cells holding values at or
                // above v.
                while (!BST.empty() && ((stack[x] >= v || x == 0) && (stack[y] >= v || y == 0))) {
                    b = (Bundle) BST.pop();
                    x = b.getX();
                    y = b.getY();
                }
                if (stack[x] >= v) {
                    x = 0;
                }
                if (stack[y] >= v) {
                    y = 0;
                }
                // Removes entries at or above v from the fronts of both lists.
                while (next_1 != 0 && stack[next_1] >= v) {
                    next_1 = next(next_1);
                }
                while (next(0) != 0 && stack[next(0)] >= v) {
                    next2[0] = next(next(0));
                }
                b = new Bundle(x, y);
                BST.push(b);
                // w began a new path, so the blocks are checked against that path's end
                // finish[path[w]].
                if (path[w] != path[v]) {
                    int in = 0;
                    b = (Bundle) BST.peek();
                    x = b.getX();
                    y = b.getY();
                    while (stack[x] > finish[path[w]] || (stack[y] > finish[path[w]] && stack[next_1] != 0)) {
                        if (stack[x] > finish[path[w]]) {
                            if (stack[y] > finish[path[w]]) {
                                // Both sides hold attachments above the path's end, so the test
                                // fails.
                                return false;
                            }
                            in = x;
                        } else {
                            // Moves the y side onto list -1 by exchanging links.
                            int temp = next(in);
                            setNext(in, next_1);
                            next_1 = next(y);
                            setNext(y, temp);
                            in = y;
                        }
                        b = (Bundle) BST.pop();
                        b = (Bundle) BST.peek();
                        x = b.getX();
                        y = b.getY();
                    }
                    BST.pop();
                    if (x == 0 && (in != 0 || y != 0)) {
                        b = new Bundle(in, y);
                        BST.push(b);
                    } else {
                        b = new Bundle(x, y);
                        BST.push(b);
                    }
                    next_1 = next(next_1);
                }
            } else {
                // A back edge closes path p at w.
                finish[p] = w;
                int in = 0;
                int out = -1;
                // Pops bundles while either list still starts with an attachment above w,
                // relinking them so that the two sides stay apart.
                while ((next(in) != 0 && stack[next(in)] > w) || (next(out) != 0 && stack[next(out)] > w)) {
                    Bundle b = (Bundle) BST.pop();
                    int x = b.getX();
                    int y = b.getY();
                    if (x == 0 || y == 0) {
                        if (x != 0) {
                            int temp = next(x);
                            setNext(x, next(out));
                            setNext(out, next(in));
                            setNext(in, temp);
                            out = x;
                        } else if (y != 0) {
                            out = y;
                        }
                    } else if (stack[next(in)] > w) {
                        if (stack[next(out)] > w) {
                            // Attachments above w on both lists cannot be separated, so the test
                            // fails.
                            return false;
                        }
                        int temp = next(out);
                        setNext(out, next(in));
                        setNext(in, temp);
                        temp = next(x);
                        setNext(x, next(y));
                        setNext(y, temp);
                        in = y;
                        out = x;
                    } else {
                        in = x;
                        out = y;
                    }
                }
                // w is linked as a new attachment at the front of list 0 only when it lies above
                // the end of the path that started at s.
                if (w > finish[path[s]]) {
                    if (in == 0) {
                        in = avail;
                    }
                    stack[avail] = w;
                    setNext(avail, next(0));
                    setNext(0, avail);
                    avail++;
                }
                if (out == -1) {
                    out = 0;
                }
                // An empty bundle is pushed only when the path did not start at v.
                if (in != 0 || out != 0 || v != s) {
                    Bundle b = new Bundle(in, out);
                    BST.push(b);
                }
                // A path that started before v also gets a 0 marker cell at the front of list -1.
                if (v != s) {
                    stack[avail] = 0;
                    setNext(avail, next_1);
                    next_1 = avail;
                    avail++;
                }
                // The next edge starts a new path.
                s = 0;
            }
        }
        return true;
    }

    /**
     * Allocates lists of 2 * numVertex + 2 cells, pushes a (0,0) bundle as a bottom sentinel and
     * starts at DFS number 1, the search root; avail starts at 1 because cell 0 is a list head.
     */
    protected boolean planar() {
        next_1 = 0;
        next2 = new int[(2 * numVertex) + 2];
        stack = new int[(2 * numVertex) + 2];
        path = new int[numVertex + 1];
        finish = new int[(numEdge - numVertex) + 2];
        avail = 1;
        p = -1;
        s = 0;
        BST = new Stack();
        Bundle root = new Bundle(0, 0);
        BST.push(root);
        for (int i = 0; i <= numVertex; i++) {
            next2[i] = 0;
            stack[i] = 0;
            path[i] = 0;
        }
        for (int i = 0; i <= numEdge - numVertex + 1; i++) {
            finish[i] = 0;
        }
        return planar(1);
    }

    /**
     * Mirrors next: index -1 writes next_1, every other index writes next2.
     */
    protected void setNext(int index, int value) {
        if (index == -1) {
            next_1 = value;
        } else {
            next2[index] = value;
        }
    }

    /**
     * Pair of cell indices into the two attachment lists, 0 meaning none; toString prints both
     * separated by a space.
     */
    protected class Bundle {
        int x;
        int y;

        public Bundle(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        public String toString() {
            return new StringBuffer().append(this.x).append(" ").append(this.y).toString();
        }
    }
}
