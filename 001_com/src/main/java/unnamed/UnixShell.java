/*
 * A shell is known only by its base name, which decides isCShell and isCompatibleWith; the
 * no-argument constructor finds the login shell and throws when it finds none.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A Unix shell, by its name: the user's login shell (SHELL, else the user's line of
 * /etc/passwd), or the one named.
 */
public class UnixShell {
	public String shellName;

	public UnixShell() throws IOException {
		String path = System.getenv("SHELL");
		if (path == null || path.length() == 0) {
			path = loginShellOf(System.getProperty("user.name"));
		}
		if (path == null || path.length() == 0) {
			throw new IOException("no login shell for " + System.getProperty("user.name"));
		}
		// Only the last part of the path is kept, so /usr/bin/tcsh gives tcsh.
		shellName = new File(path).getName();
	}

	public UnixShell(String name) throws IOException {
		if (name == null || name.length() == 0) {
			throw new IOException("no shell name");
		}
		shellName = new File(name).getName();
	}

	public static String loginShellOf(String user) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader("/etc/passwd"))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split(":");
				// Field 7 is the shell; split drops trailing empty fields, so a line with an empty
				// shell field has 6 fields and is passed over. The first matching line wins.
				if (f.length >= 7 && f[0].equals(user)) {
					return f[6];
				}
			}
		}
		return null;
	}

	public String getShellName() {
		return shellName;
	}

	/** The family of start-up files the shell reads: the C shells, or the Bourne shells. */
	public boolean isCShell() {
		return shellName.equals("csh") || shellName.equals("tcsh");
	}

	/** Two shells are compatible when one reads the start-up settings the other is given. */
	public boolean isCompatibleWith(UnixShell other) {
		// Not symmetric: bash compared with sh gives true, but sh compared with bash gives false;
		// csh with tcsh is true, csh with bash false.
		if (shellName.equals(other.shellName)) {
			return true;
		}
		if (isCShell() || other.isCShell()) {
			return isCShell() && other.isCShell();
		}
		// a Bourne-family login shell reads the sh profile; the sh editor serves bash, ksh and zsh
		return other.shellName.equals("sh");
	}
}
