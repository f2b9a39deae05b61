/*
 * Holds a replaceable print stream; init picks up a System.out that was swapped in after class
 * loading.
 */
package unnamed;

import java.io.PrintStream;

/**
 * Where the console and silent installers write what the user reads.
 */
public class ConsoleOutput {
	public static PrintStream out = System.out;

	/** Takes the process's standard output as it is now. */
	public static void init() {
		out = System.out;
	}
}
