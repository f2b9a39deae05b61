/*
 * Drives an uninstall from main: findLog picks a log from the arguments or the system properties,
 * and uninstall loads the saved variables, registers the API services, then replays the log's
 * non-blank lines last to first through removeEntry. removeEntry deletes files at once but only
 * gathers folders, which addFolder keeps deepest first, for removeFolder to try afterwards. Every
 * path or value that goes is added to removed, and every one that fails to go is added to kept;
 * main prints both. saveVariables is the install-time side that writes the variables file
 * uninstall later reads.
 */
package com.zerog.ia.installer;

import com.zerog.ia.api.priv.CustomErrorImpl;
import com.zerog.ia.api.priv.ProductRegistryServiceImpl;
import com.zerog.ia.api.priv.SimpleRegistryManagerImpl;
import com.zerog.ia.api.priv.VariableAccessImpl;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.VariableAccess;
import com.zerog.ia.api.pub.registry.ProductRegistryService;

import com.zerog.ia.installer.util.VariableManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import unnamed.ConsoleOutput;
import unnamed.InstallerUtil;

/**
 * The uninstaller: reads the install log (install.log, written by the install into the
 * uninstaller's folder) and removes what the install recorded, in the reverse order: files,
 * launchers and shortcuts are deleted, the folders the log names (those the install made) are
 * removed once empty while a folder it doesn't name stays, registry values are cleared, and
 * custom code is handed what it logged so that it undoes its work, with the install's variables
 * (saved beside the log) loaded. The log names the folder to look in: the first argument (the log or its folder), or
 * without one (options aside) the working folder, else UninstallerData in lax.root.install.dir.
 */
public class UnInstall {
	/**
	 * Both files are looked for in the same folder, because uninstall reads the variables file
	 * from the log's own folder.
	 */
	public static final String LOG_NAME = "install.log";
	public static final String VARIABLES_NAME = "installvariables.properties";

	/**
	 * Nothing clears these lists, so a second uninstall call on the same instance adds to the
	 * results of the first.
	 */
	private final Vector removed = new Vector();
	private final Vector kept = new Vector();

	/**
	 * The exit code is 1 when no log is found, when the log or the variables file can't be read,
	 * or when any item was kept, and 0 only when everything that was tried went.
	 */
	public static void main(String[] args) {
		File log = findLog(args);
		if (log == null) {
			ConsoleOutput.out.println("The uninstaller could not find " + LOG_NAME + ": nothing was uninstalled.");
			System.exit(1);
		}
		UnInstall un = new UnInstall();
		try {
			un.uninstall(log);
		} catch (IOException e) {
			ConsoleOutput.out.println("The uninstaller could not read " + log + ": " + e);
			System.exit(1);
		}
		ConsoleOutput.out.println("Removed " + un.removed.size() + " items.");
		for (int i = 0; i < un.kept.size(); i++) {
			ConsoleOutput.out.println("Could not remove: " + un.kept.elementAt(i));
		}
		System.exit(un.kept.isEmpty() ? 0 : 1);
	}

	/**
	 * Returns the first candidate that is an existing regular file, or null; with args
	 * {"/opt/app/UninstallerData"} it tries that path itself, which is a folder and so fails, then
	 * /opt/app/UninstallerData/install.log.
	 */
	static File findLog(String[] args) {
		Vector candidates = new Vector();
		// an option such as the installed uninstaller's -i silent names no log
		if (args.length > 0 && !args[0].startsWith("-")) {
			candidates.addElement(new File(args[0]));
			candidates.addElement(new File(args[0], LOG_NAME));
		} else {
			// Without a path argument the working folder is tried before UninstallerData under
			// lax.root.install.dir, so running from inside the uninstaller's folder finds its log
			// first.
			candidates.addElement(new File(System.getProperty("user.dir"), LOG_NAME));
			String root = System.getProperty("lax.root.install.dir");
			if (root != null) {
				candidates.addElement(new File(new File(root, "UninstallerData"), LOG_NAME));
			}
		}
		for (int i = 0; i < candidates.size(); i++) {
			File f = (File) candidates.elementAt(i);
			if (f.isFile()) {
				return f;
			}
		}
		return null;
	}

	public Vector getRemoved() {
		return removed;
	}

	public Vector getKept() {
		return kept;
	}

	/** Keeps the install's variables in file (UninstallerData, beside the log) for the uninstaller. */
	public static void saveVariables(File file) throws IOException {
		// Walks the manager's variable names and stores each value as its toString; a null value
		// is left out because Properties can't hold null.
		Properties saved = new Properties();
		for (Enumeration names = VariableManager.getInstance().variables.keys(); names.hasMoreElements();) {
			Object name = names.nextElement();
			Object value = VariableManager.getInstance().getVariable((String) name);
			if (value != null && value.toString() != null) {
				saved.setProperty((String) name, value.toString());
			}
		}
		// store writes key=value text with a timestamp comment line and no header, and overwrites
		// any existing file.
		try (FileOutputStream out = new FileOutputStream(file)) {
			saved.store(out, null);
		}
	}

