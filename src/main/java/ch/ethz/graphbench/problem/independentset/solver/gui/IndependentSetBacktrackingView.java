/*
 * Draws a backtracking independent-set search as a Swing panel, showing the vertex under test and
 * the solution slots as numbered circles. The constructor registers the view as a listener, and
 * each algorithm event copies the vertex count, solution array and current vertex into fields
 * before asking for a repaint, so painting reads only these cached copies. Interrupt and start
 * events set or clear a flag that picks what the finished view shows.
 */
package ch.ethz.graphbench.problem.independentset.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.problem.independentset.solver.IndependentSetBacktracking;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Graph view displays solution.
 */
public class IndependentSetBacktrackingView extends JComponent implements AlgorithmListener {

    protected IndependentSetBacktracking algorithm;

    /**
     * A value of -1 leaves the current-vertex slot empty, and -2 hides the whole current-vertex
     * row in paint.
     */
    protected int currentVertex;

    protected int numberVertices = 0;

    /**
     * Set by an interrupted event, cleared by a started event, and read only by paintDone.
     */
    protected boolean interrupted = false;

    /**
     * Entries of -1 are drawn as empty boxed slots.
     */
    protected int[] solution;

    protected Color vertexBackgroundColor;

    /**
     * constructor
     *
     * @param algorithm IndependentSetBacktracking
     */
    public IndependentSetBacktrackingView(IndependentSetBacktracking algorithm) {
        this.currentVertex = -1;
        algorithm.addAlgorithmListener(this);
        this.algorithm = algorithm;
        // The fill color is read once here and stored, so this view keeps using the color it got
        // at construction.
        this.vertexBackgroundColor = GraphViewUIManager
                .getInstance(GraphViewUIManager.DEFAULT_UIMANAGER).getColor(GraphViewUIManager.vertexBackgroundColor);
    }

    /**
     * algorithm listener implementation. This is called whenver an algorithm would like to notify the outtside
     * world of vital updates
     *
     * @param event an aglorithm event
     */
    public void algorithmChanged( AlgorithmEvent event ) {
        if (event.getEventType() == AlgorithmEvent.ALGORITHM_INTERRUPTED) {
            this.interrupted = true;
        }

        if (event.getEventType() == AlgorithmEvent.ALGORITHM_STARTED) {
            this.interrupted = false;
        }

        // These fields are refreshed for every event type, not only the two handled above.
        this.numberVertices = this.algorithm.getVertexCount();
        this.solution = this.algorithm.getSolution();
        this.currentVertex = this.algorithm.getCurrentVertex();
        this.repaint();
    }

    /**
     * paint the component
     *
     * @param g a graphic for this view
     */
    public void paint( Graphics g ) {
        int offset = 2;
        int size = 24;
        Dimension d = new Dimension(size, size);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.lightGray);
        g2.fillRect(offset, offset, getWidth() - 2 * offset, getHeight() - 2 * offset);
        Font f = g2.getFont();
        g2.setFont(f.deriveFont(14f));

        // Finished state is asked of the algorithm directly rather than taken from cached fields;
        // once it is finished, only the gray background and, if interrupted, the stopped message
        // are drawn.
        if (this.algorithm.executionFinished()) {
            paintDone(g2);
            return;
        }

        // Exceptions while drawing are printed and swallowed, so they do not leave the Swing paint
        // call.
        try {
            if (this.currentVertex != -2) {
                paintCurrentVertex(g2, 10, 10, d);
            }

            if (this.solution != null) {
                paintSolution(g2, 10, 50, d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * paints currently evaulated vertex
     *
     * @param g2  a graphic for this view
     * @param offsetX add to vertex
     * @param offsetY add to vertex
     * @param d Dimension
     */
    protected void paintCurrentVertex( Graphics2D g2, int offsetX, int offsetY, Dimension d ) {
        g2.setColor(Color.black);
        g2.drawString(Configuration.getInstance().getString("language/$language/problem/clique/gui/currentvertex")
                + ":", offsetX, offsetY + 20);

        if (this.currentVertex != -1) {
            // The circle sits 100 px right of the label, on the label's row.
            Point topLeft = new Point(offsetX + 100, offsetY);
            paintVertex(g2, topLeft, vertexBackgroundColor, d, this.currentVertex);
        }
    }

    /**
     * paints the finished state
     *
     * @param g2  a graphic for this view
     */
    protected void paintDone( Graphics2D g2 ) {
        g2.setColor(Color.black);

        if (this.interrupted) {
            g2.drawString("Execution stopped", 20, getHeight() / 2 - 20);
        }
    }

    protected void paintSolution( Graphics2D g2, int offsetX, int offsetY, Dimension d ) {
        g2.setColor(Color.black);
        g2.drawString(
                Configuration.getInstance().getString("language/$language/problem/clique/gui/solution") + ":",
                offsetX, offsetY + 12);
        // The title takes the top 20 px; slots start below it and 5 px further in.
        offsetY += 20;
        offsetX += 5;

        int posX = offsetX;
        int posY = offsetY;

        if (this.solution != null) {
            for (int i = 0; i < this.solution.length ; i++) {
                Point topLeft = new Point(posX, posY);

                // Each slot uses d.width + 4 = 28 px across; for example with width 100 and
                // offsetX 15, slots go at 15, 43 and 71, then 99 + 28 = 127 > 100 wraps to a new
                // row 32 px lower at x = 15.
                if (posX + d.getWidth() + 4 > this.getWidth()) {
                    posY = (int) (posY + (d.getHeight() + 8));
                    posX = offsetX;
                    topLeft = new Point(posX, posY);

                }

                g2.setColor(Color.black);
                // The border is drawn for every slot, so unfilled slots still show as empty boxes.
                g2.drawRect(topLeft.x - 2, topLeft.y - 2, d.width + 4, d.height + 4);

                if (this.solution[i] != -1) {
                    paintVertex(g2, topLeft, vertexBackgroundColor, d, this.solution[i]);
                }

                posX = (int) (posX + (d.getWidth() + 4));
            }
        }
    }

    /**
     * A black disk with a fill disk inset by 2 px gives a 2 px ring; the index is centered across,
     * and its baseline at the center plus a quarter of the font height roughly centers it
     * vertically.
     */
    protected void paintVertex( Graphics2D g2, Point topLeft, Color fillColor, Dimension d, int index ) {
        g2.setColor(Color.black);
        g2.fillOval(topLeft.x, topLeft.y, d.width, d.height);
        g2.setColor(fillColor);
        g2.fillOval(topLeft.x + 2, topLeft.y + 2, d.width - 4, d.height - 4);

        Font f = g2.getFont();
        FontMetrics metrics = g2.getFontMetrics();
        g2.setColor(Color.black);
        String text = "" + index;
        int textWidth = metrics.stringWidth(text);
        int textHeight = metrics.getHeight();
        g2.drawString(text, topLeft.x + (d.width / 2) - (textWidth / 2), (topLeft.y + (d.height / 2)
                + (textHeight / 4)));
        g2.setFont(f);
    }
}
