/*
 * Builds a SAT formula from a graph coloring instance, with one variable per vertex and color.
 * Each vertex gets a clause requiring at least one of its colors and pairwise clauses forbidding
 * two at once. Each edge gets, per color, a clause forbidding both endpoints that color. reduce
 * builds everything in a fresh Formula and copies it into the shared one, while getReady followed
 * by repeated executeStep calls walks a pseudocode line counter through the same clauses one line
 * at a time. Once execution has finished, the listener callbacks link graph and formula both ways,
 * and reactToEvents is cleared around each update so the class's own changes are not handled
 * again.
 */
package ch.ethz.graphbench.reduction.colorability.sat.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.Constants;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.graph.gui.GraphViewEvent;
import ch.ethz.graphbench.graph.gui.GraphViewListener;
import ch.ethz.graphbench.problem.colorability.ColorabilityEdge;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;
import ch.ethz.graphbench.problem.colorability.gui.ColorabilityInstanceView;
import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.BooleanValue;
import ch.ethz.graphbench.problem.sat.BooleanValueListener;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.SelectableListener;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.gui.FormulaView;
import ch.ethz.graphbench.reduction.colorability.sat.solver.gui.ColorabilitySatReductionGUI;

import java.util.ArrayList;

/**
 * Reduces a graph colorability instance to a SAT formula, either at once or step by step.
 */
