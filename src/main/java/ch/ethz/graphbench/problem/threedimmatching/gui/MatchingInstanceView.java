/*
 * Shows a three-dimensional matching instance in Swing. From top to bottom it has a strip of
 * solution triples, one row per set listing that set's elements, a grid of every triple, and, in
 * edit mode only, combo boxes for adding and removing triples. The view registers itself as a
 * listener on the instance, and every change event triggers a repaint. The current selection lives
 * in the instance: hovering over the grid or picking combo values calls selectTriple or
 * resetSelectedTriple, and each painter reads that selection back to draw highlights.
 * TriplePanel's paint stores the layout metrics that its mouse listener later uses to turn a
 * pointer position into a triple index.
 */
package ch.ethz.graphbench.problem.threedimmatching.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.threedimmatching.MatchingInstance;
import ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * The view. Provides a standard GUI for the problem.
 * 
 */
public class MatchingInstanceView extends JPanel implements MatchingInstanceListener {

	/**
	 * Built once in createPanels but only placed in the layout while editMode is set; it still
	 * gets resetFields on change events when hidden.
	 */
	protected AddTriplePanel addTriplePanel;
	protected Cursor deleteCursor;
	/**
	 * In edit mode, clicking a triple removes it and the combo box panel is shown; otherwise,
	 * clicking toggles the triple's membership in the solution.
	 */
	protected boolean editMode;
	protected MatchingInstance instance;
	/**
	 * Highlight for a selected triple that can be used; the red variant marks one that
	 * isTripleCovered reports as covered, and any selection in edit mode.
	 */
	protected final Color navigation_color = new Color(0, 220, 0);
	protected final Color navigation_false_color = new Color(250, 0, 0);
	protected JPanel setPanel;
	protected JPanel solutionPanel;
	protected JPanel triplePanel;
	/**
	 * When set, the mouse handlers return early and the editing controls are disabled.
	 */
	protected boolean viewMode = false;
	/**
	 * Minimum and preferred width of the set, triple and solution panels.
	 */
	protected static final int WIDTH = 250;

	/**
	 * Creates the standard GUI.
	 * 
	 * @param matchingInstance The problem.
	 */
	public MatchingInstanceView(MatchingInstance matchingInstance) {
		editMode = false;
		viewMode = false;
		// The panels read instance while they are built, so it must be assigned before
		// createPanels, and createPanels must run before createGUI adds the panels.
		instance = matchingInstance;
		createPanels();
		createGUI();
		// Registered only once addTriplePanel exists, because most events call its resetFields;
		// selections made while the panels are built are therefore not reported to this view.
		instance.addMatchingInstanceListener(this);

		// Used by mouseMoved in edit mode over a triple. The hot spot is measured in the 32x32
		// canvas built by createCursor.
		deleteCursor = createCursor("removecursor.gif", new Point(7, 4));
	}

	/**
	 * Creates a specific cursor by loading
	 * the cursor image and describing the
	 * cursors hot spot.
	 */
	protected Cursor createCursor(String imageName, Point hotSpot) {
		// A transparent 32x32 canvas, with the icon drawn inset by (2,2); the hot spot passed in
		// refers to this canvas.
		BufferedImage renderedImage = new BufferedImage(32, 32, BufferedImage.TYPE_4BYTE_ABGR);
		renderedImage.getGraphics().drawImage(getIcon(imageName).getImage(), 2, 2, null);
		return Toolkit.getDefaultToolkit().createCustomCursor(
			renderedImage,
			hotSpot, 
			"");
	}

	/**
	 * Creates the GUI layout.
	 */
	protected void createGUI() {
		// Clearing first lets setEditMode call this again without adding duplicate children.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(solutionPanel);
		add(setPanel);
		add(triplePanel);
		if(editMode) add(addTriplePanel);
		setBackground(Color.white);
		// Needed so the layout is recomputed after the children change.
		revalidate();
	}

