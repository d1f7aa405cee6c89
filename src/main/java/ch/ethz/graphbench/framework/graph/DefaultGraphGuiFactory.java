/*
 * Builds the Swing toolbar buttons, the layout and edit menus and the zoom controls for graph
 * applications, on top of the general GUI factory. Most widgets are static and are built only
 * once: initializeButtons and initializeMenus return early when their marker field is already set,
 * so every factory instance shares the same components. Each widget sends its action command to an
 * ActionListener, while local listeners track selection state: the checked layout item, the active
 * edit mode, whether paste is enabled and the zoom button's current command. A GraphModelListener
 * keeps the grid check mark in step with the model, and GraphDisabler locks the controls and the
 * graph view while the interpreter runs and unlocks them on stop or error.
 */
package ch.ethz.graphbench.framework.graph;

import ch.quadetia.interpreter.DefaultToolbarUiFactory;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.InterpreterToolbar;
import ch.quadetia.interpreter.InterpreterToolbarListener;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.framework.GraphBenchApplication;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.gui.GraphView;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * GUI factory for graph related applications.
 * 
 */
public class DefaultGraphGuiFactory extends DefaultGuiFactory
{
	/**
	 * Type codes for addDisabableComponent and disableButtons. Controls registered with
	 * NO_VERTICES_TYPE are grouped under that code, and disableButtons with it also leaves the
	 * active edit mode first.
	 */
	public static final int NO_VERTICES_TYPE=1;
	public static final int NO_EDGES_TYPE=2;
	/**
	 * Mode toggle recorded by the last toggleButtonClicked call that selected a button, or null
	 * after the active button is clicked again. It is static, so all factories share it.
	 */
	protected static JToggleButton activeButton;
	
	/**
	 * Static mode buttons, created once by initializeButtons and reused by every instance; a Swing
	 * component has one parent, so adding them to a second toolbar moves them there.
	 */
	protected static JToggleButton addEdge;
	protected static JToggleButton addVertex;
	protected static JToggleButton deleteButton;
	/**
	 * Also serves as the "buttons already built" marker that the constructor, addToolbarButtons
	 * and initializeButtons test against null.
	 */
	protected static JButton editGraphButton;
	protected JComponent graphView;
	
	protected JButton lessVertices;
	
	/**
	 * Registered on graphModel by setGraphModel and removed from the previous model there.
	 */
	protected GraphModelListener graphListener;
	
	protected GraphModelInterface graphModel;
	
	/**
	 * Static edit menu items built once in initializeMenus; the copy and cut items enable
	 * pasteMenuItem when chosen.
	 */
	protected static JMenuItem cutMenuItem, copyMenuItem, pasteMenuItem, clearMenuItem, resetMenuItem,inverseMenuItem;
	protected static JMenu editMenu;
	
	protected static JMenuItem refreshItem;

	
	/**
	 * currentLayoutItem always points at the single layout item that carries the check icon.
	 */
	protected static JMenuItem gridItem,zoomFit,zoomIn,zoomOut,zoom100,
	planarLayoutItem,treeLayoutItem,randomLayoutItem,circleLayoutItem,currentLayoutItem,uiManagerItem;
	protected static JMenu layoutMenu;
	protected static JMenuItem defaultRendererItem;
	protected static JMenuItem threeDRendererItem;
	protected static JMenu rendererMenu;
	
	/**
	 * Unlike the static widgets, these are instance fields that addToolbarButtons rebuilds on
	 * every call.
	 */
	protected JPanel zoomPanel;
	protected JPopupMenu zoomMenu;
	protected static JToggleButton normalButton;
	protected static JButton randomGraphButton;
	protected JButton zoomButton;
	protected JPanel sizePanel;
	
