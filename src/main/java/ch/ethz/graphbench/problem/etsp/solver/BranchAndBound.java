package ch.ethz.graphbench.problem.etsp.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.colorability.util.Stack;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.etsp.solver.gui.OpenPathsPanel;
import ch.ethz.graphbench.problem.etsp.util.Heap;
import ch.ethz.graphbench.problem.etsp.util.Path;
import ch.ethz.graphbench.problem.etsp.util.PathProxy;

/**
 * 
 * Implementation of the branch and bound heuristic algorithm for the euclidean
 * asymmetric travelling salesman problem. It returns approximate solutions for
 * the ETSP. Although the heuristic is often called Branch and Bound, there is
 * no upper bound computed. That is, the chief distinctive feature of the B&B
 * approach is missing from this implementation.<BR>
 * The algortihm works as follows:<BR>
 * <ol>
 * <li>
 * Initialize the set of paths P with the set containing the one-vertex path
 * consisting only of the start vertex v<SUB>1</SUB>.</li>
 * <li>Step 1:
 * <ol>
 * <li>Remove one of the shortest paths in P and call it p.</li>
 * <li>
 * Generate a new path p' by appending to p one of the vertices not on p.</li>
 * <li>
 * Insert p' into P.</li>
 * <li>
 * Repeat until there is no further vertices to append (making p' a tour t).</li>
 * </ol>
 * </li>
 * <li>
 * Stop.</li>
 * </ol>
 * The path elements in the set P are of type <code>Path</code>.
 * 
 */
