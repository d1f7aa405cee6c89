/*
 * Sets up the independent set problem page. One IndependentSetInstance is used as the graph model,
 * as the source for the view and as the input to the solvers, and this content listens to it for
 * graph events. A combo box offers an any-size entry followed by sizes 1 up to the vertex count.
 * Choosing an entry stores the target size on the instance, and graph events rebuild the list. The
 * processEvents flag, together with briefly removing the combo box's action listener, stops these
 * two directions from triggering each other.
 */
package ch.ethz.graphbench.problem.independentset;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.problem.independentset.gui.IndependentSetInstanceView;
import ch.ethz.graphbench.problem.independentset.solver.IndependentSetBacktracking;
import ch.ethz.graphbench.problem.independentset.solver.IndependentSetGreedy;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndependentSetContent extends DefaultGraphContent implements GraphModelListener {

  protected IndependentSetBacktracking backtracking;
  protected IndependentSetGreedy greedy;
  protected IndependentSetInstance independentSetInstance;
  protected JComboBox independentSetSizeComboBox;
  protected boolean processEvents = true;

  /**
   * The instance is created before the view and the solvers, since each of them is handed it.
   * Registering this content as a listener before any edits means later changes reach
   * graphChanged.
   */
  public IndependentSetContent() {
    super(Configuration.getInstance().getString("language/$language/problem/independentset/shorttitle"));
    createExamples("/language/$language/problem/independentset");

    setDescription(Configuration.getInstance().getString("language/$language/problem/independentset/description"));

    independentSetInstance = new IndependentSetInstance();
    setGraphModel(independentSetInstance);
    independentSetInstance.addGraphListener(this);
    setGraphView(new IndependentSetInstanceView(independentSetInstance, uiManager), getTitle());

    backtracking = new IndependentSetBacktracking(independentSetInstance);
    greedy = new IndependentSetGreedy(independentSetInstance);

    addAlgorithm(Configuration.getInstance().getString(
        "language/$language/problem/independentset/algorithm/backtracking/title"), backtracking);

    JPanel sizePanel = new JPanel();
    sizePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    sizePanel.add(new JLabel(Configuration.getInstance().getString(
        "language/$language/problem/independentset/gui/independentsetsizelabel")));

    // The list starts with only the any-size entry. The numbered sizes are added by
    // updateIndependentSetSizeComboBox once vertices exist.
    independentSetSizeComboBox = new JComboBox(new String[] { Configuration.getInstance().getString(
        "language/$language/problem/vertexcover/gui/anysize") });

    // Selections arrive in actionPerformed below, which turns the chosen entry into a target size.
    independentSetSizeComboBox.addActionListener(this);
    guiFactory.addDisabableComponent(independentSetSizeComboBox);
    sizePanel.add(independentSetSizeComboBox);
    showSolutionLabel = true;
    guiFactory.setProblemView(sizePanel, showSolutionLabel);

    guiFactory.disableButtons(3);
    disabledButtons = 3;

  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == independentSetSizeComboBox) {
      updateIndependentSetSize();
    } else {
      super.actionPerformed(e);
    }
  }

  /**
   * this method is invoked by the graph model if the graph has changed
   * 
   * @param e the GraphEvent object
   */
  public void graphChanged(GraphEvent e) {
    // When the stored size exceeds the vertex count, the combo rebuild calls
    // setIndependentSetSize, which notifies listeners with -1 again. Clearing the flag first keeps
    // that nested event from rebuilding the list a second time.
    if (processEvents) {
      if (e.eventType == 8 || e.eventType == 1
          || e.eventType == 2 || e.eventType == 3
          || e.eventType == -1) {
        processEvents = false;
        updateIndependentSetSizeComboBox();
        processEvents = true;
      }
    }

    setContentChanged();

    // This runs for every event, not just the listed types, so vertex value changes also refresh
    // the indicator.
    guiFactory.setSolutionFound(independentSetInstance.hasValidIndependentSet());

    super.graphChanged(e);
  }

  public boolean openFrom(InputStream in) {
    IndependentSetImporter importer = new IndependentSetImporter();
    // The importer adds vertices and edges one by one; detaching the listener avoids a rebuild per
    // element, and the list is rebuilt once below. The listener is attached again also when the
    // importer throws for an unreadable stream.
    independentSetInstance.removeGraphListener(this);
    try {
      importer.importGraph(independentSetInstance, in);
      updateIndependentSetSizeComboBox();

      guiFactory.setSolutionFound(independentSetInstance.hasValidIndependentSet());
    } finally {
      independentSetInstance.addGraphListener(this);
    }
    // Returns true whenever the import finishes. An unreadable stream instead surfaces as the
    // importer's unchecked exception.
    return true;
  }

  public boolean saveTo(OutputStream out) {
    IndependentSetExporter exporter = new IndependentSetExporter();
    exporter.exportGraph(independentSetInstance, out);
    return true;
  }

  protected void updateIndependentSetSize() {
    String stringSize = (String) independentSetSizeComboBox.getSelectedItem();
    try {
      // The any-size entry is not a number, so parsing it throws and the size is unset to -1.
      int size = Integer.parseInt(stringSize);
      independentSetInstance.setIndependentSetSize(size);
    } catch (Exception e) {
      independentSetInstance.setIndependentSetSize(-1);
    }
  }

  protected void updateIndependentSetSizeComboBox() {
    // Clearing and refilling the list would otherwise fire actionPerformed and overwrite the
    // stored size with whichever entry happens to be selected for a moment.
    independentSetSizeComboBox.removeActionListener(this);
    independentSetSizeComboBox.removeAllItems();
    independentSetSizeComboBox.addItem(Configuration.getInstance().getString(
        "language/$language/problem/vertexcover/gui/anysize"));
    for (int i = 1; i <= independentSetInstance.getVertexCount(); i++) {
      independentSetSizeComboBox.addItem("" + i);
    }
    if (independentSetInstance.getIndependentSetSize() == -1) {
      independentSetSizeComboBox.setSelectedIndex(0);
    } else {
      // Index i holds size i because index 0 is the any-size entry. For example, a size of 5 with
      // 3 vertices left selects index 3 and lowers the stored size to 3.
      if (independentSetInstance.getVertexCount() >= independentSetInstance.getIndependentSetSize()) {
        independentSetSizeComboBox.setSelectedIndex(independentSetInstance.getIndependentSetSize());
      } else {
        independentSetSizeComboBox.setSelectedIndex(independentSetInstance.getVertexCount());
        independentSetInstance.setIndependentSetSize(independentSetInstance.getVertexCount());
      }
    }
    independentSetSizeComboBox.addActionListener(this);
  }
}
