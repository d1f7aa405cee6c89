/*
 * Modal dialog that collects the variable count, the clause count and the literals per clause for
 * a new random formula, and writes them into the FormulaParameter passed to show. show fills the
 * fields from that parameter, or from defaults when its variable count is 0, and then displays the
 * dialog. The Create button or Enter calls update, which checks every field and hands the
 * parameter to satContent, or else shows an error message and leaves the dialog open. Cancel or
 * Escape only hides it. The constructor builds all components through setUpGui, so the fields
 * exist before show or setEditable use them.
 */
package ch.ethz.graphbench.problem.sat.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.problem.sat.FormulaParameter;
import ch.ethz.graphbench.problem.sat.SatContent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog to enter the parameters of the formula, when creating a new random
 * formula.
 */
public class FormulaParameterDialog extends JDialog {
	/**
	 * Identifiers accepted by setEditable; FORMULA_TYPE_PARAMETER has no case there and falls into
	 * default, so passing it changes nothing.
	 */
	public static final int CLAUSE_COUNT_PARAMETER = 2;
	public static final int FORMULA_TYPE_PARAMETER = 0;
	public static final int LITERAL_COUNT_PARAMETER = 3;
	public static final int VARIABLE_COUNT_PARAMETER = 1;
	protected ActionListener buttonListener;
	protected JButton cancelButton;
	protected JTextField clauseCountField;
	protected int defaultClauseCount = 10;
	protected int defaultVariableCount = 3;
	protected JDialog errorDialog;
	protected boolean firstTime = true;
	protected JRadioButton fixedButton;
	protected Frame dad;
	/**
	 * getIntValue returns this for unparseable text; being negative, it fails every "0 < value"
	 * range check in update.
	 */
	protected final int ERROR_VALUE = -1000;
	protected JComboBox numberLiteralCombo;
	protected JButton okButton;
	protected FormulaParameter parameter;
	protected JRadioButton randomButton;
	protected SatContent satContent;
	protected JTextField variableCountField;

