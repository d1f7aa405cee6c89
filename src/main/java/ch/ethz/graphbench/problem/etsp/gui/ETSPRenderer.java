/*
 * Draws ETSP edges as lines from a renderable's position to that position plus its dimension,
 * layering tour, state, default, runtime-flag and weight markings, and hands every other component
 * to the superclass. Renderers are cached one per UI manager in a static table, and
 * ETSPInstanceView gets its default renderer through getInstance.
 */
package ch.ethz.graphbench.problem.etsp.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.AlgorithmConstants;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.gui.AlgorithmComponentRenderer;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableInterface;
import ch.ethz.graphbench.problem.etsp.ETSPAlgorithmConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.Hashtable;

public class ETSPRenderer extends AlgorithmComponentRenderer {
	
	/**
	 * Maps each GraphViewUIManager to its single ETSPRenderer; this class never removes entries.
	 */
	private static Hashtable instances = new Hashtable();
	/**
	 * Read once when the class loads, so later configuration changes do not reach it.
	 */
	protected static Color tour_edge_color = Configuration.getInstance().getColor("gui/color/$color/etsp/edgetour");
	
	protected ETSPRenderer(GraphViewUIManager uiManager) {
		super(uiManager);
	}
	
	@Override
	public void drawRenderable(Graphics2D g2, RenderableInterface renderable) {
		
		
		Point topLeft = renderable.getPosition();
		Dimension d = renderable.getDimension();
		boolean painted = false;

		if (renderable.getComponent() instanceof AlgorithmEdge) {

			AlgorithmEdge edge = (AlgorithmEdge)renderable.getComponent();
			Stroke s = g2.getStroke();
			// The expression reduces to topLeft plus half the dimension, e.g. topLeft (10,20) with
			// dimension (40,30) gives (30,35), where the weight label is centred.
			Point middlePoint = new Point(topLeft.x + (topLeft.x + d.width - topLeft.x) / 2,topLeft.y + (topLeft.y + d.height - topLeft.y) / 2);


			// Tour edges are drawn dashed
			if(edge.isInAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG)) {
				g2.setColor(tour_edge_color);
				g2.setStroke(new BasicStroke(8, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {8,10} , 0));
				g2.drawLine(topLeft.x,topLeft.y,topLeft.x+d.width,topLeft.y+d.height);
				painted = true;
				
			}
			
			// The first of the states 16, 32 and 64 that is set picks the colour and is drawn over
			// any tour dash; painted records whether the line is already covered.
			if (edge.isInAlgorithmState(16)) {
				g2.setColor(uiManager.getColor(GraphViewUIManager.validColor));
				g2.setStroke(uiManager.getStroke(GraphViewUIManager.paintedEdgeStroke));
				g2.draw(new Line2D.Double(topLeft.getX(), topLeft.getY(), topLeft.x + d.width, topLeft.y + d.height));
				painted = true;
				
			} else if (edge.isInAlgorithmState(32)) {
				g2.setColor(uiManager.getColor(GraphViewUIManager.invalidColor));
				g2.setStroke(uiManager.getStroke(GraphViewUIManager.paintedEdgeStroke));
				g2.draw(new Line2D.Double(topLeft.getX(), topLeft.getY(), topLeft.x + d.width,topLeft.y + d.height));
				painted = true;
				
			} else if (edge.isInAlgorithmState(64)) {
				g2.setColor(uiManager.getColor(GraphViewUIManager.solutionColor));
				g2.setStroke(uiManager.getStroke(GraphViewUIManager.paintedEdgeStroke));
				g2.draw(new Line2D.Double(topLeft.getX(), topLeft.getY(), topLeft.x + d.width,topLeft.y + d.height));
				painted = true;
			} 
			
			// Only an edge with neither the tour flag nor one of those states gets the thin
			// default line.
			if (!painted) {
				g2.setColor(uiManager.getColor(GraphViewUIManager.edgeColor));
				g2.setStroke(new BasicStroke(1));
				g2.draw(new Line2D.Double(topLeft.getX(), topLeft.getY(), topLeft.x + d.width, topLeft.y + d.height));
			}

			// Each runtime flag set on the edge draws another line in its matching colour on top
			// of the earlier ones, so with several flags the last one in the array shows.
			for(int i = 0; i < AlgorithmConstants.RUNTIME_FLAG_ARRAY.length; i++) {
				if(edge.isInAlgorithmState(AlgorithmConstants.RUNTIME_FLAG_ARRAY[i])) {
					g2.setColor(uiManager.alorithmRuntimeColors[i]);
					g2.setStroke(uiManager.getStroke(GraphViewUIManager.flagedEdgeStroke));
					g2.draw(new Line2D.Double(topLeft.getX(), topLeft.getY(), topLeft.x + d.width, topLeft.y + d.height));
				}
			}

			// A zero weight gets no label. For a label 14 pixels wide at midpoint (30,35), the
			// oval spans x 21 to 39 and y 27 to 43, and the text starts at x 23 with baseline 40.
			if (edge.getWeight() != 0) {
				int tw = g2.getFontMetrics().stringWidth("" + edge.getWeight());
				g2.setColor(Color.yellow);
				g2.fillOval(middlePoint.x - (tw / 2) - 2, middlePoint.y - 8, tw + 4, 16);
				g2.setColor(Color.black);
				g2.drawString("" + edge.getWeight(), middlePoint.x - (tw / 2), middlePoint.y + 5);
			}


			// Reset stroke
			g2.setStroke(s);

		} else super.drawRenderable(g2, renderable);
	}
	
	public static ComponentRendererInterface getInstance(GraphViewUIManager uiManager) {
		ComponentRendererInterface renderer;
		
		// A null manager is replaced by the default one before the lookup, so null and the default
		// share one renderer.
		if (uiManager == null) {
			uiManager = GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER);
		}
		
		if (instances.containsKey(uiManager)) {
			renderer = (ComponentRendererInterface) instances.get(uiManager);
		} else {
			renderer = new ETSPRenderer(uiManager);
			instances.put(uiManager,renderer);
		}
		
		return renderer;
	}
	
}
