/*
 * Shows the state of a clique backtracking algorithm as a Swing panel. The component registers
 * itself as a listener on the algorithm. Each event stores the algorithm's current solution array
 * and current vertex in fields and requests a repaint. Painting draws from those fields, but first
 * asks the algorithm whether execution has finished; if it has, only a stopped notice is drawn,
 * and only when an interrupt event came before. Vertices are drawn as numbered circles, and
 * solution slots as outlined boxes that wrap onto new rows.
 */
package ch.ethz.graphbench.problem.clique.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.problem.clique.solver.CliqueBacktracking;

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
 * View of the Backtracking algorithm.
 * 
 */
public class CliqueBacktrackingView extends JComponent implements
		AlgorithmListener {
	protected CliqueBacktracking algorithm;

	protected int currentVertex;

	/**
	 * Set by an interrupted event and cleared by a started event; any other event leaves it
	 * unchanged, so the stopped notice stays until the next start.
	 */
	protected boolean interrupted = false;

	protected int[] solution;

	protected Color vertexBackgroundColor;

	/**
	 * Creates the view for the given backtracking algorithm.
	 */
	public CliqueBacktrackingView(CliqueBacktracking algorithm) {
		currentVertex = -1;
		algorithm.addAlgorithmListener(this);
		this.algorithm = algorithm;
		vertexBackgroundColor = GraphViewUIManager.getInstance(
				GraphViewUIManager.DEFAULT_UIMANAGER).getColor(
				GraphViewUIManager.vertexBackgroundColor);
	}

	/** {@inheritDoc} */
	public void algorithmChanged(AlgorithmEvent event) {
		if (event.getEventType() == AlgorithmEvent.ALGORITHM_INTERRUPTED) {
			interrupted = true;
		}
		if (event.getEventType() == AlgorithmEvent.ALGORITHM_STARTED) {
			interrupted = false;
		}
		// Refreshed on every event type, so the view always shows the values from the latest
		// notification.
		solution = algorithm.getSolution();
		currentVertex = algorithm.getCurrentVertex();
		repaint();
	}

	/** {@inheritDoc} */
	public void paint(Graphics g) {
		int offset = 2;
		int size = 24;
		Dimension d = new Dimension(size, size);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.lightGray);
		g2.fillRect(offset, offset, getWidth() - 2 * offset, getHeight() - 2
				* offset);
		Font f = g2.getFont();
		g2.setFont(f.deriveFont(14f));
		// Once execution has finished, neither the current vertex nor the solution is drawn.
		if (algorithm.executionFinished()) {
			paintDone(g2);
			return;
		}
		// A failure while drawing is printed rather than thrown out of paint.
		try {
			// a current vertex of -2 is not drawn
			if (currentVertex != -2) {
				paintCurrentVertex(g2, 10, 10, d);
			}
			if (solution != null) {
				paintSolution(g2, 10, 50, d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paints the current vertex.
	 */
	protected void paintCurrentVertex(Graphics2D g2, int offsetX, int offsetY,
			Dimension d) {
		g2.setColor(Color.black);
		g2.drawString(Configuration
				.getInstance()
				.getString(
						"language/$language/problem/clique/gui/currentvertex")
				+ ":", offsetX, offsetY + 20);
		// A value of -1 means there is no current vertex, so only the label is drawn.
		if (currentVertex != -1) {
			Point topLeft = new Point(offsetX + 100, offsetY);
			paintVertex(g2, topLeft, vertexBackgroundColor, d, currentVertex);
		}
	}

	/**
	 * Paints the finished state; tells if the execution was stopped.
	 */
	protected void paintDone(Graphics2D g2) {
		g2.setColor(Color.black);
		if (interrupted) {
			g2.drawString("Execution stopped", 20, getHeight() / 2 - 20);
		}
	}

	/**
	 * Paints the current solution.
	 */
	protected void paintSolution(Graphics2D g2, int offsetX, int offsetY,
			Dimension d) {
		g2.setColor(Color.black);
		g2.drawString(Configuration.getInstance().getString(
				"language/$language/problem/clique/gui/solution")
				+ ":", offsetX, offsetY + 12);
		offsetY += 20;
		offsetX += 5;
		int posX = offsetX;
		int posY = offsetY;
		if (solution != null) {
			for (int i = 0; i < solution.length; i++) {
				Point topLeft = new Point(posX, posY);
				// Each slot advances 28 pixels for a 24-pixel vertex. With a width of 100, slots
				// start at x = 15, 43 and 71. The next slot at 99 would need 99 + 24 + 4 = 127 >
				// 100, so it moves down 32 pixels and back to x = 15.
				if (posX + d.getWidth() + 4 > getWidth()) {
					posY = (int) (posY + (d.getHeight() + 8));
					posX = offsetX;
					topLeft = new Point(posX, posY);
				}
				g2.setColor(Color.black);
				g2.drawRect(topLeft.x - 2, topLeft.y - 2, d.width + 4,
						d.height + 4);
				// A value of -1 marks an unfilled slot, which stays an empty box.
				if (solution[i] != -1) {
					paintVertex(g2, topLeft, vertexBackgroundColor, d,
							solution[i]);
				}
				posX = (int) (posX + (d.getWidth() + 4));
			}
		}
	}

	/**
	 * Paints a vertex.
	 */
	protected void paintVertex(Graphics2D g2, Point topLeft, Color fillColor,
			Dimension d, int index) {
		g2.setColor(Color.black);
		g2.fillOval(topLeft.x, topLeft.y, d.width, d.height);
		g2.setColor(fillColor);
		g2.fillOval(topLeft.x + 2, topLeft.y + 2, d.width - 4, d.height - 4);
		Font f = g2.getFont();
		FontMetrics metrics = g2.getFontMetrics();
		g2.setColor(Color.black);
		String text = new StringBuffer().append("").append(index).toString();
		int textWidth = metrics.stringWidth(text);
		int textHeight = metrics.getHeight();
		// Centres the text horizontally by subtracting half its width. The baseline is placed a
		// quarter of the font height below the circle's centre, which roughly centres the digits
		// vertically.
		g2.drawString(text, topLeft.x + d.width / 2 - textWidth / 2, topLeft.y
				+ d.height / 2 + (textHeight / 4));
		g2.setFont(f);
	}
}
