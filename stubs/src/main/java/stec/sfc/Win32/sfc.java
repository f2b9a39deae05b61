/*
 * Stand-in for the Servertec Foundation Classes (stec.sfc): the library's loader of its Windows
 * natives, kept as it came with the 8.3 file name plug-in. Nothing in the stand-in calls it; File
 * computes short names without the native library.
 */
package stec.sfc.Win32;

public final class sfc {

   private static final String COPYRIGHT = "Copyright (C) 2001-2005 Servertec. All rights reserved.";
   private static final String COMPANY_NAME = "Servertec";
   private static final String PRODUCT_NAME = "Foundation Classes";
   private static final String ALT_PRODUCT_NAME = null;
   private static final String VERSION_NUMBER = "1.3.3";
   private static final String REVISION = null;
   private static final String RELEASE_DATE = "09/04/2005";
   private static final String ALT_RELEASE_DATE = null;
   private static final String RELEASE = "Open Source Release";

   private static boolean displayLogo = true;

   private static final void displayLogo() {

      if (displayLogo) {
         displayLogo = false;
         System.err.print(COMPANY_NAME);
         System.err.print(" (R) ");
         if (ALT_PRODUCT_NAME == null)
            System.err.print(PRODUCT_NAME);
         else
            System.err.print(ALT_PRODUCT_NAME);
         System.err.print(" Version ");
         System.err.print(VERSION_NUMBER);
         if (REVISION != null)
            System.err.print(REVISION);
         System.err.print(' ');
         System.err.print(RELEASE_DATE);
         System.err.print(' ');
         System.err.println(RELEASE);
         System.err.println(COPYRIGHT);
         System.err.println();
      }
   }

   protected static final synchronized void init()
            throws SecurityException, UnsatisfiedLinkError {

      // The logo goes to stderr once per JVM, even if the OS check then fails.
      displayLogo();
      if (library == null) {
         final String version = System.getProperty("os.version");
         // "4.0" must be tested before startsWith("4."), since it also begins with "4.". A version
         // such as "6.1" matches nothing and is rejected.
         if (version.equals("4.0") || version.startsWith("3."))
            library = "sfc_wnt";
         else if (version.startsWith("4."))
            library = "sfc_w9x";
         else if (version.startsWith("5."))
            library = "sfc_w2k";
         else
            throw new UnsatisfiedLinkError(System.getProperty("os.name") + " " + version + " is not supported.");

         // A null or blank path loads by bare name through java.library.path. A non-blank path is
         // stored trimmed.
         if (library_path == null || (library_path = library_path.trim()).length() < 1) {
            System.loadLibrary(library);
         } else {
            // A separator is added only if missing: "C:\lib" gives "C:\lib\sfc_w2k.dll".
            if (library_path.endsWith("/") || library_path.endsWith("\\"))
               library = library_path + library;
            else
               library = library_path + "\\" + library;
            library += ".dll";
            System.load(library);
         }
      }
   }

   /**
    * Returns the full file path when a library path was set, otherwise the bare name.
    */
   public static final synchronized String getLibrary() {

      init();
      return library;
   }

   /**
    * Only takes effect before the first init; after that the library name is set and the call
    * throws.
    */
   public static final synchronized void setLibraryPath(final String pathname)
            throws IllegalStateException {

      if (library != null)
         throw new IllegalStateException("Library already loaded.");
      library_path = pathname;
   }

   private static String library = null;

   private static String library_path = null;
}
