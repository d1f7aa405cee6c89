/*
 * Draws a text snapshot of a greedy coloring run under localized labels: the open vertices, the
 * current vertex, its neighbours and the neighbour in hand. algorithmChanged copies these four
 * values from the heuristic on every event and repaints. paint then lays them out top to bottom,
 * wrapping the two lists across lines to fit the component width.
 */
package ch.ethz.graphbench.problem.colorability.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;
import ch.ethz.graphbench.problem.colorability.solver.ColorabilityGreedyHeuristic;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JComponent;

public class ColorabilityGreedyView extends JComponent implements AlgorithmListener {


  protected ColorabilityGreedyHeuristic algorithm;
  /**
   * Values read from the heuristic at the last event; any may be null, in which case paint leaves
   * its section out.
   */
  protected ArrayList openVertices;
  protected ArrayList neighbourVertices;
  protected ColorabilityVertex currentVertex, currentNeighbour;
  /**
   * Label prefixes read once from the configuration, each with ": " appended.
   */
  protected String currentVertexString, openVerticesString, neighbourVerticesString,
    currentNeighbourString;


  public ColorabilityGreedyView(ColorabilityGreedyHeuristic algortihm) {
    this.algorithm = algortihm;
    algortihm.addAlgorithmListener(this);
    currentVertexString = Configuration.getInstance().getString("language/$language/problem/colorability/gui/currentvertex") + ": ";
    openVerticesString = Configuration.getInstance().getString("language/$language/problem/colorability/gui/openvertices") + ": ";
    neighbourVerticesString = Configuration.getInstance().getString("language/$language/problem/colorability/gui/neighbours") + ": ";
    currentNeighbourString = Configuration.getInstance().getString("language/$language/problem/colorability/gui/currentneighbour") + ": ";
  }

  @Override
  public void algorithmChanged(AlgorithmEvent e) {
    // Every event type refreshes all four values, so values that become null clear their section.
    currentVertex = algorithm.getCurrentVertex();
    openVertices = algorithm.getOpenVertices();
    neighbourVertices = algorithm.getNeighbours();
    currentNeighbour = algorithm.getCurrentNeighbour();
    repaint();

  }

  @Override
  public void paint(Graphics g) {

    // xPos is the left margin, yPos the text baseline, and offset both the inset of the gray box
    // and the right margin for wrapping.
    int xPos = 15, yPos = 30, offset = 5;
    String textString;
    g.setColor(Color.lightGray);
    g.fillRect(offset, offset, getWidth() - 2*offset, getHeight() - 2*offset);
    g.setColor(Color.black);
    g.setFont(g.getFont().deriveFont(Font.BOLD));
    FontMetrics metrics = g.getFontMetrics();
    if (openVertices != null) {

      g.drawString(openVerticesString, xPos, yPos);
      metrics.stringWidth(openVerticesString);
      yPos += 15;
      // Each item is drawn as " name", with a trailing comma except on the last one.
      for (int i = 0; i < openVertices.size(); i++) {
        textString = " " + ((ColorabilityVertex) openVertices.get(i)).getName();
        if (i < openVertices.size() - 1) {
          textString += ",";
        }
        // Wraps before an item that would cross the right margin. Example: width 200, xPos 170 and
        // an item 30 px wide give 170 + 30 + 5 = 205 > 200, so the item starts at x 15, 15 px
        // lower.
        if (xPos+metrics.stringWidth(textString)+offset > getWidth()) {
          xPos = 15;
          yPos += 15;
        }
        g.drawString(textString, xPos, yPos);
        xPos += metrics.stringWidth(textString);
      }
    }
    // The spacing is added even when a section is null, so later sections keep their vertical
    // place.
    xPos = 15; yPos += 25;
    if (currentVertex != null) {
      g.drawString(currentVertexString + currentVertex.getName(), xPos, yPos);
    }
    yPos += 25;
    if (neighbourVertices != null) {
      g.drawString(neighbourVerticesString, xPos, yPos);
      metrics.stringWidth(neighbourVerticesString);
      yPos += 15;
      for (int i = 0; i < neighbourVertices.size(); i++) {
        textString = " " + ((ColorabilityVertex) neighbourVertices.get(i)).getName();
        if (i < neighbourVertices.size() - 1) {
          textString += ",";
        }
        if (xPos+metrics.stringWidth(textString)+offset > getWidth()) {
          xPos = 15;
          yPos += 15;
        }
        g.drawString(textString, xPos, yPos);
        xPos += metrics.stringWidth(textString);
      }
    }
    xPos = 15; yPos += 25;
    if (currentNeighbour != null) {
      g.drawString(currentNeighbourString + currentNeighbour.getName(), xPos, yPos);
    }


  }

}
