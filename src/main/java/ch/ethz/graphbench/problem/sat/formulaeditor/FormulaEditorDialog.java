/*
 * A dialog that lets the user build a propositional formula only through buttons: one button per
 * variable, buttons for operators and parentheses, backspace and add-variable, and a popup on each
 * variable for renaming or deleting it. The text shown is never edited directly; every action
 * changes tokenList, and updateText then renumbers token positions and rebuilds the text from the
 * tokens. A caret listener snaps the caret and any selection to whole tokens. show(Formula,
 * FormulaParameter) must run first, because it sets parameter and the variable names that adding,
 * deleting and checking rely on. OK parses the tokens with TokenAnalyzer, checks clause length
 * when required, and only then replaces the formula returned by getFormula and hides the dialog.
 */
package ch.ethz.graphbench.problem.sat.formulaeditor;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaParameter;
import ch.ethz.graphbench.problem.sat.Variable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This class implements a dialog for editing a propositional formula.
 *
 */
public class FormulaEditorDialog extends JDialog {

	/**
	 * Creates the formula editor dialog.
	 * 
	 * @param owner
	 *            the owner frame
	 * @param modal
	 *            whether the dialog is modal
	 * @param isConstrainted
	 *            whether the formula has to be in the constrained form
	 */
	public FormulaEditorDialog(Frame owner, boolean modal,
			boolean isConstrainted) {
		super(owner, Configuration.getInstance().getString(
				"language/$language/problem/sat/gui/edit"), modal);
		// variableNames and parameter stay null until show fills them, so the variable panel is
		// built there and not in createGUI.
		this.isConstrainted = isConstrainted;
		formula = new Formula();
		tokenList = new ArrayList();
		tokenAnalyzer = new TokenAnalyzer();
		createGUI();
	}

	/**
	 * This method adds a variable to the current list of variables.
	 */
	protected void addVariable() {
		String varName = "x";
		boolean found=true;
		
		// Searches for the lowest free name x1, x2, and so on; with n names at most n of
		// x1..x(n+1) can be taken, so the loop always ends on a free one. Example: names {x1, x3}
		// give found at i=1 and not found at i=2, so x2 is chosen.
		for (int i=1; i<=variableNames.length+1 && found; i++) {
			found=false;
			varName ="x" + i;
			for ( int j=0; j<variableNames.length && !found; j++) {
				found= variableNames[j].equals(varName);
			}
		}
		// Grows the array by one, keeping the existing order so the new button is appended last.
		String[] tmpNames = variableNames;
		variableNames = new String[tmpNames.length  +1];
		for(int i=0; i<tmpNames.length; i++) {
			variableNames[i] = tmpNames[i];
		}
		variableNames[tmpNames.length ] = varName;
		createVariableButtonPanel();
		getContentPane().validate();
		
		// Once the limit is reached, further adds are blocked until a delete or the next show
		// re-enables the button.
		if (variableNames.length >= parameter.MAX_VARIABLE_COUNT) {
			addVariableButton.setEnabled(false);
		}
	}

