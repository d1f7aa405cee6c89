/*
 * Links a vertex cover instance and a clique instance on one screen: two graph views stacked in a
 * split pane, two size combo boxes, and a backtracking solver for each problem. Structural changes
 * to the vertex cover graph rebuild both combo boxes. Choosing a size in one box selects the
 * complementary size in the other, so that clique size plus cover size equals the vertex count.
 * The graph listener and both combo handlers share the processEvents flag. It is cleared while one
 * of them updates the other box, so the resulting action or graph event returns early instead of
 * looping back.
 */
package ch.ethz.graphbench.reduction.vertexcover.clique;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.framework.graph.DefaultGraphGuiFactory;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.gui.CliqueInstanceView;
import ch.ethz.graphbench.problem.clique.solver.CliqueBacktracking;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverExporter;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverImporter;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;
import ch.ethz.graphbench.problem.vertexcover.solver.VertexCoverBacktracking;
import ch.ethz.graphbench.reduction.GraphReductionContent;
import ch.ethz.graphbench.reduction.vertexcover.clique.solver.VCCliqueReduction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

public class VCCliqueContent extends GraphReductionContent implements GraphModelListener {

  /**
   * After a rebuild, each box holds the "any size" entry at index 0 and the sizes 0..n after it,
   * so size s sits at index s+1.
   */
  protected JComboBox coverSizeComboBox;
  protected JComboBox cliqueSizeComboBox;
  
  /**
   * Re-entrancy guard that is false while a handler is pushing a selection or size into the other
   * side.
   */
  protected boolean processEvents = true;

  protected VertexCoverInstance vertexCoverInstance;
  protected VertexCoverInstanceView vertexCoverInstanceView;
  protected CliqueInstance cliqueInstance;
  protected CliqueInstanceView cliqueInstanceView;

  protected GraphControl coverGraphControl;
  protected GraphControl cliqueGraphControl;
  
  protected VertexCoverBacktracking vertexCoverBacktracking;
  protected CliqueBacktracking cliqueBacktracking;
  
  protected JSplitPane mainView;
  
