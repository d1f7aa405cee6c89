/*
 * Carries a problem-instance change to listeners: a type code (default, reset or status change)
 * and an optional source.
 */
package ch.ethz.graphbench.problem;

public class ProblemInstanceEvent {
   
   public static final int DEFAULT = 0;
   public static final int INSTANCE_RESET = 1;
   public static final int STATUS_CHANGED = 2;
   
   public int eventType = DEFAULT;
   public Object source = null;
   
   public ProblemInstanceEvent(int eventType) {
      this.eventType = eventType;
   }
   
   public ProblemInstanceEvent() {      
   }
}
