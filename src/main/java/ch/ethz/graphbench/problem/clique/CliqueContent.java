/*
 * Sets up the clique problem: its model, its view, the backtracking algorithm and a chooser for
 * the wanted clique size. The chooser lists an any-size entry followed by 1 up to the vertex
 * count. A selection is sent to the model as a clique size, with -1 meaning any size. The content
 * listens to its own model. Structural graph events rebuild the chooser, and every event refreshes
 * the changed flag and whether a valid clique exists. Loading and saving go through CliqueImporter
 * and CliqueExporter.
 */
package ch.ethz.graphbench.problem.clique;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.problem.clique.gui.CliqueInstanceView;
import ch.ethz.graphbench.problem.clique.solver.CliqueBacktracking;
import ch.ethz.graphbench.problem.clique.solver.CliqueGreedy;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CliqueContent extends DefaultGraphContent implements GraphModelListener {

   protected CliqueInstance cliqueInstance;
   protected CliqueBacktracking backtracking;
   protected CliqueGreedy greedy;
   protected JComboBox cliqueSizeComboBox;
   /**
    * Set to false while the chooser is rebuilt from graphChanged, so a graph event raised during
    * that rebuild does not start another rebuild.
    */
   protected boolean processEvents = true;
   
   public CliqueContent() {
      super(Configuration.getInstance().getString("language/$language/problem/clique/shorttitle"));
      createExamples("/language/$language/problem/clique");
      setDescription(Configuration.getInstance().getString("language/$language/problem/clique/description"));
      cliqueInstance = new CliqueInstance();
      setGraphModel(cliqueInstance);
      cliqueInstance.addGraphListener(this);
      setGraphView(new CliqueInstanceView(cliqueInstance, uiManager), getTitle());
      backtracking = new CliqueBacktracking(cliqueInstance);
      greedy = new CliqueGreedy(cliqueInstance);
      addAlgorithm(Configuration.getInstance().getString("language/$language/problem/clique/algorithm/" +
              "backtracking/title"), backtracking);
      JPanel problemGUIPanel = new JPanel();
      problemGUIPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      problemGUIPanel.add(new JLabel(
              Configuration.getInstance().getString(
              "language/$language/problem/clique/gui/cliquesizelabel")));
      // The chooser starts with only the any-size entry. Numeric entries are added by
      // updateCliqueSizeComboBox as vertices are counted.
      cliqueSizeComboBox = new JComboBox(new String[]{
              Configuration.getInstance().getString(
              "language/$language/problem/vertexcover/gui/anysize")});
      cliqueSizeComboBox.addActionListener(this);
      guiFactory.addDisabableComponent(cliqueSizeComboBox);
      problemGUIPanel.add(cliqueSizeComboBox);
      showSolutionLabel = true;
      guiFactory.setProblemView(problemGUIPanel, showSolutionLabel);
      guiFactory.disableButtons(3);
      disabledButtons = 3;
   }

   public void actionPerformed(ActionEvent event) {
      // Only chooser events are handled here; events from any other source go to the superclass.
      if (event.getSource() == cliqueSizeComboBox) {
         updateCliqueSize();
      } else {
         super.actionPerformed(event);
      }
   }

   /**
    * @see GraphModelListener
    */
   public void graphChanged(GraphEvent event) {
      if (processEvents) {
         // Only these event types rebuild the chooser. All other events skip it but still reach
         // the updates below.
         if ((event.eventType == 8) || (event.eventType == 1) || 
                 (event.eventType == 2) || (event.eventType == 3) ||
                 (event.eventType == -1)) {
            processEvents = false;
            updateCliqueSizeComboBox();
            processEvents = true;
         }
      }
      // This runs for every event, including those that arrive while processEvents is false.
      setContentChanged();
      guiFactory.setSolutionFound(cliqueInstance.hasValidClique());
      super.graphChanged(event);
   }

   public boolean openFrom(InputStream is) {
      CliqueImporter importer = new CliqueImporter();
      // The listener is detached during import so the many add events do not each rebuild the
      // chooser. The chooser and the solution flag are updated once afterwards. The listener is
      // attached again also when the importer throws for an unreadable stream.
      cliqueInstance.removeGraphListener(this);
      try {
         importer.importGraph(cliqueInstance, is);
         updateCliqueSizeComboBox();
         guiFactory.setSolutionFound(cliqueInstance.hasValidClique());
      } finally {
         cliqueInstance.addGraphListener(this);
      }
      // Always reports success; a stream that cannot be read surfaces as an unchecked exception
      // from the importer.
      return true;
   }

   public boolean saveTo(OutputStream os) {
      CliqueExporter exporter = new CliqueExporter();
      exporter.exportGraph(cliqueInstance, os);
      return true;
   }

   protected void updateCliqueSize() {
      String stringSize = (String) cliqueSizeComboBox.getSelectedItem();
      try {
         // The any-size entry is not a number, so parsing it fails and selects -1. Example: "3"
         // sets a clique size of 3.
         int size = Integer.parseInt(stringSize);
         cliqueInstance.setCliqueSize(size);
      } catch (Exception e) {
         cliqueInstance.setCliqueSize(-1);
      }
   }
   
   protected void updateCliqueSizeComboBox() {
      // The listener is removed while the items change, so the temporary selections do not reach
      // updateCliqueSize and reset the model.
      cliqueSizeComboBox.removeActionListener(this);
      cliqueSizeComboBox.removeAllItems();
      cliqueSizeComboBox.addItem(
              Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize"));
      // Index 0 holds any-size and index i holds the text i, so the selected index equals the
      // clique size.
      for (int i = 1; i <= cliqueInstance.getVertexCount(); i++) {
         cliqueSizeComboBox.addItem("" + i);
      }
      if (cliqueInstance.getCliqueSize() == -1) {
         cliqueSizeComboBox.setSelectedIndex(0);
      } else if (cliqueInstance.getVertexCount() >= cliqueInstance.getCliqueSize()) {
         cliqueSizeComboBox.setSelectedIndex(cliqueInstance.getCliqueSize());  
      } else {
         cliqueSizeComboBox.setSelectedIndex(cliqueInstance.getVertexCount());
         cliqueInstance.setCliqueSize(cliqueInstance.getVertexCount());
      }
      cliqueSizeComboBox.addActionListener(this);
   }
}
