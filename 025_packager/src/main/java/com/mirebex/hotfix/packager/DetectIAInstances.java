/*
 * Builds the list of installed products that this update can target. install asks the product
 * registry for the UUID and version held in installer variables. It keeps a hit only when its
 * IAClasses.zip reports the edition named by $ia.flavor$ and neither its ia.patch file nor its
 * isus properties file shows the patch as applied. Kept locations are written as
 * ia.instance.location.0, 1, and so on, and their number goes into ia.instance.count.
 */
package com.mirebex.hotfix.packager;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;
import com.zerog.ia.api.pub.registry.SoftwareObjectSearchCriteria;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.StringTokenizer;

/**
 * Finds installed products with the configured UUID and version. Each one whose IAClasses.zip
 * matches the flavor and that neither the ia.patch level nor the isus check marks as patched is
 * published as ia.instance.location.N; the total goes into ia.instance.count.
 */
public class DetectIAInstances extends CustomCodeAction {

	/**
	 * Set at the start of install and read by getLatestPatchAppliedInformation to name the isus
	 * file, so that helper depends on install having run first.
	 */
	String ia_uuid = "";

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	public void install(InstallerProxy ip) throws InstallException {

		ia_uuid = ip.substitute("$ia.uuid$");
		String iaVersion = ip.substitute("$version.internal.full$");
		String patchSuffix = ip.substitute("$patch_suffix$");
		String IAVersionSuffix = ip.substitute("$version_internal$");
		String iaFlavor = ip.substitute("$ia.flavor$");
		ProductRegistryService prs = (ProductRegistryService) ip
				.getService(ProductRegistryService.class);
		SoftwareObjectSearchCriteria criteria = new SoftwareObjectSearchCriteria();
		criteria.setUniqueID(ia_uuid);
		criteria.setVersion(iaVersion);
		Product products[] = prs.getProducts(criteria);

		// No installed IA found
		if (products == null) {
			// An empty array skips the loop and publishes a count of 0, so only a null result
			// takes this early exit with "-1".
			ip.setVariable("ia.instance.count", "-1");
			return;
		}

		// The counter advances only when an instance is kept, so the published indices run without
		// gaps from 0 to count minus 1.
		int oldLevelLocationCount = 0;

		for (Product prod : products) {
			String installLoc = prod.getLocation();

			// Check the isus properties file (named after the UUID) for an applied patch version
			boolean hiddenIAPatchExists = getLatestPatchAppliedInformation(installLoc);

			boolean argsMetricsPatchExists = false;
			File iaClassesFile = new File(installLoc + File.separator + "IAClasses.zip");
			if (iaClassesFile.exists()) {
				if (isAppropriateIAEdition(installLoc + File.separator + "IAClasses.zip", iaFlavor)) {
					File patchFolder = new File(installLoc + File.separator + "ia.patch");
					if (patchFolder.exists()) {
						try {
							boolean patchApplied = false;
							// ia.patch is read as a plain text file. A PatchLevel line that does
							// not split into exactly two colon-separated parts throws, and the
							// catch below then treats the instance as unpatched.
							BufferedReader br = new BufferedReader(new FileReader(patchFolder));
							String record = null;
							while ((record = br.readLine()) != null) {
								if (record.startsWith("PatchLevel")) {
									StringTokenizer stringTokenizer = new StringTokenizer(record, ":");
									if (stringTokenizer.countTokens() != 2) {
										throw new IOException("Invalid entry");
									}
									String token = stringTokenizer.nextToken(); /*
																				 * PatchLevel
																				 */
									String value = stringTokenizer.nextToken(); /*
																				 * Patch level value
																				 */
									if (value.startsWith(IAVersionSuffix + "_" + patchSuffix + "_")) {
										patchApplied = true;
									} else if (value.startsWith(IAVersionSuffix + "_")) {
										// Splits on underscores and compares the second piece as
										// text, ignoring case. For version suffix V and patch
										// suffix P3, "V_P4" gives "P4", which is not below "P3",
										// so the patch counts as applied, while "V_P2" clears the
										// flag. Values with another version prefix leave the flag
										// alone, so the last line with prefix V decides.
										stringTokenizer = new StringTokenizer(value, "_");
										token = stringTokenizer.nextToken(); /*
																			 * Version
																			 */
										token = stringTokenizer.nextToken(); /*
																			 * ReleasePatchLevelNumber
																			 */
										if (token.compareToIgnoreCase(patchSuffix) >= 0) {
											patchApplied = true;
										} else {
											patchApplied = false;
										}
									}
								}
							}
							// The isus result counts only here, where an ia.patch file exists.
							// Without that file the instance is listed whatever the isus file
							// says.
							argsMetricsPatchExists = patchApplied || hiddenIAPatchExists;
							br.close();
						} catch (IOException ioe) {
							// An unreadable or malformed ia.patch counts as unpatched, so the
							// instance is still listed.
							argsMetricsPatchExists = false;
						}
					} else {
						argsMetricsPatchExists = false;
					}

					// Only list the instance if no patch is applied yet
					if (!argsMetricsPatchExists) {
						ip.setVariable("ia.instance.location." + oldLevelLocationCount, prod.getLocation());
						oldLevelLocationCount++;
					}
				}
			}
		}

		ip.setVariable("ia.instance.count", oldLevelLocationCount);
	}

