/*
 * State is static and shared: parseArgs fills the mode and the variable table, which getMode,
 * setMode and getArgumentVariables then read or change.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * Reads the installer's command line: -i swing|awt|gui|console|silent picks the mode, -f names a
 * properties file of variables (its INSTALLER_UI picks the mode too), and -DNAME=value sets a
 * variable. Without a choice the installer runs in GUI mode; a mode it doesn't know is 0.
 */
public class UIModes {
	public static final int UNKNOWN = 0;
	public static final int SWING = 1;
	public static final int AWT = 2;
	public static final int CONSOLE = 3;
	public static final int SILENT = 4;
	public static final String[] MODE_NAMES = {"UNKNOWN", "SWING", "AWT", "CONSOLE", "SILENT"};

	private static int mode = SWING;
	private static Hashtable argumentVariables = new Hashtable();

	/**
	 * Every call starts again from SWING and an empty table; a -i or -f with nothing after it is
	 * ignored.
	 */
	public static void parseArgs(String[] args) throws IOException {
		mode = SWING;
		argumentVariables = new Hashtable();
		String chosen = null;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.equals("-i") && i + 1 < args.length) {
				// -i always wins, because INSTALLER_UI is read only while nothing is chosen, and
				// when -i is given twice the later one counts.
				chosen = args[++i];
			} else if (arg.equals("-f") && i + 1 < args.length) {
				Properties props = new Properties();
				// A missing or unreadable file throws out of parseArgs, with the mode reset and
				// the variables read so far already stored.
				try (InputStream in = new FileInputStream(args[++i])) {
					props.load(in);
				}
				for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
					String name = (String) e.nextElement();
					argumentVariables.put(name, props.getProperty(name));
				}
				if (chosen == null && props.getProperty("INSTALLER_UI") != null) {
					chosen = props.getProperty("INSTALLER_UI");
				}
			} else if (arg.startsWith("-D") && arg.indexOf('=') > 2) {
				// indexOf > 2 requires a non-empty name, so -D=x is skipped and -DA=1=2 sets A to
				// "1=2"; a later value replaces an earlier one.
				argumentVariables.put(arg.substring(2, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			}
		}
		if (chosen != null) {
			// A name that modeFor does not know sets the mode to UNKNOWN, not back to SWING.
			mode = modeFor(chosen);
		}
	}

	/** The mode a name stands for; 0 for a name that is none. */
	public static int modeFor(String name) {
		String n = name.trim().toUpperCase(Locale.ENGLISH);
		if (n.equals("GUI")) {
			return SWING;
		}
		for (int m = 1; m < MODE_NAMES.length; m++) {
			if (MODE_NAMES[m].equals(n)) {
				return m;
			}
		}
		return UNKNOWN;
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int newMode) {
		mode = newMode;
	}

	/** The variables given with -D and -f. */
	public static Hashtable getArgumentVariables() {
		return argumentVariables;
	}
}
