/*
 * Solves a Euclidean travelling salesman instance exactly by branch and bound over Held-Karp
 * 1-tree lower bounds. showOptimalTour calls findOptimalTour, which seeds the best length with a
 * convex-hull cheapest-insertion tour and then starts branchAndBound. Each branch node tightens a
 * vertex-pair matrix (0 free, 1 forced, 2 excluded), bounds itself with calculateHeldKarp, which
 * repeatedly calls calculateOneTree with adjusted vertex weights, and is pruned when that bound
 * reaches the best length. The distance matrix, the best tour and its length are shared across
 * these calls, and setting cancel makes the loops return early with 0.0.
 */
package ch.ethz.graphbench.problem.etsp.solver;

import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.etsp.util.ETSPVertexArray;
import ch.ethz.graphbench.problem.etsp.util.Edge;
import ch.ethz.graphbench.problem.etsp.util.VertexXCoordinateSorter;

import java.awt.Point;
import java.util.Arrays;

public class OneTreeRelaxation {
	protected ETSPInstance instance;
	protected int vertexCount;

	/**
	 * Symmetric matrix of instance distances, filled once so the search never recomputes them; the
	 * diagonal is zero.
	 */
	protected double[][] distance;

	/**
	 * Edges of the cheapest tour found so far, one per vertex; they are overwritten in place
	 * through set rather than replaced.
	 */
	protected Edge[] bestTour;
	/**
	 * Upper bound used for pruning: the heuristic tour length at first, then the bound of each
	 * cheaper complete tour found.
	 */
	protected double bestLength;
	/**
	 * True only until the root search node runs, which gets five times as many Held-Karp
	 * iterations as later nodes.
	 */
	protected boolean firstBranch;

	/**
	 * Polled inside the search loops; once true, the methods return 0.0 and showOptimalTour leaves
	 * the instance unchanged.
	 */
	public volatile boolean cancel;

	public OneTreeRelaxation(ETSPInstance instance) {
		this.instance = instance;
		this.vertexCount = instance.getVertexCount();

		this.distance = new double[this.vertexCount][this.vertexCount];

		for (int i = 0; i < this.vertexCount; i++) {
			final AlgorithmVertex v1 = instance.getAlgorithmVertex(i);
			// Only the upper triangle is computed and then mirrored.
			for (int j = i + 1; j < this.vertexCount; j++) {
				final AlgorithmVertex v2 = instance.getAlgorithmVertex(j);
				final double dist = instance.getVertexDistance(v1, v2);
				this.distance[i][j] = dist;
				this.distance[j][i] = dist;
			}
			this.distance[i][i] = 0;
		}

		this.bestTour = new Edge[this.vertexCount];
		for (int i = 0; i < this.vertexCount; i++) {
			// Placeholders so calculateHeuristic and branchAndBound can fill the tour through set.
			this.bestTour[i] = new Edge(0, 0, 0.0);
		}

		this.cancel = false;
	}

