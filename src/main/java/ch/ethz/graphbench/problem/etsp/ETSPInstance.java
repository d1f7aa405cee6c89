/*
 * Models a travelling-salesman instance on a graph. Edges flagged as included form the current
 * tour, and edges carrying the best-tour algorithm state form the best tour found so far. In
 * Euclidean mode, edges exist only as tour edges and are deleted when dropped. In weighted mode,
 * every new vertex is joined to all others by edges with random weights, and edges persist. Batch
 * operations set `processEvents` to false, change the graph, then restore it and rebuild or notify
 * once; `createCurrentTour` reconstructs the vertex sequence from included edges and hands a valid
 * one to `setCurrentPath`, which may promote it to the best tour.
 */
package ch.ethz.graphbench.problem.etsp;

import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.EdgeListener;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.graph.VertexListener;
import ch.ethz.graphbench.problem.ProblemInstance;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;
import ch.ethz.graphbench.problem.hamilton.HamiltonInstance;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Random;

public class ETSPInstance extends HamiltonInstance implements ProblemInstance, VertexListener, EdgeListener {

	public static final int EUCLEDIAN_PROBLEM_TYPE = 0;

	public static final int WHEIGHTED_PROBLEM_TYPE = 1;

	protected double tourLength;

	protected double optimalTourLength;

	protected int[] optimalTour;

	protected int[] currentTour;

	protected ArrayList problemListener;

	protected int problemType = EUCLEDIAN_PROBLEM_TYPE;

	protected Random random = new Random(System.currentTimeMillis());

	public ETSPInstance() {
		setHasGrid(true);
		tourLength = 0;
		// `Integer.MAX_VALUE` serves as the "no best tour" value; `setGraph(GraphModelInterface)`
		// and `setCurrentPath` compare against it.
		optimalTourLength = Integer.MAX_VALUE;
		allowMultipleEdges = false;
		problemListener = new ArrayList();
	}

