/*
 * Decides whether the installed product needs a license update and writes "yes" or "no" to
 * $LICENSE_UPDATE_NEEDED$. The version comes from the first product in the comma list
 * $VERSIONS_TXT_PRODUCT_ID$ that has an entry in versions.txt in the install directory. That
 * version is then checked against a minimum minor number for major version 6.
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
 * $VERSIONS_TXT_PRODUCT_ID$ (singleuser, workgroupclient or enterpriseclient)
 */
public class CheckForLicenseUpdateNeededCommand extends CustomCodeAction {
	public CheckForLicenseUpdateNeededCommand() {
		super();
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy ip) throws InstallException {

		String productsToCheck = ip.substitute("$VERSIONS_TXT_PRODUCT_ID$");
		String path = ip.substitute("$USER_INSTALL_DIR$");
		String licenseUpdateNeeded = "no";

		// An empty product list or an empty install directory leaves the answer "no".
		if (!productsToCheck.equals("")
			&& !path.equals("")) {
			Version version = getProductVersion(productsToCheck, path);

			// The whole variable is compared, so a list such as "singleuser,viewer" takes the else
			// branch. Single user needs 6.5: 6.4 gives "yes" and 6.5 gives "no". Other products
			// need 6.6. No version at all gives "yes", and any major version other than 6 gives
			// "no".
			if (productsToCheck.equalsIgnoreCase("singleuser")) {
				if (version == null
					|| (version.getMajorNumber() == 6 && version.getMinorNumber() < 5)
					)
					licenseUpdateNeeded = "yes";
			} else {
				if (version == null
					|| (version.getMajorNumber() == 6 && version.getMinorNumber() < 6)
					)
					licenseUpdateNeeded = "yes";
			}
		}

		ip.setVariable("$LICENSE_UPDATE_NEEDED$", licenseUpdateNeeded);
	}

	public void uninstall(UninstallerProxy ip) throws InstallException {
	}

	/**
	 * Returns null if versions.txt is absent, if no token has a version key, or if loading fails.
	 * Tokens are split on commas only and not trimmed, so a space after a comma becomes part of
	 * the key.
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
