/*
 * Computes platform flags once from os.name at class load, and reads launcher settings from lax.*
 * system properties on each call. The remaining static helpers normalise paths, class paths and
 * text, and open resources by trying the class path first and the file system second. runCommand
 * and QuotedWords split quoted command strings into words and run them with ProcessBuilder, while
 * the sort and zip helpers work on caller-owned arrays and archives. No state is shared except the
 * public static fields, some of which are mutable.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The platform the installer runs on, and the helpers the runtime shares: resources, paths and
 * commands. Linux and the other Unix systems count as Unix.
 */
public class InstallerUtil {
	/**
	 * Defaults to "" so the flag checks below never see null.
	 */
	public static final String OS_NAME = System.getProperty("os.name", "");
	public static final boolean isWindows = OS_NAME.startsWith("Windows");
	public static final boolean isWindowsNT = OS_NAME.equals("Windows NT");
	public static final boolean isWindows2000 = OS_NAME.equals("Windows 2000");
	public static final boolean isMacOS = OS_NAME.startsWith("Mac");
	public static final boolean isLinux = OS_NAME.toLowerCase().startsWith("linux");
	public static final boolean isSolaris = OS_NAME.equals("Solaris") || OS_NAME.equals("SunOS");
	/**
	 * True for any system that is not Windows, Mac or OS/2, including unknown ones.
	 */
	public static final boolean isUnix = !isWindows && !isMacOS && !OS_NAME.startsWith("OS/2");
	/** 6 Windows, 7 Unix, 14 Mac OS, 0 other. */
	public static final int platformType = isWindows ? 6 : isMacOS ? 14 : isUnix ? 7 : 0;

	public static final String fileSeparator = File.separator;
	public static final String separator = File.separator;
	public static final String pathSeparator = File.pathSeparator;
	public static final String classPathSeparator = File.pathSeparator;
	public static final String classpath = System.getProperty("java.class.path", "");
	public static final String CLASS_PATH = classpath;

	/** Whether the splash screen shows its options (set from the launcher's lax.splash.options). */
	public static boolean showSplashOptions = "true".equals(System.getProperty("lax.splash.options"));

	public static final boolean isMac = isMacOS;
	/**
	 * Mac systems whose name contains an 'X', e.g. "Mac OS X".
	 */
	public static final boolean isMacOSX = isMacOS && OS_NAME.indexOf('X') >= 0;
	public static final char separatorChar = File.separatorChar;
	public static final char fileSeparatorChar = File.separatorChar;
	public static final String lineSeparator = System.getProperty("line.separator");

	/** Whether the designer runs, rather than an installer. */
	public static boolean isDesignerMode() {
		// Reads the global Beans design-time flag, which is false unless something has called
		// Beans.setDesignTime(true).
		return java.beans.Beans.isDesignTime();
	}

	/** The path without a separator at its end (a root stays as it is). */
	public static String cleanPath(String path) {
		return trimTrailingSeparator(path);
	}

	/** A file name without the characters that file systems refuse (\\ / : * ? " < > |). */
	public static String toSafeFileName(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Each forbidden character becomes '_', so the length is kept: "a:b?.txt" gives
			// "a_b_.txt".
			sb.append("\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
		}
		return sb.toString();
	}

