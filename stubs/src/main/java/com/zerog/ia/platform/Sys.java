package com.zerog.ia.platform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the installer's native process launcher: starts a program with its arguments in a
 * folder, through the JDK's process builder.
 */
public class Sys {
	public static void launch(File executable, String[] args, String workingDir, boolean wait) {
		List command = new ArrayList();
		command.add(executable.getPath());
		for (int i = 0; args != null && i < args.length; i++) {
			command.add(args[i]);
		}
		try {
			ProcessBuilder pb = new ProcessBuilder(command);
			if (workingDir != null) {
				pb.directory(new File(workingDir));
			}
			Process p = pb.inheritIO().start();
			if (wait) {
				p.waitFor();
			}
		} catch (IOException e) {
			System.err.println("Sys.launch: " + e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
