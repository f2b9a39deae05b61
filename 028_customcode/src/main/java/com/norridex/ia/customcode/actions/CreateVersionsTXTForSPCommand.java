package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class CreateVersionsTXTForSPCommand extends CustomCodeAction {
	public CreateVersionsTXTForSPCommand() {
		super();
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy ip) throws InstallException {

		String path = ip.substitute("$USER_INSTALL_DIR$");
		File versions = new File(path, "versions.txt");
		String productName = null;
		Properties props = new Properties();

		try {
			if (versions.exists())
			{
				props.load(new FileInputStream(versions));

				String [] productNames = new String[]
				{"singleuser", "workgroupclient", "viewer", "enterpriseclient"};

				// The first of the four names that has a version key wins. If none has one,
				// productName stays null and the file is not touched.
				for (int i = 0; i < productNames.length; i++)
				{
					if (props.getProperty("com.norridex.product." + productNames[i] + ".version") != null)
					{
						productName = productNames[i];
						break;
					}
				}
			}
			else
			{
				productName = getVersionsProductName(path);
			}

			if (productName != null)
			{
				props.setProperty("com.norridex.product." + productName + ".version", "6.0.3.1");
				props.setProperty("com.norridex.product." + productName + ".about.sp", "Service Pack 1");

				// store rewrites the whole file with every loaded key plus the two new ones. When
				// versions.txt was missing, the new file holds only these two keys.
				props.store(new FileOutputStream(versions), null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getVersionsProductName(String path)
	{
		if (!path.equals(""))
		{
			try {
				String[] productStrings = new String[]
				{"Cumulus Single User", "Cumulus 6 Single User", "Cumulus Workgroup Client", "Cumulus Viewer", "Cumulus Enterprise Client"};
				String[] productNames = new String[]
				{"singleuser", "singleuser", "workgroupclient", "viewer", "enterpriseclient"};

				String path_for_license;
				// The license file is under conf on Windows and inside the Mac app bundle on other
				// systems.
				if (System.getProperty("os.name").toLowerCase().startsWith("win"))
					path_for_license = "conf/license.txt";
				else
					path_for_license = "Cumulus.app/Contents/MacOS/conf/license.txt";

				for (int i = 0; i < productStrings.length; i++)
				{

					BufferedReader infile =
						new BufferedReader(
							new FileReader(
								new File(path, path_for_license)));

					String line = infile.readLine();
					while (line != null)
					{
						// Each line is tested against the five title markers in order, and the
						// first match returns the short name at the same index. Both single-user
						// titles map to singleuser.
						for (int j = 0; j < productStrings.length; j++)
							if (line.indexOf(productStrings[j]) != -1)
								return productNames[j];

						line = infile.readLine();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached on an empty path, an unreadable license file or no matching line, so the caller
		// always gets a name.
		return "singleuser";
	}

	public void uninstall(UninstallerProxy ip) throws InstallException {
	}
}
