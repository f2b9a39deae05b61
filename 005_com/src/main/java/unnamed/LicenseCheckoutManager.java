package unnamed;

import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.License;

import java.util.StringTokenizer;

/**
 * This class handles checkout of licenses
 * 
 */
public class LicenseCheckoutManager {
	/**
	 * Holds the license from the latest attempt; every call to tryCheckout replaces it.
	 */
	private License m_lic = null;

	private static LicenseCheckoutManager m_singleton;

	private LicenseCheckoutManager() {

	}

	public static LicenseCheckoutManager getInstance() {
		if (m_singleton == null) {
			m_singleton = new LicenseCheckoutManager();
		}
		return m_singleton;
	}

	/**
	 * This method iterates through all licenses to check out to see if any of these is available. Returns on first successful checkout.
	 * 
	 * @param licensesToCheckout
	 * @param requiredVersion
	 * @param licenseServer
	 * @return - the first license in the array which was available for checkout, or -1 if none was.
	 */
	public int checkoutFirstAvailable(int[] licensesToCheckout, String requiredVersion, String licenseServer) {

		// Not read anywhere below.
		int featureIndexFoundAvailable = 0;

		// Features are tried in array order, so the array order sets the preference. The return
		// value is the feature id, not its position; an empty array gives -1.
		for (int i = 0; i < licensesToCheckout.length; i++) {
			if (tryCheckout(licensesToCheckout[i], requiredVersion, licenseServer)) {
				return licensesToCheckout[i];
			}
		}

		// could not checkout a license
		return -1;
	}

	private boolean tryCheckout(int feature, String requiredVersion, String licenseServer) {
		try {
			System.out.println("Trying to checkout " + NodeLockedLicense.getFeatureName(feature) + " version=" + requiredVersion);
			FeatureSpecifier specifier = new FeatureSpecifier(NodeLockedLicense.getFeatureName(feature), requiredVersion);
			InstallerVendorInfo fng = new InstallerVendorInfo();
			fng.useNativeHostIds(true, null);
			m_lic = new License(specifier, licenseServer, fng, null);
			// Only a FlexlmException makes the attempt fail. Once this checkout succeeds, the
			// method returns true even if the vendor string cannot be parsed.
			m_lic.checkout(1);

			// Looping through Vendor string attributes. For e.g. Instance=10
			String vendorString = m_lic.getFeature().getVendorString();
			try {
				if (vendorString != null && !"".equals(vendorString.trim())) {
					// Entries are separated by ';'. Either "Instance=N" or a bare "N" sets the
					// simultaneous build limit, and a later entry overrides an earlier one.
					StringTokenizer vendorStringAttributes = new StringTokenizer(vendorString, ";");
					while (vendorStringAttributes.hasMoreTokens()) {
						String attributePair = null, attrKey = null, attrVal = null;
						attributePair = ((String) vendorStringAttributes.nextToken()).trim();
						if (attributePair.indexOf("=") > -1) {
							attrKey = attributePair.substring(0, attributePair.indexOf('='));
							attrVal = attributePair.substring(attributePair.indexOf('=') + 1);
							// The key is compared ignoring case, but the text around '=' is not
							// trimmed.
							if (attrKey.equalsIgnoreCase("Instance")) {
								try {
									// Zero, negative and non-numeric values are ignored and leave
									// the current limit unchanged.
									if (Integer.parseInt(attrVal) > 0) {
										InstanceLimiter.getInstance().setMaxInstances(Integer.parseInt(attrVal));
									}
								} catch (Exception e) {
									// Do nothing
								}
							}
						} else {
							try {
								// Considering the string as the instance limit since key is not defined
								attrVal = attributePair;
								if (Integer.parseInt(attrVal) > 0) {
									InstanceLimiter.getInstance().setMaxInstances(Integer.parseInt(attrVal));
								}
							} catch (Exception e) {
								// Do nothing
							}
						}
					}
				}
			} catch (Exception e) {
				System.out.println("Node-Locked Licensing: Errors occurred in initializing Simultaneous Build Manager");
			}
			return true;
		} catch (FlexlmException fe) {
			System.out.println(fe.getMessage());
			return false;

		}
	}
}
