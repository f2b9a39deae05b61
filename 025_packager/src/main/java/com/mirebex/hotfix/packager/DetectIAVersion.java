/*
 * Inspects the instance named by $ia.selected.instance$ and reports on it through installer
 * variables. install first publishes failure defaults and records in ia.patch.applied whether the
 * instance's ia.patch file shows the patch. It then runs the instance's build launcher with
 * -version, parses the output into the version and edition fields, and finally tests IAClasses.zip
 * against $ia.flavor$. Read failures and a missing version end the install with a
 * FatalInstallException.
 */
package com.mirebex.hotfix.packager;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class DetectIAVersion extends CustomCodeAction {

	/**
	 * Filled by findIAVersionAndEdition from the launcher output, and left null when no matching
	 * line is printed.
	 */
	private String version;
	private String edition;

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	public void install(InstallerProxy ip) throws InstallException {

		String InstallDirectory = ip.substitute("$ia.selected.instance$");
		String flavor = ip.substitute("$ia.flavor$");
		String patchSuffix = ip.substitute("$patch_suffix$");
		String IAVersionSuffix = ip.substitute("$version_internal$");
		String osName = System.getProperty("os.name").toLowerCase();

		// These defaults stay in place whenever a later step returns early.
		ip.setVariable("ia.version.determined", "###");
		ip.setVariable("$ia.flavor.determined$", "doesNotMatch");

		boolean patchApplied = false;
		File patchFolder = new File(InstallDirectory + File.separator + "ia.patch");
		if (patchFolder.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(patchFolder));
				String record = null;
				while ((record = br.readLine()) != null) {
					if (record.startsWith("PatchLevel")) {
						StringTokenizer stringTokenizer = new StringTokenizer(record, ":");
						if (stringTokenizer.countTokens() != 2) {
							throw new IOException("Invalid entry");
						}
						String token = stringTokenizer.nextToken(); /* PatchLevel */
						String value = stringTokenizer.nextToken(); /* Patch level value */
						// Same rule as the instance listing. With version suffix V and patch
						// suffix P3, "V_P3_..." or any "V_" value whose second underscore piece is
						// not textually below "P3" marks the patch as applied, and "V_P2" clears
						// it. The last line with prefix V decides.
						if (value.startsWith(IAVersionSuffix + "_" + patchSuffix + "_")) {
							patchApplied = true;
						} else if (value.startsWith(IAVersionSuffix + "_")) {
							stringTokenizer = new StringTokenizer(value, "_");
							token = stringTokenizer.nextToken(); /* Version */
							token = stringTokenizer.nextToken(); /* ReleasePatchLevelNumber */
							if (token.compareToIgnoreCase(patchSuffix) >= 0) {
								patchApplied = true;
							} else {
								patchApplied = false;
							}
						}
					}
				}
				br.close();
			} catch (IOException ioe) {
				patchApplied = false;
				// Unlike the listing step, a malformed PatchLevel line or a read error stops the
				// install here.
				throw (new FatalInstallException("Could not determine patch level"));
			}
		} else {
			patchApplied = false;
		}
		
		ip.setVariable("ia.patch.applied", String.valueOf(patchApplied));

		try {
			if (InstallDirectory == null || InstallDirectory.equals("")) {
				throw new Exception("InstallDirectory not valid");
			} else if (osName.indexOf("window") != -1) {
				String cmd[] = { InstallDirectory + File.separator + "build.exe", "-version" };
				File buildBatFile = new File(InstallDirectory + File.separator + "build.exe");
				if (buildBatFile.exists()) {
					findIAVersionAndEdition(cmd);

					if (getVersion() == null || getVersion().equals("")) {
						// Thrown inside the try, so the catch below resets both variables and
						// rethrows a new FatalInstallException with this message.
						throw new FatalInstallException("Could not find version");
					} else {
						ip.setVariable("ia.version.determined", getVersion());
					}
				} else {
					// A missing launcher returns at once with "###" and skips the edition check,
					// so the flavor result keeps its default.
					ip.setVariable("ia.version.determined", "###");
					return;
				}
			} else if (osName.indexOf("macos") != -1 || osName.indexOf("mac os") != -1) {
				String cmd[] = { InstallDirectory + File.separator + "build.command", "-version" };
				File buildBatFile = new File(InstallDirectory + File.separator + "build.command");
				if (buildBatFile.exists()) {
					findIAVersionAndEdition(cmd);

					if (getVersion() == null || getVersion().equals("")) {
						throw new FatalInstallException("Could not find version");
					} else {
						ip.setVariable("ia.version.determined", getVersion());
					}
				} else {
					ip.setVariable("ia.version.determined", "###");
					return;
				}
			} else {
				String cmd[] = { InstallDirectory + File.separator + "build", "-version" };
				File buildBatFile = new File(InstallDirectory + File.separator + "build");
				if (buildBatFile.exists()) {
					findIAVersionAndEdition(cmd);

					if (getVersion() == null || getVersion().equals("")) {
						throw new FatalInstallException("Could not find version");
					} else {
						ip.setVariable("ia.version.determined", getVersion());
					}
				} else {
					ip.setVariable("ia.version.determined", "###");
					return;
				}
			}

			String filePath = InstallDirectory + File.separator + "IAClasses.zip";

			if (isAppropriateIAEdition(filePath, flavor)) {
				ip.setVariable("ia.flavor.determined", "matched");
			} else {
				ip.setVariable("ia.flavor.determined", "doesNotMatch");
			}
		} catch (Exception ex) {
			ip.setVariable("ia.version.determined", "###");
			ip.setVariable("ia.flavor.determined", "doesNotMatch");
			throw (new FatalInstallException(ex.getMessage()));
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	/**
	 * Runs the launcher and scans its standard output. For each non-blank line holding "Edition:",
	 * or else "Version:", the text after the first colon is trimmed and stored, so "Version: 9.1"
	 * gives "9.1". A later line overwrites an earlier one, and an IOException is only printed,
	 * leaving the fields as they were.
	 */
	private void findIAVersionAndEdition(String cmd[]) {
		Runtime runtime = Runtime.getRuntime();
		try {
			InputStream in = runtime.exec(cmd).getInputStream();
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (!line.trim().equals("")) {
					// Tested first, so a line that contains both labels sets only the edition.
					if (line.contains("Edition:")) {
						String edition = line.substring(line.indexOf(":") + 1).trim();
						setEdition(edition);
					} else if (line.contains("Version:")) {
						String version = line.substring(line.indexOf(":") + 1).trim();
						setVersion(version);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void uninstall(UninstallerProxy ip) throws InstallException {
	}

	/**
	 * Same check as in the instance listing: it loads com.zerog.util.xsc from the archive through
	 * a loader with a null parent and invokes its no-argument method a. "c" maps to the Enterprise
	 * flavor and "s" to Standard, ignoring case. Any caught exception, any other result or a null
	 * argument gives false.
	 */
	private boolean isAppropriateIAEdition(String filePath, String flavor) {
		boolean bIsExpectedIAEdition = false;
		if (filePath != null && flavor != null) {
			Object obj;
			URLConnection conn = null;
			try {
				URL url = new URL("jar", "", -1, new File(filePath).toURI().toString() + "!/");
				conn = url.openConnection();
				URLClassLoader loader = new URLClassLoader(new URL[]{url}, null);
				Class class1 = Class.forName("com.zerog.util.xsc", true, loader);
				Method method = class1.getDeclaredMethod("a");
				obj = method.invoke(class1.newInstance());
				if ("c".equalsIgnoreCase(obj.toString())) {
					bIsExpectedIAEdition = "Enterprise".equalsIgnoreCase(flavor);
				} else if ("s".equalsIgnoreCase(obj.toString())) {
					bIsExpectedIAEdition = "Standard".equalsIgnoreCase(flavor);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (conn != null) {
						((JarURLConnection) conn).getJarFile().close();
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}

		return bIsExpectedIAEdition;
	}
}
