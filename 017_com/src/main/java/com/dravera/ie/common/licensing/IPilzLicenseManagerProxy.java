package com.dravera.ie.common.licensing;

/**
* <code>IPilzLicenseManagerProxy</code>
*
* The IPilzLicenseManagerProxy class is a java class for native (native type : c++) classes that provides the functionality for 
* Licensing , for .lf ( license files)generated from various tools like PSS WIN-PRO, USP (Pilz Universal Safety Program) and PNOZ
*/
public class IPilzLicenseManagerProxy implements IPilzLicenseManager {

	static { // Loads the dynamic link library(dll)
		System.out.println("loading the dll");
		// On Windows this loads licensing.dll from java.library.path. If that fails, an
		// UnsatisfiedLinkError makes this class unusable. init is native, so it can only run after
		// the library is loaded.
		System.loadLibrary("licensing");
		init();
	}

	/**
	 * Native JNI method connects to the native C++ library 
	 */
	private static native void init();

	/**
	 * The native library reads and writes this field. Zero means no native instance has been
	 * attached yet.
	 */
	private long peerPtr = 0; // Used for storing the instance pointer of the
								// native class


	/**
	 * Release the peerpointer of the native class, no need to call it as it is called automatically by finalize
	 */
	private native void releasePeer();
		

	/**
	 * The garbage collector calls this, so the native peer is freed only when the object is
	 * collected, at no fixed time.
	 */
	@Override
	protected void finalize() throws Throwable {
		releasePeer();
	}

	/**
	 * @see com.dravera.ie.common.licensing.IPilzLicenseManager#VerifyUpdateLicense(String,String,String,boolean)
	 */
	public native boolean VerifyUpdateLicense(String fileName,String authorizationKeyStatic,
			String authorizationKeyDynamic,boolean isStaticKeyValid);

	/**
	 * @see com.dravera.ie.common.licensing.IPilzLicenseManager#checkLicenseValid()
	 */
	public native boolean checkLicenseValid();

	/**
	 * @see com.dravera.ie.common.licensing.IPilzLicenseManager#updateFreeFields(String,String)
	 */
	public native boolean updateFreeFields(String fileName, String keyStatic);

	/**
	 * @see com.dravera.ie.common.licensing.IPilzLicenseManager#updateFreeFields(String,String,String,String)
	 */
	public native boolean updateFreeFields(String fileName, String keyStatic,
			String keyDynamic, String freeText);

	/**
	 * @see com.dravera.ie.common.licensing.IPilzLicenseManager#getLicenseProperties()
	 */
	public native PilzLicense getLicenseProperties();

	/**
	 * @see com.dravera.ie.common.licensing.IPilzLicenseManager#openLicense(String)
	 */
	public native PilzLicense openLicense(String fileName);

	public native int closeLicense();

	/**
	 * @see com.dravera.ie.common.licensing.IPilzLicenseManager#encrypt(String)
	 */
	public native String encrypt(String inputString);

}
