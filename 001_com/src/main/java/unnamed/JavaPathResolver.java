/*
 * Derives a JavaPathInfo by walking up from a java executable. The grandparent of the executable
 * is java.home, JavaHomeLocator lifts a JDK's inner jre folder to the JDK, and jdkHome is filled
 * in only when a JDK is detected.
 */
package unnamed;

import com.zerog.ia.installer.Installer;

import java.io.File;

/**
 * Works out a Java installation's folders from the path of its java executable, or from the VM
 * the installer runs with.
 */
public class JavaPathResolver {
	/** From the path of a java executable (…/bin/java), or of a Java home folder. */
	public static JavaPathInfo fromPath(String path) {
		JavaPathInfo info = new JavaPathInfo();
		File f = new File(path).getAbsoluteFile();
		if (f.isDirectory()) {
			// A folder is taken as a Java home, and its bin/java (java.exe on Windows) is assumed.
			f = new File(new File(f, "bin"), File.separatorChar == '\\' ? "java.exe" : "java");
		}
		info.javaExecutable = f.getPath();
		File bin = f.getParentFile();
		// "/opt/jdk/jre/bin/java" gives java.home "/opt/jdk/jre", then javaHome "/opt/jdk" when
		// the JDK's bin/javac exists.
		File dotHome = bin == null ? f : bin.getParentFile();
		info.javaDotHome = dotHome == null ? "" : dotHome.getPath();
		info.javaHome = JavaHomeLocator.locate(info.javaDotHome);
		// Counts as a JDK when the locator moved up, or when javaHome itself has bin/javac;
		// otherwise jdkHome stays "".
		if (!info.javaHome.equals(info.javaDotHome) || new File(new File(info.javaHome, "bin"), "javac").exists()) {
			info.jdkHome = info.javaHome;
		}
		return info;
	}

	/** For the VM the installer chose (its owner model), else the VM it runs with. */
	public static JavaPathInfo fromInstaller(Installer installer) {
		if (installer != null && installer.getOwnerModel() != null && installer.getOwnerModel().path != null) {
			return fromPath(installer.getOwnerModel().path);
		}
		// java.home is a folder, so fromPath appends bin/java to it.
		return fromPath(System.getProperty("java.home"));
	}
}
