package ch.ethz.graphbench.problem.sat;

import ch.ethz.graphbench.problem.ProblemInstanceEvent;

/**
 * Event types are int codes, most of them single bits from 1<<2 to 1<<11.
 */
public class SatInstanceEvent extends ProblemInstanceEvent {

	/**
	 * Clause was added
	 */
	public static final int CLAUSE_ADDED=1<<11;
	
	/**
	 * Clause was removed
	 */
	public static final int CLAUSE_REMOVED=5096;
	
	/**
	 * Clause value changed
	 */
	public static final int CLAUSE_VALUE_CHANGED=1<<10;
	
	/**
	 * Formula continuity changed
	 */
	public static final int CONTINUITY_CHANGED=1<< 3;
	
	/**
	 * Formula value changed
	 */
	public static final int FORMULA_VALUE_CHANGED=1<< 4;
	
	/**
	 * SatInstances formula changed
	 */
	public static final int SAT_INSTANCE_FORMULA_CHANGED=1<<2;
	
	/**
	 * Formula was set
	 */
	public static final int FORMULA_SET=1<<5;
	
	/**
	 * Variable was added to a formula
	 */
	public static final int VARIABLE_ADDED=1<< 7;
	
	/**
	 * Variable was removed from a formula
	 */
	public static final int VARIABLE_REMOVED=1<< 9;
	
	/**
	 * Variable value changed
	 */
	public static final int VARIABLE_VALUE_CHANGED=1<< 6;
	
	/**
	 * The constructor does not set this field, so it stays null until assigned.
	 */
	public Object source;
	/**
	 * Initializes this with the given event type
	 * @param eventType
	 */
	public SatInstanceEvent(int eventType){
		super();
		// eventType is the field inherited from ProblemInstanceEvent.
		this.eventType=eventType;
	}
}