	/**
	 * The file name is ia_uuid with hyphens removed and upper-cased, so "ab-cd" gives
	 * ABCD.properties under the install's isus folder. The method returns true at the first line
	 * that contains both "Version" and ".2", such as "Version=1.2". A missing file, no such line
	 * or a read error gives false.
	 */
	private boolean getLatestPatchAppliedInformation(String IAInstallLocation) {
		String ia_uuid_formatted = ia_uuid.replace("-", "");
		String isusInfoFileName = ia_uuid_formatted.toUpperCase() + ".properties";

		String isusHomeLocation = IAInstallLocation + File.separator + "isus";
		String isusInfoFileLocation = isusHomeLocation + File.separator + isusInfoFileName;
		File isusInfoFile = new File(isusInfoFileLocation);
		if (!isusInfoFile.exists()) {
			return false;
		}
				
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(isusInfoFileLocation));
			String strCurrentLine;
			while ((strCurrentLine = br.readLine()) != null) {
				if (strCurrentLine.contains("Version") && strCurrentLine.contains(".2")) { // Check only version from the property file.
					return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
					br = null;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	public void uninstall(UninstallerProxy ip) throws InstallException {
	}

	/**
	 * Opens the archive as a jar URL and loads com.zerog.util.xsc through a loader whose parent is
	 * null, so the class comes from that archive and not from the installer's classpath. It then
	 * invokes the no-argument method a on a new instance. A result of "c" matches only the
	 * Enterprise flavor and "s" only Standard, ignoring case. Any other result, a null argument or
	 * a caught exception gives false.
	 */
	private boolean isAppropriateIAEdition(String filePath, String flavor) {
		boolean bIsExpectedIAEdition = false;
		if (filePath != null && flavor != null) {
			Object obj;
			URLConnection conn = null;
			try {
				URL url = new URL("jar", "", -1, new File(filePath).toURI().toString() + "!/");
				conn = url.openConnection();
				URLClassLoader loader = new URLClassLoader(new URL[] { url }, null);
				Class class1 = Class.forName("com.zerog.util.xsc", true, loader);
				java.lang.reflect.Method method = class1.getDeclaredMethod("a");
				obj = method.invoke(class1.newInstance());
				if ("c".equalsIgnoreCase(obj.toString())) {
					bIsExpectedIAEdition = "Enterprise".equalsIgnoreCase(flavor);
				} else if ("s".equalsIgnoreCase(obj.toString())) {
					bIsExpectedIAEdition = "Standard".equalsIgnoreCase(flavor);
				}
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
			} catch (ClassNotFoundException cnfe) {
				cnfe.printStackTrace();
			} catch (SecurityException se) {
				se.printStackTrace();
			} catch (NoSuchMethodException nsme) {
				nsme.printStackTrace();
			} catch (InstantiationException ie) {
				ie.printStackTrace();
			} catch (IllegalAccessException iae) {
				iae.printStackTrace();
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			} catch (InvocationTargetException ite) {
				ite.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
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
