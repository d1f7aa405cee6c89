package ch.ethz.graphbench.problem.threedimmatching.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.threedimmatching.MatchingInstance;

/**
 * Simple Backtracking-algorithm for the 3-Dimensional Perfect Matching-Problem.
 * Executes a simple branch and bound variant of the k-tuple algorithm for searching through the instances search tree.
 * Manages data for the algorithms variant function value (variantValue).
 */
public class MatchingBacktracking extends AbstractAlgorithm {

    /**
     * The displayed variant value 
     * A value of -1 implies that the variant value is not initialized and cannot be displayed.
     */
    protected double variantValue;

    /**
     * The variant values old value (used to comment changes in the variants value)
     * A value of -1 implies that the old value is not initialized and cannot be displayed.
     */
    protected double oldVariantValue;

    /**
     * Index of the triple currently examined
     */
    protected int currentTripleIndex;

    /**
     * Pointer to the triple currently examined
     */
    protected int[] currentTriple;

    /**
     * Number of triples in the current solution set (next free position in tripleIndices)
     */
    protected int currentIndex;

    /**
     * Indices of all triples enumerated in the current solution set
     */
    protected int[] tripleIndices;
    
    /**
     * Indicates that the main loop is done because a valid matching was found.
     */
    protected boolean doneWhile;
    
    /**
     * Number of triples in the underlying set.
     */
    protected int numberTriples;
    
    /**
     * The size of the set the triples are selected from.
     */
    protected int setSize;

    /**
     * Is set for terminating the generation of a solution.
     * is considered <code>false</code> if not explicitly set otherwise.
     */
    protected volatile boolean halt = false;

    /**
     * The instance for which the algorithm runs.
     */
    protected MatchingInstance instance;

