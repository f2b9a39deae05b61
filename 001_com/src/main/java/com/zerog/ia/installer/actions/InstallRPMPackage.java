/*
 * Builds and runs a package tool command and records the installed package's name. installSelf
 * takes one of three paths by radioSelected: for 2 it runs yum with the given name. Otherwise it
 * finds the package file, copying a bundled one out of the installer into a temporary file, asks
 * rpm or dpkg-deb for the package's name, then runs rpm or dpkg with the chosen options. The
 * static run helper does all process work and puts failures into the status. uninstall reverses a
 * logged entry, and zipTo carries a bundled file at build time.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.zip.ZipEntry;

import unnamed.ClassInfoManager;

/**
 * Installs a native package of the target system with its package tool: an .rpm file with rpm
 * (a .deb file with dpkg), taken from the installer (radioSelected 0, bundled at build time), from
 * a path on the target system (1) or, by its name, from a repository (2, with yum; a custom
 * repository file is yum's configuration). Ignore dependencies and force become the tool's
 * options; a relocatable package goes under the install folder. The package's name is logged so
 * that the uninstaller removes it, unless shouldUninstall is off.
 */
public class InstallRPMPackage extends Action {
	public static final String DESCRIPTION = "Install RPM Package";
	/**
	 * Values 0, 1 and 2 pick the source; any value other than 1 or 2 takes the bundled path in
	 * installSelf.
	 */
	public int radioSelected;
	public boolean isBundled = true;
	public String resourceName = "";
	public String resourcePath = "";
	public String installTimeFile = "";
	public String installRepoFile = "";
	public boolean customRepo;
	public String customRepoFile = "";
	public boolean ignoreDependencies;
	public boolean force;
	public boolean relocatable;
	public boolean showIndeterminateDialog;
	public String indeterminateDialogText = "";

	static {
		ClassInfoManager.register(InstallRPMPackage.class, DESCRIPTION, null);
	}

	public static String[] getSerializableProperties() {
		// The list ends with shouldUninstall, a property of the base action, so the uninstall
		// choice is saved with the rest.
		return new String[] {"radioSelected", "isBundled", "resourceName", "resourcePath", "installTimeFile", "installRepoFile", "customRepo", "customRepoFile", "ignoreDependencies", "force", "relocatable", "showIndeterminateDialog", "indeterminateDialogText", "shouldUninstall"};
	}

	public static boolean canBePostAction() {
		return true;
	}

	public String getVisualNameSelf() {
		// The name shown follows the chosen source: the repository package name, the install-time
		// path or the bundled file name.
		String what = radioSelected == 2 ? installRepoFile : radioSelected == 1 ? installTimeFile : resourceName;
		return DESCRIPTION + ": " + (what == null ? "" : what);
	}