	/**
	 * Explores one search node. It copies adj, so its own edits never reach the caller's matrix,
	 * propagates degree rules, bounds the node with Held-Karp, and records the 1-tree as the best
	 * tour when every degree is 2; otherwise it branches on two free edges at a vertex of degree
	 * above 2. Returns the node's bound, or 0.0 on cancel.
	 */
	protected double branchAndBound(Edge[] edges, int[][] adj) {
		final int[][] adjacent = new int[this.vertexCount][this.vertexCount];
		final int[] nodeDegree1 = new int[this.vertexCount];
		final int[] nodeDegree2 = new int[this.vertexCount];
		final int[] nodeDegree3 = new int[this.vertexCount];

		for (int i = 0; i < this.vertexCount; i++) {
			for (int j = 0; j < this.vertexCount; j++) {
				adjacent[i][j] = adj[i][j];
			}
		}

		// Counts pairs not excluded; starting at -1 discounts the vertex's own diagonal entry,
		// which is 0.
		for (int i = 0; i < this.vertexCount; i++) {
			nodeDegree2[i] = -1;

			for (int j = 0; j < this.vertexCount; j++) {
				if (adjacent[i][j] != 2) {
					nodeDegree2[i]++;
				}
			}
		}

		// Counts pairs forced into the tour at each vertex.
		for (int i = 0; i < this.vertexCount; i++) {
			nodeDegree3[i] = 0;

			for (int j = 0; j < this.vertexCount; j++) {
				if (adjacent[i][j] == 1) {
					nodeDegree3[i]++;
				}
			}
		}

		double bound = 0.0;

		if (!this.firstBranch) {
			boolean finished = false;

			// A vertex with two forced edges gets all its free pairs excluded, and a vertex with
			// under two forced edges but only two allowed pairs gets those free pairs forced; each
			// change updates both endpoints' counters. Passes repeat until one pass meets a vertex
			// matching neither rule.
			while (!finished) {
				for (int i = 0; i < this.vertexCount; i++) {
					if ((nodeDegree3[i] == 2) && (nodeDegree2[i] > 2)) {
						for (int j = 0; j < this.vertexCount; j++) {
							if ((j != i) && (adjacent[i][j] == 0)) {
								adjacent[i][j] = 2;
								adjacent[j][i] = 2;
								nodeDegree2[j]--;
								nodeDegree2[i]--;
							}
						}
					} else if ((nodeDegree3[i] < 2) && (nodeDegree2[i] == 2)) {
						for (int j = 0; j < this.vertexCount; j++) {
							if ((j != i) && (adjacent[i][j] == 0)) {
								adjacent[i][j] = 1;
								adjacent[j][i] = 1;
								nodeDegree3[j]++;
								nodeDegree3[i]++;
							}
						}
					} else {
						finished = true;
					}
				}

				if (this.cancel) {
					return 0.0;
				}
			}

			// Later nodes use n subgradient iterations; nodeDegree1 receives the degrees of the
			// final 1-tree and edges its edges.
			bound = calculateHeldKarp(this.vertexCount, edges, nodeDegree1,
					adjacent);
		} else {
			this.firstBranch = false;
			bound = calculateHeldKarp(5 * this.vertexCount, edges, nodeDegree1,
					adjacent);
		}

		// This node cannot beat the best tour, so its subtree is pruned.
		if (bound >= this.bestLength) {
			return bound;
		}

		boolean found = true;
		// A 1-tree in which every vertex has degree 2 is a tour, so its edges and bound become the
		// new best.
		for (int i = 0; i < this.vertexCount; i++) {
			if (nodeDegree1[i] != 2) {
				found = false;
				break;
			}
		}

		if (found) {
			for (int i = 0; i < this.vertexCount; i++) {
				this.bestTour[i].set(edges[i].startNode, edges[i].endNode,
						edges[i].length);
			}
			this.bestLength = bound;

			return bound;
		}

		// Select the first node with degree greater than 2
		int a = 0;
		while ((a < this.vertexCount) && (nodeDegree1[a] <= 2)) {
			a++;
		}

		// Branch b

		int b = -1;
		// Finds the first 1-tree edge at a whose other end is still free; i keeps its index so the
		// search for d starts after it.
		int i = 0;
		while (i < this.vertexCount) {
			if (edges[i].hasNode(a)) {
				int j;
				if (edges[i].startNode == a) {
					j = edges[i].endNode;
				} else {
					j = edges[i].startNode;
				}

				if (adjacent[a][j] == 0) {
					b = j;
					break;
				}
			}

			i++;
		}

		// Branch d
		int d = -1;
		// Skips edge b so d is a different free neighbour of a.
		i++;
		while (i < this.vertexCount) {
			if (edges[i].hasNode(a)) {
				int j;
				if (edges[i].startNode == a) {
					j = edges[i].endNode;
				} else {
					j = edges[i].startNode;
				}

				if (adjacent[a][j] == 0) {
					d = j;
					break;
				}
			}

			i++;
		}

		if (this.cancel) {
			return 0.0;
		}

		// Three disjoint branches: both edges forced (only when a has no forced edge, since one
		// more would give it three), b forced with d excluded, and b excluded with d left free.
		// The same matrix is edited between calls because each call copies it first.
		if (nodeDegree3[a] == 0) {
			adjacent[a][b] = 1;
			adjacent[b][a] = 1;
			adjacent[a][d] = 1;
			adjacent[d][a] = 1;
			branchAndBound(edges, adjacent);
		}

		adjacent[a][b] = 1;
		adjacent[b][a] = 1;
		adjacent[a][d] = 2;
		adjacent[d][a] = 2;
		branchAndBound(edges, adjacent);

		adjacent[a][b] = 2;
		adjacent[b][a] = 2;
		adjacent[a][d] = 0;
		adjacent[d][a] = 0;
		branchAndBound(edges, adjacent);

		return bound;
	}

