package unnamed;

/**
 * The folders and executable of one Java installation.
 */
public class JavaPathInfo {
	/** The installation's base folder (a JDK's folder, or a JRE's). */
	public String javaHome;
	/** The JDK's folder; "" for a JRE alone. */
	public String jdkHome = "";
	/** What java.home says for it: the JRE folder. */
	public String javaDotHome;
	/** The java executable. */
	public String javaExecutable;
}
