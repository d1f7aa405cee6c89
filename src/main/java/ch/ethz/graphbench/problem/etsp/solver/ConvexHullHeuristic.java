package ch.ethz.graphbench.problem.etsp.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.etsp.util.VertexXCoordinateSorter;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of the convex hull heuristic algorithm for the euclidean asymmetric travelling
 * salesman problem. It returns approximate solutions for the ETSP.<BR>
 * The algortihm works as follows:<BR>
 * <ol>
 * <li>Calculate the convex hull of the vertices.</li>
 * <li>
 * Step 1:<br>
 * While the convex hull contains not all the vertices, repeat the following:<br>
 * <ul>
 * <li>
 * Choose some vertex k not in the convex hull.</li>
 * <li>Insert k into the convex hull, i.e., between some pair of vertices i and
 * j, such that the cost function c&#40;i,k&#41;+	c&#40;k,j&#41;-c&#40;i,j&#41; is minimal.</li>
 * </ul>
 * <li>Stop.</li>
 * </ol>
 * The instance's path changes dynamically.
 * 
 */
public class ConvexHullHeuristic
	extends AbstractAlgorithm
	implements StepperInterface{
	
	
/**
 * The open vertices.
 */
protected ArrayList openVertices;
/**
 * An ArrayList of the vertices in the hull.
 */
protected ArrayList hullVertices;
/**
 * The current best vertex.
 */
protected AlgorithmVertex best;
/**
 * A counter for composite steps. Values can be 0 and 1.
 */
protected int compositeStep;
/**
 * The instance this algorithm runs on.
 */
protected ETSPInstance instance;
/**
 * A flag indicating that the exection should be stopped.
 */
protected volatile boolean cancel;
/**
 * A variant value for the graphical display of the algorithm's progress.
 */
protected int variantValue;
/**
 * The old value of the variant.
 */
protected int oldVariantValue;
/**
 * The invariant value displayed in the pseudo-code, i.e. the number of
 * vertices in the hull.
 */
protected int invariantValue;
/**
 * Flag used to indicate wether the while loop is done or not. It is introduced
 * since openVertices.isEmpty() alone is not sufficient.
 */
protected boolean whileDone;

/**
 * Creates a new Convex Hull algorithm.
 * @param instance	An instance.
 */
public ConvexHullHeuristic(ETSPInstance instance){
	super();
	this.instance=instance;
	listeners=new ArrayList();
	setPseudoCodeProgram(
		new PseudoCodeProgram(
			Configuration.getInstance().getString(
				"language/$language/problem/etsp/algorithm/convexhull/title"
			),
			Configuration.getInstance().getString(
				"language/$language/problem/etsp/algorithm/convexhull/pseudocode"
			)
		)
	);
	compositeStep=0;
	currentLine=-1;
	variantValue=-1;
	oldVariantValue=-1;
	invariantValue=-1;
	setDescription(
		Configuration.getInstance().getString(
			"language/$language/problem/etsp/algorithm/convexhull/description"
		)
	);
}

/**
 * Calculates the convex hull of the euclidean asymmetric travelling salesman
 * problem. It is used as a subroutine.
 */
protected void calculateConvexHull(){
			
	// Every vertex starts as open. Hull vertices are removed from the list at the end, so only
	// interior candidates remain open.
	openVertices=new ArrayList();
	for(int i=0; i<instance.getVertexCount(); i++){
		openVertices.add(i,instance.getAlgorithmVertex(i));
	}
	Collections.sort(openVertices,new VertexXCoordinateSorter());
	// The sorter's order makes index 0 the leftmost vertex and the last index the rightmost one.
	AlgorithmVertex leftMost=(AlgorithmVertex)openVertices.get(0);
	AlgorithmVertex rightMost=(AlgorithmVertex)openVertices.get(openVertices.size()-1);			
	hullVertices=new ArrayList();
	hullVertices.add(leftMost);
	Point pos1=leftMost.getPosition();
	AlgorithmVertex temp=null;

	// Find all upper points of the hull.
	for(int i=0; i<openVertices.size(); i++){		
		double maxSlope=-Double.MAX_VALUE;
		for(int j=i+1; j<openVertices.size(); j++){			
			Point pos2=((AlgorithmVertex)openVertices.get(j)).getPosition();
			// Equal x would divide by zero. That vertex is added directly, and only if it lies
			// after the last hull vertex in sorted order. temp is cleared so it is not added twice
			// below.
			if(pos1.x==pos2.x){ // Check for division by 0
				temp=(AlgorithmVertex)openVertices.get(j);
				AlgorithmVertex temp2=
					(AlgorithmVertex)hullVertices.get(hullVertices.size()-1);			
				if(j>openVertices.indexOf(temp2)){
					hullVertices.add(temp);
					pos1=temp.getPosition();
				}
				temp=null;
				break;
			}
			double slope=(double)(pos2.y-pos1.y)/(pos2.x-pos1.x);
			if(slope>maxSlope){
				maxSlope=slope;
				temp=(AlgorithmVertex)openVertices.get(j);
			}
		}
		if(temp!=null){
			hullVertices.add(temp);
			// Reaching rightMost ends the first pass.
			if(temp.getIndex()==rightMost.getIndex()){
				// break out of the loop
				i=openVertices.size();
			}
			pos1=temp.getPosition();
		}			
	}

	// Find all lower points of the hull, if needed.
	if(hullVertices.size()!=instance.getVertexCount()){
		pos1=rightMost.getPosition();
		for(int i=openVertices.size()-1; i>=0; i--){			
			double minSlope=Double.MAX_VALUE;
			for(int j=i-1; j>=0; j--){
				Point pos2=((AlgorithmVertex)openVertices.get(j)).getPosition();
				if(pos1.x==pos2.x){ // Check for division by 0
					temp=(AlgorithmVertex)openVertices.get(j);
					AlgorithmVertex temp2=
						(AlgorithmVertex)hullVertices.get(hullVertices.size()-1);			
					if(j<openVertices.indexOf(temp2)){
						hullVertices.add(temp);
						pos1=temp.getPosition();
					}
					temp=null;
					break;
				}
				// pos1 lies right of pos2, so the denominator stays positive while walking back
				// towards leftMost.
				double slope=(double)(pos2.y-pos1.y)/(pos1.x-pos2.x);
				if(slope<minSlope){
					minSlope=slope;
					temp=(AlgorithmVertex)openVertices.get(j);
				}
			}
			if(temp!=null){
				// leftMost is already the first hull entry, so it is not added again. Reaching it
				// ends the pass.
				if(temp.getIndex()==leftMost.getIndex()){
					i=-1;
				}
				else{
					hullVertices.add(temp);
				}
				pos1=temp.getPosition();
			}			
		}
	}

	for(int i=0; i<hullVertices.size(); i++){
		openVertices.remove(hullVertices.get(i));
	}
	
	instance.removeCurrentPath();
	// Shows the hull as a closed path through toPathArray.
	instance.addPath(toPathArray(hullVertices));

}

/**
 * Cleans up after an algorithm run.
 */
protected void cleanUp(){
	setCurrentLine(-1);
	variantValue=-1;
	oldVariantValue=-1;
	invariantValue=-1;
	stepFinished=true;
	executionFinished=true;
}

/**
 * Executes one step, which corresponds either to line by line execution, or
 * composite step in another execution mode.
 */
public void executeStep() throws InterpreterException{

	stepFinished=true;
	
	switch(currentLine){
		
		case 1:
			
			calculateConvexHull();
			oldVariantValue=variantValue;
			// variant = number of open vertices, invariant = number of hull vertices. Together
			// they always give the vertex count.
			variantValue=openVertices.size();
			invariantValue=instance.getVertexCount()-openVertices.size();
			setCurrentLine(currentLine+1);
			
			break;
			
		case 2:
			
			if(!openVertices.isEmpty()){
				// Lines 3 and 4 are only displayed, so an open vertex jumps to 5.
				currentLine=5;
				for(int j=0; j<openVertices.size(); j++){
					((AlgorithmVertex)openVertices.get(j)).setAlgorithmState(1);
				}
			}
			else{
				currentLine=6;
				stepFinished=false;
				whileDone=true;
			}
			setCurrentLine(currentLine);
			
			break;
			
		case 3:
			
			break;
		
		case 4:
							
			break;
						
		case 5:
			
			// Two-phase step: phase 0 chooses and inserts a vertex, phase 1 redraws the path and
			// clears its mark.
			if(compositeStep==0){
				compositeStep++;
				double bestInsert=Double.MAX_VALUE;
				int bestIndex=0;
				int tempIndex=0;
				for(int i=0; i<openVertices.size(); i++){
					AlgorithmVertex temp=(AlgorithmVertex)openVertices.get(i);
					double bestTemp=Integer.MAX_VALUE;
					for(int j=0; j<hullVertices.size(); j++){
						AlgorithmVertex v1=(AlgorithmVertex)hullVertices.get(j);
						AlgorithmVertex v2=
							(AlgorithmVertex)hullVertices.get((j+1)%hullVertices.size());
						// Insertion cost c(i,k)+c(k,j)-c(i,j). Example: i=(0,0), j=(4,0), k=(2,1)
						// gives sqrt5+sqrt5-4, about 0.47. Strict < keeps the first vertex on
						// ties.
						double dist=
							(v1.getPosition().distance(temp.getPosition())+
								temp.getPosition().distance(v2.getPosition())-
								v1.getPosition().distance(v2.getPosition()));
						if(dist<bestTemp){
							bestTemp=dist;
							tempIndex=j;
						}
					}
					if(bestTemp<bestInsert){
						bestInsert=bestTemp;
						best=temp;
						bestIndex=tempIndex;
					}
				}
				best.removeAlgorithmState(1);
				best.setAlgorithmState(2);
				openVertices.remove(best);
				// Inserts after the edge start j. For the closing edge of a 4-vertex hull (j=3),
				// (3+1)%4=0 puts the vertex at the front, which is between the last and first
				// vertices in the cyclic order.
				hullVertices.add((bestIndex+1)%hullVertices.size(),best);
				stepFinished=false;
			}
			else{
				instance.removeCurrentPath();
				instance.addPath(toPathArray(hullVertices));
				best.removeAlgorithmState(2);
				setCurrentLine(currentLine+1);
				stepFinished=false;
				compositeStep=0;
			}
			break;
						
		case 6:
			
			// whileDone is set only in case 2 once no vertex is open, and the final tour is drawn
			// then.
			if(whileDone){
				instance.setCurrentPath(toTourArray(hullVertices));
				cleanUp();
				break;				
			}
			currentLine=2;
			oldVariantValue=variantValue;
			variantValue=openVertices.size();
			invariantValue=instance.getVertexCount()-openVertices.size();
			setCurrentLine(currentLine);
			break;
			
		default:
			cleanUp();
		
	}

}

/**
 * Executes the convex hull algorithm without providing a graphical working
 * sequence.
 */
public void finish() throws InterpreterException{
	
	if(instance.getVertexCount()<3){
		throw new RuntimeException(
			Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/precondition"
			)
		);
	}
	
	instance.removeCurrentPath();
	for(int i=0; i<instance.getVertexCount(); i++){
		instance.getAlgorithmVertex(i).resetState();
	}
	setCurrentLine(-1);
	
	calculateConvexHull();
	// Removes the path drawn by calculateConvexHull so only the final tour is shown.
	instance.removeCurrentPath();

	while(!openVertices.isEmpty()){
		AlgorithmVertex best=null;
		double bestInsert=Double.MAX_VALUE;
		int bestIndex=0;
		int tempIndex=0;
		for(int i=0; i<openVertices.size(); i++){
			AlgorithmVertex temp=(AlgorithmVertex)openVertices.get(i);
			double bestTemp=Integer.MAX_VALUE;
			for(int j=0; j<hullVertices.size(); j++){
				AlgorithmVertex v1=(AlgorithmVertex)hullVertices.get(j);
				AlgorithmVertex v2=
					(AlgorithmVertex)hullVertices.get((j+1)%hullVertices.size());
				double dist=
					(v1.getPosition().distance(temp.getPosition())+
						temp.getPosition().distance(v2.getPosition())-
						v1.getPosition().distance(v2.getPosition()));
				if(dist<bestTemp){
					bestTemp=dist;
					tempIndex=j;
				}
			}
			if(bestTemp<bestInsert){
				bestInsert=bestTemp;
				best=temp;
				bestIndex=tempIndex;
			}
		}
		openVertices.remove(best);
		hullVertices.add((bestIndex+1)%hullVertices.size(),best);
		// cancel is set by stopFinishing(). On cancel, the tour written below holds only the
		// vertices inserted so far. Thread.yield() gives other threads a chance to run between
		// insertions.
		if(cancel){
			break;
		}
		else{
			Thread.yield();
		}
	}
	instance.setCurrentPath(toTourArray(hullVertices));
	executionFinished=true;

}