	/**
	 * This method checks the current formula. If it is valid, it is taken
	 * over and the dialog is hidden; otherwise an error message is shown.
	 */
	protected void checkAndSetFormula() {
		// Variables are built fresh from the current names, in button order, for the analyzer to
		// match tokens against.
		Variable[] variables = new Variable[variableNames.length];

		for (int i = 0; i < variables.length; i++) {
			variables[i] = new Variable(variableNames[i]);
		}
		try {
			// Throws TokenException when the token sequence is not a valid formula, or not the
			// constrained form if isConstrainted is set.
			tokenAnalyzer.analyze(tokenList, variables, isConstrainted);
			Formula newFormula = tokenAnalyzer.createFormula();
			
			// A FIXED_LITERAL_COUNT of zero means clauses of any length are accepted.
			if (parameter.FIXED_LITERAL_COUNT != 0) {
				// test whether every clause has length (parameter.FIXED_LITERAL_COUNT)
				for (int i=0; i< newFormula.getSize(); i++) {
					// Clauses are numbered from 1, hence i + 1; the first clause of the wrong size
					// stops the check and keeps the dialog open.
					if (newFormula.getClause(i + 1).getSize() != parameter.FIXED_LITERAL_COUNT){
						errorMessageField.setText(			
							Configuration.getInstance().getString(
								"language/$language/problem/threecnf/gui/invalidformula"));
						return;
					}
				}
			}
			
			// The stored formula is replaced only after every check passes, so a failed OK leaves
			// the previous result intact.
			formula = newFormula;
			setVisible(false);

		} catch (TokenException e) {
			if (e.errorToken != null) {
				// The caret is moved before the message is written, because MyCaretListener clears
				// the message field on every caret change.
				formulaTextArea.setCaretPosition(e.errorToken.position);
				formulaTextArea.grabFocus();				
			}
			if (isConstrainted) {
				errorMessageField.setText(			
					Configuration.getInstance().getString(
						"language/$language/problem/threecnf/gui/invalidformula"));
				
			} else {
				errorMessageField.setText(Configuration.getInstance().getString(
						"language/$language/problem/sat/gui/invalidformula"));	
			}
		}
	}

