/*
 * Starts a process from a command line split on whitespace, merges its error output into standard
 * output, and hands that stream out line by line.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Runs a command line and reads its standard output line by line.
 */
public class ZeroGProcessReader {

	private final BufferedReader output;

	public ZeroGProcessReader(String commandLine) throws IOException {
		// Tokens break on any whitespace, so a quoted argument that contains spaces is split as
		// well.
		StringTokenizer tokens = new StringTokenizer(commandLine);
		String[] command = new String[tokens.countTokens()];
		for (int i = 0; i < command.length; i++) {
			command[i] = tokens.nextToken();
		}
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		output = new BufferedReader(new InputStreamReader(process.getInputStream()));
	}

	/** The next line of the output, or null at its end. */
	public String readLine() throws IOException {
		return output.readLine();
	}
}
