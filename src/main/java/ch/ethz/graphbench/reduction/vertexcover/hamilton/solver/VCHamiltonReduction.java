/*
 * Builds, from a vertex cover instance with cover size k, a Hamilton graph instance. It has k
 * numbered selector vertices, a twelve-vertex gadget for each cover edge, and chains that link a
 * cover vertex's gadgets to every selector vertex. The work runs all at once through reduce(), or
 * one pseudocode line per executeStep() call, with currentLine acting as the program counter.
 * After the graph is built, listeners on both instances and both views map components back and
 * forth. Focusing a component highlights its counterpart, and a valid Hamilton solution is turned
 * into included cover vertices. The shared processEvent flag keeps each handler from reacting to
 * the graph changes it makes itself.
 */
package ch.ethz.graphbench.reduction.vertexcover.hamilton.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmComponentInterface;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.MacroGraph;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewEvent;
import ch.ethz.graphbench.graph.gui.GraphViewListener;
import ch.ethz.graphbench.graph.gui.MacroGraphComponentRenderer;
import ch.ethz.graphbench.graph.gui.RenderableMacro;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;
import ch.ethz.graphbench.problem.hamilton.HamiltonInstance;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverEdge;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverVertex;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Step-driven and one-shot reduction from a vertex cover instance to a Hamilton graph instance. It
 * also listens to the cover instance so that edits to it invalidate or rebuild the Hamilton graph.
 */
public class VCHamiltonReduction extends AbstractAlgorithm implements GraphModelListener {

    /**
     * When true, any edit to the cover instance rebuilds the Hamilton graph at once. When false,
     * an edit empties it instead.
     */
    protected boolean autoUpdate = false;

    protected VertexCoverInstance coverInstance;
    protected HamiltonInstance hamiltonInstance;
    /**
     * The views are used to collect the renderables of each new gadget and group them into one
     * macro.
     */
    protected GraphView hamiltonInstanceView;
    protected VertexCoverInstanceView coverInstanceView;

    /**
     * Renderer handed to every gadget macro; it is fetched once in the constructor and reused for
     * every group.
     */
    protected ComponentRendererInterface macroRenderer;

    /**
     * Both view listeners are created once and handed out through getters. They react only while
     * reduced and processEvent are both true.
     */
    protected GraphViewListener hamiltonViewListener;
    protected GraphViewListener vertexCoverViewListener;

    /**
     * Re-entrancy guard shared by the outer class and all three inner listeners. A handler clears
     * it while it changes either graph, so any events those changes fire are ignored, then sets it
     * again.
     */
    protected boolean processEvent;

    /**
     * Components, from either graph, whose highlight state 2 was set or cleared by the focus
     * methods, so resetActiveComponents can clear state 2 on all of them at once.
     */
    protected ArrayList activeHamiltonComponents;

    /**
     * True only once a complete Hamilton graph exists, set by reduce() or cleanUp(). The focus
     * listeners and the solution transfer do nothing while it is false.
     */
    protected boolean reduced = false;

    /**
     * Each three-entry array is stored by reference as "zoom" user data: zoomCorner on gadget
     * entry and exit vertices, zoomCenter on the four inner ones, edgeZoom on gadget edges.
     * Changing an entry therefore changes it for every component sharing the array.
     */
    float[] zoomCorner;
    float[] zoomCenter;
    float[] edgeZoom;

    /**
     * The cover instance is observed by this object itself, while the Hamilton instance gets a
     * separate inner listener, so the two event streams take different handlers.
     */
    public VCHamiltonReduction(
            HamiltonInstance hamiltonInstance,
            GraphView hamiltonInstanceView,
            VertexCoverInstance coverInstance,
            VertexCoverInstanceView coverInstanceView) {
        super();

        // Event handling starts enabled; only the handlers themselves switch it off for the span
        // of their own changes.
        processEvent = true;

        // Zoom levels for the gadget components
        zoomCorner = new float[]{0.5F, 1.0F, 1.0F};
        zoomCenter = new float[]{0.1F, 0.3F, 1.0F};
        edgeZoom = new float[]{0.2F, 0.5F, 1.0F};

        this.hamiltonInstance = hamiltonInstance;
        this.hamiltonInstanceView = hamiltonInstanceView;

        this.coverInstance = coverInstance;
        this.coverInstanceView = coverInstanceView;
        // Registration makes graphChanged run on every cover edit from now on, even before any
        // reduction has happened.
        coverInstance.addGraphListener(this);
        hamiltonInstance.addGraphListener(new HamiltonInstanceListener());
        activeHamiltonComponents = new ArrayList();

        vertexCoverViewListener = new VertexCoverViewListener();
        hamiltonViewListener = new HamiltonViewListener();

        // The renderer is shared, not created per gadget.
        macroRenderer = MacroGraphComponentRenderer.getInstance(null);

        // Add description
        setDescription(Configuration.getInstance().getString(
                "language/$language/reduction/vertexcoverhamilton/reductionalgorithm/description"));

        // Add pseudocode
        setPseudoCodeProgram(new PseudoCodeProgram(
                Configuration.getInstance().getString(
                        "language/$language/reduction/gui/reductiontitle"), Configuration
                        .getInstance().getString(
                                "language/$language/reduction/vertexcoverhamilton/reductionalgorithm/pseudocode")));

        // Initialize the variables
        variantValue = -1;
        oldVariantValue = -1;

    }

    /**
     * Ends a step-by-step run. It marks both the step and the whole run as done and sets reduced,
     * which enables the focus listeners and solution transfer. It also hides the current line and
     * the loop variant shown by getSpecialLine.
     */
    protected void cleanUp() {
        executionFinished = true;
        stepFinished = true;

        reduced = true;
        setCurrentLine(-1);
        variantValue = -1;
        oldVariantValue = -1;
    }

    protected int counter;

    /**
     * Selector vertices in creation order, sized to the cover size by getReady; index i holds the
     * vertex named i+1.
     */
    protected VertexInterface[] sizeVertices;

    /**
     * Remaining iterations of the selector loop, shown beside the pseudocode; -1 hides it.
     */
    protected int variantValue;
    protected int oldVariantValue;

    /**
     * All gadget vertices in creation order, twelve per cover edge. Within a gadget, even offsets
     * are the start-vertex side (ue) and odd offsets the end-vertex side (ve). Offset 0/1 is entry
     * and 10/11 is exit. Example: edge 2, end side, exit is offset 2*12+11 = 35.
     */
    protected ArrayList edgeVertices;

    protected int currentVertexIndex;
    protected int currentEdgeIndex;

