package unnamed;

import com.macrovision.flexlm.VendorInfo;

/**
 * The designer's vendor data handed to the licence client with each checkout.
 */
public class InstallerVendorInfo extends VendorInfo {
}
