/*
 * Paints a list of colorability vertices as a column of colored circles stacked up from the bottom
 * edge, with a bold title centered at the top. The list is held by reference and read afresh on
 * every paint, so a repaint after the owner changes it shows the new contents. setList swaps the
 * list but does not repaint. A Stack is drawn with element 0 at the bottom; any other list is
 * reversed so its last element sits at the bottom.
 */
package ch.ethz.graphbench.problem.colorability.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;
import ch.ethz.graphbench.problem.colorability.util.Stack;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.List;

import javax.swing.JComponent;

public class StackPanel extends JComponent {
  
  protected int vertexSize;
  protected List list;
  /**
   * Read once when the class loads and shared by every panel.
   */
  protected static final Color stack_background = Configuration.getInstance().getColor("gui/color/$color/colorability/stackbackground");
  protected static final Color stack_foreground = Configuration.getInstance().getColor("gui/color/$color/colorability/stackforeground");
  protected String title;
  /**
   * Shared manager that supplies the default vertex fill, outline stroke and color, font and font
   * color.
   */
  protected static GraphViewUIManager uiManager = GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER);
  
  public StackPanel(int size, List list){
    this.vertexSize = size;
    this.list = list;
  }

  /**************************************************************************
   * Paints the vertices of the list and the panel title.
   *
   * @param g The graphics object into which the panel should be painted.
   *************************************************************************/
  public void paint(Graphics g) {
    
    Graphics2D g2 = (Graphics2D) g;
    
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
    
    int x = 0;
    int y = 0;
    
    int width = this.getBounds().width;
    int height = this.getBounds().height;
    
    g2.setColor(stack_background);
    // Clears the whole panel first, so entries removed since the last paint disappear.
    g2.fillRect(0, 0, width, height);
    
    if (list != null) {
      for (int index = 0; index < list.size(); index++) {
        ColorabilityVertex vertex;
        if (list instanceof Stack){
          vertex = (ColorabilityVertex)list.get(index);  
        } else { //queue to show right order
          vertex = (ColorabilityVertex)list.get(list.size() - 1 - index);
        }
        if (vertex != null) {
          // Each slot is vertexSize+2 tall, counted up from the bottom edge. Example: height 300
          // and size 24 put index 0 at y 274 and index 1 at y 248, with x at width/2 - 13. Entries
          // past the top get negative y.
          y = height - (index + 1) * (vertexSize + 2);
          x = width/2 - (vertexSize+2)/2;

          // Color, stroke and font are saved and restored for each vertex, so the title below is
          // drawn with the panel's own font.
          Color c = g2.getColor();
          //background
          if (vertex.getColor() != null) {
            g2.setColor(vertex.getColor());
          } else {
            // Vertices without a color fall back to the manager's default background.
            g2.setColor(uiManager.getColor(GraphViewUIManager.vertexBackgroundColor));
          }          
          
          g2.fillOval(x, y, vertexSize, vertexSize);
          
          //border
          Stroke s = g2.getStroke();
          g2.setStroke(uiManager.getStroke(GraphViewUIManager.vertexStroke));
          g2.setColor(uiManager.getColor(GraphViewUIManager.vertexOutlineColor));
          g2.drawOval(x, y, vertexSize, vertexSize);
          g2.setStroke(s);
          
          //name
          Font f = g2.getFont();
          g2.setFont(uiManager.getFont());
          g2.setColor(uiManager.getColor(GraphViewUIManager.fontColor));
          
          FontMetrics metrics = g2.getFontMetrics();
          
          String text = vertex.getName();

          int textWidth = metrics.stringWidth(text);
          int textHeight = metrics.getHeight();

          // Centers the name horizontally; adding a quarter of the line height drops the baseline
          // so the text sits about mid-circle.
          g2.drawString(text, x + vertexSize / 2 - textWidth / 2, y +
                        vertexSize / 2 + textHeight / 4);

          g2.setFont(f);
          g2.setColor(c);
        }
      }
    }
    
    Font f = g2.getFont();
    g2.setFont(f.deriveFont(Font.BOLD));
    g2.setColor(stack_foreground);
    FontMetrics metrics = g2.getFontMetrics();
    // The title is always drawn, with its baseline at vertexSize/2. setTitle must be called before
    // the first paint, because Graphics.drawString throws on a null string.
    g2.drawString(title, width/2 - metrics.stringWidth(title)/2, vertexSize/2);    
  }

  /**************************************************************************
   * Sets the actual list for this panel.
   **************************************************************************/
  public void setList(List list){
    this.list = list;
  }

  public void setTitle(String title){
    this.title = title;
  }
  
}
