/*
 * Stand-in for the Servertec Foundation Classes (stec.sfc), part of the outside library that came
 * with the 8.3 file name plug-in. With File computing short names in Java, no native library
 * (sfc_w2k/w9x/wnt.dll) is loaded, so this exception no longer calls sfc.init().
 */
package stec.sfc.Win32;

public final class Win32Exception extends Exception {

   public Win32Exception(int error_code, String message) {
      // Message ends with ": " and the code.
      super(message + ": " + error_code);
      this.error_code = error_code;
   }

   /**
    * Leaves error_code at 0; the message and cause constructors use -1.
    */
   public Win32Exception() {
   }

   public Win32Exception(int error_code) {
      super(error_code + "");
      this.error_code = error_code;
   }

   public Win32Exception(String message) {
      super(message);
      this.error_code = -1;
   }

   public Win32Exception(Throwable root_cause) {
      super(root_cause.getMessage());
      this.root_cause = root_cause;
      this.error_code = -1;
   }

   public final int getErrorCode() {
      return error_code;
   }

   public final Throwable getRootCause() {
      return root_cause;
   }

   private int error_code;

   private Throwable root_cause;
}
