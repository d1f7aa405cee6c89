package ch.ethz.graphbench.toolbox;

import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Toolbox for graph algorithms, this toolbox can be used with the GraphAlgorithm
 * objects via <code>Toolbox.getToolbox()</code>.<br>
 * Graphics can be added with <code>addLine(position, direction, color)</code>, where
 * <code>position</code> is the position of the line, <code>direction</code> is the
 * <code>Toolbox.VERTICAL</code> or <code>Toolbox.HORIZONTAL</code> int value and
 * <code>color</code> the color of the line, and with
 * <code>addShape(shape, color, filled)</code>. They are removed with
 * <code>removeLine</code>, <code>removeShape</code> or
 * <code>clearAllGraphicComponents</code>.<br>
 * All these objects are stored in the ArrayList <code>components</code> and drawn in the
 * <code>drawRenderable(Graphics2D, RenderableInterface)</code> method as soon as the
 * toolbox is registered within a graphView.<br>
 * Text can be shown in the toolbox's JFrame with <code>printText(String)</code>.
 *
 * @see ch.ethz.graphbench.toolbox.GraphAlgorithm
 * @see ch.ethz.graphbench.toolbox.AlgorithmInterpreter
 */
public class Toolbox implements GraphModelListener, ComponentRendererInterface {

    /**
     * Direction of a horizontal line.
     */
    public static final int HORIZONTAL = 0;

    /**
     * Direction of a vertical line.
     */
    public static final int VERTICAL = 1;

    /**
     * Holds Line and DrawableShape entries in insertion order, which is also the paint order, so
     * later entries are drawn over earlier ones.
     */
    protected java.util.ArrayList components;
    GraphView graphView;
    /**
     * Created on the first getToolbox() call. The constructor builds the output JFrame but does
     * not show it.
     */
    static Toolbox instance;
    JTextArea outputText;
    JFrame toolboxFrame;

    protected Toolbox() {
        components = new ArrayList();
        toolboxFrame = new JFrame("Toolbox");
        toolboxFrame.setIconImage(Browser.getInstance().getIconImage());
        toolboxFrame.getContentPane().setLayout(new BorderLayout());

        outputText = new JTextArea(5, 5);
        outputText.setEditable(false);
        outputText.setAutoscrolls(true);
        JScrollPane scrollPane = new JScrollPane(outputText);
        toolboxFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);

