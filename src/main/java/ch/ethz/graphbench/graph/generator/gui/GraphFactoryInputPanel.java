/*
 * Builds a Swing form for choosing a random-graph type and its parameters, and passes them to
 * RandomGraphFactory to check or generate a graph. showInput fills the fields and calls changeGUI,
 * which selects the combo index and rebuilds the panel for that type. Picking a type in the combo
 * box rebuilds the panel the same way, with the type chooser visible. getParameter reads the
 * on-screen widgets back into the int array the factory receives, and its shape depends on the
 * selected index: one vertex count for 1 and 2, vertex and edge counts for 0, and the degree array
 * for 3.
 */
package ch.ethz.graphbench.graph.generator.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.GraphLayouter;
import ch.ethz.graphbench.graph.TreeLayouter;
import ch.ethz.graphbench.graph.generator.RandomGraphFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Diese Klasse stellt eine JComponent zur Benutzereingabe
 * von Parametern zum Generieren eines Graphen bereit (per
 * default sind es 8 Knoten und 12 Kanten).<br>
 *
 * Die Namen der Graphentypen werden in der Klasse RandomGraphFactory
 * definiert, diese Klasse enthält nur GUI-Komponenten.
 */
public class GraphFactoryInputPanel extends JPanel {

    /**
     * Copies of the last showInput arguments; the getters read the widgets, not these fields.
     */
    protected boolean connected;
    protected JCheckBox connectedCheckBox;
    protected JLabel createLabel;
    protected int defaultEdgeNumber;
    /**
     * Fallback counts that showInput writes into the text fields when it is given 0 vertices; the
     * edge default of 12 is set in the constructor.
     */
    protected int defaultVertexNumber = 8;
    /**
     * degrees is the array given to showInput, not a copy; for type 3 one combo box per entry
     * shows it, and getParameter writes the selections back into this same array.
     */
    protected JComboBox[] degreeBoxes;
    protected int[] degrees;
    protected JComboBox graphTypeComboBox;
    protected int nEdges;
    protected int nVertices;
    /**
     * Holds the type label and combo box; it is built once and is re-added only when the type is
     * not fixed.
     */
    protected JPanel northPanel;
    protected JTextField numberEdges;
    protected JLabel numberEdgesLabel;
    protected JTextField numberVertices;
    protected JLabel numberVerticesLabel;
    protected JPanel southPanel;
    protected JLabel vertexDegreeLabel;

    public GraphFactoryInputPanel() {
        defaultEdgeNumber = 12;
        // The widgets are created here but nothing is placed on the panel yet; showInput or a
        // combo selection lays them out.
        createGUIComponents();
    }

    /**
     * The combo index is set first so that getGraphType and getParameter match the layout that
     * follows. Indices 1 and 2 share the vertex-only layout, 0 gets vertices plus edges, and 3
     * gets the degree choosers; no layout is built for any other index.
     */
    protected void changeGUI(int inputType, boolean fixedType) {
        graphTypeComboBox.setSelectedIndex(inputType);
        if (inputType == 2) {
            showTreeGUI(fixedType);
        }
        else if (inputType == 0) {
            showGraphGUI(fixedType);
        }
        else if (inputType == 1) {
            showTreeGUI(fixedType);
        }
        else if (inputType == 3) {
            showLabeledGraphDegreeGUI(fixedType);
        }
    }

    /**
     * Passes the same type, parameters and connected flag that getGraph uses to the factory's
     * check and returns its String result.
     */
    public String checkParamter() {
        return RandomGraphFactory.getInstance().checkParameters(getGraphType(), getParameter(), isConnected());
    }