	/**
	 * Created lazily by getZoomListener, so the popup items and the opener button share one
	 * instance per factory.
	 */
	protected ActionListener zoomPopupListener;
	/**
	 * Simulates a click on normalButton, so the toggle listener and actionListener run exactly as
	 * for a user click and the editor returns to normal mode.
	 */
	protected MouseListener stopTogglerListener=new MouseAdapter()
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			normalButton.doClick();
		}
	};
	
	/**
	 * Calls the superclass first so its fields exist before the graph listener and the shared
	 * buttons are set up.
	 */
	public DefaultGraphGuiFactory(EnvironmentInterface contentInterface, ActionListener actionListener)
	{
		super(contentInterface, actionListener);
		
		// Handles only events whose eventType is 10; for those it sets or clears the grid item's
		// check icon from graphModel.hasGrid(). graphModel is non-null here, because setGraphModel
		// assigns it before registering this listener.
		graphListener=new GraphModelListener()
		{
			public void graphChanged(GraphEvent e)
			{
				if(e.eventType==10)
				{
					if(graphModel.hasGrid())
						gridItem.setIcon(getIcon("check.gif"));
					else
						gridItem.setIcon(null);
				}
			}
		};
		// The shared buttons are wired to the browser from the application singleton, not to the
		// constructor's actionListener. Later instances find editGraphButton already set and skip
		// this step.
		if (editGraphButton == null)
			initializeButtons(GraphBenchApplication.getInstance().getBrowser());

	}
	
	@Override
	public void addContentMenus(JMenuBar menuBar)
	{
		super.addContentMenus(menuBar);
		
		// layout
		currentLayoutItem.setIcon(null);
		// Each rebuild resets the selection to the circle layout. The old item's icon is cleared
		// first so that only one item is ever checked.
		currentLayoutItem=circleLayoutItem;
		currentLayoutItem.setIcon(getIcon("check.gif"));
		
		// graphModel is null until setGraphModel is called, and in that case the grid shows as
		// unchecked.
		if(graphModel!=null&&graphModel.hasGrid())
			gridItem.setIcon(getIcon("check.gif"));
		else
			gridItem.setIcon(null);
		
		// layoutMenu is static, so it is emptied before items are added again; otherwise repeated
		// calls would duplicate its entries.
		layoutMenu.removeAll();
		layoutMenu.add(zoomFit);
		layoutMenu.add(zoomIn);
		layoutMenu.add(zoom100);
		layoutMenu.add(zoomOut);
		layoutMenu.addSeparator();
		layoutMenu.add(gridItem);
		layoutMenu.addSeparator();
		
		layoutMenu.add(refreshItem);
		layoutMenu.addSeparator();
		
		layoutMenu.add(randomLayoutItem);
		layoutMenu.add(circleLayoutItem);
		layoutMenu.add(treeLayoutItem);
		layoutMenu.add(uiManagerItem);
		
		menuBar.add(layoutMenu);
		
		// Paste starts disabled each time the menus are built and is re-enabled only by a copy or
		// cut.
		pasteMenuItem.setEnabled(false);
		
		// edit
		editMenu.removeAll();
		editMenu.add(copyMenuItem);
		editMenu.add(cutMenuItem);
		editMenu.add(pasteMenuItem);
		editMenu.addSeparator();
		editMenu.add(inverseMenuItem);
		editMenu.add(resetMenuItem);
		editMenu.add(clearMenuItem);
		menuBar.add(editMenu);
		
		// exampleMenu comes from the superclass and may be null, in which case no example menu is
		// shown.
		if (exampleMenu != null)
		{
			menuBar.add(exampleMenu);
			addDisabableComponent(exampleMenu);
		}
		
		// enabling ambiguities
		addDisabableComponent(editMenu);
		addDisabableComponent(pasteMenuItem);
		addDisabableComponent(copyMenuItem);
		addDisabableComponent(cutMenuItem);
		addDisabableComponent(resetMenuItem);
		addDisabableComponent(clearMenuItem);
	}
	
	/**
	 * Adds the shared mode buttons and then a fresh zoom panel. The lazy initialization repeats
	 * the constructor's check for subclasses that reach here first.
	 */
	protected void addToolbarButtons(JComponent component)
	{
		if (editGraphButton == null)
			initializeButtons(GraphBenchApplication.getInstance().getBrowser());
		
		component.add(editGraphButton);
		component.add(randomGraphButton);
		
		component.add(normalButton);
		component.add(addVertex);
		component.add(addEdge);
		component.add(deleteButton);
		
		// enabling ambiguities
		addDisabableComponent(editGraphButton);
		// The random-graph, add-edge and delete buttons are grouped under NO_VERTICES_TYPE, so
		// disableButtons(NO_VERTICES_TYPE) can target them apart from the others.
		addDisabableComponent(randomGraphButton,NO_VERTICES_TYPE);
		addDisabableComponent(addVertex);
		addDisabableComponent(addEdge,NO_VERTICES_TYPE);
		addDisabableComponent(deleteButton,NO_VERTICES_TYPE);
		
		// Both the zoom panel and the popup must exist before any zoom event arrives, because
		// ZoomPopupListener uses zoomButton and zoomMenu.
		createZoomPanel();
		createZoomMenu();
		
		component.add(getSeparator());
		
		component.add(zoomPanel);
	}
	
	@Override
	protected void createInterpreterToolbar()
	{
		// GraphDisabler listens to the toolbar, and its interpreterChanged hook then registers it
		// with each new interpreter so it receives run-state events.
		toolbarUiFactory = new DefaultToolbarUiFactory();
		interpreterToolbar = new InterpreterToolbar(toolbarUiFactory);
		// don't allow change of button selection when the algorithm is running
		interpreterToolbar.addInterpreterToolbarListener(new GraphDisabler());
	}
	
	@Override
	protected void createMenus()
	{
		// layoutMenu is static, so only the first factory builds the menus, again with the browser
		// as listener.
		super.createMenus();
		
		if (layoutMenu == null)
			initializeMenus(GraphBenchApplication.getInstance().getBrowser());
	}
	
	@Override
	protected void createToolbar()
	{
		// normalButton is static and may hold another selection from earlier use, so normal mode
		// is forced on every new toolbar.
		super.createToolbar();
		
		// initial mode is the normal mode
		normalButton.setSelected(true);
	}
	
	/**
	 * Builds popup items separate from the static layout-menu zoom items. Each one sends its
	 * command to actionListener and to the zoom listener, which copies the command onto
	 * zoomButton. For example, zoom100 has the command "zoom", which maps back to the icon
	 * "zoom.gif".
	 */
	protected void createZoomMenu()
	{
		zoomMenu = new JPopupMenu();
		
		JMenuItem zoomFit = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/zoomfit"), getIcon("zoomfit.gif"));
		zoomFit.addActionListener(actionListener);
		zoomFit.setActionCommand("zoomfit");
		zoomFit.addActionListener(getZoomListener());
		
		JMenuItem zoomIn = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/zoomin"), getIcon("zoomin.gif"));
		zoomIn.addActionListener(actionListener);
		zoomIn.setActionCommand("zoomin");
		zoomIn.addActionListener(getZoomListener());
		
		JMenuItem zoom100 = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/zoom100"), getIcon("zoom.gif"));
		zoom100.addActionListener(actionListener);
		zoom100.setActionCommand("zoom");
		zoom100.addActionListener(getZoomListener());
		
		JMenuItem zoomOut = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/zoomout"), getIcon("zoomout.gif"));
		zoomOut.addActionListener(actionListener);
		zoomOut.setActionCommand("zoomout");
		zoomOut.addActionListener(getZoomListener());
		
		zoomMenu.add(zoomFit);
		zoomMenu.add(zoomIn);
		zoomMenu.add(zoom100);
		zoomMenu.add(zoomOut);
	}
	
	protected void createZoomPanel()
	{
		// The split button starts as "zoom to fit"; later choices in the popup replace its icon,
		// command and tooltip.
		zoomButton = new JButton(getIcon("zoomfit.gif"));
		zoomButton.setFocusPainted(false);
		zoomButton.setActionCommand("zoomfit");
		zoomButton.addActionListener(actionListener);
		zoomButton.setToolTipText(Configuration.getInstance().getString("language/$language/graph/gui/zoomfit"));
		createButtonUI(zoomButton, 4, 4, 4, 0, false);
		
		// The opener gets only the zoom listener, so its "openmenu" command opens the popup and
		// never reaches actionListener.
		JButton openButton = new JButton(getIcon("menuopener.gif"));
		openButton.setFocusPainted(false);
		openButton.addActionListener(getZoomListener());
		openButton.setActionCommand("openmenu");
		createButtonUI(openButton, 4, 0, 4, 4, false);
		
		zoomPanel = new JPanel();
		zoomPanel.setAlignmentX(0.5f);
		zoomPanel.setLayout(new BoxLayout(zoomPanel, BoxLayout.X_AXIS));
		zoomPanel.add(zoomButton);
		zoomPanel.add(openButton);
	}
	
	/**
	 * For NO_VERTICES_TYPE it first clicks the active mode button. For example, with activeButton
	 * addEdge, that click goes through toggleButtonClicked, clears activeButton and clicks
	 * normalButton, so the editor is in normal mode before the buttons are disabled.
	 */
	@Override
	public void disableButtons(int buttonIdentifier)
	{
		if (activeButton != null&&buttonIdentifier==NO_VERTICES_TYPE)
		{
			activeButton.doClick();
		}
		super.disableButtons(buttonIdentifier);
	}
	
	/**
	 * Always returns the same instance for this factory, creating it on first use.
	 */
	protected ActionListener getZoomListener()
	{
		if (zoomPopupListener == null)
			zoomPopupListener = new ZoomPopupListener();
		return zoomPopupListener;
	}
	
	@Override
	protected void initializeButtons(ActionListener actionListener)
	{
		// The superclass runs first on every call; the graph buttons are then skipped if the
		// shared set already exists.
		super.initializeButtons(actionListener);
		if (editGraphButton != null)
			return;
		
		// Sends each mode toggle through toggleButtonClicked, which keeps activeButton in step
		// with the selection.
		ActionListener toggleListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				toggleButtonClicked((JToggleButton)e.getSource());
			}
		};
		
		editGraphButton = createImageIconButton("editgraph.gif");
		editGraphButton.setActionCommand("editGraph");
		editGraphButton.setToolTipText(Configuration.getInstance().getString("language/$language/graph/gui/editgraphtooltip"));
		editGraphButton.addActionListener(actionListener);
		
		randomGraphButton = createImageIconButton("randomgraph.gif");
		randomGraphButton.setActionCommand("randomGraph");
		randomGraphButton.setToolTipText(Configuration.getInstance().getString("language/$language/graph/gui/randomgraph"));
		randomGraphButton.addActionListener(actionListener);
		randomGraphButton.setMnemonic('R');
		
		normalButton = createToggleImageIconButton("normalmode.gif");
		normalButton.setActionCommand("normalMode");
		normalButton.setToolTipText(Configuration.getInstance().getString("language/$language/graph/gui/normalmode"));
		normalButton.addActionListener(toggleListener);
		normalButton.addActionListener(actionListener);
		normalButton.setMnemonic('M');
		
		// Normal mode starts selected while activeButton is still null. The first click on
		// normalButton therefore just records it as active instead of re-clicking it.
		normalButton.setSelected(true);
		
		addVertex = createToggleImageIconButton("addvertex.gif");
		addVertex.setActionCommand("addVertex");
		addVertex.setToolTipText(Configuration.getInstance().getString("language/$language/graph/gui/morevertices"));
		addVertex.addActionListener(toggleListener);
		addVertex.addActionListener(actionListener);
		addVertex.setMnemonic('V');
		
		addEdge = createToggleImageIconButton("addedge.gif");
		addEdge.setActionCommand("addEdge");
		addEdge.setToolTipText(Configuration.getInstance().getString("language/$language/graph/gui/moreedges"));
		addEdge.addActionListener(actionListener);
		addEdge.addActionListener(toggleListener);
		addEdge.setMnemonic('E');
		
		deleteButton = createToggleImageIconButton("delete.gif");
		deleteButton.setActionCommand("delete");
		deleteButton.setToolTipText(Configuration.getInstance().getString("language/$language/graph/gui/delete"));
		deleteButton.addActionListener(actionListener);
		deleteButton.addActionListener(toggleListener);
		deleteButton.setMnemonic('D');
		
		// The group makes the four modes mutually exclusive, so selecting one deselects the
		// others.
		ButtonGroup group = new ButtonGroup();
		group.add(addVertex);
		group.add(addEdge);
		group.add(normalButton);
		group.add(deleteButton);
	}
	
	protected void initializeMenus(ActionListener actionListener)
	{
		// randomLayoutItem marks whether the menus are already built; the superclass menus are
		// initialized on every call.
		super.initializeMenus(actionListener);
		if (randomLayoutItem != null)
			return;
		
		layoutMenu = new JMenu(Configuration.getInstance().getString("language/$language/graph/gui/layout"));
		// A plain variant of the menu font, applied to every item below.
		Font f = layoutMenu.getFont().deriveFont(Font.PLAIN);
		layoutMenu.setFont(f);
		
		// Moves the check icon to the clicked layout item. It depends on currentLayoutItem being
		// set, which happens below before any click is possible.
		ActionListener sl=new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				currentLayoutItem.setIcon(null);
				currentLayoutItem=((JMenuItem)e.getSource());
				currentLayoutItem.setIcon(getIcon("check.gif"));
			}
		};
		
		randomLayoutItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/randomlayout"));
		// The layout items use their localized label as the action command, so the receiving
		// listener must match translated text; the other items use fixed commands.
		randomLayoutItem.setActionCommand(Configuration.getInstance().getString("language/$language/graph/gui/randomlayout"));
		randomLayoutItem.setFont(f);
		randomLayoutItem.addActionListener(actionListener);
		randomLayoutItem.addActionListener(sl);
		
		circleLayoutItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/circlelayout"));
		circleLayoutItem.setActionCommand(Configuration.getInstance().getString("language/$language/graph/gui/circlelayout"));
		// The circle layout is the initial checked selection.
		currentLayoutItem=circleLayoutItem;
		circleLayoutItem.setFont(f);
		circleLayoutItem.addActionListener(actionListener);
		circleLayoutItem.addActionListener(sl);
		currentLayoutItem.setIcon(getIcon("check.gif"));
		
		planarLayoutItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/planarlayout"));
		planarLayoutItem.setActionCommand(Configuration.getInstance().getString("language/$language/graph/gui/planarlayout"));
		planarLayoutItem.setFont(f);
		planarLayoutItem.addActionListener(actionListener);
		planarLayoutItem.addActionListener(sl);
		
		treeLayoutItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/treelayout"));
		treeLayoutItem.setActionCommand(Configuration.getInstance().getString("language/$language/graph/gui/treelayout"));
		treeLayoutItem.setFont(f);
		treeLayoutItem.addActionListener(actionListener);
		treeLayoutItem.addActionListener(sl);
		
		refreshItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/refresh"));
		refreshItem.setActionCommand("refreshGraphGUI");
		// The accelerator is Alt+L, and the true argument makes it fire on key release.
		refreshItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK, true));
		refreshItem.setFont(f);
		refreshItem.addActionListener(actionListener);
		
		
		gridItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/grid"));
		gridItem.setActionCommand("toggleGrid");
		gridItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.ALT_MASK, true));
		gridItem.addActionListener(actionListener);
		gridItem.setFont(f);
		
		
		// These static zoom items do not get the zoom listener, so choosing them from the layout
		// menu leaves zoomButton unchanged.
		zoomFit = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/zoomfit"));
		zoomFit.addActionListener(actionListener);
		zoomFit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.ALT_MASK, true));
		zoomFit.setActionCommand("zoomfit");
		zoomFit.setFont(f);
		
		zoomIn = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/zoomin"));
		zoomIn.addActionListener(actionListener);
		zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.ALT_MASK, true));
		zoomIn.setActionCommand("zoomin");
		zoomIn.setFont(f);
		
		zoom100 = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/zoom100"));
		zoom100.addActionListener(actionListener);
		zoom100.setActionCommand("zoom");
		zoom100.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.ALT_MASK, true));
		zoom100.setFont(f);
		
		zoomOut = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/zoomout"));
		zoomOut.addActionListener(actionListener);
		zoomOut.setActionCommand("zoomout");
		zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.ALT_MASK, true));
		zoomOut.setFont(f);
		
		
		// The label is the localized preferences text with " ..." appended.
		uiManagerItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/uimanager/preferences")+" ...");
		uiManagerItem.addActionListener(actionListener);
		uiManagerItem.setActionCommand("showGraphViewUIManagerFrame");
		uiManagerItem.setFont(f);
		
		
		// Layout menu mnemonic is V, edit menu mnemonic is E.
		layoutMenu.setMnemonic('V');
		
		editMenu = new JMenu(Configuration.getInstance().getString("language/$language/graph/gui/edit"));
		editMenu.setFont(f);
		editMenu.setMnemonic('E');
		
		// Each edit label joins a localized verb and the localized word for graph with a space.
		copyMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/copy") + " "
				+ Configuration.getInstance().getString("language/$language/graph/gui/graph"));
		copyMenuItem.addActionListener(actionListener);
		copyMenuItem.setActionCommand("copy");
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, true));
		copyMenuItem.setFont(f);
		// the paste menu item is enabled after a new graph has been copied or cut to the clipboard
		copyMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pasteMenuItem.setEnabled(true);
			}
		});
		
		cutMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/cut") + " "
				+ Configuration.getInstance().getString("language/$language/graph/gui/graph"));
		cutMenuItem.addActionListener(actionListener);
		cutMenuItem.setActionCommand("cut");
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK, true));
		cutMenuItem.setFont(f);
		// the paste menu item is enabled after a new graph has been copied or cut to the clipboard
		cutMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pasteMenuItem.setEnabled(true);
			}
		});
		
		// Ctrl+V; it is enabled only after copy or cut and is disabled again in addContentMenus.
		pasteMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/paste") + " "
				+ Configuration.getInstance().getString("language/$language/graph/gui/graph"));
		pasteMenuItem.addActionListener(actionListener);
		pasteMenuItem.setActionCommand("paste");
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, true));
		pasteMenuItem.setFont(f);
		// the paste menu item is initially disabled
		pasteMenuItem.setEnabled(false);
		
		clearMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/clear") + " "
				+ Configuration.getInstance().getString("language/$language/graph/gui/graph"));
		clearMenuItem.addActionListener(actionListener);
		clearMenuItem.setActionCommand("clear");
		clearMenuItem.setFont(f);
		
		resetMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/reset") + " "
				+ Configuration.getInstance().getString("language/$language/graph/gui/graph"));
		resetMenuItem.addActionListener(actionListener);
		resetMenuItem.setActionCommand("reset");
		resetMenuItem.setFont(f);
		
		inverseMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/inverse") + " "
				+ Configuration.getInstance().getString("language/$language/graph/gui/graph"));
		inverseMenuItem.addActionListener(actionListener);
		inverseMenuItem.setActionCommand("inverse");
		inverseMenuItem.setFont(f);
		
		// The renderer menu labels are hard-coded English, not read from Configuration.
		rendererMenu=new JMenu("Graph rendering");
		rendererMenu.setFont(f);
		
		defaultRendererItem=new JMenuItem("Default rendering");
		defaultRendererItem.setFont(f);
		defaultRendererItem.addActionListener(actionListener);
		defaultRendererItem.setActionCommand("defaultrenderer");
		
		threeDRendererItem=new JMenuItem("3D rendering");
		threeDRendererItem.setFont(f);
		threeDRendererItem.addActionListener(actionListener);
		threeDRendererItem.setActionCommand("3drenderer");
		
		rendererMenu.add(defaultRendererItem);
		rendererMenu.add(threeDRendererItem);
	}
	
	/**
	 * The argument must not be null, because it is dereferenced when the listener is added.
	 * Setting the same model again removes the listener and then adds it back.
	 */
	public void setGraphModel(GraphModelInterface graphModel)
	{
		if(this.graphModel!=null)this.graphModel.removeGraphListener(graphListener);
		this.graphModel=graphModel;
		graphModel.addGraphListener(graphListener);
	}
	
	/**
	 * GraphDisabler enables and disables this component only when it is a GraphView.
	 */
	public void setGraphView(JComponent graphView)
	{
		this.graphView = graphView;
	}

	/**
	 * Clicking the active mode button again returns to normal mode. normalButton.doClick()
	 * re-enters this method and makes normalButton the active button, so activeButton is
	 * cleared before that call; else a click on the active normalButton re-enters without end.
	 */
	protected void toggleButtonClicked(JToggleButton button)
	{
		
			if (activeButton == button)
			{
				activeButton=null;
				normalButton.doClick();
			}
			else if (button.isSelected())
			{
				// A button is recorded only while it is selected, so after a first click
				// activeButton names the chosen mode.
				activeButton = button;
			}
	}
	
	/**
	 * Either opens the zoom popup or makes zoomButton repeat the zoom just chosen.
	 */
	protected class ZoomPopupListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getActionCommand().equals("openmenu"))
			{
				JComponent comp = (JComponent) e.getSource();
				// Shows the popup just below the opener, shifted 20 pixels to the left.
				zoomMenu.show(comp, -20, comp.getHeight());
			}
			else
			{
				// Any other command is taken to come from a popup JMenuItem. For example, "zoomin"
				// sets the icon "zoomin.gif", the command "zoomin" and that item's text as the
				// tooltip.
				zoomButton.setIcon(getIcon(e.getActionCommand() + ".gif"));
				zoomButton.setActionCommand(e.getActionCommand());
				zoomButton.setToolTipText(((JMenuItem) e.getSource()).getText());
			}
		}
	}
	
	/**
	 * Locks editing while the interpreter runs and restores it when the interpreter stops.
	 */
	protected class GraphDisabler implements InterpreterListener, InterpreterToolbarListener
	{
		public void beginCompositeStep(RunnableInterface runnable)
		{
		// ignore
		}
		
		public void endCompositeStep(RunnableInterface runnable)
		{
		// ignore
		}
		
		/**
		 * An error stop unlocks the GUI the same way a normal stop does.
		 */
		public void errorStop(RunnableInterface runnable)
		{
			stopped(runnable);
		}
		
		/**
		 * Finishing is treated like gotReady: the interpreter is marked running and the controls
		 * and the view stay locked.
		 */
		public void finishing(RunnableInterface runnable)
		{
			interpreterRunning = true;
			disableButtons();
			if (graphView instanceof GraphView)
				((GraphView) graphView).setEnabled(false);
		}
		
		public void gotReady(RunnableInterface runnable)
		{
			interpreterRunning = true;
			disableButtons();
			if (graphView instanceof GraphView)
				((GraphView) graphView).setEnabled(false);
		}
		
		/**
		 * Registers this listener with each new interpreter the toolbar reports.
		 */
		public void interpreterChanged()
		{
			getInterpreterToolbar().getInterpreter().addInterpreterListener(this);
		}
		
		public void pausing(RunnableInterface runnable)
		{
		// ignore
		}
		
		public void playing(RunnableInterface runnable)
		{
		// ignore
		}
		
		public void stepped(RunnableInterface runnable)
		{
		// ignore
		}
		
		public void stopped(RunnableInterface runnable)
		{
			// Clears the running flag before enableButtons and re-enables the view.
			interpreterRunning = false;
			enableButtons();
			if (graphView instanceof GraphView)
				((GraphView) graphView).setEnabled(true);
		}
	}
}
