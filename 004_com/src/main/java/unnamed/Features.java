package unnamed;

import com.zerog.ia.installer.Installer;

/**
 * The designer's licensed features, checked against the edition of the running designer (the
 * same feature value the Build task checks before it creates the appliance tab).
 */
public class Features {

	/** Building appliances from the Build task. */
	public static final long APPLIANCE_BUILD = 20L;
	/** The appliance configuration, VM, tier and log tabs of the appliance build screen. */
	public static final long APPLIANCE_CUSTOMIZERS = 20L;

	public static boolean isAvailable(long feature) {
		return Installer.featureIsEnabled(feature);
	}
}
