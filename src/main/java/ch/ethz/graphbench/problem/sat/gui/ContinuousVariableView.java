package ch.ethz.graphbench.problem.sat.gui;

import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.BooleanValue;
import ch.ethz.graphbench.problem.sat.BooleanValueListener;
import ch.ethz.graphbench.problem.sat.SelectableListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * Shows the current value of a boolean value. Can be rendered dependent on the
 * boolean value beeing editable or not. The value is represented using a slider
 * that is enabled, when the value is editable.
 */
public class ContinuousVariableView extends JComponent implements SelectableListener, BooleanValueListener {
	/** Boolean value that is shown through this component. */
	protected BooleanValue booleanValue;
	protected int centerX;
	protected int colorIndex = 0;
	protected static final Color[] falseColors;
	protected FormulaView formulaView;
	protected static final Color[] highlightedColors;
	/** True, when the boolean value is editable. */
	protected boolean isEditable = true;
	/** Panel holding the label of this component. */
	protected JPanel labelPanel;
	protected String name;
	/** Label containing the name of this variable. */
	protected JLabel nameText;
	protected int offsetBottom;
	protected int offsetTop;
	protected AbstractSelectableObject selectableObject;
	protected static final Color[] selectedColors = { new Color(255, 222, 76), new Color(255, 222, 76), };
	/** True, when 0/1 values should be drawn. */
	protected boolean showValues = false;
	/** Colors for the slider bar. */
	protected static final Color[] sliderBarColors;
	/** Colors of slider for values between 0 and 1. */
	protected static final Color[] sliderColors;
	/** Colors for the 0/1 labels and marks. */
	protected static final Color[] textColors;
	/** Colors of slider for value 1. */
	protected static final Color[] trueColors;
	static {
		highlightedColors = new Color[] { new Color(244, 244, 166), new Color(244, 244, 166) };
		sliderBarColors = new Color[] { new Color(175, 175, 175), new Color(175, 175, 175) };
		sliderColors = new Color[] { new Color(100, 100, 100), new Color(100, 100, 100) };
		falseColors = new Color[] { Color.red, new Color(255, 0, 0) };
		trueColors = new Color[] { Color.green, new Color(0, 255, 0) };
		textColors = new Color[] { new Color(102, 102, 153), new Color(102, 102, 153) };
	}

	/**
	 * @param name
	 *            Shown name of this variable.
	 * @param booleanValue
	 *            Boolean value to be displayed.
	 * @param isEditable
	 *            True, when the boolean value is editable.
	 */
	public ContinuousVariableView(BooleanValue booleanValue, String name, String tip, boolean isEditable,
			boolean showValues, FormulaView formulaView) {
		// The value must also be an AbstractSelectableObject, because the same object is used as
		// the selection source below; any other BooleanValue fails with a ClassCastException here.
		this.booleanValue = booleanValue;
		booleanValue.addBooleanValueListener(this);
		selectableObject = (AbstractSelectableObject) booleanValue;
		selectableObject.addStatusListener(this);
		this.isEditable = isEditable;
		this.showValues = showValues;
		this.name = name;
		setToolTipText(tip);
		MyMouseListener mouseListener = new MyMouseListener(this);
		addMouseMotionListener(mouseListener);
		addMouseListener(mouseListener);
		setMinimumSize(new Dimension(20, 60));
		setBackground(Color.red);
		this.formulaView = formulaView;
		// The index picks the first entry of every color array when the view is editable and the
		// second when it is not, so each color array needs two entries.
		if (isEditable) {
			colorIndex = 0;
		} else {
			colorIndex = 1;
		}
	}

	/**
	 * Invoked by boolean value when value changes. repaints itself.
	 */
	@Override
	public void booleanValueChanged(BooleanValue bv) {
		repaint();
	}

