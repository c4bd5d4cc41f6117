/*
 * Stand-in for the class helper of the runtime helper library, which no
 * registry serves. Only the members that am and g call; the two trailing int
 * arguments are ignored.
 */
package runtime;

import java.io.PrintStream;

public final class RmsHelper {

	public static final PrintStream out = System.out;

	// the class of the given name
	public static Class classOf(String name, int a, int b) throws ClassNotFoundException {
		return Class.forName(name);
	}

	// nothing to free on Java SE
	public static void release(int id, int a, int b) {
	}
}
