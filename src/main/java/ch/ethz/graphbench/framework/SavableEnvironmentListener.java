package ch.ethz.graphbench.framework;

/**
 * Listener that can be registered with a {@link SavableEnvironmentInterface}.
 * The environment calls savableContentChanged() on every registered listener
 * whenever its savable content has changed.
 */
public interface SavableEnvironmentListener {
	
	/**
	 * Carries no details, only that a change has happened.
	 */
	void savableContentChanged();
	
}
