/*
 * Decides by backtracking search whether the instance can be colored with n colors, working on a
 * copy and writing the found colors back to the original only on success. findColoring keeps
 * uncolored vertices on one stack and colored ones on another, and findNextValidColor moves one
 * vertex on to its next valid color. Setting the public cancel flag from another thread makes the
 * search return false.
 */
package ch.ethz.graphbench.problem.colorability.solver;

import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;
import ch.ethz.graphbench.problem.colorability.util.Stack;

public class ColoringFinder {

    protected ColorabilityInstance instance;

    public volatile boolean cancel;

    public ColoringFinder (ColorabilityInstance instance) {
        this.instance = instance;
    }


    public boolean findColoring(int n) {
        cancel = false;
        if (instance.getVertexCount() == 0) {
            return true;
        }


        // Working on a copy leaves the original instance untouched unless a full coloring is
        // found.
        ColorabilityInstance coloringInstance = (ColorabilityInstance) instance.copy();

        coloringInstance.setNumberColors (n);


        for (int i = 0; i < coloringInstance.getVertexCount(); i++) {
            coloringInstance.getColorabilityVertex(i).setColor(instance.UNCOLORED);
        }

        Stack coloredNodes = new Stack();
        Stack openNodes = new Stack();
        openNodes.addAll (coloringInstance.getVertices());

        // The first popped vertex is fixed to color 0 and never pushed onto coloredNodes, so
        // backtracking never changes it.
        ColorabilityVertex currentNode = (ColorabilityVertex) openNodes.pop();
        currentNode.setColor (0);

        while (true) {
            // All vertices colored: vertex i of the copy gives its color to vertex i of the
            // original.
            if (openNodes.isEmpty()) {
                // we've got it
                if (cancel) {
                    return false;
                } else {
                    for (int i = 0; i < coloringInstance.getVertexCount(); i++) {
                        instance.getColorabilityVertex(i).setColor(coloringInstance.getColorabilityVertex(i).getColorIndex());
                    }

                    return true;
                }
            }

            currentNode = (ColorabilityVertex) openNodes.pop();
            if (findNextValidColor (currentNode)) {
                coloredNodes.push (currentNode);
            } else {
                // backtrack to the last colored node
                openNodes.push (currentNode);
                if (!coloredNodes.isEmpty()) {
                    openNodes.push (coloredNodes.pop());
                } else {
                    // colorings finished!
                    return false;
                }
            }


            if (cancel) {
                return false;
            }

        } // while (true)

    }

    protected boolean findNextValidColor (ColorabilityVertex v) {
        // start with 0, or move on
        int currentColor = v.getColorIndex () + 1;
        if (currentColor == instance.getNumberColors() + 1) {
            currentColor = 0;
        }

        for (int i = currentColor; i < instance.getNumberColors(); i++) {
            v.setColor (i);
            if (v.isValid()) {
                return true;
            }
        }

        // No valid color found
        v.setColor(instance.UNCOLORED);
        return false;
    }

}
