/*
 * Represents one clause as an array of signed variables whose combined float value is recomputed
 * whenever a variable reports a change. A literal is the variable's value, or one minus it when
 * its sign is negative. updateValue folds the literals with max for DNF-type clauses and with min
 * otherwise. The clause passes each recomputed value on to its own BooleanValue listeners. It
 * highlights itself while any of its variables is selected.
 */
package ch.ethz.graphbench.problem.sat;

import java.util.ArrayList;

public class Clause extends AbstractSelectableObject
									 implements BooleanValue, 
													BooleanValueListener, 
													SelectableListener {
	protected boolean		allowContinuousValues;
	protected ArrayList		booleanListeners = new ArrayList();
	protected int			clauseType;
	protected ArrayList		htmlListener = new ArrayList();
	protected String		operator;
	protected boolean 	    processEvents = true;
	protected String		shortName;
	protected int[]			signs;
	protected float			value;
	protected Variable[]	variables;
	
	/**
	 * Creates a new Clause.
	 */
	public Clause(String shortName, Variable[] vars, int[] signs, 
				  int type) {
		// Both arrays are copied, so later edits to the caller's arrays leave the clause
		// unchanged. vars and signs need the same length and at least one entry, because
		// calculateValue reads literal 0 and one sign per variable.
		this.shortName = shortName;
		clauseType = type;
		allowContinuousValues = true;
		// CNF-type clauses print "^" and every other type prints "V", which matches the min and
		// max choice in updateValue.
		if (type == FormulaParameter.CNF) { operator = "^"; }
		else { operator = "V"; }
		this.signs = new int[signs.length];
		for (int i = 0; i < signs.length; i++) { this.signs[i] = signs[i]; }
		variables = new Variable[vars.length];
		for (int i = 0; i < vars.length; i++) { 
			variables[i] = vars[i];
			vars[i].addBooleanValueListener(this);
			vars[i].addStatusListener(this);
		}
		calculateValue();
	}

	public void addBooleanValueListener(BooleanValueListener listener) {
		if (!booleanListeners.contains(listener)) { 
			booleanListeners.add(listener); 
		}
	}

	public boolean allowContinuousValues() { return allowContinuousValues; }

	public void allowContinuousValues(boolean allowContinuousValues) {
		this.allowContinuousValues = allowContinuousValues;
	}

	public void booleanValueChanged(BooleanValue source) {
		// processEvents is cleared during the recalculation, so a listener that changes a variable
		// while being notified causes no nested recalculation here.
		if (processEvents) {
			processEvents = false;
			calculateValue();
			processEvents = true;
		}
	}

	protected void calculateValue() {
		// Starts from literal 0 and folds in the rest, so a CNF-type clause with literals 0.2, 0.9
		// and 0.6 ends at 0.2. Listeners are notified even when the value did not change.
		value = getLiteralValue(0);
		for (int i = 1; i < variables.length; i++) {
			updateValue(getLiteralValue(i));
		}
		notifyBooleanListeners();
	}

	public boolean containsVariable(Variable variable) {
		for (int i = 0; i < variables.length; i++) {
			if (variables[i] == variable) { return true; }
		}
		return false;
	}

	public boolean getBooleanValue() {
		// True only at exactly 1.0, so a partial value such as 0.99 reads as false.
		return value == 1.0f; 
	}

	public int getClauseType() { return clauseType; }
	
	public String getDescription() {
		String s = "";
		
		for (int i = 0; i < variables.length; i++) {
			// A negative sign prints a leading ¬, so signs {1, -1} on variables a and b of a
			// CNF-type clause give "a ^ ¬b".
			if (signs[i] < 0) { s += "\u00ac"; }
			s += variables[i].getName();
			if (i < (variables.length - 1)) { s += " " + operator + " "; }
		}
		return s;
	}

	public float getLiteralValue(int index) {
		// A variable value of 0.3 with a negative sign yields 0.7.
		if (signs[index] < 0) { return (1 - variables[index].getValue()); }
		return variables[index].getValue();
	}

	public String getOperatorString() { return operator; }

	public String getShortName() { return shortName; }

	public int getSign(int index) { return signs[index]; }

	public int getSize() { return variables.length; }

	public float getValue() { return value; }

	public Variable getVariable(int index) { return variables[index]; }

	protected void notifyBooleanListeners() {
		for (int i = 0; i < booleanListeners.size(); i++) {
			((BooleanValueListener) booleanListeners.get(i)).booleanValueChanged(this);
		}
	}

	public void removeBooleanValueListener(BooleanValueListener listener) {
		if (booleanListeners.contains(listener)) { 
			booleanListeners.remove(listener); 
		}
	}

	public void setHighlighted(boolean isHighlighted) {
		if (this.isHighlighted != isHighlighted) { 
			this.isHighlighted = isHighlighted; 
			// processEvents is off while listeners hear of the change, so events they send back to
			// this clause during that time are ignored.
			processEvents = false;
			notifyStateListeners(AbstractSelectableObject.highlightEvent);
			processEvents = true;
		}
	}

	public void setSelected(boolean isSelected) {
		if (this.isSelected != isSelected) { 
			this.isSelected = isSelected; 
			processEvents = false;
			notifyStateListeners(AbstractSelectableObject.selectionEvent);
			processEvents = true;
		}
	}

	public void setShortName(String shortName) { this.shortName = shortName; }

	/**
	 * Does nothing, because the value follows only from the literals.
	 */
	public void setValue(float value) {}
	
	public void stateChanged(AbstractSelectableObject obj, int eventType) {
		if (processEvents) {
			processEvents = false;
			// If the source is deselected, the clause stays highlighted only when one of its
			// variables is still selected, and setting i to the array length stops the search at
			// the first match. A selected source highlights the clause directly, whatever the
			// event type.
			if (!obj.isSelected()) { 
				setHighlighted(false); 
				for (int i = 0; i < variables.length; i++) {
					if (variables[i].isSelected()) { 
						setHighlighted(true); i = variables.length;
					}
				}
			} else { setHighlighted(true); }
			processEvents = true;
		}
	}

	/*
	 * Disjunctions keep the maximum literal value, conjunctions the minimum.
	 */
	protected void updateValue(float singleValue) {
		if (clauseType == FormulaParameter.DNF) {
			if (singleValue > value) { value = singleValue; }
		} else if (value > singleValue) { value = singleValue; }
	}
}
