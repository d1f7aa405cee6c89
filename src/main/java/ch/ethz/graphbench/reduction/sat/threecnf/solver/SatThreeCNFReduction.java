package ch.ethz.graphbench.reduction.sat.threecnf.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.BooleanValue;
import ch.ethz.graphbench.problem.sat.BooleanValueListener;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.SelectableListener;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;
import ch.ethz.graphbench.reduction.sat.threecnf.solver.gui.SatThreeCNFReductionView;

import java.util.ArrayList;

/**
 * An Algorithm for the construction of a <code>3CNF</code> that is equivalent to a 
 * non-CNF <code>Formula</code>. 
 */
public class SatThreeCNFReduction extends AbstractAlgorithm implements ProblemInstanceListener {

// auto update mode
protected boolean autoUpdate=false;

// indices of currently processed clause and clause size
protected int clauseIndex,clauseSize;

// index array for indices of clauses and variables that are made up of
// a clause of the original instance
protected int[] clauseIndexArray, variableIndexArray;

// list of clause and variable index arrays
protected ArrayList clauseIndices, variableIndices;

// CNf instance, related view and user interferences with it
protected SatInstance cnfInstance;
protected SatInstanceView cnfInstanceView;
protected CNFVariableListener cnfVariableListener;
protected CNFClauseListener cnfClauseListener;

// currently reduced clause
protected Clause originalClause;

// the sat formula and its construction objects
protected Formula satFormula,cnfFormula;

// clause and variable listeners
protected VariableListener variableListener;
protected ClauseListener clauseListener;

// array for accessing the newly created clauses
protected Clause[] newCNFClauses;

// arrays for accessing variables and their occurence signs
protected Variable[] newCNFVars;
/**
 * Buffers for the signs and variables of one three-literal clause, with signs of 1 or -1.
 */
protected int[] signs;
protected Variable[] clauseVariables;

// mappings from cnf variables and clauses to indices of the sat clauses they originate from
protected int[] cnfVariableIndices;
protected int[] cnfClauseIndices;

// flag to stop processing of further events
protected boolean processEvents=true;

// sat instance to reduce and related view and user interferences with it
protected SatInstance satInstance;
protected SatInstanceView satInstanceView;

/**
 * Constructs a new <code>3CNF</code>-reduction algorithm for the given sat-instance 
 * and its view and its cnf representation. In auto update mode the reduced cnf 
 * instance is reconstructed each time an event (i.e. an change)occures on the 
 * original instance.
 * 
 * @param satInstance the non-cnf instance to reduce.
 * @param satInstanceView the view of the sat instance.
 * @param cnfInstance the reduced <code>3CNF</code> instance, 
 *                    when reduction is applied.
 * @param cnfInstanceView the view of the reduced instance, 
 *                        when reduction is applied.
 */
public SatThreeCNFReduction(SatInstance satInstance,SatInstanceView satInstanceView,SatInstance cnfInstance, SatInstanceView cnfInstanceView) {
  this.satInstance=satInstance;
  this.satInstanceView=satInstanceView;
  this.cnfInstance=cnfInstance;
  this.cnfInstanceView=cnfInstanceView;
  setPseudoCodeProgram(
    new PseudoCodeProgram(
      Configuration.getInstance().getString("language/$language/reduction/gui/reductiontitle"),
      Configuration.getInstance().getString("language/$language/reduction/satthreecnf/reductionalgorithm/pseudocode")));
  setDescription(Configuration.getInstance().getString("language/$language/reduction/satthreecnf/reductionalgorithm/description"));
  this.view=new SatThreeCNFReductionView(this);
  satInstance.addProblemInstanceListener(this);
  clauseListener=new ClauseListener();
  variableListener=new VariableListener();
  cnfClauseListener=new CNFClauseListener();
  cnfVariableListener=new CNFVariableListener();
}

/**
 * Add a {@link SelectableListener} to all objects in the array.
 * @param objects an array of <code>SelectableObject</code>s.
 * @param listener the listener to add.
 */
protected void addStatusListener(AbstractSelectableObject[] objects, SelectableListener listener) {
  for (int i=0; i<objects.length; i++)
    objects[i].addStatusListener(listener);
}

public void executeStep() throws InterpreterException {
/* the algorithm reduces the sat instance to a cnf instance
 * clause by clause
 */  
  stepFinished=true;
  
  switch (currentLine) {
    case 15:
      if (originalClause!=null)
        originalClause.setHighlighted(false);
      originalClause=null;
      clauseSize=-1;
      // A non-negative index means clauses remain. Case 1 sets it to -1 once all are done, and
      // that pass ends execution.
      if (clauseIndex>=0) {
        currentLine=1;
        // The index advances only here, after line 14 has recorded the current clause's results.
        clauseIndex++; 
      }
      else {
        currentLine=-1;
        executionFinished=true;
      }
  // add status listeners and construct clause and variable index mappings
  addStatusListener(cnfInstance.getFormula().getVariables(),variableListener);
  addStatusListener(cnfInstance.getFormula().getClauses(),cnfClauseListener);
  // Slot 0 stays unused because CNF indices are 1-based. Original variables keep 0, and
  // auxiliaries get the 1-based number of the SAT clause that introduced them.
  cnfVariableIndices=new int[cnfFormula.getVariables().length+1];
  for (int i=0; i<variableIndices.size(); i++) {
    int[] indices=(int[])variableIndices.get(i);
    for (int j=0; j<indices.length; j++)
      cnfVariableIndices[indices[j]]=i+1;
  }
  // Every CNF clause maps to the 1-based number of the SAT clause it came from.
  cnfClauseIndices=new int[cnfFormula.getSize()+1];
  for (int i=0; i<clauseIndices.size(); i++) {
    int[] indices=(int[])clauseIndices.get(i);
    for (int j=0; j<indices.length; j++)
      cnfClauseIndices[indices[j]]=i+1;
  }
  // add boolean value listeners to allow feedback on changes in the cnf instance
  for (int i=0; i<cnfInstance.getFormula().getVariables().length; i++)
    cnfInstance.getFormula().getVariable(i+1).addBooleanValueListener(cnfVariableListener);
      setCurrentLine(currentLine);
      break;
   case 0:
      // add variables with the names of the original instance
      for (int i=0; i<satFormula.getVariables().length; i++) {
        Variable var=new Variable(satFormula.getVariable(i+1).getName());
        cnfFormula.addVariable(var);
      }
      setCurrentLine(currentLine+1);
      break;
    case 1:
      if (clauseIndex<=satFormula.getSize()) {
        currentLine++;
        originalClause=satFormula.getClause(clauseIndex);
        originalClause.setHighlighted(true);
      }
      else { // all clauses have been processed => finish.
        // The -1 tells line 15 to stop instead of looping back to line 1.
        clauseIndex=-1;
        currentLine=15;
        stepFinished=false;
      }
      setCurrentLine(currentLine);
      break;
    case 2:
      clauseSize=originalClause.getSize();
      setCurrentLine(currentLine+1);
      break;
    case 3:
      // Size 1 goes to line 4, anything else to the size-2 test at line 6. Lines 6 and 9 repeat
      // this for sizes 2 and 3, leaving longer clauses to lines 11 to 13.
      if (clauseSize==1)
        currentLine++;
      else
        currentLine+=3;
      setCurrentLine(currentLine);
      break;
    case 4: 
      newCNFVars=new Variable[2];
      newCNFClauses=new Clause[4];
      variableIndexArray=new int[newCNFVars.length];
      clauseIndexArray=new int[newCNFClauses.length];
      for (int j=1; j<=newCNFVars.length; j++) {
        // Concatenation gives names such as "y12" for the second auxiliary of clause 1.
        newCNFVars[j-1]=new Variable("y"+clauseIndex+j);
        cnfFormula.addVariable(newCNFVars[j-1]);
        // After appending, the variable count is the 1-based index of the new variable. It is
        // recorded so the clause can later find its auxiliaries.
        variableIndexArray[j-1]=cnfFormula.getVariables().length;
        newCNFVars[j-1].setHighlighted(true);
      }
      setCurrentLine(currentLine+1);
      break;
    case 5: 
      signs[0]=originalClause.getSign(0);
      clauseVariables[0]=cnfFormula.getVariable( satFormula.getVariableIndex(originalClause.getVariable(0)));
      clauseVariables[1]=newCNFVars[0];
      clauseVariables[2]=newCNFVars[1];
      // Across j=0..3, j/2 and j%2 give the auxiliary sign pairs (1,1), (1,-1), (-1,1), (-1,-1).
      // The four clauses together hold exactly when the single original literal holds.
      for (int j=0; j<=newCNFClauses.length-1; j++) {
        signs[1]=1-2*(j/2);
        signs[2]=1-2*(j%2);
        newCNFClauses[j]=new Clause("C"+clauseIndex+j,clauseVariables,signs,1);
        newCNFClauses[j].setHighlighted(true);
        cnfFormula.addClause(newCNFClauses[j]);
        clauseIndexArray[j]=cnfFormula.getSize();
      }
      stepFinished=false;
      // The unit, two-literal and three-literal branches all rejoin at line 14 to record their
      // results.
      setCurrentLine(14);
      break;
    case 6:
      if (clauseSize==2)
        currentLine++;
      else
        currentLine+=3;
      setCurrentLine(currentLine);
      break;
    case 7: 
      newCNFVars=new Variable[1];
      newCNFClauses=new Clause[2];
      variableIndexArray=new int[newCNFVars.length];
      clauseIndexArray=new int[newCNFClauses.length];
      for (int j=1; j<=newCNFVars.length; j++) {
        newCNFVars[j-1]=new Variable("y"+clauseIndex+j);
        cnfFormula.addVariable(newCNFVars[j-1]);
        variableIndexArray[j-1]=cnfFormula.getVariables().length;
        newCNFVars[j-1].setHighlighted(true);
      }
      setCurrentLine(currentLine+1);
      break;
    case 8: 
      signs[0]=originalClause.getSign(0);
      signs[1]=originalClause.getSign(1);
      clauseVariables[0]=cnfFormula.getVariable(satFormula.getVariableIndex(originalClause.getVariable(0)));
      clauseVariables[1]=cnfFormula.getVariable(satFormula.getVariableIndex(originalClause.getVariable(1)));
      clauseVariables[2]=newCNFVars[0];
      // signs[2] is 1 and then -1, giving (l0, l1, y) and (l0, l1, not y), which hold together
      // only when l0 or l1 does.
      for (int j=0; j<=newCNFClauses.length-1; j++) {
        signs[2]=1-2*j;
        newCNFClauses[j]=new Clause("C"+clauseIndex+j,clauseVariables,signs,1);
        cnfFormula.addClause(newCNFClauses[j]);
        newCNFClauses[j].setHighlighted(true);
        clauseIndexArray[j]=cnfFormula.getSize();
      }
      stepFinished=false;
      setCurrentLine(14);
      break;
    case 9:
      if (clauseSize==3)
        currentLine++;
      else {
        currentLine+=2;
        stepFinished=false;
      }
      setCurrentLine(currentLine);
      break;
    case 10: 
      newCNFVars=new Variable[0];
      newCNFClauses=new Clause[1];
      variableIndexArray=new int[newCNFVars.length];
      clauseIndexArray=new int[newCNFClauses.length];
      // A three-literal clause is copied unchanged with no auxiliaries. Its empty variable array
      // is still recorded, so list positions stay aligned with clause numbers.
      for (int j=0; j<originalClause.getSize(); j++) {
        signs[j]=originalClause.getSign(j);
         clauseVariables[j]=cnfFormula.getVariable(satFormula.getVariableIndex(originalClause.getVariable(j)));
      }
      newCNFClauses[0]=new Clause("C"+clauseIndex,clauseVariables,signs,1);
      cnfFormula.addClause(newCNFClauses[0]);
      newCNFClauses[0].setHighlighted(true);
      clauseIndexArray[0]=cnfFormula.getSize();
      stepFinished=false;
      setCurrentLine(14);
      break;
    case 11:
      setCurrentLine(currentLine+1);
      break;
    case 12: 
      // A clause of k > 3 literals gets k-3 auxiliary variables and k-2 clauses, so k=5 gives y1,
      // y2 and three clauses.
      newCNFVars=new Variable[originalClause.getSize()-3];
      newCNFClauses=new Clause[originalClause.getSize()-2];
      variableIndexArray=new int[newCNFVars.length];
      clauseIndexArray=new int[newCNFClauses.length];
      for (int j=1; j<=newCNFVars.length; j++) {
        newCNFVars[j-1]=new Variable("y"+clauseIndex+j);
        cnfFormula.addVariable(newCNFVars[j-1]);
        variableIndexArray[j-1]=cnfFormula.getVariables().length;
        newCNFVars[j-1].setHighlighted(true);
      }
      setCurrentLine(currentLine+1);
      break;
    case 13: 
      signs[0]=originalClause.getSign(0);
      signs[1]=originalClause.getSign(1);
      signs[2]=1;
      clauseVariables[0]=cnfFormula.getVariable(satFormula.getVariableIndex(originalClause.getVariable(0)));
      clauseVariables[1]=cnfFormula.getVariable(satFormula.getVariableIndex(originalClause.getVariable(1)));
      clauseVariables[2]=newCNFVars[0];
      newCNFClauses[0]=new Clause("C"+clauseIndex+"0",clauseVariables,signs,1);
      cnfFormula.addClause(newCNFClauses[0]);
      newCNFClauses[0].setHighlighted(true);
      clauseIndexArray[0]=cnfFormula.getSize();
      signs[0]=-1;
      signs[1]=1;
      signs[2]=1;
      // Middle clauses chain the auxiliaries: clause j is (not y_j, literal j+1, y_{j+1}). For
      // five literals l0..l4 this loop runs once and gives (not y1, l2, y2).
      for (int j=1; j<=originalClause.getSize()-4; j++) {
        clauseVariables[0]=newCNFVars[j-1];
        signs[1]=originalClause.getSign(j+1);
        clauseVariables[1]=cnfFormula.getVariable(satFormula.getVariableIndex(originalClause.getVariable(j+1)));
        clauseVariables[2]=newCNFVars[j];
        newCNFClauses[j]=new Clause("C"+clauseIndex+j,clauseVariables,signs,1);
        cnfFormula.addClause(newCNFClauses[j]);
        newCNFClauses[j].setHighlighted(true);
        clauseIndexArray[j]=cnfFormula.getSize();
      }
      // The last clause closes the chain with not y_{k-3} and the last two literals, so for k=5 it
      // is (not y2, l3, l4).
      signs[0]=-1;
      signs[1]=originalClause.getSign(originalClause.getSize()-2);
      signs[2]=originalClause.getSign(originalClause.getSize()-1);
      clauseVariables[0]=newCNFVars[newCNFVars.length-1];
      clauseVariables[1]=cnfFormula.getVariable(satFormula.getVariableIndex(originalClause.getVariable(originalClause.getSize()-2)));
      clauseVariables[2]=cnfFormula.getVariable(satFormula.getVariableIndex(originalClause.getVariable(originalClause.getSize()-1)));
      // The parentheses make the subtraction numeric, so the last clause made for clause 2 with
      // five literals is named "C23".
      newCNFClauses[newCNFClauses.length-1]=new Clause("C"+clauseIndex+(originalClause.getSize()-2),clauseVariables,signs,1);
      cnfFormula.addClause(newCNFClauses[newCNFClauses.length-1]);
      newCNFClauses[newCNFClauses.length-1].setHighlighted(true);
      clauseIndexArray[newCNFClauses.length-1]=cnfFormula.getSize();
      stepFinished=false;
      setCurrentLine(currentLine+1);
      break;
    case 14:
      for (int i=0; i<newCNFClauses.length; i++)
        newCNFClauses[i].setHighlighted(false);
      for (int i=0; i<newCNFVars.length; i++)
        newCNFVars[i].setHighlighted(false);
      // Position i in these lists belongs to SAT clause i+1, and ClauseListener reads them by that
      // position.
      variableIndices.add(variableIndexArray);
      clauseIndices.add(clauseIndexArray);
      stepFinished=false;
      setCurrentLine(currentLine+1);
      break;
  }
}

/**
 * Perform automatic reduction on finish execution.
 */
public void finish() throws InterpreterException {
  // Exceptions from reduce() are printed and not rethrown, so finish() does not fail on them.
  try {
    reduce();
  } catch (Exception e) {
    e.printStackTrace();
  }
}

/**
 * Returns the size of the currently processed clause.
 * @return the size of the currently processed clause.
 */
public int getClauseSize() {
  return clauseSize;
}

/**
 * Returns the original clause that is being processed.
 * @return a <code>Clause</code> or <code>null</code>, 
 * if there is no clause being processed.
 */
public Clause getOriginalClause() {
  return originalClause;
}

/**
 * Prepares the <code>3CNF</code> reduction.
 * Assigns default values to formulas and counters.
 */
public void getReady() throws InterpreterException {
  executionFinished=false;
  stepFinished=true;
  currentLine=-1;
  clauseSize=-1;
  // Clause numbers are 1-based.
  clauseIndex=1;
  originalClause=null;
  satFormula=satInstance.getFormula();
  cnfFormula=new Formula();
  // The steps write straight into the instance's own formula, so each variable and clause appears
  // in the CNF view as it is added.
  cnfInstance.setFormula(new Formula());
  cnfFormula=cnfInstance.getFormula();
  clauseIndices=new ArrayList();
  variableIndices=new ArrayList();
  newCNFClauses=null;

  // These buffers are reused for each three-literal clause, and signs hold 1 or -1.
  clauseVariables=new Variable[3];
  signs=new int[3];
  // a formula without clauses cannot be reduced
  if (satFormula.getSize()==0) {
    executionFinished=true;
    stepFinished=true;
    throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/sat/gui/precondition"));
  }
  notifyListeners(1);
  setCurrentLine(0);
}

public void problemInstanceChanged(ProblemInstanceEvent event) {
  // stop processing, if the instance has been changed
  // from the cnf view
  if (!processEvents)
    return;
  // This is cleared while the handler runs, so events raised by the value resets and the rebuild
  // do not re-enter it.
  processEvents=false;
  if (event.eventType==4 || event.eventType==32 || event.eventType==2048 || event.eventType==5096 || event.eventType==128 || event.eventType==512) {
  // The listeners return while this is false. Only a completed reduce() sets it true again, so
  // with auto update off they stay quiet against the emptied CNF.
  executionFinished=false;

  // Listeners are attached again after each such change so newly added variables and clauses are
  // observed too.
  addStatusListener(satInstance.getFormula().getVariables(),variableListener);
  addStatusListener(satInstance.getFormula().getClauses(),clauseListener);
  // set all variables to 0.5
  for (int i=0; i<satInstance.getFormula().getVariables().length; i++)
    satInstance.getFormula().getVariable(i+1).setValue(0.5f);
  // if automatic 3-cnf conversion is enabled, start reduction
  if (autoUpdate)
    reduce();
  // if automatic update is disabled, clear results
  else
    cnfInstance.setFormula(new Formula());
  }
  processEvents=true;
}

/**
 * Reduce the current <code>SAT</code> instance.
 * The <code>CNF</code> instance is reconstructed from scratch.
 * Status listener to reflect the correspondence between the clauses(&quot;variables&quot;)
 * of the two instances are created.
 */
protected void reduce() {
  // Unlike the stepwise run, this builds a separate formula and installs it in the CNF instance
  // only at the end.
  executionFinished=false;
  satFormula=satInstance.getFormula();;
  cnfFormula=new Formula();
  clauseIndices=new ArrayList();
  variableIndices=new ArrayList();
  // add variables with the names of the original instance
  for (int i=0; i<satFormula.getVariables().length; i++) {
    Variable var=new Variable(satFormula.getVariable(i+1).getName());
    cnfFormula.addVariable(var);
  }
  Clause satClause;
  for (int i=1; i<=satFormula.getSize(); i++) {
    satClause=satFormula.getClause(i);
    // Fresh buffers are made for each clause.
    clauseVariables=new Variable[3];
    signs=new int[3];
    switch (satClause.getSize()) {
      case 1: 
        newCNFVars=new Variable[2];
        newCNFClauses=new Clause[4];
        variableIndexArray=new int[2];
        clauseIndexArray=new int[4];
        for (int j=1; j<=newCNFVars.length; j++) {
          newCNFVars[j-1]=new Variable("y"+i+j);
          cnfFormula.addVariable(newCNFVars[j-1]);
          variableIndexArray[j-1]=cnfFormula.getVariables().length;
        }
        signs[0]=satClause.getSign(0);
        clauseVariables[0]=cnfFormula.getVariable( satFormula.getVariableIndex(satClause.getVariable(0)));
        clauseVariables[1]=newCNFVars[0];
        clauseVariables[2]=newCNFVars[1];
        // The sign pairs run through (1,1), (1,-1), (-1,1), (-1,-1), so the four clauses hold
        // together only when the original literal does.
        for (int j=0; j<=newCNFClauses.length-1; j++) {
          signs[1]=1-2*(j/2);
          signs[2]=1-2*(j%2);
          newCNFClauses[j]=new Clause("C"+i+j,clauseVariables,signs,1);
          cnfFormula.addClause(newCNFClauses[j]);
          clauseIndexArray[j]=cnfFormula.getSize();
        }
        break;
      case 2: 
        newCNFVars=new Variable[1];
        newCNFClauses=new Clause[2];
        variableIndexArray=new int[1];
        clauseIndexArray=new int[2];
        for (int j=1; j<=newCNFVars.length; j++) {
          newCNFVars[j-1]=new Variable("y"+i+j);
          cnfFormula.addVariable(newCNFVars[j-1]);
          variableIndexArray[j-1]=cnfFormula.getVariables().length;
        }
        signs[0]=satClause.getSign(0);
        signs[1]=satClause.getSign(1);
        clauseVariables[0]=cnfFormula.getVariable(satFormula.getVariableIndex(satClause.getVariable(0)));
        clauseVariables[1]=cnfFormula.getVariable(satFormula.getVariableIndex(satClause.getVariable(1)));
        clauseVariables[2]=newCNFVars[0];
        // signs[2] is 1 and then -1, so the two clauses differ only in the sign of the auxiliary.
        for (int j=0; j<=newCNFClauses.length-1; j++) {
          signs[2]=1-2*j;
          newCNFClauses[j]=new Clause("C"+i+j,clauseVariables,signs,1);
          cnfFormula.addClause(newCNFClauses[j]);
          clauseIndexArray[j]=cnfFormula.getSize();
        }
        break;
      case 3: 
        newCNFVars=new Variable[0];
        newCNFClauses=new Clause[1];
        variableIndexArray=new int[0];
        clauseIndexArray=new int[1];
        for (int j=0; j<satClause.getSize(); j++) {
          signs[j]=satClause.getSign(j);
          clauseVariables[j]=cnfFormula.getVariable(satFormula.getVariableIndex(satClause.getVariable(j)));
        }
        newCNFClauses[0]=new Clause("C"+i,clauseVariables,signs,1);
        cnfFormula.addClause(newCNFClauses[0]);
        clauseIndexArray[0]=cnfFormula.getSize();
        break;
      default: 
        // A clause of k > 3 literals gets k-3 auxiliaries and k-2 clauses, so k=5 gives y1, y2 and
        // three clauses.
        newCNFVars=new Variable[satClause.getSize()-3];
        newCNFClauses=new Clause[satClause.getSize()-2];
        variableIndexArray=new int[newCNFVars.length];
        clauseIndexArray=new int[newCNFClauses.length];
        for (int j=1; j<=newCNFVars.length; j++) {
          newCNFVars[j-1]=new Variable("y"+i+j);
          cnfFormula.addVariable(newCNFVars[j-1]);
          variableIndexArray[j-1]=cnfFormula.getVariables().length;
        }
        signs[0]=satClause.getSign(0);
        signs[1]=satClause.getSign(1);
        signs[2]=1;
        clauseVariables[0]=cnfFormula.getVariable(satFormula.getVariableIndex(satClause.getVariable(0)));
        clauseVariables[1]=cnfFormula.getVariable(satFormula.getVariableIndex(satClause.getVariable(1)));
        clauseVariables[2]=newCNFVars[0];
        newCNFClauses[0]=new Clause("C"+i+"0",clauseVariables,signs,1);
        cnfFormula.addClause(newCNFClauses[0]);
        clauseIndexArray[0]=cnfFormula.getSize();
        signs[0]=-1;
        signs[1]=1;
        signs[2]=1;
        // This is the same chain as the step version: clause j holds not y_j, literal j+1 and
        // y_{j+1}. A four-literal clause skips this loop.
        for (int j=1; j<=satClause.getSize()-4; j++) {
          clauseVariables[0]=newCNFVars[j-1];
          signs[1]=satClause.getSign(j+1);
          clauseVariables[1]=cnfFormula.getVariable(satFormula.getVariableIndex(satClause.getVariable(j+1)));
          clauseVariables[2]=newCNFVars[j];
          newCNFClauses[j]=new Clause("C"+i+j,clauseVariables,signs,1);
          cnfFormula.addClause(newCNFClauses[j]);
          clauseIndexArray[j]=cnfFormula.getSize();
        }
        signs[0]=-1;
        signs[1]=satClause.getSign(satClause.getSize()-2);
        signs[2]=satClause.getSign(satClause.getSize()-1);
        clauseVariables[0]=newCNFVars[newCNFVars.length-1];
        clauseVariables[1]=cnfFormula.getVariable(satFormula.getVariableIndex(satClause.getVariable(satClause.getSize()-2)));
        clauseVariables[2]=cnfFormula.getVariable(satFormula.getVariableIndex(satClause.getVariable(satClause.getSize()-1)));
        // The parentheses make the subtraction numeric, so clause 2 with five literals ends with
        // the name "C23".
        newCNFClauses[newCNFClauses.length-1]=new Clause("C"+i+(satClause.getSize()-2),clauseVariables,signs,1);
        cnfFormula.addClause(newCNFClauses[newCNFClauses.length-1]);
        clauseIndexArray[newCNFClauses.length-1]=cnfFormula.getSize();
        break;
    }
    variableIndices.add(variableIndexArray);
    clauseIndices.add(clauseIndexArray);
  }  
  // construct clause and variable index mappings
  cnfVariableIndices=new int[cnfFormula.getVariables().length+1];
  for (int i=0; i<variableIndices.size(); i++) {
    int[] indices=(int[])variableIndices.get(i);
    for (int j=0; j<indices.length; j++)
      cnfVariableIndices[indices[j]]=i+1;
  }
  cnfClauseIndices=new int[cnfFormula.getSize()+1];
  for (int i=0; i<clauseIndices.size(); i++) {
    int[] indices=(int[])clauseIndices.get(i);
    for (int j=0; j<indices.length; j++)
      cnfClauseIndices[indices[j]]=i+1;
  }
  // The formula is installed only after both index maps have been built.
  cnfInstance.setFormula(cnfFormula);
  addStatusListener(cnfInstance.getFormula().getVariables(),variableListener);
  addStatusListener(cnfInstance.getFormula().getClauses(),cnfClauseListener);
  // add boolean value listeners for CNF feedback
   for (int i=0; i<cnfInstance.getFormula().getVariables().length; i++)
     cnfInstance.getFormula().getVariable(i+1).addBooleanValueListener(cnfVariableListener);  
  executionFinished=true;
}

/**
 * Enable automatic reduction mode
 * @param value &quot;true&quot; to enable automatic reduction, &quot;false&quot; to disable 
 *        automatic reduction
 */
public void setAutoUpdate(boolean value) {
  autoUpdate=value;
  // Enabling rebuilds the CNF at once, while disabling keeps the current result.
  if (autoUpdate)
    reduce();
}

public void stopFinishing() throws InterpreterException {
}

public void stopped() throws InterpreterException {
  if (originalClause!=null)
    originalClause.setHighlighted(false);
  originalClause=null;
  clauseSize=-1;
  executionFinished=true;
  // Stopping discards the partially built CNF.
  cnfInstance.setFormula(new Formula());
  setCurrentLine(-1);   
  notifyListeners();
}

/**
 * Observe changes of the reduced CNF instance.
 */
protected class CNFVariableListener implements BooleanValueListener {
  
