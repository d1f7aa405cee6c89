/*
 * Carries one notification from Formula: a type code from the constants below and the object it
 * concerns, such as the clause or variable added or removed, or the formula itself.
 */
package ch.ethz.graphbench.problem.sat;

public class FormulaEvent {
	public static final int CONTINUITY_CHANGED		= 8;
	public static final int FORMULA_SET 			= 32;
	public static final int FORMULA_VALUE_CHANGED	= 16;	
	public static final int CLAUSE_ADDED			= 2048;
	public static final int CLAUSE_REMOVED			= 5096;
	public static final int CLAUSE_VALUE_CHANGED	= 1024;
	public static final int VARIABLE_ADDED			= 128;
	public static final int VARIABLE_REMOVED		= 512;
	public static final int VARIABLE_VALUE_CHANGED	= 64; 

	public Object source;
	public int type;
	
	public FormulaEvent(int type, Object source) {
		this.source = source;
		this.type = type;
	}
}
