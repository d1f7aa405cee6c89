/*
 * Builds a reduction tab that pairs an editable vertex cover instance with a Hamilton instance
 * kept up to date by VCHamiltonReduction, shown one above the other in a split pane. The tab
 * listens to its own vertex cover instance and refills a cover-size combo box with the choices 1
 * to n whenever the graph changes. Picking an entry writes that size back to the instance. A
 * processEvents flag stops the listener's own writes and the combo box's writes from retriggering
 * each other. Files are read and written through the vertex cover importer and exporter.
 */
package ch.ethz.graphbench.reduction.vertexcover.hamilton;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.problem.hamilton.HamiltonInstance;
import ch.ethz.graphbench.problem.hamilton.solver.HamiltonBacktracking;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverExporter;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverImporter;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;
import ch.ethz.graphbench.reduction.GraphReductionContent;
import ch.ethz.graphbench.reduction.GraphReductionGuiFactory;
import ch.ethz.graphbench.reduction.ReductionContent;
import ch.ethz.graphbench.reduction.vertexcover.hamilton.gui.HamiltonReductionView;
import ch.ethz.graphbench.reduction.vertexcover.hamilton.solver.VCHamiltonReduction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * <p>Title: VCHamiltonContent</p>
 * <p>Description: Implements a transformation of a given vertex cover
 * problem instance into an equivalent hamilton problem instance.</p>
 *
 */

public class VCHamiltonContent extends GraphReductionContent implements GraphModelListener {

  protected VertexCoverInstance vertexCoverInstance;
  protected VertexCoverInstanceView vertexCoverInstanceView;
  protected HamiltonInstance hamiltonInstance;
  protected HamiltonReductionView hamiltonInstanceView;
  protected JSplitPane mainView;
  /**
   * Cleared while the combo box is refilled or a size from it is applied, so the resulting events
   * are not handled again.
   */
  protected boolean processEvents = true;
  protected VCHamiltonReduction reduction;
  protected HamiltonBacktracking hamiltonBacktracking;
  /**
   * Holds the cover sizes 1 to n as strings, or a single blank entry when the graph has no
   * vertices.
   */
  protected JComboBox coverSizeComboBox;

  /**
   * Creates both instances and views, lays out the panels, then creates the reduction and
   * backtracking solver and registers them with the GUI factory.
   */
  public VCHamiltonContent() {

    super(Configuration.getInstance().getString(
      "language/$language/reduction/vertexcoverhamilton/title"));

    setDescription(
      Configuration.getInstance().getString(
      "language/$language/reduction/vertexcoverhamilton/description"));

    vertexCoverInstance = new VertexCoverInstance();
    // The tab listens to its own instance so that the combo box follows changes in vertex count.
    vertexCoverInstance.addGraphListener(this);
    vertexCoverInstanceView = new VertexCoverInstanceView(
      vertexCoverInstance, uiManager);
    vertexCoverInstanceView.setModificationRights(63 - 8);

    hamiltonInstance = new HamiltonInstance();
    hamiltonInstanceView = new HamiltonReductionView(
      hamiltonInstance, uiManager);
    hamiltonInstanceView.setModificationRights(20);

    graphControl = new GraphControl(vertexCoverInstance, vertexCoverInstanceView);
    new GraphControl(hamiltonInstance, hamiltonInstanceView);

    // The inherited graphModel and graphView refer to the vertex cover side, not the Hamilton
    // side.
    graphModel = vertexCoverInstance;
    graphView = vertexCoverInstanceView;
    coverSizeComboBox = new JComboBox(new String[] {" "});
    coverSizeComboBox.addActionListener(this);
    JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    sizePanel.add(new JLabel(Configuration.getInstance().getString(
      "language/$language/problem/vertexcover/gui/vertexcoversizelabel")));
    sizePanel.add(coverSizeComboBox);

    JPanel vertexCoverViewPanel = new JPanel();
    vertexCoverViewPanel.setLayout(new BorderLayout());
    vertexCoverViewPanel.setBackground(Configuration.getInstance().getColor(
      "gui/color/$color/background"));
    vertexCoverViewPanel.setBorder(BorderFactory.createTitledBorder(
      Configuration.getInstance().getString("language/$language/problem/vertexcover/shorttitle")));
    vertexCoverViewPanel.add(vertexCoverInstanceView, BorderLayout.CENTER);

    JPanel hamiltonViewPanel = new JPanel();
    hamiltonViewPanel.setLayout(new BorderLayout());
    hamiltonViewPanel.setBackground(Configuration.getInstance().getColor(
      "gui/color/$color/background"));

    hamiltonViewPanel.setBorder(BorderFactory.createTitledBorder(
      Configuration.getInstance().getString("language/$language/problem/hamilton/shorttitle")));
    hamiltonViewPanel.add(hamiltonInstanceView, BorderLayout.CENTER);

    mainView = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    mainView.add(vertexCoverViewPanel, 0);
    mainView.add(hamiltonViewPanel, 1);
    mainView.setDividerLocation(300);

    setGuiFactory(new GraphReductionGuiFactory(this, this));
    guiFactory.setMainView(mainView);
    detailedView.add(sizePanel, BorderLayout.NORTH);
    showSolutionLabel = false;
    guiFactory.setProblemView(detailedView, showSolutionLabel);

    // The constructor takes the Hamilton pair first and the vertex cover pair second.
    reduction = new VCHamiltonReduction(
      hamiltonInstance, hamiltonInstanceView, vertexCoverInstance, vertexCoverInstanceView);

    addRecutionAlgorithm(ReductionContent.REDUCTION_ALGORITHM_NAME, reduction);
    // The reduction supplies its own view listeners, one for each view.
    vertexCoverInstanceView.addGraphViewListener(reduction.getVertexCoverViewListener());
    hamiltonInstanceView.addGraphViewListener(reduction.getHamiltonViewListener());
    hamiltonBacktracking = new HamiltonBacktracking(hamiltonInstance);
    addAlgorithm(Configuration.getInstance().getString(
      "language/$language/problem/hamilton/shorttitle") + " " +
      Configuration.getInstance().getString(
      "language/$language/problem/hamilton/algorithm/backtracking/title"),
      hamiltonBacktracking);
    guiFactory.disableButtons(3);
    disabledButtons = 3;
    // Must run after reduction is assigned, because the override below forwards the flag to it.
    setAutoUpdate(false);
    guiFactory.addDisabableComponent(vertexCoverInstanceView);
    guiFactory.addDisabableComponent(hamiltonInstanceView);
    graphDialog.setDefaultValues(3, 2);
  }