	/**
	 * Returns hull vertices in boundary order from the leftmost vertex, null-padded after the last
	 * one. Vertices are sorted by x; the first half walks rightwards choosing the largest slope
	 * from the current point, the second half walks back choosing the smallest.
	 */
	protected AlgorithmVertex[] calculateConvexHull() {
		final AlgorithmVertex[] openNodes = new AlgorithmVertex[this.vertexCount];
		final AlgorithmVertex[] hullNodes = new AlgorithmVertex[this.vertexCount];

		int i;
		for (i = 0; i < this.vertexCount; i++) {
			openNodes[i] = this.instance.getAlgorithmVertex(i);
		}

		Arrays.sort(openNodes, new VertexXCoordinateSorter());

		final AlgorithmVertex leftMost = openNodes[0];
		final AlgorithmVertex rightMost = openNodes[openNodes.length - 1];

		AlgorithmVertex temp = null;
		int hullSize = 0;
		hullNodes[hullSize] = leftMost;
		hullSize++;

		Point pos1, pos2;
		pos1 = leftMost.getPosition();

		for (i = 0; i < this.vertexCount; i++) {
			double maxSlope = -Double.MAX_VALUE;

			int j = i + 1;
			while (j < this.vertexCount) {
				pos2 = openNodes[j].getPosition();
				// Equal x would give an infinite slope, so such a vertex ends the scan and is
				// added only when it lies later in sorted order than the last hull vertex.
				if (pos1.x != pos2.x) {
					final double slope = (double) (pos2.y - pos1.y)
							/ (pos2.x - pos1.x);

					if (slope > maxSlope) {
						maxSlope = slope;
						temp = openNodes[j];
					}

					j = j + 1;
				} else {
					temp = openNodes[j];
					final AlgorithmVertex lastHullNode = hullNodes[hullSize - 1];

					if (j > ETSPVertexArray.indexOf(openNodes, lastHullNode)) {
						hullNodes[hullSize] = temp;
						hullSize++;
						pos1 = temp.getPosition();
					}
					temp = null;
					break;
				}
			}

			if (temp != null) {
				hullNodes[hullSize] = temp;
				hullSize++;

				// Reaching the rightmost vertex ends the first half by pushing i past the loop
				// bound.
				if (temp.getIndex() == rightMost.getIndex()) {
					i = this.vertexCount;
				}

				pos1 = temp.getPosition();
			}
		}

		// Every vertex is already on the hull, so the second half is skipped.
		if (hullSize == hullNodes.length) {
			return hullNodes;
		}

		// Second half of convex hull
		pos1 = rightMost.getPosition();
		for (i = this.vertexCount - 1; i >= 0; i--) {
			double minSlope = Double.MAX_VALUE;
			int j = i - 1;
			while (j >= 0) {
				pos2 = openNodes[j].getPosition();
				if (pos1.x != pos2.x) {
					final double slope = (double) (pos2.y - pos1.y)
							/ (pos1.x - pos2.x);
					if (slope < minSlope) {
						minSlope = slope;
						temp = openNodes[j];
					}
					j = j - 1;
				} else {
					temp = openNodes[j];
					final AlgorithmVertex lastHullNode = hullNodes[hullSize - 1];

					if (j < ETSPVertexArray.indexOf(openNodes, lastHullNode)) {
						hullNodes[hullSize] = temp;
						hullSize++;
						pos1 = temp.getPosition();
					}

					temp = null;

					break;
				}
			}

			if (temp != null) {
				// The leftmost vertex is already the first hull entry, so reaching it closes the
				// hull without adding it again.
				if (temp.getIndex() == leftMost.getIndex()) {
					i = -1;
				} else {
					hullNodes[hullSize] = temp;
					hullSize++;
				}

				pos1 = temp.getPosition();
			}
		}

		return hullNodes;
	}

