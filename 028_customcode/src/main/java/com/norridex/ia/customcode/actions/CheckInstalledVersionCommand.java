/*
 * Checks whether the product version recorded in versions.txt in the install directory lies
 * between $MIN_VERSION$ and $MAX_VERSION$, and sets $VERSION_OK$ to "yes" or "no". Products in the
 * comma list $PRODUCTS_TO_CHECK$ are tried in order, and the first one with a version entry
 * decides.
 */
package com.norridex.ia.customcode.actions;

import com.norridex.ia.customcode.utils.Version;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * $PRODUCTS_TO_CHECK$ (singleuser, workgroupclient, viewer or enterpriseclient)
 */
public class CheckInstalledVersionCommand extends CustomCodeAction {
	public CheckInstalledVersionCommand() {
		super();
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy ip) throws InstallException {

		String productsToCheck = ip.substitute("$PRODUCTS_TO_CHECK$");
		String sMinVersion = ip.substitute("$MIN_VERSION$");
		String sMaxVersion = ip.substitute("$MAX_VERSION$");
		String path = ip.substitute("$USER_INSTALL_DIR$");
		String versionOk = "no";

		// An empty bound or an empty directory skips the check and leaves "no". An empty product
		// list finds no version and also gives "no".
		if (!sMinVersion.equals("")
			&& !sMaxVersion.equals("")
			&& !path.equals("")) {
			Version minVersion = new Version(sMinVersion);
			Version maxVersion = new Version(sMaxVersion);
			Version installedVersion = getProductVersion(productsToCheck, path);

			// Version.equals returns an int here. The test needs both results to be zero or more:
			// the installed version compared with the minimum, and the maximum compared with the
			// installed version.
			if (installedVersion != null
				&& installedVersion.equals(minVersion) >= 0
				&& maxVersion.equals(installedVersion) >= 0
			)
				versionOk = "yes";
			else
				versionOk = "no";
		}

		ip.setVariable("$VERSION_OK$", versionOk);
	}

	public void uninstall(UninstallerProxy ip) throws InstallException {
	}

	/**
	 * Returns null if the file is absent, if no token has a version key, or if loading fails.
	 * Tokens split on commas keep any surrounding spaces.
	 */
	private Version getProductVersion(String productsToCheck, String path)
	{
		Properties versions = new Properties();
		File cumulusVersions = new File(path, "versions.txt");
		if (cumulusVersions.exists())
		{
			try {
				versions.load(new FileInputStream(cumulusVersions));
				StringTokenizer st = new StringTokenizer(productsToCheck, ",");
				while (st.hasMoreElements())
				{
					String productName = st.nextToken();
					if (versions.getProperty("com.norridex.product." + productName + ".version") != null)
						return new Version(versions.getProperty("com.norridex.product." + productName + ".version"));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
