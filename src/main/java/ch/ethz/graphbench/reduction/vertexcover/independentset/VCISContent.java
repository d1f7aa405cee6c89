/*
 * Shows a vertex cover instance and an independent set instance one above the other and keeps
 * their target sizes complementary. The constructor builds both instances, their views and
 * controls, the split-pane layout, the reduction and two backtracking algorithms. Only the vertex
 * cover instance reports graph changes here, and those changes rebuild two combo boxes that list
 * "any size" and then 0 to n. Choosing a size in one box sets the matching instance and selects
 * the size n - k in the other box. The processEvents flag stops these programmatic selections from
 * feeding back into the handlers. Toggle buttons set the same mode number on both graph controls.
 */
package ch.ethz.graphbench.reduction.vertexcover.independentset;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.framework.graph.DefaultGraphGuiFactory;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.problem.independentset.IndependentSetInstance;
import ch.ethz.graphbench.problem.independentset.gui.IndependentSetInstanceView;
import ch.ethz.graphbench.problem.independentset.solver.IndependentSetBacktracking;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverExporter;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverImporter;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;
import ch.ethz.graphbench.problem.vertexcover.solver.VertexCoverBacktracking;
import ch.ethz.graphbench.reduction.GraphReductionContent;
import ch.ethz.graphbench.reduction.vertexcover.independentset.solver.VCISReduction;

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

