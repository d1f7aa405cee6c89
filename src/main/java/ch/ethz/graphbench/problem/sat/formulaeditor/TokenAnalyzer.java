package ch.ethz.graphbench.problem.sat.formulaeditor;

import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.Variable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Analyzes a list of tokens defining  a formula or a constraint. <p> 
 * Tries to produce a Formula object from the tokens. The formula can be of the following form: </p>
 * <p>
 * &nbsp; &nbsp; &nbsp; &nbsp;(         cl_1       ) <i> x </i> ( cl_2 )  <i> x </i> ... <i> x </i> ( cl_m ) <br>
 * &nbsp; &nbsp; &nbsp; &nbsp;(   literal_1_1  <i>x</i> literal_1_2  ...  <i>x</i> literal_1_l_1 ) <i>x</i> ( literal_2_1  <i>x</i> ... ) ... ( literal_m_1 ...  <i>x</i> literal_m_l_m )
 * </p><p>
 * Or in the form: </p><p>
 * &nbsp; &nbsp; &nbsp; &nbsp;(          cl_1          ) V ( cl_2          ) V  ...  V ( cl_m        )<br>
 * &nbsp; &nbsp; &nbsp; &nbsp;(  literal_1_1  V literal_1_2 V ...  V literal_1_l <br>
 * &nbsp; &nbsp; &nbsp; &nbsp; ) V  ( literal_2_1  V literal_2_2  V  ...  V literal_2_l  ) V  ...
 * </p> <p><blockquote>
 * The literal can be preceeded by its negation symbol '&not;'. 'V' means literals or clauses are related by 
 * the OR - operator, "<i>x</i>" means they are related by the AND operator.
 * </blockquote></p><p> 
 *
 **/

public class TokenAnalyzer  {

  /** List of Tokens to analyze */
  protected ArrayList token;
  /** Type of constraint */
  protected boolean isConstrainted;
  /** Array of variables used by the constraint */
  protected Variable[] variables;
  /** list of all clauses contained in the token list */
  protected ArrayList clauses;
  /** maps variable names to variables */
  protected Hashtable variableTable; 
  /** Current position in the token list while analyzing */
  protected int index;
  /** Last token read */
  protected Token lastToken;
  /** Type of formula */
  protected int formulaType;
  /** The created formula */
  protected Formula formula;

  /** Main operator of constaint to create. Either an or- or an and-operator. */
  protected Token mainOperator; 
  /** Operator used to build a clause from several literals. Either an or- or an and-operator.  */
  protected Token clauseOperator;


  /** Symbolic representation of open brackets */
  protected final Token openBracket = new Token("( ", 0);
  /** Symbolic representation of close brackets */
  protected final Token closingBracket = new Token(") ", 0); 
  /** Symbolic representation of the negation symbol */
  protected final Token notSymbol = new Token("\u00AC", 0);
  /** Symbolic representation of the and-operator */
  protected final Token andSymbol =  new Token("^ ", 0);
  /** Symbolic representation of the or-operator */
  protected final Token orSymbol = new Token("V ", 0);



  public TokenAnalyzer() {
  }

	
  /** 
   * Analyzes the given tokens and checks whether they represent an expression of the type described in the class description.
   *
   * @param token tokens to analyze
   * @param variables Variables referenced in the tokens
   * @param isConstrainted Type of formula (true = is constrainted)
   *
   * @throws TokenException if an illegal combination of tokens is found  
   **/

