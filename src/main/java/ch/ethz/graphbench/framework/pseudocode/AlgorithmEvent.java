/*
 * Carries one notification from an algorithm to its listeners: a type code and the algorithm that
 * fired it. AbstractAlgorithm.notifyListeners builds one per call and hands it to each listener.
 */
package ch.ethz.graphbench.framework.pseudocode;

public class AlgorithmEvent {
	/**
	 * Default type, used by setCurrentLine notifications and by the one-argument constructor.
	 */
	public static final int DEFAULT_EVENT = 0 ;
	public static final int ALGORITHM_STARTED = 1 ;
	public static final int ALGORITHM_STEPPED = 2 ;
	public static final int ALGORITHM_STOPPED = 4 ;
	public static final int ALGORITHM_INTERRUPTED = 8 ;
	protected int eventType ;
	protected AlgorithmInterface source ;
	
	public AlgorithmEvent(int eventType, AlgorithmInterface source) {
		this.eventType = eventType ;
		this.source = source ;
	}
	
	public AlgorithmEvent(AlgorithmInterface source) {
		this.eventType = DEFAULT_EVENT ;
		this.source = source ;
	}
	
	public int getEventType() {
		return eventType ;
	}
	
	public AlgorithmInterface getSource() {
		return source ;
	}
}