/**
 * Gets the algorithm ready for execution.
 */
public void getReady() throws InterpreterException{
	cancel=false;
	executionFinished=false;
	stepFinished=true;
	compositeStep=0;
	// Line 0 is never executed; stepping starts at line 1.
	currentLine=0;
	variantValue=-1;
	oldVariantValue=-1;
	invariantValue=-1;
	whileDone=false;
	if(instance.getVertexCount()<3){
		throw new RuntimeException(
			Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/precondition"
			)
		);
	}
	setCurrentLine(1);
	notifyListeners(1);
	
}

/**
 * Returns a string with the line to be displayed in the pseudo-code, where the
 * &lt;value&gt; tag is replaced by a textual representation of the given value,
 * and a textual representation of the variant's value is appended.
 * @param lineText	The line where special elements are to be inserted.
 * @param lineIndex	The index of the line.
 * @return		The line with replaced elements.
 */
public String getSpecialLine(String lineText, int lineIndex){
	String line=lineText;
	if(lineIndex==3){
		// Line 3 must contain the tag "<value>", whose length is 7. Without the tag, indexOf
		// returns -1 and substring throws.
		int pos=lineText.indexOf("<value>");
		line=lineText.substring(0,pos);
		if(invariantValue>=0){
			line+="= "+invariantValue+" "+lineText.substring(pos+7);
		}
		else{
			line+=lineText.substring(pos+7);
		}
	}
	else if(lineIndex==4 && variantValue>=0){
		line+="<c> = "+variantValue;
		if(oldVariantValue>=0){
			line+=" | old value: "+oldVariantValue;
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
	instance.removeCurrentPath();
	for(int i=0; i<instance.getVertexCount(); i++){
		instance.getAlgorithmVertex(i).resetState();
	}
	cancel=true;
}

/**
 * Stops the algorithm.
 */
public void stopped() throws InterpreterException{
	setCurrentLine(-1);
	for(int i=0; i<instance.getVertexCount(); i++){
		instance.getAlgorithmVertex(i).resetState();
	}
	// hullVertices is null if no hull was computed yet.
	if(hullVertices!=null){
		instance.setCurrentPath(toPathArray(hullVertices));
	}
	variantValue=-1;
	oldVariantValue=-1;
	invariantValue=-1;
	executionFinished=true;
	stepFinished=true;
	notifyListeners();
}

/**
 * Converts an ArrayList of AlgorithmVertices into an array of integers
 * representing the path described by the list of existing edges (also closing
 * the tour).
 * @return	The array of the list.
 * @param list	The list to convert.
 */
protected int[] toPathArray(List list){
	// The list must not be empty. Example: [3,1,4] becomes [3,1,4,3].
	int[] array=new int[list.size()+1];
	array[list.size()]=((AlgorithmVertex)list.get(0)).getIndex();
	for(int i=0; i<list.size(); i++){
		array[i]=((AlgorithmVertex)list.get(i)).getIndex();
	}
	return array;
}

/**
 * Converts an ArrayList of AlgorithmVertices into an array of integers
 * representing the tour described by the list, where the last entry repeats
 * the first one.
 * @return	The array of the list.
 * @param list	The list to convert.
 */
protected int[] toTourArray(List list){
	// Gives the same closed array as toPathArray, e.g. [3,1,4] becomes [3,1,4,3].
	int[] array=new int[list.size()+1];
	for(int i=0; i<list.size(); i++){
		array[i]=((AlgorithmVertex)list.get(i)).getIndex();
	}
	array[array.length-1]=array[0];
	return array;
}


}
