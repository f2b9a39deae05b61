/*
 * Holds the service's one-character answer codes, and a filter that cuts a text down to host-name
 * characters.
 */
package unnamed;

/**
 * The answers of the registration service, and the form of the text sent to it. Each answer is the
 * last number of the address that a registration lookup resolves to; "0" means no answer came.
 */
public class RegistrationProtocol {
	public static final String CONNECTION_FAILED = "0";
	public static final String ACCEPTED = "1";
	public static final String SERIAL_IN_USE = "2";
	public static final String SERIAL_INVALID = "3";
	public static final String SERIAL_PROBLEM = "4";

	/** Keeps letters, digits and '-', as a host name label allows; other characters are dropped. */
	public static String filter(String s) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only ASCII letters count, so "AB-12_c d" becomes "AB-12cd"; a null s throws
			// NullPointerException at s.length().
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-')
				out.append(c);
		}
		return out.toString();
	}
}
