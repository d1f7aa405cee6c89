/*
 * Shows an overview image with clickable regions. The shape at index i stands for the environment
 * at index i of contents. A mouse listener on the image label reports moves and clicks in label
 * coordinates. Moves update the cursor, tooltip and description box below the image, and
 * currentRectangleIndex remembers the region under the pointer. A click inside a region opens that
 * environment through the application's browser.
 */
package ch.ethz.graphbench.framework;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.gui.SimpleHtmlPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class OverviewPanel extends JPanel {
	protected ArrayList contents;
	/**
	 * Index of the shape under the pointer, or -1 when the pointer is over none.
	 */
	protected int currentRectangleIndex = -1;
	protected SimpleHtmlPanel descriptionPane;
	protected JPanel descriptionPanel;
	protected JLabel iconLabel;
	protected JPanel infoPanel;
	protected JLabel label;
	/**
	 * Text shown in the description box whenever no region is hovered.
	 */
	protected String helpText =  Configuration.getInstance().getString("language/$language/browser/clickboxes");
	/**
	 * The constructor replaces this array with the shapes passed in, so hit tests use those
	 * shapes.
	 */
	protected Shape[] rectangles = { new Rectangle(2,416,142,100),
			 new Rectangle(186,417,142,100),
			 new Rectangle(1,276,142,100),
			 new Rectangle(369,276,142,100),
			 new Rectangle(369,418,142,100),
			 new Rectangle(187,277,142,100),
			 new Rectangle(186,1,142,100),
			 new Rectangle(186,139,142,100),
			 new Rectangle(553,418,142,100),
		     new Rectangle(330,315,40,30),
			 new Rectangle(330,374,40,50),
			 new Rectangle(429,379,30,40),
			 new Rectangle(247,380,23,37),
			 new Rectangle(144,451,30,40),
			 new Polygon(new int[]{66,84,194,181},new int[]{273,274,104,100},4),
			 new Rectangle(146,241,40,37),
			 new Rectangle(330,241,40,37),
			 new Rectangle(247,241,23,37)
			 };
	// constructor
	
	public OverviewPanel(ImageIcon image, ArrayList contents, ArrayList rectangleList) {
		// contents is indexed with these shape indexes, so it needs an entry for every shape in
		// rectangleList.
		rectangles = new Shape[rectangleList.size()];
		for (int i = 0; i < rectangles.length; i++) {
			rectangles[i] = (Shape)rectangleList.get(i);
		}
		label = new JLabel(image);
		this.contents = contents;
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
		mainPanel.setBackground(Color.lightGray);
		mainPanel.add(Box.createHorizontalGlue());
		mainPanel.add(label);
		mainPanel.add(Box.createHorizontalGlue());
		
		infoPanel = new JPanel();
		infoPanel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
		// Non-opaque, so the light grey panel shows behind the info area despite the background
		// colour set above.
		infoPanel.setOpaque(false);
		infoPanel.add(createDescriptionPanel());
		
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createRigidArea(new Dimension(20, 20)));
		add(mainPanel);
		add(Box.createRigidArea(new Dimension(20, 20))); 
		add(infoPanel);
		add(Box.createVerticalGlue());
		setOpaque(true);
		setBackground(Color.lightGray);
		
		// A single listener is registered for both clicks and motion, because mouseMoved events
		// only reach motion listeners.
		MyMouseListener listener = new MyMouseListener(this);
		label.addMouseListener(listener);
		label.addMouseMotionListener(listener);
	}


	/**
	 * Returns early while the pointer stays inside the current shape, so the tooltip and
	 * description are not rebuilt on every move. Otherwise the lowest-indexed shape containing the
	 * point wins. For example, moving from shape 2 to a point outside all shapes finds no match,
	 * resets the index from 2 to -1 and restores the help text; further moves outside any shape
	 * change nothing.
	 */
	protected void checkMousePosition(int x, int y) {
		if ((currentRectangleIndex != -1) && rectangles[currentRectangleIndex].contains(x, y)) return;
		for (int i = 0; i < rectangles.length; i++) {
			if (rectangles[i].contains(x, y)) {
				currentRectangleIndex = i;
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				label.setToolTipText(((EnvironmentInterface)contents.get(i)).getTitle());
				showInfo((EnvironmentInterface)contents.get(i));
				return;
			}
		}
		if (currentRectangleIndex != -1) {
			currentRectangleIndex = -1;
			setCursor(Cursor.getDefaultCursor());
			label.setToolTipText(null);
			showInfo(null);
		}
		
	}
	
	protected JPanel createDescriptionPanel() {
		descriptionPanel = new JPanel();
		descriptionPanel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
		descriptionPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 25, 10));
		descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.X_AXIS));
		
		iconLabel = new JLabel();
		descriptionPanel.add(iconLabel);
		
		descriptionPane = new SimpleHtmlPanel();
		descriptionPane.setFixedWidth(400);
		descriptionPane.setHtmlText(helpText);
		descriptionPanel.add(descriptionPane);
		descriptionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		
		
		
		
		// This border replaces the empty border set above, so the panel ends up with just a
		// 2-pixel orange line.
		descriptionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createLineBorder(Color.orange, 2)));
		
		return descriptionPanel;
	}
	
	protected void loadContent(EnvironmentInterface content) {
		GraphBenchApplication.getInstance().getBrowser().showEnvironment(content);
	}
	
	/**
	 * Checks the shapes again rather than relying on currentRectangleIndex, so a click counts even
	 * without a prior move; clicks outside every shape do nothing.
	 */
	protected void loadMousePosition(int x, int y) {
		for (int i = 0; i < rectangles.length; i++) {
			if (rectangles[i].contains(x, y)) {
				loadContent((EnvironmentInterface)contents.get(i));
				return;
			}
		}
	}
	
	/**
	 * Null restores the default state: no icon and the help text.
	 */
	protected void showInfo(EnvironmentInterface content) {
		if (content != null) {
			iconLabel.setIcon(content.getGuiFactory().getImageIcon());
			descriptionPane.setHtmlText(content.getDescription());
		} else {
			iconLabel.setIcon(null);
			descriptionPane.setHtmlText(helpText);
		}
	}
	

	
	protected static class MyMouseListener extends MouseInputAdapter  {
		private final OverviewPanel overviewPanel;
		protected MyMouseListener(OverviewPanel overviewPanel) {
            this.overviewPanel = overviewPanel;
        }
		public void mouseClicked(MouseEvent e) {
			overviewPanel.loadMousePosition(e.getX(), e.getY());
		}
		
		public void mouseMoved(MouseEvent e) {
			overviewPanel.checkMousePosition(e.getX(), e.getY());
		}
	}


}
