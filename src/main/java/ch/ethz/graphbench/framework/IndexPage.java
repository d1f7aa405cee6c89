/*
 * Builds the browser's start page: a row of toggle buttons, one per content group plus an optional
 * overview, above a centre area that shows one page at a time. Each group page is a scrollable
 * list of its environments, showing a title or title image and a description. Clicking a button
 * swaps the centre page through show(), which looks it up by the translated tab title in
 * contentHashtable. Clicking an entry passes that environment to the application's browser. Most
 * EnvironmentInterface methods are empty here. initzialize must run before createGUI,
 * addContentMenus or show, because it creates navigationPanel, buttonGroup and main.
 */
package ch.ethz.graphbench.framework;

import ch.quadetia.interpreter.InterpreterToolbar;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.gui.SimpleHtmlPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.MouseInputAdapter;

public class IndexPage implements EnvironmentInterface, GuiFactoryInterface {

	/**
	 * Makes the toggle buttons mutually exclusive; created in initzialize before any button is
	 * added.
	 */
	protected ButtonGroup buttonGroup;
	protected EnvironmentBuilder contentBuilder;
	/**
	 * Maps each translated tab title to the component for the centre area; filled in initzialize
	 * and read by show.
	 */
	protected Hashtable contentHashtable;
	/**
	 * Every environment of every group, in group order and then entry order; handed to
	 * OverviewPanel with the shape list, so index i in both refers to the same environment.
	 */
	protected ArrayList contents = new ArrayList();
	/**
	 * Root panel with the navigation row at NORTH and the current page at CENTER.
	 */
	protected JComponent main;
	protected JPanel navigationPanel;
	
	public IndexPage(EnvironmentBuilder contentBuilder) {
		this.contentHashtable = new Hashtable();
		this.contentBuilder = contentBuilder;
	}

	/**
	 * Each toggle button's action command is its title, so the title arrives here as the lookup
	 * key for show.
	 */
	public void actionPerformed(ActionEvent e) {
		show(e.getActionCommand());
	}
	
	/**
	 * navigationPanel is null until initzialize has run.
	 */
	public void addContentMenus(JMenuBar menuBar) {
		menuBar.add(navigationPanel);
	}
	
	public void addDisabableComponent(JComponent c) {
		// empty method
	}
	
	public void addDisabableComponent(JComponent c, int buttonIdentifier) {
		// empty method
		
	}
	
	/**
	 * Each button is created selected, but ButtonGroup.add clears the selection of a button added
	 * while another is already selected. So only the first button added stays selected: the
	 * overview button, or the first group's button when there is no overview.
	 */
	protected void addJToggleButton(String name) {
		JToggleButton button = new JToggleButton(name);
		button.setFont(button.getFont().deriveFont(Font.BOLD));
		button.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		button.setActionCommand(name);
		button.setSelected(true);
		button.addActionListener(this);
		button.addMouseListener(new ButtonMouseListener(this, button));
		buttonGroup.add(button);
		navigationPanel.add(button);
	}
	
	public void addStatusBarItem(JComponent component) {
		// empty method
	}
	
	public void createAlgorithmComboBox(String[] algorithms) {
		// empty method
	}
	
