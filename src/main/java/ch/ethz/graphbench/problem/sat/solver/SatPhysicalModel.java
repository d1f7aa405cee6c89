package ch.ethz.graphbench.problem.sat.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.solver.gui.ForceView;

import java.util.Random;

/**
 * It models the determination of a solution for a CNF formula by simulating the gravitational forces between the formulas variables and clauses.
 */
public class SatPhysicalModel extends AbstractAlgorithm implements StepperInterface {
	/**
	 * The formula to process
	 */
	protected Formula formula;
	/**
	 * The variables of the formula
	 */
	protected Variable[] variables;
	/**
	 * The problem instance
	 */
	protected SatInstance instance;
	/**
	 * A random number generator
	 */
	protected static Random random=new Random(System.currentTimeMillis());
	/**
	 * The values the current term values must reach
	 */
	protected float[] requiredValues;
	/**
	 * A flag indicating whether a solution has been found
	 */
	protected boolean solutionFound=false;
	/**
	 * The gravitational forces between clauses and variables
	 */
	protected float[][] forces;
	/**
	 * The factor for the gravitational forces. The higher this value the more a variable's value is effected by a clause.
	 */
	protected static final int FORCE_SCALE=50;
	/**
	 * A variable indicating if variable values must be continuos values between <code>0</code> and <code>1</code> or discrete values (0 or 1)
	 */
	protected boolean allowContinuosValues;

	protected boolean endWhile;
	
	/**
	 * create new model for the physical algorithm 
	 * @param instance	the satproblem
	 */
	public SatPhysicalModel(SatInstance instance) {
		// The view only keeps a reference to this model, so creating it before the fields below
		// are set is harmless.
		view=new ForceView(this);
		this.instance=instance;
		setDescription(Configuration.getInstance().getString("language/$language/problem/sat/algorithm/physical/description"));
		setPseudoCodeProgram(new PseudoCodeProgram(
			Configuration.getInstance().getString("language/$language/problem/sat/algorithm/physical/title"),
			Configuration.getInstance().getString("language/$language/problem/sat/algorithm/physical/pseudocode")
			));
	}

	/**
	 * Calculates the attracting gravitational forces between one clause and its variables.
	 * 
	 * @param currentTermValue	The current clause value
	 * @param requiredTermValue	The value the clauses value must reach
	 * @param signs	The signs of the clause's literals in the clause
	 * @param varValues The current variable values
	 * @return The forces to act on the variables
	 */
	protected float[] calcForces(float currentTermValue, float requiredTermValue, int[] signs, float[] varValues) {
		// One force per literal, in the same order as signs and varValues.
		float[] forces=new float[signs.length];
		float[] distances=new float[signs.length];
		float totalDistance=0f;
		//default the forces to 0
		for (int i=0; i<forces.length; i++) {
			forces[i]=0f;
		}
		if (requiredTermValue>currentTermValue) {
			//the difference of the required clause value and the current clause value must be shared between the literals. The signs of the literals in the clause distribute the distance values between the unfulfilled range.
			//the distances are the differences of every literal's value to the required value
			for (int i=0; i<signs.length; i++) {
				// Value of the literal, not of the variable: for sign 1 it is v, for sign -1 it is
				// 1-v. With sign -1, v=0.3 and required 1, the literal is 0.7 and its distance
				// 0.3.
				distances[i]=requiredTermValue-(0.5f-signs[i]/2f+signs[i]*varValues[i]);
				totalDistance+=distances[i];
			}
			//calculate the force on every variable. Get a proportional value of the difference of the current to the required term value times the share of the current to the total distance.
			for (int i=0; i<signs.length; i++) {
				// The shares (total-d_i)/((n-1)*total) add up to 1, so a literal closer to the
				// target gets the larger push. Distances 0.2 and 0.6 (total 0.8) give shares 0.75
				// and 0.25. For n=1 the divisor is 0, so this value is overwritten just below.
				forces[i]=signs[i]*(totalDistance-distances[i])/((signs.length-1)*totalDistance)*FORCE_SCALE;
			}
			//special case: clause with a single literal
			if (signs.length==1) {
				// A lone literal is pushed in proportion to its own distance, at most FORCE_SCALE.
				forces[0]=signs[0]*distances[0]*FORCE_SCALE;
			}
		} else if (requiredTermValue<currentTermValue) {
			//the clause value is higher than required, so only literals whose value exceeds the required value are considered
			for (int i=0; i<signs.length; i++) {
				// Same literal value as in the branch above; only literals above the target keep a
				// negative distance.
				distances[i]=requiredTermValue-(0.5f-signs[i]/2f+signs[i]*varValues[i]);
				//if the value is low enough it only has to stay 
				if (distances[i]>0) {
					distances[i]=0f;
				}
				// Subtracting the negative distances makes totalDistance the positive sum of the
				// overshoots.
				totalDistance-=distances[i];
			}
			for (int i=0; i<signs.length; i++) {
				//if total distance is 0 then we get a NaN
				forces[i]=signs[i]*distances[i]/totalDistance*FORCE_SCALE;
			}
			//special case: clause with a single literal
			if (signs.length==1) {
				forces[0]=signs[0]*distances[0]*FORCE_SCALE;
			}
		} else {
			//the current value of the clause already equals the required one, so the literals having that value are held in place
			for (int i=0; i<signs.length; i++) {
				// Exact equality between a double expression and a float, so only literals sitting
				// exactly on the target are held.
				if (0.5-signs[i]/2d+signs[i]*varValues[i]==requiredTermValue) {
					// Held literals split the force equally, at a tenth of the scale.
					totalDistance++;
					distances[i]=1f;
				} else {
					distances[i]=0f;
				}
			}
			for (int i=0; i<signs.length; i++) {
				//if total distance is 0 then we get a NaN
				forces[i]=signs[i]*distances[i]/totalDistance*FORCE_SCALE/10f;
			}
		}
		//add some random deviation to every force
		float s=(float)random.nextDouble()/5+0.9f;
		// Each force is scaled by its own random factor in [0.9, 1.1).
		for (int i=0; i<signs.length; i++) {
			forces[i]*=s;
			s=(float)random.nextDouble()/5+0.9f;
		}
		return forces;
	}

