/*
 * Draws a text panel that tracks the SAT-to-clique reduction step by step. The constructor loads
 * caption strings from the configuration and subscribes to the reduction. Every algorithm event
 * then triggers a repaint. paint pulls the current literal, the newly created vertex and the
 * current vertex straight from the reduction and prints each as caption, colon and value.
 */
package ch.ethz.graphbench.reduction.sat.clique.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.reduction.sat.clique.solver.SatCliqueReduction;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class SatCliqueReductionView extends JComponent
                                    implements AlgorithmListener {

  /**
   * Read once in the constructor from the configuration and final afterwards.
   */
  protected final String    newVertexString,
                            currentVertexString,
                            clauseListString,
                            currentClauseString,
                            currentLiteralString;

  /**
   * Left margin and line step in pixels; line n has its baseline at offsetY times n, giving 25, 50
   * and 75.
   */
  protected int             offsetX = 5,
                            offsetY = 25;

  protected boolean         interrupted = false;

  protected SatCliqueReduction      reduction;

  /**
   * Creates a new instance.
   * @param reduction the reduction algorithm
   */
  public SatCliqueReductionView (SatCliqueReduction reduction) {

    super ();

    currentVertexString =
      Configuration.getInstance().getString("language/$language/reduction/satclique/reductionalgorithm/gui/currentvertex");

    currentClauseString =
      Configuration.getInstance().getString("language/$language/reduction/satclique/reductionalgorithm/gui/currentclause");

    currentLiteralString =
      Configuration.getInstance().getString("language/$language/reduction/satclique/reductionalgorithm/gui/currentliteral");

    clauseListString =
      Configuration.getInstance().getString("language/$language/reduction/satclique/reductionalgorithm/gui/clauselist");

    newVertexString =
      Configuration.getInstance().getString("language/$language/reduction/satclique/reductionalgorithm/gui/newvertex");

    this.reduction = reduction;

    // The view subscribes itself; without this algorithmChanged would never run and the text would
    // not follow the reduction.
    reduction.addAlgorithmListener(this);
  }

  /*
   * Implement AlgorithmListener
   */

  public void algorithmChanged(AlgorithmEvent event) {

    // Type 8 sets interrupted and type 1 clears it; other types leave it as is, and every event
    // ends in a repaint.
    if (event.getEventType() == 8) {
      interrupted = true;
    } else if (event.getEventType() == 1) {
      interrupted = false;
    }
    repaint();
  }

  /*
   * Overriding methods from Superclasses
   */

  public void paint(Graphics g) {

    Graphics2D g2 = (Graphics2D) g;
    int width = getWidth();
    int height = getHeight();

    // The whole area is cleared to light gray first, because paint is overridden directly and
    // nothing else clears old text.
    g2.setColor(Color.lightGray);
    g2.fillRect(0, 0, width, height);

    // Text is drawn at 14 points, derived from the current font.
    g2.setFont(g2.getFont().deriveFont((float)14.0));
    g2.setColor(Color.black);

    String cp = reduction.getCurrentLiteral();
    // A null value skips its line but keeps its slot, so if only the current vertex is known its
    // text sits at y 75 with two empty lines above.
    if (cp != null) {
      g2.drawString(
        new StringBuffer()
        .append(currentLiteralString)
        .append(": ")
        .append(cp)
        .toString(),
        offsetX, offsetY);
    }

    cp = reduction.getNewVertex();
    if (cp != null) {
      g2.drawString(
        new StringBuffer()
        .append(newVertexString)
        .append(": ")
        .append(cp)
        .toString(),
        offsetX, offsetY * 2);
    }

    cp = reduction.getCurrentVertex();
    if (cp != null) {
      g2.drawString(
        new StringBuffer()
        .append(currentVertexString)
        .append(": ")
        .append(cp)
        .toString(),
        offsetX, offsetY * 3);
    }
  }
}