  protected VCCliqueReduction reduction;

  
  public VCCliqueContent() {
    super(Configuration.getInstance().getString("language/$language/reduction/vertexcoverclique/title"));

    setDescription(Configuration.getInstance().getString("language/$language/reduction/vertexcoverclique/description"));
    
    /* create graph model and view for the main view */
    vertexCoverInstance = new VertexCoverInstance();
    // Only the vertex cover instance reports graph changes to this content, so the size boxes
    // follow its vertex count.
    vertexCoverInstance.addGraphListener(this);
    vertexCoverInstanceView = new VertexCoverInstanceView(vertexCoverInstance, uiManager);

    cliqueInstance = new CliqueInstance();
    cliqueInstanceView = new CliqueInstanceView(cliqueInstance, uiManager);
    
    coverGraphControl = new GraphControl(vertexCoverInstance, vertexCoverInstanceView);
    cliqueGraphControl = new GraphControl(cliqueInstance, cliqueInstanceView);

    // The inherited model and view fields point at the vertex cover side, the same instance that
    // openFrom and saveTo work on.
    graphModel = vertexCoverInstance;
    graphView = vertexCoverInstanceView;
    
    // create the main view

    JPanel vertexCoverViewPanel = new JPanel();
    vertexCoverViewPanel.setLayout(new BorderLayout());
    vertexCoverViewPanel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
    vertexCoverViewPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString("language/$language/problem/vertexcover/shorttitle")));
    vertexCoverViewPanel.add(vertexCoverInstanceView, BorderLayout.CENTER);

    JPanel cliqueCoverViewPanel = new JPanel();
    cliqueCoverViewPanel.setLayout(new BorderLayout());
    cliqueCoverViewPanel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
    cliqueCoverViewPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString("language/$language/problem/clique/shorttitle")));
    cliqueCoverViewPanel.add(cliqueInstanceView, BorderLayout.CENTER);

    mainView = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    mainView.add(vertexCoverViewPanel, 0);
    mainView.add(cliqueCoverViewPanel, 1);
    mainView.setDividerLocation(300);
    
    // Each box starts with only the "any size" entry; numeric sizes appear once graphChanged
    // triggers updateSizeComboBox.
    coverSizeComboBox = new JComboBox(new String[] { Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize") });
    coverSizeComboBox.addActionListener(this);

    cliqueSizeComboBox = new JComboBox(new String[] { Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize") });
    cliqueSizeComboBox.addActionListener(this);
    
    // --- create the control panel (component of the detailed view)
    JPanel sizePanel = new JPanel();
    sizePanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridwidth = 1;
    c.gridheight = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.WEST;
    sizePanel.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/vertexcoversizelabel")), c);
    c.gridx = 1;
    sizePanel.add(coverSizeComboBox, c);
    
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0;
    sizePanel.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/clique/gui/cliquesizelabel")), c);
    c.gridx = 1;
    sizePanel.add(cliqueSizeComboBox, c);
    
    detailedView = new JPanel();
    detailedView.setLayout(new BorderLayout());
    detailedView.add(sizePanel, BorderLayout.NORTH);
    
    setGuiFactory(new DefaultGraphGuiFactory(this, this));

    guiFactory.setMainView(mainView);
    guiFactory.setProblemView(detailedView, false);
    
    // --- create the reduction and the solving algorithms
    reduction = new VCCliqueReduction(vertexCoverInstance, vertexCoverInstanceView, cliqueInstance, cliqueInstanceView);
    
    cliqueBacktracking = new CliqueBacktracking(cliqueInstance);
    // The title built here is also the key passed to addAlgorithm, and loadContent looks the
    // interpreter up by the same title, so the two must be built identically.
    cliqueBacktracking.getProgram().setTitle(new StringBuffer().append(Configuration.getInstance().getString("language/$language/problem/clique/shorttitle")).append(" ").append(Configuration.getInstance().getString("language/$language/problem/clique/algorithm/backtracking/title")).toString());
    
    vertexCoverBacktracking = new VertexCoverBacktracking(vertexCoverInstance);
    vertexCoverBacktracking.getProgram().setTitle(new StringBuffer().append(Configuration.getInstance().getString("language/$language/problem/vertexcover/shorttitle")).append(" ").append(Configuration.getInstance().getString("language/$language/problem/vertexcover/algorithm/backtracking/title")).toString());

    // --- add the algorithms to the content
    addAlgorithm(vertexCoverBacktracking.getProgram().getTitle(), vertexCoverBacktracking);
    addAlgorithm(cliqueBacktracking.getProgram().getTitle(), cliqueBacktracking);
    
    setAutoUpdate(true);
    
    // The factory's disabled count and the disabledButtons field are given the same value and must
    // stay in step.
    guiFactory.disableButtons(1);
    disabledButtons = 1;
    guiFactory.addDisabableComponent(vertexCoverInstanceView);
    guiFactory.addDisabableComponent(cliqueInstanceView);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Only the two size boxes are handled here; every other action goes to the base class.
    if (e.getSource() == coverSizeComboBox) {
      updateVertexCoverSize();
    } else if (e.getSource() == cliqueSizeComboBox) {
      updateCliqueSize();
    } else {
      super.actionPerformed(e);
    }
  }

  @Override
  public void addEdge(Object[] params) {
    JToggleButton button = (JToggleButton)params[0];
    // A selected toggle switches both graph controls to the same mode; deselecting it leaves their
    // current mode unchanged.
    if (button.isSelected()) {
      coverGraphControl.setMode(2);
      cliqueGraphControl.setMode(2);
    }
  }

  @Override
  public void addVertex(Object[] params) {
    JToggleButton button = (JToggleButton)params[0];
    if (button.isSelected()) {
      coverGraphControl.setMode(1);
      cliqueGraphControl.setMode(1);
    }
  }

  @Override
  public void delete(Object[] params) {
    JToggleButton button = (JToggleButton)params[0];
    if (button.isSelected()) {
      coverGraphControl.setMode(3);
      cliqueGraphControl.setMode(3);
    }
  }

  public String getTitleImage() {
    return "language/$language/reduction/vertexcoverclique/titleimage";
  }

  @Override
  public void graphChanged(GraphEvent e) {
    // rebuild the size choices whenever the structure of the graph changes
    if (processEvents && (e.eventType == 8 || e.eventType == 1 || e.eventType == 2
        || e.eventType == 3 || e.eventType == -1)) {
      // With the flag cleared, graph events raised during the rebuild, for example by setCoverSize
      // or setCliqueSize, skip the rebuild but still reach super.graphChanged below.
      processEvents = false;
      updateSizeComboBox();
      processEvents = true;
    }
    super.graphChanged(e);
  }

  public void loadContent() {
    contentShown = true;
    
    guiFactory.createAlgorithmComboBox(algorithmNames);

    // The vertex cover solver becomes the initial interpreter, looked up by the title it was
    // registered under.
    setInterpreter(getInterpreter(vertexCoverBacktracking.getProgram().getTitle()));

    DefaultContent.fileChooser.setFileFilter(DefaultContent.graphFileFilter);
    
    // Auto-update is on from construction until the content is shown, and is switched off here.
    setAutoUpdate(false);
  }

  @Override
  public void normalMode(Object[] params) {
    coverGraphControl.setMode(0);
    cliqueGraphControl.setMode(0);
  }

  @Override
  public boolean openFrom(InputStream in) {
    VertexCoverImporter importer = new VertexCoverImporter();
    // Importing into a fresh instance and copying it in with setGraph keeps the same
    // vertexCoverInstance object that the views, controls, reduction and solvers hold, along with
    // this listener.
    VertexCoverInstance newInstance = new VertexCoverInstance();
    importer.importGraph(newInstance, in);
    vertexCoverInstance.setGraph(newInstance);
    // A stream the importer can't read throws before setGraph, so the instance keeps its graph.
    return true;
  }

  @Override
  public void resetMode(Object[] params) {
    coverGraphControl.setMode(0);
    cliqueGraphControl.setMode(0);
  }

  @Override
  public boolean saveTo(OutputStream out) {
    VertexCoverExporter exporter = new VertexCoverExporter();
    exporter.exportGraph(vertexCoverInstance, out);
    return true;
  }
  
  protected void updateCliqueSize() {
    if (!processEvents) {
      return;
    }
    processEvents = false;
    // Example with 5 vertices: clique size 2 selects cover index 5-2+1=4, the entry "3". The cover
    // box's own action event then hits the cleared flag, so updateVertexCoverSize returns at once.
    String stringSize = (String)cliqueSizeComboBox.getSelectedItem();
    try {
      int size = Integer.parseInt(stringSize);
      cliqueInstance.setCliqueSize(size);
      coverSizeComboBox.setSelectedIndex(cliqueInstance.getVertexCount()-size+1);
    } catch (Exception e) {
      // The "any size" entry fails to parse, so both sizes fall back to -1, which
      // updateSizeComboBox shows as index 0, and the cover box is reset to that entry.
      cliqueInstance.setCliqueSize(-1);
      vertexCoverInstance.setCoverSize(-1);
      coverSizeComboBox.setSelectedIndex(0);
    }
    processEvents = true;
  }

  
  protected void updateSizeComboBox() {

    // clear both combo models
    coverSizeComboBox.removeActionListener(this);
    coverSizeComboBox.removeAllItems();
    cliqueSizeComboBox.removeActionListener(this);
    cliqueSizeComboBox.removeAllItems();
    
    // add the first item
    coverSizeComboBox.addItem(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize"));
    cliqueSizeComboBox.addItem(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize"));
    
    // add the rest
    for (int i = 0 ; i <= vertexCoverInstance.getVertexCount() ; i++) {
      coverSizeComboBox.addItem(new StringBuffer().append("").append(i).toString());
      cliqueSizeComboBox.addItem(new StringBuffer().append("").append(i).toString());
    }

    // select the correct item
    if (vertexCoverInstance.getCoverSize() == -1) {
      coverSizeComboBox.setSelectedIndex(0);
      cliqueSizeComboBox.setSelectedIndex(0);
    } else {
      if (vertexCoverInstance.getVertexCount() >= vertexCoverInstance.getCoverSize()) {
        // Example: 6 vertices and cover size 4 select cover index 5 ("4") and clique index 6-4+1=3
        // ("2").
        coverSizeComboBox.setSelectedIndex(vertexCoverInstance.getCoverSize()+1);
        cliqueSizeComboBox.setSelectedIndex(vertexCoverInstance.getVertexCount()-vertexCoverInstance.getCoverSize()+1);
      } else {
        // the cover size exceeds the vertex count, so clamp it
        coverSizeComboBox.setSelectedIndex(vertexCoverInstance.getVertexCount()+1);
        cliqueSizeComboBox.setSelectedIndex(1);
        vertexCoverInstance.setCoverSize(vertexCoverInstance.getVertexCount());
        cliqueInstance.setCliqueSize(0);
      }
    }
    // Listeners are reattached only after the final selection is set.
    coverSizeComboBox.addActionListener(this);
    cliqueSizeComboBox.addActionListener(this);
  }
  
  protected void updateVertexCoverSize() {
    if (!processEvents) {
      return;
    }
    // Clearing the flag first means the clique box's action event, fired by setSelectedIndex
    // below, returns early instead of calling updateCliqueSize.
    processEvents = false;
    String stringSize = (String)coverSizeComboBox.getSelectedItem();
    try {
      int size = Integer.parseInt(stringSize);
      vertexCoverInstance.setCoverSize(size);
      // With n vertices, cover size s selects clique index n-s+1, that is, clique size n-s; for
      // example, 4 vertices and cover size 1 give index 4, the entry "3".
      cliqueSizeComboBox.setSelectedIndex(vertexCoverInstance.getVertexCount()-size+1);
    } catch (Exception e) {
      // Reached when the "any size" entry is chosen: both problems drop their fixed size and the
      // clique box goes back to index 0.
      vertexCoverInstance.setCoverSize(-1);
      cliqueInstance.setCliqueSize(-1);
      cliqueSizeComboBox.setSelectedIndex(0);
    }
    processEvents = true;
  }
}