	/**
	 * @param parent
	 *            parent frame.
	 */
	public FormulaParameterDialog(Frame parent, SatContent satContent) {
		// The final argument makes the dialog modal, so show blocks its caller until the dialog is
		// hidden again.
		super(parent, Configuration.getInstance().getString("language/$language/problem/sat/gui/parameterdialogtitle"),
				true);
		// literal count combo is only enabled when a fixed count is chosen
		buttonListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both radio buttons share this listener, so choosing either one re-evaluates
				// whether the fixed count combo can be used.
				numberLiteralCombo.setEnabled(fixedButton.isSelected());
			}
		};
		this.satContent = satContent;
		dad = parent;
		setUpGui();
		addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Enter runs the same validation as the Create button and Escape does the same as
				// Cancel.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					update();
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					cancel();
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});
	}

	protected void cancel() {
		// set invisible and hide
		setVisible(false);
		hide();
	}

	protected void createTableEntry(JComponent table, JTextField textField, String text) {
		// add text-label at first row
		JLabel textLabel = new JLabel(text);
		table.add(textLabel);
		// create horizontal box with textfield inside
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
		leftPanel.add(textField);
		leftPanel.add(Box.createRigidArea(new Dimension(40, 2)));
		table.add(leftPanel);
	}

	/**
	 * Any parse failure maps to ERROR_VALUE, e.g. "12" gives 12 while "abc" or "" gives -1000.
	 */
	protected int getIntValue(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return ERROR_VALUE;
		}
	}

	/**
	 * Sets a parameter of this dialog enabled or disabled. This method can be
	 * used, if this dialog should be used for another purpose than creating a
	 * random formula.
	 * 
	 * @param parameter
	 *            One of CLAUSE_COUNT_PARAMETER, FORMULA_TYPE_PARAMETER,
	 *            LITERAL_COUNT_PARAMETER or VARIABLE_COUNT_PARAMETER.
	 * @param enabled
	 *            Sets the parameter enabled (true) or disabled (false).
	 */
	public void setEditable(int parameter, boolean enabled) {
		// For example, setEditable(LITERAL_COUNT_PARAMETER, false) disables both radio buttons and
		// the combo, and show then keeps the combo disabled because it also checks
		// fixedButton.isEnabled().
		switch (parameter) {
		case VARIABLE_COUNT_PARAMETER:
			variableCountField.setEditable(enabled);
			break;
		case CLAUSE_COUNT_PARAMETER:
			clauseCountField.setEditable(enabled);
			break;
		case LITERAL_COUNT_PARAMETER:
			randomButton.setEnabled(enabled);
			fixedButton.setEnabled(enabled);
			numberLiteralCombo.setEnabled(enabled);
			break;
		default:
			break;
		}
	}

	protected void setUpGui() {
		variableCountField = new JTextField(4);
		clauseCountField = new JTextField(4);
		// set up component for variable and clause count
		JPanel westPanel = new JPanel();
		westPanel.setLayout(new GridBagLayout());
		// Labels in column 0 get weightx 1 and take the extra width, while the text fields in
		// column 1 are reset to weightx 0 before being added.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0);
		westPanel.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/sat/gui/numberof")
				+ " " + Configuration.getInstance().getString("language/$language/problem/sat/gui/variables") + ": "), c);
		c.gridx = 1;
		c.weightx = 0;
		westPanel.add(variableCountField, c);
		c.gridy = 1;
		c.gridx = 0;
		c.weightx = 1;
		westPanel.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/sat/gui/numberof")
				+ " " + Configuration.getInstance().getString("language/$language/problem/sat/gui/clauses") + ": "), c);
		c.gridy = 1;
		c.gridx = 1;
		c.weightx = 0;
		westPanel.add(clauseCountField, c);
		c.gridy = 2;
		c.gridx = 0;
		// The literals label on row 2 spans both columns, since its choices sit in the separate
		// button panel below.
		c.gridwidth = 2;
		c.weightx = 1;
		westPanel.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/sat/gui/literalsperclause")
				+ ": "), c);
		// create radiobuttons for choosing random or fixed
		// number of literals per clause
		numberLiteralCombo = new JComboBox(new String[] { "2", "3", "4", "5", "6" });
		// Starts disabled because no radio button is selected yet; show sets the real state each
		// time it opens.
		numberLiteralCombo.setEnabled(false);
		ButtonGroup buttonGroup = new ButtonGroup();
		randomButton = new JRadioButton("random");
		randomButton.addActionListener(buttonListener);
		fixedButton = new JRadioButton("fixed: ");
		fixedButton.addActionListener(buttonListener);
		buttonGroup.add(randomButton);
		buttonGroup.add(fixedButton);
		JPanel firstButtonPanel = new JPanel();
		firstButtonPanel.setLayout(new BoxLayout(firstButtonPanel, BoxLayout.X_AXIS));
		firstButtonPanel.add(Box.createHorizontalStrut(15));
		firstButtonPanel.add(randomButton);
		firstButtonPanel.add(Box.createHorizontalGlue());
		JPanel secondButtonPanel = new JPanel();
		secondButtonPanel.setLayout(new BoxLayout(secondButtonPanel, BoxLayout.X_AXIS));
		secondButtonPanel.add(Box.createHorizontalStrut(15));
		secondButtonPanel.add(fixedButton);
		secondButtonPanel.add(numberLiteralCombo);
		secondButtonPanel.add(Box.createHorizontalGlue());
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(firstButtonPanel);
		buttonPanel.add(secondButtonPanel);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(westPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		// set up ok and cancel buttons
		okButton = new JButton(Configuration.getInstance().getString("language/$language/graph/gui/create"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				update();
			}
		});
		cancelButton = new JButton(Configuration.getInstance().getString("language/$language/gui/cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		// add all panels to frame
		Container mainContainer = getContentPane();
		mainContainer.setLayout(new BorderLayout(0, 10));
		mainContainer.add(mainPanel, BorderLayout.CENTER);
		mainContainer.add(buttons, BorderLayout.SOUTH);
		setResizable(false);
	}

	/**
	 * Shows the dialog to edit the given formula parameter.
	 */
	public void show(FormulaParameter parameter) {
		this.parameter = parameter;
		// A variable count of 0 marks a parameter that has not been filled, so the defaults of 3
		// variables and 10 clauses are offered.
		if (parameter.variableCount == 0) {
			variableCountField.setText("" + defaultVariableCount);
			clauseCountField.setText("" + defaultClauseCount);
		} else {
			variableCountField.setText("" + parameter.variableCount);
			clauseCountField.setText("" + parameter.clauseCount);
		}
		if (parameter.maximalLiteralCount > 0) {
			// Converts a stored count back to a combo index, e.g. 4 literals selects index 2; a
			// count of 0 means random.
			numberLiteralCombo.setSelectedIndex(parameter.maximalLiteralCount - 2);
			fixedButton.setSelected(true);
		} else {
			randomButton.setSelected(true);
		}
		// Also checking isEnabled keeps the combo disabled when the literal parameter was locked
		// through setEditable.
		numberLiteralCombo.setEnabled(fixedButton.isSelected() && fixedButton.isEnabled());
		// position dialog relative to parent on first showing
		if (firstTime) {
			// Only the first showing is placed 60 and 120 pixels from the parent's corner; later
			// showings keep the dialog's last position.
			setLocation(dad.getX() + 60, dad.getY() + 120);
			firstTime = false;
		}
		// pack sizes the dialog to its content before the modal show blocks.
		pack();
		show();
	}

	/**
	 * Builds the arguments for the localized error message: the variable and clause maxima, then
	 * the literal limit.
	 */
	protected void showErrorDialog(int variableCount) {
		errorDialog = new JDialog(this, getTitle(), true);
		String[] strings = new String[5];
		strings[0] = "" + parameter.MAX_VARIABLE_COUNT;
		strings[1] = "" + parameter.MAX_CLAUSE_COUNT;
		// take maximum value that is reasonable
		if (variableCount > 0 && variableCount * 2 < parameter.MAX_LITERAL_COUNT) {
			strings[2] = "" + 2 * variableCount;
		} else {
			strings[2] = "" + parameter.MAX_LITERAL_COUNT;
		}
		strings[3] = "   ";
		strings[4] = "        ";
		JOptionPane.showMessageDialog(this, Configuration.getInstance().getFormatString("language/$language/problem/sat/gui/wrongparameters", strings), getTitle(),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Validates the entered values and applies them to the formula parameter.
	 */
	protected void update() {
		int value;
		boolean errorOccured = false;

		// Remains 0 when the variable field is invalid, so any fixed literal count then fails the
		// 2 * variableCount check, while random (0) still passes.
		int variableCount = 0;
		value = getIntValue(variableCountField.getText());
		if (0 < value && value <= parameter.MAX_VARIABLE_COUNT) {
			parameter.variableCount = value;
			variableCount = value;
		} else {
			errorOccured = true;
		}
		value = getIntValue(clauseCountField.getText());
		if (0 < value && value <= parameter.MAX_CLAUSE_COUNT) {
			parameter.clauseCount = value;
		} else {
			errorOccured = true;
		}
		// A random choice is stored as 0, which show reads back by selecting the random button.
		if (fixedButton.isSelected()) {
			value = numberLiteralCombo.getSelectedIndex() + 2;
		} else {
			value = 0;
		}
		// A clause cannot use more literals than twice the variable count; e.g. 2 variables with
		// fixed 5 fails because 5 > 4.
		if (0 <= value && value <= parameter.MAX_LITERAL_COUNT && value <= 2 * variableCount) {
			parameter.maximalLiteralCount = value;
		} else {
			errorOccured = true;
		}
		// Each field that passes is already written into parameter, even when another field
		// failed, so a rejected attempt can leave a partly updated parameter.
		if (!errorOccured) {
			// set formula parameter
			satContent.setFormulaParameter(parameter);
			hide();
		} else {
			// The variable field is parsed again here, so unparseable text arrives as -1000 and
			// the message shows MAX_LITERAL_COUNT as the literal limit.
			showErrorDialog(getIntValue(variableCountField.getText()));
		}
	}
}
