/*
 * Lazily created singleton that, at construction, stores the creating thread's context class
 * loader in a static field. checkWebstartPlatform reads that field, so instance() must be called
 * first or it throws NullPointerException.
 */
package com.rennemex;

public class ClassLoaderUtilities {
    static ClassLoaderUtilities INSTANCE = null;
	static ClassLoader loader = null;

    private ClassLoaderUtilities() {
		 loader = Thread.currentThread().getContextClassLoader();
    }

	public ClassLoader getLoader() {
		return loader;
	}


	/**
	 * Checks the classloader's string for "com.sun.jnlp".
	 * If found, returns true.  Else, returns false.
	 */
	// checks the Webstart platform
	public static boolean checkWebstartPlatform()
	{
		boolean bWebStart = false;
		String supportedWebStartString = loader.toString();
		if (supportedWebStartString != null && supportedWebStartString.indexOf("com.sun.jnlp") != -1) {
			bWebStart = true;
		}
		return bWebStart;
	}


	public static ClassLoaderUtilities instance() {
        // An InternalError from the constructor prints a message and returns null; the next call
        // tries again.
        if (INSTANCE == null) {
            try {
				INSTANCE = new ClassLoaderUtilities();
			} catch (InternalError e) {
				System.out.print("Error:  got Internal Error when loading ClassLoaderUtilities.");
			}
        }
        return INSTANCE;
    }




}
