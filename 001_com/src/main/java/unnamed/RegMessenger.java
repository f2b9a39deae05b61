package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sends each registration field as a host-name lookup and treats the returned address as the
 * reply.
 */
public class RegMessenger extends RegistrationFields {

    /**
     * Encoded value of each registration field.
     */
    public String encodedFields[] = new String[FIELD_COUNT];

    /**
     * Array of strings to give detailed information about errors.
     */
    public String errorMessages[] = new String[FIELD_COUNT];

    /**
     * String to hold the unique ID for this registration.
     */
    public String registrationId = "nullID";

    /**
     * Local IP address.
     */
    public String localIp = "noLocalIp";

    /**
     * OS name variable.
     */
    public String osName = null;

    /**
     * A default os string to refer to when one can't be found.
     */
    public String defaultOs = "noOS";

    /**
     * Index of the field currently being sent.
     */
    public int currentIndex = 0;

    /**
     * Detailed information of the error.
     */
    public String errorContext = "";

    public Vector history = new Vector();

    /**
     * Source of the random suffix of the registration ID.
     */
    public static final Random random = new Random();

    /**
     * The response string from the server.
     */
    public String response = "0";

    /**
     * Constructor that accepts all the String values as parameters. All the parameters must be non-null, and must
     * be trimmed for purposes of white space.
     */
    public RegMessenger(String firstName, String lastName, String company, String address,
            String address2, String city, String state, String zip,
            String country, String phone, String email, String snStand,
            String snWest, String snEast, String snAap) {
        try {
            // Slot 0 holds a placeholder. The array always has FIELD_COUNT entries, so loadFields
            // cannot throw here.
            loadFields(new String[]{"err", firstName, lastName, company, address, address2,
                        city, state, zip, country, phone, email, snStand,
                        snWest, snEast, snAap});
        } catch (RegMessengerException e) {
        }
    }

    /**
     * This method sets up the data members after validating that the array contains at least FIELD_COUNT values.
     * All Strings must be non-null, and trimmed.
     */
    public void loadFields(String values[]) throws RegMessengerException {
        String filterString = null;
        //we need the serial number first
        registrationId = values[SN_STAND_INDEX];

        //count up the fields and make sure we've got enough
        int valueCount = values.length;

        if (valueCount < FIELD_COUNT) {
            throw new RegMessengerException("Only " + valueCount + " fields in the array\n" + "There must be " + FIELD_COUNT + "fields\n");
        }
        //get a quasi-random string
        filterString = new Integer(random.nextInt()).toString();

        // nextInt may be negative. Only the last four characters are kept, so -98765432 gives
        // 5432, while -12 stays -12.
        if (filterString.length() > 4) {
            filterString = filterString.substring(filterString.length() - 4);
        }
        // Example: serial ABC plus suffix 5432 gives abc5432.
        registrationId = (registrationId + filterString).toLowerCase();

        // Index 0 is never encoded or sent, because every loop starts at 1.
        for (int i = 1; i < FIELD_COUNT; i++) {
            encodedFields[i] = RegistrationProtocol.filter(values[i]);
            errorMessages[i] = "Registration: unkown error (1)";
        }

        try {
            localIp = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            localIp = "noLocalIp";
        }
        // Dots in the address, and dots and spaces in the OS name, become dashes so neither adds
        // labels to the dotted query name.
        localIp = localIp.replace('.', '-');

        osName = System.getProperty("os.name");
        if (osName == null) {
            osName = defaultOs;
        }

        osName = osName.toLowerCase();
        osName = osName.replace('.', '-');
        osName = osName.replace(' ', '-');
        osName = RegistrationProtocol.filter(osName);
    }

    /**
     * Sends each registration field to the registration server.
     *
     * @return True if successful, false if not...
     */
    public boolean sendRegistration() {
        String tmp = null;
        String filterString = null;

        // currentIndex is a field so that recordError files each message under the field being
        // sent. After the loop it equals FIELD_COUNT, and later messages are dropped.
        for (currentIndex = 1; currentIndex < FIELD_COUNT; currentIndex++) {
            String tmpMainString = FIELD_NAMES[currentIndex] + "." + osName + "." + localIp + "." + registrationId + "." + "reg" + "." + "msgserv.vendor.example";
            // This is the room left for the encoded value within 256 characters.
            int csl = 256 - tmpMainString.length();

            String tmpString = encodedFields[currentIndex];
            int len = tmpString.length();

            if (len > csl) {
                tmpString = tmpString.substring(0, len % csl);
            }

            tmp = tmpString + "." + tmpMainString;

            System.err.println("RegMessenger: sending to Example Vendor (" + FIELD_NAMES[currentIndex] + "): \"" + tmpString + "\"");
            // Each field waits up to 15 seconds. The first failed field stops the run, and fields
            // already sent stay sent.
            filterString = sendMessage(tmp, 15000);

            if (!validateReply(filterString, currentIndex)) {
                System.err.println("RegMessenger: error sending to Example Vendor, quitting live registration");
                return false;
            }
        }

        System.err.println("RegMessenger: live registration completed successfully");
        return true;
    }

