/*
 * Contract for an object holding a float truth value, also readable as a boolean, whose changes
 * are reported to BooleanValueListener objects.
 */
package ch.ethz.graphbench.problem.sat;

public interface BooleanValue {
	public void addBooleanValueListener(BooleanValueListener listener);

	public boolean allowContinuousValues();

	public void allowContinuousValues(boolean allowContinuousValues);

	public boolean getBooleanValue();

	public float getValue();

	public void removeBooleanValueListener(BooleanValueListener listener);

	public void setValue(float value);
}