	/** Removes what the log records, last entry first, then the log itself. */
	public void uninstall(File log) throws IOException {
		// the install's variables, which the custom code's uninstall side reads
		File saved = new File(log.getAbsoluteFile().getParentFile(), VARIABLES_NAME);
		// A missing variables file is not an error: the uninstall goes on without the install's
		// variables.
		if (saved.isFile()) {
			Properties variables = new Properties();
			try (FileInputStream in = new FileInputStream(saved)) {
				variables.load(in);
			}
			VariableManager.getInstance().expanding = true;
			VariableManager.getInstance().addVariables(variables);
		}
		// the services the custom code's uninstall side may ask for
		IAProxy.setService(VariableAccess.class, new VariableAccessImpl());
		IAProxy.setService(CustomError.class, new CustomErrorImpl());
		IAProxy.setService(SimpleRegistryManager.class, SimpleRegistryManagerImpl.getInstance());
		IAProxy.setService(ProductRegistryService.class, new ProductRegistryServiceImpl());
		// The whole log is read into memory first so it can be walked backwards; blank and
		// whitespace-only lines are dropped, while other lines keep their spaces.
		Vector lines = new Vector();
		try (BufferedReader r = new BufferedReader(new FileReader(log))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				if (line.trim().length() > 0) {
					lines.addElement(line);
				}
			}
		}
		// Collects the folders named by InstallDirectory and InstallUninstaller lines; none is
		// removed until every file entry has been handled.
		Vector folders = new Vector();
		// Going from the last line to the first undoes later steps before the earlier ones they
		// rest on, and the services registered above are in place before any CustomAction line
		// hands control to custom code.
		for (int i = lines.size() - 1; i >= 0; i--) {
			removeEntry((String) lines.elementAt(i), folders);
		}
		// folders last, deepest first, once their files are gone
		for (int i = 0; i < folders.size(); i++) {
			removeFolder((File) folders.elementAt(i));
		}
		// The log is deleted after the folder pass, so the uninstaller's folder, which still held
		// it, survived that pass; a failed delete is not added to kept.
		if (log.delete()) {
			removed.addElement(log.getPath());
		}
		// the uninstaller's own folder went with the folders the log names (InstallUninstaller),
		// and so do the folders above it, which it kept from being empty before
		File dir = log.getAbsoluteFile().getParentFile();
		// indexOf finds the log's folder in the deepest-first list, and the loop retries it and
		// every folder listed after it; when that folder was never listed, indexOf gives -1 and
		// nothing runs.
		for (int i = folders.indexOf(dir); i >= 0 && i < folders.size(); i++) {
			removeFolder((File) folders.elementAt(i));
		}
	}

	/**
	 * A line reads "<qualified class name> <rest>", and the kind is the text after the last dot
	 * before the first space: "com.zerog.ia.installer.InstallFile 0 /opt/app/a.jar" gives kind
	 * InstallFile and rest "0 /opt/app/a.jar". Lines with no space, and kinds not listed below,
	 * are skipped silently.
	 */
	private void removeEntry(String line, Vector folders) {
		int space = line.indexOf(' ');
		if (space < 0) {
			return;
		}
		String kind = line.substring(space < 0 ? 0 : line.lastIndexOf('.', space) + 1, space);
		String rest = line.substring(space + 1);
		if (kind.equals("InstallFile") || kind.equals("ExtractZip") || kind.equals("InstallDirCont") || kind.equals("ExpandFile") || kind.equals("InstallZipfile")) {
			// "<code> <path>"
			String path = rest.indexOf(' ') >= 0 ? rest.substring(rest.indexOf(' ') + 1) : rest;
			// Only the first space in rest ends the code, so a path with spaces stays whole: "0
			// /opt/my app/a.jar" removes /opt/my app/a.jar. A rest with no space is taken as the
			// path itself.
			removeFile(new File(path));
		} else if (kind.equals("InstallDirectory")) {
			// The folder is only queued here and waits for the folder pass that follows all file
			// removals.
			addFolder(folders, new File(rest));
		} else if (kind.equals("MakeExecutable") || kind.equals("CreateShortcut")) {
			// For these kinds, rest is the path alone, with no code in front of it.
			removeFile(new File(rest));
		} else if (kind.equals("InstallUninstaller")) {
			// "1 <components> <depth> <folder>": the uninstaller's folder and those above it, depth
			// folders in all, the last the install folder
			String[] f = rest.split(" ", 4);
			// A line that doesn't split into four fields is ignored; because the split stops at
			// four fields, spaces inside the folder path stay in f[3].
			if (f.length == 4) {
				File folder = new File(f[3]);
				// With depth 2 and folder /opt/app/UninstallerData, this queues UninstallerData
				// and then /opt/app; a depth of 0 queues nothing, and the walk stops early at a
				// filesystem root.
				for (int up = Integer.parseInt(f[2]); folder != null && up > 0; up--) {
					addFolder(folders, folder.getAbsoluteFile());
					folder = folder.getAbsoluteFile().getParentFile();
				}
			}
		} else if (kind.equals("CustomAction")) {
			// "<client class> <logged data>": the custom code's own uninstall
			com.zerog.ia.installer.actions.CustomAction.receiveUninstallData(rest);
			// Only the client class name, the text before the first space, is recorded as removed,
			// whatever the custom code actually did.
			removed.addElement(rest.indexOf(' ') > 0 ? rest.substring(0, rest.indexOf(' ')) : rest);
		} else if (kind.equals("EditEnvironment") && rest.split("\t").length == 3) {
			// "<start-up file>\t<first comment>\t<last comment>": the block added to the file
			String[] f = rest.split("\t");
			// The file is read whole and written back in the platform's default charset; a file
			// that can't be read or written goes to kept.
			try {
				String text = new String(java.nio.file.Files.readAllBytes(new File(f[0]).toPath()));
				int start = text.indexOf(f[1]);
				// end is searched from start, so the last comment must come after the first; when
				// start is -1, indexOf treats it as 0, but the check below still rejects that
				// case.
				int end = text.indexOf(f[2], start);
				if (start >= 0 && end > start) {
					// with the blank line that the editor put before the block
					if (start >= 2 && text.startsWith("\n\n", start - 2)) {
						// Stepping back one character drops one of the two newlines: for "a\n\n#
						// begin" start moves from 3 to 2, so the text kept is "a\n" and the blank
						// line goes while a's line ending stays.
						start--;
					}
					// The cut runs to the newline that ends the line holding the last comment, so
					// that whole line goes; if that line is the file's last and has no newline,
					// everything from start onward is dropped.
					int after = text.indexOf('\n', end);
					text = text.substring(0, start) + (after < 0 ? "" : text.substring(after + 1));
					java.nio.file.Files.write(new File(f[0]).toPath(), text.getBytes());
					removed.addElement(f[0]);
				}
			} catch (IOException e) {
				kept.addElement(f[0]);
			}
		} else if (kind.equals("InstallRPMPackage")) {
			// "rpm|dpkg <package name>"
			(com.zerog.ia.installer.actions.InstallRPMPackage.uninstall(rest) ? removed : kept).addElement(rest);
		} else if (kind.equals("MakeRegEntry") && InstallerUtil.isWindows) {
			// The value name follows the last backslash and the key path comes before it:
			// "HKEY_LOCAL_MACHINE\SOFTWARE\App\Path" deletes the value Path of the key
			// HKEY_LOCAL_MACHINE\SOFTWARE\App. A rest with no backslash after its first character
			// goes to kept, and off Windows such lines are skipped entirely.
			int cut = rest.lastIndexOf('\\');
			if (cut > 0 && SimpleRegistryManagerImpl.getInstance().deleteRegistryKeyValue(rest.substring(0, cut), rest.substring(cut + 1))) {
				removed.addElement(rest);
			} else {
				kept.addElement(rest);
			}
		}
	}

	private void addFolder(Vector folders, File folder) {
		// A duplicate is ignored, so a folder named by two lines is tried once; File.equals
		// compares path strings, so two different spellings of one folder count as two.
		if (folder == null || folders.contains(folder)) {
			return;
		}
		// deeper folders first: a folder goes before the first folder that is its ancestor
		int at = folders.size();
		// With [/opt/app] already listed, /opt/app/lib is inserted at index 0, ahead of its
		// ancestor, while /opt/other finds no ancestor and goes to the end; ancestry is a string
		// prefix plus the separator, so /opt/app2 is not treated as under /opt/app.
		for (int i = 0; i < folders.size(); i++) {
			if (folder.getPath().startsWith(((File) folders.elementAt(i)).getPath() + File.separator)) {
				at = i;
				break;
			}
		}
		folders.insertElementAt(folder, at);
	}

	private void removeFile(File f) {
		// exists() follows links, so a dangling symbolic link reports false; isLink lets such a
		// link still be deleted, while a path that is simply gone is put in neither list.
		if (!f.exists() && !isLink(f)) {
			return;
		}
		// On a symbolic link, delete removes the link itself and not its target.
		if (f.delete()) {
			removed.addElement(f.getPath());
		} else {
			kept.addElement(f.getPath());
		}
	}

	private static boolean isLink(File f) {
		return java.nio.file.Files.isSymbolicLink(f.toPath());
	}

	/** Removes a folder that is empty; a folder the user filled stays. */
	private void removeFolder(File dir) {
		// list() returns null for a path that isn't a readable folder, so a missing folder or a
		// plain file is skipped. A folder that won't go is not added to kept, so leftover folders
		// don't raise the exit code.
		String[] left = dir == null ? null : dir.list();
		if (left != null && left.length == 0 && dir.delete()) {
			removed.addElement(dir.getPath());
		}
	}
}