    /**
     * The cover component highlighted with state 2 during the current loop pass; it is
     * un-highlighted when the loop advances.
     */
    protected AlgorithmEdge currentEdge;
    protected AlgorithmVertex currentVertex;

    public void executeStep() throws InterpreterException {
        stepFinished = true;
        switch (currentLine) {
        // getReady leaves counter at -1; the loop itself needs it to start from 0.
        case 0:
            counter = 0;
            setCurrentLine(currentLine + 1);
            break;
        case 1:
            oldVariantValue = variantValue;
            // The first pass derives the variant from the counter; later passes just count down.
            // With cover size 3 the display reads 3, 2, 1, 0 across the four passes, the last one
            // being the exit test.
            if (variantValue == -1) {
                variantValue = coverInstance.getCoverSize() - counter;
            } else {
                variantValue--;
            }

            if (counter == coverInstance.getCoverSize()) {
                currentLine = 5;
                stepFinished = false;
                counter = -1;
            } else {
                currentLine = 3;
            }
            setCurrentLine(currentLine);
            break;
        // No action is bound to this pseudocode line; currentLine stays unchanged.
        case 2:
            break;
        case 3:
            // Selectors stack down the left edge, 35 pixels apart: counter 2 lands at (20, 90).
            VertexInterface vertex = hamiltonInstance.createVertex(new Point(20, counter * 35 + 20));
            vertex.setName("" + (counter + 1));
            hamiltonInstance.addVertex(vertex);
            sizeVertices[counter] = vertex;
            setCurrentLine(currentLine + 1);
            break;
        case 4:
            // stepFinished is cleared after the increment, which needs no separate pause, and
            // control goes to the END WHILE line.
            counter++;
            setCurrentLine(currentLine + 1);
            stepFinished = false;
            break;
        case 5:
            // END WHILE
            if (counter != -1) {
                currentLine = 1;
            } else {
                currentLine++;
            }
            setCurrentLine(currentLine);

            break;
        case 6:
            // On the first pass the index starts at 0. Later passes first drop the highlight from
            // the edge just handled, then move on.
            if (currentEdgeIndex < 0) {
                currentEdgeIndex = 0;
            } else {
                currentEdge.removeAlgorithmState(2);
                currentEdgeIndex++;

            }

            if (currentEdgeIndex == coverInstance.getEdgeCount()) {
                currentLine = 8;
                currentEdgeIndex = -1;
                currentEdge = null;
                stepFinished = false;
            } else {
                currentEdge = coverInstance.getVertexCoverEdge(currentEdgeIndex);
                currentEdge.setAlgorithmState(2);
                currentLine++;
            }
            setCurrentLine(currentLine);
            break;
        case 7:
            // Builds the gadget for the highlighted cover edge; it must match reduce() exactly,
            // since the focus methods and macro listener find gadget vertices by fixed offsets.
            ArrayList renderableObjects = new ArrayList();
            String title = "Edge " + currentEdge.getStartVertex().getIndex() + "-" + currentEdge.getEndVertex().getIndex();
            Point p1 = currentEdge.getStartVertex().getPosition();
            Point p2 = currentEdge.getEndVertex().getPosition();
            // Gadget center at the integer midpoint of the cover edge: endpoints (10,10) and
            // (50,31) give (30,20).
            Point p3 = new Point(p1.x + (p2.x - p1.x) / 2, p1.y + (p2.y - p1.y) / 2);

            AlgorithmVertex ue[] = new AlgorithmVertex[6];
            AlgorithmVertex ve[] = new AlgorithmVertex[6];
            // Each pass makes ue[j] then ve[j], so edgeVertices gets them interleaved. This
            // interleaving is what makes even gadget offsets the start side and odd ones the end
            // side.
            for (int j = 0; j < 6; j++) {
                int offsets[][] = new int[3][2];

                offsets[1][0] = -15;
                offsets[2][0] = -15;
                // offsets[2][1] spreads the six positions 30 apart, giving -75 for j=0 and 75 for
                // j=5. Rows 0 and 1 are filled per case below.
                offsets[2][1] = (j - 3) * 30 + 15;

                // Position 0 is the start side's entry, named after the cover vertex index with
                // suffix "i"; offsets[0] repeats the (-8,-10) shift from the midpoint used to
                // place it.
                if (j == 0) {
                    ue[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x - 8, p3.y - 10));
                    ue[j].setName(currentEdge.getStartVertex().getIndex() + "i");
                    ue[j].putUserData("zoom", zoomCorner);
                    offsets[0][0] = -8;
                    offsets[0][1] = -10;
                    offsets[1][1] = -25;
                } else if (j == 5) {
                    ue[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x - 8, p3.y + 10));
                    ue[j].setName(currentEdge.getStartVertex().getIndex() + "o");
                    ue[j].putUserData("zoom", zoomCorner);
                    offsets[0][0] = -8;
                    offsets[0][1] = +10;
                    offsets[1][1] = 25;
                } else {
                    // Inner vertices sit 2 pixels apart around the midpoint, y shifts -3, -1, 1, 3
                    // for j = 1..4, with offsets[1] spread -9, -3, 3, 9.
                    ue[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x - 8, p3.y + (j - 3) * 2 + 1));
                    ue[j].setName("");
                    ue[j].putUserData("zoom", zoomCenter);
                    offsets[0][0] = -8;
                    offsets[0][1] = (j - 3) * 2 + 1;
                    offsets[1][1] = -9 + (j - 1) * 6;
                }
                // Each vertex gets its own fresh offsets array, unlike the shared zoom arrays.
                ue[j].putUserData("offset", offsets);
                hamiltonInstance.addVertex(ue[j]);
                edgeVertices.add(ue[j]);

                // A new array is needed here because the one just stored belongs to ue[j]; its row
                // 0 is overwritten in every branch below.
                offsets = new int[3][2];

                offsets[0][0] = 0;
                offsets[0][1] = 0;
                offsets[1][0] = 15;
                offsets[2][0] = 15;
                offsets[2][1] = (j - 3) * 30 + 15;