	/**
	 * Builds the row under an entry's title: an optional clickable icon followed by the HTML
	 * description. The icon shares the title's mouse adapter, so both open the same environment.
	 */
	protected JPanel createDescriptionPanel(EnvironmentInterface plugin, MouseAdapter mouseAdapter) {
		JPanel panel = new JPanel();
		panel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 25, 10));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		ImageIcon icon = plugin.getGuiFactory().getImageIcon();
		if (icon != null) {
			JLabel label  = new JLabel(icon);
			panel.add(label);
			label.addMouseListener(mouseAdapter);
			label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			panel.add(Box.createRigidArea(new Dimension(10, 0)));
		}
		
		SimpleHtmlPanel description = new SimpleHtmlPanel();
		description.setHtmlText(plugin.getDescription());
		// The 80-pixel maximum height stops BoxLayout from stretching the description vertically
		// when the page is taller than its content.
		description.setMaximumSize(new Dimension(2000, 80));
		panel.add(description);
		return panel;
	}
	
	/**
	 * Replaces whatever comp holds with main, so main must already have been built by initzialize.
	 */
	public void createGUI(JComponent comp) {
		comp.removeAll();
		comp.setLayout(new BorderLayout());
		comp.add(main, BorderLayout.CENTER);
	}

	/**
	 * The horizontal glue after the label keeps it at the left edge instead of letting it drift
	 * across the row.
	 */
	protected JComponent createLabel(String imageSource, MouseAdapter mouseAdapter) {
		JLabel label = new JLabel(Configuration.getInstance().getImageIcon(imageSource));
		label.addMouseListener(mouseAdapter);
		label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
		JPanel panel = new JPanel();
		panel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(label);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}

	/**
	 * Text variant used when an environment has no title image, drawn in 18-point Dialog in the
	 * given link colour.
	 */
	protected JComponent createLabel(String text, Color color, MouseAdapter mouseAdapter) {
		JLabel label = new JLabel(text);
		label.addMouseListener(mouseAdapter);
		label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.setForeground(color);
		label.setFont(new Font("Dialog", Font.PLAIN, 18));
		
		JPanel panel = new JPanel();
		panel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(label);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}
	

	/**
	 * One adapter per environment, attached to its title label and its icon, so a click on either
	 * loads that environment.
	 */
	protected MouseAdapter createMouseAdapter(final EnvironmentInterface plugin) {
		return new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				loadContent(plugin);
			}
		};
	}
	
	
	public void disableButtons() {
		// empty method

	}

	public void disableButtons(int buttonIdentifier) {
		// empty method
		
	}
	
	public void enableButtons() {
		// empty method
		
	}

	public void enableButtons(int buttonIdentifier) {
		// empty method
		
	}
	
	public JComponent getContentLabel() {
		return null;
	}
	
	public String getDescription() {
		return "";
	}
	
	public Example[] getExamples() {
		return null;
	}
	
	public GuiFactoryInterface getGuiFactory() {
		return this;
	}
	
	public String getHelpFile() {
		return Configuration.getInstance().getString("language/$language/browser/helpfile");
	}

	
	public ImageIcon getImageIcon() {
		return null;
	}
	
	/**
	 * Adds up the number of environments configured for each tab. The tab titles come from
	 * environments/environmentlist, and each tab's entries from
	 * environments/<title>/environmentlist. For example, "a,b" with three entries under a and two
	 * under b gives 5.
	 */
	public int getInitializationSteps() {
		int size = 0;
		
		List tabTitles = Configuration.split(Configuration.getInstance().getString("environments/environmentlist"), ",");
		
		for(int i = 0; i < tabTitles.size(); i++) {
			String tabTitle = (String)tabTitles.get(i);
			String contentListKey = "environments/" + tabTitle + "/" + "environmentlist";
			List contentList = Configuration.split(Configuration.getInstance().getString(contentListKey), ",");
			size += contentList.size();
		}
		
		return size;
	}
	
	public StepperInterface getInterpreter(String algorithmName) {
		return null;
	}
	
	public InterpreterToolbar getInterpreterToolbar() {
		return null;
	}
	
	public JComponent getMainView() {
		return null;
	}
	
	public String getTitle() {
		return "";
	}
	
	public String getTitleImage() {
		return null;
	}
	
	/**
	 * Builds the buttons in display order, overview first, and then one scrollable page per
	 * content group. For each environment it adds a title label, a description row and a
	 * separator. It returns currentIndex + 1, advancing the caller's step count by one.
	 */
	public int initzialize(JProgressBar progressBar, int currentIndex) {
		new DefaultGuiFactory(this, this);
		
		navigationPanel = new JPanel();
		navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.X_AXIS));
		buttonGroup = new ButtonGroup();
		
		// Only the exact string "yes" turns the overview on; any other value leaves it off.
		boolean hasOverview = Configuration.getInstance().getString("environments/hasoverview").equals("yes");
		ArrayList rectangles = new ArrayList();
		
		if (hasOverview) {
			addJToggleButton(Configuration.getInstance().getString("language/$language/browser/tabtitle/overview"));
		}
		
		for (int i = 0; i < contentBuilder.contentGroups.size(); i++) {
			EnvironmentBuilder.ContentGroup contentGroup = (EnvironmentBuilder.ContentGroup)contentBuilder.contentGroups.get(i);
			
			JPanel singleTabComponent = new JPanel();
			// The same translated title is used as the button's action command and, at the put
			// below, as the hashtable key. If two groups translate to the same title, the later
			// page replaces the earlier one in the table.
			addJToggleButton(Configuration.getInstance().getString("language/$language/browser/tabtitle/" + contentGroup.name));
			singleTabComponent.setLayout(new BoxLayout(singleTabComponent, BoxLayout.Y_AXIS));
			singleTabComponent.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));			

			for (int j = 0; j < contentGroup.contents.size(); j++) {
				EnvironmentInterface contentInterface = (EnvironmentInterface)contentGroup.contents.get(j);				
				contents.add(contentInterface);
				if (hasOverview) {
					// Shapes are collected only when there is an overview. They are added in the
					// same order as contents, keeping the two lists index-aligned for
					// OverviewPanel.
					rectangles.add(contentGroup.shapes.get(j));
				}
				MouseAdapter mouseAdapter = createMouseAdapter(contentInterface);
				
				JComponent label;
				// A configured title image takes precedence over the plain text title.
				if (contentInterface.getTitleImage() != null) {
					label = createLabel(contentInterface.getTitleImage(), mouseAdapter);
				} else {
					label = createLabel(contentInterface.getTitle(), Configuration.getInstance().getColor("gui/color/$color/linkforeground"), mouseAdapter);
				}				
				
				singleTabComponent.add(label);
				singleTabComponent.add(createDescriptionPanel(contentInterface, mouseAdapter));
				singleTabComponent.add(new JSeparator(JSeparator.HORIZONTAL));
			}
			singleTabComponent.add(Box.createVerticalGlue());
			singleTabComponent.add(Box.createVerticalGlue());
			singleTabComponent.add(Box.createVerticalGlue());
			JScrollPane sp = new JScrollPane(singleTabComponent);
			// The viewport is coloured too, so space below a short page matches the page
			// background.
			sp.getViewport().setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
			contentHashtable.put(Configuration.getInstance().getString("language/$language/browser/tabtitle/" + contentGroup.name), sp);
		}
	
		// Glue after the last button keeps the buttons packed to the left.
		navigationPanel.add(Box.createHorizontalGlue());
		
		main = new JPanel();
		main.setLayout(new BorderLayout());
		main.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
		main.add(navigationPanel, BorderLayout.NORTH);
		// The overview is stored under its own title too, so its button can switch back to it.
		// Without an overview and with no content groups, the else branch throws
		// IndexOutOfBoundsException.
		if (hasOverview) {
			OverviewPanel overview = new OverviewPanel(
				DefaultGuiFactory.getIcon(Configuration.getInstance().getString("environments/overview/img")),
				contents,
				rectangles);
			contentHashtable.put(Configuration.getInstance().getString("language/$language/browser/tabtitle/overview"), overview);
			main.add(overview, BorderLayout.CENTER);
		} else {
			// without an overview, start with the first tab page, whose button stays selected
			EnvironmentBuilder.ContentGroup firstGroup = (EnvironmentBuilder.ContentGroup)contentBuilder.contentGroups.get(0);
			main.add((JComponent) contentHashtable.get(Configuration.getInstance().getString("language/$language/browser/tabtitle/" + firstGroup.name)), BorderLayout.CENTER);
		}
		
		return currentIndex + 1;
	}
	
	public void keyEventOccured(KeyEvent e) {
		// empty method

	}
	
	protected void loadContent(EnvironmentInterface content) {
		// Loading is delegated to the application's browser, which displays the chosen
		// environment.
		GraphBenchApplication.getInstance().getBrowser().showEnvironment(content);
	}


	public void loadContent() {
		// empty method

	}
	
	public boolean removeContent() {
		return true;

	}
	
	public void removeDisabableComponent(JComponent c) {
		// empty method

	}
	
	public void resetProblem() {
		// empty method

	}
	
	public void setAlgorithmView(JComponent component) {
		// empty method

	}

	public void setContentChanged() {
		// empty method

	}

	public void setHelpButtonPanel(JPanel panel) {
		// empty method

	}
	
	public void setHelpFile(String helpFile) {
		// empty method

	}
	
	public void setMainView(JComponent component) {

	}

	public void setProblemView(JComponent component, boolean addSolutionLabel) {
		// empty method

	}
	
	public void setSolutionFound(boolean found) {
		// empty method

	}
	
	public void setStatusText(String text, String tooltip, int standingTime) {
		// empty method
		
	}
	
	protected void show(String title) {
		// "Help" and "About" are checked before the looked-up component is used, so these two
		// titles never switch the centre page. Any other title with no stored component leaves the
		// display unchanged.
		JComponent comp = (JComponent)contentHashtable.get(title);
		if (title.equals("Help")) {
			Browser.getInstance().showHelp(Configuration.getInstance().getString("language/$language/browser/helpfile"));
		} else if (title.equals("About")) {
			Browser.getInstance().showAbout();
		} else if (comp != null) {
			// The old page is removed, and revalidate plus repaint are needed for Swing to lay out
			// and draw the new centre child.
			main.removeAll();
			main.add(comp, BorderLayout.CENTER);
			main.revalidate();
			main.repaint();
		}
	}
	
	/**
	 * Shows a hand cursor while the pointer is over a navigation button and restores the default
	 * cursor when it leaves.
	 */
	protected static class ButtonMouseListener extends MouseInputAdapter {
		protected JToggleButton button;
		private final IndexPage indexPage;

		public ButtonMouseListener(IndexPage indexPage, JToggleButton mb) {
			this.indexPage = indexPage;
			button = mb;
		}
		
		public void mouseEntered(MouseEvent e) {
			button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		
		public void mouseExited(MouseEvent e) {
			button.setCursor(Cursor.getDefaultCursor());
		}
		
	}
	
	/**
	 * Treats an activated link's description text as a tab title. This lets HTML links switch
	 * pages or open Help and About just as the buttons do.
	 */
	protected class NavigationLinkListener implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent e) {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				show(e.getDescription());
			}
		}
	}
	

}