    /**
     * Creates a new instance of MatchingBacktracking.
     *
     * @param instance The instance the algorithm works on
     */
    public MatchingBacktracking(MatchingInstance instance) {
        this.instance = instance;
        setDescription(Configuration.getInstance().getString("language/$language/problem/threedimmatching/algorithm/backtracking/description"));
        setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString("language/$language/problem/threedimmatching/algorithm/backtracking/title"),
                                                   Configuration.getInstance().getString("language/$language/problem/threedimmatching/algorithm/backtracking/pseudocode")));
        // -1 marks both values as not shown; getSpecialLine only prints values that are at least
        // 0.
        variantValue = -1;
        oldVariantValue = -1;
    }

    /**
     * Calculates the binomial.
     *
     * @param n Number of allowed values.
     * @param k Number of tries.
     * @return Binomial value.
     */
    protected double calcBinomial(int n, int k) {
        // These cases are answered before any factorial is computed. k > n gives 0, so
        // calculateSum adds nothing for i beyond n.
        if (k == 0 || k == n) {
            return 1;
        } else if (k > n) {
            return 0;
        } else {
            // The factorials are doubles, so they do not wrap around as int would (13! already
            // exceeds the int range). Example: calcBinomial(5, 2) = 120 / (2 * 6) = 10.
            return calculateFac(n) / (calculateFac(k) * calculateFac(n - k));
        }
    }
    
    /**
     * Calculates the faculty of a given number.

     * @param number The number to calculate faculty for.
     * @return The result of faculty(<code>number</code>).
     */
    protected double calculateFac(int number) {
        double returnValue = 1;
        // Returns 1 for 0, 1 and every negative number.
        if (number <= 1) {
            return 1;
        }
        for (int i = 2; i <= number; i++) {
            returnValue *= i;
        }
        return  returnValue;
    }
    
    /**
     * Calculates the sum part of the variants value.
     *
     * @param n The first value of the binomial.
     * @param k The second value of the binomial.
     * @return The value of <code>sum(i=1 to k) (2*binomial (n, i))</code>.
     */
    protected double calculateSum(int n, int k) {
        // Example: calculateSum(4, 2) = 2*C(4,1) + 2*C(4,2) = 8 + 12 = 20.
        double returnValue = 0;
        for (int i = 1; i <= k; i++) {
            returnValue += (2 * calcBinomial(n, i));
        }
        return returnValue;
    }

    
    /**
     * Performs all formal operations that have to be done after the algorithm finishes.
     */
    protected void cleanUp() {
        // Setting the values back to -1 hides the variant value in the pseudocode display.
        variantValue = -1;
        oldVariantValue = -1;
        instance.resetSelectedTriple();
        stepFinished = true;
        executionFinished = true;
        // The result depends only on whether the instance's current selection is valid. It does
        // not depend on which line ended the run.
        solutionFound = instance.isValid();
        setCurrentLine(-1);
    }
    
    /**
     * Executes one step of the algorithm synchronously.
     * Warning: This method should be called only by the system!
     *
     * @throws InterpreterException If this method fails.
     */
    @Override
    public void executeStep() throws InterpreterException {
        // The default is a finished step; only the branches that clear stepFinished leave the step
        // unfinished.
        stepFinished = true;
        switch (currentLine) {
            case 0:
                oldVariantValue = variantValue;
                // Starts at the sum plus one and drops by exactly 1 on each pass through line 13.
                // Example: 4 triples and a set size of 2 give 20 + 1 = 21.
                variantValue = calculateSum(instance.getNumberTriples(), instance.getSetSize()) + 1;

                currentTripleIndex = 0;
                currentTriple = instance.getTriple(currentTripleIndex);
                instance.selectTriple(currentTriple);
                setCurrentLine(currentLine + 1);
                break;
            case 1:
                // doneWhile makes line 13 call cleanUp instead of jumping back to line 1.
                if (instance.isValid()) {
                    currentLine = 13;
                    doneWhile = true;
                    stepFinished = false;
                } else {
                    currentLine = 3;
                }
                setCurrentLine(currentLine);
                break;
            case 2:
                break;
            case 3:
                // True while the solution still has room for another triple.
                if (currentIndex < setSize) {
                    currentLine = 5;
                } else {
                    currentLine++;
                }
                setCurrentLine(currentLine);
                break;
            case 4:
                // The solution is full but not valid, so pop the last triple and make it current.
                // Line 12 then moves on to the triple after it.
                currentIndex--;
                currentTripleIndex = tripleIndices[currentIndex];
                tripleIndices[currentIndex] = -1;
                currentTriple = instance.getTriple(currentTripleIndex);
                instance.removeSolutionTriple(currentTriple);
                instance.selectTriple(currentTriple);
                currentLine = 11;
                setCurrentLine(currentLine);
                stepFinished = false;
                break;
            case 5:
                // A null currentTriple means every triple after the last popped one has been
                // tried.
                if (currentTriple == null) {
                    currentLine = 7;
                } else {
                    currentLine++;
                }
                setCurrentLine(currentLine);
                break;
            case 6:
                instance.addSolutionTriple(currentTriple);
                // Stores the index in the slot at the top of the stack so that a later pop can
                // restore it.
                tripleIndices[currentIndex] = currentTripleIndex;
                currentIndex++;
                currentLine = 11;
                stepFinished = false;
                setCurrentLine(currentLine);
                break;
            case 7:
                // With an empty solution and no triple left, the whole search tree is exhausted;
                // lines 9 and 10 end the run.
                if (currentIndex == 0) {
                    currentLine = 9;
                    stepFinished = false;
                } else {
                    currentLine++;
                }
                setCurrentLine(currentLine);
                break;
            case 8:
                currentIndex--;
                currentTripleIndex = tripleIndices[currentIndex];
                tripleIndices[currentIndex] = -1;
                currentTriple = instance.getTriple(currentTripleIndex);
                instance.removeSolutionTriple(currentTriple);
                instance.selectTriple(currentTriple);
                currentLine = 11;
                stepFinished = false;
                setCurrentLine(currentLine);
                break;
            case 9:
                setCurrentLine(currentLine + 1);
                break;
            case 10:
                cleanUp();
                break;
            case 11:
                setCurrentLine(currentLine + 1);
                break;
            case 12:
                // Running past the last triple sets currentTriple to null, which line 5 reads as
                // exhausted.
                currentTripleIndex++;
                if (currentTripleIndex < instance.getNumberTriples()) {
                    currentTriple = instance.getTriple(currentTripleIndex);
                    instance.selectTriple(currentTriple);
                } else {
                    instance.resetSelectedTriple();
                    currentTriple = null;
                }
                stepFinished = false;
                setCurrentLine(currentLine + 1);
                break;
            case 13:
                if (!doneWhile) {
                    oldVariantValue = variantValue;
                    variantValue = variantValue - 1;
                    currentLine = 1;
                    setCurrentLine(currentLine);
                } else {
                    cleanUp();
                }
                break;
            default:
                cleanUp();
                break;
        }
    }

    /**
     * Checks if the execution of the algorithm is finished.
     *
     * @return <code>true</code> if the execution is finished, <code>false</code> otherwise.
     */
    @Override
    public boolean executionFinished() {
        solutionFound = instance.isValid();
        return executionFinished;
    }

    /**
     * Executes the algorithm asynchronously until the stop button is pressed.
     * Warning: This method should be called only by the system!
     *
     * @throws InterpreterException If this method fails.
     */
    @Override
    public void finish() throws InterpreterException {
        solutionFound = false;
        halt = false;
        executionFinished = false;
        // A fresh stack sized to the set; -1 marks an unused slot.
        tripleIndices = new int[instance.getSetSize()];
        numberTriples = instance.getNumberTriples();
        setSize = instance.getSetSize();
        for (int i = 0; i < setSize; i++) {
            tripleIndices[i] = -1;
        }
        currentIndex = 0;
        notifyListeners(1);
        instance.reset();
        // The search runs on a copy. The instance is replaced only at the end, and only if a valid
        // matching was found.
        MatchingInstance copyInstance = instance.copy();
        copyInstance.reset();

        // halt is set by stopFinishing, so a stop request ends the loop at its next check.
        while (!halt && !copyInstance.isValid()) {
            currentTripleIndex = tripleIndices[currentIndex];
            if (currentTripleIndex != -1) {
                copyInstance.removeSolutionTriple(copyInstance.getTriple(currentTripleIndex));
            }
            // On the first pass slot 0 is -1, so nothing is removed and currentIndex becomes -1.
            // After that, this drops the last triple of a full but invalid set, and the search
            // continues from its index + 1.
            currentIndex--;
            // Fills the stack until setSize triples are held, at positions 0 to setSize-1.
            while (currentIndex < setSize-1) {
                currentTripleIndex++;
                // Skips every triple for which isTripleCovered is true.
                while (currentTripleIndex < numberTriples && copyInstance.isTripleCovered(copyInstance.getTriple(currentTripleIndex))) {
                    currentTripleIndex++;
                }
                if (currentTripleIndex < numberTriples) {
                    copyInstance.addSolutionTriple(copyInstance.getTriple(currentTripleIndex));
                    currentIndex++;
                    tripleIndices[currentIndex] = currentTripleIndex;
                } else {
                    // No candidate is left at this depth, so pop the top triple and resume after
                    // its index.
                    currentTripleIndex = tripleIndices[currentIndex];
                    if (currentTripleIndex != -1) {
                        copyInstance.removeSolutionTriple(copyInstance.getTriple(currentTripleIndex));
                    }
                    currentIndex--;
                    // The stack is empty, so try the next possible first triple. If none is left,
                    // the search ends without writing back to the instance.
                    if (currentIndex == -1) {
                        currentTripleIndex++;
                        while (currentTripleIndex < numberTriples && copyInstance.isTripleCovered(copyInstance.getTriple(currentTripleIndex))) {
                            currentTripleIndex++;
                        }
                        if (currentTripleIndex < numberTriples) {
                            copyInstance.addSolutionTriple(copyInstance.getTriple(currentTripleIndex));
                            currentIndex++;
                            tripleIndices[currentIndex] = currentTripleIndex;
                        } else {
                            executionFinished = true;
                            return;
                        }
                    }
                }
            }
        }
        if (copyInstance.isValid()) {
            instance.setMatchingInstance(copyInstance);
        }
        executionFinished = true;
    }

    /**
     * Prepares the algorithm to do the first step.
     * Warning: This method should be called only by the system!
     *
     * @throws InterpreterException If this method fails.
     */
    @Override
    public void getReady() throws InterpreterException {
        solutionFound = false;
        halt = false;
        executionFinished = false;
        currentIndex = 0;
        currentLine = -1;
        variantValue = -1;
        oldVariantValue = -1;
        currentTripleIndex = -1;
        doneWhile = false;
        currentTriple = null;
        // Precondition: at least one triple and a non-empty set. Otherwise the run is flagged
        // finished before the localized exception is thrown.
        if ((instance.getNumberTriples() > 0) && (instance.getSetSize() > 0)) {
            tripleIndices = new int[instance.getSetSize()];
            numberTriples = instance.getNumberTriples();
            setSize = instance.getSetSize();
            instance.reset();
            for (int i = 0; i < setSize; i++) {
                tripleIndices[i] = -1;
            }
            setCurrentLine(0);
            notifyListeners(1);
        } else {
            executionFinished = true;
            stepFinished = true;
            throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/threedimmatching/gui/precondition"));
        }
    }

    /**
     * Adds the current and the old value of the variantValue to the pseudocode.
     *
     * @param lineText The text of the line that may be highlighted.
     * @param lineIndex The index of the line.
     * @return The pseudocode line only with some appended colored text that displays the actual value.
     */
    @Override
    public String getSpecialLine(String lineText, int lineIndex) {
        String line = lineText;
        String stringValue;
        // Only pseudocode line 2 shows the variant value.
        if ((lineIndex == 2) && (variantValue >= 0)) {
            stringValue = String.valueOf(variantValue);
            // Plain doubles end in ".0", which is cut off; 21.0 is shown as "21". Exponent forms
            // such as "1.0E10" are left whole, because cutting them would remove exponent digits.
            if (stringValue.indexOf("E") == -1) {
                line += "<c> = " + stringValue.substring(0, stringValue.length() - 2);
            } else {
                line += "<c> = " + stringValue;
            }               
            if (oldVariantValue >= 0) {
                stringValue = String.valueOf(oldVariantValue);
                if (stringValue.indexOf("E") == -1) {
                    line += " | old value: " + stringValue.substring(0, stringValue.length() - 2);
                } else {
                    line += " | old value: " + stringValue;
                }        
            }
            line += "</c>";
        }
        return line;
    }

    /**
     * Checks whether this algorithm has correctness comments.
     *
     * @return <code>true</code> if correctness has comments.
     */
    @Override
    public boolean hasCorrectnessComments() {
        return true;
    }

    /**
     * Stops the execution of the algorithm.
     * Warning: This method should be called only by the system!
     *
     * @throws InterpreterException If this method fails.
     */
    @Override
    public void stopFinishing() throws InterpreterException {
        // finish() reads this flag in its loop condition.
        halt = true;
        notifyListeners(8);
    }

    /**
     * Performs all formal operations that have to be done when this algorithm's execution is stopped premature.
     * Warning: This method should be called only by the system!
     *
     * @throws InterpreterException If this method fails.
     */
    @Override
    public void stopped() throws InterpreterException {
        variantValue = -1;
        oldVariantValue = -1;
        solutionFound = instance.isValid();
        executionFinished = true;
        notifyListeners(8);
        setCurrentLine(-2);
    }

}
