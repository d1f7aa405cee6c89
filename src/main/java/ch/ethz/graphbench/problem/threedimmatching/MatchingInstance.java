package ch.ethz.graphbench.problem.threedimmatching;

import ch.quadetia.util.Debug;
import ch.ethz.graphbench.problem.ProblemInstance;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Random;

/**
 * This class models an instance of the Exact 3-Dimensional Matching problem.
 */
public class MatchingInstance implements ProblemInstance {
	
	// constants
	public static final short TRIPLE_STATUS_INVALID = 0;
	/**
	 * TRIPLE_STATUS_INVALID must stay 0: newly allocated status arrays hold 0, so every cell
	 * starts as not part of the instance.
	 */
	public static final short TRIPLE_STATUS_FREE = 2;
	public static final short TRIPLE_STATUS_TAKEN = 3;

	public static final int DIMENSION_COUNT = 3;
	
	public static final String[] DIMENSION_NAMES = { "x", "y", "z" };
	/**
	 * Each dimension has ten symbols, enough for MAX_SET_SIZE values.
	 */
	public static final String[][] ALPHABET =
		{ { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" },
			{ "a", "b", "c", "d", "e", "f", "g", "h", "i", "j" },
			{ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" } };
	
	public static final int MIN_SET_SIZE = 2;
	public static final int MAX_SET_SIZE = 7;
	
	/**
	 * Each dimension has eight colours, one per possible value up to MAX_SET_SIZE.
	 */
	public static final Color[][] colors = { { new Color(0, 110, 0),
			Color.blue, new Color(110, 0, 110), Color.orange, Color.magenta,
			new Color(180, 0, 0), Color.cyan, Color.pink }, { new Color(0, 110,
			0), Color.blue, new Color(110, 0, 110), Color.orange, Color.magenta,
			new Color(180, 0, 0), Color.cyan, Color.pink }, { new Color(0, 110,
			0), Color.blue, new Color(110, 0, 110), Color.orange, Color.magenta,
			new Color(180, 0, 0), Color.cyan, Color.pink } };

	// fields
	protected boolean fireEvents = true;

	/**
	 * This field contains how often each X, Y and Z value is covered by solution triples.
	 * The first index represents the dimension, the second the actual value.
	 */
	protected short[][] isCovered;
	
	/**
	 * Flag that is set to true if and only if the current solution is a valid solution to this instance.
	 */
	protected boolean isValid;
	
	/**
	 * Contains all ProblemInstanceListeners, including those that are at the same time MatchingInstanceListeners.
	 */
	protected ArrayList listeners = new ArrayList();
	
	/**
	 * Contains all MatchingInstanceListeners.
	 */
	protected ArrayList matchingListeners = new ArrayList();
	
	/**
	 * Number of triples that are part of the solution.
	 */
	protected int numberSolutionTriples;
	
	/**
	 * Total number of triples in this instance.
	 */
	protected int numberTriples;
	
	/**
	 * Three-element array containing the X, Y and Z values of the triple that is currently being selected (i.e. highlighted), if any.
	 */
	protected int[] selectedTriple;
	
	// how many elements each set (X, Y and Z) contains
	protected int setSize = -1;
	
	// used to help the random generation process
	protected int setSizeConstraint = 1;
	
	/**
	 * Represents the instance meaning which triples are valid, i.e. can be selected.
	 * The first index represents the X value, the second the Y value, the third the Z value.
	 * Array values can be TRIPLE_STATUS_FREE, TRIPLE_STATUS_TAKEN or TRIPLE_STATUS_INVALID.
	 */
	protected short[][][] tripleStatus;
	
	// constructor
	public MatchingInstance() {
		// A set size of -1 means no instance is loaded, so every bounds check in checkTriple
		// fails.
		this.setSize = -1;
	}

	/**
	 * Add a MatchingInstanceListener.
	 * 
	 * @param listener
	 */
	public void addMatchingInstanceListener(MatchingInstanceListener listener) {	
		// A MatchingInstanceListener goes into both lists, so it receives the specific callbacks
		// as well as problemInstanceChanged.
		if (!this.matchingListeners.contains(listener)) {
			this.matchingListeners.add(listener);
		}
		
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}
	
	/**
	 * Add a ProblemInstanceListener.
	 * 
	 * @param listener
	 */
	public void addProblemInstanceListener(ProblemInstanceListener listener) {	
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}
	
	/**
	 * Add a solution triple. This method does nothing if the triple has previously
	 * been added as a solution triple, supposedly was not a valid triple
	 * or is invalid somehow (e.g. a dimension value is greater than the set size).
	 * 
	 * @param triple triple to be added (3-element int array containing X, Y and Z values)
	 */
	public void addSolutionTriple(int[] triple) {
		// checkTriple runs first so the two status lookups never index outside tripleStatus,
		// including after clear, when setSize is -1.
		if (this.checkTriple(triple) && !this.isSolutionTriple(triple) && this.isTripleValid(triple)) {
			this.numberSolutionTriples++;
			
			this.isCovered[0][triple[0]]++;
			this.isCovered[1][triple[1]]++;
			this.isCovered[2][triple[2]]++;
			
			// define color for the coordinate values
			// so that it is the same as the triple color
			// used for drawing
			this.colors[1][triple[1]] = this.colors[0][triple[0]];
			// colors is static, so this recolouring is shared by every MatchingInstance and stays
			// after the triple is removed.
			this.colors[2][triple[2]] = this.colors[0][triple[0]];
			this.calculate();
			this.tripleStatus[triple[0]][triple[1]][triple[2]] = MatchingInstance.TRIPLE_STATUS_TAKEN;
			
			this.notifySolutionTripleAdded(new int[]{triple[0], triple[1], triple[2]});
		}
	}
	
	/**
	 * Add a triple. This method sets the triple as a valid triple. This method does nothing
	 * if previously the triple has previously been added or is invalid somehow
	 * (e.g. a dimension value is greater than the set size).
	 * 
	 * @param triple
	 */
	public void addTriple(int[] triple) {
		if (this.checkTriple(triple) && !this.isTripleValid(triple)) {
			this.numberTriples++;
			this.tripleStatus[triple[0]][triple[1]][triple[2]] = MatchingInstance.TRIPLE_STATUS_FREE;
		}
		
		// Listeners are notified even when the triple was rejected or already present.
		this.notifyTripleAdded(triple);
	}
	
	/**
	 * This method determines the current validity of this MatchingInstance, i.e. if it is a valid solution.
	 */
	protected void calculate() {
		this.isValid = true;
		// we have a valid solution if and only if each dimension has its every value
		// covered, i.e. part of at least one triple
		// and if so far the correct count of triples has been added to the solution

		this.isValid = this.numberSolutionTriples == this.setSize;

		// Together with the count check above this means an exact cover: with setSize solution
		// triples and every value covered, each value is covered exactly once, e.g. setSize 3
		// needs 3 triples using x values 0, 1 and 2 once each.
		for (int i = 0; i < this.isCovered.length && this.isValid; i++) {
			for (int j = 0; j < this.isCovered[i].length && this.isValid; j++) {
				this.isValid = this.isValid && (this.isCovered[i][j] > 0);
			}
		}

	}
	
	/**
	 * Check if a triple is within the bounds of the problem instance.
	 * 
	 * @param triple
	 * @return
	 */
	protected boolean checkTriple(int[] triple) {
		// Only lengths 3 or less are safe here, since callers index triple[0] to triple[2] after
		// this check.
		for (int i = 0; i < triple.length; i++) {
			if ((triple[i] < 0) || (triple[i] >= this.setSize)) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Reset instance, i.e. set set size to -1 and thus make it invalid, and set selected triple to null.
	 */
	public void clear() {
		// With setSize at -1, all triple queries return false or null without touching the arrays
		// that are nulled below.
		this.setSize = -1;
		this.selectedTriple = null;
		this.numberSolutionTriples = 0;
		this.numberTriples = 0;
		this.isCovered = null;
		this.tripleStatus = null;
		this.isValid = false;

		this.notifyProblemInstanceListeners(1);
	}
	
	/**
	 * Create a new MatchingInstance that has identical properties to this object.
	 * 
	 * @return
	 */
	public MatchingInstance copy() {
		// The copy starts with no listeners and no selected triple.
		MatchingInstance copyInstance = new MatchingInstance();
		copyInstance.setMatchingInstance(this);

		return copyInstance;
	}
	
	/**
	 * Create a certain number of random triples.
	 * 
	 * @param numberTriples
	 */
	protected void createTriples(int numberTriples) {
		Random r = new Random(System.currentTimeMillis());

		this.tripleStatus = new short[this.setSize][this.setSize][this.setSize];
		for (int i = 0; i < numberTriples; i++) {
			// create random triple
			int[] triple = new int[MatchingInstance.DIMENSION_COUNT];
			for (int j = 0; j < triple.length; j++) {
				triple[j] = r.nextInt(this.setSize);
			}

			// Duplicates are redrawn by repeating this iteration; this always ends because fewer
			// than setSize^3/2 triples are requested out of setSize^3 cells.
			if (this.tripleStatus[triple[0]][triple[1]][triple[2]] == TRIPLE_STATUS_INVALID) {
				this.tripleStatus[triple[0]][triple[1]][triple[2]] = MatchingInstance.TRIPLE_STATUS_FREE;
			} else {
				// triple already exists
				// so retry with next loop
				i--;
			}
		}
	}
	
	/**
	 * Determine if two triples are identical.
	 * 
	 * @param t1
	 * @param t2
	 * @return
	 */
	public boolean equalTriple(int[] t1, int[] t2) {
		for (int i = 0; i < t1.length; i++) {
			if (t1[i] != t2[i]) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * @return Total number of triples for this instance.
	 */
	public int getNumberTriples() {
		return this.numberTriples;
	}
	
	/**
	 * Get the selected triple array (three-element int array with X, Y, Z values).
	 * 
	 * @return
	 */
	public int[] getSelectedTriple() {
		if (this.selectedTriple == null) {
			return null;
		}

		// The selection is returned as a copy so callers cannot change it in place.
		return new int[] { this.selectedTriple[0], this.selectedTriple[1],
				this.selectedTriple[2] };
	}
	
	/**
	 * @return Size of each set, i.e. maximum index range.
	 */
	public int getSetSize() {
		return this.setSize;
	}
	
	/**
	 * Get a triple by number.
	 * 
	 * @param index
	 * @return
	 */
	public int[] getTriple(int index) {
		// Triples are numbered in x-major, then y, then z order over all non-invalid cells; an
		// index at or beyond the triple count returns null.
		int count = 0;
		for (int i = 0; i < this.setSize; i++) {
			for (int j = 0; j < this.setSize; j++) {
				for (int k = 0; k < this.setSize; k++) {
					if (this.tripleStatus[i][j][k] != TRIPLE_STATUS_INVALID) {
						if (count == index) {
							return new int[] { i, j, k };
						} else {
							count++;
						}
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Check if a certain index from X, Y or Z (depending on dimension) is covered by a solution triple.
	 * 
	 * @param dimension 0 for X, 1 for Y, 2 for Z
	 * @param index index within the dimension range
	 * @return
	 */
	public boolean isElementCovered(int dimension, int index) {
		// When setSize is -1 after clear, this returns false without reading the null coverage
		// array.
		return ((index < this.setSize) && (this.isCovered[dimension][index] > 0));
	}
	
	/**
	 * Determine if a triple is part of the solution.
	 * 
	 * @param triple
	 * @return
	 */
	public boolean isSolutionTriple(int[] triple) {
		return (this.checkTriple(triple) && (this.tripleStatus[triple[0]][triple[1]][triple[2]] == MatchingInstance.TRIPLE_STATUS_TAKEN));
	}
	
	/**
	 * Determine whether any part of a triple is covered.
	 * 
	 * @param triple
	 * @return
	 */
	public boolean isTripleCovered(int[] triple) {
		Debug.check(triple != null, "Triple must not be null!");

		for (int i = 0; i < triple.length; i++) {
			if (this.isElementCovered(i, triple[i])) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Determine if a triple is currently selected.
	 * 
	 * @param triple
	 * @return
	 */
	public boolean isTripleSelected(int[] triple) {
		return ((this.selectedTriple != null) && this.equalTriple(triple, this.selectedTriple));
	}
	
	/**
	 * Determine if a triple is valid, i.e. part of this instance.
	 * 
	 * @param triple
	 * @return
	 */
	public boolean isTripleValid(int[] triple) {
		return (this.checkTriple(triple) && (this.tripleStatus[triple[0]][triple[1]][triple[2]] != MatchingInstance.TRIPLE_STATUS_INVALID));
	}
	
	/**
	 * @return True if and only if the solution of this instance is valid.
	 */
	public boolean isValid() {
		return this.isValid;
	}
	
	/**
	 * Notify ProblemInstanceListeners due to an event.
	 * 
	 * @param type Event type
	 */
	protected void notifyProblemInstanceListeners(int type) {
		if (this.fireEvents) {
			ProblemInstanceEvent event = new ProblemInstanceEvent(type);

			for (int i = 0; i < this.listeners.size(); i++) {
				((ProblemInstanceListener) this.listeners.get(i))
						.problemInstanceChanged(event);
			}
		}
	}
	
	/**
	 * Notify MatchingInstanceListeners due to the triple selection that has been cancelled (selected triple set to null).
	 * 
	 * @param triple Triple that was cancelled.
	 */
	protected void notifySelectionReset(int[] triple) {
		// Selection changes reach only MatchingInstanceListeners, with no ProblemInstanceListener
		// event.
		if (this.fireEvents) {
			for (int i = 0; i < this.matchingListeners.size(); i++) {
				((MatchingInstanceListener) this.matchingListeners.get(i))
						.tripleSelectionReset(triple);
			}

		}
	}
	
	/**
	 * Notify MatchingInstanceListeners due to a solution triple being added.
	 * 
	 * @param triple Triple that was added to the solution. 
	 */
	protected void notifySolutionTripleAdded(int[] triple) {
		if (this.fireEvents) {
			for (int i = 0; i < this.matchingListeners.size(); i++) {
				((MatchingInstanceListener) this.matchingListeners.get(i))
						.solutionTripleAdded(triple);
			}

			// Solution and triple changes send event type 0; clear, randomize, reset and the
			// setMatchingInstance methods send type 1.
			this.notifyProblemInstanceListeners(0);
		}
	}
	
	/**
	 * Notify MatchingInstanceListeners due to a solution triple being removed.
	 * 
	 * @param triple Triple that was removed from the solution.
	 */
	protected void notifySolutionTripleRemoved(int[] triple) {
		if (this.fireEvents) {
			for (int i = 0; i < this.matchingListeners.size(); i++) {
				((MatchingInstanceListener) this.matchingListeners.get(i))
						.solutionTripleRemoved(triple);
			}

			this.notifyProblemInstanceListeners(0);
		}
	}
	
	/**
	 * Notify MatchingInstanceListeners due to a triple being added.
	 * 
	 * @param triple Triple that was added. 
	 */
	protected void notifyTripleAdded(int[] triple) {
		if (this.fireEvents) {
			for (int i = 0; i < this.matchingListeners.size(); i++) {
				((MatchingInstanceListener) this.matchingListeners.get(i))
						.tripleAdded(triple);
			}

			this.notifyProblemInstanceListeners(0);
		}
	}
	
	/**
	 * Notify MatchingInstanceListeners due to a triple being removed.
	 * 
	 * @param triple Triple that was removed.
	 */
	protected void notifyTripleRemoved(int[] triple) {
		if (this.fireEvents) {
			for (int i = 0; i < this.matchingListeners.size(); i++) {
				((MatchingInstanceListener) this.matchingListeners.get(i))
						.tripleRemoved(triple);
			}

			this.notifyProblemInstanceListeners(0);
		}
	}
	
	/**
	 * Notify MatchingInstanceListeners due to a triple being selected.
	 * 
	 * @param triple Triple that was selected.
	 */
	protected void notifyTripleSelected(int[] triple) {
		if (this.fireEvents) {
			for (int i = 0; i < this.matchingListeners.size(); i++) {
				((MatchingInstanceListener) this.matchingListeners.get(i))
						.tripleSelected(triple);
			}

		}
	}
	
	/**
	 * Generate a new random valid matching instance, consisting of a certain number of random triples.
	 * The set size is a random integer from 2 to 7, if setSizeConstraint is 1.
	 */
	public void randomizeInstance() {
		// The generator is seeded from the clock, so calls within the same millisecond produce the
		// same instance.
		Random r = new Random(System.currentTimeMillis());

		// select a random setSize >= MIN_SET_SIZE and <= MAX_SET_SIZE
		if (this.setSizeConstraint == 1) {
			// nextInt(6) + 2 gives a set size from 2 to 7 inclusive.
			this.setSize = r.nextInt(MAX_SET_SIZE - MIN_SET_SIZE + 1) + MIN_SET_SIZE;
		} else {
			this.setSize = this.setSizeConstraint;
		}
		
		this.numberSolutionTriples = 0;
		// The triple count lies in [setSize, setSize^3/2), e.g. 2 to 3 for setSize 2 and 7 to 170
		// for setSize 7; the lower bound leaves room for at least setSize triples.
		this.numberTriples = r.nextInt(this.setSize * this.setSize
				* this.setSize / 2);

		while (this.numberTriples < this.setSize) {
			this.numberTriples = r.nextInt(this.setSize * this.setSize
					* this.setSize / 2);
		}

		this.isCovered = new short[MatchingInstance.DIMENSION_COUNT][this.setSize];
		this.tripleStatus = new short[this.setSize][this.setSize][this.setSize];

		this.createTriples(this.numberTriples);
		this.isValid = false;
		this.selectedTriple = null;

		this.notifyProblemInstanceListeners(1);
	}
	
	/**
	 * Remove a MatchingInstanceListener, regardless if it is a ProblemInstanceListener.
	 * 
	 * @param listener
	 */
	public void removeMatchingInstanceListener(MatchingInstanceListener listener) {
		if (this.matchingListeners.contains(listener)) {
			this.matchingListeners.remove(listener);
		}

		if (this.listeners.contains(listener)) {
			this.listeners.remove(listener);
		}
	}
	
	/**
	 * Remove a ProblemInstanceListener, regardless if it is a MatchingInstanceListener.
	 * 
	 * @param listener
	 */
	public void removeProblemInstanceListener(ProblemInstanceListener listener) {
		if (this.listeners.contains(listener)) {
			this.listeners.remove(listener);
		}
	}
	
	/**
	 * Remove a solution triple. Does nothing if the triple is not a solution triple.
	 * 
	 * @param triple
	 */
	public void removeSolutionTriple(int[] triple) {
		if (this.isSolutionTriple(triple) && this.isTripleValid(triple)) {
			this.numberSolutionTriples--;
			this.tripleStatus[triple[0]][triple[1]][triple[2]] = MatchingInstance.TRIPLE_STATUS_FREE;
			this.isCovered[0][triple[0]]--;
			this.isCovered[1][triple[1]]--;
			this.isCovered[2][triple[2]]--;

			this.calculate();
			this.notifySolutionTripleRemoved(new int[] { triple[0], triple[1],
					triple[2] });
		}
	}
	
	/**
	 * Remove a triple. If the triple is a solution triple, it will be removed from the solution.
	 * Does nothing if the triple is not a valid triple.
	 * 
	 * @param triple
	 */
	public void removeTriple(int[] triple) {
		// The solution triple is removed first because removeSolutionTriple only acts on a triple
		// still marked TAKEN; marking it INVALID first would leave the solution count and coverage
		// counters stale.
		if (this.isTripleValid(triple)) {
			if (this.isSolutionTriple(triple)) {
				this.removeSolutionTriple(triple);
			}

			if ((this.selectedTriple != null) && this.equalTriple(triple, this.selectedTriple)) {
				this.selectedTriple = null;
				this.notifySelectionReset(triple);
			}

			this.numberTriples--;
			this.tripleStatus[triple[0]][triple[1]][triple[2]] = MatchingInstance.TRIPLE_STATUS_INVALID;
		}

		// Listeners are notified even when the triple was not part of the instance.
		this.notifyTripleRemoved(triple);
	}
	
	/**
	 * Set all triples of this problem instance back to free and clear the solution.
	 */
	public void reset() {
		// Coverage only changes through solution triples, which are always instance triples, so
		// zeroing the counters at each triple's coordinates clears every nonzero counter.
		for (int i = 0; i < this.numberTriples; i++) {
			// getTriple scans the whole cube for each index, so this loop costs setSize^3 steps
			// per triple.
			int[] triple = this.getTriple(i);
			this.tripleStatus[triple[0]][triple[1]][triple[2]] = MatchingInstance.TRIPLE_STATUS_FREE;
			this.isCovered[0][triple[0]] = 0;
			this.isCovered[1][triple[1]] = 0;
			this.isCovered[2][triple[2]] = 0;
		}

		this.numberSolutionTriples = 0;
		this.calculate();

		this.notifyProblemInstanceListeners(1);
	}
	
	/**
	 * Deselect the currently selected triple, if any. Does nothing if no triple is currently selected.
	 */
	public void resetSelectedTriple() {
		if (this.selectedTriple != null) {
			// Listeners are told before the field is cleared, so during the callback the old
			// triple still counts as selected.
			this.notifySelectionReset(new int[] { this.selectedTriple[0],
					this.selectedTriple[1], this.selectedTriple[2] });
			this.selectedTriple = null;
		}
	}
	
	/**
	 * Set a triple to be the selected triple (i.e. highlighted for example in the GUI).
	 * 
	 * @param triple Three-element int array containing X, Y and Z values.
	 */
	public void selectTriple(int[] triple) {
		// Selecting the triple that is already selected sends tripleSelected again without a
		// reset.
		if ((this.selectedTriple != null) && ((triple == null) || !this.equalTriple(triple, this.selectedTriple))) {
			this.resetSelectedTriple();
		}

		if (triple != null) {
			this.selectedTriple = new int[] { triple[0], triple[1], triple[2] };
			this.notifyTripleSelected(new int[] { triple[0], triple[1],
					triple[2] });
		}
	}
	
	/**
	 * Set this instance from the given set size, triples and solution triples.
	 * 
	 * @param newSetSize
	 * @param newTriples
	 * @param newSolutionTriples
	 */
	public void setMatchingInstance(int newSetSize, int[][] newTriples,
			int[][] newSolutionTriples) {

		Debug.check(newSetSize >= MatchingInstance.MIN_SET_SIZE,
				"Set size must be >= MIN_SET_SIZE!");
		Debug.check(newSetSize <= MatchingInstance.MAX_SET_SIZE,
				"Set size must be <= MAX_SET_SIZE!");
		Debug.check(newTriples != null, "Triples must not be null!");
		Debug.check(newSolutionTriples != null,
				"Solution triples must not be null!");

		// need to make sure that no notification is sent during this
		this.fireEvents = false;

		this.setSize = newSetSize;
		this.selectedTriple = null;
		this.numberSolutionTriples = 0;
		this.numberTriples = newTriples.length;
		this.isCovered = new short[MatchingInstance.DIMENSION_COUNT][this.setSize];
		this.tripleStatus = new short[this.setSize][this.setSize][this.setSize];

		// set all triples to 'free'
		for (int i = 0; i < newTriples.length; i++) {
			int[] triple = newTriples[i];

			this.tripleStatus[triple[0]][triple[1]][triple[2]] = MatchingInstance.TRIPLE_STATUS_FREE;
		}

		// set all solution triples to 'taken'
		for (int i = 0; i < newSolutionTriples.length; i++) {
			this.addSolutionTriple(newSolutionTriples[i]);
		}
		
		// calculate validity of the instance
		this.calculate();

		// from now on, report
		this.fireEvents = true;

		this.notifyProblemInstanceListeners(1);
	}
	
	/**
	 * Set properties of this instance to identical values to those of the given instance.
	 * 
	 * @param copyInstance
	 */
	public void setMatchingInstance(MatchingInstance copyInstance) {
		Debug.check(copyInstance != null,
				"MatchingInstance object must not be null!");

		// need to make sure that no notification is sent during this
		this.fireEvents = false;

		this.setSize = copyInstance.getSetSize();
		this.selectedTriple = null;
		this.numberSolutionTriples = 0;
		this.numberTriples = copyInstance.getNumberTriples();
		this.isCovered = new short[MatchingInstance.DIMENSION_COUNT][this.setSize];
		this.tripleStatus = new short[this.setSize][this.setSize][this.setSize];

		// set the triple properties
		for (int i = 0; i < copyInstance.getNumberTriples(); i++) {
			int[] triple = copyInstance.getTriple(i);

			// The triple must be FREE before addSolutionTriple runs, because that method ignores
			// triples that are not yet part of the instance.
			this.tripleStatus[triple[0]][triple[1]][triple[2]] = MatchingInstance.TRIPLE_STATUS_FREE;

			if (copyInstance.isSolutionTriple(triple)) {
				this.addSolutionTriple(triple);
			}
		}
		
		// calculate validity of the instance
		this.calculate();

		// from now on, report
		this.fireEvents = true;

		this.notifyProblemInstanceListeners(1);
	}
	
	/**
	 * Set the size constraints (size of each set) of this instance and generate a new random instance.
	 * 
	 * @param setSizeConstraint the set size to use, or 1 for a random set size.
	 */
	public void setSetSizeConstraints(int setSizeConstraint) {
		// The constraint is clamped to 1..7, and 1 means a random size, so a fixed set size of 1
		// cannot be requested.
		if (setSizeConstraint > MatchingInstance.MAX_SET_SIZE) {
			setSizeConstraint = MatchingInstance.MAX_SET_SIZE;
		} else if (setSizeConstraint < 1) {
			setSizeConstraint = 1;
		}

		this.setSizeConstraint = setSizeConstraint;
		this.randomizeInstance();
	}
	
}