public class ColorabilitySatReduction extends AbstractAlgorithm
                                              implements BooleanValueListener,  GraphModelListener, SelectableListener
{	

	/**
	 * When true, graphChanged rebuilds the whole formula with reduce for graph changes other than
	 * event type 4096; when false it just clears the formula.
	 */
	protected boolean autoUpdate;
	
	protected ColorabilityInstanceView graphView;
	protected FormulaView formulaView; 
	
	/**
	 * One-based index of the clause last selected in the formula, or -1 when none, so a later
	 * deselect knows which vertex or edge to unmark.
	 */
	protected int activeClauseIndex;
	/**
	 * Vertex marked when a variable was selected, kept so the matching deselect unmarks the same
	 * vertex.
	 */
	protected int activeVertexIndex;
	
	protected ColorabilityInstance graph;
	protected SatInstance sat;
	/**
	 * Variable names laid out as vertex*numberOfColors+color with zero-based positions;
	 * getCurrentVariables reads them through the positions stored by executeStep.
	 */
	protected String[] names;
	protected Formula formula;
	protected Variable[] variables;
	
	protected ArrayList vertices;
	protected ArrayList edges;
	
	/**
	 * The first getNumberColors entries of Constants.COLOR_NAMES; null outside a run, which makes
	 * getNumberColors return 0.
	 */
	protected String[] colorNames;
	/**
	 * In executeStep this is a one-based color position, or -1 once a color loop is exhausted; in
	 * reduce it is a zero-based loop counter.
	 */
	protected int colorIndex;
	
	protected int[] currentVariables;
	protected int[] tmpCurrentVariables;
	
	/**
	 * One-based formula positions of the start and end vertex variables for the current edge and
	 * color.
	 */
	protected int secondVariable;
	protected int firstVariable;
	
	/**
	 * Exposed through getFirstVariable and getSecondVariable, and cleared before each new color of
	 * an edge.
	 */
	protected String secondVariableName;
	protected String firstVariableName;
	
	protected String currentColor;
	protected ColorabilityVertex currentVertex;

	protected ColorabilityEdge currentEdge;
	protected ColorabilityVertex startVertex;
	protected ColorabilityVertex endVertex;
	
	/**
	 * In the stepwise run, -1 marks an exhausted loop, which cases 7 and 16 test to leave their
	 * loop.
	 */
	protected int edgeIndex;
	protected int vertexIndex; 
	
	/**
	 * Cleared while this class changes the graph or the formula itself, so its own listener
	 * methods ignore the events those changes raise.
	 */
	protected boolean reactToEvents = true;
	
	protected ArrayList variableNames;

	/**
	 * activeClauseIndex starts at -1 so that a deselect before any selection changes nothing;
	 * description and pseudocode text come from Configuration for the current language.
	 */
	public ColorabilitySatReduction ()
	{	autoUpdate = false;
		activeClauseIndex = -1;
		setDescription(Configuration.getInstance().getString("language/$language/reduction/colorabilitysat/reductionalgorithm/description"));
		setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString("language/$language/reduction/gui/reductiontitle"),
												   Configuration.getInstance().getString("language/$language/reduction/colorabilitysat/reductionalgorithm/pseudocode")));
	}

	/**
	 * Updates the color of the vertex belonging to a changed variable.
	 */
	public void booleanValueChanged (BooleanValue value)
	{	if (reactToEvents)
		{	if (value instanceof Variable && executionFinished)
			{	reactToEvents = false;
				// Only runs after execution has finished, and with reactToEvents false, so
				// graphChanged ignores any graph events from the recoloring.
				updateVertexColor (formula.getVariableIndex ((Variable)value));
				reactToEvents = true;
			}
		}
	}

	/**
	 * Clean up the state
	 */
	protected void cleanUp ()
	{	executionFinished = true;
		stepFinished = true;
		colorNames = null;
		colorIndex = -1;
		firstVariableName = null;
		secondVariableName = null;
		currentVariables = null;
		setCurrentLine (-1);
	}

	/**
	 * Creates the variable names.
	 */
	protected void createVariableNames ()
	{	names = new String[graph.getVertexCount ()*graph.getNumberColors()];		
		// Name is the vertex index followed by the first two letters of the color name; with 3
		// colors vertex 2, color 1 lands in names[7]. Needs at most as many colors as
		// Constants.COLOR_NAMES holds, each name at least two characters long.
		for (int i=0; i<graph.getVertexCount(); i++)
		{	for (int j=0; j<graph.getNumberColors(); j++)
			{	names[i*graph.getNumberColors()+j] = i+Constants.COLOR_NAMES[j].substring (0,2);
			}
		}	
	}

	public void executeStep () 
	{	stepFinished = true;
		Variable[] vars;
		Variable var;
		int[] signs;
		Clause clause;
		String clauseName;
		switch (currentLine)
		{	case 0:
			{	
				// advance to the next vertex
				if (currentVertex == null)
				{	vertexIndex = 0;					
				}
				else
				{	vertexIndex++;
					// The previous vertex is unmarked before the index moves on.
					currentVertex.removeAlgorithmState (2);
				}
				if (vertexIndex == graph.getVertexCount())
				{	currentVertex = null;
					currentLine = 7;
					vertexIndex = -1;
					stepFinished = false;
				}
				else
				{	currentVertex = graph.getColorabilityVertex (vertexIndex);
					currentVertex.setAlgorithmState (2);
					tmpCurrentVariables = new int[colorNames.length]; 
					currentLine++;
				}
				setCurrentLine (currentLine);
				break;
			}
			case 1:
			{	if (currentColor == null)
				{	colorIndex = 1;	
				}
				else
				{	colorIndex++;
				}
				if (colorIndex > colorNames.length)
				{	currentLine = 3;
					colorIndex = -1;
					currentColor = null;
					stepFinished = false;
				}
				else
				{	currentColor = colorNames[colorIndex-1];
					currentLine++;
				}
				setCurrentLine (currentLine);
				break;
			}
			case 2:
			{	
				// Stores the variable count before adding, which is the zero-based position of the
				// variable about to be added.
				tmpCurrentVariables[colorIndex-1] = formula.getVariables().length;
				var = new Variable (""+currentVertex.getIndex()+currentColor.substring(0,2));
				formula.addVariable (var);
				var.addStatusListener (this);
				var.addBooleanValueListener (this);
				setCurrentLine (currentLine+1);
				stepFinished = false;
				break;
			}
			case 3:
			{	if (colorIndex != -1)
				{	currentLine = 1;
				}
				else
				{	currentLine++;
				}
				setCurrentLine (currentLine);
				break;
			}
			case 4:
			{	currentVariables = tmpCurrentVariables;
				setCurrentLine (currentLine+1);
				break;
			}
			case 5:
			{	vars = new Variable[currentVariables.length];
				signs = new int[currentVariables.length];
				for (int i=0; i<vars.length; i++)
				{	if (currentVariables[i]<0)
					{	vars[i] = formula.getVariable (currentVariables[i]+1);
						signs[i] = -1;
					}
					else
					{	vars[i] = formula.getVariable (currentVariables[i]+1);
						signs[i] = 1;
					}
				}
				clauseName = "C"+(formula.getClauses().length+1);
				clause = new Clause (clauseName, vars, signs, 1);
				clause.addStatusListener (this);
				formula.addClause (clause);
				setCurrentLine (currentLine+1);
				break;
			}
			case 6:
			{	signs = new int[2];
				signs[0] = -1;
				signs[1] = -1;
				for (int i=0; i<currentVariables.length; i++)
				{	for (int j=i+1; j<currentVariables.length; j++)
					{	vars = new Variable[2];
						vars[0] = formula.getVariable (currentVariables[i]+1);
						vars[1] = formula.getVariable (currentVariables[j]+1);
						clauseName = "C"+(formula.getClauses().length+1);
						clause = new Clause (clauseName, vars, signs, 1); 
						clause.addStatusListener (this);
						formula.addClause (clause);  
					}
				}
				setCurrentLine (currentLine+1);
				stepFinished = false;
				break;
			}
			case 7:
			{	if (vertexIndex != -1)
				{	currentLine = 0;
					currentVariables = null;
				}
				else
				{	currentLine++;
				}
				setCurrentLine (currentLine);
				break;
			}
			case 8:
			{	if (currentEdge == null)
				{	edgeIndex = 0;
				}
				else
				{	currentEdge.removeAlgorithmState (2);
					edgeIndex++;
				}
				if (edgeIndex == graph.getEdgeCount())
				{	currentLine = 16;
					stepFinished = false;
					currentEdge = null;
					edgeIndex = -1;
				}
				else
				{	currentEdge = graph.getColorabilityEdge (edgeIndex);
					currentEdge.setAlgorithmState (2);
					currentLine++;
				}
				setCurrentLine (currentLine);
				break;
			}
			case 9:
			{	startVertex = (ColorabilityVertex)currentEdge.getStartVertex ();
				startVertex.setAlgorithmState (2);
				setCurrentLine (currentLine+1);
				break;
			}
			case 10:
			{	endVertex = (ColorabilityVertex)currentEdge.getEndVertex ();
				endVertex.setAlgorithmState (2);
				setCurrentLine (currentLine+1);
				break;
			}
			case 11:
			{	if (currentColor == null)
				{	colorIndex = 1;	
				}
				else
				{	colorIndex++;
				}
				if (colorIndex > colorNames.length)
				{	currentLine = 15;
					stepFinished = false;
					colorIndex = -1;
					currentColor = null;
				}
				else
				{	currentColor = colorNames[colorIndex-1];
					currentLine++;
				}
				setCurrentLine (currentLine);
				break;
			}
			case 12:
			{	firstVariable = startVertex.getIndex()*3+colorIndex;
				firstVariableName = formula.getVariable (firstVariable).getName ();
				setCurrentLine (currentLine+1);
				break;
			}
			case 13:
			{	secondVariable = endVertex.getIndex()*3+colorIndex;
				secondVariableName = formula.getVariable (secondVariable).getName (); 
				setCurrentLine (currentLine+1);
				break;
			}
			case 14:
			{	signs = new int[2];
				signs[0] = -1;
				signs[1] = -1;
				vars = new Variable[2];
				vars[0] = formula.getVariable (firstVariable);
				vars[1] = formula.getVariable (secondVariable);
				clauseName = "C"+(formula.getClauses().length+1);
				clause = new Clause (clauseName, vars, signs, 1);
				clause.addStatusListener (this);
				formula.addClause (clause);
				setCurrentLine (currentLine+1);
				stepFinished = false;
				break;
			}
			case 15:
			{	if (colorIndex != -1)
				{	firstVariableName = null;
					secondVariableName = null;
					currentLine = 11;
				}
				else
				{	currentLine++;
					stepFinished = false;
				}
				setCurrentLine (currentLine);
				break;
			}
			case 16:
			{	if (edgeIndex != -1)
				{	startVertex.removeAlgorithmState (2);
					endVertex.removeAlgorithmState (2);
					currentLine = 8;
					setCurrentLine (currentLine);
				}
				else
				{	cleanUp ();
				}					
				break;
			}
			default:
			{	cleanUp (); 
				break;
			}	
		} 
	}

	/**
	 * Performs the whole reduction at once.
	 */
	public void finish () throws InterpreterException
	{	// As in setAutoUpdate, graphChanged must not react to the colors reduce resets.
		reactToEvents = false;
		try 
		{	reduce ();
		}
		catch (Exception e)
		{	e.printStackTrace();
		}
		// Reached after an exception too, since the catch only prints it.
		reactToEvents = true;
	}

	/**
	 * Returns the current color index.
	 */
	public int getActiveColor()
	{	return colorIndex;
	}
	
	/**
	 * Returns the names of the current variables.
	 */ 
	public String[] getCurrentVariables()
	{	if (currentVariables == null)
		{	return null;
		}
		// Positions stored by executeStep are zero-based, matching the layout of names.
		String[] currentNames = new String[currentVariables.length];
		for (int i=0; i<currentNames.length; i++)
		{	currentNames[i] = names[currentVariables[i]];
		}
		return currentNames;
	}

	public String getFirstVariable ()
	{	return firstVariableName;
	}

	/**
	 * Returns the number of colors.
	 */
	public int getNumberColors ()
	{	if (colorNames == null)
		{	return 0;
		}
		return colorNames.length;
	}

	/**
	 * Prepares the step-by-step execution.
	 */
	public void getReady ()
	{
		// The shared formula is emptied in place and set to accept values between 0 and 1.
		variables = new Variable[0];
		formula.clear();
		formula.allowContinuousValues (true);
		currentLine = -1;
	
		executionFinished = false;
		vertices = null;
		edges = null;
		colorNames = null;
		currentVertex = null;
		currentColor = null;
		currentVariables = null;
		currentEdge = null;
		
		colorIndex = 0;
		vertexIndex = 0;
		edgeIndex = 0;
		
		variableNames = new ArrayList ();

		// An empty graph ends the run at once and throws with the localized precondition text; the
		// formula is already cleared by then.
		if (graph.getVertexCount() < 1)
		{	executionFinished = true;
			stepFinished = true;
			throw new RuntimeException (Configuration.getInstance().getString ("language/$language/graph/gui/precondition"));
		}

		colorNames = new String[graph.getNumberColors ()]; 
		for (int i=0; i<colorNames.length; i++)
		{	colorNames[i] = Constants.COLOR_NAMES[i];
		}

		createVariableNames ();
		// Vertices are uncolored with events ignored, so graphChanged neither rebuilds nor clears
		// the formula meanwhile.
		reactToEvents = false;
		for (int i=0; i<graph.getVertexCount(); i++)
		{	((ColorabilityVertex)graph.getVertex(i)).setColor (graph.UNCOLORED);
		}	
		reactToEvents = true;

		setCurrentLine (0);
		notifyListeners (1);
	}

	public String getSecondVariable ()
	{	return secondVariableName;
	}	

	/**
	 * Keeps the formula in sync with changes of the graph.
	 */
	public void graphChanged (GraphEvent e) 
	{	if (!reactToEvents)
		{	return;
		}
		reactToEvents = false;
		// Formula view events are paused during the bulk update and followed by a single repaint
		// at the end.
		formulaView.reactToEvent (false);
		// For event type 4096 with a formula present, the coloring is copied into the variables: 1
		// for the vertex's color, 0 for the rest. With 3 colors, vertex 1 with color index 2 sets
		// variable 6 to 1 and variables 4 and 5 to 0. Other events rebuild or clear the formula.
		if (e.eventType == 4096 && formula.getVariables().length != 0)
		{	float[] values = new float[formula.getVariables().length];
			for (int i=0; i<graph.getVertexCount(); i++)
			{	ColorabilityVertex vertex = (ColorabilityVertex)graph.getVertex (i);
				for (int j=0; j<graph.getNumberColors(); j++)
				{	if (vertex.getColorIndex() == j)
					{	values[i*graph.getNumberColors()+j] = 1;
						formula.getVariable (i*graph.getNumberColors()+j+1).setValue (1);
					}
					else
					{	values[i*graph.getNumberColors()+j] = 0;
						formula.getVariable (i*graph.getNumberColors()+j+1).setValue (0);
					}
				}
			}
		}						 			
		else
		{	if (autoUpdate)
			{	reduce ();
			}
			else
			{	formula.clear();
			}
		}
		reactToEvents = true;
		
		formulaView.reactToEvent (true);
		formulaView.repaint();
	}

	/**
	 * Builds the formula for the current graph.
	 */
	public void reduce ()
	{	Formula newFormula = new Formula();
		newFormula.allowContinuousValues (true);
		executionFinished = false;
		
		if (graph.getVertexCount() == 0)
		{	formula.clear();
			executionFinished = true;
			return;
		}

		for (int i=0; i<graph.getVertexCount(); i++)
		{	((ColorabilityVertex)graph.getVertex(i)).setColor (graph.UNCOLORED);
		}
	
		vertices = graph.getVertices ();  
	
		colorNames = new String[graph.getNumberColors ()]; 
		for (int i=0; i<colorNames.length; i++)
		{	colorNames[i] = Constants.COLOR_NAMES[i];
		}

		createVariableNames ();
		for (int i=0; i<names.length; i++)
		{	Variable v = new Variable (names[i]);
			// Every variable starts at 0.5, a value allowed because continuous values are enabled.
			v.setValue (0.5f);
			newFormula.addVariable (v);
		}

		//---------------- For each vertex:...
		Variable[] vars;
		Clause clause;
		int[] signs;
		String clauseName;
		for (vertexIndex=0; vertexIndex<vertices.size(); vertexIndex++)
		{	currentVertex = (ColorabilityVertex)vertices.get (vertexIndex);
			
			//	... for each color:...
			currentVariables = new int[colorNames.length];
			for (colorIndex=0; colorIndex<colorNames.length; colorIndex++)
			{	currentColor = colorNames[colorIndex];
				// One-based positions v*k+c+1; with k=3, vertex 1 gets 4, 5 and 6.
				currentVariables[colorIndex] = vertexIndex*colorNames.length+colorIndex+1;
			}
			//... add (x_1^a v x_1^b v x_1^c)
			vars = new Variable[currentVariables.length];
			signs = new int[currentVariables.length];
			for (int i=0; i<vars.length; i++)
			{	if (currentVariables[i]<0)
				{	vars[i] = newFormula.getVariable (currentVariables[i]);
					signs[i] = -1;
				}
				else
				{	vars[i] = newFormula.getVariable (currentVariables[i]);
					signs[i] = 1;
				}
			}
			clauseName = "C"+(newFormula.getClauses().length+1);
			clause = new Clause (clauseName, vars, signs, 1);
			newFormula.addClause (clause);

			// ... add (-x_1^a v -x_1^b) (-x_1^a v -x_1^c) (-x_1^b v -x_1^c) 
			signs = new int[2];
			signs[0] = -1;
			signs[1] = -1;
			for (int i=0; i<currentVariables.length; i++)
			{	for (int j=i+1; j<currentVariables.length; j++)
				{	vars = new Variable[2];
					vars[0] = newFormula.getVariable (currentVariables[i]);
					vars[1] = newFormula.getVariable (currentVariables[j]);
					clauseName = "C"+(newFormula.getClauses().length+1);
					clause = new Clause (clauseName, vars, signs, 1); 
					newFormula.addClause (clause);  
				}
			}
		}

		//-------------- for each edge...
		edges = graph.getEdges ();
		for (edgeIndex=0; edgeIndex<edges.size(); edgeIndex++)
		{	currentEdge = (ColorabilityEdge)graph.getEdge (edgeIndex);
			startVertex = (ColorabilityVertex)currentEdge.getStartVertex ();
			endVertex = (ColorabilityVertex)currentEdge.getEndVertex ();

			for (colorIndex=0; colorIndex<colorNames.length; colorIndex++)
			{	firstVariable = startVertex.getIndex()*3+colorIndex+1;
				firstVariableName = newFormula.getVariable (firstVariable).getName ();
				secondVariable = endVertex.getIndex()*3+colorIndex+1;
				secondVariableName = newFormula.getVariable (secondVariable).getName (); 
		
				// ... for each color: add (-x_1^a v -x_2^a)
				signs = new int[2];
				signs[0] = -1;
				signs[1] = -1;
				vars = new Variable[2];
				vars[0] = newFormula.getVariable (firstVariable);
				vars[1] = newFormula.getVariable (secondVariable);
				clauseName = "C"+(newFormula.getClauses().length+1);
				clause = new Clause (clauseName, vars, signs, 1);
				newFormula.addClause (clause);
			}
		}

		formula.setFormula (newFormula);
		// Listeners are attached to the variables and clauses now held by the shared formula, so
		// value changes reach booleanValueChanged and selections reach stateChanged.
		Variable vars2[] = formula.getVariables ();
		for (int i=0; i<vars2.length; i++)
		{	vars2[i].addBooleanValueListener (this);
			vars2[i].addStatusListener(this);
		} 
		Clause[] clauses2 = formula.getClauses ();
		for (int i=0; i<clauses2.length; i++)
		{	clauses2[i].addStatusListener (this);
		}
		currentVariables = null;

		executionFinished = true;
	}	

	/**
	 * Resets the selected elements. 
	 */
	protected void resetSelected (AbstractSelectableObject[] objs)
	{	formulaView.doHighlight (false);
		for (int i=0; i<objs.length; i++)
		{	if (objs[i].isHighlighted())
			{	objs[i].setHighlighted (false);
			}
		}
	}

	/**
	 * Sets autoUpdate
	 */
	public void setAutoUpdate (boolean autoUpdate)
	{	this.autoUpdate = autoUpdate;
		// Switching on rebuilds at once, unless called while reactToEvents is already false, as
		// from inside an event handler.
		if (autoUpdate && reactToEvents)
		{	reactToEvents = false;
			reduce ();
			reactToEvents = true;
		}
	}

	/**
	 * Sets the instances
	 */
	public void setInstances (ColorabilityInstance graph, SatInstance sat, ColorabilityInstanceView graphView, FormulaView formulaView)
	{	this.graph = graph;
		graph.addGraphListener (this);
		this.sat = sat;
		formula = sat.getFormula ();
		this.graphView = graphView;
		this.formulaView = formulaView;
		graphView.addGraphViewListener (new MyGraphViewListener());
		view = new ColorabilitySatReductionGUI (this);
	}	
		

	/**
	 * Is called, when the state of an object (a variable or a clause) is changed. 
	 */
	public void stateChanged (AbstractSelectableObject source, int eventType)
	{	if (reactToEvents && eventType != AbstractSelectableObject.highlightEvent && executionFinished)
		{	reactToEvents = false;
			if (source instanceof Variable)
			{	Variable var = (Variable)source;
				if (source.isSelected())
				{	activeVertexIndex = (formula.getVariableIndex (var)-1)/3;
					graph.getColorabilityVertex (activeVertexIndex).setAlgorithmState (2);
				}
				else
				{	graph.getColorabilityVertex (activeVertexIndex).removeAlgorithmState (2);
				}
			}
			else if (source instanceof Clause)
			{	Clause clause = (Clause)source;
				if (source.isSelected())
				{	activeClauseIndex = formula.getClauseIndex (clause);
					// The first vertexCount*4 clauses belong to vertices, four each, and clause 6
					// maps to vertex 1. The rest belong to edges, three each: with 2 vertices,
					// clause 12 maps to edge (12-8-1)/3 = 1.
					if (activeClauseIndex<=graph.getVertexCount()*4)
					{	graph.getColorabilityVertex ((activeClauseIndex-1)/4).setAlgorithmState (2);
					}
					else
					{	ColorabilityEdge edge = graph.getColorabilityEdge (((activeClauseIndex-graph.getVertexCount()*4)-1)/3);
						edge.setAlgorithmState (2);
					}
				}
				else
				{	if (activeClauseIndex!=-1)
					{	if (activeClauseIndex<=graph.getVertexCount()*4)
						{	graph.getColorabilityVertex ((activeClauseIndex-1)/4).removeAlgorithmState (2);
						}
						else
						{	ColorabilityEdge edge = graph.getColorabilityEdge (((activeClauseIndex-graph.getVertexCount()*4)-1)/3);
							edge.removeAlgorithmState (2);
						}
						activeClauseIndex = -1;
					}
				}
			}
			reactToEvents = true;
		}
	}

	
	/**
	 * Stops the algorithm.
	 */ 
	public void stopFinishing () throws InterpreterException
	{	stopped(); 
	}

	/**
	 * What must be done, if the algorithm is stopped.
	 */ 
	public void stopped () throws InterpreterException
	{	executionFinished = true;
		// Graph reset and formula clearing run with events ignored so the listener methods don't
		// react to them.
		cleanUp ();
		reactToEvents = false;
		graph.resetGraph();
		formula.clear();
		colorNames = null;
		reactToEvents = true;
	}

	/**
	 * Updates the active variables. 
	 */ 
	protected void updateActiveVariables (Object obj)
	{	formulaView.reactToEvent (false);
		formulaView.doHighlight (true);
		if (obj instanceof VertexInterface)
		{	int index = ((VertexInterface)obj).getIndex();
			// Vertex v marks variables 3v+1 to 3v+3 and clauses 4v+1 to 4v+4, the layout reduce
			// produces for three colors.
			int[] active = new int[3];
			for (int i=0; i<active.length; i++)
			{	active[i] = 3*index+i+1;
				formula.getVariable (active[i]).setHighlighted (true);
			}
			active = new int[4];
			for (int i=0; i<active.length; i++)
			{	active[i] = 4*index+i+1;
				formula.getClause (active[i]).setHighlighted (true);
			}
		} 		
		else if (obj instanceof EdgeInterface)
		{	int index = ((EdgeInterface)obj).getIndex();
			int[] active = new int[3];
			for (int i=0; i<active.length; i++)
			{	active[i] = graph.getVertexCount()*4+3*index+i+1;
				formula.getClause (active[i]).setHighlighted (true);
			}
		}
		formulaView.reactToEvent (true);
		formulaView.repaint();
	}

	/**
	 * Updates the colors of the vertices.
	 */	
	protected void updateVertexColor (int variableIndex)
	{	float values[];
		int vertexIndex;
		// Converts to zero-based, rounds down to the group start and back to one-based: variables
		// 7, 8 or 9 all give begin 7 and vertex 7/3 = 2.
		variableIndex--;
		int variableBeginIndex = variableIndex-variableIndex%3+1;
		vertexIndex = variableBeginIndex/3;
		values = new float[3];
		values[0] = formula.getVariable (variableBeginIndex).getValue();
		values[1] = formula.getVariable (variableBeginIndex+1).getValue();
		values[2] = formula.getVariable (variableBeginIndex+2).getValue();
		ColorabilityVertex vertex = (ColorabilityVertex)graph.getVertex (vertexIndex);
		// Uncoloring first means values such as 0.5, 0.5, 0 leave the vertex uncolored: they sum
		// to 1, but no single value equals 1.
		vertex.setColor (graph.UNCOLORED);
		// a color is only set if exactly one of the vertex's variables is true
		if (values[0]+values[1]+values[2] == 1)
		{	for (int i=0; i<values.length; i++)
			{	if (values[i] == 1)
				{	((ColorabilityVertex)graph.getVertex (vertexIndex)).setColor (i);
				}
			}
		}
	}

	/**
	 * GraphView Listener.
	 */
	protected class MyGraphViewListener implements GraphViewListener
	{	
		/** Highlights or resets the formula parts when the mouse moves over the graph. */
		public void graphViewChanged (GraphViewEvent event)
		{	if (event.eventType == 16 && formula.getVariables().length>0 && executionFinished)	
			{	updateActiveVariables (event.source);
			}
			else if (event.eventType == 32 && formula.getVariables().length>0 && executionFinished)
			{	formulaView.reactToEvent (false);
				// Highlighting is cleared on every variable and clause with view events paused,
				// then the view is repainted once; both branches act only after execution finished
				// and while the formula has variables.
				resetSelected (formula.getVariables());
				resetSelected (formula.getClauses());
				formulaView.reactToEvent (true);
				formulaView.repaint();
			}	
		}
	}
	
}