  public void booleanValueChanged(BooleanValue value) {
    // propagate CNF value changes, if the execution has been finished and the
    // instance has not been changed otherwise
    if (processEvents && executionFinished()) {
      // This is cleared while the SAT value is written, so events raised meanwhile, here or in
      // problemInstanceChanged, return at once instead of rebuilding the CNF.
      processEvents=false;
      Variable variable=(Variable)value;
      int index=cnfInstance.getFormula().getVariableIndex(variable);
      // Only the copied original variables have a SAT counterpart, so values of auxiliaries stay
      // in the CNF.
      if (index<=satInstance.getFormula().getVariables().length)
        satInstance.getFormula().getVariable(index).setValue(variable.getValue());
      processEvents=true;
    }
  }
}

/**
 * Observe the status of variables and mark the corresponding objects of the other instance.
 */
protected class VariableListener implements SelectableListener {

  public VariableListener() {
  }  
  
  public void stateChanged(AbstractSelectableObject source, int eventType) {
    // prevent feedback only on highlight events and if there are no 
    // clauses in the CNF formula, i.e. disabled cnf view
    if (!executionFinished() || eventType==AbstractSelectableObject.highlightEvent || cnfInstance.getFormula().getSize()==0)
      return;
    Variable variable=(Variable)source;
    int index=satInstance.getFormula().getVariableIndex(variable);
    // A positive index means the source is a SAT variable, whose copy has the same index in the
    // CNF.
    if (index>0) { 
      cnfInstance.getFormula().getVariable(index).setHighlighted(variable.isSelected());
    }
    else {
      index=cnfInstance.getFormula().getVariableIndex(variable);
      // CNF indices beyond the original variable count are auxiliaries, so the SAT clause that
      // introduced them is highlighted instead.
      if (index<=satInstance.getFormula().getVariables().length)
        satInstance.getFormula().getVariable(index).setHighlighted(variable.isSelected());
      else
        satInstance.getFormula().getClause(cnfVariableIndices[index]).setHighlighted(variable.isSelected());
    }
  }
}

/**
 * Observe status changes of clauses and mark the corresponding cnf variable and 
 * clause objects.
 */
protected class ClauseListener implements SelectableListener {