	public void addEdge(EdgeInterface edge) {
		super.addEdge(edge);
		edge.addEdgeListener(this);
		if (problemType == EUCLEDIAN_PROBLEM_TYPE) {
			HamiltonEdge hamEdge = (HamiltonEdge) edge;
			// 1024: algorithm state marking edges of the optimal tour
			if (!hamEdge.isInAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG)) {
				// With multiple edges disallowed, the stored edge between these endpoints may be a
				// different object. That stored edge is the one marked included.
				if (existsEdge(hamEdge.getStartVertex(), hamEdge.getEndVertex())) {
					hamEdge = (HamiltonEdge) getEdge(hamEdge.getStartVertex(), hamEdge.getEndVertex());
				}
				// Edges already flagged as best-tour edges are added without being included, so
				// the best tour can be shown apart from the current one.
				hamEdge.isIncluded(true);
			}
		}
		if (processEvents) {
			createCurrentTour();
		}
	}

	public void addPath(int[] path) {
		// Events are off so `addEdge` does not rebuild the tour once per edge; one rebuild happens
		// at the end. A path of n indices yields n-1 edges.
		processEvents = false;
		HamiltonEdge edge;
		for (int i = 0; i < path.length - 1; i++) {
			edge = (HamiltonEdge) getEdge(getVertex(path[i]), getVertex(path[i + 1]));
			if (edge == null) {
				edge = (HamiltonEdge) createEdge(getVertex(path[i]), getVertex(path[i + 1]));
				addEdge(edge);
			}
			edge.isIncluded(true);
		}
		processEvents = true;
		createCurrentTour();
	}

	public void addProblemInstanceListener(ProblemInstanceListener listener) {
		if (!problemListener.contains(listener)) {
			problemListener.add(listener);
		}
	}

	public void addVertex(VertexInterface vertex) {
		super.addVertex(vertex);
		vertex.addVertexListener(this);
		processEvents = false;
		// In weighted mode the new vertex is connected to every other existing vertex, skipping
		// itself. While events are off, each `addEdge` skips its tour rebuild.
		if (problemType == WHEIGHTED_PROBLEM_TYPE) {
			for (int i = 0; i < getVertexCount(); i++) {
				if (vertex != getVertex(i)) {
					addEdge(createEdge(vertex, getVertex(i)));
				}
			}
		}
		processEvents = true;
		resetGraph();
	}

	protected void calculateIsValid() {
		// An empty graph is invalid without consulting the superclass check.
		isValid = getVertexCount() > 0;
		if (isValid) {
			super.calculateIsValid();
		}
		processEvents = false;
		notifyListeners(4098);
		processEvents = true;
	}

	public void clearGraph() {
		optimalTourLength = Integer.MAX_VALUE;
		optimalTour = null;
		removeOptimalTour();
		tourLength = 0;
		currentTour = null;
		processEvents = false;
		super.clearGraph();
		processEvents = true;
		notifyListeners(11);
	}

	public GraphModelInterface copy() {
		ETSPInstance g = new ETSPInstance();
		// The problem type is copied before `setGraph`, because `setGraph` chooses which edges to
		// copy by type.
		g.setProblemType(getProblemType());
		g.setGraph(this);
		return g;
	}

	protected void createCurrentTour() {
		calculateIsValid();
		currentTour = null;
		double newCurrentTourLength = 0;
		// Builds a symmetric adjacency matrix of included edges and sums their distances at the
		// same time.
		boolean connected[][] = new boolean[getVertexCount()][getVertexCount()];
		HamiltonEdge edge;
		for (int i = 0; i < edges.size(); i++) {
			edge = (HamiltonEdge) edges.get(i);
			if (edge.isIncluded()) {
				connected[edge.getStartVertex().getIndex()][edge.getEndVertex().getIndex()] = true;
				connected[edge.getEndVertex().getIndex()][edge.getStartVertex().getIndex()] = true;
				newCurrentTourLength += getVertexDistance(edge.getStartVertex(), edge.getEndVertex());
			}
		}
		int newCurrentTour[] = new int[getVertexCount() + 1];
		newCurrentTour[0] = 0;
		// Walks from vertex 0 by always taking the lowest-index unused neighbour, erasing that
		// edge in both directions so it is not walked back. Setting `j` to the vertex count ends
		// the inner loop. For included edges 0-1, 1-2 and 2-0, the walk gives [0, 1, 2, 0]. A slot
		// with no unused neighbour keeps the array default of 0.
		for (int i = 1; i < newCurrentTour.length; i++) {
			for (int j = 0; j < getVertexCount(); j++) {
				if (connected[newCurrentTour[i - 1]][j]) {
					connected[newCurrentTour[i - 1]][j] = false;
					connected[j][newCurrentTour[i - 1]] = false;
					newCurrentTour[i] = j;
					j = getVertexCount();
				}
			}
		}
		if (isValid()) {
			setCurrentPath(newCurrentTour);
		} else if (newCurrentTourLength != tourLength) {
			tourLength = newCurrentTourLength;
			notifyListeners(4098);
		}
	}

	public EdgeInterface createEdge(VertexInterface startVertex, VertexInterface endVertex) {
		EdgeInterface edge = super.createEdge(startVertex, endVertex);
		if (problemType == WHEIGHTED_PROBLEM_TYPE) {
			// Weighted mode gives each new edge a random integer weight from 1 to 100.
			edge.setWeight(random.nextInt(100) + 1);
		}
		return edge;
	}

	public void edgeValueChanged() {
		if (processEvents) {
			createCurrentTour();
		}
	}

	public void edgeWeightChanged(EdgeInterface e) {
		if (!processEvents) {
			return;
		}
		// A weight change invalidates the stored best tour, so it is dropped before the current
		// length is summed again.
		removeOptimalTour();
		double currentTourLength = 0;
		for (int i = 0; i < getEdgeCount(); i++) {
			HamiltonEdge edge = getAlgorithmEdge(i);
			if (edge.isIncluded()) {
				currentTourLength += getVertexDistance(edge.getStartVertex(), edge.getEndVertex());
			}
		}
		tourLength = currentTourLength;
		notifyGraphListeners(4098);
	}

	public int[] getCurrentTour() {
		return currentTour;
	}

	public int[] getOptimalTour() {
		return optimalTour;
	}

	public double getOptimalTourLength() {
		return optimalTourLength;
	}

	/**
	 * @return Returns the problemType.
	 */
	public int getProblemType() {
		return problemType;
	}

	/**
	 * @return Returns the tourLength.
	 */
	public double getTourLength() {
		return tourLength;
	}

	public double getVertexDistance(VertexInterface from, VertexInterface to) {
		EdgeInterface edge = getEdge(from, to);
		if (edge != null) {
			// A weight of 0 means "use the geometric edge length"; any other weight is used as the
			// distance. Without an edge, the straight-line distance between the vertex positions
			// is returned.
			return edge.getWeight() == 0 ? edge.getLength() : edge.getWeight();
		}
		return from.getPosition().distance(to.getPosition());
	}

	protected void notifyGraphListeners(int eventType) {
		GraphEvent event = new GraphEvent(eventType);
		for (int i = 0; i < listeners.size(); i++) {
			((GraphModelListener) listeners.get(i)).graphChanged(event);
		}
	}

	/**
	 * Besides graph listeners, problem-instance listeners also receive a plain event.
	 */
	protected void notifyListeners() {
		GraphEvent event = new GraphEvent();
		for (int i = 0; i < listeners.size(); i++) {
			((GraphModelListener) listeners.get(i)).graphChanged(event);
		}
		ProblemInstanceEvent problemEvent = new ProblemInstanceEvent();
		for (int i = 0; i < problemListener.size(); i++) {
			((ProblemInstanceListener) problemListener.get(i)).problemInstanceChanged(problemEvent);
		}
	}

	protected void notifyProblemListeners(int eventType, EdgeInterface edge) {
		ProblemInstanceEvent problemEvent = new ProblemInstanceEvent();
		problemEvent.eventType = eventType;
		if (edge != null) {
			problemEvent.source = edge;
		}
		for (int i = 0; i < problemListener.size(); i++) {
			((ProblemInstanceListener) problemListener.get(i)).problemInstanceChanged(problemEvent);
		}
	}

	public void removeCurrentPath() {
		processEvents = false;
		HamiltonEdge edge;
		// The loop runs backwards so removing an edge does not shift the indices still to be
		// visited.
		for (int i = edges.size() - 1; i >= 0; i--) {
			edge = getAlgorithmEdge(i);
			if (edge.isIncluded()) {
				// Best-tour edges and all weighted-mode edges stay in the graph and only lose
				// their included flag; other Euclidean edges are deleted.
				if (edge.isInAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG) || problemType == WHEIGHTED_PROBLEM_TYPE) {
					edge.isIncluded(false);
				} else {
					removeEdge(edge);
				}
			}
		}
		tourLength = 0;
		currentTour = null;
		calculateIsValid();
		processEvents = true;
		notifyListeners(5);
		notifyListeners(4098);
	}

	public void removeEdge(EdgeInterface edge) {
		HamiltonEdge e = (HamiltonEdge) edge;
		// Best-tour edges are never deleted here, only excluded from the current tour, so the best
		// tour stays visible.
		if (e.isInAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG)) {
			e.isIncluded(false);
		} else {
			super.removeEdge(edge);
		}
		if (processEvents) {
			createCurrentTour();
		}
	}

	public void removeEdges() {
		optimalTourLength = Integer.MAX_VALUE;
		tourLength = 0;
		optimalTour = null;
		currentTour = null;
		fireEvents = false;
		EdgeInterface edge;
		for (int i = edges.size() - 1; i >= 0; i--) {
			edge = (EdgeInterface) edges.get(i);
			// Calls the superclass directly, so best-tour edges are removed too, unlike
			// `removeEdge`.
			super.removeEdge(edge);
		}
		fireEvents = true;
		notifyListeners(6);
		notifyListeners(4098);
	}

	public void removeOptimalTour() {
		processEvents = false;
		HamiltonEdge edge;
		optimalTour = null;
		optimalTourLength = Integer.MAX_VALUE;
		for (int i = edges.size() - 1; i >= 0; i--) {
			edge = (HamiltonEdge) edges.get(i);
			if (edge.isInAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG)) {
				// The flag is cleared before `removeEdge`, so that call really deletes the edge
				// instead of only excluding it. Edges that are still in the current tour, and all
				// weighted-mode edges, are kept.
				edge.removeAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG);
				if (!edge.isIncluded() && problemType != WHEIGHTED_PROBLEM_TYPE) {
					removeEdge(edge);
				}
			}
		}
		processEvents = true;
		notifyListeners(4098);
	}

	public void removeProblemInstanceListener(ProblemInstanceListener listener) {
		if (problemListener.contains(listener)) {
			problemListener.remove(listener);
		}
	}

	public void removeVertex(VertexInterface vertex) {
		super.removeVertex(vertex);
		if (processEvents) {
			resetGraph();
		}
	}

	public void resetGraph() {
		// Euclidean mode discards every edge; weighted mode keeps its complete graph and only
		// clears both tours.
		if (problemType == EUCLEDIAN_PROBLEM_TYPE) {
			removeEdges();
		} else {
			removeOptimalTour();
			removeCurrentPath();
		}
		super.resetGraph();
	}

	public void setCurrentPath(int[] tour) {
		// The previous tour is removed first, so only the edges of `tour` end up included.
		removeCurrentPath();
		processEvents = false;
		currentTour = tour;
		AlgorithmVertex vertex1 = getAlgorithmVertex(tour[0]), vertex2;
		HamiltonEdge edge;
		double length = 0;
		for (int i = 1; i < tour.length; i++) {
			vertex2 = getAlgorithmVertex(tour[i]);
			edge = (HamiltonEdge) getEdge(vertex1, vertex2);
			if (edge == null) {
				edge = (HamiltonEdge) createEdge(vertex1, vertex2);
				addEdge(edge);
			}
			edge.isIncluded(true);
			length += getVertexDistance(vertex1, vertex2);
			vertex1 = vertex2;
		}
		tourLength = length;
		calculateIsValid();
		// A tour becomes the best only if strictly shorter, so an equally long tour does not
		// replace it. `optimalTour` refers to the same array as `currentTour`.
		if (isValid() && tourLength < optimalTourLength) {
			removeOptimalTour();
			optimalTour = tour;
			optimalTourLength = 0;
			// This loop continues from `vertex1` as left by the first loop, the tour's last entry.
			// For a closed tour such as [0, 1, 2, 0], that is the start vertex, and every edge
			// already exists from the first loop.
			for (int i = 1; i < tour.length; i++) {
				vertex2 = getAlgorithmVertex(tour[i]);
				edge = (HamiltonEdge) getEdge(vertex1, vertex2);
				edge.setAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG);
				optimalTourLength += getVertexDistance(vertex1, vertex2);
				vertex1 = vertex2;
			}
		}
		processEvents = true;
		notifyListeners(4098);
	}

	protected void setEdges(int[][] edgeIndices) {
		// Edge index lists are applied only in weighted mode; Euclidean edges come from tours
		// alone.
		if (problemType == WHEIGHTED_PROBLEM_TYPE) {
			super.setEdges(edgeIndices);
			removeOptimalTour();
		}
	}

	public void setGraph(int numberVertices, int[][] edgeIndices, Point[] positions) {
		optimalTour = null;
		optimalTourLength = 0;
		tourLength = 0;
		super.setGraph(numberVertices, edgeIndices, positions);
	}

	public void setGraph(int[][] vertices) {
		fireEvents = false;
		removeVertices();
		for (int i = 0; i < vertices.length; i++) {
			// Each row holds an x and y coordinate. The later `edges.clear()` discards any edges
			// that `addVertex` created in weighted mode.
			addVertex(createVertex(new Point(vertices[i][0], vertices[i][1])));
		}
		edges.clear();
		optimalTour = null;
		optimalTourLength = Integer.MAX_VALUE;
		tourLength = 0;
		fireEvents = true;
		notifyListeners(9);
	}

	public void setGraph(GraphModelInterface graphModel) {
		if (graphModel instanceof ETSPInstance) {
			processEvents = false;
			ETSPInstance instance = (ETSPInstance) graphModel;
			vertices.clear();
			edges.clear();
			for (int i = 0; i < instance.getVertexCount(); i++) {
				VertexInterface vertex = createVertex(instance.getVertex(i).getPosition());
				// The superclass `addVertex` is used to bypass this class's edge creation and
				// graph reset; the listener is attached by hand instead.
				super.addVertex(vertex);
				getVertex(i).setName(instance.getVertex(i).getName());
				vertex.addVertexListener(this);
			}
			VertexInterface v1, v2;
			HamiltonEdge e, newEdge;
			for (int i = 0; i < graphModel.getEdgeCount(); i++) {
				e = (HamiltonEdge) graphModel.getEdge(i);
				v1 = getVertex(e.getStartVertex().getIndex());
				v2 = getVertex(e.getEndVertex().getIndex());
				newEdge = (HamiltonEdge) createEdge(v1, v2);
				newEdge.isIncluded(e.isIncluded());
				if (problemType == WHEIGHTED_PROBLEM_TYPE) {
					addEdge(newEdge);
					// The weight is set after `addEdge` so the source's weight replaces the random
					// one given by `createEdge`.
					newEdge.setWeight(e.getWeight());
				} else if (problemType == EUCLEDIAN_PROBLEM_TYPE) {
					// In Euclidean mode only current-tour edges are copied. Best-tour edges are
					// rebuilt below through `setOptimalTour` when the source holds a best tour.
					if (e.isIncluded()) {
						addEdge(newEdge);
					}
				}
			}
			createCurrentTour();
			removeOptimalTour();
			if (instance.getOptimalTourLength() < Integer.MAX_VALUE && instance.getOptimalTour() != null) {
				setOptimalTour(instance.getOptimalTour());
			}
			processEvents = true;
			notifyListeners(8);
		} else {
			super.setGraph(graphModel);
		}
	}

	public void setOptimalTour(int[] tour) {
		removeOptimalTour();
		processEvents = false;
		optimalTour = tour;
		int n = tour.length;
		AlgorithmVertex start = getAlgorithmVertex(tour[0]), vertex2, vertex1;
		vertex1 = start;
		HamiltonEdge edge;
		double length = 0;
		for (int i = 1; i < n; i++) {
			vertex2 = getAlgorithmVertex(tour[i]);
			edge = (HamiltonEdge) getEdge(vertex1, vertex2);
			if (edge == null) {
				edge = (HamiltonEdge) createEdge(vertex1, vertex2);
				// The flag is set before `addEdge`, so Euclidean `addEdge` does not mark the new
				// edge as part of the current tour.
				edge.setAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG);
				addEdge(edge);
			} else {
				edge.setAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG);
			}
			length += getVertexDistance(vertex1, vertex2);
			vertex1 = vertex2;
		}
		optimalTourLength = length;
		processEvents = true;
		notifyListeners(4098);
	}

	/**
	 * @param problemType
	 *            The problemType to set.
	 */
	public void setProblemType(int problemType) {
		this.problemType = problemType;
	}

	public void setVertexPositions(Point[] positions) {
		// Suppresses per-vertex recomputation while positions are set, then recomputes once;
		// `null` is accepted because the vertex argument is not used.
		processEvents = false;
		super.setVertexPositions(positions);
		processEvents = true;
		vertexPositionChanged(null);
	}

	public void vertexPositionChanged(VertexInterface vertex) {
		if (!processEvents) {
			return;
		}
		// In weighted mode, distances come from the nonzero edge weights, so moving a vertex
		// changes neither tour.
		if (problemType != WHEIGHTED_PROBLEM_TYPE) {
			removeOptimalTour();
			double currentTourLength = 0;
			for (int i = 0; i < getEdgeCount(); i++) {
				HamiltonEdge edge = getAlgorithmEdge(i);
				if (edge.isIncluded()) {
					currentTourLength += getVertexDistance(edge.getStartVertex(), edge.getEndVertex());
				}
			}
			tourLength = currentTourLength;
			notifyGraphListeners(4098);
		}
	}
}
