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
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class DetectIAInstances extends CustomCodeAction {
	
	@Override
	public String getInstallStatusMessage() {
		return "";
	}

	@Override
	public String getUninstallStatusMessage() {
		return "";
	}

	// Iterate through all IA registry entries with same UUID. For each
	// determine if it's the same major IA version as this installer and if its
	// patch level is less than this installer's. If so then it's an IA
	// instance that is candidate for update (applying this hotfix installer).
	
	@Override
	public void install(InstallerProxy ip) throws InstallException {
		String ia_uuid = ip.substitute("$ia.uuid$");
		String ia_full_version = ip.substitute("$version.internal.full$");
		String my_patch_suffix = ip.substitute("$patch_suffix$");
		String my_version = ip.substitute("$version_internal$");
		String installerFlavor = ip.substitute("$ia.flavor$");
		int count = 0;
		
		// Iterate through all IA registry entries with same UUID and version
		// and determine if any have patch level less than this. If so, save.
		ProductRegistryService prs = (ProductRegistryService) ip.getService(
				ProductRegistryService.class);
		SoftwareObjectSearchCriteria criteria = new SoftwareObjectSearchCriteria();
		criteria.setUniqueID(ia_uuid);
		criteria.setVersion(ia_full_version);
		// Only registry entries with this installer's UUID and full internal version are
		// candidates.
		Product[] sos = prs.getProducts(criteria);
		
		if(sos == null) {
			ip.setVariable("ia.instance.count", "-1");
			return;
		}
		
		for(Product so : sos) {
			boolean already_updated = false;
			String instanceLocation = so.getLocation();
			
			// Ignore any IA installs whose IA classes can't be found or don't match
			// what this installer was built for
			String iaClasses = instanceLocation + File.separator + "IAClasses.zip";
			// Without IAClasses.zip the edition can't be checked, so the instance is never
			// offered.
			if(new File(iaClasses).exists() == false) {
				continue;
			}
			if(isAppropriateIAEdition(instanceLocation + File.separator + "IAClasses.zip",
					installerFlavor) == false) {
				continue;
			}
			
			// Verify that this instance is not already up-to-date with the latest
			// updates from this installer
			File patch_file = new File(instanceLocation + File.separator + "ia.patch");
			// An instance with no ia.patch has never been patched, so it is listed.
			if(patch_file.exists() == false) {
				already_updated = false;
			} else {
				try {
					BufferedReader in = new BufferedReader(new FileReader(patch_file));
					String line = null;
					while((line = in.readLine()) != null) {
						if(line.startsWith("PatchLevel")) {
							StringTokenizer st = new StringTokenizer(line, ":");
							// The line must split into exactly two ':' tokens. Otherwise the catch
							// below lists the instance.
							if(st.countTokens() != 2) {
								throw new IOException("Invalid entry");
							}
							st.nextToken();
							String nextPatchLevel = st.nextToken();
							// With my_version "10" and suffix "HF2", "PatchLevel:10_HF2_x" means
							// this hotfix is already applied.
							if(nextPatchLevel.startsWith(my_version + "_" + my_patch_suffix + "_")) {
								already_updated = true;
							} else if(nextPatchLevel.startsWith(my_version + "_")) {
								// This instance's patch is contemporary. Is it newer?
								StringTokenizer npl = new StringTokenizer(nextPatchLevel, "_");
								npl.nextToken(); // First token is internal IA version
								String oldPatchVersion = npl.nextToken();
								// Suffixes are compared as text, ignoring case. "HF3" or "hf2"
								// against "HF2" counts as up to date, and "HF1" does not. Patch
								// levels for another version change nothing.
								if(oldPatchVersion.compareToIgnoreCase(my_patch_suffix) >= 0) {
									already_updated = true;
								} else {
									already_updated = false;
								}
							}
						}
						
					}
					in.close();
				} catch(IOException ioe) {
					// If something goes wrong then just ignore updating this instance
					already_updated = false;
				}
			}
			
			if(already_updated == false) {
				// count advances only for listed instances, so the stored indices stay contiguous
				// from 0.
				ip.setVariable("ia.instance.location." + count, so.getLocation());
				count++;
			}
		}
		ip.setVariable("ia.instance.count", count);
	}

	@Override
	public void uninstall(UninstallerProxy uip) throws InstallException {
	}
	
	private boolean isAppropriateIAEdition(String iaclasses, String installerFlavor) {
		boolean appropriate = false;
		
		// Missing input and every failure below all return false, so the instance is skipped.
		if(iaclasses == null || installerFlavor == null) {
			return appropriate;
		}
		
		URLConnection urlc = null;
		try {
			// The "!/" suffix makes the URL point at the zip's root, so classes load from inside
			// it.
			URL iahost = new URL("jar", "", -1,
					new File(iaclasses).toURI().toString()+"!/");
			
			urlc = iahost.openConnection();
			
			// A null parent leaves only the bootstrap loader above it. The class therefore comes
			// from the instance's zip, not this installer's classpath.
			Class<?> xsc = Class.forName("com.zerog.util.xsc", true, new URLClassLoader(
					new URL[]{iahost}, null));
			Method m = xsc.getDeclaredMethod("a");
			Object result = m.invoke(xsc.newInstance());
			// A result of "c" matches only an Enterprise installer and "s" only a Standard one.
			// Any other result is not a match.
			if("c".equalsIgnoreCase(result.toString())) {
				if("Enterprise".equalsIgnoreCase(installerFlavor)) {
					appropriate = true;
				}
			} else if("s".equalsIgnoreCase(result.toString())) {
				if("Standard".equalsIgnoreCase(installerFlavor)) {
					appropriate = true;
				}
			}

		} catch(MalformedURLException mue) {
			mue.printStackTrace();
		} catch(ClassNotFoundException cnfe) {
			// If can't find xsc class then can't tell what edition
			cnfe.printStackTrace();
		} catch(SecurityException se) {
			se.printStackTrace();
		} catch(NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch(InstantiationException ie) {
			ie.printStackTrace();
		} catch(IllegalAccessException iae) {
			iae.printStackTrace();
		} catch(IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch(InvocationTargetException ite) {
			ite.printStackTrace();
		} catch(IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				// Closes the jar held by the connection so the instance's zip is not left open.
				if(urlc != null) {
					((JarURLConnection)urlc).getJarFile().close();
	            }
			} catch(IOException ioexcp) {
				ioexcp.printStackTrace();
			}
		}
		
		return appropriate;
	}
}