    /**
     * Check the reply to see if it is a valid reply for the given field.
     */
    private boolean validateReply(String str, int oldIndex) {
        // Reset first, so a failed reply never leaves an earlier field's response in place.
        response = RegistrationProtocol.CONNECTION_FAILED;
        if (str == null) {
            return false;
        }

        if (str == "127.0.0.1") {
            return false;
        }

        // The expected reply is a dotted address: 127, 1, the echoed field index, then the
        // response token. For field 3 that is 127.1.3 followed by the response.
        StringTokenizer st = new StringTokenizer(str, ".");
        int t = st.countTokens();

        if (t < 4) {
            return false;
        }
        String msg = st.nextToken() + "." + st.nextToken();
        if (!msg.equals("127.1")) {
            recordError("ERR proto: " + msg + " != " + "127.1" + " (" + errorContext + ")");
            return false;
        }

        msg = st.nextToken();
        if (!msg.equals(Integer.toString(oldIndex))) {
            recordError("ERR DT: " + msg + " != " + Integer.toString(oldIndex) + " (" + errorContext + ")");
            return false;
        }
        response = st.nextToken();

        if (!response.equals(RegistrationProtocol.ACCEPTED)) {
            recordError("Data rejected as unuseable (" + encodedFields[oldIndex] + ")");
            return false;
        }
        return true;
    }

    /**
     * Return whatever was returned from the server.
     */
    public String getResponse() {
        return response;
    }

    /**
     * Resolves the message as a host name and returns the address part of the answer.
     */
    public String resolveHost(String msg) {
        // This is the fallback when the lookup fails. validateReply always rejects it, because its
        // first two labels are 127.0.
        String tmp = "127.0.0.1";

        System.err.println("RegMessenger: resolve(): msg: " + msg);
        try {
            tmp = InetAddress.getByName(msg).toString();
            System.err.println("RegMessenger: response: " + tmp);
            int idx = tmp.indexOf("/");

            // InetAddress.toString gives host/address, so only the part after the slash is kept.
            tmp = tmp.substring(idx + 1);
            recordError(tmp);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            System.err.println("RegMessenger: resolve(): resolver not responding!");
        }

        if (tmp == null) {
            System.err.println("Registration: unknown error (2)");
            tmp = "127.0.0.1";
        }
        return tmp;
    }

    /**
     * Sends the message on a daemon thread and waits at most timeout milliseconds for the reply.
     */
    public String sendMessage(String message, long timeout) {
        // A daemon thread, so a lookup that is still hanging does not keep the JVM alive.
        ThreadedSendMessage tsm = new ThreadedSendMessage(message);
        String ip = "127.0.0.1";

        tsm.start();
        try {
            tsm.join(timeout);
            ip = tsm.getReply();
            recordError(ip);
            tsm.stop();

        } catch (InterruptedException e) {
            System.err.println("RegMessenger: thread error while contacting server");
            ip = "127.0.0.1";
        }
        return ip;
    }

    /**
     * Stores a message for the field currently being sent.
     */
    private synchronized void recordError(String msg) {
        // There is only room for FIELD_COUNT entries.
        if (currentIndex < FIELD_COUNT) {
            // Synchronized because both the worker thread and the sending thread call this.
            errorMessages[currentIndex] = msg;
        }
    }

    /**
     * Secondary thread that resolves one message.
     */
    private class ThreadedSendMessage extends Thread {

        public String msg = null;
        public String reply = "127.0.0.1";

        public ThreadedSendMessage(String msg) {
            super();
            setDaemon(true);
            this.msg = msg;
        }

        public void run() {
            try {
                reply = resolveHost(msg);
            } catch (IllegalMonitorStateException e) {
                System.err.println("RegMessenger: wierd thread stuff while contacting server");
            }
        }

        /**
         * Everything with 127.0.0.1 is invalid
         */
        public String getReply() {
            return reply;
        }
    }
}