	/**
	 * Detaches this view from the value and its selectable object, which otherwise keep calling it
	 * and asking it to repaint.
	 */
	public void delete() {
		booleanValue.removeBooleanValueListener(this);
		selectableObject.removeStatusListener(this);
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int width = getWidth();
		// Drawing height is capped at 60 px. With height 60, offsetTop is 5 and offsetBottom is
		// 40, so the bar spans 35 px from value 0 at the bottom to value 1 at the top.
		int height = 60 < getHeight() ? 60 : getHeight();
		// centerX, offsetTop and offsetBottom are stored here because the mouse listener reuses
		// them. Before the first paint they are all 0, so mouse events find an empty bar.
		centerX = width / 2 - 5;
		
		// constant at top of component
		offsetTop = 5;
		// constant at bottom of component
		offsetBottom = height - 20;

		// Highlighting takes precedence over selection; only one background band is drawn.
		if (((AbstractSelectableObject) booleanValue).isHighlighted()) {
			g2.setColor(highlightedColors[colorIndex]);
			g2.fillRect(centerX - 15, 0, 30, height);
		} else if (((AbstractSelectableObject) booleanValue).isSelected()) {
			g2.setColor(selectedColors[colorIndex]);
			g2.fillRect(centerX - 15, 0, 30, height);
		}
		// draw stick
		g2.setColor(sliderBarColors[colorIndex]);
		g2.fill3DRect(centerX - 1, offsetTop, 3, offsetBottom - offsetTop, true);
		// draw middle mark of slider
		g2.drawLine(centerX + 4, offsetTop + (offsetBottom - offsetTop) / 2, centerX + 7, offsetTop + (offsetBottom
				- offsetTop) / 2);
		Font font = g2.getFont();

		font = font.deriveFont(Font.PLAIN, (float) 12);
		g2.setFont(font);
		FontMetrics metrics = g2.getFontMetrics();
		// draw 0 & 1 at bottom and top of slide bar
		g2.setColor(textColors[colorIndex]);
		font = font.deriveFont(Font.PLAIN, (float) 12);
		g2.setFont(font);
		metrics = g2.getFontMetrics();
		if (showValues) {
			g2.drawString("0", centerX + 6, offsetBottom + metrics.getHeight() / 2 - 3);
			g2.drawString("1", centerX + 6, offsetTop + metrics.getHeight() / 2 - 1);
		} else {
			g2.drawLine(centerX + 4, offsetBottom, centerX + 7, offsetBottom);
			g2.drawLine(centerX + 4, offsetTop, centerX + 7, offsetTop);
		}
		// paint translucent rectangle over component, when editable
		// is false
		if (!isEditable) {
			g2.setColor(new Color(255, 255, 255, 75));
			g2.fillRect(centerX - 15, 0, 30, height);
		}
		// draw name
		int textWidth = metrics.stringWidth(name);
		g2.setColor(Color.darkGray);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.drawString(name, centerX - textWidth / 2 + 5, height - 2);

		// Only exact 0 and 1 get the false and true colors; any value in between uses the neutral
		// slider color.
		if (booleanValue.getValue() == 0) {
			g2.setColor(falseColors[colorIndex]);
		} else if (booleanValue.getValue() == 1) {
			g2.setColor(trueColors[colorIndex]);
		} else {
			g2.setColor(sliderColors[colorIndex]);
		}
		// draw slider
		g2.fill3DRect(centerX - 5, (int) (offsetBottom + (offsetTop - offsetBottom) * booleanValue.getValue()) - 2, 11,
				6, true);
	}

	/**
	 * Sets this component to be editable or not.
	 * 
	 * @param isEditable
	 *            the isEditable to set
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
		if (isEditable) {
			colorIndex = 0;
		} else {
			colorIndex = 1;
		}
		repaint();
	}

	/**
	 * Sets, whether the 1/0 values should be drawn.
	 * 
	 * @param showValues
	 *            the showValues to set
	 */
	public void setShowValues(boolean showValues) {
		this.showValues = showValues;
		repaint();
	}

	/**
	 * The maximum size follows every explicit resize, so layouts cannot stretch the view beyond
	 * it.
	 */
	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);
		super.setMaximumSize(new Dimension(w, h));
	}

	/**
	 * Invoked by selectable object, when it changes it's status. repaints
	 * itself.
	 */
	@Override
	public void stateChanged(AbstractSelectableObject selected, int sign) {
		repaint();
	}

	/**
	 * Maps a y position on the bar back to a value, the inverse of the knob placement. With
	 * offsets 5 and 40, py 40 gives 0, py 5 gives 1 and py 22 gives about 0.51. Clicks outside the
	 * bar's vertical range are ignored rather than clamped.
	 */
	protected static class MyMouseListener extends MouseInputAdapter {
		private boolean dragging;
		private final ContinuousVariableView view;

		/**
		 * @param v
		 *            View.
		 */
		protected MyMouseListener(ContinuousVariableView v) {
			this.view = v;
			dragging = false;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			int py = (int) e.getPoint().getY();
			if (view.isEditable && py >= view.offsetTop && py <= view.offsetBottom) {
				float value = (float) (py - view.offsetBottom) / (float) (view.offsetTop - view.offsetBottom);
				view.booleanValue.setValue(value);
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			int py = (int) e.getPoint().getY();
			// isEditable is not checked here because dragging can only become true in mousePressed
			// while editable. Drag positions past either end are ignored, so the knob stays at the
			// last in-range value.
			if (dragging && py >= view.offsetTop && py <= view.offsetBottom) {
				float value = (float) (py - view.offsetBottom) / (float) (view.offsetTop - view.offsetBottom);
				view.booleanValue.setValue(value);
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Selection is left unchanged while dragging, so moving the pointer off the view
			// mid-drag does not deselect it. The selection change is bracketed by
			// reactToEvent(false) and reactToEvent(true) on the formula view.
			if (!dragging) {
				view.formulaView.reactToEvent(false);
				view.selectableObject.setSelected(true);
				view.formulaView.reactToEvent(true);
				view.formulaView.repaint();
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (!dragging) {
				view.formulaView.reactToEvent(false);
				view.selectableObject.setSelected(false);
				view.formulaView.reactToEvent(true);
				view.formulaView.repaint();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			int py = (int) e.getPoint().getY();
			int px = (int) e.getPoint().getX();
			// A drag starts only when the press lands within 3 px vertically and 6 px horizontally
			// of the knob center, which roughly matches the 11 by 6 knob rectangle.
			int centerY = (int) (view.offsetBottom + (view.offsetTop - view.offsetBottom) * view.booleanValue.getValue());
			if (view.isEditable && py <= centerY + 3 && py >= centerY - 3 && px >= view.centerX - 6
					&& px <= view.centerX + 6) {
				dragging = true;
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// A release on the bar also sets the value, even without a drag. A click reaches
			// mouseClicked too and sets the same value again.
			dragging = false;
			int py = (int) e.getPoint().getY();
			if (view.isEditable && py >= view.offsetTop && py <= view.offsetBottom) {
				float value = (float) (py - view.offsetBottom) / (float) (view.offsetTop - view.offsetBottom);
				view.booleanValue.setValue(value);
			}
		}
	}
}