	/**
	 * Calculates the <code>[m][n]</code> force matrix. 
	 * The rows of the matrix are the m variables, the columns the forces of the n clauses on them.
	 */
	protected void calculateForces() {
		// Clause values are read once up front, so every clause is judged against the same
		// variable state.
		Clause[] cls=formula.getClauses();
		float[] actualTerms=new float[cls.length];
		for(int i=0;i<cls.length;i++){
			Clause clause=cls[i];
			actualTerms[i]=clause.getValue();
		}
		//do we have to calculate the forces anew?
		boolean doAgain=false;
		//reset the force matrix
		int i1;
		for (i1=0; i1<forces.length; i1++) {
			for (int j=0; j<forces[i1].length; j++) {
				forces[i1][j]=0f;
			}
		}
		// If a variable occurs twice in one clause, the later literal's force overwrites the
		// earlier one in that cell.
		for (i1=0; i1<cls.length; i1++) {
			float currentTermValue=actualTerms[i1];
			float requiredTermValue=requiredValues[i1];
			//get the values and determine the signs of the clause literals
			float[] vars=new float[cls[i1].getSize()];
			int[] signs=new int[cls[i1].getSize()];
			int[] indices=new int[cls[i1].getSize()];
			for (int j=0; j<cls[i1].getSize(); j++) {
				signs[j]=cls[i1].getSign(j);
				indices[j]=formula.getVariableIndex(cls[i1].getVariable(j));
				vars[j]=cls[i1].getVariable(j).getValue();
			}
			float[] varForces=calcForces(currentTermValue, requiredTermValue, signs, vars);
			for (int j=0; j<cls[i1].getSize(); j++) {
				// getVariableIndex is used as 1-based here; row 0 belongs to the first variable.
				forces[indices[j]-1][i1]=varForces[j];
			}
			//if one clause's value is not the required one we shall process again
			doAgain=doAgain||currentTermValue!=requiredTermValue;
		}
		// When every clause has its required value, all forces are cleared so the next update
		// leaves the variables unchanged.
		if (!doAgain) {
			for (i1=0; i1<forces.length; i1++) {
				for (int j=0; j<forces[i1].length; j++) {
					forces[i1][j]=0f;
				}
			}
		}
		//notify the view that we have new forces on the variables
		((ForceView)view).setForces(forces);
		//the algorithm has finished if every clause has its required value; a stop already set stays
		if (!doAgain) executionFinished=true;
	}

	/**
	 * Overwrites every variable's value; values needs at least variables.length entries.
	 */
	protected boolean checkSolution(float[] values) {
			for (int i=0; i<variables.length; i++) {
				variables[i].setValue(values[i]);
			}
			return formula.getBooleanValue();
	}

