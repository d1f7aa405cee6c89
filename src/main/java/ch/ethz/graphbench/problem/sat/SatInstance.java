package ch.ethz.graphbench.problem.sat;

import ch.ethz.graphbench.problem.ProblemInstance;
import ch.ethz.graphbench.problem.ProblemInstanceListener;

import java.util.ArrayList;

/**
 * Wraps one Formula and forwards its change events to ProblemInstanceListeners as
 * SatInstanceEvents.
 */
public class SatInstance
implements ProblemInstance, FormulaListener{

	protected int clauseSize=0;
	
	protected Formula formula;
	
	protected ArrayList listeners;
	
	protected boolean processEvents=true;
	
	public SatInstance(Formula formula){
		super();
		listeners=new ArrayList();
		this.formula=formula;
		// The instance listens to this formula object for its whole life, so later changes must go
		// into the same object.
		formula.addFormulaListener(this);
	}

	/**
	 * @see ch.ethz.graphbench.problem.ProblemInstance#addProblemInstanceListener(ch.ethz.graphbench.problem.ProblemInstanceListener)
	 */
	public void addProblemInstanceListener(ProblemInstanceListener listener) {
		// A listener that is already registered is ignored, so each listener is called once per
		// event.
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}

	}

	/**
	 * @see ch.ethz.graphbench.problem.ProblemInstance#clear()
	 */
	public void clear() {
		formula.clear();
	}

	/**
	 * @return a new instance working on a copy of the formula
	 */
	public SatInstance copy() {
		Formula f=new Formula();
		// The copy gets its own Formula object, filled from this one, so it is not tied to this
		// instance's listeners.
		f.setFormula(formula);
		SatInstance copy=new SatInstance(f);
		
		return copy;
	}

	/**
	 * @see ch.ethz.graphbench.problem.sat.FormulaListener#formulaChanged(ch.ethz.graphbench.problem.sat.FormulaEvent)
	 */
	public void formulaChanged(FormulaEvent event) {
		// While processEvents is false, single formula events are dropped, and the bulk method
		// sends one event afterwards.
		if(processEvents==false){
			return;
		}
		
		notifyListeners(event.type);
	}

	/**
	 * @return Returns the clauseSize.
	 */
	public int getClauseSize() {
		return clauseSize;
	}

	/**
	 * @return Returns the formula.
	 */
	public Formula getFormula() {
		return formula;
	}

	/**
	 * @param eventType
	 */
	protected void notifyListeners(int eventType) {
		
		SatInstanceEvent event=new SatInstanceEvent(eventType);
		// Listeners are called in the order they were registered.
		for(int i=0;i<listeners.size();i++){
			((ProblemInstanceListener)listeners.get(i)).problemInstanceChanged(event);
		}

	}

	/**
	 * @see ch.ethz.graphbench.problem.ProblemInstance#removeProblemInstanceListener(ch.ethz.graphbench.problem.ProblemInstanceListener)
	 */
	public void removeProblemInstanceListener(ProblemInstanceListener listener) {
		if(listeners.contains(listener)){
			listeners.remove(listener);
		}
	}

	/**
	 * @see ch.ethz.graphbench.problem.ProblemInstance#reset()
	 */
	public void reset() {
		// Turn off forwarding so each variable change sends no event of its own; one event follows
		// at the end.
		processEvents=false;
		
		// Every variable is reset to the undecided value 0.5, e.g. three variables give {0.5, 0.5,
		// 0.5}.
		float[] vars=new float[formula.getVariables().length];
		for (int i = 0; i < vars.length; i++) {
			vars[i]=.5f;
		}
		formula.setVariableValues(vars);
		
		// Turn forwarding back on before notifying, so later formula changes are forwarded again.
		processEvents=true;
		notifyListeners(SatInstanceEvent.SAT_INSTANCE_FORMULA_CHANGED);
	}

	/**
	 * @param clauseSize The clauseSize to set.
	 */
	public void setClauseSize(int clauseSize) {
		this.clauseSize=clauseSize;
	}

	/**
	 * @param indices indices of the clauses to highlight, or null for none
	 */
	public void setFocusClauses(int[] indices) {
		// Clear every clause first so only the given indices stay highlighted; null clears them
		// all.
		Clause[] cls=formula.getClauses();
		for (int i = 0; i < cls.length; i++) {
			cls[i].setHighlighted(false);
		}
		if(indices!=null){
			for (int i = 0; i < indices.length; i++) {
				cls[indices[i]].setHighlighted(true);
			}
		}
	}
	
	/**
	 * @param indices indices of the variables to highlight, or null for none
	 */
	public void setFocusVariables(int[] indices) {
		// Same rule as for clauses: clear all, then highlight only the given indices.
		Variable[] vars=formula.getVariables();
		for (int i = 0; i < vars.length; i++) {
			vars[i].setHighlighted(false);
		}
		if(indices!=null){
			for (int i = 0; i < indices.length; i++) {
				vars[indices[i]].setHighlighted(true);
			}
		}
	}
	
	/**
	 * @param formula The formula to set.
	 */
	public void setFormula(Formula formula) {
		processEvents=false;
		
		// The content is copied into the existing formula, so this instance stays registered as
		// its listener.
		this.formula.setFormula(formula);
		
		processEvents=true;
		notifyListeners(SatInstanceEvent.SAT_INSTANCE_FORMULA_CHANGED);
	}
	
	/**
	 * @param inst instance whose formula is taken over
	 */
	public void setInstance(SatInstance inst) {
		setFormula(inst.getFormula());
	}



}
