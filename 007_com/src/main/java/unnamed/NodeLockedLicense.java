/*
 * Checks out a node-locked feature license and applies the build-instance limit found in it.
 * checkoutFirstAvailable tries the given feature numbers in order through tryCheckout. tryCheckout
 * names each feature with getFeatureName, checks it out, and reads the feature's vendor string to
 * set InstanceLimiter's maximum. The last License tried is kept in a field of the single shared
 * instance.
 */
package unnamed;

import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.License;
import com.macrovision.flexlm.VendorInfo;

import java.util.StringTokenizer;

public class NodeLockedLicense 
{
	private License license;
    private static NodeLockedLicense instance;
    
	private NodeLockedLicense()
	{
		super();

	}
	
	public static NodeLockedLicense getInstance()
	{
		if (instance == null)
		{
			instance = new NodeLockedLicense();
		}
		return instance;
	}
	
    public int checkoutFirstAvailable(int[] features, String version, String license) 
    {
		// Stays -1 when the array is empty or no feature checks out. Otherwise the first feature
		// in array order that succeeds is returned, and the rest are not tried.
		int checkedOutFeature = -1;
		for(int i=0; i < features.length; i++) 
		{
			int feature = features[i];
			if(tryCheckout(feature, version, license)) 
			{
				checkedOutFeature = feature;
				break;
			}
		}
		return checkedOutFeature;
    }

    /**
     * Tries to check out the given feature and reads the maximum number of
     * build instances from the feature's vendor string.
     *
     * @return true if the feature was checked out
     */ 
    
	private boolean tryCheckout(int feature, String version, String license)
	{
		try 
		{
            System.out.println("Trying to checkout " + getFeatureName(feature) + " version=" + version);
			FeatureSpecifier specifier = new FeatureSpecifier(getFeatureName(feature), version);
	        VendorInfo vendorInfo = new InstallerVendorInfo();
	        vendorInfo.useNativeHostIds(true, null);
			
            // The field is replaced on every attempt, so after a failed attempt it holds the
            // license that failed.
            this.license = new License(specifier, license, vendorInfo, null);
			this.license.checkout(1);

			String vendor = this.license.getFeature().getVendorString();
			try {
				if(vendor != null && !"".equals(vendor.trim()))
				{
						// Tokens are split on ';' and trimmed. Either 'Instance=N' (name matched
						// case-insensitively) or a bare number N sets the limit when N is
						// positive, and a later token overrides an earlier one. For 'Instance=4;2'
						// the limit ends at 2; non-numeric values are skipped.
						StringTokenizer st = new StringTokenizer(vendor,";");
						while(st.hasMoreTokens())
						{
								String token = st.nextToken().trim();
								int equalIndex = token.indexOf("=");

								if(equalIndex > -1)
								{
										String tokenName = token.substring(0,equalIndex);
										String value = token.substring(equalIndex+1);
										if(tokenName.equalsIgnoreCase("Instance"))
										{
												try {
														if(Integer.parseInt(value) > 0)
																InstanceLimiter.getInstance().setMaxInstances(Integer.parseInt(value));
												}catch (Exception exn) { }
										}
								}
								else
								{
												try {
														if(Integer.parseInt(token) > 0)
																InstanceLimiter.getInstance().setMaxInstances(Integer.parseInt(token));
												}catch (Exception exn) { }
								}
						}
				}
			} catch (Exception exn) { 
				// Parsing errors are only logged, so a successful checkout still returns true.
				System.out.println("Node-Locked Licensing: " + "Errors occurred in initializing Simultaneous Build Manager");
			}
		} catch(FlexlmException e) {
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}
	
	static String getFeatureName(int feature) 
	{
		switch(feature) 
		{
			case 1:
		        return "IAEB";
			case 3:
		        return "IAEE";
			case 4:
		        return "IAEG";
			case 5:
		        return "IAEF";
			case 6:
		        return "IAEJ";
			// Any other number, 2 included, maps to the default feature name.
			default:
				return "IAS";
		}
	}
}
