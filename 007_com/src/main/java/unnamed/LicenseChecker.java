/*
 * Checks product serial numbers and reports the result through the designer's dialogs.
 * checkRegistration first runs the RegistrationVerifier checks in a fixed order, then validates
 * the context's serial and checks its node lock against the machine id. On success it records the
 * serial, activates FeatureEnabler and registers the update agent, then requires a shutdown.
 * validateSerial checks the serial's layout, turns part of it into a number, and tests whether
 * that number minus a prefix-specific constant divides evenly by a second constant. Static helpers
 * pull the serial and the vendor string out of a license text file; InstanceLimiter reads its
 * limit from that vendor string.
 */
package unnamed;

import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.installer.util.RegistrationInfo;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Checks license information.
 */
public class LicenseChecker { 
	static public boolean active = true;
	/**
	 * Supplies the serial number and machine id. getProductName passes null here, and
	 * validateSerial never reads this field.
	 */
	private RegistrationInfo context;

	/**
	 * @param context
	 */
	public LicenseChecker(RegistrationInfo context) {
		super();
		this.context = context;
	}

	public void checkRegistration() {

		// Preliminary checks before the serial number is validated.
		RegistrationVerifier.verifyLoaded();
		RegistrationVerifier.verifyLinked();
		RegistrationVerifier.verifyInitialized();
		RegistrationVerifier.verifyReady();
		
		LicenseInfo zl = validateSerial(this.context.getSerialNumber());
		if (zl != null && zl.isValid()) {
			// A flag of 2 shows the registration error; any other value continues with activation.
			int nodeLockingFlag = RegistrationVerifier.checkNodeLock(this.context.getSerialNumber(), this.context.getMachineId());
			if (nodeLockingFlag == 2) {
				this.showRegistrationError();
			} else {
				FeatureEnabler.serialInput = this.context.getSerialNumber();
				FeatureEnabler.activate(); // Set the license flag

				// A failure to register the update agent is printed and does not undo the
				// activation.
				try {
					UpdateFacade.getInstance().registerUSAgent();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				String successTitle = IAResourceBundle.getValue("Designer.Customizer.NodeLockedRegistrationResponse.success");
				String restartIA = IAResourceBundle.getValue("Designer.Customizer.NodeLockedRegistrationResponse.successMustRestart");

				// 1 - Error, 2 - Success
				do {
					this.showMessage(successTitle, restartIA,2);
				} while(!DesignerUtil.shutdownIA());
			}

		} else {
			// Reached when validateSerial returns null, whether the serial's layout is wrong or
			// its checksum fails.
			this.showMessage(IAResourceBundle.getValue("Designer.Customizer.RegistrationResponse.invalidSerialNumber"),
							IAResourceBundle.getValue("Designer.Customizer.RegistrationResponse.iaDoesNotRecognizeSerialNumber"),1); // 1 - Error, 2 - Success
		}
	}

	public void showRegistrationError() {
		// Level 1 is the error level. Unlike showMessage, this dialog is not centered.
		AlertDialog dialog = new AlertDialog(WindowUtil.getFrame((Component)DesignerWindow.getMainFrame()), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaRegistrationManager"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.registrationError"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaUnableToCompleteProcessError2")); 
		dialog.setAlertLevel(1);
		dialog.setVisible(true);
	}

	// 1 - Error, 2 - Success
	public void showMessage(String title, String message, int level) {
		AlertDialog dialog = new AlertDialog(WindowUtil.getFrame((Component)DesignerWindow.getMainFrame()), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaRegistrationManager"), title, message); 
		dialog.setAlertLevel(level);
		WindowUtil.center(dialog);
		dialog.setVisible(true);
	}

	/**
	 * Returns an empty string for an invalid serial and the upper-case prefix for a valid one.
	 */
	public static String getProductName(String serialNumber) {
		String productName = "";

		LicenseChecker checker = new LicenseChecker(null);

		LicenseInfo zl = checker.validateSerial(serialNumber);

		if (zl != null && zl.isValid()) {
			productName = zl.getPrefix();
		}

		return productName;
	}

	/**
	 * The serial must not be null, because countDashes dereferences it. Non-hex characters in the
	 * checked range throw NumberFormatException, which this method does not catch.
	 */
	private LicenseInfo validateSerial(String sn) {
		LicenseInfo zl = null;

		// Handle format
		// 1. Must have 2 dashes
		// 2. Must have 22 characters
		// 3. Must have 1st dash at location 7
		// 4. Must have 2nd dash at loaction 11
		int dashCount = countDashes(sn);

		// The dashed form is seven characters, a dash, three characters, a dash and ten
		// characters: 7 + 1 + 3 + 1 + 10 = 22, with the dashes at index 7 and 11. The undashed
		// form must be exactly 20 characters.
		if (dashCount == 2) {
			if (sn.indexOf("-") != 7) {
				return null;
			} else if (sn.lastIndexOf("-") != 11) {
				return null;
			} else if (sn.length() != 22) {
				return null;
			}
		} else if (dashCount == 0) {
			if (sn.length() != 20) {
				return null;
			}
		} else {
			return null;
		}

		// With the dashes removed, both forms are 20 characters long. Only the ten characters from
		// index 5 to 14 are examined; the rest are ignored.
		sn = sn.replaceAll("-", "");
		sn = sn.substring(5, 5 + 10);

		// These three characters select the constant pair, compared without case. Any other prefix
		// gives null.
		String prefix = sn.substring(0, 3);
		long PRECALC_NUM = 0;
		long PRECALC_MOD = 0;

		if (prefix.equalsIgnoreCase("HPD")) { // HPD Build
			PRECALC_NUM = 1928374;
			PRECALC_MOD = 89;
		} else if (prefix.equalsIgnoreCase("HED")) { // HED
			PRECALC_NUM = 1369548;
			PRECALC_MOD = 61;
		} else if (prefix.equalsIgnoreCase("HEJ")) { // HEJ
			PRECALC_NUM = 1496832;
			PRECALC_MOD = 23;
		} else if (prefix.equalsIgnoreCase("HVD")) { // HVD
			PRECALC_NUM = 1357925;
			PRECALC_MOD = 31;
		} else if (prefix.equalsIgnoreCase("HSD")) { // HSD
			PRECALC_NUM = 1254873;
			PRECALC_MOD = 47;
		} else {
			return null;
		}

		sn = sn.substring(3);
		// The remaining seven characters are split into three and four characters and parsed as
		// hexadecimal.
		String hex1 = sn.substring(0, 3);
		String hex2 = sn.substring(3);

		long l1 = Long.parseLong(hex1, 16);
		long l2 = Long.parseLong(hex2, 16);
		String pad = "";

		// The second number is padded to at least four decimal digits before it is joined to the
		// first. For example, "1F4" is 500 and "002A" is 42, which is padded to "0042" and joined
		// to give 5000042.
		if (l2 < 10)
			pad = "000";
		else if (l2 < 100)
			pad = "00";
		else if (l2 < 1000)
			pad = "0";
		else
			pad = "";

		long totl = Long.parseLong(l1 + "" + pad + l2);
		totl = totl - PRECALC_NUM;
		long modNum = totl % PRECALC_MOD;

		// The serial is valid only when the remainder is exactly zero.
		if (new Long(modNum).intValue() == 0) {
			zl = new LicenseInfo(prefix.toUpperCase(), PRECALC_NUM, PRECALC_MOD, true);
		}

		return zl;
	}

	private int countDashes(String sn) {
		int dashCount = 0;
		char[] cList = sn.toCharArray();

		for (int i = 0; i < cList.length; i++) {
			if (cList[i] == '-') {
				dashCount++;
			}
		}

		return dashCount;
	}

	/**
	 * Finds the first line containing VENDOR_STRING=, appends the following line, drops tabs, and
	 * keeps the text after the marker up to the first space. For example,
	 * "VENDOR_STRING=Instance=3 HOSTID=x" yields "Instance=3". With no space or no following line,
	 * the call throws and the empty result is returned.
	 */
	public static String readVendorString(String licenseFileName) {
		String vendorString = "";
		File myLicenseFile = new File(licenseFileName);

		try {
			FileInputStream fstream = new FileInputStream(myLicenseFile);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

			while ((strLine = br.readLine()) != null) {
				String s1 = "";
				String s2 = "";

				if (strLine.indexOf("VENDOR_STRING=") >= 0) {
					s1 = new String(strLine);
					strLine = br.readLine();
					s2 = new String(strLine);

					String joined = (s1 + s2).replaceAll("\n", "").replaceAll("\t", "");
					joined = joined.substring(joined.indexOf("VENDOR_STRING=")
									+ "VENDOR_STRING=".length()).trim();
					vendorString = joined.substring(0, joined.indexOf(" ")).trim();
					break;
				}
			}

			// Close the input stream
			in.close();
		} catch (Exception e) {// Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}

		return vendorString;
	}

	/**
	 * Spaces are removed as well, so a serial split across the marker line and the next line is
	 * rejoined. The 22 characters after "SN=" are returned. If fewer remain, substring throws and
	 * an empty string is returned.
	 */
	public static String readSerialNumber(String licenseFileName) {
		String serialNumber = "";
		File myLicenseFile = new File(licenseFileName);

		try {
			FileInputStream fstream = new FileInputStream(myLicenseFile);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

			while ((strLine = br.readLine()) != null) {
				String s1 = "";
				String s2 = "";

				if (strLine.indexOf("SN=") >= 0) {
					s1 = new String(strLine);
					strLine = br.readLine();
					s2 = new String(strLine);

					String joined = (s1 + s2).replaceAll("\n", "").replaceAll(" ", "").replaceAll("\t", "");
					serialNumber = joined.substring(joined.indexOf("SN=") + "SN=".length(),
							joined.indexOf("SN=") + "SN=".length() + 22).trim();
					break;
				}
			}

			// Close the input stream
			in.close();
		} catch (Exception e) {// Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}

		return serialNumber;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing LicenseChecker. Only
	 * validateSerial creates one, and always with valid set to true.
	 */
	class LicenseInfo {

		private String prefix;

		private long offset;

		private long modulus;

		private boolean valid = false;

		public String getPrefix() {
			return prefix;
		}

		public LicenseInfo(String prefix, long offset, long modulus, boolean valid) {

			this.prefix = prefix;
			this.offset = offset;
			this.modulus = modulus;
			this.valid = valid;
		}

		public boolean isValid() {
			return valid;
		}

		public String toString() {
			if (valid) {
				return "Valid License --" + getProductEdition(prefix);
			} else {
				return "Invalid License";
			}
		}

		/**
		 * Maps a prefix to an edition name, without case. The prefix comes from the argument, not
		 * from the field.
		 */
		public String getProductEdition(String prefix) {
			if (prefix.equalsIgnoreCase("HPD")) { // HPD Build
				return "Enterprise Build";
			} else if (prefix.equalsIgnoreCase("HED")) { // HED
				return "Enterprise English";
			} else if (prefix.equalsIgnoreCase("HEJ")) { // HEJ
				return "Enterprise Japanese";
			} else if (prefix.equalsIgnoreCase("HVD")) { // Collab
				return "Collaboration";
			} else if (prefix.equalsIgnoreCase("HSD")) { // HSD
				return "Standard";
			} else {
				return "Invalid Prefix";
			}
		}
	}
}