  public void analyze(ArrayList token, Variable[] variables, boolean isConstrainted) throws TokenException{
	
    Token currentToken;
    ArrayList clause;
    boolean loopClause;

    mainOperator = null;
    formulaType = 0;
	
    this.token = token;
    this.variables = variables;
    this.isConstrainted =  isConstrainted;
	
    index = 0;

    int literalCount = 0;

    // Constrained input fixes clauses to be joined by "^ ". Inside a clause only "V " is then
    // accepted, because reusing the main operator throws below.
    if (isConstrainted) mainOperator = andSymbol;

    clauses = new ArrayList();
    variableTable = new Hashtable();

    // fill variableTable
	
    for (int i=0; i<variables.length; i++) {
      // Keys get a trailing space to match the text of variable tokens, which getClause looks up
      // directly.
      variableTable.put(variables[i].getName()+" ", variables[i]);
    }

    // Scan token
	
    while (index<token.size()) {

      // getNextToken throws when the list runs out, so input that ends inside a clause is
      // rejected.
      currentToken = getNextToken();
		
      // Check for the opening bracket 
		
      if (!currentToken.equals(openBracket)) 
	throw new TokenException(currentToken);
		
      clause = new ArrayList();
      loopClause = true; 
      literalCount=0;
	
		
      // Scan a clause
		
      while (loopClause) {
			
	currentToken = getNextToken();
	
	// Constrained clauses allow at most 3 literals
	
	if (isConstrainted && (literalCount >= 3)) throw new TokenException(currentToken);
			     
	// The negation token stays in the clause list just before its variable; getClause relies on
	// this order to set the sign.
	if (currentToken.equals(notSymbol)) {
	  clause.add(currentToken);
	  currentToken = getNextToken();
	} 
			
	// Check for a variable
			
	if (isOperatorToken(currentToken)) throw new TokenException(currentToken);
			     
	// Any text that is not a bracket or an operator is taken as a variable name here.
	clause.add(currentToken);
	literalCount++;
			
	// Look if the clause is terminated 
	// or if the next symbol is valid within the general context
			
	currentToken = getNextToken();	

	if (currentToken.equals(closingBracket)) {
	  clauses.add(clause);
	  loopClause = false;
	}
			
	else {
				
	  //  Control symbol at the end of a literal
				
	  if (!currentToken.equals(andSymbol) 
	      && !currentToken.equals(orSymbol)) {
	    throw new TokenException(currentToken);
	  } 
				
						
	  // Define the main operator if not already defined
				
	  if (mainOperator == null && currentToken.equals(andSymbol)) {
	    mainOperator = orSymbol;
	    formulaType = 1;
	  }
				
	  else if (mainOperator == null && currentToken.equals(orSymbol)) {
	    mainOperator = andSymbol;
	    formulaType = 0;
	  }
				
	  else if (currentToken.equals(mainOperator)) {
	    // Reusing the main operator inside a clause is an error; the other operator may repeat.
	    throw new TokenException(currentToken);
	  }
	}  
      }
			
      // Control symbol the end of a clause
			
      if (index < token.size()) {
	// If no operator inside a clause has fixed mainOperator yet, this separator fixes it:
	// "V " between clauses gives DNF, anything else CNF (and throws below unless it is "^ ").
	currentToken = getNextToken();
	if (mainOperator == null) {
	  mainOperator = currentToken.equals(orSymbol) ? orSymbol : andSymbol;
	  formulaType = currentToken.equals(orSymbol) ? 1 : 0;
	}
			
	if (!currentToken.equals(mainOperator)) {
	  throw new TokenException(currentToken);
	}

	if (index >= token.size()) {
	  throw new TokenException(currentToken);
	}
			
      }

    }


  }


  /**
   * Create the formula defined by the token. Call only if <tt>analyze</tt> didn't throw a TokenException. 
   **/
  public  Formula  createFormula() {

    // Uses the clauses, variables and formulaType left by the last analyze call.
    Clause[] clauseArray = new Clause[clauses.size()];

    // create the clauses

    for (int i =0; i<clauses.size(); i++) {
      // Clause names are numbered from 1, for example "C1".
      clauseArray[i] = getClause((ArrayList) clauses.get(i), i+1);
    }

    // create the formula

    formula = new Formula(clauseArray, variables, formulaType);
	
    return formula;
  }


  // create the clause defined by the token list clause
	
  protected Clause getClause(ArrayList clause, int index) {
	 	  
    // Counts variables only, so a negation token leaves sign[var] pointing at the variable that
    // follows it. For example, [¬, a, b] gives vars [a, b] and signs [-1, 1].
    int var = 0;
	  
    Variable[] vars = new Variable[clause.size()];
    int sign[] = new int[vars.length]; 
    Token currentToken;

    for (int i=0; i<vars.length; i++) {
      currentToken = (Token) clause.get(i);
      if (currentToken.equals(notSymbol)) 
	sign[var] = -1;
      else {
	// Keeps the -1 set by a preceding negation token.
	if (sign[var] != -1) sign[var] =1;
	vars[var++] = (Variable) variableTable.get(currentToken.tokenString);
      }
    }
		

    // create the variable array
		
    Variable[] finalVars = new Variable[var];
    int[] finalSigns = new int[var];
		
    for (int i=0; i<finalVars.length; i++) {
      finalVars[i] = vars[i];
      finalSigns[i] = sign[i];
    }
		
    // The clause type is the opposite of the formula type, so clause and formula use different
    // operators.
    return new Clause("C"+index, finalVars, finalSigns, 1-formulaType);
  }


  // Returns the next token in the list
	
  protected Token getNextToken() throws TokenException {
	 
    if (index<token.size()) {
      index++;
      lastToken = (Token) token.get(index-1); 
      return lastToken;
    } else {
      throw new TokenException(lastToken);
    }
  }


  // checks whether the token is a bracket or an operator

  protected boolean isOperatorToken (Token t) {
    return (t.equals(openBracket) || t.equals(closingBracket) 
	    || t.equals(notSymbol) || t.equals(andSymbol) || t.equals(orSymbol)); 
  }


}



// End of class TokenAnalyzer