  public ClauseListener() {
  }
  
  public void stateChanged(AbstractSelectableObject source, int eventType) {
    // prevent feedback only on highlight events and if there are no 
    // clauses in the CNF formula, i.e. disabled cnf view
    if (!executionFinished() || eventType==AbstractSelectableObject.highlightEvent || cnfInstance.getFormula().getSize()==0)
      return;
    Clause clause=(Clause)source;
    // The index is shifted to 0-based to match positions in the index lists.
    int index=satInstance.getFormula().getClauseIndex(clause)-1;
    int[] clauses=(int[])clauseIndices.get(index);
    int[] vars=(int[])variableIndices.get(index);
    for (int i=0; i<vars.length; i++)
      cnfInstance.getFormula().getVariable(vars[i]).setHighlighted(clause.isSelected());
    for (int i=0; i<clauses.length; i++)
      cnfInstance.getFormula().getClause(clauses[i]).setHighlighted(clause.isSelected());
  }
}

/**
 * Observe the status of clauses in the cnf instance.
 */
protected class CNFClauseListener implements SelectableListener {
  
  public CNFClauseListener() {
  }
  
  public void stateChanged(AbstractSelectableObject source, int eventType) {
    // prevent feedback only on highlight events and if there are no 
    // clauses in the CNF formula, i.e. disabled cnf view
    if (!executionFinished() || eventType==AbstractSelectableObject.highlightEvent || cnfInstance.getFormula().getSize()==0)
      return;
    Clause clause=(Clause)source;
    int index=cnfInstance.getFormula().getClauseIndex(clause);
    // cnfClauseIndices gives the 1-based SAT clause this CNF clause came from.
    satInstance.getFormula().getClause(cnfClauseIndices[index]).setHighlighted(clause.isSelected());
  }
}

}