	/**
	 * Initializes all the different parts of the GUI.
	 */
	protected void createPanels() {
		setPanel = new JPanel();
		setPanel.setLayout(new BoxLayout(setPanel, BoxLayout.Y_AXIS));
		setPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString("language/$language/problem/threedimmatching/gui/sets")));
		setPanel.setBackground(Color.white);
		for(int i=0;i<MatchingInstance.DIMENSION_NAMES.length;i++) {
			// This local shadows the field, so the loop adds to this.setPanel; one row is added
			// per dimension name.
			SingleSetPanel setPanel = new SingleSetPanel(this, i);
			this.setPanel.add(setPanel);
		}

		triplePanel = new JPanel();
		triplePanel.setLayout(new BorderLayout());
		triplePanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString("language/$language/problem/threedimmatching/gui/triples")));
		triplePanel.add(new TriplePanel(this), BorderLayout.CENTER);
		triplePanel.setBackground(Color.white);

		solutionPanel = new JPanel();
		solutionPanel.setLayout(new BoxLayout(solutionPanel, BoxLayout.Y_AXIS));
		solutionPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString("language/$language/problem/threedimmatching/gui/solution")));
		solutionPanel.add(new SolutionPanel(this));
		solutionPanel.setBackground(Color.white);

		addTriplePanel = new AddTriplePanel(this);
	}

	/** Gets an Icon with given name from the icon directory. **/
	protected ImageIcon getIcon(String name) {
		return new ImageIcon(getClass().getClassLoader().getResource("resources/icons/"+name));
	}

	/** Resets all fields. **/
	public void problemInstanceChanged(ProblemInstanceEvent event) {
		// The set size may have changed, so the combo boxes are refilled if needed.
		addTriplePanel.resetFields();
		repaint();
	}

	public void setEditMode(boolean b) {
		editMode = b;
		createGUI();
	}

	/**
	 * Activates the view mode. In view mode
	 * all triples are not selectable.
	 */
	public void setViewMode(boolean b) {
		viewMode = b;
		// Enabling goes through AddTriplePanel.setEnabled, which also recomputes which button is
		// active.
		addTriplePanel.setEnabled(b ? false : true);
		if(b) setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		else setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Resets all the fields including the
	 * selection combo boxes.
	 */
	public void solutionTripleAdded(int[] triple) {
		addTriplePanel.resetFields();
		repaint();
	}

	public void solutionTripleRemoved(int[] triple) {
		addTriplePanel.resetFields();
		repaint();
	}

	public void tripleAdded(int[] triple) {
		addTriplePanel.resetFields();
		repaint();
	}

	public void tripleRemoved(int[] triple) {
		addTriplePanel.resetFields();
		repaint();
	}

	/**
	 * Selection events only repaint; they leave the combo boxes alone.
	 */
	public void tripleSelected(int[] triple) {
		repaint();
	}

	public void tripleSelectionReset(int[] triple) {
		repaint();
	}

	protected static class AddTriplePanel extends JPanel implements ActionListener {
		protected JButton addButton;
		private final MatchingInstanceView view;
		protected JComboBox<String>[] inputBoxes;
		protected JButton removeButton;
		/**
		 * Set size at the time the combo items were last filled; resetFields compares it with the
		 * instance to detect a change.
		 */
		protected int setSize;

		/**
		 * Creates the GUI for the user to add new triples.
		 */
		public AddTriplePanel(final MatchingInstanceView view) {
			this.view = view;
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString("language/$language/problem/threedimmatching/gui/edittriples")));
			setBackground(Color.white);
			setSize = view.instance.getSetSize();
			// Three boxes, one per coordinate of a triple, matching the three-element arrays built
			// from their indices.
			inputBoxes = new JComboBox[3]; 
			JPanel p = new JPanel();
			p.setBackground(Color.white);
			for(int i=0;i<MatchingInstance.DIMENSION_NAMES.length;i++) {
				// input boxes
				JLabel l;
				l = new JLabel(MatchingInstance.DIMENSION_NAMES[i]+":");
				l.setBackground(Color.white);
				p.add(l);
				inputBoxes[i] = new JComboBox<String>();
				// Items follow the order of ALPHABET row i, so a box's selected index is the
				// element index.
				for(int j=0;j<view.instance.getSetSize();j++) inputBoxes[i].addItem(MatchingInstance.ALPHABET[i][j]);
				p.add(inputBoxes[i]);
				inputBoxes[i].addActionListener(this);

				// Spacers go between boxes but not after the last; the spacer below separates the
				// boxes from the buttons.
				if(i<MatchingInstance.DIMENSION_NAMES.length-1)	p.add(Box.createRigidArea(new Dimension(3,3)));
			}
			p.add(Box.createRigidArea(new Dimension(3,3)));

			// add button
			addButton = new JButton("+");
			addButton.setToolTipText(Configuration.getInstance().getString("language/$language/gui/add"));
			addButton.setActionCommand("add");
			addButton.addActionListener(this);
			p.add(addButton);

			// remove button
			removeButton = new JButton("-");
			removeButton.setToolTipText(Configuration.getInstance().getString("language/$language/gui/remove"));
			removeButton.setActionCommand("remove");
			removeButton.addActionListener(this);
			p.add(removeButton);

			add(p);
			// Sets the initial button states and selection from each box's first item.
			resetFields();
		}

		/**
		 * Handles both the combo box changes and the two buttons. Every event first recomputes the
		 * button states from the chosen triple; button events then act. For example, if (a,b,c) is
		 * not yet a triple, "+" is enabled, and pressing it adds, selects and flips the buttons.
		 */
		public void actionPerformed(ActionEvent e) {

			int[] sel = new int[3];
			// An empty box yields -1, which the validity check then handles.
			for(int i=0;i<sel.length;i++) sel[i] = inputBoxes[i].getSelectedIndex();

			// check if selected triple is valid
			if(view.instance.isTripleValid(sel)) {
				addButton.setEnabled(false);
				removeButton.setEnabled(true);
				view.instance.selectTriple(sel);
			} else {
				view.instance.resetSelectedTriple();
				addButton.setEnabled(true);
				removeButton.setEnabled(false);
			}

			// Combo boxes fire with Swing's default "comboBoxChanged" command, so only the buttons
			// reach these branches.
			if(e.getActionCommand().equals("add")) {
				view.instance.addTriple(sel);
				view.instance.selectTriple(sel);
				addButton.setEnabled(false);
				removeButton.setEnabled(true);
			} else if(e.getActionCommand().equals("remove")) {
				// The triple is selected first and then removed.
				view.instance.selectTriple(sel);
				view.instance.removeTriple(sel);
				addButton.setEnabled(true);
				removeButton.setEnabled(false);
			}
		}

		/**
		 * Resets the fields with the right alphabet size.
		 */
		public void resetFields() {
			// Items are rebuilt only when the set size changed. The listener is detached meanwhile
			// because addItem on an empty box selects it and fires an action event.
			if(setSize != view.instance.getSetSize()) {
				// set size has been changed, update the input boxes and buttons
				setSize = view.instance.getSetSize();
				for(int i=0;i<MatchingInstance.DIMENSION_NAMES.length;i++) {
					inputBoxes[i].removeActionListener(this);
					inputBoxes[i].removeAllItems();
					for(int j=0;j<view.instance.getSetSize();j++) inputBoxes[i].addItem(MatchingInstance.ALPHABET[i][j]);
					inputBoxes[i].addActionListener(this);
					inputBoxes[i].revalidate();
				}
				revalidate();
			}
			// Same check as actionPerformed: a valid triple is selected in the instance so the
			// grid highlights it; otherwise the selection is cleared.
			int[] sel = new int[3];
			for(int i=0;i<sel.length;i++) sel[i] = inputBoxes[i].getSelectedIndex();
			if(view.instance.isTripleValid(sel)) {
				addButton.setEnabled(false);
				removeButton.setEnabled(true);
				view.instance.selectTriple(sel);
			} else {
				view.instance.resetSelectedTriple();
				addButton.setEnabled(true);
				removeButton.setEnabled(false);
			}
		}

		/**
		 * Enables or disables the buttons and input boxes.
		 */
		public void setEnabled(boolean enabled) {
			// Cascades to the buttons and boxes; on enabling, resetFields corrects the buttons,
			// since both were just enabled whatever the selection is.
			addButton.setEnabled(enabled);
			removeButton.setEnabled(enabled);
			for(int i=0;i<inputBoxes.length;i++) inputBoxes[i].setEnabled(enabled);
			if(enabled) resetFields();
		}
	}

	/**
	 * Displays the elements of a single set of the instance.
	 */
	protected static class SingleSetPanel extends JComponent {

		/**
		 * Index into DIMENSION_NAMES, ALPHABET and colors for the set shown by this row.
		 */
		protected int dimension;
		private final MatchingInstanceView view;

		public SingleSetPanel(MatchingInstanceView view, int dimension) {
			this.view = view;
			this.dimension = dimension;
			setMinimumSize(new Dimension(MatchingInstanceView.WIDTH, 20));
			setPreferredSize(new Dimension(MatchingInstanceView.WIDTH, 20));
		}

		/**
		 * Draws "Name: ( a , b , c )", advancing x by the measured width of each piece and drawing
		 * a highlight box behind elements as needed.
		 */
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;

			g2.setColor(Color.white);
			g2.fillRect(0, 0, getWidth(), getHeight());

			// An empty or negative-size set shows only the white background.
			if(view.instance.getSetSize()<=0) return;

			g2.setColor(Color.black);
			FontMetrics fm = g2.getFontMetrics();

			int offsetX = 10;
			int offsetY = 15;
			// Top of each highlight box is mouseOffsetY-12, so with 15 it spans y 3 to 18, around
			// the baseline at 15.
			int mouseOffsetY = 15;
			String s;
			Color c;

			s = MatchingInstance.DIMENSION_NAMES[dimension]+": (";
			g2.drawString(s, offsetX, offsetY);
			offsetX += fm.stringWidth(s);

			for(int i=0;i<view.instance.getSetSize();i++) {
				// Each element is padded with spaces, and its box uses the padded width minus one.
				s = " "+MatchingInstance.ALPHABET[dimension][i]+" ";
				int[] sel = view.instance.getSelectedTriple();

				// A covered element gets a fill in its own color at alpha 60 plus an outline. If
				// it belongs to the selected triple and that triple is not in the solution, it
				// gets the navigation color at alpha 120 instead: red if the triple is covered,
				// green if not.
				if(view.instance.isElementCovered(dimension, i)) {
					if(sel != null && sel[dimension] == i && !view.instance.isSolutionTriple(sel)) {
						if(view.instance.isTripleCovered(view.instance.getSelectedTriple())) c = new Color(view.navigation_false_color.getRed(), view.navigation_false_color.getGreen(), view.navigation_false_color.getBlue(), 120);
						else c = new Color(view.navigation_color.getRed(), view.navigation_color.getGreen(), view.navigation_color.getBlue(), 120);
					} else c = new Color(view.instance.colors[dimension][i].getRed(), view.instance.colors[dimension][i].getGreen(), view.instance.colors[dimension][i].getBlue(), 60);
					g2.setColor(c);
					g2.fillRect(offsetX, mouseOffsetY-12, fm.stringWidth(s)-1, 15);
					g2.setColor(view.instance.colors[dimension][i]);
					g2.drawRect(offsetX, mouseOffsetY-12, fm.stringWidth(s)-1, 15);
				} else if(sel != null && sel[dimension] == i) {
					if(view.instance.isTripleCovered(view.instance.getSelectedTriple())) c = new Color(view.navigation_false_color.getRed(), view.navigation_false_color.getGreen(), view.navigation_false_color.getBlue(), 120);
					else c = new Color(view.navigation_color.getRed(), view.navigation_color.getGreen(), view.navigation_color.getBlue(), 120);
					g2.setColor(c);
					g2.fillRect(offsetX, mouseOffsetY-12, fm.stringWidth(s)-1, 15);
				}

				g2.setColor(Color.black);
				g2.drawString(s, offsetX, offsetY);
				offsetX += fm.stringWidth(s);
				// A comma follows every element except the last, which is followed by the closing
				// parenthesis.
				if(i != view.instance.getSetSize()-1) {
					g2.drawString(",", offsetX, offsetY);
					offsetX += fm.stringWidth(",");
				} else g2.drawString(")", offsetX, offsetY);
			}
		}

	}

	/**
	 * Handles mouse events on the TriplePanel.
	 */
	protected static class TriplePanelMouseListener extends MouseInputAdapter {

		TriplePanel panel;
		private final MatchingInstanceView view;

		public TriplePanelMouseListener(MatchingInstanceView view, TriplePanel panel) {
			this.view = view;
			this.panel = panel;
		}

		/**
		 * Acts on the triple selected by hovering. In edit mode the triple is removed and
		 * mouseMoved re-evaluates the pointer, so whatever triple now sits there gets selected.
		 */
		public void mouseClicked(MouseEvent e) {
			if(view.viewMode) return;

			int[] sel = view.instance.getSelectedTriple();
			if(sel != null) {
				if(view.editMode) {
					view.instance.removeTriple(sel);
					mouseMoved(e);
				} else {
					if(view.instance.isSolutionTriple(sel)) view.instance.removeSolutionTriple(sel);
					else {
						// A triple is refused if any of its three elements is already covered, so
						// the triples in the solution never share an element.
						if(view.instance.isElementCovered(0, sel[0]) || view.instance.isElementCovered(1, sel[1]) || view.instance.isElementCovered(2, sel[2])) return;
						view.instance.addSolutionTriple(sel);
					}
				}
			}
		}

		public void mouseExited(MouseEvent e) {
			// Leaving the grid clears the hover selection and, in edit mode, the delete cursor.
			if(!view.viewMode) view.instance.resetSelectedTriple();
			if(view.editMode && !view.viewMode) view.setCursor(Cursor.getDefaultCursor());
		}

		public void mouseMoved(MouseEvent e) {
			if(view.viewMode) return;

			// Inverts TriplePanel's layout. With offsetX 10, tripleWidth 40 and spaceWitdh 4,
			// x=100 gives 90/44=2. With offsetY 15 and lineHeight 20, y=25 gives 25/20=1. Division
			// truncates toward zero, so x=5 still gives column 0.
			int xPos = (e.getX()-panel.offsetX)/(panel.tripleWidth+panel.spaceWitdh);
			int yPos = (e.getY()-panel.offsetY+15)/panel.lineHeight;
			// tripleCount is the number of columns. It is 0 before the first paint or when nothing
			// was drawn, so no hit is possible then.
			if(xPos>=0&&panel.tripleCount>xPos&&yPos>=0) {
				// Row-major index: column 2 in row 1 with 5 columns gives 7.
				int pos = xPos + yPos * panel.tripleCount;
				int[] triple = view.instance.getTriple(pos);
				// A null result means no triple there, so the selection is reset below.
				if(triple != null) {
					if(view.editMode) view.setCursor(view.deleteCursor);
					view.instance.selectTriple(triple);
					return;
				}
				view.setCursor(Cursor.getDefaultCursor());
			}
			view.instance.resetSelectedTriple();
		}

	}

	/**
	 * Displays all triples of the instance.
	 */
	protected static class TriplePanel extends JComponent {
		private final MatchingInstanceView view;

		/**
		 * Shared with the mouse listener. The offsets and lineHeight are fixed here, while
		 * tripleWidth, spaceWitdh and tripleCount are rewritten on every paint.
		 */
		public int offsetX;
		public int offsetY;
		public int lineHeight;
		public int tripleWidth;
		public int spaceWitdh;
		public int tripleCount;

		public TriplePanel(MatchingInstanceView view) {
			this.view = view;
			offsetX = 10;
			offsetY = 15;
			lineHeight = 20;
			setMinimumSize(new Dimension(MatchingInstanceView.WIDTH, 200));
			setPreferredSize(new Dimension(MatchingInstanceView.WIDTH, 200));
			TriplePanelMouseListener listener = new TriplePanelMouseListener(view, this);
			addMouseListener(listener);
			addMouseMotionListener(listener);
		}

		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(Color.white);
			g2.fillRect(0, 0, getWidth(), getHeight());
			if(view.instance.getSetSize()==0) return;
			g2.setColor(Color.black);
			FontMetrics fm = g2.getFontMetrics();

			int offsetX = this.offsetX;
			int offsetY = this.offsetY;
			int[] triple = new int[3];
			// Every cell uses the width of this sample, so the cells line up in columns the
			// listener can compute.
			String s = "(0,a,B)";
			Color c;
			tripleWidth = fm.stringWidth(s);
			spaceWitdh = fm.stringWidth(" ");
			// Counts only the cells on the first line, giving the column count.
			tripleCount = 0;

			for(int i=0;i<view.instance.getNumberTriples();i++) {
				triple = view.instance.getTriple(i);

				// Invalid triples are neither drawn nor given a cell.
				if(view.instance.isTripleValid(triple)) {
					s = "("+MatchingInstance.ALPHABET[0][triple[0]]+","+MatchingInstance.ALPHABET[1][triple[1]]+","+MatchingInstance.ALPHABET[2][triple[2]]+") ";

					// Wraps before drawing any cell that would pass the right edge.
					if(tripleWidth+spaceWitdh+offsetX>getWidth()) {
						offsetY += lineHeight;
						offsetX = this.offsetX;
					}
					if(offsetY == this.offsetY) tripleCount++;

					// Highlight order: a selection in edit mode is red. A solution triple takes
					// its first element's color, at alpha 120 when selected and 60 otherwise. A
					// triple touching a covered element gets gray text, with a red fill when
					// selected. Any other triple has black text and a green fill when selected.
					if(view.editMode && view.instance.isTripleSelected(triple)) {
						c = new Color(view.navigation_false_color.getRed(), view.navigation_false_color.getGreen(), view.navigation_false_color.getBlue(), 120);
						g2.setColor(c);
						g2.fillRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
						g2.setColor(Color.black);
					} else if(view.instance.isSolutionTriple(triple)) {
						if(view.instance.isTripleSelected(triple)) c = new Color(view.instance.colors[0][triple[0]].getRed(), view.instance.colors[0][triple[0]].getGreen(), view.instance.colors[0][triple[0]].getBlue(), 120);
						else c = new Color(view.instance.colors[0][triple[0]].getRed(), view.instance.colors[0][triple[0]].getGreen(), view.instance.colors[0][triple[0]].getBlue(), 60);
						g2.setColor(c);
						g2.fillRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
						g2.setColor(view.instance.colors[0][triple[0]]);
						g2.drawRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
						g2.setColor(Color.black);
					} else if(view.instance.isElementCovered(0, triple[0]) || view.instance.isElementCovered(1, triple[1]) || view.instance.isElementCovered(2, triple[2])){
						if(view.instance.isTripleSelected(triple)) {
							c = new Color(view.navigation_false_color.getRed(), view.navigation_false_color.getGreen(), view.navigation_false_color.getBlue(), 120);
							g2.setColor(c);
							g2.fillRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
						}
						g2.setColor(Color.lightGray);
					} else {
						if(view.instance.isTripleSelected(triple)) {
							c = new Color(view.navigation_color.getRed(), view.navigation_color.getGreen(), view.navigation_color.getBlue(), 120);
							g2.setColor(c);
							g2.fillRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
						}
						g2.setColor(Color.black);
					}
					g2.drawString(s, offsetX, offsetY);
					offsetX += tripleWidth+spaceWitdh;
				}
			}
		}

	}

	/**
	 * Lists the solution triples in fixed-width boxes, then adds empty gray boxes up to the set
	 * size.
	 */
	protected static class SolutionPanel extends JComponent {
		private final MatchingInstanceView view;

		public SolutionPanel(MatchingInstanceView view) {
			this.view = view;
			setMinimumSize(new Dimension(MatchingInstanceView.WIDTH, 25));
			setPreferredSize(new Dimension(MatchingInstanceView.WIDTH, 25));
			// The height stays at 25, so wrapped lines past the first may be clipped.
			setMaximumSize(new Dimension(800, 25));
		}

		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(Color.white);
			g2.fillRect(0, 0, getWidth(), getHeight());
			if(view.instance.getSetSize()==0) return;
			g2.setColor(Color.black);
			FontMetrics fm = g2.getFontMetrics();

			int offsetX = 10;
			int offsetY = 15;
			int solutionCount = 0;
			int[] triple = new int[3];
			String s = "(G,G,G)";
			Color c;

			int tripleWidth = fm.stringWidth(s);
			int spaceWitdh = fm.stringWidth(" ");

			// Checks all setSize³ combinations in index order (64 calls for setSize 4), so triples
			// are shown by element index, not by the order they were added.
			for(int i=0;i<view.instance.getSetSize();i++) {
				triple[0] = i;
				for(int j=0;j<view.instance.getSetSize();j++) {
					triple[1] = j;
					for(int k=0;k<view.instance.getSetSize();k++) {
						triple[2] = k;

						if(view.instance.isSolutionTriple(triple) == false) continue;
						solutionCount++;

						s = "("+MatchingInstance.ALPHABET[0][triple[0]]+","+MatchingInstance.ALPHABET[1][triple[1]]+","+MatchingInstance.ALPHABET[2][triple[2]]+") ";

						if(tripleWidth+spaceWitdh+offsetX>getWidth()) {
							offsetY += 20;
							offsetX = 10;
						}
						if(view.instance.isSolutionTriple(triple)) {
							c = new Color(view.instance.colors[0][triple[0]].getRed(), view.instance.colors[0][triple[0]].getGreen(), view.instance.colors[0][triple[0]].getBlue(), 60);
							g2.setColor(c);
							g2.fillRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
							g2.setColor(view.instance.colors[0][triple[0]]);
							g2.drawRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
							g2.setColor(Color.black);
							// Centres the text in its box; s includes a trailing space.
							g2.drawString(s, offsetX + (tripleWidth-fm.stringWidth(s))/2, offsetY);
							offsetX += tripleWidth+spaceWitdh;
						}
					}
				}
			}

// One gray box per missing triple up to the set size: setSize 5 with 2 solution triples draws 3
// boxes, and none are drawn once solutionCount reaches setSize.
for(int i=solutionCount;i<view.instance.getSetSize();i++) {
				if(tripleWidth+spaceWitdh+offsetX>getWidth()) {
					offsetY += 20;
					offsetX = 10;
				}
				c = new Color(200, 200, 200, 60);
				g2.setColor(c);
				g2.fillRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
				g2.setColor(Color.gray);
				g2.drawRect(offsetX-1, offsetY-12, tripleWidth+1, 15);
				offsetX += tripleWidth+spaceWitdh;
			}
		}

	}
}
