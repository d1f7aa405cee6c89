package ch.ethz.graphbench.framework;

import ch.quadetia.interpreter.DefaultToolbarUiFactory;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.InterpreterToolbar;
import ch.quadetia.interpreter.InterpreterToolbarListener;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.interpreter.ToolbarUiFactoryInterface;
import ch.quadetia.util.Configuration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/*
 * This class is a base class for gui-factories.
 */
public class DefaultGuiFactory implements GuiFactoryInterface {

	/** key to identify the disabled components of a button */
	protected final String BUTTON_IDENTIFIER = "buttonidentifier";

	/** bit mask with all button identifier bits set */
	protected int MAX_VALUE = 1023;

    /** A fancy rollover effect for buttons */
    public static final MouseAdapter ROLLOVER_LISTENER = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            ((AbstractButton)e.getSource()).setBorderPainted(true);
        }
        public void mouseExited(MouseEvent e) {
            ((AbstractButton)e.getSource()).setBorderPainted(false);
        }
    };

	/** The actionlistener that will be added */
	protected ActionListener actionListener;

	/** The selection of the algorithm to be chosen */
	protected static JComboBox algorithmCombo;

	/** The panel holding the algorithm selection */
	protected JPanel algorithmComboPanel;

	/** The panel in the right area of the window that shows the algorithm
		dependent buttons and information */
	protected JPanel algorithmPanel;

	/** The panel in the right area of the window that shows the algorithm */
	protected JPanel algorithmView;

	/** The panel in the right area of the window that holds the buttons for
	 * pseudocode and description
	 */
	protected JPanel buttonPanel;

	protected EnvironmentInterface contentInterface;

	/**
	 * A list of the buttons that can be disabled when taking a step with the
	 * interpreter.
	 */
	protected ArrayList disabableComponents;

	protected static JButton descriptionButton;

	/**
	 * All identifier bits set means every identifier group starts enabled. A cleared bit marks a
	 * group that enableButtons() must keep disabled.
	 */
	protected int enabledComponentsValue = MAX_VALUE;

	protected JMenu exampleMenu;

	protected static JButton helpButton;

	protected static JButton homeButton;

	/** Image getter shared by several class instances */
	protected static ImageGetter imageGetter;

	protected ImageIcon imageIcon;

	protected boolean interpreterRunning = false;

	protected InterpreterToolbar interpreterToolbar;

	/** The toolbar at the top */
	protected JComponent mainToolBar;

	/** center of the main content area */
	protected JComponent mainView;

	protected static JButton newButton;

	protected static JButton openButton;

	protected JPanel problemPanel;

	/** The pseudocode button shown in the side panel */
	protected static JButton pseudoCodeButton;

	protected static JButton reloadButton;

	/** right side of the main content area */
	protected JComponent rightPanel;

	protected static JButton resetButton;

	protected static JButton saveAsButton;

	protected static JButton saveButton;

	protected static JButton snapshotButton;

	protected JLabel solutionLabel;

	protected JPanel solutionPanel;

	protected int toolbarLayout = 0;

	protected ToolbarUiFactoryInterface toolbarUiFactory;


	/** create instance */
	public DefaultGuiFactory(EnvironmentInterface ci, ActionListener al) {
		// Must be assigned before createToolbar runs at the end of the constructor, because the
		// toolbar buttons of subclasses register this listener.
		actionListener = al;

		contentInterface = ci;

		// The toolbar buttons are static and shared by every factory. Only the first instance
		// creates them, wiring them to the browser as their listener.
		initializeButtons(GraphBenchApplication.getInstance().getBrowser());
		// The pseudocode and description buttons are also static, so they are built once and
		// reused by later instances.
		if (pseudoCodeButton == null) createPseudoCodeButtons();

		// create the buttonpanel under the algorithm view
		buttonPanel = new JPanel();

		//create interpretertoolbar
		createInterpreterToolbar();

		// Must exist before createToolbar, which fills this list with the default toolbar buttons.
		disabableComponents = new ArrayList();

		// combo for algorithm-selection
		if (algorithmCombo == null) {
			// Kept static, so an existing combo from an earlier instance is reused until
			// createAlgorithmComboBox replaces it for all instances.
			algorithmCombo = new JComboBox();
		}

		algorithmComboPanel = new JPanel();
		algorithmComboPanel.setLayout(new BoxLayout(algorithmComboPanel,
													BoxLayout.Y_AXIS));

		// view
		algorithmView = new JPanel(new BorderLayout());

		// panel for algorithm
		algorithmPanel = new JPanel();
		algorithmPanel.setLayout(new BorderLayout());
		algorithmPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
									Configuration.getInstance().getString("language/$language/problem/gui/algorithminformation")));

		// panel for problem
		problemPanel = new JPanel();
		problemPanel.setLayout(new BorderLayout());
		problemPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
									Configuration.getInstance().getString("language/$language/problem/gui/probleminformation")));

		solutionLabel = new JLabel(Configuration.getInstance().getString("language/$language/problem/gui/nosolutionfound"),
								getIcon("notfound.gif"), JLabel.LEFT);

		solutionPanel = new JPanel();
		solutionPanel.add(solutionLabel);

		// create menus
		createMenus();
		// Builds a toolbar once here; createGUI builds it again later, each time into a fresh
		// panel.
		createToolbar();
	}

	/**
	 * This method adds content specific menus.
	 * This method is called in the process of changing content.
	 */
	public void addContentMenus(JMenuBar menuBar) {}

	protected void addDefaultToolbarButtons(JComponent component) {
		// A new panel is created on every call, so repeated toolbar builds never stack duplicate
		// buttons. Adding the shared static buttons here moves them out of any other factory's
		// toolbar.
		mainToolBar = new JPanel();
		mainToolBar.setLayout(new BoxLayout(mainToolBar, BoxLayout.X_AXIS));

		// Registered without an identifier, so only the no-argument enableButtons() and
		// disableButtons() affect these. Save, save-as and snapshot are not registered and stay
		// enabled while the interpreter runs.
		addDisabableComponent(openButton);
		addDisabableComponent(reloadButton);
		addDisabableComponent(newButton);
		addDisabableComponent(homeButton);
		addDisabableComponent(resetButton);

		// first standard buttons
		mainToolBar.add(homeButton);

		// a separator
		mainToolBar.add(getSeparator());

		mainToolBar.add(newButton);
		mainToolBar.add(openButton);
		mainToolBar.add(reloadButton);
		mainToolBar.add(saveButton);
		mainToolBar.add(saveAsButton);
		mainToolBar.add(snapshotButton);

		mainToolBar.add(getSeparator());

		mainToolBar.add(resetButton);

		// Rebuilt on every toolbar build. Like the Help menu item it reports to the browser, which
		// shows the help page of the current environment.
		helpButton = createImageIconButton("help24.gif");
		helpButton.setActionCommand("showHelp");
		helpButton.addActionListener(GraphBenchApplication.getInstance().getBrowser());
		helpButton.setToolTipText(Configuration.getInstance().getString("language/$language/browser/help"));
		mainToolBar.add(helpButton);
	}


	/**
	 * Add a button that can be disabled.
	 * All enabled buttons will be disabled when <strong>disableButtons()</strong>
	 * is called. <strong>enableButtons()</strong> will then
	 * reactivate the buttons.
	 * @param c the button to add to the list
	 * @param buttonIdentifier the identifier of the button's status
	 * to be used as argument in disableButtons() and enableButtons()
	 */
	public void addDisabableComponent(JComponent c, int buttonIdentifier) {
		// A later call for the same component overwrites its identifier, while the list still
		// holds it only once.
		c.putClientProperty(BUTTON_IDENTIFIER, new Integer(buttonIdentifier));
		addDisabableComponent(c);
	}

	/**
	 * Add a button that can be disabled.
	 * All enabled buttons will be disabled when <strong>disableButtons()</strong>
	 * is called. <strong>enableButtons()</strong> will then
	 * reactivate the buttons.
	 * @param c the button to add to the list
	 */
	public void addDisabableComponent(JComponent c) {
		if (!disabableComponents.contains(c)) {
			disabableComponents.add(c);
		}
	}

	/**
	 * This method adds the content-dependent buttons to the "mainToolBar".
	 * This method is called in the process of changing content.
	 */
	protected void addToolbarButtons(JComponent component) {}

	/**
	 * @param algorithmOptions the items that will be shown by the combo
	 */
	public void createAlgorithmComboBox(String[] algorithmOptions) {
		// The old combo leaves the list so enableButtons() no longer touches it.
		removeDisabableComponent(algorithmCombo);
		algorithmCombo = new JComboBox(algorithmOptions);
		addDisabableComponent(algorithmCombo);
		// Selecting before the listener is attached keeps the initial selection from firing the
		// "algorithm" command. An empty options array makes this call throw.
		algorithmCombo.setSelectedIndex(0);
		algorithmCombo.setActionCommand("algorithm");
		algorithmCombo.addActionListener(actionListener);

		algorithmComboPanel.removeAll();
		algorithmComboPanel.add(algorithmCombo);
		algorithmComboPanel.revalidate();
	}

	/** Create a UI for a button	*/
	public void createButtonUI(AbstractButton button, int top, int left,
																	int bottom, int right, boolean isFocusPainted) {
		button.setBorderPainted(false);

		// The etched border shows only while the mouse is over the button.
		button.addMouseListener(ROLLOVER_LISTENER);

		// The empty border keeps a fixed margin, 4 pixels per side by default, outside the etched
		// line.
		button.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(top, left, bottom, right),
																BorderFactory.createEtchedBorder()));
		button.setFocusPainted(isFocusPainted);
	}

	/** Create a UI for a button	*/

	public void createButtonUI(AbstractButton button) {
		createButtonUI(button, 4, 4, 4, 4, false);
	}


	/**
	 * create mainView component
	 */
	protected void createCenterPanel() {
		if (mainView == null) {
			mainView = new JPanel();
		}
	}

	public void createExampleMenu() {
		final Example[] examples = contentInterface.getExamples();
		// With no examples, exampleMenu keeps its previous value, which may be null.
		if (examples != null){
			exampleMenu = new JMenu(Configuration.getInstance().getString("language/$language/gui/examples"));
			exampleMenu.setMnemonic('x');
			exampleMenu.setFont(exampleMenu.getFont().deriveFont(Font.PLAIN));
			//create new menu-items for ActionListener
			JMenuItem exampleItem;
			for (int i = 0; i < examples.length; i++) {
				exampleItem = new JMenuItem(examples[i].title);
				// The listener receives the example's array index after the colon, for example
				// "showExample:2".
				exampleItem.setActionCommand("showExample:" + i);
				exampleItem.setToolTipText(examples[i].description);
				exampleItem.addActionListener(actionListener);
				exampleItem.setFont(exampleMenu.getFont());
				exampleMenu.add(exampleItem);
			}
		}
	}

	public void createGUI(JComponent contentPanel) {
		createCenterPanel();

		// The right panel is built only once per instance; later calls reuse it with its current
		// contents.
		if (rightPanel == null) createRightPanel();

		// The pseudocode and description buttons are shared, so they are re-added here to pull
		// them into this instance's panel.
		buttonPanel.removeAll();

		buttonPanel.add(pseudoCodeButton);
		buttonPanel.add(descriptionButton);

		contentPanel.removeAll();
		contentPanel.setLayout(new BorderLayout());

		//Add panels
		contentPanel.add(mainView, BorderLayout.CENTER);
		contentPanel.add(rightPanel, BorderLayout.EAST);

		createToolbar();
		contentPanel.add(mainToolBar, BorderLayout.NORTH);
	}


	/** create an imageicon for the current content.
	 *  This is used only if no other imageicon is used */
	protected void createImageIcon() {
    	// Spaces are all removed, but only the first '<' and first '>'. For example, "Shortest
    	// Path <A>" becomes "ShortestPathA", which loads resources/icons/ShortestPathA.gif.
    	String iconName = contentInterface.getTitle();
		int pos = iconName.indexOf(" ");
		while (pos > -1) {
			iconName = iconName.substring(0, pos) + iconName.substring(pos + 1);
			pos = iconName.indexOf(" ");
		}
		pos = iconName.indexOf("<");
		if (pos >= 0) iconName = iconName.substring(0, pos) + iconName.substring(pos + 1);
		pos = iconName.indexOf(">");
		if (pos >= 0) iconName = iconName.substring(0, pos) + iconName.substring(pos + 1);

		// If loading the icon throws, a 150x30 white image with the name drawn in red stands in
		// for it.
		try {
			imageIcon = new ImageIcon(getClass().getClassLoader().getResource("resources/icons/" + iconName + ".gif"));
		} catch (Exception e) {
			System.out.println("\n-------------------------" + this +  " " +  iconName + "\n-------------------------\n");

			BufferedImage replacementImage = new BufferedImage(150, 30, BufferedImage.TYPE_3BYTE_BGR);
			Graphics gr = replacementImage.getGraphics();
			gr.setColor(Color.white);
			gr.fillRect(0, 0, 150, 30);
			gr.setColor(Color.red);

			gr.drawString(iconName, 5, 20);
			imageIcon = new ImageIcon(replacementImage);

		}
	}

	public JButton createImageIconButton(String image, String tooltipIdentifier) {
		JButton button = new JButton(getIcon(image));
		button.setToolTipText(Configuration.getInstance().getString(tooltipIdentifier));

		createButtonUI(button);

		return button;
	}

	public JButton createImageIconButton(String image) {
		JButton button = new JButton(getIcon(image));
		createButtonUI(button);

		return button;
	}

	protected void createInterpreterToolbar() {
		toolbarUiFactory = new DefaultToolbarUiFactory();

		interpreterToolbar = new InterpreterToolbar(toolbarUiFactory);

		interpreterToolbar.addInterpreterToolbarListener(new ButtonDisabler());
	}

	protected void createMenus() {
	}

	/** create pseudocode and description buttons */
	protected void createPseudoCodeButtons() {
		// pseudocode & description buttons
		pseudoCodeButton = new JButton(Configuration.getInstance().getString("language/$language/problem/gui/pseudocodebutton/label"));
		pseudoCodeButton.setToolTipText(Configuration.getInstance().getString("language/$language/problem/gui/pseudocodebutton/tooltip"));
		// These buttons report to the browser, not to this factory's actionListener.
		pseudoCodeButton.addActionListener(GraphBenchApplication.getInstance().getBrowser());
		pseudoCodeButton.setActionCommand("showPseudoCode");

		descriptionButton = new JButton(Configuration.getInstance().getString("language/$language/problem/gui/descriptionbutton/label"));
		descriptionButton.setToolTipText(Configuration.getInstance().getString("language/$language/problem/gui/descriptionbutton/tooltip"));
		descriptionButton.addActionListener(GraphBenchApplication.getInstance().getBrowser());
		descriptionButton.setActionCommand("showDescription");
	}

	/*
	 * create right (information-)panel
	 */
	protected void createRightPanel() {
		rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());

		//Add inner panels
		algorithmPanel.add(getAlgorithmChooseComponent(), BorderLayout.NORTH);
		algorithmPanel.add(algorithmView, BorderLayout.CENTER);
		algorithmPanel.add(interpreterToolbar, BorderLayout.SOUTH);

		rightPanel.add(problemPanel, BorderLayout.NORTH);
		rightPanel.add(algorithmPanel, BorderLayout.CENTER);
	}

	/** Create a UI for a toggle button	*/
	public JToggleButton createToggleImageIconButton(String iconName) {
		JToggleButton button = new JToggleButton(getIcon(iconName));
		createButtonUI(button);

		return button;
	}

	protected void createToolbar() {
		addDefaultToolbarButtons(mainToolBar);
		addToolbarButtons(mainToolBar);

		mainToolBar.add(Box.createHorizontalGlue());
	}

	public void disableButtons() {
		for (int i = 0; i < disabableComponents.size(); i++) {
			((JComponent)disabableComponents.get(i)).setEnabled(false);
		}
	}

	/**
	 * disables the buttons with this indentifier.
	 */
	public void disableButtons(int buttonIdentifier) {
		// clear the identifier bits in the enabled mask
		enabledComponentsValue &= MAX_VALUE - buttonIdentifier;

		// The mask is updated even when no component matches, so enableButtons() keeps honouring
		// it.
		for (int i = 0; i < disabableComponents.size(); i++) {
			JComponent c = (JComponent)disabableComponents.get(i);
			// A component matches if its identifier shares any bit with the argument. Components
			// registered without an identifier are never touched here.
			if (c.getClientProperty(BUTTON_IDENTIFIER) != null &&
					(((Integer)c.getClientProperty(BUTTON_IDENTIFIER)).intValue() & buttonIdentifier) > 0) {
				c.setEnabled(false);
			}
		}
	}

	public void enableButtons() {
		for (int i = 0; i < disabableComponents.size(); i++) {
			((JComponent)disabableComponents.get(i)).setEnabled(true);
		}

		// This re-disables the groups whose bits are cleared in the mask. For example, a mask of
		// 1019 gives 1023 - 1019 = 4, so group 4 stays off. A full mask gives 0, which matches
		// nothing.
		disableButtons(MAX_VALUE - enabledComponentsValue);
	}

	/**
	 * enables the buttons with this indentifier.
	 */
	public void enableButtons(int buttonIdentifier) {
		// set the identifier bits in the enabled mask
		enabledComponentsValue |= buttonIdentifier;

		// Setting the bits first means a later enableButtons() no longer holds these groups
		// disabled.
		for (int i = 0; i < disabableComponents.size(); i++) {
			JComponent c = (JComponent)disabableComponents.get(i);
			if (c.getClientProperty(BUTTON_IDENTIFIER) != null &&
					(((Integer)c.getClientProperty(BUTTON_IDENTIFIER)).intValue() & buttonIdentifier) > 0) {
				c.setEnabled(true);
			}
		}
	}

	protected JComponent getAlgorithmChooseComponent() {
		JPanel panel = new JPanel(new BorderLayout());

		// Shows whichever combo is current. createAlgorithmComboBox later clears this panel before
		// adding its new combo.
		algorithmComboPanel.add(algorithmCombo);
		panel.add(algorithmComboPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);

		return panel;
	}

	protected JComponent getAlgorithmHelpComponent() {
		return buttonPanel;
	}

	public JComponent getContentLabel() {
		return new JLabel(contentInterface.getDescription());
	}

	/**
	 * Get icon
	 */
	public static ImageIcon getIcon(String name) {
		if (imageGetter == null) {
			imageGetter = new ImageGetter();
		}

		return imageGetter.getIcon(name);
	}

	public ImageIcon getImageIcon() {
		if (imageIcon == null) createImageIcon();

		return imageIcon;
	}

	public InterpreterToolbar getInterpreterToolbar() {
		return interpreterToolbar;
	}

	/** get  main panel */
	public JComponent getMainView() {
		return mainView;
	}

	/**
	 * creates a separator for the toolbar
	 */
	protected Component getSeparator() {
		JPanel p1 = new JPanel();
		p1.setBackground(Color.gray);
		p1.setOpaque(true);
		// Each half is 1 pixel wide, and the 2-pixel empty border around them makes the separator
		// 6 pixels wide and 34 pixels high.
		p1.setMaximumSize(new Dimension(1, 30));
		p1.setPreferredSize(new Dimension(1, 30));
		p1.setSize(new Dimension(1, 30));

		JPanel p2 = new JPanel();
		p2.setBackground(Color.white);
		p2.setOpaque(true);
		p2.setMaximumSize(new Dimension(1, 30));
		p2.setPreferredSize(new Dimension(1, 30));
		p2.setSize(new Dimension(1, 30));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(p1);
		p.add(p2);
		p.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		return p;
	}

	protected void initializeButtons(ActionListener al) {
		// Buttons already exist from an earlier instance, so the listener passed here is ignored.
		if (homeButton != null) return;

		homeButton = createImageIconButton("home.gif");
		homeButton.setActionCommand("home");
		homeButton.addActionListener(al);
		homeButton.setToolTipText(Configuration.getInstance().getString("language/$language/browser/overview"));

		newButton = createImageIconButton("new.gif");
		newButton.setActionCommand("new");
		newButton.addActionListener(al);
		newButton.setToolTipText(Configuration.getInstance().getString("language/$language/editor/newtooltip"));

		openButton = createImageIconButton("open.gif");
	    openButton.setActionCommand("open");
		openButton.addActionListener(al);
		openButton.setToolTipText(Configuration.getInstance().getString("language/$language/editor/loadtooltip"));

		saveButton = createImageIconButton("save.gif");
		saveButton.setActionCommand("save");
		saveButton.addActionListener(al);
		saveButton.setToolTipText(Configuration.getInstance().getString("language/$language/editor/savetooltip"));

		saveAsButton = createImageIconButton("saveas.gif");
		saveAsButton.setActionCommand("saveAs");
		saveAsButton.addActionListener(al);
		saveAsButton.setToolTipText(Configuration.getInstance().getString("language/$language/editor/saveastooltip"));

		reloadButton = createImageIconButton("reload.gif");
		reloadButton.setActionCommand("reload");
		reloadButton.addActionListener(al);
		reloadButton.setToolTipText(Configuration.getInstance().getString("language/$language/editor/reloadtooltip"));

		snapshotButton = createImageIconButton("snapshot.gif");
		snapshotButton.setActionCommand("snapshot");
		snapshotButton.addActionListener(al);
		snapshotButton.setToolTipText(Configuration.getInstance().getString("language/$language/editor/snapshot"));

		resetButton = createImageIconButton("reset.gif");
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(al);
		resetButton.setToolTipText(Configuration.getInstance().getString("language/$language/editor/resettooltip"));
	}

	protected void initializeMenus(ActionListener al) {}

	public boolean isInterpreterRunning() {
		return interpreterRunning;
	}

	/**
	 * Remove a button
	 * @param c the button to remove from the list
	 */
	public void removeDisabableComponent(JComponent c) {
		if (disabableComponents.contains(c)) {
			disabableComponents.remove(c);
		}
	}

	/**
	 * The algorithm specific view
	 * @param component the component to be added
	 */
	public void setAlgorithmView(JComponent component) {
		algorithmView.removeAll();
		// Any border the caller set on the component is replaced.
		component.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		algorithmView.add(component, BorderLayout.CENTER);
		algorithmView.revalidate();
	}

	protected String setFont(String text) {
		return "<font face=\"Dialog\">" + text + "</font>";
	}

	public void setHelpButtonPanel(JPanel p) {
		// createGUI fills whichever panel is held here. The side panel shows it only if this is
		// set before createRightPanel runs.
		buttonPanel = p;
	}

	/** sets Main Components */
	public void setMainView(JComponent component) {
		mainView = component;
	}

	public void setProblemView(JComponent component, boolean solutionPanelVisible) {
		problemPanel.removeAll();
		problemPanel.add(component, BorderLayout.CENTER);

		// problemPanel was cleared above, so passing false also removes a previously shown
		// solution panel.
		if (solutionPanelVisible) {
			solutionPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
			problemPanel.add(solutionPanel, BorderLayout.SOUTH);
		}

		problemPanel.revalidate();
	}

	public void setSolutionFound(boolean solutionFound) {
		if (solutionFound) {
			solutionLabel.setText(Configuration.getInstance().getString("language/$language/problem/gui/solutionfound"));
			solutionLabel.setIcon(getIcon("found.gif"));
		} else {
			solutionLabel.setText(Configuration.getInstance().getString("language/$language/problem/gui/nosolutionfound"));
			solutionLabel.setIcon(getIcon("notfound.gif"));
		}
	}

	/**
	 * Disable buttons
	 */
	protected class ButtonDisabler implements InterpreterListener, InterpreterToolbarListener {
		public void beginCompositeStep(RunnableInterface interpreter) {}

		public void endCompositeStep(RunnableInterface interpreter) {}

		public void errorStop(RunnableInterface interpreter) {
			interpreterRunning = false;
			// The no-argument enable also re-applies the identifier mask, so groups disabled by
			// identifier stay off.
			enableButtons();
		}

		public void finishing(RunnableInterface interpreter) {
			// interpreterRunning stays true from gotReady or finishing until stopped or errorStop
			// resets it.
			interpreterRunning = true;
			disableButtons();
		}

		public void gotReady(RunnableInterface interpreter) {
			interpreterRunning = true;
			disableButtons();
		}

		public void interpreterChanged() {
			// The toolbar's new interpreter must get this listener, or the run-state callbacks
			// above never arrive for it.
			DefaultGuiFactory.this.getInterpreterToolbar().getInterpreter().addInterpreterListener(this);
		}

		public void pausing(RunnableInterface interpreter) {}

		public void playing(RunnableInterface interpreter) {}

		public void stepped(RunnableInterface interpreter) {}

		public void stopped(RunnableInterface interpreter) {
			interpreterRunning = false;
			enableButtons();
		}
	}
}
