/*
 * Gives the running Java installation's folder, as JavaHomeLocator derives it from the java.home
 * system property.
 */
package unnamed;

/**
 * The Java VM the installer runs with.
 */
public class VmInfo {
	/** The base folder of the running Java installation. */
	public static String getJavaHomePath() {
		return JavaHomeLocator.locate(System.getProperty("java.home"));
	}
}