	public int getRadioSelected() { return radioSelected; }
	public void setRadioSelected(int radioSelected) { this.radioSelected = radioSelected; }
	public boolean getIsBundled() { return isBundled; }
	public void setIsBundled(boolean isBundled) { this.isBundled = isBundled; }
	public String getResourceName() { return resourceName == null ? "" : resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	public String getResourcePath() { return resourcePath == null ? "" : resourcePath; }
	public void setResourcePath(String resourcePath) { this.resourcePath = resourcePath; }
	public String getInstallTimeFile() { return installTimeFile == null ? "" : installTimeFile; }
	public void setInstallTimeFile(String installTimeFile) { this.installTimeFile = installTimeFile; }
	public String getInstallRepoFile() { return installRepoFile == null ? "" : installRepoFile; }
	public void setInstallRepoFile(String installRepoFile) { this.installRepoFile = installRepoFile; }
	public boolean getCustomRepo() { return customRepo; }
	public void setCustomRepo(boolean customRepo) { this.customRepo = customRepo; }
	public String getCustomRepoFile() { return customRepoFile == null ? "" : customRepoFile; }
	public void setCustomRepoFile(String customRepoFile) { this.customRepoFile = customRepoFile; }
	public boolean getIgnoreDependencies() { return ignoreDependencies; }
	public void setIgnoreDependencies(boolean ignoreDependencies) { this.ignoreDependencies = ignoreDependencies; }
	public boolean getForce() { return force; }
	public void setForce(boolean force) { this.force = force; }
	public boolean getRelocatable() { return relocatable; }
	public void setRelocatable(boolean relocatable) { this.relocatable = relocatable; }
	public boolean getShowIndeterminateDialog() { return showIndeterminateDialog; }
	public void setShowIndeterminateDialog(boolean showIndeterminateDialog) { this.showIndeterminateDialog = showIndeterminateDialog; }
	public String getIndeterminateDialogText() { return indeterminateDialogText == null ? "" : indeterminateDialogText; }
	public void setIndeterminateDialogText(String indeterminateDialogText) { this.indeterminateDialogText = indeterminateDialogText; }

	/** The bundled package file, path and name, or "" when none is chosen. */
	public String getResource() {
		// Empty when no resource name is set, whatever the path holds.
		return getResourceName().length() == 0 ? "" : Installer.joinUnixPath(getResourcePath(), getResourceName());
	}

	/** A package bundled at build time goes into the installer. */
	public void zipTo(ZipLayer layer) throws Exception {
		// Nothing is carried for sources 1 and 2, or when no file is chosen.
		if (radioSelected == 0 && getResourceName().length() > 0) {
			String path = pathManager.getSubstitutedFilePath(resourcePath);
			layer.addFile(path, "resourcePath", resourceName, "resourceName", this, 8, getResource());
		}
	}

	public IAStatus installSelf() throws Exception {
		IAStatus status = new IAStatus(getVisualNameSelf());
		Vector cmd = new Vector();
		String name;
		File temp = null;
		if (radioSelected == 2) {
			// This substituted name is also what gets logged for a repository install.
			name = variables.substitute(getInstallRepoFile()).trim();
			cmd.addElement("yum");
			cmd.addElement("-y");
			// -c is added only when customRepo is on and the file name is not blank.
			if (customRepo && getCustomRepoFile().trim().length() > 0) {
				cmd.addElement("-c");
				cmd.addElement(variables.substitute(getCustomRepoFile().trim()));
			}
			cmd.addElement("install");
			cmd.addElement(name);
		} else {
			File file;
			if (radioSelected == 1) {
				file = new File(variables.substitute(getInstallTimeFile().trim()));
			} else {
				// The suffix follows the bundled name: ".deb" for a name ending in .deb, ".rpm"
				// for any other. REPLACE_EXISTING is needed because createTempFile has already
				// made the file.
				temp = File.createTempFile("package", getResourceName().endsWith(".deb") ? ".deb" : ".rpm");
				try (InputStream in = openBundled()) {
					Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				file = temp;
			}
			// A missing file stops here with a non-fatal error, and no command is run.
			if (!file.isFile()) {
				status.addMessage("Package " + file.getPath() + " does not exist.", IAStatus.NONFATAL_ERROR);
				return status;
			}
			// The tool is picked from the file name's .deb ending, not from the file's content.
			boolean deb = (radioSelected == 1 ? getInstallTimeFile() : getResourceName()).trim().endsWith(".deb");
			// The query output becomes the package name, and its surrounding whitespace is trimmed
			// when logged. If the query fails, run has already put the error into the status.
			name = deb ? run(new String[] {"dpkg-deb", "-f", file.getPath(), "Package"}, status) : run(new String[] {"rpm", "-qp", "--queryformat", "%{NAME}", file.getPath()}, status);
			if (name == null) {
				return status;
			}
			cmd.addElement(deb ? "dpkg" : "rpm");
			cmd.addElement("-i");
			if (ignoreDependencies) {
				// Each option has a dpkg and an rpm spelling: --force-depends or --nodeps here,
				// and --force-all or --force below.
				cmd.addElement(deb ? "--force-depends" : "--nodeps");
			}
			if (force) {
				cmd.addElement(deb ? "--force-all" : "--force");
			}
			// Relocation goes to rpm only, with --prefix set to the substituted
			// $USER_INSTALL_DIR$; dpkg installs ignore the flag.
			if (relocatable && !deb) {
				cmd.addElement("--prefix");
				cmd.addElement(variables.substitute("$USER_INSTALL_DIR$"));
			}
			cmd.addElement(file.getPath());
		}
		try {
			// The log entry is written only when the command succeeds. It starts with "dpkg " only
			// for dpkg; rpm and yum installs both log "rpm ", so uninstall removes a yum package
			// with rpm -e.
			if (run((String[]) cmd.toArray(new String[0]), status) != null) {
				getInstaller().getInstallLog().addActionEntry(this, (cmd.elementAt(0).equals("dpkg") ? "dpkg " : "rpm ") + name.trim(), getShouldUninstall());
			}
		} finally {
			// The temporary copy is removed once the command has run, whether it succeeded or
			// threw.
			if (temp != null) {
				temp.delete();
			}
		}
		return status;
	}

	private InputStream openBundled() throws IOException {
		// Looks up the bundled file in the installer archive at getResource's path, falling back
		// to the file that the installer's joinInstallPath gives for resourcePath and
		// resourceName.
		ZipEntry entry = getZipFile() == null ? null : getZipFile().getEntry(getResource());
		if (entry != null) {
			return getZipFile().getInputStream(entry);
		}
		return new FileInputStream(getInstaller().joinInstallPath(resourcePath, resourceName));
	}

	/** Runs the tool; its output, or null with the output in the status when it fails. */
	private static String run(String[] cmd, IAStatus status) {
		try {
			// Standard error is merged into the output, and all output is read before waitFor, so
			// a tool that writes a lot cannot stall on a full pipe. Exit code 0 counts as success
			// even when the output is empty.
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			p.getInputStream().transferTo(out);
			if (p.waitFor() == 0) {
				return out.toString();
			}
			// With a null status, which uninstall passes, failures go unreported and only the null
			// return shows them.
			if (status != null) {
				status.addMessageWithDetail(String.join(" ", cmd) + " failed.", IAStatus.NONFATAL_ERROR, out.toString());
			}
		} catch (Exception e) {
			if (status != null) {
				status.addMessage(String.join(" ", cmd) + ": " + e, IAStatus.NONFATAL_ERROR);
			}
		}
		return null;
	}

	/** The uninstaller's side: removes the package that a log line "rpm|dpkg <name>" names. */
	public static boolean uninstall(String logged) {
		// Splits at the first space only, so "rpm my pkg" gives the tool "rpm" and the name "my
		// pkg". dpkg gets -r and any other tool gets -e. A line without a space returns false
		// without running anything.
		String[] f = logged.trim().split(" ", 2);
		return f.length == 2 && run(new String[] {f[0], f[0].equals("dpkg") ? "-r" : "-e", f[1]}, null) != null;
	}
}
