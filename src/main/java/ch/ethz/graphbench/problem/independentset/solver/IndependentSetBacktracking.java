package ch.ethz.graphbench.problem.independentset.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.independentset.IndependentSetInstance;
import ch.ethz.graphbench.problem.independentset.IndependentSetVertex;
import ch.ethz.graphbench.problem.independentset.solver.gui.IndependentSetBacktrackingView;

import java.util.ArrayList;

/**
 * this class implements an exact algorithm for the independent set 
 * problem; it searches an independent set of the given size
 */
public class IndependentSetBacktracking extends AbstractAlgorithm implements StepperInterface
{
    /**
     * Volatile so that a stopFinishing() call from another thread is seen by the finish() loop,
     * which checks it on each pass.
     */
    protected volatile boolean halt = false;
    protected IndependentSetInstance instance;
    /**
     * Holds, per position of the wanted set, the index of the chosen vertex; -1 marks a position
     * that is still empty.
     */
    protected int[] integerSolution;
    protected int currentPosition;
    /**
     * The vertex being tried in step mode: 0 up to the vertex count minus one, -1 once step 17 has
     * moved past the last vertex, and -2 while no run is active.
     */
    protected int currentVertex = -1;
    /**
     * The chosen vertices in the order they were added; steps 10 and 15 remove the last one, so it
     * works as a stack.
     */
    protected ArrayList solution;
    protected double variantValue;
    protected double oldVariantValue;
    protected boolean endWhile = false;

