/*
 * Starts a process with its error stream merged into its output, then returns all of that text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs a command and gives what it printed (standard output and error together).
 */
public class CommandOutput {
	public static String capture(String[] command) throws IOException, InterruptedException {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (InputStream in = p.getInputStream()) {
			// Reads to the end before waitFor, so the child never blocks on a full pipe. The bytes
			// are decoded with the platform's default charset.
			String out = new String(StreamUtil.readAll(in));
			p.waitFor();
			return out;
		}
	}
}
