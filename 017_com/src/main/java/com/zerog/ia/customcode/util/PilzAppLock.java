/*
 * Declares static native methods backed by the InstallerCustomCode library, plus four named int
 * constants.
 */
package com.zerog.ia.customcode.util;

public final class PilzAppLock
{
	public static final int SUCCESS = 0;
	public static final int ALREADY_LOCKED = -1;
	public static final int LOCK_FAILED = -2;
	public static final int MAX_LOCKED = -3;
	
	static {
		// Runs once at class initialization; if the library is not found, loading throws and the
		// class cannot be used.
		System.loadLibrary("InstallerCustomCode");
	}
	
	public static native int setSharedValue(int s);
	 
	public static native int lockApp(String app,int maxApps);

	public static native int unlockApp();
	
	public static native int instancesInUse(String app);
}
