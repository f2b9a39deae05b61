/*
 * Declares how callers open a license file, verify and update it, read its properties, close it
 * and encrypt text, and hands every caller one shared implementation, created on first use,
 * through Singleton.
 */
package com.dravera.ie.common.licensing;

/**
 * Licensing of the .lf license files of the tools PSS WIN-PRO, USP and PNOZ. Singleton hands out
 * the one native license manager of the process.
 */
public interface IPilzLicenseManager {

	public boolean VerifyUpdateLicense(String fileName, String authorizationKeyStatic,
			String authorizationKeyDynamic, boolean isStaticKeyValid);

	/**
	 * Whether the license opened last with openLicense is valid.
	 */
	public boolean checkLicenseValid();

	public boolean updateFreeFields(String fileName, String keyStatic);

	public boolean updateFreeFields(String fileName, String keyStatic, String keyDynamic, String freeText);

	public PilzLicense getLicenseProperties();

	public PilzLicense openLicense(String fileName);

	public int closeLicense();

	public String encrypt(String inputString);

	public static class Singleton {

		private static IPilzLicenseManager instance;

		/**
		 * Synchronized so that threads racing on the first call still create only one proxy; every
		 * later call returns that same object.
		 */
		public static synchronized IPilzLicenseManager getInstance() {
			if (instance == null)
				instance = new IPilzLicenseManagerProxy();
			return instance;
		}
	}
}
