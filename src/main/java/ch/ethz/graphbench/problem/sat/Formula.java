/*
 * Keeps ordered lists of clauses and variables and a float value, recomputed whenever either
 * reports a change. The value is the maximum of the clause values for DNF formulas and the minimum
 * otherwise. Structural and value changes go out as FormulaEvents to FormulaListeners, and value
 * changes also go to BooleanValue listeners. Bulk operations such as clear, setFormula, createKSat
 * and setVariableValues clear fireEvents, which silences both kinds of notification and stops
 * per-change recalculation; they notify once the batch is done. Selecting a clause highlights its
 * variables.
 */
package ch.ethz.graphbench.problem.sat;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

public class Formula implements BooleanValue, BooleanValueListener, 
											SelectableListener {
	protected boolean		allowContinuousValues;
	protected ArrayList		clauses;
	protected boolean		changingAllValues = false;
	protected ArrayList		formulaListeners;
	protected int			formulaType = FormulaParameter.CNF;
	protected boolean		fireEvents;
	protected ArrayList		listeners = new ArrayList();
	protected float			value;
	protected ArrayList		variables = new ArrayList();
	
	/**
	 * Creates a new empty formula.
	 */
	public Formula(){
		clauses = new ArrayList();
		formulaListeners = new ArrayList();
		// An empty formula has the value 0.5, the same value calculateValue assigns when there are
		// no clauses.
		value = 0.5f;
		fireEvents = true;
		allowContinuousValues = true;
	}
	public Formula(Clause[] cls, Variable[] vars, int formulaType) {
		this();
		this.formulaType = formulaType;
		// Variables are added before clauses, and each addition sends its own ADDED event because
		// fireEvents is still on. The value is computed once at the end.
		for (int i = 0; i < vars.length; i++) { addVariable(vars[i]); }
		for (int i = 0; i < cls.length; i++) { addClause(cls[i]); }
		calculateValue();
	}

	public void addBooleanValueListener(BooleanValueListener listener) {
		if (!listeners.contains(listener)) { listeners.add(listener); }
	}

	public void addClause(Clause clause) { 
		clauses.add(clause); 
		clause.addBooleanValueListener(this);
		clause.addStatusListener(this);
		notifyFormulaListeners(FormulaEvent.CLAUSE_ADDED, clause);
	}

	public void addFormulaListener(FormulaListener listener) {
		if (!formulaListeners.contains(listener)) { 
			formulaListeners.add(listener); 
		}	
	}

	public void addVariable(Variable var) { 
		variables.add(var); 
		var.addBooleanValueListener(this);
		var.addStatusListener(this);
		notifyFormulaListeners(FormulaEvent.VARIABLE_ADDED, var);
	}

	public boolean allowContinuousValues() { return allowContinuousValues; }

	public void allowContinuousValues(boolean allowContinuousValues) {
		if (this.allowContinuousValues != allowContinuousValues) {
			this.allowContinuousValues = allowContinuousValues;
			// With events off, the variables' change callbacks do not recompute the formula one by
			// one. A single CONTINUITY_CHANGED event and a single recalculation follow.
			fireEvents = false;
			for (int i = 1; i <= variables.size(); i++) {
				getVariable(i).allowContinuousValues(allowContinuousValues);
			}
			fireEvents = true;
			notifyFormulaListeners(FormulaEvent.CONTINUITY_CHANGED, this);
			calculateValue();
		} else { return; }
	}

	public void booleanValueChanged(BooleanValue source) { 
		// Variables and clauses both report here, so either kind of change triggers a full
		// recomputation unless a bulk operation has cleared fireEvents.
		if (fireEvents) { calculateValue(); }
	}

	protected void calculateValue() {
		float oldValue = value;
		
		// With no clauses, the value resets to 0.5 without notifying anyone. Clause values 1.0,
		// 0.4 and 0.7 give 0.4 in a CNF formula and 1.0 in a DNF one. Listeners hear of the result
		// only if it differs from the previous value.
		if (getSize() <= 0) { value = 0.5f; return; }
		value = getClause(1).getValue();
		for (int i = 2; i <= clauses.size(); i++) {
			updateValue(getClause(i).getValue());
		}
		if (oldValue != value) {
			notifyFormulaListeners(FormulaEvent.FORMULA_VALUE_CHANGED, this);
			notifyListeners();
		}
	}

	public boolean changingAllValues() { return changingAllValues; }

	public void clear() {
		fireEvents = false;
		// Clauses are removed by 1-based index and variables by 0-based index, always from the
		// front. The per-item REMOVED events are suppressed and a single FORMULA_SET follows.
		while (!clauses.isEmpty()) { removeClause(1); }
		while (!variables.isEmpty()) { removeVariable(0); }
		calculateValue();
		fireEvents = true;
		notifyFormulaListeners(FormulaEvent.FORMULA_SET, this);
	}

	public Formula copy() {
		// The copy gets new Variable and Clause objects, so changing its variables leaves this
		// formula alone. It keeps the constructor's continuity setting of true, because setFormula
		// applies the target's setting.
		Formula copy = new Formula();

		copy.setFormula(this);
		return copy;
	}

	/*
	 * Pads every clause shorter than the longest one with randomly
	 * repeated literals of its own, so that all clauses have equal size.
	 */
	public void createKSat() {
		Random random;
		Clause c;
		int count, maxSize;
		Variable[] vars;
		int[] signs;
		
		fireEvents = false;
		// Seeded from the clock, so the padding differs between runs.
		random = new Random(System.currentTimeMillis());
		maxSize = getMaxClauseSize();
		// Each pass removes the first clause and appends it, padded if needed, at the end, so the
		// loop visits each clause once and keeps their order. Under a maximum size of 3, the
		// clause (a, ¬b) gets a random one of its own literals as the third, e.g. (a, ¬b, a).
		// Repeated literals leave the min and max unchanged.
		for (int i = 1; i <= getSize(); i++) {
			c = getClause(1);
			removeClause(1);
			if (maxSize > c.getSize()) {
				vars = new Variable[maxSize];
				signs = new int[maxSize];
				for (count = 0; count < c.getSize(); count++) {
					vars[count] = c.getVariable(count);
					signs[count] = c.getSign(count);
				}
				for (; count < maxSize; count++) {
					int index = random.nextInt(c.getSize());
					
					vars[count] = vars[index];
					signs[count] = signs[index];
				}
				c = new Clause(c.getShortName(), vars, signs, c.getClauseType());
			}
			addClause(c);
		}
		fireEvents = true;
		notifyFormulaListeners(FormulaEvent.FORMULA_SET, this);
	}

	public boolean getBooleanValue() { return value == 1.0f; }

	/*
	 * Clause indices are 1-based.
	 */
	public Clause getClause(int index) { 
		// Out-of-range indices, including 0, throw IndexOutOfBoundsException from the list.
		return (Clause) clauses.get(index -  1);
	}

	public int getClauseIndex(Clause clause) {
		// Returns 0 when the clause is not in the formula, because indexOf gives -1.
		return (clauses.indexOf(clause) + 1);
	}

	public Clause[] getClauses() {
		Clause[] cls = new Clause[clauses.size()];
		
		for (int i = 1; i <= cls.length; i++) { cls[i - 1] = getClause(i); }
		return cls;
	}

	public int getFormulaType() { return formulaType; }

	public int getMaxClauseSize() {
		// Stays 0 for a formula without clauses.
		int size = 0;
		
		for (int i = 1; i <= getSize(); i++) {
			if (size < getClause(i).getSize()) { 
				size = getClause(i).getSize(); 
			}
		}
		return size;
	}

	public String getOperatorString() { 
		if (formulaType == FormulaParameter.CNF) { return "^"; }
		return "V";
	}

	public int getSize() { return clauses.size(); }

	public float getValue() { return value; }

	/*
	 * Variable indices are 1-based.
	 */
	public Variable getVariable(int index) { 
		return (Variable) variables.get(index - 1); 
	}

	public int getVariableIndex(Variable variable) { 
		// Returns 0 for a variable not in the formula.
		return (variables.indexOf(variable) + 1);
	}

	public Variable[] getVariables() {
		Variable[] vars = new Variable[variables.size()];
		
		for (int i = 1; i <= vars.length; i++) { 
			vars[i - 1] = getVariable(i); 
		}
		return vars;
	}

	public boolean isSatisfied() { return getBooleanValue(); }

	protected void notifyFormulaListeners(int type, Object source) {
		// Each listener receives its own new FormulaEvent.
		if (fireEvents) {
			for (int i = 0; i < formulaListeners.size(); i++) {
				((FormulaListener) formulaListeners.get(i)).formulaChanged(new FormulaEvent(type, source));
			}
		}
	}

	protected void notifyListeners() {
		if (fireEvents) {
			for (int i = 0; i < listeners.size(); i++) {
				((BooleanValueListener) listeners.get(i)).booleanValueChanged(this);
			}
		}
	}

	public void removeBooleanValueListener(BooleanValueListener listener) {
		if (listeners.contains(listener)) { listeners.remove(listener); }
	}

	public void removeClause(int clauseIndex) {
		// clauseIndex is 1-based. The formula unregisters from the clause before dropping it, so
		// the clause stops reporting here.
		Clause clause = getClause(clauseIndex);
		
		clause.removeBooleanValueListener(this);
		clause.removeStatusListener(this);
		clauses.remove(clause);
		notifyFormulaListeners(FormulaEvent.CLAUSE_REMOVED, clause);
	}

	public void removeFormulaValueListener(FormulaListener listener) {
		if (formulaListeners.contains(listener)) { 
			formulaListeners.remove(listener); 
		}	
	}

	/*
	 * Unlike getVariable, this takes a 0-based index.
	 */
	protected void removeVariable(int variableIndex) {
		Variable var = (Variable) variables.get(variableIndex);
		
		var.removeBooleanValueListener(this);
		var.removeStatusListener(this);
		variables.remove(var);
		notifyFormulaListeners(FormulaEvent.VARIABLE_REMOVED, var);
	}

	public void setFormula(Formula formula) {
		fireEvents = false;
		
		formulaType = formula.getFormulaType();
		// Old variables are removed first. A fresh Variable is then made for each source variable
		// and stored under its name, so rebuilt clauses find their variables by name alone.
		while (!variables.isEmpty()) { removeVariable(0); }
		Hashtable varNames = new Hashtable();
		for (int i = 0; i < formula.getVariables().length; i++) {
			Variable var = new Variable(formula.getVariable(i + 1).getName());
			var.setValue(formula.getVariable(i + 1).getValue());
			// New variables take this formula's continuity setting, not the source's.
			var.allowContinuousValues(allowContinuousValues());
			addVariable(var);
			varNames.put(var.getName(), var);
		}
		while (!clauses.isEmpty()) { removeClause(1); }
		for (int i = 0; i < formula.getSize(); i++) {
			Clause copyClause = formula.getClause(i + 1);
			Variable[] clauseVars = new Variable[copyClause.getSize()];
			int[] signs = new int[clauseVars.length];
			
			for (int j = 0; j < clauseVars.length; j++) {
				clauseVars[j] = (Variable) varNames.get(copyClause.getVariable(j).getName());
				signs[j] = copyClause.getSign(j);
			}
			Clause newClause = new Clause(copyClause.getShortName(),
										  clauseVars,
										  signs,
										  copyClause.getClauseType());
			addClause(newClause);
		}
		calculateValue();
		fireEvents = true;
		notifyFormulaListeners(FormulaEvent.FORMULA_SET, this);
	}

	public void setValue(float value) {}

	public void setVariableNames(String[] names) {
		for (int i = 0; i < variables.size(); i++) {
			// names needs at least as many entries as there are variables.
			getVariable(i + 1).setName(names[i]);
		}
	}

	public void setVariableValues(float[] values) {
		// With fireEvents off, no single variable change makes the formula recompute, and
		// changingAllValues tells callers a batch is in progress. After one recalculation, both
		// notifications are sent even if the value did not change.
		fireEvents = false;
		changingAllValues = true;
		for (int i = 0; i < values.length; i++) {
			getVariable(i + 1).setValue(values[i]);
		}
		calculateValue();
		fireEvents = true;
		changingAllValues = false;
		notifyFormulaListeners(FormulaEvent.FORMULA_VALUE_CHANGED, this);
		notifyListeners();
	}

	public void stateChanged(AbstractSelectableObject source, int eventType) {
		// Highlight events are ignored. A clause's selection is copied into the highlight of each
		// of its variables, and selection changes from other sources do nothing.
		if (eventType == AbstractSelectableObject.highlightEvent) { return; }
		if (source instanceof Clause) {
			Clause clause = (Clause) source;
			
			for (int i = 0; i < clause.getSize(); i++) {
				clause.getVariable(i).setHighlighted(clause.isSelected());
			}
		}
	}

	public String toString() {
		String returnString = "";
		
		for (int i = 0; i < clauses.size(); i++) {
			returnString += "(" + ((Clause) clauses.get(i)).getDescription() + ")";
			if (formulaType == FormulaParameter.CNF) { returnString += " ^ "; }
			else { returnString += " V "; }
		}
		if (returnString.length() == 0) { return returnString; }
		// Every clause is followed by a three-character separator, and the last one is cut off,
		// giving for example "(a V b) ^ (¬c)". An empty formula yields "".
		return (returnString.substring(0, returnString.length() - 3));
	}

	/*
	 * Disjunctions keep the maximum clause value, conjunctions the minimum.
	 */
	protected void updateValue(float singleValue) {
		// In a CNF formula, clause values 0.8 then 0.3 bring the value down to 0.3.
		if (formulaType == FormulaParameter.DNF) {
			if (singleValue > value) { value = singleValue; }
		} else if (value > singleValue) { value = singleValue; }
	}
}
