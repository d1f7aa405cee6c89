package ch.ethz.graphbench.problem.sat.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.gui.FormulaView;
import ch.ethz.graphbench.problem.sat.solver.gui.SatBacktrackingView;

/** class SatBacktracking
 * It executes the backtrack algorithm for the Sat
 * instances.
 */

public class SatBacktracking extends AbstractAlgorithm {

   /** The original SAT instance */
   protected SatInstance instance;

   /** The formula view */
   protected FormulaView formulaView;

   /** The formula this backtrack algorithm is working on */
   protected Formula formula;

   /** A local list of variables */
   protected Variable[] variables;

   /** Number of not tested assignments */
   protected int numberUntestedAssignments;

   /** Old untested values */
   protected int oldNumberUntestedAssignments;

   /** Number of not tested variables */
   protected int numberUntestedVariables;

   /** Old untested variables */
   protected int oldNumberUntestedVariables;

   /** Index of the currently considered variable */
   protected int currentIndex;

   /** Value of the currently considered variable */
   protected float currentValue;

   /** Boolean value indicating the exit from the while */
   protected boolean endWhile;

   /**
    * Constructor
    *
    */
   public SatBacktracking(SatInstance instance, FormulaView formulaView) {
      this.instance = instance;
      this.formulaView = formulaView;
      // A value of -1 marks a counter as not yet set, so getSpecialLine adds nothing for it.
      this.numberUntestedAssignments = -1;
      this.oldNumberUntestedAssignments = -1;
      this.numberUntestedVariables = -1;
      this.oldNumberUntestedVariables = -1;
      this.view = new SatBacktrackingView(this);

      this.setDescription(Configuration.getInstance().getString(
            "language/$language/problem/sat/algorithm/backtracking/description"));

      this.setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance()
            .getString("language/$language/problem/sat/algorithm/backtracking/title"),
            Configuration
                  .getInstance()
                  .getString(
                        "language/$language/problem/sat/algorithm/backtracking/pseudocode")));
   }

   /**
    * Checks whether the given assignment satisfies the formula
    *
    * @param values values assigned to the variables
    * @return true if solution found.
    */
   protected boolean checkSolution(float[] values) {
      // Copies the candidate into the bound variables in order, so values needs at least
      // variables.length entries, and the formula keeps this assignment after the call.
      for (int i = 0; i < this.variables.length; i++) {
         this.variables[i].setValue(values[i]);
      }
      return (this.formula.getBooleanValue());
   }

   /**
    * Clean up method to finish work
    */
   protected void cleanUp() {
      if ((this.currentIndex > 0) && (this.currentIndex <= this.variables.length))
         this.variables[this.currentIndex - 1].setSelected(false);
      this.currentIndex = -1;
      this.numberUntestedAssignments = -1;
      // The old values are copied after the reset, so both counters become -1 and neither is
      // shown.
      this.oldNumberUntestedAssignments = this.numberUntestedAssignments;
      this.numberUntestedVariables = -1;
      this.oldNumberUntestedVariables = this.numberUntestedVariables;
      // After this the step path needs getReady again to bind the variables.
      this.variables = null;
      this.executionFinished = true;
      this.formulaView.sleep(false);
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
      int i;
      float[] values;

      // The default is a finished step; the cases that only move to another line set it to false.
      this.stepFinished = true;

      try {

         switch (this.currentLine) {

         // Getting the variables
         case 0:
            this.variables = this.formula.getVariables();
            this.setCurrentLine(this.currentLine + 1);
            break;
         // Initialization of variables
         case 1:
            // The counter starts at the all-zero assignment.
            values = new float[this.variables.length];
            for (i = 0; i < values.length; i++) {
               values[i] = 0.0F;
               this.variables[i].setValue(values[i]);
            }
            this.oldNumberUntestedAssignments = this.numberUntestedAssignments;
            // For 3 variables this gives 8; the double-to-int cast saturates at Integer.MAX_VALUE
            // for 31 or more variables.
            this.numberUntestedAssignments = (int) Math.pow(2.0, this.variables.length);
            this.setCurrentLine(this.currentLine + 1);
            break;

         // The while clause: Check if formula is satisfied
         case 2:
            if (this.formula.getBooleanValue()) {
               this.endWhile = true;
               this.currentLine = 15;
               this.stepFinished = false;
            } else
               this.currentLine = 4;

            this.setCurrentLine(this.currentLine);
            break;

         case 3:
         case 6:
         case 7:
            break;

            // Choose a i
         case 4:
            // Clears the highlight left by the previous pass before restarting at the first
            // variable.
            if (this.currentIndex > 0)
               this.variables[this.currentIndex - 1].setSelected(false);
            this.currentIndex = 1;
            this.variables[this.currentIndex - 1].setSelected(true);
            this.oldNumberUntestedVariables = this.numberUntestedVariables;
            this.numberUntestedVariables = this.variables.length;
            this.setCurrentLine(this.currentLine + 1);
            break;

         // While clause
         case 5:
            this.currentValue = this.variables[this.currentIndex - 1].getValue();
            if (this.currentValue != 1F) {
               this.currentLine = 13;
               this.stepFinished = false;
               this.endWhile = true;
            } else
               this.currentLine = 8;

            this.setCurrentLine(this.currentLine);
            break;

            // set x_i = 0
         case 8:
            // Value 1 rolls over to 0, like a carry in binary addition.
            this.variables[this.currentIndex - 1].setValue(0F);
            this.setCurrentLine(this.currentLine + 1);
            break;
         // Go to next value
         case 9:
            this.variables[this.currentIndex - 1].setSelected(false);
            this.currentIndex++;
            // The index can pass the last variable, and then nothing is highlighted.
            if (this.currentIndex <= this.variables.length)
               this.variables[this.currentIndex - 1].setSelected(true);
            this.setCurrentLine(this.currentLine + 1);
            break;
         // check if there are variables left
         case 10:
            // With values (1,1) the steps are 5, 8 to set x1 to 0, 9 to move to index 2, 10, 12,
            // 13, back to 5, 8 to set x2 to 0, 9 to move to index 3, then 10 falls through to 11
            // because every assignment has been tried.
            if (this.currentIndex <= this.variables.length) {
               this.currentLine = 12;
               this.stepFinished = false;
            } else
               this.currentLine++;
            this.setCurrentLine(this.currentLine);
            break;
         case 11:
            this.cleanUp();
            break;
         case 12: // end while
            this.stepFinished = false;
            this.setCurrentLine(this.currentLine + 1);
            break;
         // continue loop
         case 13:
            if ( !this.endWhile) {
               this.currentLine = 5;
               this.oldNumberUntestedVariables = this.numberUntestedVariables;
               this.numberUntestedVariables--;
            } else {
               this.endWhile = false;
               this.numberUntestedVariables = -1;
               this.currentLine++;
            }
            this.setCurrentLine(this.currentLine);
            break;

            // finish choice
         case 14:
            // Sets the variable that stopped the carry to 1, so (1,0) becomes (0,1).
            this.variables[this.currentIndex - 1].setValue(1F);
            this.setCurrentLine(this.currentLine + 1);
            this.stepFinished = false;
            break;
         case 15: // end while
            if ( !this.endWhile) {
               this.currentLine = 2;
               this.oldNumberUntestedAssignments = this.numberUntestedAssignments;
               this.numberUntestedAssignments--;
               this.setCurrentLine(this.currentLine);
            } else
               this.cleanUp();

            break;
         default:
            this.cleanUp();
            break;
         }
      } catch (Exception e) {
         // The exception is printed and not rethrown, so the step returns normally.
         e.printStackTrace();
      }
   }

   /**
    * Finishes the whole algorithm...
    */
   public void finish() {
      int i;
      float[] values;
      SatInstance finalInstance;

      this.executionFinished = false;
      // The search runs on a copy so the shown formula is left unchanged until the result is
      // written back.
      finalInstance = this.instance.copy();
      this.formula = finalInstance.getFormula();
      this.variables = this.formula.getVariables();
      // An empty formula sets the flag, so the loop below never runs.
      if ((this.formula.getSize() == 0) || (this.variables.length == 0))
         this.executionFinished = true;
      values = new float[this.variables.length];
      for (i = 0; i < values.length; i++) {
         values[i] = 0.0F;
      }
      i = 0;
      // stopFinishing sets executionFinished, which ends this loop between candidates.
      while ( !this.checkSolution(values) && !this.executionFinished) {
         i = 0;

         // values[0] is the lowest bit: [1,1,0] becomes [0,0,1].
         while ((i < values.length) && (values[i] == 1)) {
            values[i] = 0.0F;
            i++;
         }
         // A carry out of the last position means all 2^n assignments failed, so nothing is
         // written back.
         if (i >= values.length) {
            this.executionFinished = true;
            return;
         }
         values[i] = 1F;
      }
      // Returns without writing when finish was stopped before the copy was satisfied.
      if ( !this.formula.getBooleanValue() && (this.formula.getSize() != 0) && (this.variables.length != 0))
         return;
      this.instance.getFormula().setVariableValues(values);
      this.variables = null;
   }

   /**
    * Getter for the value of the current index.
    *
    * @return the currentIndex
    */
   public int getCurrentVariableIndex() {
      return this.currentIndex;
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
      this.currentLine = -1;
      this.stepFinished = false;
      this.currentIndex = -1;
      this.endWhile = false;
      this.numberUntestedAssignments = -1;
      this.oldNumberUntestedAssignments = -1;
      this.numberUntestedVariables = -1;
      this.oldNumberUntestedVariables = -1;
      this.formula = this.instance.getFormula();
      this.variables = this.formula.getVariables();

      // The error text comes from the configuration; the flags are set first so the algorithm
      // counts as finished.
      if ((this.formula.getSize() == 0) || (this.variables.length == 0)) {
         this.executionFinished = true;
         this.stepFinished = true;
         throw new RuntimeException(Configuration.getInstance().getString(
               "language/$language/problem/sat/gui/precondition"));
      }

      this.notifyListeners(1);
      // The view is woken again by cleanUp, stopFinishing or stopped.
      this.formulaView.sleep(true);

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
      if (line == 3) {

         if (this.numberUntestedAssignments >= 0) {
            text += "<c> = " + this.numberUntestedAssignments;
            if (this.oldNumberUntestedAssignments >= 0) text += " | old value: "
                  + this.oldNumberUntestedAssignments;
            text += "</c>";
         }

      } else if (line == 7) {
         if (this.numberUntestedVariables >= 0) {
            text += "<c> = " + this.numberUntestedVariables;
            if (this.oldNumberUntestedVariables >= 0) text += " | old value: "
                  + this.oldNumberUntestedVariables;
            text += "</c>";
         }
      }
      return text;
   }

   /** Getter for the Variable list.
    * @return Variable[]
    */
   public Variable[] getVariableList() {
      return this.variables;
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

   /** Check if solution is found
    * @return true if solution found
    */
   public boolean solutionFound() {
      // Reads whatever assignment the bound formula holds, which can be the copy used by finish.
      return (this.formula.getBooleanValue());
   }

   /**
    *
    *
    *
    * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#stopFinishing()
    */
   public void stopFinishing() {
      // Only raises the flag; a running finish loop sees it at its next check.
      this.executionFinished = true;
      this.formulaView.sleep(false);
   }

   /**
    * Actions in case the algorithm is stopped
    */
   public void stopped() {
      this.setCurrentLine(-1);
      this.numberUntestedAssignments = -1;
      this.oldNumberUntestedAssignments = -1;
      this.numberUntestedVariables = -1;
      this.oldNumberUntestedVariables = -1;
      this.executionFinished = true;
      // variables is null after cleanUp or a completed finish, so the highlights are cleared only
      // when it is set.
      if (this.variables != null) for (int i = 0; i < this.variables.length; i++) {
         this.variables[i].setSelected(false);
      }
      this.variables = null;
      this.currentIndex = -1;
      this.formulaView.sleep(false);
      this.notifyListeners(8);
   }

}
