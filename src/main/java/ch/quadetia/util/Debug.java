package ch.quadetia.util;

/**
 * checks conditions the code relies on.
 */
public class Debug {

	/**
	 * throws a <code>RuntimeException</code> if <code>condition</code> is false.
	 */
	public static void check(boolean condition) {
		check(condition, "Debug.check: condition failed");
	}


	/**
	 * throws a <code>RuntimeException</code> with <code>message</code> if <code>condition</code> is false.
	 */
	public static void check(boolean condition, String message) {
		if (!condition) {
			throw new RuntimeException(message);
		}
	}
}