	/**
	 * Subgradient optimisation of vertex weights: each round computes a 1-tree, then moves the
	 * weight of every vertex whose degree is not 2 by a blend of 60% of its current and 40% of its
	 * previous degree excess. The step starts at 1% of the first bound times sqrt(n) and shrinks
	 * by 0.97 per round. Returns early when the bound exceeds bestLength or the 1-tree is a tour;
	 * nodeDegree and edges hold the last 1-tree.
	 */
	protected double calculateHeldKarp(int limit, Edge[] edges,
			int[] nodeDegree, int[][] adjacent) {
		final double[] nodeWeigth = new double[this.vertexCount];
		final int[] tempDegree = new int[this.vertexCount];

		int i;
		int j;

		double lowerBound;
		final double damping = 0.97;
		double bound;

		for (i = 0; i < this.vertexCount; i++) {
			nodeWeigth[i] = 0.0;
			nodeDegree[i] = 0;
		}

		lowerBound = calculateOneTree(nodeWeigth, edges, nodeDegree, adjacent);
		bound = 0.01 * lowerBound * Math.sqrt(this.vertexCount);

		// The first round repeats the initial 1-tree with unchanged weights, so tempDegree equals
		// nodeDegree and the update is step*(d-2): step 10 and degree 4 adds 20. With limit 1 or
		// less the initial bound is returned.
		for (i = 1; i < limit; i++) {
			for (j = 0; j < this.vertexCount; j++) {
				tempDegree[j] = nodeDegree[j];
			}

			lowerBound = calculateOneTree(nodeWeigth, edges, nodeDegree,
					adjacent);

			if (lowerBound > this.bestLength) {
				return lowerBound;
			}

			boolean finished = true;

			for (j = 0; j < this.vertexCount; j++) {
				if (nodeDegree[j] != 2) {
					finished = false;
					break;
				}
			}

			if (finished) {
				return lowerBound;
			}

			// Degree 4 now and 3 before, with step 10: 10*(0.6*2+0.4*1) = 16 is added, so the
			// vertex becomes costlier and later 1-trees use it less.
			for (j = 0; j < this.vertexCount; j++) {
				if (nodeDegree[j] != 2) {
					nodeWeigth[j] += bound
							* (0.6 * (nodeDegree[j] - 2) + 0.4 * (tempDegree[j] - 2));
				}
			}

			if (this.cancel) {
				return 0.0;
			}

			bound *= damping;
		}

		return lowerBound;
	}

	/**
	 * Builds an upper-bound tour by cheapest insertion starting from the convex hull, writes its
	 * edges into edges and returns their total length.
	 */
	protected double calculateHeuristic(Edge[] edges) {
		int openSize = 0;
		int hullSize;

		final AlgorithmVertex[] hullNodes = calculateConvexHull();
		final AlgorithmVertex[] openNodes = new AlgorithmVertex[this.vertexCount];

		AlgorithmVertex temp;
		// The hull array is null-padded, so its size is the length of the non-null prefix.
		for (hullSize = 0; (hullSize < this.vertexCount)
				&& (hullNodes[hullSize] != null); hullSize++) {
			;
		}

		int i;
		int j;

		for (i = 0; i < this.vertexCount; i++) {
			temp = this.instance.getAlgorithmVertex(i);
			if (!ETSPVertexArray.contains(hullNodes, temp)) {
				openNodes[openSize] = temp;
				openSize++;
			}
		}

		AlgorithmVertex best = null;
		AlgorithmVertex v1;
		AlgorithmVertex v2;
		double bestInsert;
		double dist;
		double bestTemp;
		int bestIndex;
		int tempIndex = 0;

		while (openSize > 0) {
			best = null;
			bestInsert = Double.MAX_VALUE;
			bestIndex = 0;
			tempIndex = 0;

			for (i = 0; i < openSize; i++) {
				temp = openNodes[i];
				bestTemp = Integer.MAX_VALUE;

				// Detour cost of putting temp between consecutive hull vertices, the last pair
				// wrapping to the first: v1 (0,0), v2 (4,0), temp (2,0) gives 2+2-4 = 0.
				for (j = 0; j < hullSize; j++) {
					v1 = hullNodes[j];
					v2 = hullNodes[(j + 1) % hullSize];
					dist = v1.getPosition().distance(temp.getPosition())
							+ temp.getPosition().distance(v2.getPosition())
							- v1.getPosition().distance(v2.getPosition());

					if (dist < bestTemp) {
						bestTemp = dist;
						tempIndex = j;
					}
				}

				if (bestTemp < bestInsert) {
					bestInsert = bestTemp;
					best = temp;
					bestIndex = tempIndex;
				}
			}

			// Removes the chosen vertex and shifts later entries left so the first openSize slots
			// remain the open vertices.
			for (j = 0; j < openNodes.length; j++) {
				if (openNodes[j] == best) {
					openNodes[j] = null;
					openSize--;
					break;
				}
			}

			while ((j + 1) < openNodes.length) {
				openNodes[j] = openNodes[j + 1];
				j++;
			}

			// best goes directly after hull vertex bestIndex, before its successor.
			ETSPVertexArray.insertAt(hullNodes, (bestIndex + 1)
					% hullNodes.length, best);
			hullSize++;
		}

		double tourLength = 0;
		int from;
		int to;

		// Lengths come from the distance matrix, not from the point distances used for insertion
		// costs.
		for (j = 0; j < hullSize; j++) {
			from = hullNodes[j].getIndex();
			to = hullNodes[(j + 1) % hullSize].getIndex();
			edges[j].set(from, to, this.distance[from][to]);
			tourLength = tourLength + this.distance[from][to];
		}

		return tourLength;
	}

