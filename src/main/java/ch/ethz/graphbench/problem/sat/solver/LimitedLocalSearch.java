package ch.ethz.graphbench.problem.sat.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaEvent;
import ch.ethz.graphbench.problem.sat.FormulaListener;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.solver.gui.LimitedLocalSearchView;

import java.util.Random;

/**
 * Algorithm LimitedLocalSearch
 * 
 * It is an algorithm that executes a local search something like
 * Schöning's algorithm
 */

public class LimitedLocalSearch extends AbstractAlgorithm implements FormulaListener {

   /** The SatInstance that this LimitedLocalSearch reads the formula */
   protected SatInstance satInstance;

   /** The formula that this LimitedLocalSearch acts with */
   protected Formula formula;

   /** The original formula */
   protected Formula originalFormula;

   /** Represents the maximum number of executable steps */
   protected int t;

   /** Represents the current step for the execution */
   protected int count;

   /** Represents the stopping condition for the while loop */
   protected boolean endWhile;

   /** Represents the total number of boolean variables */
   protected int d;

   /** Represents the number of total clauses */
   protected int c;

   /** Represents the maximum number of literals in a clause */
   protected int k;

   /** An array of boolean variables */
   protected Variable[] variables;

   /** The current value of the variant function */
   protected int variantValue;

   /** The previous variant value */
   protected int oldVariant;

   /** Index of current clause */
   protected int currentClause;

   /** Index of current literal */
   protected int currentLiteral;

