/*
 * Shows the live state of a vertex cover backtracking solver as a small Swing panel. The
 * constructor registers the view as a listener on the solver. Every algorithm event copies the
 * vertex count, solution array and current vertex into fields and schedules a repaint. paint draws
 * a grey background, then either the finished state or the current vertex above a wrapping row of
 * solution slots. The interrupted flag carries over from the last interrupt or start event and
 * decides what the finished state shows.
 */
package ch.ethz.graphbench.problem.vertexcover.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.problem.vertexcover.solver.VertexCoverBacktracking;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class VertexCoverBacktrackingView extends JComponent implements AlgorithmListener {
	protected VertexCoverBacktracking algorithm;
	/**
	 * -1 draws the label with no vertex circle, -2 skips the current-vertex section entirely, and
	 * any other value is drawn as a numbered circle.
	 */
	protected int currentVertex;
	protected int numberVertices=0;
	protected int[] solution;
	protected Color vertexBackgroundColor;
	protected boolean interrupted=false;
	
	
	public VertexCoverBacktrackingView(VertexCoverBacktracking vc){
		currentVertex=-1;
		algorithm=vc;
		vc.addAlgorithmListener(this);
		vertexBackgroundColor=GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER).getColor(GraphViewUIManager.vertexBackgroundColor);
	}
	
	
	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.framework.pseudocode.AlgorithmListener#algorithmChanged(ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent)
	 */
	public void algorithmChanged(AlgorithmEvent event) {
		// Only interrupt and start events touch the flag, so it keeps its value through all other
		// event types until the next start.
		if (event.getEventType() == AlgorithmEvent.ALGORITHM_INTERRUPTED) interrupted=true;
		if (event.getEventType() == AlgorithmEvent.ALGORITHM_STARTED) interrupted=false;
		// Refreshed on every event whatever its type, so the view always matches the solver's
		// latest state.
		numberVertices=algorithm.getVertexCount();				
		solution = algorithm.getSolution();
		currentVertex=algorithm.getCurrentVertex();
		repaint();
	}
	
	public void paint(Graphics g){
		int offset=2;
		int size=24;
		Dimension d=new Dimension(size,size);
		Graphics2D g2=(Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);		
		g2.setColor(Color.lightGray);
		// Leaves a 2-pixel unpainted margin on each side.
		g2.fillRect(offset,offset,getWidth()-2*offset,getHeight()-2*offset);
		Font f=g2.getFont();
		// paintVertex measures its labels with this 14-point font.
		g2.setFont(f.deriveFont(14f));		
		
		// Once execution has finished, neither the current vertex nor the solution is drawn.
		if (algorithm.executionFinished()){
			paintDone(g2);
			return;
		}
		
		// A failure while drawing is printed and the rest of the frame is skipped, so one bad
		// repaint does not propagate out of the Swing paint call.
		try {
			if (currentVertex != -2) paintCurrentVertex(g2, 10,10,d);						
			if (solution!=null) paintSolution(g2,10,50,d);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void paintCurrentVertex(Graphics2D g2,int offsetX, int offsetY, Dimension d) {
	    g2.setColor(Color.black);
	    g2.drawString(Configuration.getInstance().getString("language/$language/problem/clique/gui/currentvertex")+":", offsetX,offsetY+20);
	    if (currentVertex!=-1) {
		// The circle sits 100 pixels to the right of the label, on the same top edge.
		Point topLeft=new Point(offsetX+100,offsetY);
		paintVertex(g2,topLeft,vertexBackgroundColor,d,currentVertex);
	    }
		
	}
	protected void paintDone(Graphics2D g2) {
		g2.setColor(Color.black);
		// A run that finished without an interrupt leaves only the grey background.
		if (interrupted) g2.drawString("Execution stopped", 20, getHeight()/2-20);		
	}


	protected void paintSolution(Graphics2D g2, int offsetX, int offsetY, Dimension d) {
	    g2.setColor(Color.black);
	    g2.drawString(Configuration.getInstance().getString("language/$language/problem/clique/gui/solution")+":", offsetX,offsetY+12);
	    
	    // The heading baseline sits at offsetY+12 and the slots start 20 below offsetY; from
	    // paint's (10,50) the first slot is at (15,70).
	    offsetY+=20;
	    offsetX+=5;
		int posX=offsetX;		
		int posY=offsetY;
		
		if (solution!=null) {
			for (int i = 0; i< solution.length; i++) {
				Point topLeft =new Point(posX, posY);
				// Wraps when the slot plus its 4-pixel gap would pass the right edge; with
				// 24-pixel slots at x = 15+28k and a width of 200, slots k=0..5 fit (155+28=183),
				// k=6 wraps, and each new row is 32 pixels lower.
				if (( posX+d.getWidth()+4.0)>getWidth()){
					posY+=(d.getHeight()+8.0);
					posX=offsetX;
					topLeft = new Point(posX, posY);
				}
				g2.setColor(Color.black);
				// The frame is drawn 2 pixels outside the circle, so -1 entries still show as
				// empty boxes.
				g2.drawRect(topLeft.x-2,topLeft.y-2,d.width+4,d.height+4);
				if (solution[i]!=-1) paintVertex(g2,topLeft,vertexBackgroundColor,d,solution[i]);
				posX+=(d.getWidth()+4.0);

			}
		}
	}
	

	/**
	 * A full black disc with a fill disc inset by 2 pixels leaves a 2-pixel black ring; the number
	 * is centred horizontally, and its baseline sits a quarter of the font height below the
	 * middle.
	 */
	protected void paintVertex(Graphics2D g2, Point topLeft, Color fillColor, Dimension d, int index) {
		g2.setColor(Color.black);
		g2.fillOval(topLeft.x, topLeft.y, d.width, d.height);
		
		g2.setColor(fillColor);
		g2.fillOval(topLeft.x+2, topLeft.y+2, d.width-4, d.height-4);

		Font f=g2.getFont();
		FontMetrics metrics =g2.getFontMetrics();
		
		g2.setColor(Color.black);
		String text=""+index;
		int textWidth=metrics.stringWidth(text);
		int textHeight=metrics.getHeight();
		g2.drawString(text,topLeft.x+d.width/2-textWidth/2,topLeft.y+d.height/2+textHeight/4);
		
		g2.setFont(f);
	}
}
