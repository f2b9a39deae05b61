package unnamed;

/**
 * The index constants are public, static and not final. FIELD_NAMES and RegMessenger's arrays must
 * stay aligned with them, and index 0 is never sent. validateReply compares against the literals
 * "127.1" and 4, so changing PROTOCOL_PREFIX or TOKEN_COUNT alone changes nothing there.
 */
public class RegistrationFields extends RegistrationProtocol {

    // Here we define an integer index for each field in the FIELD_NAMES array.
    
    public static int 
    ERROR_INDEX     = 0, 
    FIRST_NAME_INDEX = 1, 
    LAST_NAME_INDEX = 2, 
    COMPANY_INDEX = 3, 
    ADDRESS_INDEX = 4, 
    ADDRESS2_INDEX = 5, 
    CITY_INDEX = 6, 
    STATE_INDEX = 7, 
    ZIP_INDEX = 8, 
    COUNTRY_INDEX = 9, 
    PHONE_INDEX = 10, 
    EMAIL_INDEX = 11, 
    SN_STAND_INDEX = 12, 
    SN_WEST_INDEX = 13, 
    SN_EAST_INDEX = 14, 
    SN_AAP_INDEX = 15,
    FIELD_COUNT = 16;

    /**
     * The general error message for display to the user.
     */
    public String message = "";

    /**
     * The extra detailed information for an exception.
     */
    public String detail = "";

    public RegistrationContext context = null;

    /**
     * The names of the different fields in the registration packet.
     */
    public static String[] FIELD_NAMES = { "err", "firstname", 
					      "lastname", "company", "addr", "addr2",
					      "city", "state", "zip", "country", "phone",
					      "email", "snstand", "snwest", "sneast", 
					      "snaap" };

    // The FIELD_NAMES array corresponds directly to the registration
    // field indexes above. Also, see FIELD_COUNT.

    public static String PROTOCOL_PREFIX = "127.1";

    /**
     * The minimum number of tokens in a reply from the registration server.
     */
    public static int TOKEN_COUNT = 4;
}
