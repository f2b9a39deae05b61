/*
 * Checks serial numbers against the edition of the running designer, installs a key file and keeps
 * a product code in the user preferences. The static block picks the edition index and code from
 * Installer.rankEdition and fixes the key file path. validateSerial records the serial and marks
 * that edition activated; activate then writes the key file and stores a product code built from
 * that same serial, so validateSerial must run first. isRegistered turns the stored code back into
 * a serial and checks it again, and clearProductCode removes both.
 */
package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.SerialNumberManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class FeatureEnabler
{
	public static String editionCode;
	/**
	 * Rank 20 maps to index 0, rank 15 to 1 and any other rank to 2; validateSerial and
	 * isEditionActivated repeat this mapping, so all three must change together.
	 */
	public static int editionIndex = 2;
	public static boolean[] activated = new boolean[4];
	public static String serialInput;

	// key file locations
	public static String installDir;
	public static String parentDir;
	public static String wizardPackagePath;
	public static String keyFilePath;

	static
	{
		try
		{
			installDir = Preferences.findResourceDir().getAbsolutePath()+System.getProperty("file.separator");
			parentDir  = installDir + ".." + System.getProperty("file.separator");
			wizardPackagePath = "com/zerog/ia/designer/wizard/";
			keyFilePath = installDir + "IAKey.class";

			switch (Installer.rankEdition()) {
			case 15:
				editionIndex = 1;
				editionCode = "ZP4";
				break;
			case 20:
				editionIndex = 0;
				editionCode = "ZX4";
				break;
			default:
				editionIndex = 2;
				editionCode = "ZN4";
			}

		}
		catch (Exception e)
		{
			// If the resource directory lookup throws, the paths and editionCode stay null and
			// editionIndex keeps its initial 2.
			e.printStackTrace();
		}
	}

	// returns 0 when activated, 1 for a rejected serial, 3 for the wrong edition
	public static int validateSerial(String testSerial)
	{
		FeatureEnabler.serialInput = testSerial;

		switch (Installer.rankEdition()) {
		case 15:
			if (checkSerialForEdition(FeatureEnabler.serialInput, 1)) {
				activated[1] = true;
				break;
			} 
			
			return 1;
		case 20:
			if (checkSerialForEdition(FeatureEnabler.serialInput, 0)) {
				activated[0] = true;
				break;
			}

			return 1;
		default:
			if (checkSerialForEdition(FeatureEnabler.serialInput, 2)) {
				activated[2] = true;
				break;
			} 
			
			return 1;
		}

		if (!FeatureEnabler.isEditionActivated()) {
			return 3;
		}

		return 0;
	}

	private static boolean checkSerialForEdition(String serialCode, int editionIndex)
	{

		// force non-activation for certain serial numbers
		String blackList[] = { "<REVOKED_SERIAL>"};
		for (int i=0; i<blackList.length; i++)
		{
			// The comparison ignores case, so a listed serial is refused in any spelling before
			// the serial number manager is consulted.
			if (blackList[i].equalsIgnoreCase(serialCode))
			{
				return false;
			}
		}

		SerialNumberManager snMgr = new SerialNumberManager();
		short sn_testcase_prng_seed = 17740;
		snMgr.setSeed(sn_testcase_prng_seed);
		// The map is built with the static editionCode, while the parameter only picks which slot
		// to read, so the result depends on the edition chosen at class load.
		boolean[] edition_activation_map = snMgr.getActivationMap(serialCode, 3, true, editionCode, 0xA);
		return edition_activation_map[editionIndex];
	}

	private static boolean isEditionActivated()
	{
		switch (Installer.rankEdition()) {
		case 15:
			return activated[1];
		case 20:
			return activated[0];
		default:
			return activated[2];
		}
	}





	// returns 0 on success, 2 if the key file couldn't be installed
	public static int activate()
	{
		int success = 0;
		// No check is made here, so serialInput is whatever validateSerial last received; if it is
		// null or empty, an empty product code is saved.
		if (FeatureEnabler.installKeyFile())
		{
			FeatureEnabler.saveProductCode();
		}
		else
		{
			success = 2;
		}
		return success;
	}


	private static boolean installKeyFile() {
		String editionStr = Integer.toString(FeatureEnabler.editionIndex);
		String resourcePath = FeatureEnabler.wizardPackagePath + "WNewFile" + ".class";

		try {
			FeatureEnabler.copyKey(resourcePath, FeatureEnabler.keyFilePath);
		} catch (IOException e) {
			// Only IOException becomes false; other exceptions reach the caller of activate.
			return false;
		}
		return true;
	}

	private static void copyKey(String source, String dest) throws IOException {
		InputStream keySourceStream = InstallerUtil.getResourceStream(source);
		if (keySourceStream == null) {
			throw new IOException("FeatureEnabler.copyKey() could not get an InputStream for the key");
		}
		// Each byte of the resource passes through XorInputStream with a fixed byte before it is
		// written to dest.
		keySourceStream = new XorInputStream (keySourceStream, (byte)123);
		OutputStream keyTargetStream = new FileOutputStream (dest);
		InstallerUtil.copyStream(keySourceStream, keyTargetStream);
		keyTargetStream.flush ();
		keySourceStream.close();
		keyTargetStream.close();
	}



	private static void saveProductCode() {
		String productCode = "";

		try {
			if (FeatureEnabler.serialInput != null && !FeatureEnabler.serialInput.equals("")) {
				productCode = generateProductCode(FeatureEnabler.serialInput);
			}
		} catch (ProductCodeException e) {
			// On failure the method returns before touching the preferences, so the previously
			// stored code is kept.
			e.printStackTrace();
			return;
		}

		Preferences prefs = Preferences.getInstance();
		prefs.setString("ProductCode", productCode);
		prefs.save();
	}

	public static String generateProductCode(String serialCode) throws ProductCodeException {
		String xProductCode = null;

		Random prng = new Random(System.currentTimeMillis());
		int bigRandom = Math.abs(prng.nextInt());
		String strRandom = "";
		String firstTwoDigits = "";
		String lastSevenDigits = "";

		String bigRandomString = "";
		try {
			// only take the first three digits of the big random number
			bigRandomString = Integer.toString(bigRandom);
			// Example: serial AB1234567 with random 1839201234 takes 183 and gives AB1831234567. A
			// random number under three digits or a serial under two characters makes substring
			// throw, surfacing as ProductCodeException.
			strRandom = bigRandomString.substring(0,3);
			firstTwoDigits = serialCode.substring(0, 2);
			lastSevenDigits = serialCode.substring(2);
			xProductCode = firstTwoDigits + strRandom + lastSevenDigits;
		} catch (Exception e) {
			throw new ProductCodeException(e.getMessage());
		}

		return (xProductCode.toUpperCase());
	}

	private static String compactProductCode(String xProductCode) {
		String tstProductCode = "";

		if (xProductCode != null && xProductCode.length() >= 5) {
			String firstTwoDigits = xProductCode.substring(0, 2);
			// Removes characters 2 to 4, the three digits generateProductCode inserted, so
			// AB1831234567 becomes AB1234567 again; a code under five characters gives an empty
			// string.
			String lastSevenDigits = xProductCode.substring(5);
			tstProductCode = firstTwoDigits + lastSevenDigits;
		}

		return (tstProductCode);
	}

	public static boolean isRegistered()
	{
		boolean registered = false;
		String xProductCode = FeatureEnabler.getProductCode();
		if ( xProductCode==null || xProductCode.trim().equals("") )
		{
			return registered;
		}
		String tstProductCode = FeatureEnabler.compactProductCode(xProductCode);
		// The rebuilt serial is checked against the static editionIndex, the same slot
		// validateSerial uses for this rank.
		registered = FeatureEnabler.checkSerialForEdition(tstProductCode, editionIndex);
		return registered;
	}

	/**
	 * Whom the designer is licensed to: the line after the licence level in the key information,
	 * or null when it runs unlicensed.
	 */
	public static String getLicensee() {
		String keyInfo = Installer.getKeyInfo(true);
		if (keyInfo == null || !keyInfo.startsWith("Licensed") || keyInfo.indexOf('\n') < 0) {
			return null;
		}
		String rest = keyInfo.substring(keyInfo.indexOf('\n') + 1);
		// With key information made of a licence line, a name line and more lines, this returns
		// the trimmed second line; with just two lines, the whole remainder is used.
		return (rest.indexOf('\n') < 0 ? rest : rest.substring(0, rest.indexOf('\n'))).trim();
	}

	public static String getProductCode() {
		Preferences prefs = Preferences.getInstance();
		return (prefs.getString("ProductCode", ""));
	}

	public static void clearProductCode() {
		File keyFile = new File(FeatureEnabler.keyFilePath);
		keyFile.delete();

		Preferences prefs = Preferences.getInstance();
		prefs.setString("ProductCode", "");
		prefs.save();			// save
	}

}


// end of class FeatureEnabler