  /**
   * Combo box selections set the cover size; every other action goes to the superclass.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == coverSizeComboBox)
      updateVertexCoverSize();
    else
      super.actionPerformed(e);
  }

  /**
   * Get the title image for the tab.
   * @return The title image
   */
  public String getTitleImage() {
    return "language/$language/reduction/vertexcoverhamilton/titleimage";
  }

  /**
   * Only event types 8, 1, 2, 3 and -1 refill the combo box; the superclass sees every event
   * either way.
   */
  public void graphChanged(GraphEvent e) {
    if(processEvents &&
      (e.eventType == 8 ||
      e.eventType == 1 ||
      e.eventType == 2 ||
      e.eventType == 3 ||
      e.eventType == -1)) {
      // updateSizeComboBox may call setCoverSize, which fires graphChanged again; the cleared flag
      // stops that event from starting a second refill.
      processEvents = false;
      updateSizeComboBox();
      processEvents = true;
    }

    super.graphChanged(e);
  }

  /**
   * Imports into a fresh instance and then copies it with setGraph, so the existing instance keeps
   * its listeners and views. A stream the importer can't read throws before setGraph.
   */
  public boolean openFrom(InputStream in) {
    VertexCoverImporter importer = new VertexCoverImporter();
    VertexCoverInstance newInstance = new VertexCoverInstance();
    importer.importGraph(newInstance, in);
    vertexCoverInstance.setGraph(newInstance);
    return true;
  }

  /**
   * Writes the vertex cover instance only and reports success without checking the exporter.
   */
  public boolean saveTo(OutputStream out) {
    VertexCoverExporter exporter = new VertexCoverExporter();
    exporter.exportGraph(vertexCoverInstance, out);
    return true;
  }

  /**
   * Applies the same auto-update setting to the tab and to the reduction.
   */
  protected void setAutoUpdate(boolean autoUpdate) {
    super.setAutoUpdate(autoUpdate);
    reduction.setAutoUpdate(autoUpdate);
  }

  /**
   * Rebuilds the items from the vertex count and, where needed, clamps the instance's cover size
   * to fit the list.
   */
  protected void updateSizeComboBox() {
    // Detached so that adding items and selecting an entry do not fire actionPerformed and write a
    // size back.
    coverSizeComboBox.removeActionListener(this);
    coverSizeComboBox.removeAllItems();

    for(int i = 1; i <= vertexCoverInstance.getVertexCount(); i++)
      coverSizeComboBox.addItem("" + i);

    if(vertexCoverInstance.getVertexCount() > 0) {
      // An unset size of -1 selects "1" and sets the size to 1; a size above the count, say 6 with
      // 4 vertices, selects index 3 and clamps the size to 4.
      if(vertexCoverInstance.getCoverSize() == -1) {
        coverSizeComboBox.setSelectedIndex(0);
        vertexCoverInstance.setCoverSize(1);
      }
      else if(vertexCoverInstance.getVertexCount() >= vertexCoverInstance.getCoverSize())
        coverSizeComboBox.setSelectedIndex(vertexCoverInstance.getCoverSize() - 1);
      else {
        coverSizeComboBox.setSelectedIndex(vertexCoverInstance.getVertexCount() - 1);
        vertexCoverInstance.setCoverSize(vertexCoverInstance.getVertexCount());
      }
    }
    else
      coverSizeComboBox.addItem(" ");

    coverSizeComboBox.addActionListener(this);
  }

  /**
   * Applies the selected entry as the cover size; the blank entry fails to parse, the exception is
   * swallowed and the size stays as it was.
   */
  protected void updateVertexCoverSize() {
    if(!processEvents)
      return;

    processEvents = false;

    String stringSize = (String) coverSizeComboBox.getSelectedItem();

    try {
      int size = Integer.parseInt(stringSize);
      vertexCoverInstance.setCoverSize(size);
    }
    catch (Exception e) { /* ignore */ }

    processEvents = true;
  }
}
