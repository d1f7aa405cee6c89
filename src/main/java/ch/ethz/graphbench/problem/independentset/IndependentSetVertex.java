/*
 * Vertex whose value marks inclusion in the set, where a value of 1 means included. Each setValue
 * makes the instance recompute validity and recolour the whole graph.
 */
package ch.ethz.graphbench.problem.independentset;

import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.Point;

/**
 * a special vertex for independent set problems
 * 
 */
public class IndependentSetVertex extends AlgorithmVertex {

  protected IndependentSetInstance instance;
  /**
   * 0.5 is not 1, so a fresh vertex counts as not included.
   */
  protected float value = 0.5f;

  public IndependentSetVertex(int index, IndependentSetInstance instance, Point p) {
    super(p, index);
    this.instance = instance;
  }

  public float getValue() {
    return value;
  }

  public boolean isIncluded() {
    return value == 1;
  }

  public boolean isIndependentSetVertex() {
    return value == 1 && instance.hasIndependetSet();
  }

  public boolean isValidIndependentSetVertex() {
    return value == 1 && instance.hasValidIndependentSet();
  }

  public void setValue(float value) {
    this.value = value;
    instance.vertexValueChanged();
  }

  public void updateColor() {
    // clear the previous solution state bits before setting the new one
    int currentState = (vertexState & 0x70);
    removeAlgorithmState(currentState);
    // The checks run in priority order. For example, two adjacent included vertices make the
    // instance's current set size 0, so both fail the first two checks and get state 32.
    if (isValidIndependentSetVertex()) {
      setAlgorithmState(16);
    } else if (isIndependentSetVertex()) {
      setAlgorithmState(64);
    } else if (isIncluded()) {
      setAlgorithmState(32);
    }
  }
}
