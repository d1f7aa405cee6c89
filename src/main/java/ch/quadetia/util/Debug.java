package ch.quadetia.util;

/**
 * checks conditions the code relies on. A failed check is reported on the console and the caller
 * goes on, so its own fallback (for example GraphModel.getVertex returning null) takes over.
 */
public class Debug {

	/**
	 * reports a failed check if <code>condition</code> is false.
	 */
	public static void check(boolean condition) {
		check(condition, "Debug.check: condition failed");
	}


	/**
	 * reports <code>message</code> with the calling stack if <code>condition</code> is false.
	 */
	public static void check(boolean condition, String message) {
		if (!condition) {
			new Exception(message).printStackTrace();
		}
	}
}
