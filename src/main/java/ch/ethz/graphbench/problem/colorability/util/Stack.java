package ch.ethz.graphbench.problem.colorability.util;

import java.util.ArrayList;

/**
 * Simple stack class
 *
 */
public class Stack extends ArrayList {
  /**
   * Get top most element
   */
  public Object peek() {
    // An empty stack yields null instead of throwing, so a pushed null on top looks the same as an
    // empty stack.
    if (size() > 0) {
      return get(size() - 1);
    }
    return null;
  }
  
  /**
   * Returns top most element and removes it
   */
  public Object pop() {
    Object o;
    
    if (size() > 0) {
      o = get(size() - 1);
      remove(size() - 1);
      return o;
    }
    return null;
  }
  
  /**
   * Adds an element at the top
   */
  public void push(Object o) {
    add(o);
  }
} // Stack
