package ch.ethz.graphbench.problem.vertexcover;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;
import ch.ethz.graphbench.problem.vertexcover.solver.VertexCoverBacktracking;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Controller for a Vertex Cover Instance - the top-level class of the package.
 */
public class VertexCoverContent extends DefaultGraphContent implements GraphModelListener {

    /**
     * Reference to the underlying instance of the Vertex Cover Problem.
     */
    protected VertexCoverInstance instance;
    /**
     * Reference to the backtracking implementation for the Vertex Cover Problem.
     */
    protected VertexCoverBacktracking backtracking;
    /**
     * Reference to the GUI for the Vertex cover problem.
     */
    protected VertexCoverInstanceView vertexCoverView;
    /**
     * Input field for the size of the searched Vertex Cover set.
     */
    protected JComboBox coverSizeComboBox;
    /**
     * Controls whether the events coming from the underlying instance are processed.
     */
    protected boolean processEvents = true;

    /**
     * Creates a new Vertex Cover Instance with GUI. An empty (0 vertices, 0 edges) instance is constructed as default.
     */
    public VertexCoverContent() {
        super(Configuration.getInstance().getString("language/$language/problem/vertexcover/shorttitle"));
        // register and create example menu
        createExamples("/language/$language/problem/vertexcover");
        setDescription(Configuration.getInstance().getString("language/$language/problem/vertexcover/description"));
        instance = new VertexCoverInstance();
        // Registered before setGraphModel, so graph events from the start reach graphChanged.
        instance.addGraphListener(this);
        setGraphModel(instance);
        // create and set vertexCoverView
        vertexCoverView = new VertexCoverInstanceView(instance, uiManager);
        setGraphView(vertexCoverView, getTitle());

        // add existing algorithms
        backtracking = new VertexCoverBacktracking(instance);
        addAlgorithm(Configuration.getInstance().getString("language/$language/problem/vertexcover/algorithm/backtracking/title"), backtracking);
        // insert Panel for vertex cover bounds
        JPanel sizePanel = new JPanel();
        sizePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        sizePanel.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/vertexcoversizelabel")));
        // The combo box starts with only the "any size" entry; index 0 stands for cover size -1.
        coverSizeComboBox = new JComboBox(new String[]{Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize")});
        sizePanel.add(coverSizeComboBox);
        // listen to coverSize input
        coverSizeComboBox.addActionListener(this);
        guiFactory.addDisabableComponent(coverSizeComboBox);

        detailedView.add(sizePanel, BorderLayout.NORTH);

        showSolutionLabel = true;
        guiFactory.setProblemView(detailedView, showSolutionLabel);

        // set disabled buttons
        guiFactory.disableButtons(3);
        // Kept equal to the value passed to disableButtons on the line above.
        disabledButtons = 3;
    }

    /**
     * ActionListener for buttons etc. updates Vertex Cover instance if text input is made
     *
     * @param e The generated event
     *
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == coverSizeComboBox) {
            updateVertexCoverSize();
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Inherited from GraphModelListener. Updates the VertexCover detailed view.
     *
     * @param e The occurred GraphEvent.
     */
    @Override
    public void graphChanged(GraphEvent e) {
        if (processEvents) {
            // Only these event types rebuild the size combo box.
            if (e.eventType == 8
                    || e.eventType == 1
                    || e.eventType == 2
                    || e.eventType == 3
                    || e.eventType == -1) {
                // Clearing the flag blocks re-entry if the rebuild, which may call setCoverSize,
                // triggers more graph events.
                processEvents = false;
                updateVertexCoverSizeComboBox();
                processEvents = true;
            }
        }
        setContentChanged();
        // Runs for every event, including those seen while processEvents is false.
        guiFactory.setSolutionFound(instance.isValid());
        super.graphChanged(e);
    }

    /**
     * Opens content from a stream and updates the GUI for the imported graph.
     *
     * @param in The InputStream to read from.
     * @return <code>true</code> if input could be read; a stream that can't be parsed throws.
     */
    @Override
    public boolean openFrom(InputStream in) {
        VertexCoverImporter importer = new VertexCoverImporter();
        // The listener is detached during import so that each removal and addition is not handled
        // one by one. The combo box and solution flag are then updated once. The listener is
        // attached again also when the importer throws.
        instance.removeGraphListener(this);
        try {
            importer.importGraph(instance, in);
            updateVertexCoverSizeComboBox();
            guiFactory.setSolutionFound(instance.isValid());
        } finally {
            instance.addGraphListener(this);
        }
        return true;
    }

    /**
     * Saves content to a stream.
     *
     * @param out The OutputStream to use for writing.
     * @return <code>true</code> if output could be written.
     */
    @Override
    public boolean saveTo(OutputStream out) {
        VertexCoverExporter export = new VertexCoverExporter();
        export.exportGraph(instance, out);
        return true;
    }

    /**
     * Updates the size of the vertex cover for the underlying instance.
     */
    protected void updateVertexCoverSize() {
        String stringSize = (String) coverSizeComboBox.getSelectedItem();
        try {
            // The "any size" text, or a null item while the list is being rebuilt, makes parseInt
            // throw. The size then becomes -1.
            int size = Integer.parseInt(stringSize);
            instance.setCoverSize(size);
        } catch (Exception e) {
            instance.setCoverSize(-1);
        }
    }

    /**
     * Updates the size of the vertex cover in the GUI comp. the underlying instance.
     */
    protected void updateVertexCoverSizeComboBox() {
        // The listener is removed so that clearing, adding and selecting items does not call
        // updateVertexCoverSize.
        coverSizeComboBox.removeActionListener(this);
        coverSizeComboBox.removeAllItems();
        coverSizeComboBox.addItem(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize"));
        // Item i holds the text "i", so the selected index equals the cover size. Example: 4
        // vertices give the items any, 1, 2, 3, 4.
        for (int i = 1; i <= instance.getVertexCount(); i++) {
            coverSizeComboBox.addItem("" + i);
        }

        if (instance.getCoverSize() == -1) {
            coverSizeComboBox.setSelectedIndex(0);
        } else if (instance.getVertexCount() >= instance.getCoverSize()) {
            coverSizeComboBox.setSelectedIndex(instance.getCoverSize());
        } else {
            // A cover size larger than the vertex count is clamped; a size of 6 with 4 vertices
            // becomes 4.
            coverSizeComboBox.setSelectedIndex(instance.getVertexCount());
            instance.setCoverSize(instance.getVertexCount());
        }
        coverSizeComboBox.addActionListener(this);
    }
}