public class BranchAndBound
	extends AbstractAlgorithm
	implements StepperInterface{
	
	
/**
 * The open vertices, i.e. the not yet visited ones.
 */
protected Stack openVertices;
/**
 * The heap of open (unfinished) paths.
 */
protected Heap openPaths;
/**
 * The current path.
 */
protected Path currentPath;
/**
 * A new path that will be generated.
 */
protected Path newPath;
/**
 * The instance this algorithm runs on.
 */
protected ETSPInstance instance;
/**
 * A flag indicating that the exection should be stopped.
 */
protected boolean cancel;
/**
 * A flag that is used to break out of the while cycle if the correct behaviour 
 * can thus be reached with less complicated code.
 */
protected boolean endWhile;
/**
 * The vertex that is currently being appended to the current path.
 */
protected AlgorithmVertex currentVertex;
/**
 * The one-tree-relaxation algorithm used to find the optimal tour.
 */
protected OneTreeRelaxation otr;
/**
 * A proxy for the path that is currently being processed.
 */
protected PathProxy pathProxy;
/**
 * A variant value for the graphical display of the algorithm's progress.
 */
protected double variantValue;
/**
 * The old value of the variant.
 */
protected double oldVariantValue;

/**
 * Creates a new branch and bound algorithm.
 * @param instance	An instance.
 */
public BranchAndBound(ETSPInstance instance){
	// currentLine stays -1 until getReady() moves it to 0, so a step before that falls to the
	// default case and cleans up.
	super();
	this.instance=instance;
	currentLine=-1;
	openPaths=new Heap();
	pathProxy=new PathProxy();
	view=new OpenPathsPanel(openPaths,pathProxy,this);
	setDescription(
		Configuration.getInstance().getString(
			"language/$language/problem/etsp/algorithm/branchandbound/description")
	);
	setPseudoCodeProgram(
		new PseudoCodeProgram(
			Configuration.getInstance().getString(
				"language/$language/problem/etsp/algorithm/branchandbound/title"
			),
			Configuration.getInstance().getString(
				"language/$language/problem/etsp/algorithm/branchandbound/pseudocode"
			)
		)
	);
	variantValue=-1;
	oldVariantValue=-1;
}

/**
 * Calculates the factorial of the given number.
 * @param number	A number.
 * @return		The factorial of the given number.
 */
protected double calculateFac(int number){
	double returnValue=1;
	if(number<=1){
		return 1;
	}
	for(int i=2; i<=number; i++){
		returnValue*=i;
	}
	return returnValue;
}

/**
 * Calculates the sum of n!/(n-k)! with k beeing between the given limits.
 * @param from	Lower limit for k.
 * @param to	Upper limit for k.
 * @param n	Value defining by n-k the denominator.
 * @return		The sum of n!/(n-k)! with k beeing between the given limits.
 */
protected double calculateSum(int from, int to, int n){
	double returnValue=0;
	for(int k=from; k<=to; k++){
		returnValue+=(calculateFac(n)/calculateFac(n-k));
	}
	return returnValue;
}

/**
 * Cleans up after an algorithm run.
 */
protected void cleanUp(){
	// The last current path is kept as a permanent path of the instance before the run ends.
	openPaths.clear();
	pathProxy.setPath(null);
	if(currentPath!=null){
		instance.addPath(Path.pathToArray(currentPath));
	}
	setCurrentLine(-1);
	variantValue=-1;
	oldVariantValue=-1;
	stepFinished=true;
	executionFinished=true;
}

/**
 * Creates a new path based on an existing one. The new path is generated by
 * appending the given new vertex to the given path. The given path is not
 * changed.
 * @param path	A path.
 * @param vertex	A vertex.
 * @return		The path resulting from appending the vertex to the path.
 */
protected Path createPath(Path path, AlgorithmVertex vertex){
	// Works on a clone because currentPath stays the base for every remaining open vertex in the
	// case 4 to 10 loop.
	Path resultPath=(Path)path.clone();
	resultPath.append(vertex);
	return resultPath;
}

/**
 * Creates a random tour, i.e. a permutation on the existing vertices.
 * @return	A random tour.
 */
protected int[] createRandomTour(){
	// Vertex 0 is always the start. The array has n+1 entries and the last repeats the first, e.g.
	// [0,2,3,1,0] for n=4. Needs n>=1.
	int n=instance.getVertexCount();
	boolean[] visited=new boolean[n];
	int k=0;
	int[] tour=new int[n+1];
	for(int i=0; i<n; i++){
		visited[i]=false;
	}
	if(instance.getProblemType()==0){
		instance.removeEdges();
	}
	// set the first vertex
	visited[0]=true;
	tour[0]=0;
	for(int i=1; i<n; i++){
		// Rejection sampling. It always ends because for each i<n at least one vertex is still
		// unvisited.
		do{
			k=(int)(Math.random()*n);
		}while(visited[k]==true);
		visited[k]=true;
		tour[i]=k;
	}
	tour[n]=tour[0];
	return tour;
}

/**
 * Executes one step or executes line by line.
 */
public void executeStep() throws InterpreterException{

	// A state machine keyed by the pseudo-code line. Cases that set stepFinished to false mark the
	// step as not yet finished.
	stepFinished=true;
	
	switch(currentLine){
		
		case 0:
			
			openPaths.clear();
			
			setCurrentLine(currentLine+1);
			
			break;
			
		case 1:
			
			currentPath=new Path(instance.getAlgorithmVertex(0),instance);
			instance.removeCurrentPath();
			pathProxy.setPath(currentPath);
			instance.addPath(Path.pathToArray(currentPath));
			// State 64 marks the start vertex.
			instance.getAlgorithmVertex(0).setAlgorithmState(64);
			
			oldVariantValue=variantValue;
			// Example with 4 vertices: 1 + (3!/2! + 3!/1!) = 1+3+6 = 10. Case 12 lowers it by one
			// for each pass of the while loop.
			variantValue=
				// the 1 accounts for the fact that there is
				// just one partial path of length 1
				1+
				// instance.getVertexCount()-2 because there is no
				// fac(instance.getVertexCount()-1)=
				// instance.getVertexCount()-1!/0!
				calculateSum(
					1,
					instance.getVertexCount()-2,
					instance.getVertexCount()-1
				);
			
			setCurrentLine(currentLine+1);
			
			break;
			
		case 2:
			
			openVertices=null;
			
			// Line 3 is only displayed, so an open path jumps straight to 4 after all vertices not
			// on it are stacked.
			if(!currentPath.isClosed()){
				currentLine=4;
				openVertices=new Stack();
				for(int i=0; i<instance.getVertexCount(); i++){
					AlgorithmVertex vertex=
						instance.getAlgorithmVertex(i);
					if(!currentPath.contains(vertex)){
						vertex.setAlgorithmState(1);
						openVertices.push(vertex);
					}
				}
			}
			else{
				// A closed tour taken as the current path ends the loop through case 12.
				currentLine=12;
				endWhile=true;
				stepFinished=false;
			}
			
			setCurrentLine(currentLine);
			
			break;
			
		case 3:
			
			break;
		
		case 4:
		
			// An empty stack leaves currentVertex null, which tells case 10 to leave the inner
			// loop.
			if(!openVertices.isEmpty()){
				currentVertex=(AlgorithmVertex)openVertices.pop();
				currentVertex.removeAlgorithmState(1);
				currentVertex.setAlgorithmState(2);
				currentLine++;
			}
			else{
				currentVertex=null;
				stepFinished=false;
				currentLine=10;
			}
			
			setCurrentLine(currentLine);

			break;
						
		case 5:
		
			newPath=createPath(currentPath,currentVertex);
			pathProxy.setPath(newPath);
			instance.setCurrentPath(Path.pathToArray(newPath));
			setCurrentLine(currentLine+1);
			
			break;
			
		case 6:
		
			// Paths not yet covering every vertex skip the closing step at line 7.
			if(newPath.size()<instance.getVertexCount()){
				currentLine=8;
				stepFinished=false;
			}
			else{
				currentLine++;
			}
			
			setCurrentLine(currentLine);
			
			break;
			
		case 7:
			
			// all vertices are on the path, close it to a tour
			newPath.append(newPath.getFirst());
			instance.setCurrentPath(Path.pathToArray(newPath));
			instance.removeOptimalTour();
			setCurrentLine(currentLine+1);
			stepFinished=false;
			
			break;
			
		case 8:
		
			setCurrentLine(currentLine+1);
			
			break;
			
		case 9:
			
			// Keyed by length, so closed tours compete in the same heap as partial paths.
			openPaths.insert(newPath,newPath.getLength());
			stepFinished=false;
			setCurrentLine(currentLine+1);
			
			break;
			
		case 10:

			if(currentVertex!=null){
			
				instance.setCurrentPath(Path.pathToArray(currentPath));
				// A one-vertex current path is the start vertex, so its start mark is set again.
				if(currentPath.size()==1){
					currentPath.getFirst().setAlgorithmState(64);
				}
				currentVertex.removeAlgorithmState(2);
				currentLine=4;
			}
			else{
				currentLine++;
			}
			setCurrentLine(currentLine);
			break;
			
		case 11:
			
			// The heap cannot be empty here: an open current path always has at least one vertex
			// to append, so case 9 inserted at least one path.
			currentPath=(Path)openPaths.getMin();
			pathProxy.setPath(currentPath);
			instance.setCurrentPath(Path.pathToArray(currentPath));
			setCurrentLine(currentLine+1);
			stepFinished=false;
			
			break;
			
		case 12:
			
			// endWhile is set only in case 2, when the current path is closed.
			if(!endWhile){
				currentLine=2;
				
				oldVariantValue=variantValue;
				variantValue--;
				setCurrentLine(currentLine);
			}
			else{
				cleanUp();
			}
			
			break;
			
		default:
			cleanUp();
		
	}

}

/**
 * Finishes the algorithm's execution by computing and showing the optimal
 * tour with the one-tree relaxation.
 */
public void finish() throws InterpreterException{
	// Same precondition as getReady(): at least 3 vertices.
	if(instance.getVertexCount()<3){
		throw new RuntimeException(
			Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/precondition"
			)
		);
	}
	otr=new OneTreeRelaxation(instance);
	otr.showOptimalTour();
}

