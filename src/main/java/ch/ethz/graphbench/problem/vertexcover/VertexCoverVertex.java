package ch.ethz.graphbench.problem.vertexcover;

import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.Point;

/**
 * VertexCoverVertex is a vertex that has a status if the vertex is part of the
 * current vertex cover or not.
 * 
 */
public class VertexCoverVertex extends AlgorithmVertex {
	protected boolean included;
	protected VertexCoverInstance instance;

	public VertexCoverVertex(VertexCoverInstance instance, Point p, int index) {
		super(p, index);
		this.included = false;
		this.instance = instance;
	}

	/**
	 * This method returns true if this vertex is part of the vertex cover.
	 * 
	 * @return boolean
	 */
	public boolean isCoverVertex() {
		// True when this vertex is included and all edges are covered, whatever the target size.
		return (this.included && this.instance.hasVertexCover());
	}

	/**
	 * This method returns true if this vertex is included in a vertex cover.
	 * 
	 * @return boolean
	 */
	public boolean isIncluded() {
		return this.included;
	}

	/**
	 * This method returns whether this vertex is a valid and included cover
	 * vertex of the current solution.
	 * 
	 * @return boolean
	 */
	public boolean isValidCoverVertex() {
		return (this.included && this.instance.isValid());
	}

	public void setIncluded(boolean included) {
		this.included = included;
		// Every call, even with an unchanged value, triggers a full recount over all vertices and
		// edges of the instance.
		this.instance.vertexValueChanged();
	}

	public void updateColor() {
		// clear the three cover states (16, 32, 64) before setting the new one
		int currentState = (this.vertexState & 0x70);
		removeAlgorithmState(currentState);
		// Precedence: 16 for part of a cover of the target size, 64 for part of a cover of another
		// size, 32 for included while some edge is uncovered.
		if (isValidCoverVertex())
			setAlgorithmState(16);
		else if (isCoverVertex())
			setAlgorithmState(64);
		else if (isIncluded())
			setAlgorithmState(32);
	}
}