public class VCISContent
	extends
		GraphReductionContent
	implements
		GraphModelListener {
	
	
	protected GraphControl coverGraphControl;
	/**
	 * Control for the independent set graph; every mode change below is applied to it and to
	 * coverGraphControl together.
	 */
	protected GraphControl independenGraphControl;
	protected VertexCoverInstance vertexCoverInstance;
	protected VertexCoverInstanceView vertexCoverInstanceView;
	protected IndependentSetInstance independentSetInstance;
	protected IndependentSetInstanceView independentSetInstanceView;
	protected JComboBox coverSizeComboBox;
	protected JComboBox independentSetSizeComboBox;
	protected VertexCoverBacktracking vertexCoverBacktracking;
	protected IndependentSetBacktracking independentSetBacktracking;
	protected VCISReduction reduction;
	/**
	 * False while a size update or a combo rebuild is running; the handlers return at once or skip
	 * while it is false.
	 */
	protected boolean processEvents = true;
	protected JSplitPane mainView;
	
	
	public VCISContent () {
		super (Configuration.getInstance ().getString ("language/$language/reduction/vertexcoverindependentset/title"));
		setDescription (Configuration.getInstance ().getString ("language/$language/reduction/vertexcoverindependentset/description"));
		vertexCoverInstance = new VertexCoverInstance ();
		vertexCoverInstance.addGraphListener (this);
		vertexCoverInstanceView = new VertexCoverInstanceView (vertexCoverInstance, uiManager);
		independentSetInstance = new IndependentSetInstance ();
		independentSetInstanceView = new IndependentSetInstanceView (independentSetInstance, uiManager);
		
		coverGraphControl = new GraphControl (vertexCoverInstance, vertexCoverInstanceView);
		independenGraphControl = new GraphControl (independentSetInstance, independentSetInstanceView);
		
		// The inherited model and view are the vertex cover side, so inherited graph handling
		// works on that graph.
		graphModel = vertexCoverInstance;
		graphView = vertexCoverInstanceView;
		
		JPanel vertexCoverViewPanel = new JPanel ();
		vertexCoverViewPanel.setLayout (new BorderLayout ());
		vertexCoverViewPanel.setBackground (Configuration.getInstance ().getColor ("gui/color/$color/background"));
		vertexCoverViewPanel.setBorder (BorderFactory.createTitledBorder (
			Configuration.getInstance ().getString ("language/$language/problem/vertexcover/shorttitle")));
		vertexCoverViewPanel.add (vertexCoverInstanceView, BorderLayout.CENTER);
		
		JPanel independentSetCoverViewPanel = new JPanel ();
		independentSetCoverViewPanel.setLayout (new BorderLayout ());
		independentSetCoverViewPanel.setBackground (Configuration.getInstance ().getColor ("gui/color/$color/background"));
		independentSetCoverViewPanel.setBorder (BorderFactory.createTitledBorder (
			Configuration.getInstance ().getString ("language/$language/problem/independentset/shorttitle")));
		independentSetCoverViewPanel.add (independentSetInstanceView, BorderLayout.CENTER);
		
		mainView = new JSplitPane (JSplitPane.VERTICAL_SPLIT);
		mainView.add (vertexCoverViewPanel, 0);
		mainView.add (independentSetCoverViewPanel, 1);
		// The divider is placed 300 pixels from the top, giving the vertex cover panel that height
		// at first.
		mainView.setDividerLocation (300);
		
		// At first each box holds only the "any size" entry; numeric entries are added by
		// updateSizeComboBox once the graph changes.
		coverSizeComboBox = new JComboBox (new String[] { Configuration.getInstance ().getString ("language/$language/problem/vertexcover/gui/anysize") });
		coverSizeComboBox.addActionListener (this);
		
		independentSetSizeComboBox = new JComboBox (new String[] { Configuration.getInstance ().getString ("language/$language/problem/vertexcover/gui/anysize") });
		independentSetSizeComboBox.addActionListener (this);
		
		JPanel sizePanel = new JPanel ();
		sizePanel.setLayout (new GridBagLayout ());
		GridBagConstraints c = new GridBagConstraints ();
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		sizePanel.add (new JLabel (Configuration.getInstance ().getString ("language/$language/problem/vertexcover/gui/vertexcoversizelabel")), c);
		c.gridx = 1;
		sizePanel.add (coverSizeComboBox, c);
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0;
		sizePanel.add (new JLabel (Configuration.getInstance ().getString ("language/$language/problem/independentset/gui/independentsetsizelabel")), c);
		c.gridx = 1;
		sizePanel.add (independentSetSizeComboBox, c);
		
		detailedView = new JPanel ();
		detailedView.setLayout (new BorderLayout ());
		detailedView.add (sizePanel, BorderLayout.NORTH);
		
		setGuiFactory (new DefaultGraphGuiFactory (this, this));
		guiFactory.setMainView (mainView);
		guiFactory.setProblemView (detailedView, false);
		
		// The reduction receives both instances and both views.
		reduction = new VCISReduction (vertexCoverInstance, vertexCoverInstanceView, independentSetInstance, independentSetInstanceView);
		
		//Add algorithms.
		independentSetBacktracking = new IndependentSetBacktracking (independentSetInstance);
		independentSetBacktracking.getProgram ().setTitle (Configuration.getInstance ().getString ("language/$language/problem/independentset/shorttitle") + " " + Configuration.getInstance ().getString ("language/$language/problem/independentset/algorithm/backtracking/title"));

		vertexCoverBacktracking = new VertexCoverBacktracking (vertexCoverInstance);
		// This title is also the key passed to addAlgorithm and looked up again in loadContent, so
		// all three calls must use the same string.
		vertexCoverBacktracking.getProgram ().setTitle (Configuration.getInstance ().getString ("language/$language/problem/vertexcover/shorttitle") + " " +  Configuration.getInstance ().getString ("language/$language/problem/vertexcover/algorithm/backtracking/title"));
		
		addAlgorithm (vertexCoverBacktracking.getProgram ().getTitle (), vertexCoverBacktracking);
		addAlgorithm (independentSetBacktracking.getProgram ().getTitle (), independentSetBacktracking);
		
		// Auto update is on while the content is built and is switched off again in loadContent.
		setAutoUpdate (true);
		guiFactory.disableButtons (1);
		disabledButtons = 1;
		
		guiFactory.addDisabableComponent (vertexCoverInstanceView);
		guiFactory.addDisabableComponent (independentSetInstanceView);
	}
	
	
	// Interface ActionListener
	
	
	/**
	 * Handles the size combo boxes and passes other events on.
	 */
	public void actionPerformed (ActionEvent e) {
		// The combo boxes list this object as their action listener, so their events arrive here
		// and are handled before anything goes to the superclass.
		if (e.getSource () == coverSizeComboBox) {
			updateVertexCoverSize ();
			
		} else if (e.getSource () == independentSetSizeComboBox) {
			updateCliqueSize ();
			
		} else {
			super.actionPerformed (e);
		}
	}
	
	
	public void addEdge (Object[] params) {
		JToggleButton button = (JToggleButton) params[0];
		// The mode is only set when the toggle becomes selected; unselecting it leaves both
		// controls unchanged.
		if (button.isSelected ()) {
			coverGraphControl.setMode (2);
			independenGraphControl.setMode (2);
		}
	}
	
	
	public void addVertex (Object[] params) {
		JToggleButton button = (JToggleButton) params[0];
		if (button.isSelected ()) {
			coverGraphControl.setMode (1);
			independenGraphControl.setMode (1);
		}
	}
	
	
	public void delete (Object[] params) {
		JToggleButton button = (JToggleButton) params[0];
		if (button.isSelected ()) {
			coverGraphControl.setMode (3);
			independenGraphControl.setMode (3);
		}
	}
	
	
	public String getTitleImage () {
		return "language/$language/reduction/vertexcoverindependentset/titleimage";
	}
	
	
	// Interface GraphModelListener
	
	
	/** Rebuilds the size combo boxes when the graph structure changes. */
	public void graphChanged (GraphEvent e) {
		// Only these event types rebuild the boxes, and only when no rebuild or size update is
		// running; every event still reaches the superclass below.
		if (processEvents &&
			(e.eventType == 8 ||
			e.eventType == 1 ||
			e.eventType == 2 ||
			e.eventType == 3 ||
			e.eventType == -1)
			) {
			
			// The flag is cleared while the rebuild runs so that any graph event it causes does
			// not start a nested rebuild.
			processEvents = false;
			updateSizeComboBox ();
			processEvents = true;
		}
		
		super.graphChanged (e);
	}
	
	
	public void loadContent () {
		
		//Set the state: it's the first time the rule is loaded.
		contentShown = true;
		
		//Load menu items
		guiFactory.createAlgorithmComboBox (algorithmNames);
		
		//Change the backtracking algoritm.
		setInterpreter (getInterpreter (vertexCoverBacktracking.getProgram ().getTitle ()));
		
		//Change the graph filter
		DefaultContent.fileChooser.setFileFilter (DefaultContent.graphFileFilter);
		
		// This runs after the interpreter and file filter are set, and it undoes the setAutoUpdate
		// (true) from the constructor.
		setAutoUpdate (false);
	}
	
	
	public void normalMode (Object[] params) {
		coverGraphControl.setMode (0);
		independenGraphControl.setMode (0);
	}
	
	
	public boolean openFrom (InputStream in) {
		//Import a graph instance from the stream.
		VertexCoverImporter importer = new VertexCoverImporter ();
		// The graph is read into a fresh instance and handed to setGraph, so vertexCoverInstance
		// stays the object the views, controls and reduction hold. A stream the importer can't
		// read throws before setGraph.
		VertexCoverInstance newInstance = new VertexCoverInstance ();
		importer.importGraph (newInstance, in);
		vertexCoverInstance.setGraph (newInstance);
		return true;
	}
	
	
	public void resetMode (Object[] params) {
		coverGraphControl.setMode (0);
		independenGraphControl.setMode (0);
	}
	
	
	public boolean saveTo (OutputStream out) {
		VertexCoverExporter exporter = new VertexCoverExporter ();
		// Only the vertex cover graph is written; the independent set instance is not saved.
		exporter.exportGraph (vertexCoverInstance, out);
		return true;
	}
	
	
	protected void updateCliqueSize () {
		if (!processEvents) {
			return;
		}
		
		processEvents = false;
		String stringSize = (String) independentSetSizeComboBox.getSelectedItem ();
		
		try {
			//Parse the integer and update the independentSetInstance.
			int size = Integer.parseInt (stringSize);
			independentSetInstance.setIndependentSetSize (size);
			// Box index = size + 1 because index 0 is "any size". With 5 vertices and an
			// independent set of 2, the cover box selects index 4, the entry "3". That selection
			// calls updateVertexCoverSize, which returns at once because processEvents is false.
			coverSizeComboBox.setSelectedIndex (independentSetInstance.getVertexCount () - size + 1);
			
		} catch (Exception e) {
			//User inputed "any size".
			independentSetInstance.setIndependentSetSize (-1);
			vertexCoverInstance.setCoverSize (-1);
			coverSizeComboBox.setSelectedIndex (0);
		}
		processEvents = true;
	}
	
	
	protected void updateSizeComboBox () {
		// The listeners are removed first so that removing, adding and selecting items does not
		// call actionPerformed while the boxes are half built.
		coverSizeComboBox.removeActionListener (this);
		coverSizeComboBox.removeAllItems ();
		independentSetSizeComboBox.removeActionListener (this);
		independentSetSizeComboBox.removeAllItems ();
		coverSizeComboBox.addItem (Configuration.getInstance ().getString ("language/$language/problem/vertexcover/gui/anysize"));
		independentSetSizeComboBox.addItem (Configuration.getInstance ().getString ("language/$language/problem/vertexcover/gui/anysize"));
		
		// Both boxes get the same entries, 0 to n inclusive, at indices 1 to n + 1, after "any
		// size" at index 0.
		for (int i = 0; i <= vertexCoverInstance.getVertexCount (); i++) {
			coverSizeComboBox.addItem ("" + i);
			independentSetSizeComboBox.addItem ("" + i);
		}
		
		if (vertexCoverInstance.getCoverSize () == -1) {
			coverSizeComboBox.setSelectedIndex (0);
			independentSetSizeComboBox.setSelectedIndex (0);
			
		} else if (vertexCoverInstance.getVertexCount () >= vertexCoverInstance.getCoverSize ()) {
			coverSizeComboBox.setSelectedIndex (vertexCoverInstance.getCoverSize () + 1);
			independentSetSizeComboBox.setSelectedIndex (vertexCoverInstance.getVertexCount () - vertexCoverInstance.getCoverSize () + 1);
			
		} else {
			// A cover size above the vertex count, for example 6 on 4 vertices, is clamped to 4
			// (index 5), and the independent set becomes 0 (index 1).
			coverSizeComboBox.setSelectedIndex (vertexCoverInstance.getVertexCount () + 1);
			independentSetSizeComboBox.setSelectedIndex (1);
			vertexCoverInstance.setCoverSize (vertexCoverInstance.getVertexCount ());
			independentSetInstance.setIndependentSetSize (0);
		}
		// Listeners are attached again only once the selections are in place, so the rebuild never
		// goes through the size handlers.
		coverSizeComboBox.addActionListener (this);
		independentSetSizeComboBox.addActionListener (this);
	}
	
	
	protected void updateVertexCoverSize () {
		if (!processEvents) {
			return;
		}
		
		processEvents = false;
		String stringSize = (String) coverSizeComboBox.getSelectedItem ();
		
		try {
			//Parse the integer and update the vertexCoverInstance.
			int size = Integer.parseInt (stringSize);
			vertexCoverInstance.setCoverSize (size);
			// With 5 vertices and a cover size of 2, the independent set box selects index 4, the
			// entry "3". The nested updateCliqueSize returns because processEvents is false, so it
			// does not set the independent set instance's size.
			independentSetSizeComboBox.setSelectedIndex (vertexCoverInstance.getVertexCount () - size + 1);
			
		} catch (Exception e) {
			//User inputed "any size".
			vertexCoverInstance.setCoverSize (-1);
			independentSetInstance.setIndependentSetSize (-1);
			independentSetSizeComboBox.setSelectedIndex (0);
		}
		processEvents = true;
	}
	
}