	/**
	 * This method creates the user interface of the dialog.
	 */
	protected void createGUI() {

		// create variable button panel
		variableButtonPanel = new JPanel();

		// create the formula text area
		formulaTextArea = new MyTextArea(this, "");
		// Only the font size changes, to 14 points; the family and style are kept.
		formulaTextArea.setFont(formulaTextArea.getFont().deriveFont(14f));
		formulaTextArea.addCaretListener(new MyCaretListener());
		formulaTextArea.setBorder(BorderFactory.createTitledBorder(Configuration
				.getInstance().getString(
						"language/$language/problem/sat/gui/formula")));
		
		// After each resize the preferred size drops to 1x1, so the area stops asking the layout
		// for its initial 200x200.
		formulaTextArea.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				formulaTextArea.setPreferredSize(new Dimension(1, 1));	
			};
			
		});
		
		JPanel textPanel = new JPanel();

		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.X_AXIS));
		textPanel.add(Box.createHorizontalStrut(10));
		textPanel.add(formulaTextArea);
		textPanel.add(Box.createHorizontalStrut(10));
	
				
		// create the error message field
		errorMessageField = new JTextField(" ");
		// The maximum size stops the vertical BoxLayout from stretching the message field.
		errorMessageField.setMaximumSize(new Dimension(550, 50));
		errorMessageField.setFont(errorMessageField.getFont().deriveFont(
				Font.BOLD));
		errorMessageField.setEditable(false);
		errorMessageField.setBorder(BorderFactory.createTitledBorder(Configuration
				.getInstance().getString(
						"language/$language/problem/sat/gui/messages")));
		errorMessageField.setForeground(Color.red);

		JPanel errorMessagePanel = new JPanel();

		errorMessagePanel.setLayout(new BoxLayout(errorMessagePanel,
				BoxLayout.X_AXIS));
		errorMessagePanel.add(Box.createHorizontalStrut(10));
		errorMessagePanel.add(errorMessageField);
		errorMessagePanel.add(Box.createHorizontalStrut(10));

		// create ok and cancel button
		JButton okButton = new JButton(Configuration.getInstance().getString(
				"language/$language/gui/ok"));

		// OK does not close the dialog by itself; checkAndSetFormula hides it only when the
		// formula is accepted.
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// check the formula
				checkAndSetFormula();
			}
		});

		JButton cancelButton = new JButton(Configuration.getInstance()
				.getString("language/$language/gui/cancel"));

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Cancel only hides the dialog, so getFormula still returns the last accepted
				// formula.
				setVisible(false);
			}
		});

		// create the button panel
		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());

		// assemble all -----------------
		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		// Rigid areas keep fixed gaps between the stacked rows of the vertical layout.
		getContentPane().add(Box.createRigidArea(new Dimension(5, 5)));
		getContentPane().add(variableButtonPanel);
		getContentPane().add(Box.createRigidArea(new Dimension(5, 5)));
		getContentPane().add(getOperatorButtonPanel());
		getContentPane().add(Box.createRigidArea(new Dimension(5, 5)));
		getContentPane().add(textPanel);
		getContentPane().add(Box.createRigidArea(new Dimension(5, 5)));
		getContentPane().add(errorMessagePanel);
		getContentPane().add(Box.createRigidArea(new Dimension(10, 10)));
		getContentPane().add(buttonPanel);
		getContentPane().add(Box.createRigidArea(new Dimension(5, 5)));

		// pack runs while the variable panel is still empty; show later fills it and calls
		// validate.
		pack();
		createPopupMenu();
	}

	/**
	 * This method creates an operator button.
	 *  
	 * @param iconName
	 *            the name of the gif file containing the icon image. If there
	 *            is no such file, this name will be used as the text.
	 * @param buttonString
	 *            the string that is inserted when the button is pressed
	 * @param embedded
	 *            embed the returned object in a subpanel?
	 * @param listener
	 *            the action listener
	 * 
	 * @return the button
	 */
	protected JComponent createKeyButton(String iconName, String buttonString,
			boolean embedded, ActionListener listener) {
		JButton button;

		// When no icon is found under that name, the name itself becomes the button text; variable
		// buttons rely on this to show their names.
		if (DefaultGuiFactory.getIcon(iconName) != null) {
			button = new JButton(DefaultGuiFactory.getIcon(iconName));
		} else {
			button = new JButton((iconName));
		}

		// With no listener given, the button inserts buttonString as a single token.
		if (listener != null) {
			button.addActionListener(listener);
		} else {
			button.addActionListener(new CharacterButtonListener((buttonString)));
		}

		button.setAlignmentX(0.5f);
		button.setBorderPainted(false);

		// In the embedded case the button is the panel's first child, which getOperatorButtonPanel
		// relies on to retrieve the add-variable button.
		if (!embedded) {
			return button;
		} else {
			JPanel main = new JPanel();

			main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
			main.setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createEmptyBorder(2, 3, 2, 3), BorderFactory
					.createCompoundBorder(BorderFactory
							.createLineBorder(Color.gray), BorderFactory
							.createEmptyBorder(2, 3, 2, 3))));
			main.add(button);

			return main;
		}
	}

	/**
	 * This method creates the popup menu for editing the variables.
	 */
	protected void createPopupMenu() {
		JPanel nameLabelRow = new JPanel();

		nameLabelRow.setOpaque(false);
		nameLabelRow.setLayout(new BoxLayout(nameLabelRow, BoxLayout.X_AXIS));

		JLabel variableLabel = new JLabel(" "
				+ Configuration.getInstance().getString(
						"language/$language/problem/sat/gui/variablename")
				+ ":");

		nameLabelRow.add(variableLabel);
		nameLabelRow.add(Box.createHorizontalGlue());

		// The field is seven columns wide, but VariableNameInputListener cuts its content to five
		// characters.
		variableNameField = new JTextField(7);
		variableNameField.addKeyListener(new VariableNameInputListener(this));

		JButton ok = new JButton("Ok");

		ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// execute action
				renameCurrentVariable();
			}
		});

		JPanel renameRow = new JPanel();

		renameRow.setOpaque(false);
		renameRow.add(variableNameField);
		renameRow.add(ok);

		JButton deleteButton = new JButton(Configuration.getInstance()
				.getString("language/$language/problem/sat/gui/deletevariable"));

		deleteButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// delete current variable
				deleteCurrentVariable();
			}
		});

		JPanel deleteRow = new JPanel();

		deleteRow.setOpaque(false);
		deleteRow.setLayout(new BoxLayout(deleteRow, BoxLayout.X_AXIS));
		deleteRow.add(Box.createRigidArea(new Dimension(4, 4)));
		deleteRow.add(deleteButton);
		deleteRow.add(Box.createRigidArea(new Dimension(4, 4)));

		// The popup is built once and reused; showEditMenu positions it next to whichever variable
		// button was chosen.
		editMenu = new JPopupMenu();
		editMenu.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));
		editMenu.add(Box.createRigidArea(new Dimension(4, 4)));
		editMenu.add(nameLabelRow);
		editMenu.add(renameRow);
		editMenu.add(Box.createRigidArea(new Dimension(4, 4)));
		editMenu.add(new JSeparator());
		editMenu.add(Box.createRigidArea(new Dimension(4, 4)));
		editMenu.add(deleteRow);
		editMenu.add(Box.createRigidArea(new Dimension(4, 4)));
	}

	/**
	 * This method creates the variable button panel with buttons containing all
	 * variables.
	 */
	protected void createVariableButtonPanel() {
		// Clears the old buttons so repeated calls rebuild the panel from variableNames instead of
		// adding duplicates.
		variableButtonPanel.removeAll();
		variableButtonPanel.setLayout(new BoxLayout(variableButtonPanel,
				BoxLayout.Y_AXIS));

		// create the main components
		JPanel buttonRow = new JPanel();

		buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));

		// Starts a new row after every seventh button. Example: 10 names give a full row of 7 and,
		// after the loop, a row of 3.
		for (int i = 1; i <= variableNames.length; i++) {
			buttonRow.add(createVariableComponent(variableNames[i - 1]));

			if (i % 7 == 0) {
				variableButtonPanel.add(buttonRow);
				buttonRow = new JPanel();
				buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
			}
		}
		variableButtonPanel.add(buttonRow);
	}

	/**
	 * This method creates a component made up of a variables button and a button
	 * that opens its edit menu.
	 * 
	 * @param name
	 *            the variable name
	 * 
	 * @return the component
	 */
	protected JComponent createVariableComponent(String name) {
		// embedded is false so the cast to JButton holds; the inserted token carries a trailing
		// space, the form delete and rename search for.
		JButton button = (JButton) createKeyButton(name, name + " ", false,
				null);
		JButton menuOpener = new JButton(DefaultGuiFactory.getIcon("menuopener.gif"));

		menuOpener.setBorderPainted(false);
		menuOpener.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// The opener remembers its own variable button so the popup knows which variable to rename
		// or delete.
		menuOpener.addActionListener(new MenuOpenListener(name, button));

		JPanel main = new JPanel();

		main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
		main.add(button);
		main.add(Box.createRigidArea(new Dimension(2, 2)));
		main.add(menuOpener);
		main.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(2, 3, 2, 3), BorderFactory
				.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
						BorderFactory.createEmptyBorder(2, 3, 2, 3))));

		return main;
	}

	/**
	 * This method deletes the current variable.
	 */
	protected void deleteCurrentVariable() {
		// The variable is identified by the text of the button whose menu was opened.
		String variableName = currentButton.getText();
		String[] tmpNames = variableNames;
		variableNames = new String[tmpNames.length - 1];

		boolean gotOne = false;

		for (int i = 0; i < tmpNames.length; i++) {
			if (!tmpNames[i].equals(variableName)) {
				// Entries after the removed name shift one slot left. Example: {x1, x2, x3}
				// without x2 gives {x1, x3}.
				variableNames[i - (gotOne ? 1 : 0)] = tmpNames[i];
			} else {
				gotOne = true;
			}
		}
		variableName += " ";

		// Removes every token equal to the name plus a space; i is stepped back so the element
		// that slides into slot i is checked too.
		for (int i = 0; i < tokenList.size(); i++) {
			Token token = (Token) tokenList.get(i);

			if (token.tokenString.equals(variableName)) {
				tokenList.remove(i);
				i--;
			}
		}
		createVariableButtonPanel();
		variableButtonPanel.repaint();
		getContentPane().validate();
		updateText();
		editMenu.setVisible(false);

		// Deleting frees a slot, so adding is allowed again below the limit.
		if (variableNames.length < parameter.MAX_VARIABLE_COUNT) {
			addVariableButton.setEnabled(true);
		}
	}

	/**
	 * This method deletes a selected piece of text. If no text is selected, the
	 * token just before the caret is deleted.
	 */
	protected void deleteText() {
		int start = 0;
		int end = 0;
		int min = 0;
		Token token;

		// With a selection, every token overlapping it is removed, even if only partly covered.
		if (formulaTextArea.getSelectionEnd() != formulaTextArea
				.getSelectionStart()) {
			start = formulaTextArea.getSelectionStart();
			end = formulaTextArea.getSelectionEnd();
			min = start;

			for (int i = 0; i < tokenList.size(); i++) {
				token = (Token) tokenList.get(i);

				// Overlap test against the range from start to end. Example: tokens "( " at 0 and
				// "x1 " at 2 with selection 3..4: "x1 " ends at 5 > 3 and starts at 2 < 4, so it
				// is removed and min becomes 2.
				if ((token.position + token.length() > start)
						&& (token.position < end)) {
					if (token.position < min) {
						min = token.position;
					}
					tokenList.remove(i);
					i--;
				}
			}
		} else {
			// With no selection, only the token ending exactly at the caret is removed; at
			// position 0 nothing is removed.
			if (formulaTextArea.getCaretPosition() > 0) {
				start = formulaTextArea.getCaretPosition();

				for (int i = 0; i < tokenList.size(); i++) {
					token = (Token) tokenList.get(i);

					if (token.position + token.length() == start) {
						min = token.position;
						tokenList.remove(i);
						// Jumping i to the list size ends the loop after the first match.
						i = tokenList.size();
					}
				}
			}
		}
		// The caret goes to where the first removed token began, or to 0 when nothing matched;
		// updateText applies it.
		caretPosition = min;
		updateText();
	}

	/**
	 * Returns the formula last accepted by OK, or the one loaded by show if none was accepted
	 * since.
	 */
	public Formula getFormula() {
		return formula;
	}

	/**
	 * This method creates the operator button panel.
	 * 
	 * @return the panel
	 */
	protected JPanel getOperatorButtonPanel() {
		JPanel operatorButtonPanel = new JPanel();

		// Or and and buttons insert their symbol followed by a space.
		operatorButtonPanel.add(createKeyButton("or_bold.gif", "V ", true, 
				null));
		operatorButtonPanel.add(createKeyButton("and_bold.gif", "^ ",
				true, null));

		for (int i = 0; i < operatorStrings.length; i++) {
			// The negation sign, first in operatorStrings, is inserted without a trailing space so
			// it attaches to the following variable, as show also writes it.
			if (i == 0)
				operatorButtonPanel.add(createKeyButton(operatorStrings[i],
						operatorStrings[i], true, null));
			else
				operatorButtonPanel.add(createKeyButton(operatorStrings[i],
						operatorStrings[i] + " ", true, null));
		}
		operatorButtonPanel.add(Box.createRigidArea(new Dimension(10, 5)));

		ActionListener listener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				deleteText();
			}
		};

		// Backspace uses deleteText instead of inserting a string.
		operatorButtonPanel.add(createKeyButton("backspace.gif", "", true,
				listener));
		operatorButtonPanel.add(new JSeparator());
		listener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addVariable();
			}
		};

		JComponent addVariableComponent = createKeyButton(
				Configuration.getInstance().getString(
						"language/$language/problem/sat/gui/addvariable"), "",
				true, listener);

		// The add-variable button is kept so its enabled state can follow the variable limit.
		addVariableButton = (JButton) addVariableComponent.getComponent(0);
		operatorButtonPanel.add(addVariableComponent);
		operatorButtonPanel.add(Box.createHorizontalGlue());

		return operatorButtonPanel;
	}

	/**
	 * This method inserts a string at the current caret position or at the
	 * current selection.
	 * 
	 * @param insertText
	 *            the string to be inserted
	 */
	protected void insertText(String insertText) {
		// Read before any deletion; if a selection exists, deleteText replaces it with the start
		// of the removed tokens.
		caretPosition = formulaTextArea.getCaretPosition();

		if (formulaTextArea.getSelectionEnd() != formulaTextArea
				.getSelectionStart()) {

			// remove the selected text
			deleteText();
		}
		// The new text becomes one token, so it is later selected and deleted as a whole.
		Token token = new Token((insertText), caretPosition);

		// The caret is placed just after the inserted token for the following updateText.
		caretPosition += insertText.length();

		// insert the token
		insertToken(token);
	}

	/**
	 * This method inserts a token into the current token list
	 * 
	 * @param newToken
	 *            the new token
	 */
	protected void insertToken(Token newToken) {
		for (int i = 0; i < tokenList.size(); i++) {
			Token token = (Token) tokenList.get(i);

			// The new token goes before the first token that ends after its position. Example: "(
			// " at 0..2 and "x1 " at 2..5 with a new token at 2 places it at index 1, before "x1
			// ".
			if (newToken.position < (token.position + token.length())) {
				tokenList.add(i, newToken);
				updateText();

				return;
			}
		}
		// Reached when the position lies at or beyond the end of the text, so the token is
		// appended.
		tokenList.add(newToken);
		updateText();
	}

	/**
	 * This method renames the current variable.
	 */
	protected void renameCurrentVariable() {
		// The new name comes from the popup field; the old one is the text of the button that
		// opened the popup.
		String oldName = currentButton.getText();
		String newName = variableNameField.getText();

		// Any name already in use is rejected, including the unchanged old name.
		for (int i = 0; i < variableNames.length; i++) {
			if (newName.equals(variableNames[i])) {
				showMessage(Configuration.getInstance().getString(
						"language/$language/problem/sat/gui/variableexists"));

				return;
			}
		}

		for (int i = 0; i < variableNames.length; i++) {
			if (oldName.equals(variableNames[i])) {
				variableNames[i] = newName;
			}
		}

		// correct the text
		for (int i = 0; i < tokenList.size(); i++) {
			Token token = (Token) tokenList.get(i);
			// Replaces the old name with the new one inside each token, both with trailing spaces,
			// so tokens of other variables are left alone.
			token.searchAndReplace((oldName + " "), (newName + " "));
		}
		currentButton.setText(newName);
		// rebuild the buttons so that they insert the new name
		createVariableButtonPanel();
		// The panel is rebuilt so the new buttons insert the new name; currentButton then refers
		// to a button no longer shown.
		variableButtonPanel.repaint();
		getContentPane().validate();
		updateText();
		editMenu.setVisible(false);
	}

	/**
	 * This method shows the dialog to edit the given formula
	 * 
	 * @param f
	 *            the formula to be edited
	 * @param parameter
	 *            the formula parameters
	 */
	public void show(Formula f, FormulaParameter parameter) {
		// Must be stored before addVariable, deleteCurrentVariable or checkAndSetFormula read the
		// limits from it.
		this.parameter = parameter;
		formula.setFormula(f);
		// reset the variables
		Variable[] vars = formula.getVariables();

		// Names are taken from the formula's variables in their order, which becomes the button
		// order.
		variableNames = new String[vars.length];

		for (int index = 0; index < variableNames.length; index++) {
			if (index < vars.length) {
				variableNames[index] = vars[index].getName();
			} else {
				variableNames[index] = "x" + (index + 1);
			}
		}
		createVariableButtonPanel();
		// create the token list
		tokenList = new ArrayList();

		for (int i = 0; i < formula.getSize(); i++) {
			Clause clause = formula.getClause(i + 1);

			tokenList.add(new Token("( ", 0));

			for (int j = 0; j < clause.getSize(); j++) {
				if (clause.getSign(j) < 0) {
					// A negative sign marks a negated literal, written as the negation token
					// before the name.
					tokenList.add(new Token("\u00ac", 0));
				}
				tokenList.add(new Token(clause.getVariable(j).getName() + " ",
						0));

				// Operators go only between literals and, below, only between clauses, never after
				// the last one.
				if (j < (clause.getSize() - 1)) {
					tokenList.add(new Token(clause.getOperatorString() + " ", 0));
				}
			}
			tokenList.add(new Token(") ", 0));

			if (i < (formula.getSize() - 1)) {
				tokenList.add(new Token(formula.getOperatorString() + " ", 0));
			}
		}
		updateText();
		
		// The dialog is centred on the application bounds. Example: x 0, width 1000 and dialog
		// width 400 give x 300.
		Rectangle r = Browser.getInstance().getApplicationBounds();
		// check if we can add variables
		if (variableNames.length < parameter.MAX_VARIABLE_COUNT) {
			addVariableButton.setEnabled(true);
		} else {
			addVariableButton.setEnabled(false);
		}
		
		setLocation(	r.x + (r.width - getWidth()) / 2,
			r.y + (r.height - getHeight()) / 2);
			
		validate();
		// For a modal dialog this call returns only after the dialog is hidden by OK or Cancel.
		show();
		// The message field is cleared here; for a modal dialog this runs after closing, ready for
		// the next opening.
		errorMessageField.setText("");
		formulaTextArea.grabFocus();
	}

	/**
	 * This method shows the edit menu.
	 */
	protected void showEditMenu() {
		// The field starts with the current name fully selected, so typing replaces it.
		variableNameField.setText(currentButton.getText());
		variableNameField.selectAll();
		// Opens the popup just to the right of the chosen button, level with its top.
		editMenu.show(currentButton, currentButton.getBounds().width, 0);
		variableNameField.grabFocus();
	}

	/**
	 * This method shows an error message.
	 * 
	 * @param message
	 *            the message
	 */
	protected void showMessage(String message) {
		errorMessageField.setText(message);
	}

	/**
	 * This method updates the formula text.
	 */
	protected void updateText() {
		// Positions are recomputed as running sums of token lengths. Example: "( ", "x1 ", ") "
		// get 0, 2 and 5, giving text of length 7.
		int pos = 0;
		String text = "";

		for (int i = 0; i < tokenList.size(); i++) {
			Token token = (Token) tokenList.get(i);

			token.position = pos;
			pos += token.length();
			text += token.tokenString;
		}

		// -1 or a position past the text moves the caret to the end.
		if ((caretPosition == -1) || (caretPosition > text.length())) {
			caretPosition = pos;
		}
		// Setting the text and caret fires MyCaretListener, which snaps the caret to the start of
		// the token containing it.
		formulaTextArea.setText(text);
		formulaTextArea.setCaretPosition(caretPosition);
		formulaTextArea.grabFocus();
	}

	// instance data --------------------------------------------------------
	protected String[] variableNames;
	/**
	 * Selects the constrained form in the analyzer and picks which error message is shown.
	 */
	protected boolean isConstrainted;
	protected JButton addVariableButton;
	/**
	 * Set by MenuOpenListener; rename and delete act on the variable this button shows.
	 */
	protected JButton currentButton;
	protected JPopupMenu editMenu;
	/**
	 * Ordered tokens whose strings, joined, make up the text; positions are only valid after
	 * updateText.
	 */
	protected ArrayList tokenList;
	/**
	 * -1 means no position chosen yet, which updateText turns into the end of the text.
	 */
	protected int caretPosition = -1;
	/**
	 * Null until show is called.
	 */
	protected FormulaParameter parameter;

	protected Formula formula;
	/**
	 * Index 0 must stay the negation sign, since getOperatorButtonPanel inserts it without a
	 * trailing space.
	 */
	protected final String[] operatorStrings = { "\u00ac", "(", ")" };
	protected TokenAnalyzer tokenAnalyzer;
	protected JPanel variableButtonPanel;
	protected JTextField errorMessageField;
	protected JTextField variableNameField;
	protected MyTextArea formulaTextArea;

	
	/**
	 * Static class, so it reaches the dialog's fields through the reference given at construction.
	 */
	protected static class VariableNameInputListener extends KeyAdapter {
		
		private final FormulaEditorDialog dialog;

		protected VariableNameInputListener(FormulaEditorDialog dialog) {
			super();
			this.dialog = dialog;
		}

		public void keyReleased(KeyEvent e) {
			dialog.errorMessageField.setText("");

			// Enter confirms the rename; any other key cuts the name to five characters. Example:
			// "abcdef" becomes "abcde".
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				dialog.renameCurrentVariable();
			} else if (dialog.variableNameField.getText().length() > 5) {
				dialog.variableNameField.setText(
						dialog.variableNameField.getText().substring(0, 5));
			}
		}
	}

	
	/**
	 * Wraps lines at word boundaries and keeps a 200x200 minimum size.
	 */
	protected static class MyTextArea extends JTextArea {
		
		private final FormulaEditorDialog dialog;
		
		public MyTextArea(FormulaEditorDialog dialog, String text) {
			super(text);
			this.dialog = dialog;
			setLineWrap(true);
			setAutoscrolls(true);
			setWrapStyleWord(true);
			setText("");
			setMinimumSize(new Dimension(200, 200));
			setPreferredSize(new Dimension(200, 200));
		}

		/**
		 * Mouse clicks and drags still move the caret and selection, and MyCaretListener snaps
		 * them to whole tokens.
		 */
		public void processKeyEvent(KeyEvent e) {
			// keyboard input is ignored; the formula is edited via the buttons
		}
	}
	
	/**
	 * Inserts a fixed string for the button it is attached to and clears any old message first.
	 */
	protected class CharacterButtonListener implements ActionListener {
		
		protected String characterString;
		
		public CharacterButtonListener(String characterString) {
			this.characterString = characterString;
		}

		public void actionPerformed(ActionEvent event) {
			errorMessageField.setText("");
			insertText(characterString);
		}
	}

	protected class MyCaretListener implements CaretListener {
		
		/**
		 * Guards against re-entry, because the setCaretPosition and select calls below fire caret
		 * events of their own.
		 */
		protected boolean processEvents = true;

		public void caretUpdate(CaretEvent e) {
			errorMessageField.setText("");

			// Every caret change clears the message, but only the outermost event adjusts the
			// caret.
			if (processEvents) {
				processEvents = false;

				int start = e.getMark();
				int end = e.getDot();

				for (int i = 0; i < tokenList.size(); i++) {
					int pos = ((Token) tokenList.get(i)).position;
					int length = ((Token) tokenList.get(i)).length();

					// Expands the mark to the start of the token containing it and the dot to the
					// end of the token containing it; positions outside any token keep their raw
					// values.
					if ((pos <= e.getMark())
							&& ((pos + length) > e.getMark())) {
						start = pos;
					}

					if ((pos <= e.getDot()) && ((pos + length) > e.getDot())) {
						end = pos + length;
					}
				}

				// A plain click moves the caret to the start of its token. Example: with "( " at
				// 0..2 and "x1 " at 2..5, a click at 3 puts the caret at 2.
				if (e.getMark() == e.getDot()) {
					formulaTextArea.setCaretPosition(start);
				} else {
					// Orders the two ends for select. Example: a drag from 1 to 3 selects 0 to 5,
					// both tokens whole.
					if (start > end) {
						formulaTextArea.select(end, start);
					} else {
						formulaTextArea.select(start, end);
					}
				}

				processEvents = true;
			}
		}
	}
	
	protected class MenuOpenListener implements ActionListener {

		protected JButton variableButton;
		protected String variableName;

		public MenuOpenListener(String name, JButton button) {
			variableName = name;
			variableButton = button;
		}

		/**
		 * Records the clicked variable's button before the menu reads its name.
		 */
		public void actionPerformed(ActionEvent e) {
			currentButton = variableButton;
			showEditMenu();
		}
	}
}