	/**
	 * Runs in steps
	 *
	 * @throws InterpreterException
	 */
	public void executeStep() throws InterpreterException {
		// Default for every line; line 3 and the jump to the end clear it again.
		stepFinished=true;
		switch (currentLine) {
			case 0 :
				// 0.5 is the midpoint of the allowed range [0,1], so no variable starts out
				// favoured.
				for(int i=0;i<variables.length;i++)
					variables[i].setValue(0.5f);
				setCurrentLine(currentLine+1);
				break;
			case 1 :
				solutionFound=solutionFound();
				if (solutionFound) {
					// Jumps to line 4 with endWhile set, so the next step falls through to the
					// end.
					currentLine=4;
					stepFinished=false;
					endWhile=true;
				}else currentLine++;
				setCurrentLine(currentLine);
				break;
			case 2 :
				calculateForces();
				setCurrentLine(currentLine+1);
				break;
			case 3 :
				updateVariableValues();
				setCurrentLine(currentLine+1);
				stepFinished=false;
				break;
			// No break when endWhile is set: control falls into default and ends the run.
			case 4 :
				if(!endWhile){
					currentLine=1;
					setCurrentLine(currentLine);
					break;
				}
				
			default :
				setCurrentLine(-1);
				executionFinished=true;
				((ForceView)view).setForces(null);
				break;
		}

	}

	/**
	 * Runs the complete algorithm
	 *
	 * @throws InterpreterException
	 */
	public void finish() throws InterpreterException {
		// executionFinished is false from getReady or the steps before; it is not reset here, so a
		// Stop that comes before this method starts still ends it.
		stepFinished=false;
		formula=instance.getFormula();
		variables=formula.getVariables();
		Clause[] cls=formula.getClauses();
		// Every clause must reach 1, i.e. be fully satisfied.
		requiredValues=new float[cls.length];
		for (int i=0; i<requiredValues.length; i++) {
			requiredValues[i]=1f;
		}
		forces=new float[variables.length][cls.length];
		//start every variable at 0.5
		for (int i=0; i<variables.length; i++) {
			variables[i].setValue(0.5f);
		}
		// There is no iteration limit. The loop ends when executionFinished becomes true (by
		// calculateForces once every clause holds its value, or by stopFinishing, which
		// calculateForces never resets, so a Stop always ends it) or the formula evaluates true.
		while (!executionFinished&&!solutionFound()) {
			calculateForces();
			updateVariableValues();
		}
		executionFinished=true;
	}

	public void getReady() throws InterpreterException {
		currentLine=-1;
		executionFinished=false;
		stepFinished=false;
		endWhile=false;
		formula=instance.getFormula();
		variables=formula.getVariables();
		// An empty formula or one without variables marks the run finished and aborts with a
		// localised message.
		if(formula.getSize()==0||variables.length==0){
			executionFinished=true;
			stepFinished=true;
			throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/sat/gui/precondition"));
		}
		Clause[] cls=formula.getClauses();
		requiredValues=new float[cls.length];
		for (int i=0; i<requiredValues.length; i++) {
			requiredValues[i]=1f;
		}
		forces=new float[variables.length][cls.length];
		setCurrentLine(0);
		notifyListeners(1);
	}

	/**
	 * Checks whether a solution has been found
	 * @return	<code>true</code> if a solution has been found, <code>false</code> otherwise
	 */
	public boolean solutionFound(){
		return formula.getBooleanValue();
	}

	protected void stepFinished() {
		stepFinished=true;
	}

	public void stopFinishing() throws InterpreterException {
		executionFinished=true;
	}

	public void stopped() throws InterpreterException {
		setCurrentLine(-2);
		executionFinished=true;
		((ForceView)view).setForces(null);
	}

	/**
	 * Update the current values of all variables by the corresponding forces
	 */
	protected void updateVariableValues(){
		// Each clause adds roughly up to FORCE_SCALE per variable. With 4 clauses maxForce is 200,
		// so a summed force of 50 moves a value by 0.25.
		float maxForce=FORCE_SCALE*formula.getClauses().length;
		float[] newValues=new float[variables.length];
		for (int i=0; i<variables.length; i++) {
			float value=variables[i].getValue();
			float force=0f;
			for (int j=0;j<forces[i].length; j++) {
				force+=forces[i][j];
			}
			//calculate the new variable value in relation to the old one
			newValues[i]=force/maxForce+value;
			//keep the value within [0,1]
			if(newValues[i]<0) newValues[i]=0;
			if(newValues[i]>1) newValues[i]=1;
			variables[i].setValue(newValues[i]);
		}
	}
}