        JButton clear = new JButton("clear");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                outputText.setText("");
            }
        });

        toolboxFrame.getContentPane().add(clear, BorderLayout.SOUTH);
        toolboxFrame.setSize(300, 200);
    }

    /**
     * Adds a line to the graphic.
     *
     * @param position the x or y coordinate of the line
     * @param type     should be one of <code>Toolbox.HORIZONTAL</code> or <code>Toolbox.VERTICAL</code>
     * @param color    the desired color of the line
     */
    public void addLine(int position, int type, Color color) {
        Line line = new Line(position, type, color);
        // Line.equals ignores color, so adding a line at an existing position and direction keeps
        // the first color. To recolor a line, remove it first.
        if (!components.contains(line)) {
            components.add(line);
        }
    }

    /**
     * Adds a shape to the graphic
     *
     * @param shape  the actual shape
     * @param color  the desired color of the shape
     * @param filled wheather the desired shape is filled or not
     */
    public void addShape(Shape shape, Color color, boolean filled) {
        DrawableShape ds = new DrawableShape(shape, color, filled);
        // DrawableShape.equals compares the Shape by reference only. The same Shape object is
        // stored once whatever its color or fill, while a separate but equal-looking Shape is
        // added again.
        if (!components.contains(ds)) {
            components.add(ds);
        }
    }

    /**
     * Removes all graphics
     */
    public void clearAllGraphicComponents() {
        components = new ArrayList();
    }

    /**
     * Clears the text-area
     */
    public void clearOutputText() {
        outputText.setText("");
    }

    /**
     * Paints all the components, this method is called automatically cuz of implementation of
     * ComponentRendererInterface as soon as Toolbox is registered within a graphView.
     */
    public void drawRenderable(Graphics2D g, RenderableInterface ri) {
        graphView = (GraphView) ri.getComponent();
        // The view's corners (0,0) and (width,height) are mapped through getTranslatedMousePoint,
        // so each line runs across the whole visible region.
        Point topLeft = graphView.getTranslatedMousePoint(new Point(0, 0));
        Point bottomRight = graphView.getTranslatedMousePoint(new Point(graphView.getWidth(),
                graphView.getHeight()));
        // The previous color is restored at the end so renderers painting after this one keep
        // their color.
        Color oldColor = g.getColor();

        for (int index = 0; index < components.size(); index++) {
            Object obj = components.get(index);
            if (obj instanceof DrawableShape) {
                DrawableShape ds = (DrawableShape) obj;
                g.setColor(ds.color);
                if (ds.filled) {
                    g.fill(ds.shape);
                } else {
                    g.draw(ds.shape);
                }
            } else if (obj instanceof Line) {
                Line line = (Line) obj;
                Shape shape = line.getShape(topLeft, bottomRight);
                g.setColor(line.color);
                g.draw(shape);
            }
        }

        g.setColor(oldColor);
    }

    /**
     * Returns the toolbox and instantiates in if not yet done
     */
    public static Toolbox getToolbox() {
        if (instance == null) {
            instance = new Toolbox();
        }
        return instance;
    }

    /**
     * Method thats called as soon as the graph is changed... resets Toolbox as needed.
     */
    public void graphChanged(GraphEvent ge) {
        // Any of these four event types drops all added lines and shapes; other events keep them.
        if (ge.eventType == 9 ||
                ge.eventType == 8 ||
                ge.eventType == 10 ||
                ge.eventType == 3) {
            components = new ArrayList();
        }
    }

    /**
     * Appends the incoming line to the text region of the toolbox...
     */
    public void printText(String text) {
        // Text is appended with no separator, so callers supply their own line breaks. Each call
        // also shows the frame.
        outputText.setText(outputText.getText() + text);
        toolboxFrame.show();
    }

    /**
     * Removes one line from the graphic
     *
     * @param position the position (x or y value) of the line to be removed
     * @param type     the type (should be one of HORIZONTAL or VERTICAL) of the
     *                 line to be removed
     */
    public void removeLine(int position, int type) {
        // Works with a null color because Line.equals matches only position and direction.
        Line line = new Line(position, type, null);
        if (components.contains(line)) {
            components.remove(line);
        }
    }

    /**
     * Removes one Shape from the graphic
     *
     * @param shape the shape to be removed
     */
    public void removeShape(Shape shape) {
        // Matches only the same Shape instance that was passed to addShape.
        DrawableShape ds = new DrawableShape(shape, null, false);
        if (components.contains(ds)) {
            components.remove(ds);
        }
    }

    public void setDirected(boolean direction) {
    }

    /**
     * Set reference to current graphModel
     */
    protected void setGraphModel(GraphModelInterface gm) {
        // Subscribe to the graphModel
        gm.addGraphListener(this);
    }

    public void setUIManager(GraphViewUIManager guim) {
    }

    /**
     * Protected class, implements the storing object for vertical and horizontal lines
     */
    protected class Line {
        public Color color;
        public int direction;
        public int position;

        public Line(int position, int direction, Color color) {
            this.position = position;
            this.direction = direction;
            this.color = color;
        }

        public boolean equals(Object obj) {
            return obj instanceof Line && ((Line) obj).direction == direction &&
                    ((Line) obj).position == position;
        }

        /**
         * Returns null for a direction other than VERTICAL or HORIZONTAL.
         */
        public Shape getShape(Point topLeft, Point bottomRight) {
            Line2D line = null;

            if (direction == VERTICAL) {
                // Example: VERTICAL at 100 with corners (0,0) and (800,600) gives a segment from
                // (100,0) to (100,600).
                line = new Line2D.Double(position, topLeft.y, position, bottomRight.y);
            } else if (direction == HORIZONTAL) {
                line = new Line2D.Double(topLeft.x, position, bottomRight.x, position);
            }

            return line;
        }
    }

    /**
     * Protected class, implementation of an object that stores a shape
     */
    protected class DrawableShape {
        Color color;
        boolean filled;
        Shape shape;

        public DrawableShape(Shape shape, Color color, boolean filled) {
            this.shape = shape;
            this.color = color;
            this.filled = filled;
        }

        public boolean equals(Object obj) {
            return obj instanceof DrawableShape && ((DrawableShape) obj).shape == shape;
        }
    }
}
