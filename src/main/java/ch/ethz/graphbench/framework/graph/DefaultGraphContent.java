/*
 * Hosts an editable graph in a Swing panel, tying a graph model, a graph view and a mouse-driven
 * GraphControl together and acting on toolbar action commands and Alt-key shortcuts. Model changes
 * come back through graphChanged, which enables or disables buttons, and view events update which
 * layouter is current. New graphs, from GraphEditDialog or from RandomGraphFactory, pass through
 * setGraph, which places the vertices on an ellipse and then runs the current layouter.
 * setGraphView builds the GraphControl from the graphModel field, so setGraphModel has to run
 * first; most handlers dereference graphModel and graphView without checks.
 */
package ch.ethz.graphbench.framework.graph;

import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.framework.graph.io.DefaultGraphExporter;
import ch.ethz.graphbench.framework.graph.io.DefaultGraphImporter;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.graph.CircleVertexLayouter;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphLayouter;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.PlanarVertexLayouter;
import ch.ethz.graphbench.graph.RandomVertexLayouter;
import ch.ethz.graphbench.graph.TreeLayouter;
import ch.ethz.graphbench.graph.generator.RandomGraphFactory;
import ch.ethz.graphbench.graph.gui.ActiveAlgorithmComponentRenderer;
import ch.ethz.graphbench.graph.gui.ActiveThreeDComponentRenderer;
import ch.ethz.graphbench.graph.gui.AlgorithmComponentRenderer;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewEvent;
import ch.ethz.graphbench.graph.gui.GraphViewListener;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.GraphViewUIManagerFrame;
import ch.ethz.graphbench.graph.gui.ThreeDComponentRenderer;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class DefaultGraphContent extends DefaultContent
										implements
											GraphModelListener,
											GraphViewListener
{
	protected GraphModelInterface			clipboard;
	protected GraphLayouter							defaultLayouter;
	/**
	 * Bit mask of buttons disabled for an empty graph: 1 is set when there are no vertices, 2 when
	 * there are no edges; graphChanged compares its new mask against this one.
	 */
	protected int												disabledButtons		= 0;
	protected GraphControl							graphControl;
	protected GraphEditDialog						graphDialog;
	protected GraphModelInterface				graphModel;
	/**
	 * Chooses which parameter vector getParameter builds; the values 0 to 3 are the ones handled,
	 * and setGraph stores the type last used.
	 */
	protected int												graphType					= 0;
	protected GraphView									graphView;
	protected boolean										isConnected				= false;
	protected GraphLayouter							layouter;

	/**
	 * Static, so every instance shares it; an action command equal to one of these layouters'
	 * names selects that layouter.
	 */
	protected static GraphLayouter[] 		layouterArray;

	protected GraphViewUIManager				uiManager;
	/**
	 * A single frame shared by all instances; each caller shows it with its own uiManager.
	 */
	protected static GraphViewUIManagerFrame uiManagerFrame = new GraphViewUIManagerFrame();

public DefaultGraphContent(String title) {
	super(title);
	setGuiFactory(new DefaultGraphGuiFactory(this, this));
	graphDialog = new GraphEditDialog(this, Browser.getInstance());
	defaultLayouter = CircleVertexLayouter.getInstance();
	layouter = CircleVertexLayouter.getInstance();
	// The null check fills the shared array only once, so later instances reuse the same layouter
	// instances.
	if (layouterArray == null) {
		layouterArray = new GraphLayouter[4];
		layouterArray[0] = RandomVertexLayouter.getInstance();
		layouterArray[1] = CircleVertexLayouter.getInstance();
		layouterArray[2] = TreeLayouter.getInstance();
			layouterArray[3]=PlanarVertexLayouter.getInstance();

	}
		uiManager = GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER);
}
public DefaultGraphContent(String title, String description) {
	this(title);
	setDescription(description);
}
/**
 * This method is called if an action is to be performed.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// A command that matches none of these branches falls through to the search by layouter name
	// and then to the superclass.
	if (e.getActionCommand().equals("zoomfit")) {
		graphView.setZoomFitSize();
	} else if (e.getActionCommand().equals("zoomin")) {
		graphView.zoomIn();
	} else if (e.getActionCommand().equals("zoomout")) {
		graphView.zoomOut();
	} else if (e.getActionCommand().equals("zoom")) {
		graphView.resetZoom();
	} else if (e.getActionCommand().equals("refreshGraphGUI")) {
		refresh();
	} else if (e.getActionCommand().equals("copy")) {
		clipboard = graphModel.copy();
	} else if (e.getActionCommand().equals("cut")) {
		// Copying before removing the vertices leaves the clipboard holding the graph as it was
		// before the cut.
		clipboard = graphModel.copy();
		graphModel.removeVertices();
	} else if (e.getActionCommand().equals("paste")) {
		// Paste replaces the whole graph with the clipboard contents rather than merging into it.
		graphModel.setGraph(clipboard);
	} else if (e.getActionCommand().equals("reset")) {
		graphModel.resetGraph();
	} else if (e.getActionCommand().equals("inverse")) {
		//Inverse the Graph
		graphModel.setGraph(graphModel.getInverseGraph());
	} else if (e.getActionCommand().equals("clear")) {
		graphModel.removeVertices();
	} else if (e.getActionCommand().equals("weights")) {
		graphModel.allowEdgeWeights(!graphModel.allowEdgeWeights());
	} else if (e.getActionCommand().equals("directed")) {
		graphModel.setDirected(!graphModel.isDirected());
	} else if (e.getActionCommand().equals("defaultrenderer")) {
		graphView.setDefaultRenderer(AlgorithmComponentRenderer.getInstance(uiManager));
		graphView.setActiveVertexRenderer(ActiveAlgorithmComponentRenderer.getInstance(uiManager));
		graphView.setActiveEdgeRenderer(ActiveAlgorithmComponentRenderer.getInstance(uiManager));
	} else if (e.getActionCommand().equals("3drenderer")) {
		graphView.setDefaultRenderer(ThreeDComponentRenderer.getInstance(uiManager));
		graphView.setActiveVertexRenderer(ActiveThreeDComponentRenderer.getInstance(uiManager));
		graphView.setActiveEdgeRenderer(ActiveThreeDComponentRenderer.getInstance(uiManager));
	} else {
		boolean found = false;
		// There is no break, so every layouter whose name equals the command runs, and the last
		// match stays as the current layouter.
		for (int i = 0; i < layouterArray.length; i++) {
			if (e.getActionCommand().equals(layouterArray[i].getName())) {
				found = true;
				layouter = layouterArray[i];
				layouter.layout(graphView.getRelativeDimension(), graphModel);
			}
		}
		if (!found) {
			// Only commands that match neither a branch above nor a layouter name reach
			// DefaultContent.
			super.actionPerformed(e);
		}
	}

}
protected void addAlgorithm(String name, AbstractAlgorithm algorithm) {
	super.addAlgorithm(name, algorithm);
}


public void addEdge(Object[] params) {
	JToggleButton button = (JToggleButton) params[0];
	// The mode changes only when the toggle is selected; deselecting it leaves the current mode as
	// it is.
	if (button.isSelected())
		graphControl.setMode(2); // add edge mode
}

public void addVertex(Object[] params) {
	JToggleButton button = (JToggleButton) params[0];
	if (button.isSelected())
		graphControl.setMode(1); // add vertex mode
}
public void delete(Object[] params) {
	JToggleButton button = (JToggleButton) params[0];
	if (button.isSelected())
		graphControl.setMode(3); // delete mode
}
public void editGraph(Object[] params) {
	graphDialog.showInputDialog(graphModel, graphType, isConnected, false);
}
/**
 * Builds the argument vector for RandomGraphFactory from the current graph: types 1 and 2 get
 * {vertex count}, type 0 gets {vertex count, edge count}, type 3 gets one degree per vertex, and
 * any other type gets null. For example, a type 0 graph with 4 vertices and 5 edges yields {4, 5}.
 */
