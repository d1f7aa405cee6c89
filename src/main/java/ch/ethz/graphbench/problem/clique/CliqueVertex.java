package ch.ethz.graphbench.problem.clique;

import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.Point;

/**
 * Vertex whose float value marks its selection state. Its border color follows that value and the
 * validity of its instance.
 */
public class CliqueVertex extends AlgorithmVertex {
	
  /*   ==========================================================
                            Attributes
       ========================================================== */

  /**
   * This is the reference to the instance, this vertex belongs to.
   */
  protected CliqueInstance instance;

  /**
   * This is the value of this vertex. If the value is not <code>0.5</code>, 
   * then this vertex belongs to the clique that has to be found ( if the 
   * value is <code>1</code>) or not (if the value is <code>0</code>).
   */
  protected float value;

	
  /*   ==========================================================
                            Constructor 
       ========================================================== */

  /**
   * Creates a new clique vertex and saves a link to the the <code>instance
   * </code> that this clique vertex belongs to.
   *
   * @passesto super
   */
  public CliqueVertex(int index, CliqueInstance instance, Point p) {
    super(p, index);
    // 0.5 means neither selected nor rejected. isIncluded is true only for exactly 1.
    value = 0.5f;
    // The constructor does not go through setValue, so creating a vertex notifies nobody.
    this.instance = instance;
  }
	
  /*   ==========================================================
                            Methods
       ========================================================== */

  /**
   * Returns the value of the vertex.
   *
   * @return     The value of the <code>value</code> attribute.
   * @see #value
   */
  public float getValue() {
    return value;
  }

  /**
   * Returns <code>true</code> if the clique vertex is a member in the current
   * solution of the user and <code>false</code> otherwise.
   *
   * @return     <code>boolean</code> (see discription)
   * @see #value
   * @see CliqueInstance#hasClique
   */
	public boolean isCliqueVertex() {
    // This also needs hasClique. A selected vertex in a set that is not pairwise connected
    // therefore gets a different color state than one in a connected set.
    return value == 1.0 && instance.hasClique();
  }

  /**
   * Returns <code>true</code> if the clique vertex is marked as member in the
   * current solution of the user (that means, that the vertex is in the solution
   * or the vertex has to be in it, if the solution is wrong) and <code>false
   * </code> otherwise.
   *
   * @return     <code>boolean</code> (see discription)
   * @see #value
   */
	public boolean isIncluded() {
    return value == 1.0;
  }

  /**
   * Returns <code>true</code> if the clique vertex is a member in a valid
   * solution of the user and <code>false</code> otherwise.
   *
   * @return     <code>boolean</code> (see discription)
   * @see #value
   * @see CliqueInstance#hasValidClique
   */
  public boolean isValidCliqueVertex() {
    return value == 1.0 && instance.hasValidClique();
  }

  /**
   * Sets a new <code>value</code> to the vertex. After that the instance is
   * notified about the new value. It is needed, to update the colors of the
   * vertices and edges in this clique graph.
   *
   * @param      value     the new value that should be set as new value of the
   *                       vertex.
   * @see #value
   */
  public void setValue(float value) {
    this.value = value;
    // Every call recomputes validity and colors for the whole instance and notifies its listeners.
    // A loop over all vertices pays that cost once per vertex.
    instance.vertexValueChanged();
  }

  /*
   * Updates the algorithm state of this vertex according to its clique state.
   */
  public void updateColor() {
    // clear the clique-related states
    int currentState = (vertexState & 0x70);
    // The mask 0x70 covers exactly the three states 16, 32 and 64 set below, so at most one of
    // them remains afterwards.
    removeAlgorithmState(currentState);

    // set border color
    // (Here "valid" is more important than "included" and "included" than
    //  default.)
    if (isValidCliqueVertex()) {
      setAlgorithmState(16);
    } else if (isCliqueVertex()) {
      setAlgorithmState(64);
    } else if (isIncluded()) {
      setAlgorithmState(32);
    }
  }
}
