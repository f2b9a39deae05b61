/*
 * Moves up from java.home to its parent when java.home is a folder named "jre" whose parent holds
 * bin/javac; otherwise returns the absolute java.home.
 */
package unnamed;

import java.io.File;

/**
 * Finds the base folder of a Java installation from its java.home: the JDK's folder when java.home
 * is the jre folder inside a JDK, else java.home itself.
 */
public class JavaHomeLocator {
	public static String locate(String javaDotHome) {
		File home = new File(javaDotHome).getAbsoluteFile();
		File parent = home.getParentFile();
		// "/opt/jdk/jre" with "/opt/jdk/bin/javac" present gives "/opt/jdk".
		if (home.getName().equals("jre") && parent != null && new File(new File(parent, "bin"), "javac").exists()) {
			return parent.getPath();
		}
		return home.getPath();
	}
}
