/*
 * Registers the product in the i5/OS application registry at install time when enabled. The
 * installer's product name serves as both product and component name, and major.minor serves as
 * the version. The class registers itself with ClassInfoManager when loaded, and lists enabled and
 * shouldUninstall as its serialized properties.
 */
package com.zerog.ia.installer.iseries;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.util.InstallerInfoData;

import standin.i5os.ApplicationRegistry;
import unnamed.ClassInfoManager;

/**
 * The project's RAIR registration (i5/OS settings): when enabled, the install registers the
 * product in the i5/OS Registry of installed applications, under its name and version.
 */
public class RAIRSpec extends Action {
	public static final String DESCRIPTION = "RAIR Registration";

	public boolean enabled;

	static {
		ClassInfoManager.register(RAIRSpec.class, DESCRIPTION, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"enabled", "shouldUninstall"};
	}

	/** Set on the i5/OS tab of the project, not chosen as an action. */
	public static boolean canBeDisplayed() {
		return false;
	}

	public String getVisualNameSelf() {
		return DESCRIPTION;
	}

	public boolean getEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public IAStatus installSelf() throws Exception {
		// Nothing is registered when disabled or without an installer; null is returned either
		// way.
		if (enabled && getInstaller() != null) {
			InstallerInfoData info = getInstaller().getInstallerInfoData();
			// For major 7 and minor 2 the version is "7.2".
			String version = info.getProductVersionMajor() + "." + info.getProductVersionMinor();
			ApplicationRegistry.register(new ApplicationRegistry.Entry(info.getProductName(), info.getProductName(), version, ""));
		}
		return null;
	}
}