    /**
    * constructor
    * @param instance the problem instance on which this algorithm should be executed on
    */
    public IndependentSetBacktracking( IndependentSetInstance instance )
    {
        super();
        this.instance = instance;
        // The view gets this algorithm, and the description and pseudocode text come from
        // language-dependent configuration keys.
        view = new IndependentSetBacktrackingView(this);
        currentPosition = -1;
        currentVertex = -1;
        currentLine = -1;
        endWhile = false;

        setDescription(Configuration.getInstance().getString("language/$language/problem/independentset/algorithm/backtracking/description"));

        setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString("language/$language/problem/independentset/algorithm/backtracking/title"),Configuration.getInstance().getString("language/$language/problem/independentset/algorithm/backtracking/pseudocode")));
    }

    /**
     * calculate the binomial coefficient
     * @param n coefficient 1
     * @param k coefficient 2
     * @return the binomial coefficient of n and k
     */
    protected double calcBinomial(int n, int k)
    {
        // k equal to 0 or to n gives 1 without computing factorials, and k greater than n gives 0.
        if (k==0 || k==n)
        {
            return 1;
        }

        if (k > n)
        {
            return 0;
        }

        // Example: n = 4, k = 2 gives 24 / (2 * 2) = 6.
        return calculateFac(n)/(calculateFac(k)*calculateFac(n-k));
    }

    /**
    * calculates the fakultaet
    * @param number number
    * @return the fakultaet
    */
    protected double calculateFac(int number)
    {
        // Multiplies 2 up to number in a double, so 5 gives 120; 0, 1 and negative numbers give 1.
        double returnValue = 1;

        if (number <= 1)
        {
            return 1;
        }

        for (int i = 2; i <= number; i++)
        {
            returnValue *= i;
        }

        return returnValue;
    }

    /**
     * calculates the sum
     * @param n part of formula
     * @param k part of formula
     * @return the sum
     */
    protected double calculateSum(int n, int k)
    {
        double returnValue = 0.0;

        // Adds twice the binomial for each i from 1 to k, so n = 4, k = 2 gives 2 * (4 + 6) = 20.
        for (int i = 1; i<=k; i++)
        {
            returnValue += 2*calcBinomial(n,i);
        }

        return returnValue;
    }

    /**
    * test if no two vertices of a given set are joined by an edge
    * @param vertices the set of vertices
    * @return the test result
    */
    protected boolean checkValidIndependentSet( IndependentSetVertex[] vertices )
    {
        // Checks every unordered pair once (j starts at i + 1); an empty or one-element array has
        // no pairs and passes.
        for (int i = 0; i < vertices.length-1; i++)
        {
            for (int j = i+1; j < vertices.length; j++)
            {
                if (instance.existsEdge(vertices[i],vertices[j]) )
                {
                    return false;
                }
            }
        }

        return true;
    }

    protected void cleanUp()
    {
        // Removes the step-mode mark (state 2) from the vertex that still carries it before the
        // index is reset to -2.
        if (currentVertex >= 0)
        {
            instance.getIndependentSetVertex(currentVertex).removeAlgorithmState( 2 );
        }

        executionFinished = true;
        stepFinished = true;
        variantValue = -1;
        oldVariantValue = -1;
        currentVertex = -2;
        currentLine = -1;
        setCurrentLine(currentLine);
        notifyListeners( 4 );
    }

    /**
    * executes one step of the algorithm
    * @throws InterpreterException if the step cannot be executed 
    */
    public void executeStep() throws InterpreterException
    {
        // Each step counts as finished by default; branches that jump ahead clear this flag.
        stepFinished = true;

        switch ( currentLine )
        {
            case 0:
            case 1:
            case 5:
                // only documentation or description
                break;
            // Step mode starts with vertex 0 and marks it with state 2.
            case 2:

                // initialize the selected vertex and set
                currentVertex = 0;
                instance.getIndependentSetVertex(currentVertex).setAlgorithmState(2);
                // set next line
                setCurrentLine(currentLine+1);
            break;
            case 3:

                solution = new ArrayList();
                integerSolution = new int[instance.getIndependentSetSize()];

                for (int i = 0; i < integerSolution.length; i++)
                {
                    integerSolution[i]= -1;
                }

                oldVariantValue = variantValue;
                // The variant starts from calculateSum over vertex count and set size, e.g. 20 for
                // 4 vertices and size 2.
                variantValue = calculateSum(instance.getVertexCount(),instance.getIndependentSetSize());
                // set next line
                setCurrentLine(currentLine+1);
            break;
            case 4:
                if (solution.isEmpty() && currentVertex == -1)
                {
                    currentLine = 18;
                    stepFinished = false;
                    endWhile = true;
                }
                else
                {
                    currentLine = 6;
                }

                setCurrentLine(currentLine);
            break;
            case 6:

                if (solution.size() != instance.getIndependentSetSize())
                {
                    currentLine = 12;
                }
                else
                {
                    currentLine++;
                }

                setCurrentLine(currentLine);
            break;
            case 7:
                if ( ! instance.hasValidIndependentSet())
                {
                    currentLine = 9;
                    stepFinished = false;
                }
                else
                {
                    currentLine++;
                }

                setCurrentLine( currentLine );
            break;
            case 8:
                // Reached only with a full set that the instance accepts, so the run ends with
                // that solution.
                cleanUp();
            break;
            case 9:
                setCurrentLine( currentLine+1 );
            break;
            case 10:
                if (currentVertex >= 0)
                {
                    instance.getIndependentSetVertex(currentVertex).removeAlgorithmState(2);
                }

                // Backtracks: the last vertex added becomes the current vertex again, gets value 0
                // and leaves the set. Step 17 then moves on to the next index.
                currentVertex = ((IndependentSetVertex)solution.get(solution.size()-1)).getIndex();
                instance.getIndependentSetVertex(currentVertex).setAlgorithmState(2);
                ((IndependentSetVertex)solution.get(solution.size()-1)).setValue(0);
                solution.remove(solution.size()-1); // remove this vertex and its position from the solution.
                // After removal, size() is the index of the position just freed.
                integerSolution[solution.size()] = -1;
                setCurrentLine(currentLine+1);
                stepFinished = false;
            break;
            case 11:
                stepFinished = false;
                // Skips the lines for the other branch and continues at 16, where the vertex index
                // is advanced.
                currentLine = 16;
                setCurrentLine(currentLine);
            break;
            case 12:
                if (currentVertex == -1)
                {
                    currentLine = 14;
                    stepFinished = false;
                }
                else
                {
                    currentLine++;
                }

                setCurrentLine( currentLine );
            break;
            case 13:
                integerSolution[solution.size()] = currentVertex;
                solution.add(instance.getVertex(currentVertex));
                instance.getIndependentSetVertex(currentVertex).setValue(1f);
                currentLine = 16;
                stepFinished = false;
                setCurrentLine(currentLine);
            break;
            case 14:

                setCurrentLine(currentLine+1);
            break;
            case 15:
                // backtrack
                if (currentVertex >= 0)
                {
                    instance.getIndependentSetVertex(currentVertex).removeAlgorithmState(2);
                }

                currentVertex = ((IndependentSetVertex)solution.get(solution.size()-1)).getIndex();
                instance.getIndependentSetVertex(currentVertex).setAlgorithmState(2);
                ((IndependentSetVertex)solution.get(solution.size()-1)).setValue(0);
                solution.remove(solution.size()-1); // remove this vertex and its position from the solution.
                integerSolution[solution.size()] = -1;

                setCurrentLine(currentLine+1);
                stepFinished = false;
            break;
            case 16:
                setCurrentLine(currentLine+1);
            break;
            case 17:
                instance.getIndependentSetVertex(currentVertex).removeAlgorithmState(2);
                currentVertex = currentVertex+1;

                if (currentVertex < instance.getVertexCount())
                {
                    instance.getIndependentSetVertex(currentVertex).setAlgorithmState(2);
                }
                else
                {
                    currentVertex = -1;
                }

                setCurrentLine(currentLine+1);
                stepFinished = false;
            break; 
            case 18:

                if (!endWhile)
                {
                    oldVariantValue = variantValue;
                    variantValue = variantValue - 1;
                    currentLine = 4;
                    setCurrentLine(currentLine);
                }
                else
                {
                    cleanUp();
                }
            break;
            default:
                cleanUp();
            break;
        }
    }

    public boolean executionFinished()
    {
        // Also refreshes solutionFound from the instance each time the status is queried.
        solutionFound = instance.hasValidIndependentSet();
        return executionFinished;
    }

    public void finish()
    {
        // A graph without vertices counts as finished at once, with no search and no notification.
        if ( instance.getVertexCount() == 0 )
        {
            executionFinished = true;
            return ;
        }

        notifyListeners( 1 );
        int independentSetSize = instance.getIndependentSetSize();

        if ( independentSetSize == -1 )
        {
            // With no size set, half the vertex count rounded up is used, e.g. 5 vertices give 3.
            instance.setIndependentSetSize(( instance.getVertexCount() + 1 )/ 2);
        }

        //init the vertices
        int vertexIndices[] = new int[instance.getIndependentSetSize()];
        IndependentSetVertex vertices[] = new IndependentSetVertex[instance.getIndependentSetSize()];
        int count = 0;

        // All values are set to 0 first, so that only a set found later has value 1.
        for ( int i=0; i<instance.getVertexCount(); i++ )
        {
            instance.getIndependentSetVertex(i).setValue(0f);
        }

        for ( int i=0; i<vertexIndices.length; i++ )
        {
            vertexIndices[i] = i;
            vertices[i] = (IndependentSetVertex)instance.getVertex(i);
        }

        // The first subset tried is made of the first k vertices, e.g. {0, 1, 2}.
        if ( checkValidIndependentSet( vertices ) )
        {
            //end the algorithm
            for ( int i=0; i<vertices.length; i++ )
            {
                vertices[i].setValue(1f);
            }

            executionFinished = true;
            return;
        }

        executionFinished = false;

        while ( !executionFinished && !halt )
        {
            //calculate the next variation of the set
            //here we loop through all possible sets

            count++;
            // Assumes the subsets are used up unless the for loop below finds an index it can
            // raise.
            executionFinished = true;

            for ( int i=vertexIndices.length-1; i>=0; i-- )
            {
                // Raises the rightmost index that still has room and sets the following ones to
                // consecutive values, giving the next subset in lexicographic order. With 5
                // vertices and size 3, {0, 1, 4} is followed by {0, 2, 3}.
                if ( vertexIndices[i] < instance.getVertexCount()-vertexIndices.length + i )
                {
                    vertexIndices[i]++;
                    vertices[i] = (IndependentSetVertex)instance.getVertex(vertexIndices[i]);

                    for ( int j=i+1; j<vertexIndices.length; j++ )
                    {
                        vertexIndices[j] = vertexIndices[i] + (j-i);
                        vertices[j] = (IndependentSetVertex)instance.getVertex(vertexIndices[j]);
                    }

                    if ( checkValidIndependentSet( vertices ))
                    {
                        for ( int j=0; j<vertices.length; j++ )
                        {
                            vertices[j].setValue(1f);
                        }

                        // Returns at once with the found set marked, without the final
                        // notification below.
                        return;
                    }

                    // Setting i to -1 ends the for loop after one subset has been made and tested;
                    // the while loop then makes the next.
                    executionFinished = false;

                    //start loop from starting position
                    i = -1;
                }
            }

            //let other threads run from time to time
            if ( count%100 == 0 )
            {
                // Gives other threads a turn every 100 subsets, so a stop request and the GUI can
                // proceed.
                try
                {
                    Thread.yield();
                } 
                catch ( Exception e )
                {
                }
            }
        }

        // Reached when all subsets are used up or halt was set; halt is cleared for a later run.
        halt = false;
        executionFinished = true;
        notifyListeners( 4 );
    }

    /**
     * get the vertex which is processed by the algorithm at the moment
     * @return index of the currently processed vertex
     */
    public int getCurrentVertex()
    {
        return currentVertex;
    }

    public void getReady() throws InterpreterException
    {
        // Resets all step state and the vertex values so that a new step run starts from scratch.
        solutionFound = false;
        executionFinished = false;
        integerSolution = null;
        currentVertex = -2;
        currentPosition = -1;
        variantValue = -1;
        oldVariantValue = -1;
        solution = null;
        endWhile = false;

        for ( int i=0; i<instance.getVertexCount(); i++ )
        {
            instance.getIndependentSetVertex(i).setValue(0f);
        }

        // An empty graph is marked finished and rejected with a configured message, so no step
        // runs on it.
        if ( instance.getVertexCount() < 1 )
        {
            executionFinished = true;
            stepFinished = true;
            throw new RuntimeException(Configuration.getInstance().getString("language/$language/graph/gui/precondition"));
        }

        if ( instance.getIndependentSetSize() == -1 )
        {
            instance.setIndependentSetSize((instance.getVertexCount() + 1 )/2);
        }

        setCurrentLine(2);
        notifyListeners(1);
    }

    /**
    * gets the current solution
    * @return the array includesthe vertex indices of the solution
    */
    public int[] getSolution()
    {
        return integerSolution;
    }

    public String getSpecialLine( String lineText, int lineNumber )
    {
        String line = lineText;

        if ( lineNumber == 5 )
        {
            if ( variantValue >= 0)
            {
                String stringValue = String.valueOf(variantValue);

                if (stringValue.indexOf("E") == -1 )
                {
                    // A whole-number double prints as e.g. "20.0"; cutting two characters gives
                    // "20". A value in exponent form is kept whole.
                    line = line + "<c> = " + stringValue.substring(0, stringValue.length()-2);
                }
                else
                {
                    line = line + "<c> = " + stringValue;
                }

                if ( oldVariantValue >= 0 )
                {
                    stringValue = String.valueOf(oldVariantValue);

                    if (stringValue.indexOf("E") == -1 )
                    {
                        line = line + " | old value: " + stringValue.substring(0, stringValue.length()-2);
                    }
                    else
                    {
                        line = line + " | old value: " + stringValue;
                    }
                }

                line = line + "</c>";
            }
        }

        return line;
    }

    public int getVertexCount()
    {
        return instance.getVertexCount();
    }

    public boolean hasCorrectnessComments()
    {
        return true;
    }

    public void stopFinishing() throws InterpreterException
    {
        // Asks a running finish() loop to stop; the loop checks the flag on each pass.
        halt = true;
        notifyListeners(8);
    }

    public void stopped()
    {
        // Clears the vertex mark and takes whether a valid set exists from the instance before the
        // listeners are told.
        if (currentVertex >= 0)
        {
            instance.getIndependentSetVertex(currentVertex).removeAlgorithmState( 2 );
        }

        currentVertex = -2;
        solutionFound = instance.hasValidIndependentSet();
        executionFinished = true;
        variantValue = -1;
        oldVariantValue = -1;
        notifyListeners(8);
        setCurrentLine(-2);
    }
}
