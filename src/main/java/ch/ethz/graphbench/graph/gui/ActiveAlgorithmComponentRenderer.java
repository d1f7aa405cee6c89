/*
 * Paints the highlighted look of vertices and edges during an algorithm run. A vertex gets a ring
 * for each runtime state it is in, a fill chosen from its own colour or its state, a centred name,
 * and a selection mark whose form depends on its "activeVertex" property. An edge is drawn in the
 * highlight stroke, with an arrow head when it is directed and a disc under a non-zero weight, and
 * then the inherited drawing runs over it. One renderer is cached per GraphViewUIManager and
 * handed out by getInstance.
 */
package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.AlgorithmConstants;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.EdgeInterface;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;

public class ActiveAlgorithmComponentRenderer extends AlgorithmComponentRenderer {
    /**
     * Maps each GraphViewUIManager to its renderer, so repeated getInstance calls with the same
     * manager share one object.
     */
    private static Hashtable instances = new Hashtable();

    protected ActiveAlgorithmComponentRenderer(GraphViewUIManager uiManager) {
        super(uiManager);
    }

    public void drawRenderable(Graphics2D g2, RenderableInterface renderable) {

        if (renderable.getComponent() instanceof AlgorithmVertex) {
            // The "activeVertex" property must hold an Integer on every vertex renderable; a
            // missing value or another type makes this cast or unboxing fail.
            int value = ((Integer)renderable.getProperty("activeVertex")).intValue();
            Point topLeft = renderable.getPosition();
            Dimension d = renderable.getDimension();
            AlgorithmVertex vertex = (AlgorithmVertex)renderable.getComponent();
            // Zuerst allfaellige Algorithmenzustaende zeichnen
            for(int i=0;i<AlgorithmConstants.RUNTIME_FLAG_ARRAY.length;i++) {
                if(vertex.isInAlgorithmState(AlgorithmConstants.RUNTIME_FLAG_ARRAY[i])) {
                    g2.setColor(uiManager.alorithmRuntimeColors[i]);
                    g2.fillOval(topLeft.x-4, topLeft.y-4, d.width+8, d.height+8);
                }
            }

            // The vertex's own colour wins; otherwise the first set state of 16, 32 and 64 picks
            // the valid, invalid or solution colour, and the normal background colour is used if
            // none is set.
            if(((AlgorithmVertex)renderable.getComponent()).getColor()!= null) {
                g2.setColor(((AlgorithmVertex)renderable.getComponent()).getColor());
            } else if (vertex.isInAlgorithmState(16)) {
                g2.setColor(uiManager.getColor(GraphViewUIManager.validColor));
            } else if (vertex.isInAlgorithmState(32)) {
                g2.setColor(uiManager.getColor(GraphViewUIManager.invalidColor));
            } else if (vertex.isInAlgorithmState(64)) {
                g2.setColor(uiManager.getColor(GraphViewUIManager.solutionColor));
            } else {
                g2.setColor(uiManager.getColor(GraphViewUIManager.vertexBackgroundColor));
            }
            g2.fillOval(topLeft.x, topLeft.y, d.width, d.height);
            // The stroke is saved and restored around the outline so the vertex stroke does not
            // carry over into the name and later drawing.
            Stroke s = g2.getStroke();
            g2.setStroke(uiManager.getStroke(GraphViewUIManager.vertexStroke));
            g2.setColor(uiManager.getColor(GraphViewUIManager.vertexOutlineColor));
            g2.drawOval(topLeft.x, topLeft.y, d.width, d.height);
            g2.setStroke(s);
            FontMetrics metrics = g2.getFontMetrics();
            g2.setColor(uiManager.getColor(GraphViewUIManager.fontColor));
            String text = ((AlgorithmVertex)renderable.getComponent()).getName();
            int textWidth = metrics.stringWidth(text);
            // The name is centred horizontally, and a baseline a quarter of the text height below
            // the centre puts it roughly in the middle: for a 24x24 vertex at (100, 50) with text
            // 10 wide and 16 high, it is drawn at (107, 66).
            int textHeight = metrics.getHeight();
            // Text auf der Hoehe und horizontal mittig
            g2.drawString(text,
                          topLeft.x + d.width/2 - textWidth / 2,
                          topLeft.y + d.height/2 + textHeight / 4);

            Ellipse2D ellipse;
            g2.setColor(uiManager.getColor(GraphViewUIManager.selectedColor));
            // A value of 1 fills a disc inset by a sixth on each side, two thirds of the vertex
            // size (16 of 24 pixels); any other value draws a 6-pixel ring just inside the
            // outline.
            if( value == 1) {		    
                ellipse = new Ellipse2D.Double( topLeft.getX()+ d.getWidth()*1.0/6, topLeft.getY()+ d.getHeight()*1.0/6,
                                                d.getWidth()*2.0/3, d.getHeight()*2.0/3);
                g2.fill(ellipse);
            }
            else  {
                ellipse = new Ellipse2D.Double( topLeft.getX()+1, topLeft.getY()+1,
                                                d.getWidth()-2, d.getHeight()-2);
                g2.setStroke(new BasicStroke((float)6.0));
                g2.draw(ellipse);
            }
        } else if (renderable.getComponent() instanceof AlgorithmEdge) {
            Point topLeft = renderable.getPosition();
            Dimension d = renderable.getDimension();

            g2.setColor(uiManager.getColor(GraphViewUIManager.selectedColor));

            // Saved so that both edge forms can restore the caller's stroke after using the
            // highlight stroke.
            Stroke s = g2.getStroke();
            if(((EdgeInterface)renderable.getComponent()).isDirected()) {
                g2.setColor(uiManager.getColor(GraphViewUIManager.selectedColor));	  
                Point startPoint = ((EdgeInterface)renderable.getComponent()).getStartVertex().getPosition();
                Point endPoint = ((EdgeInterface)renderable.getComponent()).getEndVertex().getPosition();
                // atan2 gets dx first and dy second, so sin(angle) and cos(angle) are the x and y
                // parts of the unit vector from start to end, and t lies offset pixels back from
                // the end position along the edge. Example: for start (0,0), end (100,0) and a
                // line size of 3, angle is pi/2, offset is 24 and t is (76,0).
                double angle = Math.atan2(endPoint.getX()-startPoint.getX(), endPoint.getY()-startPoint.getY());
                int lineSize = uiManager.getLineSize(GraphViewUIManager.edgeStroke);
                double offset = 24 +lineSize-3;
                Point2D t=new Point2D.Double(endPoint.x-offset*Math.sin(angle), endPoint.y-offset*Math.cos(angle)); 

                // Linienstil zum Zeichnen festlegen
                g2.setStroke(uiManager.getStroke(GraphViewUIManager.highlighedEdgeStroke));

                // Form des Dreiecks durch Koordinaten in einem float[]
                // definieren, skalieren, rotieren und an den entsprechenden Punkt verschieben
                AffineTransform at = new AffineTransform();
                // Skalieren
                at.translate(t.getX(),t.getY());
                // The transform applies these steps to the head shape in reverse order of the
                // calls: it scales first, then turns the shape to the edge direction, then moves
                // it to t.
                at.rotate(Math.PI - angle);
                at.scale(1.5*GraphViewUIManager.SCALE, 1.5*GraphViewUIManager.SCALE);
                // Transformation durchfuehren
                float[] headtf = new float[GraphViewUIManager.head.length];
                // head holds x,y pairs, so half its length is the number of points transformed.
                at.transform(GraphViewUIManager.head, 0, headtf, 0, GraphViewUIManager.head.length >> 1);

                // Pfad erzeugen und zeichnen.
                GeneralPath path = makePath(headtf);
                g2.fill(path); 

                // Edge zeichnen
                t = new Point2D.Double(endPoint.x-(24.0+GraphViewUIManager.HEADLENGTH-6)*Math.sin(angle), 
                                       endPoint.y-(24.0+GraphViewUIManager.HEADLENGTH-6)*Math.cos(angle)); 
                // The line stops 24 + HEADLENGTH - 6 pixels before the end position, so it ends
                // inside the arrow head instead of running past its tip.
                Line2D line = new Line2D.Double(startPoint.getX(),startPoint.getY(), t.getX(),t.getY());
                g2.draw (line);

                g2.setStroke(s); 
            } else {
                g2.setStroke(uiManager.getStroke(GraphViewUIManager.highlighedEdgeStroke));
                // An undirected edge is the diagonal of the renderable's box, from its position to
                // its position plus its dimension.
                g2.drawLine(topLeft.x, topLeft.y,topLeft.x + d.width, topLeft.y + d.height);   
                g2.setStroke(s); 
            }

            // A non-zero weight gets a disc in the highlight colour at the edge's midpoint, 20
            // pixels high and 8 pixels wider than the weight text; the inherited drawing that
            // follows paints over it.
            if(((EdgeInterface)renderable.getComponent()).getWeight() != 0){
                Point startPoint = renderable.getPosition();
                Point endPoint = new Point(startPoint.x+renderable.getDimension().width, startPoint.y+renderable.getDimension().height);
                Point middlePoint = new Point(startPoint.x+(int)((endPoint.x-startPoint.x)/2), startPoint.y+(int)((endPoint.y-startPoint.y)/2));

                int tw = g2.getFontMetrics().stringWidth(""+((EdgeInterface)renderable.getComponent()).getWeight());

                g2.fillOval(middlePoint.x-tw/2-4, middlePoint.y-10, tw+8, 20);
            }
            // Only the edge branch calls the parent renderer; vertices are drawn entirely in this
            // method.
            super.drawRenderable(g2, renderable);
        }
    }

    public static ComponentRendererInterface getInstance(GraphViewUIManager uiManager) {
        // A null manager is replaced by the default one, so it shares the cached renderer with
        // explicit requests for that manager.
        if (uiManager == null) {
            uiManager = GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER);
        }
        if (instances.containsKey(uiManager)) {
            return (ComponentRendererInterface)instances.get(uiManager);
        } else {
            ComponentRendererInterface renderer = new ActiveAlgorithmComponentRenderer(uiManager);
            instances.put(uiManager, renderer);
            return renderer;
        }
    }
}