   /**
    * Constructor for the LimitedLocalSearch algorithm.
    * 
    * @param satInstance the SatInstance that this LimitedLocalSearch reads the formula.
    */
   public LimitedLocalSearch(SatInstance satInstance) {
      // Registering as a listener lets formulaChanged clear a stale count when the formula is
      // edited after a run.
      this.satInstance = satInstance;
      this.satInstance.getFormula().addFormulaListener(this);

      this.view = new LimitedLocalSearchView(this, this.satInstance);

      // define program
      this.setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance()
            .getString("language/$language/problem/sat/algorithm/limitedlocalsearch/title"), Configuration
            .getInstance()
            .getString(
                  "language/$language/problem/sat/algorithm/limitedlocalsearch/pseudocode")));

      this.setDescription(Configuration.getInstance().getString(
            "language/$language/problem/sat/algorithm/limitedlocalsearch/description"));

      // A value of -1 means "none". getSpecialLine prints the variant only when it is at least 0,
      // and the clean-up code unhighlights only when a clause index is not -1.
      this.variantValue = -1;
      this.currentClause = -1;
      this.currentLiteral = -1;
   }

   /**
    * clean up
    */
   protected void cleanUp() {
      if (this.currentClause != -1) {
         this.formula.getClause(this.currentClause).setHighlighted(false);
         this.formula.getClause(this.currentClause).getVariable(this.currentLiteral)
               .setHighlighted(false);
      }

      this.currentClause = -1;
      this.currentLiteral = -1;

      this.variantValue = -1;
      // A count of -1 marks that there is no run result; formulaChanged relies on this.
      this.count = -1;
      this.executionFinished = true;
      this.stepFinished = true;

      this.setCurrentLine(-1);
   }

   /**
    *
    *
    * @throws InterpreterException
    *
    * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#executeStep()
    */
   public void executeStep() throws InterpreterException {
      // A fresh generator with its own unique seed is created on every step, so each random
      // choice is independent of earlier steps.
      Random random = new Random();
      Clause cls;

      this.stepFinished = true;

      try {
         switch (this.currentLine) {

         // Initialize the variables
         case 0:
            float[] values = new float[this.variables.length];
            for (int j = 0; j < values.length; j++) {
               // Each variable starts at 0 or 1, stored as a float.
               values[j] = random.nextInt(2);
            }
            this.formula.setVariableValues(values);
            this.setCurrentLine(this.currentLine + 1);
            break;
         case 1: // Reset counter
            this.count = 0;
            this.oldVariant = this.variantValue;
            // The variant is the number of flips still allowed. For example, with t = 10 and count
            // = 3 it is 7, and it falls to 0 when the limit is reached.
            this.variantValue = this.t - this.count;
            this.setCurrentLine(this.currentLine + 1);
            break;

         case 2: // Check if the step limit is reached
            // Once t flips are used up, the loop ends through line 11 with endWhile set, and that
            // leads to clean-up.
            if (this.count >= this.t) {
               this.currentLine = 11;
               this.stepFinished = false;
               this.endWhile = true;
            } else {
               this.currentLine = 4;
            }

            this.setCurrentLine(this.currentLine);
            break;

         // Nothing happens here, because line 2 jumps straight to 4 or 11.
         case 3: // while clause
            break;
         case 4: // Check if formula is satisfied
            // An unsatisfied formula skips the return on line 5; a satisfied one falls through to
            // it.
            if ( !this.formula.getBooleanValue()) {
               this.currentLine = 6;
               this.stepFinished = false;
            } else
               this.currentLine++;

            this.setCurrentLine(this.currentLine);
            break;
         case 5: // return the solution
            this.cleanUp();
            break;
         case 6:
            this.setCurrentLine(this.currentLine + 1);
            break;

         // Pick a random unsatisfied clause
         case 7:
            // Clause indices here start at 1. The retry loop ends only because line 4 has just
            // found the formula false, so at least one clause is false.
            this.currentClause = random.nextInt(this.formula.getSize()) + 1;
            cls = this.formula.getClause(this.currentClause);
            while (cls.getBooleanValue()) {
               this.currentClause = random.nextInt(this.formula.getSize()) + 1;
               cls = this.formula.getClause(this.currentClause);
            }

            cls.setHighlighted(true);
            this.setCurrentLine(this.currentLine + 1);
            break;

         // Choose a random literal in clause
         case 8:
            cls = this.formula.getClause(this.currentClause);
            // Literal indices start at 0 and lie within this clause's own size.
            this.currentLiteral = random.nextInt(cls.getSize());
            cls.getVariable(this.currentLiteral).setHighlighted(true);
            this.setCurrentLine(this.currentLine + 1);
            break;

         // Do a step of random walk
         case 9:
            cls = this.formula.getClause(this.currentClause);
            cls.getVariable(this.currentLiteral).setBooleanValue(
                  !cls.getVariable(this.currentLiteral).getBooleanValue());
            this.setCurrentLine(this.currentLine + 1);
            break;

         // Increment counter
         case 10:
            this.count++;
            this.setCurrentLine(this.currentLine + 1);
            this.stepFinished = false;
            break;

         case 11: // end while

            // The clause and literal highlights are removed before the next iteration picks new
            // ones.
            if (this.currentClause != -1) {
               this.formula.getClause(this.currentClause).setHighlighted(false);
               this.formula.getClause(this.currentClause).getVariable(this.currentLiteral)
                     .setHighlighted(false);
            }

            this.currentClause = -1;
            this.currentLiteral = -1;

            // Only line 2 sets endWhile. Otherwise the walk loops back to the limit check and the
            // variant is recomputed.
            if ( !this.endWhile) {
               this.currentLine = 2;//goto while
               this.oldVariant = this.variantValue;
               this.variantValue = this.t - this.count;
               this.setCurrentLine(this.currentLine);
               break;
            } else
               this.cleanUp();
            break;
         default:
            this.cleanUp();
            break;
         }

      } catch (Exception e) {
         e.printStackTrace();
         throw new RuntimeException(e);
      }
   }

   /**
    *
    *
    *
    * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#finish()
    */
   public void finish() throws InterpreterException {
      // Runs the whole search without stepping, on a k-SAT copy, so the shown formula only
      // receives the final values.
      this.executionFinished = false;
      Formula temp;
      Clause cls;
      int count = 0,i = 0, clause = 0, literal = 0;
      float[] values;

      this.formula = this.satInstance.getFormula();

      temp = this.formula.copy();
      temp.createKSat();

      this.d = temp.getVariables().length;
      this.c = temp.getSize();
      this.k = temp.getMaxClauseSize();
      if (this.k != 0) {
         // t = 30 * (2(k-1)/k)^d, truncated. For k = 3 and d = 4 this is 30 * (4/3)^4 ≈ 94.8, so t
         // = 94. For k = 2 it is 30, and for k = 1 it is 0, so no flip is tried.
         this.t = (int) (30.0 * Math.pow(2.0 * (this.k - 1.0) / this.k, (double) this.d));
      } else
         this.t = -1;

      Random rand = new Random(System.currentTimeMillis());

      values = new float[temp.getVariables().length];
      for (i = 0; i < values.length; i++) {
         values[i] = rand.nextInt(2);
      }
      temp.setVariableValues(values);

      // stopFinishing sets executionFinished, which ends this loop early. With t of -1 or 0 the
      // loop body never runs.
      while ( !this.executionFinished && count < this.t && !temp.getBooleanValue()) {
         clause = rand.nextInt(temp.getSize()) + 1;
         cls = temp.getClause(clause);
         while (cls.getBooleanValue()) {
            clause = rand.nextInt(temp.getSize()) + 1;
            cls = temp.getClause(clause);
         }
         // The literal index is drawn from 0 to k-1, so every clause of temp must hold k literals.
         literal = rand.nextInt(this.k);
         cls.getVariable(literal).setBooleanValue(
               !cls.getVariable(literal).getBooleanValue());

         count++;
      }

      // The flipped values are copied back only if the copy is satisfied. Otherwise the random
      // starting assignment is written back. Variables are read starting at index 1.
      if (temp.getBooleanValue()) for (i = 0; i < temp.getVariables().length; i++)
         values[i] = temp.getVariable(i + 1).getValue();
      this.formula.setVariableValues(values);

      clause = -1;
      literal = -1;
      count = -1;
   }

   /**
    * Check if the change in formula affects the current state.
    */
   public void formulaChanged(FormulaEvent event) {

      // After a finished run, any edit makes the count stale, so it is reset and listeners are
      // told.
      if (this.executionFinished && (this.count != -1)) {
         this.count = -1;
         this.notifyListeners();
      }
   }

   /**
    * Getter for the current clause index.
    *
    * @return the currentClause
    */
   public int getCurrentClause() {
      return this.currentClause;
   }

   /**
    * Getter for the current value of the count.
    *
    * @return the count
    */
   public int getCurrentCount() {
      return this.count;
   }

   /**
    * Getter for the current literal.
    *
    * @return the currentLiteral
    */
   public int getCurrentLiteral() {
      return this.currentLiteral;
   }

   /**
    *
    *
    * @throws InterpreterException
    *
    * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#getReady()
    */
   public void getReady() throws InterpreterException {
      this.executionFinished = false;
      this.stepFinished = false;
      this.endWhile = false;
      this.currentLine = -1;
      this.count = -1;

      this.currentClause = -1;
      this.currentLiteral = -1;
      this.oldVariant = -1;
      this.variantValue = -1;

      this.formula = this.satInstance.getFormula();
      this.variables = this.formula.getVariables();

      // There must be at least one clause and one variable. The flags are set to finished before
      // throwing, so a failed start leaves no run in progress.
      if ((this.formula.getSize() == 0) || (this.variables.length == 0)) {
         this.executionFinished = true;
         this.stepFinished = true;
         throw new RuntimeException(Configuration.getInstance().getString(
               "language/$language/problem/sat/gui/precondition"));
      }

      // The limit is computed as in finish, but from the formula itself rather than from a k-SAT
      // copy.
      this.d = this.formula.getVariables().length;
      this.c = this.formula.getSize();
      this.k = this.formula.getMaxClauseSize();
      if (this.k != 0) {
         this.t = (int) (30.0 * Math.pow(2.0 * (this.k - 1.0) / this.k, (double) this.d));
      } else
         this.t = -1;

      this.notifyListeners(1);
      this.setCurrentLine(0);
   }

   /**
    *
    *
    * @param lineText
    * @param line
    * @return
    *
    * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#getSpecialLine(java.lang.String, int)
    */
   public String getSpecialLine(String lineText, int line) {
      String text;

      text = lineText;
      //	count
      if (this.variantValue >= 0) {
         text += "<c> = " + this.variantValue;
         if (this.oldVariant >= 0) text += " | old value: " + this.oldVariant;
         text += "</c>";
      }
      return text;
   }

   /**
    *
    *
    * @return
    *
    * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#hasCorrectnessComments()
    */
   public boolean hasCorrectnessComments() {
      return true;
   }

   /**
    *
    *
    *
    * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#stopFinishing()
    */
   public void stopFinishing() throws InterpreterException {
      // Setting executionFinished stops the loop in finish.
      this.executionFinished = true;
      this.currentClause = -1;
      this.currentLiteral = -1;
      this.count = -1;
   }

   /**
    *
    *
    * @throws InterpreterException
    *
    * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#stopped()
    */
   public void stopped() throws InterpreterException {
      this.currentLine = -1;

      // Highlights are removed before the indices are reset, since they are needed to find the
      // clause.
      if (this.currentClause != -1) {
         this.formula.getClause(this.currentClause).setHighlighted(false);
         this.formula.getClause(this.currentClause).getVariable(this.currentLiteral)
               .setHighlighted(false);
      }

      this.currentClause = -1;
      this.currentLiteral = -1;

      this.variantValue = -1;
      this.count = -1;

      this.executionFinished = true;
      this.stepFinished = true;

      this.notifyListeners();
   }
}
