/*
 * Builds a preferences window whose widgets edit the colors, line sizes and font size held by a
 * GraphViewUIManager. The constructor builds every widget once, and each ColorPanel, SizePanel and
 * FontSizePanel reads and writes its value through the frame's uiManager field. That field is only
 * assigned by show(GraphViewUIManager), so show must be called before the user touches any widget.
 * resetGUI pulls the manager's current values into every widget, and the reset button uses it
 * after restoring the defaults.
 */
package ch.ethz.graphbench.graph.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Preferences frame for editing the colors, line sizes and font size of a GraphViewUIManager.
 */

public class GraphViewUIManagerFrame extends JFrame {
	protected JColorChooser colorChooser;

	/**
	 * Index of the next free slot in colorPanels; createColorPanel fills that slot and then
	 * advances it, and it starts at zero only once, when the frame is built.
	 */
	protected int colorPanelCounter = 0;

	/**
	 * Sized in createGUI to exactly the number of createColorPanel calls (7), because resetGUI
	 * walks every slot and an empty one would fail there.
	 */
	protected ColorPanel[] colorPanels;

	protected FontSizePanel fontSizePanel;

	protected int sizePanelCounter = 0;

	/**
	 * Holds the three line-size selectors, for the grid, vertex and edge sections.
	 */
	protected SizePanel[] sizePanels;

	/**
	 * Stays null until show(GraphViewUIManager) assigns it, and every widget listener dereferences
	 * it through the frame.
	 */
	protected GraphViewUIManager uiManager;

	/**
	 * Constructor for GraphViewUIManagerFrame.
	 */
	public GraphViewUIManagerFrame() {
		// The title is a localized string looked up from the configuration key, with $language in
		// the key path.
		super(Configuration.getInstance().getString("language/$language/graph/gui/uimanager/preferences"));

		setIconImage(Browser.getInstance().getIconImage());

		colorChooser = new JColorChooser();

		// Builds all widgets before any manager is known, so they show placeholder values until
		// show() calls resetGUI.
		createGUI();
	}