                if (j == 0) {
                    ve[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x + 8, p3.y - 10));
                    ve[j].setName(currentEdge.getEndVertex().getIndex() + "i");
                    offsets[0][0] = 8;
                    offsets[0][1] = -10;
                    offsets[1][1] = -25;
                    ve[j].putUserData("zoom", zoomCorner);
                } else if (j == 5) {
                    ve[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x + 8, p3.y + 10));
                    ve[j].setName(currentEdge.getEndVertex().getIndex() + "o");
                    offsets[0][0] = 8;
                    offsets[0][1] = +10;
                    offsets[1][1] = 25;
                    ve[j].putUserData("zoom", zoomCorner);
                } else {
                    ve[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x + 8, p3.y + (j - 3) * 2 + 1));
                    ve[j].setName("");
                    offsets[0][0] = 8;
                    offsets[0][1] = (j - 3) * 2 + 1;
                    offsets[1][1] = -9 + (j - 1) * 6;
                    ve[j].putUserData("zoom", zoomCenter);
                }
                ve[j].putUserData("offset", offsets);
                hamiltonInstance.addVertex(ve[j]);
                edgeVertices.add(ve[j]);
            }

            AlgorithmEdge edge;
            // Adds five chain edges per side, ue0-…-ue5 and ve0-…-ve5, and collects every vertex
            // and edge renderable for grouping.
            for (int j = 0; j < 5; j++) {
                renderableObjects.add(hamiltonInstanceView.getRenderableForObject(ve[j]));
                renderableObjects.add(hamiltonInstanceView.getRenderableForObject(ue[j]));

                edge = (AlgorithmEdge) hamiltonInstance.createEdge(ue[j], ue[j + 1]);
                hamiltonInstance.addEdge(edge);
                edge.putUserData("zoom", edgeZoom);
                renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

                edge = (AlgorithmEdge) hamiltonInstance.createEdge(ve[j], ve[j + 1]);
                hamiltonInstance.addEdge(edge);
                edge.putUserData("zoom", edgeZoom);
                renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));
            }
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(ve[5]));
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(ue[5]));

            // Four cross edges: ue2-ve0, ve2-ue0, ve5-ue3, ue5-ve3. Together with the chains they
            // give the 14 edges that the macro options 1 to 3 select from.
            edge = (AlgorithmEdge) hamiltonInstance.createEdge(ue[2], ve[0]);
            hamiltonInstance.addEdge(edge);
            edge.putUserData("zoom", edgeZoom);
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

            edge = (AlgorithmEdge) hamiltonInstance.createEdge(ve[2], ue[0]);
            hamiltonInstance.addEdge(edge);
            edge.putUserData("zoom", edgeZoom);
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

            edge = (AlgorithmEdge) hamiltonInstance.createEdge(ve[5], ue[3]);
            hamiltonInstance.addEdge(edge);
            edge.putUserData("zoom", edgeZoom);
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

            edge = (AlgorithmEdge) hamiltonInstance.createEdge(ue[5], ve[3]);
            hamiltonInstance.addEdge(edge);
            edge.putUserData("zoom", edgeZoom);
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

            // All 12 vertices and 14 edges of this gadget are grouped into one macro drawn by the
            // shared renderer.
            RenderableMacro rm = hamiltonInstanceView.groupRenderableObjects(renderableObjects, macroRenderer);

            // The listener receives the Hamilton index of ue[0] of this gadget, as selectors take
            // the first k indices: edge 1 with k=2 gives 14.
            rm.addContextMenuListener(new MacroGraphListener(currentEdgeIndex * 12 + coverInstance.getCoverSize()));
            // The macro gets three steps, matching the three entries of each zoom array, and
            // starts at step 0.
            rm.setStepCount(3);
            rm.setCurrentStep(0);
            rm.setTitle(title);

            setCurrentLine(currentLine + 1);
            stepFinished = false;
            break;
        case 8:
            // END WHILE
            if (currentEdgeIndex != -1) {
                currentLine = 6;
            } else {
                currentLine++;
            }
            setCurrentLine(currentLine);

            break;

        case 9:
            if (currentVertexIndex < 0) {
                currentVertexIndex = 0;
            } else {
                currentVertex.removeAlgorithmState(2);
                currentVertexIndex++;
            }

            if (currentVertexIndex == coverInstance.getVertexCount()) {
                currentVertexIndex = -1;
                currentVertex = null;
                currentLine = 11;
                stepFinished = false;
            } else {
                currentVertex = coverInstance.getVertexCoverVertex(currentVertexIndex);
                currentVertex.setAlgorithmState(2);
                currentLine++;
            }
            setCurrentLine(currentLine);
            break;
        case 10:
            // A cover vertex with no edges gets no chain and no selector edges.
            if (currentVertex.getEdges().size() > 0) {
                EdgeInterface edge1;
                EdgeInterface edge2;
                // Links each incident edge's gadget to the next one on this vertex's side: the
                // exit (10 or 11) of edge j goes to the entry (0 or 1) of edge j+1, in the order
                // the vertex's edge list gives.
                for (int j = 0; j < currentVertex.getEdges().size() - 1; j++) {
                    edge1 = (EdgeInterface) currentVertex.getEdges().get(j);
                    edge2 = (EdgeInterface) currentVertex.getEdges().get(j + 1);
                    int index1 = edge1.getIndex();
                    int index2 = edge2.getIndex();
                    if (edge1.getStartVertex() == currentVertex) {
                        // Start side exits at offset 10, end side at 11: edge 3, end side gives
                        // 3*12+11 = 47.
                        index1 = index1 * 12 + 10;
                    } else {
                        index1 = index1 * 12 + 11;
                    }
                    if (edge2.getStartVertex() == currentVertex) {
                        // Entries are offset 0 for the start side and 1 for the end side.
                        index2 = index2 * 12;
                    } else {
                        index2 = index2 * 12 + 1;
                    }
                    VertexInterface v1 = (VertexInterface) edgeVertices.get(index1);
                    VertexInterface v2 = (VertexInterface) edgeVertices.get(index2);
                    HamiltonEdge newEdge = (HamiltonEdge) hamiltonInstance.createEdge(v1, v2);
                    hamiltonInstance.addEdge(newEdge);
                }

                // The chain's open ends are the entry of the first incident edge and the exit of
                // the last one; with one edge both come from the same gadget.
                edge1 = (EdgeInterface) currentVertex.getEdges().get(0);
                edge2 = (EdgeInterface) currentVertex.getEdges().get(currentVertex.getEdges().size() - 1);

                int index1 = edge1.getIndex();
                int index2 = edge2.getIndex();
                if (edge1.getStartVertex() == currentVertex) {
                    index1 = index1 * 12;
                } else {
                    index1 = index1 * 12 + 1;
                }
                if (edge2.getStartVertex() == currentVertex) {
                    index2 = index2 * 12 + 10;
                } else {
                    index2 = index2 * 12 + 11;
                }
                VertexInterface v1 = (VertexInterface) edgeVertices.get(index1);
                VertexInterface v2 = (VertexInterface) edgeVertices.get(index2);

                // Every selector gets an edge to the chain entry and one from the chain exit, so
                // any selector can choose this vertex's chain.
                for (int j = 0; j < coverInstance.getCoverSize(); j++) {
                    HamiltonEdge newEdge = (HamiltonEdge) hamiltonInstance.createEdge(sizeVertices[j], v1);
                    hamiltonInstance.addEdge(newEdge);
                    newEdge = (HamiltonEdge) hamiltonInstance.createEdge(v2, sizeVertices[j]);
                    hamiltonInstance.addEdge(newEdge);
                }
            }
            setCurrentLine(currentLine + 1);
            stepFinished = false;
            break;
        case 11:
            // END WHILE
            if (currentVertexIndex != -1) {
                currentLine = 9;
                setCurrentLine(currentLine);
            } else {
                // Leaving the last loop completes the graph, and cleanUp marks it reduced.
                cleanUp();
            }

            break;
        default:
            // Lines outside 0 to 11 end the run.
            cleanUp();
        }
    }

    /**
     * Finishing skips the remaining steps and rebuilds the whole graph in one call.
     */
    public void finish() throws InterpreterException {
        reduce();
    }

    public GraphViewListener getHamiltonViewListener() {
        return hamiltonViewListener;
    }

    public void getReady() throws InterpreterException {
        hamiltonInstance.clearGraph();
        reduced = false;
        counter = -1;
        currentVertexIndex = -1;
        currentEdgeIndex = -1;
        variantValue = -1;
        oldVariantValue = -1;
        executionFinished = false;
        currentLine = -1;
        stepFinished = false;
        currentEdge = null;
        currentVertex = null;

        // With no cover vertices the run is marked finished and a RuntimeException carrying the
        // localized precondition text is thrown; edgeVertices and sizeVertices are not reallocated
        // in that case.
        if (coverInstance.getVertexCount() < 1) {
            executionFinished = true;
            stepFinished = true;
            throw new RuntimeException(Configuration.getInstance().getString(
                    "language/$language/graph/gui/precondition"));
        }

        edgeVertices = new ArrayList();
        sizeVertices = new VertexInterface[coverInstance.getCoverSize()];
        notifyListeners(1);
        setCurrentLine(0);
    }

    /**
     * Appends the loop variant to the shown pseudocode line when it is set. For variant 2 after 3
     * the suffix is "<c> = 2 | old value: 3</c>". On the first pass the old value is -1, so only
     * "<c> = 3</c>" is added.
     */
    public String getSpecialLine(String lineText, int lineIndex) {
        String line = lineText;

        if (variantValue >= 0) {
            line += "<c> = " + variantValue;
            if (oldVariantValue >= 0) {
                line += " | old value: " + oldVariantValue;
            }
            line += "</c>";
        }
        return line;
    }

    public GraphViewListener getVertexCoverViewListener() {
        return vertexCoverViewListener;
    }

    /**
     * Events of type 0 are ignored, and nothing runs while processEvent is off, so events raised
     * by this class's own changes do not recurse.
     */
    public void graphChanged(GraphEvent e) {
        if (processEvent && e.eventType != 0) {
            processEvent = false;

            if (autoUpdate) {
                reduce();
            } else {
                // Without auto update the Hamilton graph is replaced by an empty one and reduced
                // is cleared, so stale gadgets stop answering focus events.
                hamiltonInstance.setGraph(0, new int[0][], new Point[0]);
                reduced = false;
            }

            // The cover graph is reset inside the guarded region, so any event this reset raises
            // is skipped by the processEvent check above.
            coverInstance.resetGraph();

            processEvent = true;
        }

    }

    public boolean hasCorrectnessComments() {
        return true;
    }

    protected void reduce() {
        reduced = false;
        hamiltonInstance.clearGraph();
        if (coverInstance.getVertexCount() == 0) {
            return;
        }
        // The selectors go into a local array here; sizeVertices is filled only by the stepped
        // run.
        VertexInterface[] sizeVertexArray = new VertexInterface[coverInstance.getCoverSize()];
        VertexInterface vertex;

        for (int i = 0; i < coverInstance.getCoverSize(); i++) {
            vertex = hamiltonInstance.createVertex(new Point(20, i * 35 + 20));
            vertex.setName("" + (i + 1));
            hamiltonInstance.addVertex(vertex);
            sizeVertexArray[i] = vertex;
        }

        // The list is rebuilt from empty; the chain step looks up gadget vertices in it by index.
        edgeVertices = new ArrayList();
        for (int i = 0; i < coverInstance.getEdgeCount(); i++) {
            ArrayList renderableObjects = new ArrayList();
            AlgorithmEdge edge = coverInstance.getVertexCoverEdge(i);
            // Title, endpoints and midpoint are taken from the cover edge before edge is reused
            // for gadget edges below.
            String title = "Edge " + edge.getStartVertex().getIndex() + "-" + edge.getEndVertex().getIndex();
            Point p1 = edge.getStartVertex().getPosition();
            Point p2 = edge.getEndVertex().getPosition();
            Point p3 = new Point(p1.x + (p2.x - p1.x) / 2, p1.y + (p2.y - p1.y) / 2);

            AlgorithmVertex ue[] = new AlgorithmVertex[6];
            AlgorithmVertex ve[] = new AlgorithmVertex[6];
            for (int j = 0; j < 6; j++) {
                int offsets[][] = new int[3][2];

                offsets[1][0] = -15;
                offsets[2][0] = -15;
                offsets[2][1] = (j - 3) * 30 + 15;

                if (j == 0) {
                    ue[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x - 8, p3.y - 10));
                    // edge still refers to the cover edge here, because it is reassigned to gadget
                    // edges only after this loop.
                    ue[j].setName(edge.getStartVertex().getIndex() + "i");
                    ue[j].putUserData("zoom", zoomCorner);
                    offsets[0][0] = -8;
                    offsets[0][1] = -10;
                    offsets[1][1] = -25;
                } else if (j == 5) {
                    ue[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x - 8, p3.y + 10));
                    ue[j].setName(edge.getStartVertex().getIndex() + "o");
                    ue[j].putUserData("zoom", zoomCorner);
                    offsets[0][0] = -8;
                    offsets[0][1] = +10;
                    offsets[1][1] = 25;
                } else {
                    ue[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x - 8, p3.y + (j - 3) * 2 + 1));
                    ue[j].setName("");
                    ue[j].putUserData("zoom", zoomCenter);
                    offsets[0][0] = -8;
                    offsets[0][1] = (j - 3) * 2 + 1;
                    offsets[1][1] = -9 + (j - 1) * 6;
                }
                ue[j].putUserData("offset", offsets);
                hamiltonInstance.addVertex(ue[j]);
                edgeVertices.add(ue[j]);

                offsets = new int[3][2];

                offsets[0][0] = 0;
                offsets[0][1] = 0;
                offsets[1][0] = 15;
                offsets[2][0] = 15;
                offsets[2][1] = (j - 3) * 30 + 15;

                if (j == 0) {
                    ve[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x + 8, p3.y - 10));
                    ve[j].setName(edge.getEndVertex().getIndex() + "i");
                    offsets[0][0] = 8;
                    offsets[0][1] = -10;
                    offsets[1][1] = -25;
                    ve[j].putUserData("zoom", zoomCorner);
                } else if (j == 5) {
                    ve[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x + 8, p3.y + 10));
                    ve[j].setName(edge.getEndVertex().getIndex() + "o");
                    offsets[0][0] = 8;
                    offsets[0][1] = +10;
                    offsets[1][1] = 25;
                    ve[j].putUserData("zoom", zoomCorner);
                } else {
                    ve[j] = (AlgorithmVertex) hamiltonInstance.createVertex(new Point(p3.x + 8, p3.y + (j - 3) * 2 + 1));
                    ve[j].setName("");
                    offsets[0][0] = 8;
                    offsets[0][1] = (j - 3) * 2 + 1;
                    offsets[1][1] = -9 + (j - 1) * 6;
                    ve[j].putUserData("zoom", zoomCenter);
                }
                ve[j].putUserData("offset", offsets);
                hamiltonInstance.addVertex(ve[j]);
                edgeVertices.add(ve[j]);
            }

            for (int j = 0; j < 5; j++) {
                renderableObjects.add(hamiltonInstanceView.getRenderableForObject(ve[j]));
                renderableObjects.add(hamiltonInstanceView.getRenderableForObject(ue[j]));

                edge = (AlgorithmEdge) hamiltonInstance.createEdge(ue[j], ue[j + 1]);
                hamiltonInstance.addEdge(edge);
                edge.putUserData("zoom", edgeZoom);
                renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

                edge = (AlgorithmEdge) hamiltonInstance.createEdge(ve[j], ve[j + 1]);
                hamiltonInstance.addEdge(edge);
                edge.putUserData("zoom", edgeZoom);
                renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));
            }
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(ve[5]));
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(ue[5]));

            edge = (AlgorithmEdge) hamiltonInstance.createEdge(ue[2], ve[0]);
            hamiltonInstance.addEdge(edge);
            edge.putUserData("zoom", edgeZoom);
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

            edge = (AlgorithmEdge) hamiltonInstance.createEdge(ve[2], ue[0]);
            hamiltonInstance.addEdge(edge);
            edge.putUserData("zoom", edgeZoom);
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

            edge = (AlgorithmEdge) hamiltonInstance.createEdge(ve[5], ue[3]);
            hamiltonInstance.addEdge(edge);
            edge.putUserData("zoom", edgeZoom);
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

            edge = (AlgorithmEdge) hamiltonInstance.createEdge(ue[5], ve[3]);
            hamiltonInstance.addEdge(edge);
            edge.putUserData("zoom", edgeZoom);
            renderableObjects.add(hamiltonInstanceView.getRenderableForObject(edge));

            RenderableMacro rm = hamiltonInstanceView.groupRenderableObjects(renderableObjects, macroRenderer);

            // Index of this gadget's ue[0] in the Hamilton instance: cover edge 3 with k=2 gives
            // 38.
            rm.addContextMenuListener(new MacroGraphListener(i * 12 + coverInstance.getCoverSize()));

            rm.setStepCount(3);
            rm.setCurrentStep(0);
            rm.setTitle(title);
        }

        for (int i = 0; i < coverInstance.getVertexCount(); i++) {
            vertex = coverInstance.getVertex(i);

            if (vertex.getEdges().size() > 0) {
                EdgeInterface edge1;
                EdgeInterface edge2;
                for (int j = 0; j < vertex.getEdges().size() - 1; j++) {
                    edge1 = (EdgeInterface) vertex.getEdges().get(j);
                    edge2 = (EdgeInterface) vertex.getEdges().get(j + 1);
                    int index1 = edge1.getIndex();
                    int index2 = edge2.getIndex();
                    if (edge1.getStartVertex() == vertex) {
                        index1 = index1 * 12 + 10;
                    } else {
                        index1 = index1 * 12 + 11;
                    }
                    if (edge2.getStartVertex() == vertex) {
                        index2 = index2 * 12;
                    } else {
                        index2 = index2 * 12 + 1;
                    }
                    VertexInterface v1 = (VertexInterface) edgeVertices.get(index1);
                    VertexInterface v2 = (VertexInterface) edgeVertices.get(index2);
                    HamiltonEdge newEdge = (HamiltonEdge) hamiltonInstance.createEdge(v1, v2);
                    hamiltonInstance.addEdge(newEdge);
                }

                edge1 = (EdgeInterface) vertex.getEdges().get(0);
                edge2 = (EdgeInterface) vertex.getEdges().get(vertex.getEdges().size() - 1);

                int index1 = edge1.getIndex();
                int index2 = edge2.getIndex();
                if (edge1.getStartVertex() == vertex) {
                    index1 = index1 * 12;
                } else {
                    index1 = index1 * 12 + 1;
                }
                if (edge2.getStartVertex() == vertex) {
                    index2 = index2 * 12 + 10;
                } else {
                    index2 = index2 * 12 + 11;
                }
                VertexInterface v1 = (VertexInterface) edgeVertices.get(index1);
                VertexInterface v2 = (VertexInterface) edgeVertices.get(index2);

                for (int j = 0; j < coverInstance.getCoverSize(); j++) {
                    HamiltonEdge newEdge = (HamiltonEdge) hamiltonInstance.createEdge(sizeVertexArray[j], v1);
                    hamiltonInstance.addEdge(newEdge);
                    newEdge = (HamiltonEdge) hamiltonInstance.createEdge(v2, sizeVertexArray[j]);
                    hamiltonInstance.addEdge(newEdge);
                }
            }
        }

        // Set only after every edge exists, so listeners never see a partly built graph as
        // reduced.
        reduced = true;
    }

    /**
     * Clears highlight state 2 on every recorded component and starts a new list rather than
     * removing entries one by one.
     */
    protected void resetActiveComponents() {
        for (int i = 0; i < activeHamiltonComponents.size(); i++) {
            ((AlgorithmComponentInterface) activeHamiltonComponents.get(i))
                    .removeAlgorithmState(2);
        }
        activeHamiltonComponents = new ArrayList();
    }

    /**
     * Switching on rebuilds at once; switching off leaves the current graph until the next cover
     * edit.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        if (autoUpdate) {
            reduce();
        }
    }

    /**
     * Highlights or unhighlights the twelve gadget vertices of a cover edge and the edges among
     * them. Gadget vertices are found by Hamilton index k + 12·edgeIndex + 0..11.
     */
    protected void setFocusedCoverEdge(VertexCoverEdge edge, boolean active) {
        int index = edge.getIndex();
        // Example: k=2, edge 1 gives indices 14 to 25.
        int startIndex = coverInstance.getCoverSize() + index * 12;

        for (int i = 0; i < 12; i++) {
            AlgorithmVertex v = (AlgorithmVertex) hamiltonInstance.getVertex(startIndex + i);
            // Vertices missing at the computed index are skipped.
            if (v != null) {

                if (active) {
                    v.setAlgorithmState(2);
                    activeHamiltonComponents.add(v);
                } else {
                    v.removeAlgorithmState(2);
                    activeHamiltonComponents.remove(v);

                }

                for (int j = 0; j < v.getEdges().size(); j++) {
                    // Only edges whose other end lies in the same twelve-index range count, so
                    // chain links to other gadgets and selector edges stay unmarked.
                    if (v.getEdge(j).getOpposite(v).getIndex() >= startIndex
                            && v.getEdge(j).getOpposite(v).getIndex() < startIndex + 12) {

                        if (active) {
                            ((AlgorithmEdge) (v.getEdge(j))).setAlgorithmState(2);
                            activeHamiltonComponents.add(v.getEdge(j));
                        } else {
                            ((AlgorithmEdge) (v.getEdge(j))).removeAlgorithmState(2);
                            activeHamiltonComponents.remove(v.getEdge(j));

                        }
                    }
                }
            }
        }
    }

    /**
     * Highlights the chain and selector edges that belong to a cover vertex. It uses reduce()'s
     * offset arithmetic, shifted by k to turn edgeVertices offsets into Hamilton indices.
     */
    protected void setFocusedCoverVertex(VertexCoverVertex vertex, boolean active) {
        if (!reduced || vertex.getEdges().size() <= 0) {
            return;
        }
        EdgeInterface edge1;
        EdgeInterface edge2;
        for (int j = 0; j < vertex.getEdges().size() - 1; j++) {
            edge1 = (EdgeInterface) vertex.getEdges().get(j);
            edge2 = (EdgeInterface) vertex.getEdges().get(j + 1);
            int index1 = edge1.getIndex();
            int index2 = edge2.getIndex();
            if (edge1.getStartVertex() == vertex) {
                index1 = index1 * 12 + 10;
            } else {
                index1 = index1 * 12 + 11;
            }
            if (edge2.getStartVertex() == vertex) {
                index2 = index2 * 12;
            } else {
                index2 = index2 * 12 + 1;
            }
            // Example: k=2, edge 1 start side exit gives offset 22 and Hamilton index 24.
            VertexInterface v1 = hamiltonInstance.getVertex(index1 + coverInstance.getCoverSize());
            VertexInterface v2 = hamiltonInstance.getVertex(index2 + coverInstance.getCoverSize());
            AlgorithmEdge newEdge = (AlgorithmEdge) hamiltonInstance.getEdge(v1, v2);

            if (active) {
                newEdge.setAlgorithmState(2);
                activeHamiltonComponents.add(newEdge);
            } else {
                newEdge.removeAlgorithmState(2);
                activeHamiltonComponents.remove(newEdge);
            }

        }

        edge1 = (EdgeInterface) vertex.getEdges().get(0);
        edge2 = (EdgeInterface) vertex.getEdges().get(vertex.getEdges().size() - 1);

        int index1 = edge1.getIndex();
        int index2 = edge2.getIndex();
        if (edge1.getStartVertex() == vertex) {
            index1 = index1 * 12;
        } else {
            index1 = index1 * 12 + 1;
        }
        if (edge2.getStartVertex() == vertex) {
            index2 = index2 * 12 + 10;
        } else {
            index2 = index2 * 12 + 11;
        }
        VertexInterface v1 = hamiltonInstance.getVertex(index1 + coverInstance.getCoverSize());
        VertexInterface v2 = hamiltonInstance.getVertex(index2 + coverInstance.getCoverSize());

        // Selectors are the Hamilton vertices 0..k-1, and each has one edge to the chain entry and
        // one from the chain exit.
        for (int j = 0; j < coverInstance.getCoverSize(); j++) {
            AlgorithmEdge newEdge = (AlgorithmEdge) hamiltonInstance.getEdge(hamiltonInstance.getVertex(j), v1);
            if (active) {
                newEdge.setAlgorithmState(2);
                activeHamiltonComponents.add(newEdge);
            } else {
                newEdge.removeAlgorithmState(2);
                activeHamiltonComponents.remove(newEdge);

            }
            newEdge = (AlgorithmEdge) hamiltonInstance.getEdge(v2, hamiltonInstance.getVertex(j));
            if (active) {
                newEdge.setAlgorithmState(2);
                activeHamiltonComponents.add(newEdge);
            } else {
                newEdge.removeAlgorithmState(2);
                activeHamiltonComponents.remove(newEdge);
            }
        }
    }

    /**
     * Maps a focused Hamilton edge back to the cover graph. An edge touching a selector or linking
     * two gadgets marks the cover vertex whose chain it belongs to, and an edge inside one gadget
     * marks that gadget's cover edge. The component is recorded whether focus is gained or lost.
     */
    protected void setFocusedHamiltonEdge(EdgeInterface edge, boolean inFocus) {
        int startIndex = edge.getStartVertex().getIndex();
        int endIndex = edge.getEndVertex().getIndex();

        AlgorithmVertex v;
        // A selector start means the end is a chain entry or exit. Parity picks the side: k=2, end
        // 27 gives 25/12 = edge 2 and 25 odd, so the end vertex of edge 2.
        if (startIndex < coverInstance.getCoverSize()) {
            int edgeIndex = (endIndex - coverInstance.getCoverSize()) / 12;
            edge = coverInstance.getEdge(edgeIndex);
            if ((endIndex - coverInstance.getCoverSize()) % 2 == 0) {
                v = (AlgorithmVertex) edge.getStartVertex();
            } else {
                v = (AlgorithmVertex) edge.getEndVertex();
            }
            if (inFocus) {
                v.setAlgorithmState(2);
            } else {
                v.removeAlgorithmState(2);

            }
            activeHamiltonComponents.add(v);
        } else if (endIndex < coverInstance.getCoverSize()) {

            int edgeIndex = (startIndex - coverInstance.getCoverSize()) / 12;
            edge = coverInstance.getEdge(edgeIndex);
            if ((startIndex - coverInstance.getCoverSize()) % 2 == 0) {
                v = (AlgorithmVertex) edge.getStartVertex();
            } else {
                v = (AlgorithmVertex) edge.getEndVertex();
            }
            if (inFocus) {
                v.setAlgorithmState(2);
            } else {
                v.removeAlgorithmState(2);

            }
            activeHamiltonComponents.add(v);
        } else if ((startIndex - coverInstance.getCoverSize()) / 12 != (endIndex - coverInstance.getCoverSize()) / 12) {
            int edgeIndex = (endIndex - coverInstance.getCoverSize()) / 12;
            edge = coverInstance.getEdge(edgeIndex);
            if ((endIndex - coverInstance.getCoverSize()) % 2 == 0) {
                v = (AlgorithmVertex) edge.getStartVertex();
            } else {
                v = (AlgorithmVertex) edge.getEndVertex();
            }
            if (inFocus) {
                v.setAlgorithmState(2);
            } else {
                v.removeAlgorithmState(2);

            }

            activeHamiltonComponents.add(v);
        } else {
            // Both endpoints in one gadget: the cover edge of that gadget is marked.
            int edgeIndex = (startIndex - coverInstance.getCoverSize()) / 12;
            AlgorithmEdge e = (AlgorithmEdge) coverInstance.getEdge(edgeIndex);
            if (inFocus) {
                e.setAlgorithmState(2);
            } else {
                e.removeAlgorithmState(2);

            }

            activeHamiltonComponents.add(e);
        }
    }

    /**
     * Marks the cover edge whose gadget contains the vertex; selector vertices (index below k) map
     * to nothing.
     */
    protected void setFocusedHamiltonVertex(VertexInterface vertex, boolean inFocus) {
        if (vertex.getIndex() >= coverInstance.getCoverSize()) {
            int edgeIndex = (vertex.getIndex() - coverInstance.getCoverSize()) / 12;
            AlgorithmEdge edge = (AlgorithmEdge) coverInstance.getEdge(edgeIndex);
            if (inFocus) {
                edge.setAlgorithmState(2);
            } else {
                edge.removeAlgorithmState(2);
            }
            activeHamiltonComponents.add(edge);
        }
    }

    protected void stepFinished() {
        stepFinished = true;
    }

    public void stopFinishing() throws InterpreterException {

    }

    /**
     * Cancelling a stepped run empties the Hamilton graph and resets the cover graph and the
     * pseudocode display.
     */
    public void stopped() throws InterpreterException {
        setCurrentLine(-1);

        hamiltonInstance.clearGraph();
        coverInstance.resetGraph();

        variantValue = -1;
        oldVariantValue = -1;
    }

    /**
     * Turns a Hamilton solution into a cover. For each selector, every incident edge in state 16
     * leads to a chain entry or exit. Its parity picks the cover vertex to mark included: offsets
     * 0 and 10 are even, so the start vertex; 1 and 11 are odd, so the end vertex.
     */
    protected void transformSolution() {
        for (int i = 0; i < coverInstance.getCoverSize(); i++) {
            AlgorithmVertex v = (AlgorithmVertex) hamiltonInstance.getVertex(i);
            for (int j = 0; j < v.getEdges().size(); j++) {
                AlgorithmEdge e = (AlgorithmEdge) v.getEdges().get(j);
                if (e.isInAlgorithmState(16)) {
                    // The opposite end is a gadget vertex, since selectors only have edges to
                    // gadgets.
                    int endIndex = e.getOpposite(v).getIndex();

                    int edgeIndex = (endIndex - coverInstance.getCoverSize()) / 12;
                    AlgorithmEdge edge = (AlgorithmEdge) coverInstance.getEdge(edgeIndex);
                    AlgorithmVertex av;
                    // Example: k=3, opposite index 27 gives 24, edge 2, even, so the start vertex
                    // of edge 2.
                    if ((endIndex - coverInstance.getCoverSize()) % 2 == 0) {
                        av = (AlgorithmVertex) edge.getStartVertex();
                    } else {
                        av = (AlgorithmVertex) edge.getEndVertex();
                    }
                    ((VertexCoverVertex) av).setIncluded(true);
                }
            }
        }
    }

    /**
     * Reacts only to solution changes on the Hamilton instance, and only once a reduced graph
     * exists.
     */
    protected class HamiltonInstanceListener implements GraphModelListener {

        public void graphChanged(GraphEvent e) {
            if (e.eventType == HamiltonInstance.SOLUTION_CHANGED) {
                // A valid solution is copied to the cover instance; any other solution change
                // resets the cover graph.
                if (processEvent && reduced && hamiltonInstance.isValid()) {

                    processEvent = false;
                    transformSolution();
                    processEvent = true;

                } else if (processEvent && reduced) {
                    // Guarded so any event from the reset is not taken by graphChanged as a user
                    // edit that would clear the Hamilton graph.
                    processEvent = false;

                    coverInstance.resetGraph();

                    processEvent = true;
                }
            }
        }

    }

    /**
     * Maps Hamilton view events to cover highlights: type 1 clears all recorded highlights, type
     * 16 focuses and type 32 unfocuses.
     */
    protected class HamiltonViewListener implements GraphViewListener {
        public void graphViewChanged(GraphViewEvent e) {
            if (reduced && processEvent) {
                processEvent = false;

                if (e.eventType == 1) {
                    resetActiveComponents();
                } else if (e.eventType == 32) {
                    if (e.source instanceof EdgeInterface) {
                        setFocusedHamiltonEdge((EdgeInterface) e.source, false);
                    } else if (e.source instanceof VertexInterface) {
                        setFocusedHamiltonVertex((VertexInterface) e.source, false);                        
                    } else if (e.source instanceof MacroGraph){
                        Object obj = ((MacroGraph) e.source).getVertices().get(0);
                        setFocusedHamiltonVertex((VertexInterface)obj, false);
                    }

                } else if (e.eventType == 16) {
                    if (e.source instanceof EdgeInterface) {
                        setFocusedHamiltonEdge((EdgeInterface) e.source, true);
                    } else if (e.source instanceof VertexInterface) {
                        setFocusedHamiltonVertex((VertexInterface) e.source, true);
                    } else if (e.source instanceof MacroGraph){
                        Object obj = ((MacroGraph) e.source).getVertices().get(0);
                        setFocusedHamiltonVertex((VertexInterface)obj, true);
                    }

                }
                processEvent = true;
            }
        }
    }

    /**
     * Same event scheme as the Hamilton view listener, in the other direction: cover edges light
     * up their gadget and cover vertices their chain.
     */
    protected class VertexCoverViewListener implements GraphViewListener {
        public void graphViewChanged(GraphViewEvent e) {
            if (reduced && processEvent) {
                processEvent = false;

                if (e.eventType == 1) {
                    resetActiveComponents();
                } else if (e.eventType == 32) {
                    if (e.source instanceof VertexCoverEdge) {
                        setFocusedCoverEdge((VertexCoverEdge) e.source, false);
                    } else if (e.source instanceof VertexCoverVertex) {
                        setFocusedCoverVertex((VertexCoverVertex) e.source, false);
                    }

                } else if (e.eventType == 16) {
                    if (e.source instanceof VertexCoverEdge) {
                        setFocusedCoverEdge((VertexCoverEdge) e.source, true);
                    } else if (e.source instanceof VertexCoverVertex) {
                        setFocusedCoverVertex((VertexCoverVertex) e.source, true);
                    }

                }
                processEvent = true;
            }
        }
    }

    /**
     * Sets the inclusion of gadget edges from a macro context-menu choice. startIndex is the
     * Hamilton index of the gadget's ue[0], so offset s+2j is ue[j] and s+2j+1 is ve[j].
     */
    protected class MacroGraphListener implements ActionListener {
        protected int startIndex;

        public MacroGraphListener(int startIndex) {
            this.startIndex = startIndex;
        }

        /**
         * An action command that is not a number leaves index at 0, which matches no option and
         * changes nothing.
         */
        public void actionPerformed(ActionEvent e) {
            int index = 0;
            try {
                index = Integer.parseInt(e.getActionCommand());
            } catch (Exception exc) {
            }

            VertexInterface v1;
            VertexInterface v2;
            HamiltonEdge edge;

            // Option 1 gives one path through all twelve vertices from the start side's entry to
            // its exit: ue0-ue1-ue2-ve0-…-ve5-ue3-ue4-ue5. The ue2-ue3 link is left out and the
            // ue2-ve0 and ve5-ue3 crossings are used.
            if (index == 1) {
                for (int i = 0; i <= 8; i = i + 2) {
                    v1 = hamiltonInstance.getVertex(startIndex + i);
                    v2 = hamiltonInstance.getVertex(startIndex + i + 2);

                    edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                    // i=4 is the pair (s+4, s+6), that is ue2-ue3, the link this path skips.
                    if (i != 4) {
                        edge.isIncluded(true);
                    } else {
                        edge.isIncluded(false);
                    }

                    v1 = hamiltonInstance.getVertex(startIndex + i + 1);
                    v2 = hamiltonInstance.getVertex(startIndex + i + 3);

                    edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                    edge.isIncluded(true);

                }

                // Offsets 4 and 1 are ue2 and ve0.
                v1 = hamiltonInstance.getVertex(startIndex + 4);
                v2 = hamiltonInstance.getVertex(startIndex + 1);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(true);

                // Offsets 0 and 5 are ue0 and ve2; 6 and 11 below are ue3 and ve5; 10 and 7 are
                // ue5 and ve3.
                v1 = hamiltonInstance.getVertex(startIndex + 0);
                v2 = hamiltonInstance.getVertex(startIndex + 5);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(false);

                v1 = hamiltonInstance.getVertex(startIndex + 6);
                v2 = hamiltonInstance.getVertex(startIndex + 11);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(true);

                v1 = hamiltonInstance.getVertex(startIndex + 10);
                v2 = hamiltonInstance.getVertex(startIndex + 7);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(false);

            } else if (index == 2) {
                // Option 2 includes both full chains and no crossing, so each side passes through
                // its own six vertices.
                for (int i = 0; i <= 8; i = i + 2) {
                    v1 = hamiltonInstance.getVertex(startIndex + i);
                    v2 = hamiltonInstance.getVertex(startIndex + i + 2);

                    edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                    edge.isIncluded(true);

                    v1 = hamiltonInstance.getVertex(startIndex + i + 1);
                    v2 = hamiltonInstance.getVertex(startIndex + i + 3);

                    edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                    edge.isIncluded(true);

                }

                v1 = hamiltonInstance.getVertex(startIndex + 4);
                v2 = hamiltonInstance.getVertex(startIndex + 1);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(false);

                v1 = hamiltonInstance.getVertex(startIndex + 0);
                v2 = hamiltonInstance.getVertex(startIndex + 5);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(false);

                v1 = hamiltonInstance.getVertex(startIndex + 6);
                v2 = hamiltonInstance.getVertex(startIndex + 11);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(false);

                v1 = hamiltonInstance.getVertex(startIndex + 10);
                v2 = hamiltonInstance.getVertex(startIndex + 7);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(false);

            } else if (index == 3) {
                // Option 3 mirrors option 1 for the end side: ve0-ve1-ve2-ue0-…-ue5-ve3-ve4-ve5,
                // with ve2-ve3 excluded.
                for (int i = 0; i <= 8; i = i + 2) {
                    v1 = hamiltonInstance.getVertex(startIndex + i);
                    v2 = hamiltonInstance.getVertex(startIndex + i + 2);

                    edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                    edge.isIncluded(true);

                    v1 = hamiltonInstance.getVertex(startIndex + i + 1);
                    v2 = hamiltonInstance.getVertex(startIndex + i + 3);

                    edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                    // i=4 here is (s+5, s+7), that is ve2-ve3.
                    if (i != 4) {
                        edge.isIncluded(true);
                    } else {
                        edge.isIncluded(false);
                    }

                }

                v1 = hamiltonInstance.getVertex(startIndex + 4);
                v2 = hamiltonInstance.getVertex(startIndex + 1);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(false);

                // ue0-ve2 and ue5-ve3 are the crossings used by this path; ue2-ve0 and ue3-ve5 are
                // excluded.
                v1 = hamiltonInstance.getVertex(startIndex + 0);
                v2 = hamiltonInstance.getVertex(startIndex + 5);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(true);

                v1 = hamiltonInstance.getVertex(startIndex + 6);
                v2 = hamiltonInstance.getVertex(startIndex + 11);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(false);

                v1 = hamiltonInstance.getVertex(startIndex + 10);
                v2 = hamiltonInstance.getVertex(startIndex + 7);

                edge = (HamiltonEdge) hamiltonInstance.getEdge(v1, v2);
                edge.isIncluded(true);

            }

        }
    }
}
