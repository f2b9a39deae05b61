/*
 * Constants shared by the serial-number lookups: status codes, a message per status, an address
 * prefix and host labels. STATUS_MESSAGES is indexed by status code, so the codes must stay 0 to 3
 * in the same order as the messages.
 */
package unnamed;

/**
 * Base of the registration lookups. A lookup answers with an address whose last number is the
 * status of the serial number.
 */
public class LookupBase {
	/** The serial number is good. */
	public static final int STATUS_OK = 0;
	/** The serial number is not valid. */
	public static final int STATUS_INVALID = 1;
	/** The answer could not be read. */
	public static final int STATUS_ERROR = 2;
	/** No registration server answered. */
	public static final int STATUS_NO_SERVER = 3;
	public static final int DEFAULT_STATUS = STATUS_ERROR;
	public static final String[] STATUS_MESSAGES = { "Serial number accepted", "Serial number not valid",
			"Serial number check failed", "Registration server not reachable" };
	/** First two numbers of the addresses the lookups answer with. */
	public static final String ADDRESS_PREFIX = "127.2";
	/** Labels that name the kind of lookup in the looked-up host name. */
	public static final String[] HOST_LABELS = { "reg", "chk" };

	public static boolean isInvalidStatus(int status) {
		// Valid codes are exactly the indexes of STATUS_MESSAGES. With four messages, 0 to 3 pass
		// while -1 and 4 are invalid, so adding a status also needs a new message.
		return status < 0 || status >= STATUS_MESSAGES.length;
	}
}
