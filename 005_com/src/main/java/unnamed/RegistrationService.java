package unnamed;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.licensing.EditionHelper;
import com.zerog.util.ReleaseInfo;

import java.lang.reflect.Method;

/**
 * Lazily created singleton that registers or unregisters the designer's license.
 */
public class RegistrationService {
	private String homeUrl = "http://www.vendor.example/";
	private static RegistrationService instance = null;

	private RegistrationService() {
	}

	/**
	 * Returns the singleton instance.
	 */
	public static RegistrationService getInstance() {
		if (instance == null) {
			instance = new RegistrationService();
		}
		return instance;
	}

	/**
	 * Unregisters the Designer by removing all license related preferences.
	 */
	public void unregister() {
		/*
		 * Beta builds cannot be unregistered.
		 */
		if (ReleaseInfo.getReleaseStage() != '0') {
			System.out.println("Cannot unregister Beta build");
			return;
		}
		/* Remove License related preferences stored on the client. */
		Preferences prefs = Preferences.getPreferences();
		prefs.removeProperties("designer.license.file.path");
		prefs.removeProperties("designer.license.server.host");
		prefs.removeProperties("designer.license.server.port");
		prefs.removeProperties("designer.license.serial");
		// The removals are written out before the in-memory license state is reset.
		prefs.writeProperties();
		SimultaneousBuildManager.getInstance().reset();
		EditionHelper.destroyEditionInformation();
		LicenseFeatures.reset();
		LicenseManager.clearLicense();
	}

	/**
	 * Registers the product by checking out license(s).
	 */
	public void register(LicenseInfo licenseInfo) {
		/*
		 * Beta builds are not registered.
		 */
		if (ReleaseInfo.getReleaseStage() != '0') {
			return;
		}

		// Old preferences and license state are removed first, so a failed registration leaves the
		// designer unregistered.
		unregister();

		DesignerApplication.getInstance().getRegistrationListener().beginRegistration();

		/* License type 2 is node-locked, 3 is license server */
		if (licenseInfo.getLicenseType() == 2) {
			NodeLockedRegistrationManager nodeLockedRegistrationManager = new NodeLockedRegistrationManager(licenseInfo);
			nodeLockedRegistrationManager.registerNodeLocked();
		} else if (licenseInfo.getLicenseType() == 3) {
			LicenseServerRegistrationManager licenseServerRegistrationManager = new LicenseServerRegistrationManager(licenseInfo);
			licenseServerRegistrationManager.registerLicenseServer();
		} else {
			MasterRegistrationManager fnpMasterRegistrationManager = new MasterRegistrationManager(licenseInfo);
			fnpMasterRegistrationManager.register();
		}

		// Not reached if a registration manager throws, so beginRegistration is then left without
		// a matching end.
		DesignerApplication.getInstance().getRegistrationListener().endRegistration();
	}

	/**
	 * Returns the lower-cased host ID, or an empty string if it cannot be determined.
	 */
	public String getHostId() {
		try {
			// The generator class is loaded by name at run time. Any failure, a missing class or a
			// null host ID included, makes this return an empty string.
			Class cls = Class.forName("com.mirebex.ia.licensing.FlexHostIDGenerator");
			Object obj = cls.newInstance();
			Method method = cls.getMethod("getHostID", (Class[]) null);
			String hostId = (String) method.invoke(obj, (Object[]) null);
			return hostId.toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
