/*
 * Draws graph components with a shaded, raised look on top of the default renderer. drawRenderable
 * handles algorithm vertices and algorithm edges itself and passes any other component to the
 * superclass. A vertex is drawn as an oval with a diagonal two-colour gradient, a thick outline
 * whose gradient runs the other way, and its name centred inside. An edge is drawn as three offset
 * lines in darker, brighter and base shades, with an optional arrowhead and weight badge.
 * Renderers are built only through getInstance, which keeps one renderer for each UI manager.
 */
package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.AlgorithmConstants;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;

public class ThreeDComponentRenderer extends DefaultComponentRenderer {
   /*------------------------------Class variables-------------------------------*/
   private static Hashtable instances = new Hashtable();
   
   /*------------------------------Protected methods-------------------------------*/
   protected ThreeDComponentRenderer(GraphViewUIManager uiManager) {
      super(uiManager);
   }
   
   /*------------------------------Public methods-------------------------------*/
   public void drawRenderable(Graphics2D g2, RenderableInterface renderable) {
      Dimension d = renderable.getDimension();
      Point p = renderable.getPosition();

      if(renderable.getComponent() instanceof AlgorithmVertex) {
         AlgorithmVertex algorithmVertex = (AlgorithmVertex) renderable.getComponent();
         
         // draw alorithm runtime flags
         for(int i = 0; i < AlgorithmConstants.RUNTIME_FLAG_ARRAY.length; i++) {
            if(algorithmVertex.isInAlgorithmState(AlgorithmConstants.RUNTIME_FLAG_ARRAY[i])) {
               g2.setColor(uiManager.alorithmRuntimeColors[i]);
               // Each runtime flag the vertex has adds a ring that reaches 4 pixels past the body
               // on every side, drawn behind it. Later flags paint over earlier ones. Example: a
               // 40x40 vertex at (100,100) gets a ring at (96,96) of size 48x48.
               g2.fillOval(p.x - 4, p.y - 4, d.width + 8, d.height + 8);
            }
         }
         
         // draw vertex
         Color color2 = uiManager.getColor(GraphViewUIManager.vertexOutlineColor);
         Color color1;
         // The fill colour is chosen in this order: an explicit vertex colour, then state 16, 32
         // and 64 in turn, then the background colour.
         if(((AlgorithmVertex) renderable.getComponent()).getColor() != null) {
            color1 = ((AlgorithmVertex) renderable.getComponent()).getColor();
         } else if(algorithmVertex.isInAlgorithmState(16)) {
            color1 = uiManager.getColor(GraphViewUIManager.validColor);
         } else if(algorithmVertex.isInAlgorithmState(32)) {
            color1 = uiManager.getColor(GraphViewUIManager.invalidColor);
         } else if(algorithmVertex.isInAlgorithmState(64)) {
            color1 = uiManager.getColor(GraphViewUIManager.solutionColor);
         } else {
            color1 = uiManager.getColor(GraphViewUIManager.vertexBackgroundColor);
         }
         Paint oldPaint;
         Paint newPaint;
         // The gradient runs from 4 pixels inside the top-left corner to 4 pixels inside the
         // bottom-right corner and repeats cyclically. The outline below uses the same points with
         // the two colours swapped, so the rim stands out against the body.
         oldPaint = new GradientPaint((float)(p.getX() + 4.0),(float)(p.getY() + 4.0),color2,(float)(p.getX() + d.getWidth() - 4.0),(float)(p.getY() + d.getHeight() - 4.0),color1,true);
         g2.setPaint(oldPaint);
         g2.fillOval(p.x,p.y,d.width,d.height);
         // The 3-pixel stroke is used only for the outline and the old stroke is put back right
         // after it.
         Stroke orgStroke = g2.getStroke();
         g2.setStroke(new BasicStroke(3));
         newPaint = new GradientPaint((float)(p.getX() + 4.0),(float)(p.getY() + 4.0),color1,(float)(p.getX() + d.getWidth() - 4.0),(float)(p.getY() + d.getHeight() - 4.0),color2,true);
         g2.setPaint(newPaint);
         g2.drawOval(p.x,p.y,d.width,d.height);
         g2.setStroke(orgStroke);

         // add name
         FontMetrics metrics = g2.getFontMetrics();
         g2.setColor(uiManager.getColor(GraphViewUIManager.fontColor));
         String text = algorithmVertex.getName();
         int textWidth = metrics.stringWidth(text);
         int textHeight = metrics.getHeight();
         // The x position centres the text horizontally, and adding a quarter of the line height
         // lowers the baseline so the text sits near the vertical middle. Example: p=(100,100),
         // d=40x40, width 10, height 16 gives (115,124).
         g2.drawString(text, p.x + d.width / 2 - textWidth / 2, p.y + d.height / 2 + textHeight / 4);
        
      } else if(renderable.getComponent() instanceof AlgorithmEdge) {
         AlgorithmEdge algorithmEdge = (AlgorithmEdge) renderable.getComponent();
         // The incoming stroke is restored at the end of the edge branch.
         Stroke stroke = g2.getStroke();

         // calculate arrow start and end points
         Point start = renderable.getPosition();
         // For an edge, the dimension is the offset from the start point to the end point, not a
         // size.
         Point end = new Point(start.x + renderable.getDimension().width, start.y + renderable.getDimension().height);
         Point middle = new Point(start.x + (end.x - start.x) / 2, start.y + (end.y - start.y) / 2);
         // The x and y differences are passed to atan2 in swapped order, so the angle is measured
         // from the y axis. That is why sin gives the x part and cos gives the y part below.
         // Example: an end straight below the start gives angle 0, and the line is shortened only
         // in y.
         double angle = Math.atan2(end.getX() - start.getX(), end.getY() - start.getY());
         int lineSize = uiManager.getLineSize(GraphViewUIManager.edgeStroke);
    
         // calculate the shortend end Point so the arrow dont overlap to much
         double offset = 24.0 + GraphViewUIManager.HEADLENGTH - 5.0 / GraphViewUIManager.SCALE;
         Point2D shortend;
         if(algorithmEdge.isDirected()) 
            shortend = new Point2D.Double(end.x - offset * Math.sin(angle), end.y - offset * Math.cos(angle));
         else
            shortend = new Point2D.Double(end.x, end.y);
         
         // draw algorithm runtime flags
         for(int i = 0; i < AlgorithmConstants.RUNTIME_FLAG_ARRAY.length; i++) {
            if(algorithmEdge.isInAlgorithmState(AlgorithmConstants.RUNTIME_FLAG_ARRAY[i])) {
               g2.setColor(uiManager.alorithmRuntimeColors[i]);
               g2.setStroke(uiManager.getStroke(GraphViewUIManager.flagedEdgeStroke));
               g2.draw(new Line2D.Double(start.getX(), start.getY(), shortend.getX(), shortend.getY()));
            }
         }
         
         // set edge draw instructions
         if(algorithmEdge.isInAlgorithmState(16)) {
            // draw a valid edge
            g2.setColor(uiManager.getColor(GraphViewUIManager.validColor));
            // The body stroke is one pixel thinner than the configured line size.
            g2.setStroke(new BasicStroke(uiManager.getLineSize(GraphViewUIManager.paintedEdgeStroke) - 1));
         } else if(algorithmEdge.isInAlgorithmState(32)) {
            // draw a invalid edge
            g2.setColor(uiManager.getColor(GraphViewUIManager.invalidColor));
            g2.setStroke(new BasicStroke(uiManager.getLineSize(GraphViewUIManager.paintedEdgeStroke) - 1));
         } else if(algorithmEdge.isInAlgorithmState(64)) {
            // draw a solution edge
            g2.setColor(uiManager.getColor(GraphViewUIManager.solutionColor));
            g2.setStroke(new BasicStroke(uiManager.getLineSize(GraphViewUIManager.paintedEdgeStroke) - 1));
         } else if(algorithmEdge.getStroke() != null) {
            // draw a edge with given stroke and color
            g2.setStroke(algorithmEdge.getStroke());
            if(algorithmEdge.getColor() != null) {
               g2.setColor(algorithmEdge.getColor());
            } else {
               g2.setColor(uiManager.getColor(GraphViewUIManager.edgeColor));
            }
         } else {
            // draw a normal edge
            g2.setStroke(new BasicStroke(uiManager.getLineSize(GraphViewUIManager.edgeStroke) - 1));
            if(algorithmEdge.getColor() != null) {
               g2.setColor(algorithmEdge.getColor());
            } else {
               g2.setColor(uiManager.getColor(GraphViewUIManager.edgeColor));
            }
         }
         
         // Drawing a darker line one pixel to the right, a brighter line one pixel to the left and
         // the base colour in the middle gives a ridge effect. The colour is left at the base
         // colour, which the arrowhead then uses.
         Color c = g2.getColor();
         g2.setColor(c.darker());
         g2.draw(new Line2D.Double(start.getX() + 1, start.getY(), shortend.getX() + 1, shortend.getY()));
         g2.setColor(c.brighter());
         g2.draw(new Line2D.Double(start.getX() - 1, start.getY(), shortend.getX() - 1, shortend.getY()));
         g2.setColor(c);
         g2.draw(new Line2D.Double(start.getX(), start.getY(), shortend.getX(), shortend.getY()));

         // draw the arrow if edge is directed
         if(algorithmEdge.isDirected()) {
            // The arrowhead is placed with a second offset based on the edge line size, not on the
            // offset used to shorten the line.
            offset = 24 + lineSize - 3;
            shortend = new Point2D.Double(end.x - offset * Math.sin(angle), end.y - offset * Math.cos(angle));
            AffineTransform at = new AffineTransform();
            at.translate(shortend.getX(), shortend.getY());
            at.rotate(Math.PI - angle);
            at.scale(GraphViewUIManager.SCALE, GraphViewUIManager.SCALE);
            float[] headtf = new float[GraphViewUIManager.head.length];
            // The head outline is translated to the tip, rotated by pi minus the angle and scaled.
            // The array holds x,y pairs, so half its length is the number of points; six floats
            // give three points.
            at.transform(GraphViewUIManager.head, 0, headtf, 0, GraphViewUIManager.head.length >> 1);
            GeneralPath path = makePath(headtf);
            g2.fill(path);
         }
         
         // draw the weight if edge is weighted
         if(algorithmEdge.getWeight() != 0) {
            int tw = g2.getFontMetrics().stringWidth("" + algorithmEdge.getWeight());
            g2.setColor(Color.yellow);
            g2.fillOval(middle.x - tw / 2 - 2, middle.y - 8, tw + 4, 16);
            g2.setColor(Color.black);
            g2.drawString("" + algorithmEdge.getWeight(), middle.x - tw / 2, middle.y + 5);
         }
         g2.setStroke(stroke);
      } else {
         super.drawRenderable(g2, renderable);
      }
   }
   
   /**
    * A null manager is replaced by the default manager before the lookup. A manager with no
    * renderer yet gets a new one, which is stored for later calls.
    */
   public static ComponentRendererInterface getInstance(GraphViewUIManager uiManager) {
      if(uiManager == null)
         uiManager = GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER);
      if(instances.containsKey(uiManager)) {
         return (ComponentRendererInterface) instances.get(uiManager);
      } else {
         ComponentRendererInterface cr = new ThreeDComponentRenderer(uiManager);
         instances.put(uiManager, cr);
         return cr;
      }
   }
}