	/** A name made of letters, digits and underscores only. */
	public static String toReferenceName(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// isLetterOrDigit also accepts non-ASCII letters; "My App-2" gives "My_App_2".
			sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
		}
		return sb.toString();
	}

	public static final boolean isDos = false;
	/** Whether the system lists installed programs for removal (Windows' Add/Remove Programs). */
	public static final boolean addRemoveAvailable = isWindows;
	/** Whether the volumes are read in full before the first free-space question. */
	public static boolean preloadVolumes = true;
	public static final boolean isPlatform256 = OS_NAME.startsWith("OS/2");
	public static final boolean isSunJrePlatform = isWindows || isSolaris || isLinux;
	public static final boolean isIbmJrePlatform = OS_NAME.startsWith("AIX") || OS_NAME.startsWith("OS/2");
	public static final boolean isShadowPlatform = false;
	/** The prompt of the language chooser on the splash screen. */
	public static String localeDialogTitle = "Choose the installer's language:";
	/** No native launcher ships with this runtime; the installed programs start through LAX. */
	public static final boolean hasNativeLauncher = false;
	/** The folder suffix of a copied folder action. */
	public static final String dirSuffix = "";
	/** Name of the running platform, as the environment editors know it. */
	public static final String currentPlatform = isWindows ? "Windows" : isMacOS ? "Mac OS" : "Unix";

	/** Whether the installer runs without a native launcher of its own (pure Java). */
	public static boolean isPureJava() {
		// Always true in this runtime.
		return true;
	}

	/** Whether the installer leaves out the native components (true where none are shipped). */
	public static boolean omitsNativeComponents() {
		// Always true here, since hasNativeLauncher is the constant false.
		return !hasNativeLauncher;
	}

	/** Whether shortcuts are not to be made (lax.nl.disable.shortcuts=true). */
	public static boolean isShortcutCreationDisabled() {
		// equalsIgnoreCase on an unset property is false, so these switches are off unless
		// explicitly set to true.
		return "true".equalsIgnoreCase(System.getProperty("lax.nl.disable.shortcuts"));
	}

	/** Whether the user may not change the installer's choices (lax.restricted=true). */
	public static boolean isRestricted() {
		return "true".equalsIgnoreCase(System.getProperty("lax.restricted"));
	}

	/** Whether the disk space check is switched off (lax.nl.disable.diskspace=true). */
	public static boolean isDiskSpaceCheckDisabled() {
		return "true".equalsIgnoreCase(System.getProperty("lax.nl.disable.diskspace"));
	}

	/** Whether system folders are to be taken from the user's home (a non-root Unix user). */
	public static boolean useUserHome() {
		// Decided only by the user.name property, so root on Unix and every user elsewhere get
		// false.
		return isUnix && !"root".equals(System.getProperty("user.name"));
	}

	/** Whether an installer, not the designer, runs. */
	public static boolean isInstallerRuntime() {
		return !isDesignerMode();
	}

	public static boolean isRuntimeOnly() {
		return isInstallerRuntime();
	}

	/** The path with the platform's separators; leading ~ stands for the user's home. */
	public static String resolvePath(String path) {
		// Only a leading "~" is expanded, e.g. "~/docs" gives the home folder plus "/docs", and
		// the result is then normalised.
		if (path != null && path.startsWith("~")) {
			path = System.getProperty("user.home") + path.substring(1);
		}
		return normalizePath(path);
	}

	public static String toPlatformPath(String path) {
		return normalizePath(path);
	}

	public static String getParentPath(File file) {
		// Made absolute first, so a bare name such as "a.txt" yields the working folder instead of
		// null.
		return file.getAbsoluteFile().getParent();
	}

	/** A class path with the platform's separator between its entries. */
	public static String normalizeClassPath(String classPath) {
		// On Windows, each colon not directly after a drive letter (a letter at the start or after
		// ';' or ':') becomes ';', so "C:\a:lib.jar" gives "C:\a;lib.jar". Elsewhere each ';'
		// becomes the platform's path separator.
		return classPath == null ? null : isWindows ? classPath.replaceAll("(?<!(?:^|[;:])[A-Za-z]):", ";") : classPath.replace(';', File.pathSeparatorChar);
	}

	/** Text with the platform's line ends. */
	public static String normalizeText(String text) {
		if (text == null) {
			return null;
		}
		// CRLF is reduced first and lone CR next, so "a\r\nb" yields exactly one line separator
		// rather than two.
		return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", lineSeparator);
	}

	/** Wraps text at 78 columns, keeping its own line breaks. */
	public static String wrapText(String text) {
		StringBuffer out = new StringBuffer();
		// Returning delimiters makes each newline its own token, which is copied through; every
		// other token is one line to wrap.
		StringTokenizer lines = new StringTokenizer(text == null ? "" : text, "\n", true);
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken();
			if (line.equals("\n")) {
				out.append('\n');
				continue;
			}
			int col = 0;
			StringTokenizer words = new StringTokenizer(line, " ");
			while (words.hasMoreTokens()) {
				String w = words.nextToken();
				// A word stays on the line only while col + 1 + its length is at most 78. At col
				// 75, a four-letter word gives 80 and starts a new line; a word longer than 78
				// stands alone unbroken, and runs of spaces collapse to one.
				if (col > 0 && col + 1 + w.length() > 78) {
					out.append('\n');
					col = 0;
				} else if (col > 0) {
					out.append(' ');
					col++;
				}
				out.append(w);
				col += w.length();
			}
		}
		return out.toString();
	}

	/** Splits a command line into its words (quotes keep words together). */
	public static String[] splitCommand(String command) {
		java.util.Vector words = QuotedWords.split(command);
		return (String[]) words.toArray(new String[words.size()]);
	}

	public static boolean execute(String[] cmd, boolean wait, String prefix, boolean echoOut, boolean echoErr) {
		return runCommand(cmd, wait, prefix, echoOut, echoErr);
	}

	/** The stream of a resource; null when there is none. */
	public static InputStream getResourceStream(String path) {
		return getResourceAsStream(path);
	}

	public static InputStream openFileStream(String path) throws IOException {
		// When no file exists at path and ZGUtil.getInputStream yields a stream, that stream is
		// returned; otherwise the file is opened, which throws if it is missing.
		if (!new java.io.File(path).exists() && com.zerog.util.ZGUtil.getInputStream(path) != null) return com.zerog.util.ZGUtil.getInputStream(path);
		return new FileInputStream(path);
	}

	public static InputStream openStream(String path) throws IOException {
		return openResource(path);
	}

	/** The class-path folder or archive that holds a resource, or null. */
	public static String findResourceArchive(String resource) {
		// Resolved through this class's loader, so only its class path is searched.
		java.net.URL url = InstallerUtil.class.getClassLoader().getResource(resource);
		if (url == null) {
			return null;
		}
		String u = url.toString();
		// "jar:file:/opt/a.jar!/img/x.gif" is cut to "file:/opt/a.jar" and gives "/opt/a.jar".
		if (u.startsWith("jar:file:")) {
			return new File(java.net.URI.create(u.substring(4, u.indexOf("!/")))).getPath();
		}
		if (u.startsWith("file:")) {
			// The resource's own length is cut off the file path, so "/opt/cp/img/x.gif" for
			// "img/x.gif" gives "/opt/cp/" with its trailing separator; any other URL scheme gives
			// null.
			String f = new File(java.net.URI.create(u)).getPath();
			return f.substring(0, f.length() - resource.length());
		}
		return null;
	}

	/** Where the installer's resources are that a resource path is looked up under, as getResourceBase. */
	public static String getResourceRoot(String resourceName) {
		return getResourceBase(resourceName);
	}

	public static String getResourceBase(String path) {
		return findResourcePrefix(path, "Installer.zip");
	}

	/** The stream of an entry of an archive file. */
	public static InputStream getEntryStream(java.util.zip.ZipFile archive, String entryName) throws IOException {
		// A missing entry throws an IOException naming the entry and the archive instead of
		// failing later.
		java.util.zip.ZipEntry entry = archive.getEntry(entryName);
		if (entry == null) {
			throw new IOException(entryName + " is not in " + archive.getName());
		}
		return archive.getInputStream(entry);
	}

	/** The names of the files and folders right under a folder of an archive. */
	public static String[] listZipEntries(String folder, java.util.zip.ZipFile zip) {
		java.util.Vector names = new java.util.Vector();
		if (zip == null) {
			return new String[0];
		}
		// "" lists the archive's top level; "lib" and "lib/" both become the prefix "lib/".
		String prefix = folder.endsWith("/") || folder.equals("") ? folder : folder + "/";
		for (java.util.Enumeration e = zip.entries(); e.hasMoreElements();) {
			String name = ((java.util.zip.ZipEntry) e.nextElement()).getName();
			// The folder's own entry, equal to the prefix, is skipped.
			if (name.startsWith(prefix) && name.length() > prefix.length()) {
				String rest = name.substring(prefix.length());
				// Under "lib/", "lib/a/b.jar" yields "a/" and "lib/c.jar" yields "c.jar".
				int slash = rest.indexOf('/');
				// a folder keeps its "/", which tells fillDir that it is one
				rest = slash < 0 ? rest : rest.substring(0, slash + 1);
				// Many entries can share one subfolder, so duplicates are dropped; first-seen
				// order is kept.
				if (!names.contains(rest)) {
					names.addElement(rest);
				}
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	public static void appendToFile(File file, String text) throws IOException {
		// Opens in append mode with the platform's default charset, and try-with-resources closes
		// the writer even if the write fails.
		try (java.io.FileWriter w = new java.io.FileWriter(file, true)) {
			w.write(text);
		}
	}

	/** Sorts objects[min..max] in place by their keys, ignoring case. */
	public static void sort(Object[] objects, int min, int max, final SortKeyProvider keys) {
		// max is inclusive, hence max + 1; a range of one element or an empty one is left
		// untouched.
		if (max > min) {
			java.util.Arrays.sort(objects, min, max + 1, new java.util.Comparator() {
				public int compare(Object a, Object b) {
					// Compares keys ignoring case, so "b", "A", "c" sort to "A", "b", "c";
					// getSortKey must not return null.
					return keys.getSortKey(a).compareToIgnoreCase(keys.getSortKey(b));
				}
			});
		}
	}

	/** Sorts strings[min..max] in place, in natural order. */
	public static void sortStrings(String[] strings, int min, int max) {
		if (max > min) {
			java.util.Arrays.sort(strings, min, max + 1);
		}
	}

	public static boolean isHeadless() {
		return java.awt.GraphicsEnvironment.isHeadless();
	}

	/**
	 * The text made safe for XML: &amp;, &lt; and &gt; always, double quotes, apostrophes and
	 * characters past ASCII as the flags say, and each line break written as newline.
	 */
	public static String escapeXml(String s, boolean quotes, boolean apostrophes, boolean nonAscii, String newline) {
		// Every character is examined exactly once, so an '&' produced by an escape is never
		// escaped again.
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') out.append("&amp;");
			else if (c == '<') out.append("&lt;");
			else if (c == '>') out.append("&gt;");
			else if (c == '"' && quotes) out.append("&quot;");
			else if (c == '\'' && apostrophes) out.append("&apos;");
			else if (c == '\n') out.append(newline);
			else if (c > 126 && nonAscii) out.append("&#").append((int) c).append(';');
			else out.append(c);
		}
		return out.toString();
	}

	/** Whether the installer runs from the web installer, which names itself with a property. */
	public static boolean isWebInstaller() {
		return System.getProperty("lax.web.installer") != null;
	}

	/** Flags the native launcher hands over in lax.nl.vm.flags; bit 0 means System.load takes file names. */
	public static int getVMFlags() {
		try {
			// An unset property reads as "0", and a non-numeric value also yields 0.
			return Integer.parseInt(System.getProperty("lax.nl.vm.flags", "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A property the launcher passed (lax.*), else null. */
	public static String getLaxProperty(String name) {
		return System.getProperty(name);
	}

	/** The path with the platform's separator and no doubled separators. */
	public static String normalizePath(String path) {
		if (path == null) {
			return null;
		}
		// Both slash kinds become the platform's separator before doubled separators are
		// collapsed.
		String p = path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
		String twice = File.separator + File.separator;
		// The search starts at index 1, so a leading double separator, such as a Windows UNC
		// prefix, survives. Each pass removes one character, turning "a//b" into "a/b".
		while (p.indexOf(twice, 1) > 0) {
			int i = p.indexOf(twice, 1);
			p = p.substring(0, i) + p.substring(i + 1);
		}
		return p;
	}

	public static String trimTrailingSeparator(String path) {
		// The length check keeps a lone "/" or "\"; "/tmp//" gives "/tmp".
		while (path != null && path.length() > 1 && (path.endsWith("/") || path.endsWith("\\"))) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	public static String trimLeadingSeparator(String path) {
		// Removes every leading separator, so "//a" gives "a" and "/" gives "".
		while (path != null && (path.startsWith("/") || path.startsWith("\\"))) {
			path = path.substring(1);
		}
		return path;
	}

	/** Bytes of all files under a folder. */
	public static long getDirectorySize(String path) {
		File f = new File(path);
		if (!f.isDirectory()) {
			// A plain file counts its own length, and a missing path counts 0.
			return f.length();
		}
		long size = 0;
		File[] files = f.listFiles();
		// listFiles returns null for an unreadable folder, which then adds nothing.
		for (int i = 0; files != null && i < files.length; i++) {
			size += getDirectorySize(files[i].getPath());
		}
		return size;
	}

	/**
	 * Runs a command. Each argument is one word, spaces and all, unless it holds quoted words (as
	 * the list of files to copy does), which are split as a shell would split them; with
	 * wait the call waits for the end, and with echo the output goes to stderr after prefix.
	 * Returns whether it ran and ended with exit code 0 (without wait: whether it started).
	 */
	public static boolean runCommand(String[] cmd, boolean wait, String prefix, boolean echoOut, boolean echoErr) {
		java.util.Vector words = new java.util.Vector();
		for (int i = 0; i < cmd.length; i++) {
			// An argument with no quote stays one word even if it has spaces. {"cp", "\"a b\" c"}
			// becomes cp, a b, c.
			if (cmd[i].indexOf('"') < 0) {
				words.addElement(cmd[i]);
			} else {
				words.addAll(QuotedWords.split(cmd[i]));
			}
		}
		try {
			ProcessBuilder pb = new ProcessBuilder(words);
			// With echoErr, stderr is merged into stdout, so its lines are echoed only when
			// echoOut is also set. Without echoErr, stderr goes to the null device so it never has
			// to be read.
			pb.redirectErrorStream(echoErr);
			if (!echoErr) {
				pb.redirectError(new File(isWindows ? "NUL" : "/dev/null"));
			}
			Process p = pb.start();
			// Without wait, success only means the process started; its output is not read.
			if (!wait) {
				return true;
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			// stdout is read to its end before waitFor, even when nothing is echoed, so the child
			// cannot block on a full pipe.
			while ((line = r.readLine()) != null) {
				if (echoOut) {
					System.err.println(prefix + line);
				}
			}
			return p.waitFor() == 0;
		} catch (IOException e) {
			// A failure to start, such as a missing program, is printed after prefix and reported
			// as false.
			System.err.println(prefix + e);
			return false;
		} catch (InterruptedException e) {
			// Restores the interrupt flag and reports false.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/** "en_US" gives the locale en, US. */
	public static Locale toLocale(String name) {
		// Missing parts become "", so "de" gives language de with no country or variant.
		StringTokenizer st = new StringTokenizer(name, "_");
		String language = st.hasMoreTokens() ? st.nextToken() : "";
		String country = st.hasMoreTokens() ? st.nextToken() : "";
		String variant = st.hasMoreTokens() ? st.nextToken() : "";
		return new Locale(language, country, variant);
	}

	/**
	 * Where an installer resource stands: "" when it is on the class path or in the working
	 * folder, else the folder of the archive (such as Installer.zip's InstallerData) that holds it.
	 */
	public static String findResourcePrefix(String name, String archiveName) {
		// A match on the class path or in the working folder gives "". A file under
		// ./InstallerData gives that folder with a trailing separator, and no match anywhere also
		// gives "".
		if (InstallerUtil.class.getClassLoader().getResource(name) != null || new File(name).exists()) {
			return "";
		}
		File data = new File("InstallerData");
		if (new File(data, name).exists()) {
			return data.getPath() + File.separator;
		}
		return "";
	}

	/** The resource from the class path, else from the file system. */
	public static InputStream openResource(String path) throws IOException {
		String name = path.replace('\\', '/');
		// Leading slashes are dropped only when path is not an existing file, because class-loader
		// names take none; "/img/a.gif" becomes "img/a.gif".
		while (name.startsWith("/") && !new File(path).exists()) {
			name = name.substring(1);
		}
		InputStream in = InstallerUtil.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			in = new FileInputStream(path);
		}
		return in;
	}

	public static InputStream getResourceAsStream(String path) {
		try {
			return openResource(path);
		} catch (IOException e) {
			return null;
		}
	}

	public static long copyStream(InputStream in, OutputStream out) throws IOException {
		return copyStream(in, out, new byte[8192]);
	}

	/** Copies the stream through the given buffer; returns the number of bytes copied. */
	public static long copyStream(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		long total = 0;
		int n;
		// Stops at end of stream (-1); the streams stay open for the caller to close.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			total += n;
		}
		return total;
	}

	/** Splits a command line into words, keeping quoted parts together. */
	static class QuotedWords {
		static java.util.Vector split(String s) {
			java.util.Vector words = new java.util.Vector();
			StringBuffer word = new StringBuffer();
			boolean quoted = false;
			boolean any = false;
			// A quote toggles quoting and is dropped, and spaces inside quotes are kept. `any`
			// marks that a word has begun, so `a "b c" ""` gives a, b c and an empty word, while
			// repeated spaces yield no empty words.
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"') {
					quoted = !quoted;
					any = true;
				} else if (c == ' ' && !quoted) {
					if (any) {
						words.addElement(word.toString());
					}
					word.setLength(0);
					any = false;
				} else {
					word.append(c);
					any = true;
				}
			}
			// An unclosed quote makes the rest of the line one word.
			if (any) {
				words.addElement(word.toString());
			}
			return words;
		}
	}

	/** Whether the launcher asked for debug output (lax.debug set), so that logs are not redirected. */
	public static boolean isDebugEnabled() {
		return getLaxProperty("lax.debug") != null;
	}

	/** Labels whose colour changes are repainted by hand, unless the VM repaints them itself (it does). */
	public static boolean repaintLabels = true;
	public static boolean autoRepaints = true;

	/**
	 * The platform's name; the short form names the environment editor (Win95 for Windows
	 * 95/98/ME, Winnt for the other Windows systems).
	 */
	public static String getPlatformName(String platform, boolean shortName) {
		if (!shortName) {
			return platform;
		}
		if (platform.startsWith("Windows")) {
			// Decided by the running system's os.name, not the argument: "Windows 98" gives Win95
			// and "Windows XP" gives Winnt.
			return OS_NAME.matches("Windows (95|98|Me).*") ? "Win95" : "Winnt";
		}
		// Other names just lose their spaces, e.g. "Mac OS" gives "MacOS".
		return platform.replace(" ", "");
	}
}