/**
 * Gets the algorithm ready for execution.
 */
public void getReady() throws InterpreterException{
	cancel=false;
	executionFinished=false;
	stepFinished=true;
	endWhile=false;
	currentLine=-1;
	variantValue=-1;
	oldVariantValue=-1;
	instance.resetGraph();
	// currentLine=-2 and executionFinished are set before throwing so the run cannot go on.
	if(instance.getVertexCount()<3){
		currentLine=-2;
		executionFinished=true;
		throw new RuntimeException(
			Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/precondition"
			)
		);
	}
	setCurrentLine(0);
	notifyListeners(1);
}

/**
 * Returns a string with the line to be displayed in the pseudo-code, where a
 * textual representation of the variant's value is appended.
 * @param lineText	The line where special elements are to be inserted.
 * @param lineIndex	The index of the line.
 * @return		The line with replaced elements.
 */
public String getSpecialLine(String lineText, int lineIndex){
	String line=lineText;
	// The variant is always a whole number. Below 1E7, String.valueOf yields something like
	// "10.0", and the last two characters ".0" are cut off. Scientific notation is kept whole,
	// since cutting it would remove part of the exponent.
	if(lineIndex==3 && variantValue>=0){
		String stringValue=String.valueOf(variantValue);
		if(stringValue.indexOf("E")==-1){
			line+="<c> = "+
				stringValue.substring(0,stringValue.length()-2);
		}
		else{
			line+="<c> = "+
				stringValue;			
		}
		if(oldVariantValue>=0){
			stringValue=String.valueOf(oldVariantValue);
			if(stringValue.indexOf("E")==-1){
				line+=" | old value: "+
					stringValue.substring(0,stringValue.length()-2);
			}
			else{
				line+=" | old value: "+
					stringValue;			
			}
		}
		line+="</c>";
	}
	return line;
}

/**
 * States whether this algorithm can be checked for correctness of ending.
 * @return	Whether this algorithm can be checked for correctness of ending.
 */
public boolean hasCorrectnessComments(){
	return true;
}

/**
 * Stops the calculation of the result of the algorithm. Should be used instead
 * of stopped() when clicking on 'Stop' during finish(...).
 */
public void stopFinishing() throws InterpreterException{
	// otr is null unless finish() has run.
	if(otr!=null)otr.cancel=true;
	executionFinished=true;
}

/**
 * Stops the algorithm.
 */
public void stopped() throws InterpreterException{
	// Clears the display state of every vertex so a new run starts from a plain graph.
	instance.removeCurrentPath();
	for(int i=0; i<instance.getVertexCount(); i++){
		instance.getAlgorithmVertex(i).resetState();
	}
	stepFinished=true;
	executionFinished=true;
	setCurrentLine(-1);
	variantValue=-1;
	oldVariantValue=-1;
	notifyListeners();
}

}