	protected JComponent createBackgroundPanel() {
		JPanel centerPanel = new JPanel();
		centerPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/background")));
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

		centerPanel.add(createColorPanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/color"), GraphViewUIManager.backgroundColor));

		return centerPanel;
	}

	protected JComponent createButtonPanel() {
		JPanel panel = new JPanel();
		JButton button = new JButton(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/reset"));
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Defaults are restored in the manager first, then resetGUI copies them back into
				// the widgets; the reverse order would display the old values.
				uiManager.resetDefaults();
				resetGUI();
			}
		});
		panel.add(button);
		return panel;
	}

	/**
	 * @param label
	 * @param identifier
	 */
	protected JPanel createColorPanel(String label, String identifier) {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		panel.add(new JLabel(label));
		// Starts white as a placeholder; the real color only arrives when updateColor runs from
		// resetGUI.
		colorPanels[colorPanelCounter] = new ColorPanel(this, this, identifier, Color.white);
		panel.add(colorPanels[colorPanelCounter]);
		colorPanelCounter++;
		return panel;
	}

	protected JComponent createEdgePanel() {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		centerPanel.add(createColorPanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/linecolor"), GraphViewUIManager.edgeColor));

		centerPanel.add(createSizePanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/linesize"), GraphViewUIManager.edgeStroke));

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/edge")));

		panel.add(centerPanel, BorderLayout.CENTER);

		return panel;
	}

	protected JComponent createFontPanel() {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		centerPanel.add(createColorPanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/fontcolor"), GraphViewUIManager.fontColor));

		JPanel fontSize = new JPanel();
		fontSize.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		fontSize.add(new JLabel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/fontsize")));
		fontSizePanel = new FontSizePanel(this, this);
		fontSize.add(fontSizePanel);
		centerPanel.add(fontSize);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/font")));
		panel.add(centerPanel, BorderLayout.CENTER);

		return panel;
	}

	protected void createGUI() {
		// The array sizes must match the widgets the section builders create: the background,
		// grid, edge, highlight and font sections each add one color and the vertex section adds
		// two (7), and the grid, vertex and edge sections each add one size (3). One more color or
		// size call would overflow the array.
		colorPanels = new ColorPanel[7];
		sizePanels = new SizePanel[3];

		Container c = getContentPane();
		c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
		
		// The call order sets both the vertical layout and which array slot each color and size
		// widget lands in.
		c.add(createBackgroundPanel());
		c.add(createGridPanel());
		c.add(createVertexPanel());
		c.add(createEdgePanel());
		c.add(createHighlightPanel());
		c.add(createFontPanel());
		c.add(createButtonPanel());
	}

	protected JComponent createGridPanel() {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		centerPanel.add(createColorPanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/linecolor"), GraphViewUIManager.gridColor));

		centerPanel.add(createSizePanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/linesize"), GraphViewUIManager.gridStroke));

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/grid")));

		panel.add(centerPanel, BorderLayout.CENTER);

		return panel;
	}

	protected JComponent createHighlightPanel() {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/highlight")));

		centerPanel.add(createColorPanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/color"), GraphViewUIManager.selectedColor));

		centerPanel.add(Box.createHorizontalGlue());
		return centerPanel;
	}

	/**
	 * Builds a one-pixel-high gray line: two 1x1 rigid areas fix the height, the glue stretches it
	 * horizontally, and the outer 2-pixel empty border pads it.
	 */
	protected Component createSeparator() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(Color.gray);
		panel.setOpaque(true);
		panel.add(Box.createRigidArea(new Dimension(1, 1)));
		panel.add(Box.createHorizontalGlue());
		panel.add(Box.createRigidArea(new Dimension(1, 1)));

		JPanel returnPanel = new JPanel();
		returnPanel.setLayout(new BoxLayout(returnPanel, BoxLayout.Y_AXIS));
		returnPanel.add(panel);
		returnPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		return returnPanel;
	}

	/**
	 * @param label
	 * @param identifier
	 */
	protected JPanel createSizePanel(String label, String identifier) {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		panel.add(new JLabel(label));
		sizePanels[sizePanelCounter] = new SizePanel(this, this, identifier);
		panel.add(sizePanels[sizePanelCounter]);
		sizePanelCounter++;
		return panel;
	}

	protected JComponent createVertexPanel() {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		centerPanel.add(createColorPanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/fillcolor"),
				GraphViewUIManager.vertexBackgroundColor));
		centerPanel.add(createColorPanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/linecolor"),
				GraphViewUIManager.vertexOutlineColor));

		centerPanel.add(createSizePanel(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/linesize"), GraphViewUIManager.vertexStroke));

		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString(
				"language/$language/graph/gui/uimanager/vertex")));

		panel.add(centerPanel, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Needs uiManager set and every array slot filled; it only reads from the manager, so it does
	 * not write any value back.
	 */
	protected void resetGUI() {
		for (int i = 0; i < colorPanels.length; i++)
			colorPanels[i].updateColor();

		for (int i = 0; i < sizePanels.length; i++)
			sizePanels[i].updateSize();

		fontSizePanel.updateSize();
	}

	/**
	 * Shows the frame with the current settings of the given UI manager.
	 */
	public void show(GraphViewUIManager uiManager) {
		// The manager must be assigned before resetGUI, since the widgets read their values from
		// this field.
		this.uiManager = uiManager;
		resetGUI();
		pack();
		// This is the inherited no-argument show(), which makes the window visible after pack has
		// sized it to the widgets.
		show();
	}

	/**
	 * A small button whose background shows the color stored under colorIdentifier; clicking it
	 * opens a color dialog, and a confirmed choice is written straight to the manager.
	 */
	protected static class ColorPanel extends JButton {
		protected Color color;

		protected String colorIdentifier;

		protected JFrame dad;

		private final GraphViewUIManagerFrame frame;
		
		public ColorPanel(GraphViewUIManagerFrame frame, JFrame dad, String colorIdentifier, Color color) {
			super();
			this.frame = frame;

			this.dad = dad;
			this.colorIdentifier = colorIdentifier;
			this.color = color;
			setBackground(color);
			setSize(15, 15);
			setPreferredSize(new Dimension(25, 25));
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeColor();
				}
			});
		}

		protected void changeColor() {
			// showDialog returns null when the dialog is cancelled, and that case leaves the color
			// unchanged.
			Color newColor = JColorChooser.showDialog(dad, "Choose color", color);

			if (newColor != null)
				setColor(newColor);
		}

		public void setColor(Color color) {
			this.color = color;
			setBackground(color);
			frame.uiManager.setColor(colorIdentifier, color);
		}

		/**
		 * Refreshes the swatch from the manager without calling setColor, so nothing is written
		 * back.
		 */
		public void updateColor() {
			color = frame.uiManager.getColor(colorIdentifier);
			setBackground(color);
		}
	}

	/**
	 * A combo box of line sizes 1 to 4, where the selected index plus one is the line size stored
	 * under identifier.
	 */
	protected static class SizePanel extends JComboBox {
		protected JFrame dad;

		protected String identifier;

		protected boolean processEvents;

		private final GraphViewUIManagerFrame frame;
		
		public SizePanel(GraphViewUIManagerFrame frame, JFrame dad, String identifier) {
			super(new String[] { "1", "2", "3", "4" });
			this.frame = frame;
			processEvents = true;
			this.dad = dad;
			this.identifier = identifier;
			setFont(getFont().deriveFont(Font.PLAIN));
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeSize();
				}
			});
		}

		public void changeSize() {
			// The flag keeps an action event raised by updateSize's setSelectedIndex from writing
			// the same value straight back to the manager.
			if (processEvents) {
				processEvents = false;
				frame.uiManager.setLineSize(identifier, getSelectedIndex() + 1);
				processEvents = true;
			}
		}

		public void updateSize() {
			if (processEvents) {
				processEvents = false;
				int size = frame.uiManager.getLineSize(identifier);
				// The manager's value must be 1 to 4: for example, 3 selects index 2. A size of 0
				// gives index -1 and clears the selection, and a size of 5 or more makes JComboBox
				// throw IllegalArgumentException.
				setSelectedIndex(size - 1);
				processEvents = true;
			}
		}
	}

	/**
	 * A combo box of even font sizes from 6 to 18, mapped to and from the manager's font size.
	 */
	protected static class FontSizePanel extends JComboBox {
		protected JFrame dad;

		protected boolean processEvents;
		private final GraphViewUIManagerFrame frame;

		public FontSizePanel(GraphViewUIManagerFrame frame, JFrame dad) {
			super(new String[] { "6", "8", "10", "12", "14", "16", "18" });
			this.frame = frame;
			processEvents = true;
			this.dad = dad;
			setFont(getFont().deriveFont(Font.PLAIN));
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeSize();
				}
			});
		}

		public void changeSize() {
			if (processEvents) {
				processEvents = false;
				// Index i maps to (i + 3) * 2: index 0 gives 6, index 3 gives 12, and index 6
				// gives 18.
				frame.uiManager.setFontSize((getSelectedIndex() + 3) * 2);
				processEvents = true;
			}
		}

		public void updateSize() {
			if (processEvents) {
				processEvents = false;
				int size = frame.uiManager.getFont().getSize();
				// The inverse mapping uses integer division: size 12 gives index 3, and an odd
				// size of 13 also gives 3 ("12"). Sizes below 6 or above 19 fall outside 0 to 6;
				// -1 clears the selection and larger indices make JComboBox throw.
				setSelectedIndex((size / 2) - 3);
				processEvents = true;
			}
		}
	}
}