	/**
	 * Builds a minimum 1-tree under the weights: a spanning tree over vertices 1..n-1 grown
	 * Prim-style from vertex 1, plus the two cheapest edges at vertex 0. A pair costs its distance
	 * plus both weights, except forced pairs (-MAX, taken first) and excluded ones (+MAX). Tree
	 * edges fill slots 0..n-3, vertex 0's edges the last two.
	 */
	protected double calculateOneTree(double[] nodeWeight, Edge[] edges,
			int[] nodeDegree, int[][] adjacent) {
		int i;

		for (i = 0; i < this.vertexCount; i++) {
			nodeDegree[i] = 0;
		}

		int j;
		int from = 1;
		int to = -1;
		double weight;
		double bestWeight = Double.MAX_VALUE;
		double minWeight = Double.MAX_VALUE;

		// Seeds the tree with vertex 1 and its cheapest partner among vertices 2 and up.
		for (i = 2; i < this.vertexCount; i++) {
			if (adjacent[from][i] == 1) {
				weight = -Double.MAX_VALUE;
			} else if (adjacent[from][i] == 2) {
				weight = Double.MAX_VALUE;
			} else {
				weight = this.distance[from][i] + nodeWeight[from]
						+ nodeWeight[i];
			}

			if (weight < minWeight) {
				to = i;
				minWeight = weight;
			}
		}

		edges[0].set(from, to, this.distance[from][to]);
		nodeDegree[from] = 1;
		nodeDegree[to] = 1;

		int k;

		// n-3 more rounds; with the seed edge that gives n-2 edges spanning the n-1 vertices other
		// than 0. A positive degree marks a vertex already in the tree.
		for (i = 1; i < (this.vertexCount - 2); i++) {
			minWeight = Double.MAX_VALUE;

			for (j = 1; j < this.vertexCount; j++) {
				if (nodeDegree[j] > 0) {
					for (k = 1; k < this.vertexCount; k++) {
						if (nodeDegree[k] == 0) {
							if (adjacent[j][k] == 1) {
								weight = -Double.MAX_VALUE;
							} else if (adjacent[j][k] == 2) {
								weight = Double.MAX_VALUE;
							} else {
								weight = this.distance[j][k] + nodeWeight[j]
										+ nodeWeight[k];
							}

							if (weight < minWeight) {
								from = j;
								to = k;
								minWeight = weight;
							}

							if (this.cancel) {
								return 0.0;
							}
						}
					}
				}
			}

			nodeDegree[from]++;
			nodeDegree[to]++;
			edges[i].set(from, to, this.distance[from][to]);
		}

		minWeight = Double.MAX_VALUE;

		// from and to track the cheapest and second cheapest edge at vertex 0; a new minimum
		// demotes the previous one to second.
		for (i = 1; i < this.vertexCount; i++) {
			if (adjacent[0][i] == 1) {
				weight = -Double.MAX_VALUE;
			} else if (adjacent[0][i] == 2) {
				weight = Double.MAX_VALUE;
			} else {
				weight = this.distance[0][i] + nodeWeight[0] + nodeWeight[i];
			}

			if (weight < minWeight) {
				to = from;
				from = i;
				bestWeight = minWeight;
				minWeight = weight;
			} else if (weight < bestWeight) {
				to = i;
				bestWeight = weight;
			}
		}

		nodeDegree[0] = 2;
		edges[this.vertexCount - 2].set(0, from, this.distance[0][from]);
		edges[this.vertexCount - 1].set(0, to, this.distance[0][to]);

		nodeDegree[from]++;
		nodeDegree[to]++;

		Edge edge;
		double d = 0.0;

		// Edge i also subtracts twice the weight of vertex i; with n edges and n vertices this
		// gives the weighted 1-tree cost minus twice all weights. For n=3, all weights 1 and
		// lengths summing to 10: 10 + 6 - 6 = 10.
		for (i = 0; i < this.vertexCount; i++) {
			edge = edges[i];
			d += edge.length + nodeWeight[edge.startNode]
					+ nodeWeight[edge.endNode] - 2.0 * nodeWeight[i];
		}

		return d;
	}

