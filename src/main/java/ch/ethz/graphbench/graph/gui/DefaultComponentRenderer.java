/*
 * Paints one renderable according to its component's type: a vertex becomes a filled, outlined
 * oval with its name centered, an edge becomes a line (with an arrowhead if directed), and a Shape
 * becomes a gray dashed outline. Colors, strokes and the font come from the GraphViewUIManager,
 * and getInstance caches one renderer per manager.
 */
package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.VertexInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;

public class DefaultComponentRenderer implements ComponentRendererInterface {
    
    /**
     * The ui manager.
     */
    protected GraphViewUIManager uiManager;
    
    /**
     * Maps each GraphViewUIManager to its renderer, so repeated getInstance calls with the same
     * manager share one object.
     */
    private static Hashtable instances = new Hashtable();
    
    protected DefaultComponentRenderer(GraphViewUIManager uiManager) {
        this.uiManager = uiManager;
    }
    
    public void drawRenderable(Graphics2D g2, RenderableInterface renderable) {
        Point topLeft = renderable.getPosition();
        Dimension d = renderable.getDimension();
        
        // This branch saves and restores the color, stroke and font it changes, leaving g2 as it
        // found it.
        if (renderable.getComponent() instanceof VertexInterface) {
            // Paint vertex
            
            // Remember old color
            Color c = g2.getColor();
            
            // Set new color and paint filled oval
            g2.setColor(this.uiManager.getColor(GraphViewUIManager.vertexBackgroundColor));
            g2.fillOval(topLeft.x, topLeft.y, d.width, d.height);
            
            Stroke s = g2.getStroke();
            g2.setStroke(this.uiManager.getStroke(GraphViewUIManager.vertexStroke));
            g2.setColor(this.uiManager.getColor(GraphViewUIManager.vertexOutlineColor));
            g2.drawOval(topLeft.x, topLeft.y, d.width, d.height);
            g2.setStroke(s);
            
            Font f = g2.getFont();
            g2.setFont(this.uiManager.getFont());
            g2.setColor(this.uiManager.getColor(GraphViewUIManager.fontColor));
            
            FontMetrics metrics = g2.getFontMetrics();
            VertexInterface vertex = (VertexInterface) renderable.getComponent();
            String text = vertex.getName();
            int textWidth = metrics.stringWidth(text);
            int textHeight = metrics.getHeight();
            // Centers the name horizontally and sets the baseline a quarter line height below
            // center; e.g. a 40x40 oval at (0,0) with text 10 wide and 16 high draws at (15, 24).
            g2.drawString(text, topLeft.x + d.width / 2 - textWidth / 2
                    , topLeft.y + d.height / 2 + textHeight / 4);
            g2.setFont(f);
            g2.setColor(c);
            
        } else if (renderable.getComponent() instanceof EdgeInterface) {
            if (((EdgeInterface)renderable.getComponent()).isDirected()){
                // Paint arrowhead
                g2.setColor(this.uiManager.getColor(GraphViewUIManager.edgeColor));   
                Point startPoint = ((EdgeInterface)renderable.getComponent()).getStartVertex().getPosition();
                Point endPoint = ((EdgeInterface)renderable.getComponent()).getEndVertex().getPosition();
                // Arguments are dx then dy, so the angle is measured from the y axis: sin gives
                // the x share and cos the y share. For an end vertex straight below the start,
                // angle is 0 and the head center is (end.x, end.y - 22).
                double angle = Math.atan2(endPoint.getX() - startPoint.getX(), endPoint.getY() - startPoint.getY());
                // Arrowhead center, set back from the end vertex center along the edge
                Point2D t = new Point2D.Double(endPoint.x - 22.0 * Math.sin(angle),
                                       endPoint.y - 22.0 * Math.cos(angle));
                
                
                AffineTransform at = new AffineTransform(); 	  
                at.translate(t.getX(),t.getY());
                
                // The transforms apply to points in reverse order: the head is scaled, rotated so
                // its tip at negative local y points at the end vertex, then moved to the head
                // center.
                at.rotate(Math.PI - angle);
                at.scale(GraphViewUIManager.SCALE, GraphViewUIManager.SCALE);
                
                float []headtf = new float[GraphViewUIManager.head.length];
                // head holds x,y pairs, so length>>1 is the point count.
                at.transform(GraphViewUIManager.head,0,headtf,0,GraphViewUIManager.head.length>>1);
                
                GeneralPath path = makePath(headtf);
                
                g2.fill(path);
                
                // With HEADLENGTH 12 the shaft stops 30 px before the end vertex center, where the
                // head's rear corners lie at SCALE 1.
                t = new Point2D.Double(endPoint.x - (24.0+GraphViewUIManager.HEADLENGTH-6.0) * Math.sin(angle),
                        endPoint.y - (24.0+GraphViewUIManager.HEADLENGTH-6.0) * Math.cos(angle)); 
                
                
                g2.setStroke(this.uiManager.getStroke(GraphViewUIManager.edgeStroke));		   	
                Line2D line = new Line2D.Double(startPoint.getX(), startPoint.getY(), t.getX(), t.getY());
                g2.draw(line);
            } else {
                g2.setColor(this.uiManager.getColor(GraphViewUIManager.edgeColor));
                g2.setStroke(this.uiManager.getStroke(GraphViewUIManager.edgeStroke));
                // The position and dimension are used as one end and the offset to the other end.
                g2.drawLine(topLeft.x, topLeft.y, topLeft.x + d.width, topLeft.y + d.height);
            }
            
        } else if (renderable.getComponent() instanceof Shape) {
            g2.setColor(Color.gray);
            Stroke s = g2.getStroke();
            // One-pixel line, two on, two off.
            g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 2f, 2f }, 0.0f));
            g2.draw((Shape)renderable.getComponent());
            g2.setStroke(s);
        }
    }
    
    public static ComponentRendererInterface getInstance(GraphViewUIManager uiManager) {
        // A null manager falls back to the default manager and its cached renderer.
        if (uiManager == null) uiManager = GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER);
        if (instances.containsKey(uiManager)) {
            return (ComponentRendererInterface)instances.get(uiManager);
        }
        ComponentRendererInterface renderer = new DefaultComponentRenderer(uiManager);
        instances.put(uiManager, renderer);
        return renderer;
    }
    
    /**
     * Creates a GeneralPath corresponding to the float array path.
     * (path is a sequence of x/y coordinates) after path was applied the resulting path.
     * is closed (use for arrow heads)
     * 
     * @param path array of x,y coordinates for each point
     */
    protected GeneralPath makePath(float []path){
        // Needs at least one x,y pair; each further pair adds a segment, a trailing odd value is
        // skipped, and closePath joins back to the first point.
        GeneralPath _p = new GeneralPath();
        _p.reset();
        _p.moveTo(path[0],path[1]);
        for (int i = 2;i<path.length-1;i+=2){
            _p.lineTo(path[i],path[i+1]);
        }
        _p.closePath();
        return _p;
    }
    
}