    protected void createGUIComponents() {
        // Erzeuge Komponenten
        numberVerticesLabel = new JLabel(Configuration.getInstance().getString(
                "language/$language/graph/gui/numbervertices"));
        numberEdgesLabel = new JLabel(Configuration.getInstance().getString(
                "language/$language/graph/gui/numberedges"));
        vertexDegreeLabel = new JLabel("Degrees of vertices");

        createLabel = new JLabel(Configuration.getInstance().getString(
                "language/$language/graph/gui/graphtype"));
        numberVertices = new JTextField("");
        numberEdges = new JTextField("");
        connectedCheckBox = new JCheckBox(Configuration.getInstance().getString(
                "language/$language/graph/gui/connectedgraph"));

        // erstelle JComboBox mit den Graphentypen
        String[] types = new String[RandomGraphFactory.TYPE_NAMES.length];
        // The combo box lists the factory's type names in order, so a combo index is the type
        // number used in every index test in this class.
        for (int i = 0; i < types.length; i++) {
            types[i] = RandomGraphFactory.TYPE_NAMES[i];
        }
        graphTypeComboBox = new JComboBox(types);

        northPanel = new JPanel();
        northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.add(createLabel);
        labelPanel.add(Box.createHorizontalGlue());
        northPanel.add(labelPanel);
        northPanel.add(Box.createRigidArea(new Dimension(4, 4)));
        JPanel comboPanel = new JPanel();
        comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.X_AXIS));
        comboPanel.add(graphTypeComboBox);
        comboPanel.add(Box.createHorizontalGlue());
        northPanel.add(comboPanel);

        // Choosing a type by hand rebuilds the layout with fixedType false, so the type chooser
        // stays visible.
        graphTypeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                changeGUI(graphTypeComboBox.getSelectedIndex(), false);
            }
        });

        // BorderLayout is needed because the show methods place their parts with NORTH, CENTER and
        // SOUTH constraints.
        setLayout(new BorderLayout());
    }

    /**
     * Return this Panel as UV, with Vertex and Edge information
     * @return UV int[][]
     */
    public int[][] getGraph() {
        // The shape of the parameter array depends on the selected type (see getParameter); the
        // matrix comes straight from the factory.
        return RandomGraphFactory.getInstance().generate(getGraphType(), getParameter(), isConnected());
    }

    /**
     * Der Typ, nach dem der Graph erzeugt wird.
     */
    public int getGraphType() {
        return graphTypeComboBox.getSelectedIndex();
    }

    /**
     * Only type 2 gets a layouter; every other type returns null, so callers must handle a missing
     * layouter.
     */
    public GraphLayouter getLayouter() {
        if (getGraphType() == 2) {
            return TreeLayouter.getInstance();
        }
        else {
            return null;
        }
    }

    /**
     * Die eingegebenen Parameter
     * @return The int[] of Parameters
     */
    public int[] getParameter() {
        // Baum-GUI: nur die Knotenanzahl
        if (graphTypeComboBox.getSelectedIndex() == 2 ||
                graphTypeComboBox.getSelectedIndex() == 1) {
            // Text that is empty or not an integer leaves n at 0, so the factory receives {0}
            // rather than an error being raised here.
            int n = 0;
            try {
                n = Integer.parseInt(numberVertices.getText());
            }
            catch (Exception e) {
                ;
            }
            return new int[]{n};
        }
        else {
            if (graphTypeComboBox.getSelectedIndex() == 0) {
                // Both counts fall back to 0 on bad text, but parsing stops at the first failure:
                // vertices "10" and edges "x" give {10, 0}, while vertices "x" and edges "5" give
                // {0, 0}.
                int n = 0;
                int e = 0;
                try {
                    n = Integer.parseInt(numberVertices.getText());
                    e = Integer.parseInt(numberEdges.getText());
                }
                catch (Exception ex) {
                    ;
                }
                return new int[]{n, e};
            }
            else {
                if (graphTypeComboBox.getSelectedIndex() == 3) {
                    // Each combo index equals the degree it shows, because the entries are "0",
                    // "1", ... in order; the returned array is degrees itself, so the array passed
                    // to showInput changes too.
                    for (int i = 0; i < degrees.length; i++) {
                        degrees[i] = degreeBoxes[i].getSelectedIndex();
                    }
                    return degrees;
                }
            }
        }
        // Reached for any index other than 0 to 3, in which case callers pass null on to the
        // factory.
        return null;
    }

    public int getVertexCount() {
        // Uses the same lenient parse as getParameter: empty or non-numeric text gives 0.
        int n = 0;
        try {
            n = Integer.parseInt(numberVertices.getText());
        }
        catch (Exception e) {
            ;
        }
        return n;
    }

    /**
     * Return boolean, true if connected
     * default is false
     * @return The boolean
     */
    public boolean isConnected() {
        return connectedCheckBox.isSelected();
    }

    /**
     * Setzt die Anzahl der Knoten und Kanten, von denen ausgegangen
     * wird, wenn in showInput keine Knotenanzahl (0) übergeben wird.
     * @param vertexNumber The int
     * @param edgeNumber   The int
     */
    public void setDefaultValues(int vertexNumber, int edgeNumber) {
        defaultVertexNumber = vertexNumber;
        defaultEdgeNumber = edgeNumber;
    }

    /**
     * Lays out type 0, with each label beside its field. This is the only layout that adds the
     * connected check box, yet isConnected reads the box for every type.
     */
    protected void showGraphGUI(boolean fixedType) {
        // Every show method adds fresh panels, so clearing first keeps parts of the previous
        // type's layout, such as the check box in SOUTH, from staying on the panel.
        removeAll();

        // East
        JPanel east = new JPanel();
        east.setLayout(new BoxLayout(east, BoxLayout.Y_AXIS));
        east.add(numberVerticesLabel);
        east.add(Box.createRigidArea(new Dimension(4, 4)));
        east.add(numberEdgesLabel);
        east.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 2));

        // West
        JPanel west = new JPanel();
        west.setLayout(new BoxLayout(west, BoxLayout.Y_AXIS));
        west.add(numberVertices);
        west.add(Box.createRigidArea(new Dimension(4, 4)));
        west.add(numberEdges);
        west.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 2));

        // Main
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        // east holds the labels and west holds the fields, and east is added first, so the labels
        // end up on the left.
        main.add(east);
        main.add(west);
        main.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        // GUI zusammenstellen
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // With fixedType the type chooser is left out, so the user can edit only the parameters of
        // the given type.
        if (!fixedType) {
            add(northPanel, BorderLayout.NORTH);
        }
        add(main, BorderLayout.CENTER);
        add(connectedCheckBox, BorderLayout.SOUTH);
        // GUI updaten
        revalidate();
    }

    /**
     * Stores the arguments, substitutes the defaults for display when nVertices is 0, then
     * rebuilds the layout. params must be non-null before type 3 is shown, because the degree
     * layout sizes itself from it.
     */
    public void showInput(int inputType, int nVertices, int nEdges, int[] params,
                          boolean connected, boolean fixedType) {
        this.nVertices = nVertices;
        this.nEdges = nEdges;
        this.connected = connected;
        degrees = params;
        // Only the locals are replaced here, so the fields keep the 0 that was passed. Example:
        // showInput with 0 vertices and the defaults 8 and 12 shows "8" and "12", while 5 vertices
        // and 0 edges shows "5" and "0".
        if (nVertices == 0) {
            nVertices = defaultVertexNumber;
            nEdges = defaultEdgeNumber;
        }

        numberVertices.setText(String.valueOf(nVertices) + "");
        numberEdges.setText(String.valueOf(nEdges) + "");
        connectedCheckBox.setSelected(connected);

        changeGUI(inputType, fixedType);
    }

    /**
     * Each call replaces degreeBoxes, so getParameter reads the boxes that are on screen.
     */
    protected void showLabeledGraphDegreeGUI(boolean fixedType) {
        removeAll();

        JPanel centerNorth = new JPanel();
        centerNorth.setLayout(new BoxLayout(centerNorth, BoxLayout.X_AXIS));
        centerNorth.add(numberVerticesLabel);
        centerNorth.add(numberVertices);

        JPanel center = new JPanel();
        center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
        center.add(vertexDegreeLabel);
        // For n entries, every box offers the strings "0" to n-1, so each stored degree must lie
        // in that range for setSelectedIndex. Example: four entries give the choices 0 to 3.
        degreeBoxes = new JComboBox[degrees.length];
        for (int i = 0; i < degrees.length; i++) {
            String[] s = new String[degrees.length];
            for (int j = 0; j < s.length; j++) {
                s[j] = "" + j;
            }
            degreeBoxes[i] = new JComboBox(s);
            degreeBoxes[i].setSelectedIndex(degrees[i]);
            center.add(degreeBoxes[i]);
        }

        // MainPanel
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        main.add(centerNorth);
        main.add(center);

        // GUI zusammenstellen
        if (!fixedType) {
            add(northPanel, BorderLayout.NORTH);
        }
        add(main, BorderLayout.CENTER);

        // GUI updaten
        revalidate();
    }

    /**
     * Layout for types 1 and 2, which shows only the vertex count. The row sits in NORTH with
     * vertical glue in CENTER, so it keeps its preferred height instead of stretching to the
     * panel's height.
     */
    protected void showTreeGUI(boolean fixedType) {
        removeAll();

        // Main
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        main.add(numberVerticesLabel);
        main.add(numberVertices);
        main.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 2));

        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        center.add(main, BorderLayout.NORTH);
        center.add(Box.createVerticalGlue(), BorderLayout.CENTER);

        // GUI zusammenstellen
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        if (!fixedType) {
            add(northPanel, BorderLayout.NORTH);
        }
        add(center, BorderLayout.CENTER);
        revalidate();
    }
}