protected int[] getParameter() {
	if (graphType == 2 || graphType == 1) {
		return new int[] { graphModel.getVertexCount()};
	}
	if (graphType == 0) {

		return new int[] { graphModel.getVertexCount(), graphModel.getEdges().size()};
	}
	if (graphType == 3) {
		// one entry per vertex: its degree
		int[] degrees = new int[graphModel.getVertexCount()];
		for (int i = 0; i < degrees.length; i++) {
			// The degree is the size of the vertex's edge list, the same measure GraphEditDialog
			// uses to prefill its panel.
			degrees[i] = graphModel.getVertex(i).getEdges().size();
		}
		return degrees;
	}
	return null;
}
protected BufferedImage getSnapshotImage() {
	JComponent graphView = guiFactory.getMainView();
	// The image takes the main view's current size, so a view with zero width or height makes the
	// BufferedImage constructor throw IllegalArgumentException.
	BufferedImage image = new BufferedImage(graphView.getWidth(), graphView.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
	graphView.paint(image.getGraphics());
	return image;
}
/**
 * This method is called if the graph has been changed.
 */

public void graphChanged(GraphEvent e) {
	setContentChanged();
	// Builds the new mask from scratch, so each bit reflects only the current vertex and edge
	// counts.
	int newDisabledButtons = 0;
	/* Disable buttons if empty Graph*/
	if (graphModel.getVertexCount() == 0) {
		newDisabledButtons++;
	}
	if (graphModel.getEdgeCount() == 0) {
		newDisabledButtons += 2;
	}
	if (newDisabledButtons != disabledButtons) {
		// The xor keeps only the bits that changed: those set in the old mask are re-enabled and
		// those set in the new mask are disabled. Example: going from an empty graph (3) to
		// vertices with no edges (2) gives xor 1, so button 1 is enabled and nothing is disabled.
		int xor = newDisabledButtons ^ disabledButtons;
		if ((disabledButtons & xor) > 0) {
			guiFactory.enableButtons(disabledButtons & xor);
		}
		if ((newDisabledButtons & xor) > 0) {
			guiFactory.disableButtons(newDisabledButtons & xor);
		}
		disabledButtons = newDisabledButtons;
	}
}
/**
 * This method is called if the graphView has changed, for example if
 * a new GraphLayouter is set.
 */
public void graphViewChanged(GraphViewEvent e) {
	// Remembering a layouter that the view reports lets refresh and setGraph reuse the same one.
	if (e.eventType == 1 && e.source instanceof GraphLayouter) {
		layouter = (GraphLayouter) e.source;
	}
}
public void inverseGraph(Object[] params) {
	GraphModelInterface newGraph = graphModel.getInverseGraph();
	graphModel.setGraph(newGraph);
}
public void keyEventOccured(KeyEvent e) {
	// Only non-pressed key events are handled, and only those with Alt held down; events without
	// Alt are dropped rather than passed on.
	if (KeyEvent.KEY_PRESSED == e.getID()) {
		return;
	}
	if (((e.getModifiers() & InputEvent.ALT_MASK) > 0)) {
		boolean found = false;
		switch (e.getKeyCode()) {
			case KeyEvent.VK_F5:
				refresh();
				found = true; // Refresh
				break;
			case KeyEvent.VK_Z:
				graphView.resetZoom();
				found = true;
				break;
			case KeyEvent.VK_W:
				graphView.setZoomFitSize();
				found = true;
				break;
			case KeyEvent.VK_I:
				graphView.zoomIn();
				found = true;
				break;
			case KeyEvent.VK_O:
				graphView.zoomOut();
				found = true;
				break;
			case KeyEvent.VK_G:
				toggleGrid(null);
				found = true;
				break;
		}
		if (found) {
			return;
		}
		// Alt combinations not handled here go to the superclass.
		super.keyEventOccured(e);
	}
}
public void normalMode(Object[] params) {
	JToggleButton button = (JToggleButton) params[0];
	// Unlike the other mode handlers, this one sets select mode whatever the button state.
	graphControl.setMode(0); // select mode
}

public boolean openFrom(InputStream in) {
	DefaultGraphImporter importer = new DefaultGraphImporter();
	// The result is true whatever the importer does; each call uses a new importer.
	importer.importGraph(graphModel, in);
	return true;
}
public boolean openNewFile() {
	// Edges are removed before vertices.
	graphModel.removeEdges();
	graphModel.removeVertices();
	return true;
}
public void randomGraph(Object[] params) {
	// Uses the graphType and isConnected stored by the last setGraph and parameters from the
	// current graph; if the factory returns null edges, setGraph returns and the graph stays as it
	// was.
	int[][] edges = RandomGraphFactory.getInstance().generate(graphType, getParameter(), isConnected);
	setGraph(graphModel.getVertexCount(), edges, graphType, isConnected);
}
public void randomizeVertices(Object[] params) {
	Rectangle rect = graphView.getRelativeDimension();
	RandomVertexLayouter.getInstance().layout(rect, graphModel);
}
protected void refresh() {
	layouter.layout(graphView.getRelativeDimension(), graphModel);
}
public boolean removeContent() {
	if (super.removeContent()) {
		graphModel.clearGraph();
		clipboard = null;
		return true;
	}
	return false;
}
public void resetMode(Object[] params) {
	graphControl.setMode(0); // select mode
}
public void resetProblem() {
	graphModel.resetGraph();
}
public boolean saveTo(OutputStream out) {
	DefaultGraphExporter exporter = new DefaultGraphExporter();
	exporter.exportGraph(graphModel, out);
	return true;
}
protected void setGraph(int numberVertices, int[][] edges, Point[] positions) {
	graphModel.setGraph(numberVertices, edges, positions);
}
public void setGraph(int numberVertices, int[][] edges, int graphType, boolean isConnected) {
	// Null edges leave the graph, graphType and isConnected unchanged.
	if (edges == null) {
		return;
	}
	this.graphType = graphType;
	this.isConnected = isConnected;
	int n;
	{ /*The maximum Argument of the Edges is the maximum Argument of an Edge or the number of Vertices*/
		// n becomes the largest of numberVertices - 1 and every edge endpoint, plus one, so each
		// endpoint has a vertex. Example: 3 vertices and an edge {0, 5} give n = 6.
		n = numberVertices - 1;
		for (int i = 0; i < edges.length; i++) {
			if (edges[i][0] > n) {
				n = edges[i][0];
			}
			if (edges[i][1] > n) {
				n = edges[i][1];
			}
		}
		n++;
	}
	// Vertex i is placed at angle*i degrees, clockwise from the top, on an ellipse inset 24 pixels
	// from the view's edges; with n = 4 this gives top, right, bottom and left.
	double angle = 360.0 / n;
	int width = graphView.getWidth();
	int height = graphView.getHeight();
	double middleX = width / 2.0;
	double middleY = height / 2.0;
	Point[] positions = new Point[n];
	for (int i = 0; i < positions.length; i++) {
		double posX = middleX + Math.sin(Math.toRadians(angle * i)) * (width / 2 - 24);
		double posY = middleY - Math.cos(Math.toRadians(angle * i)) * (height / 2 - 24);
		positions[i] = new Point((int) posX, (int) posY);
	}
	setGraph(n, edges, positions);
	// After the model gets the ellipse positions, the current layouter is applied to the new
	// graph.
	layouter.layout(graphView.getRelativeDimension(), graphModel);
}
protected void setGraphControl(GraphControl graphControl) {
	// The old control is removed as a mouse and motion listener from the current view before it is
	// replaced.
	if (this.graphControl != null) {
		if (graphView != null) {
			graphView.removeMouseListener(this.graphControl);
			graphView.removeMouseMotionListener(this.graphControl);
		}
	}
	this.graphControl = graphControl;
}
protected void setGraphModel(GraphModelInterface graphModel) {
	this.graphModel = graphModel;
	// Registering this object as a listener is what makes graphChanged run when the model changes.
	graphModel.addGraphListener(this);
	if (guiFactory instanceof DefaultGraphGuiFactory) {
		((DefaultGraphGuiFactory) guiFactory).setGraphModel(graphModel);
	}
}
protected void setGraphView(GraphView graphView, String title) {
	this.graphView = graphView;
	setGraphControl(new GraphControl(graphModel, graphView));

	javax.swing.JPanel mainPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
	mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
	mainPanel.add(graphView, BorderLayout.CENTER);
	// The cast below requires guiFactory to be a DefaultGraphGuiFactory, as the constructor sets
	// it; any other factory throws ClassCastException.
	guiFactory.setMainView(mainPanel);
	((DefaultGraphGuiFactory) guiFactory).setGraphView(graphView);
	graphView.addGraphViewListener(this);
	// Registering the view with the UI manager lets changes made through the manager reach this
	// view.
	uiManager.addUIListener(graphView);
}
public void showGraphViewUIManagerFrame(Object[] params) {

	uiManagerFrame.show(uiManager);
}
public void toggleGrid(Object[] params) {
	graphModel.setHasGrid(!graphModel.hasGrid());
}
}