	/**
	 * Seeds bestLength and bestTour with the heuristic, searches from an all-free matrix with the
	 * root flag set, then copies the best tour into edges and returns its length.
	 */
	protected double findOptimalTour(Edge[] edges) {
		final int[][] adjacent = new int[this.vertexCount][this.vertexCount];

		this.bestLength = calculateHeuristic(this.bestTour);

		this.firstBranch = true;

		int i;
		int j;

		for (i = 0; i < this.vertexCount; i++) {
			for (j = 0; j < this.vertexCount; j++) {
				adjacent[i][j] = 0;
			}
		}

		branchAndBound(edges, adjacent);

		for (i = 0; i < this.vertexCount; i++) {
			edges[i].set(this.bestTour[i].startNode, this.bestTour[i].endNode,
					this.distance[this.bestTour[i].startNode][this.bestTour[i].endNode]);
		}

		return this.bestLength;
	}

	/**
	 * Runs the search and hands the instance a closed sequence of n+1 vertices whose last entry
	 * repeats the first. The tour edges are not stored in walking order, so they are chained by
	 * matching endpoints.
	 */
	public void showOptimalTour() {
		if (this.vertexCount == 0) {
			return;
		}

		final Edge[] edges = new Edge[this.vertexCount];
		int i;

		for (i = 0; i < this.vertexCount; i++) {
			edges[i] = new Edge(0, 0, 0.0);
		}

		long before = System.currentTimeMillis();
		findOptimalTour(edges);
		long after = System.currentTimeMillis();
		after = after - before;

		if (this.cancel) {
			return;
		}

		final int[] tour = new int[this.vertexCount + 1];

		int tourPosition = 0;
		i = 0;

		tour[tourPosition] = edges[i].startNode;
		tourPosition++;

		int j;

		// A length of 0.0 marks an edge as walked; the next edge is an unwalked one touching the
		// last vertex, flipped if needed so its startNode is that vertex. If none is found, i
		// stays at vertexCount and the loop ends.
		while ((tourPosition < this.vertexCount) && (i < this.vertexCount)) {
			tour[tourPosition] = edges[i].endNode;
			tourPosition++;

			edges[i].length = 0.0;
			i = this.vertexCount;

			for (j = 0; j < this.vertexCount; j++) {
				if (edges[j].length > 0.0) {
					if (edges[j].startNode == tour[tourPosition - 1]) {
						i = j;
						break;
					} else if (edges[j].endNode == tour[tourPosition - 1]) {
						final int to = edges[j].startNode;
						edges[j].startNode = edges[j].endNode;
						edges[j].endNode = to;
						i = j;
						break;
					}
				}
			}
		}

		tour[tour.length - 1] = tour[0];

		this.instance.setOptimalTour(tour);
	}
}
