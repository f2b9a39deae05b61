/*
 * Holds one user registration and either sends it as a form post to a registration server or
 * renders it as a CSV line. sendRegistration copies the fields into an array of exactly
 * FIELD_COUNT entries, buildQuery encodes them into the query, and the reply is searched for a
 * success phrase. Outcomes also set the database state shown by ServerStatusWindow: up on success,
 * down on a connection, write or reply failure. isExpired and isStale compare the record's
 * timestamp with the current time.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;

public class RegistrationRecord extends RegistrationFields {
    private long timestamp;
    private String ipAddress;
    private String dnsName;
    private String[] fields;
    private String platform;
    private String product;

    private static String REGISTRATION_URL = "http://203.0.113.10:8000/register/FMPro?";

    public boolean isExpired() {
        Date now = new Date();
        // 300000 ms is five minutes. isStale uses three minutes, so any expired record is also
        // stale.
        if ((now.getTime() - this.timestamp) > 300000L) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isStale() {
        Date now = new Date();
        if ((now.getTime() - this.timestamp) > 180000L) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasMissingField() {
        // Index 0 is not checked, so only fields 1 to FIELD_COUNT - 1 count as required.
        for (int i = 1; i < FIELD_COUNT; i++) {
            if (isBlank(fields[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isBlank(String in) {
        if (in.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public String getProduct() {
        return this.product;
    }

    public long getTimestamp() {
        return this.timestamp;
    }


    public boolean register() {
        return sendRegistration(this.dnsName, this.ipAddress,
            this.platform, this.product,
            this.fields);
    }

    public static boolean sendRegistration(String dnsName, String ipAddress,
            String platform, String product,
            String[] inFields) {
        // Create a new version of this array, with FIELD_COUNT 
        // elements, so that we don't hit a null pointer later as we
        // build the query 
        String[] fields;
        int queryLength;
        // With 3 input fields and a larger FIELD_COUNT, entries 0 to 2 are copied and every later
        // entry becomes an empty string; with more inputs than FIELD_COUNT, the extras are
        // dropped. Because buildQuery rewrites entries of the array it gets, working on this copy
        // leaves the caller's array unchanged.
        int inQueryLength = inFields.length;
        if (inQueryLength >= FIELD_COUNT) {
            // We got at least the number of fields we were looking
            // for, so we need to take the FIELD_COUNT number of them.
            queryLength = FIELD_COUNT;
        } else {
            queryLength = inQueryLength;
        }
        fields = new String[FIELD_COUNT];
        int l;
        for (l = 0; l < queryLength; l++) {
            fields[l] = inFields[l];
        }
        for (; l < FIELD_COUNT; l++) {
            fields[l] = "";
        }
        // Create a string that has the query terms as a 
        // list of key value pairs separated by an ampersand.
        String query = buildQuery(dnsName, ipAddress, platform, product,
            fields);
        // Post the query to the registration URL and check the
        // reply for a successful registration.
        URL url = null;
        try {
            // A malformed URL prints its stack trace and returns false without touching the
            // database state.
            url = new URL(REGISTRATION_URL);
        }
        catch (MalformedURLException me) {
            me.printStackTrace();
            return false;
        }
        URLConnection urlConn;
        try {
            // Set up parameters to URL connection:
            urlConn = url.openConnection();
            // Output must be enabled before getOutputStream is called, since the query is sent as
            // the request body.
            urlConn.setDoOutput(true); //allow sending        
            urlConn.setDoInput(true); //allow receiving        
        }
        catch (IOException ioe) {
            System.err.println(new Date().toString()
                +"(REG) Failed to make a URL connection to the database.");
            ServerStatusWindow.getInstance().setDatabaseState(ServerStatusWindow.statusDown);
            return false;
        }
        try {
            // Get output stream and send data:
            DataOutputStream printout
                = new DataOutputStream(urlConn.getOutputStream());
            // Send query to the stream
            printout.writeBytes(query);
            printout.flush();
            // Closing the output finishes the request body before the reply is read.
            printout.close();
        }
        catch (IOException ioe) {
            System.err.println(new Date().toString()
                +"(REG) Failed to open a stream to the database.");
            ServerStatusWindow.getInstance().setDatabaseState(ServerStatusWindow.statusDown);
            return false;
        }
        try {
            // Now read data returned from the server
            // Set up a reader.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConn.getInputStream()));
            // Build a string to hold the data
            String s = "";
            String line = null;
            while ((line = in.readLine()) != null) {
                // Lines are joined with no separator, so the phrase is matched only when it lies
                // on a single line.
                s += line;
            }
            in.close();
            // Matching ignores case because the whole reply is lowered before the search.
            if (s.toLowerCase().indexOf("registration successful") > -1) {
                ServerStatusWindow.getInstance().setDatabaseState(ServerStatusWindow.statusUp);
                return true;
            }
            else {
                ServerStatusWindow.getInstance().setDatabaseState(ServerStatusWindow.statusDown);
                return false;
            }
        }
        catch (IOException ioe) {
            // A read failure returns false but leaves the database state as it was.
            return false;
        }
    }

    private static String buildQuery(String dnsName, String ipAddress,
                String platform, String product,
                String[] fields) {
        for (int i = 0; i < FIELD_COUNT; i++) {
            // Values starting with 'blank' or 'null' are sent as empty, and every field is
            // URL-encoded in place in the given array.
            if ((fields[i].startsWith("blank")) || 
                (fields[i].startsWith("null"))) {
                fields[i] = ""; 
            }
            fields[i] = URLEncoder.encode(fields[i]);
        }
        // The query starts with fixed database, layout and reply-page parameters. It then adds the
        // IP address, DNS name, a timestamp taken when the query is built, four serial numbers,
        // the platform and the contact fields. Parameter names are already URL-encoded, for
        // example %3A%3A for '::'.
        String b = "-DB=Registrations.fp3"
            + "&-Lay=Layout+%231"
            + "&-format=new_reply.htm"
            + "&-error=new_error.htm" + "&IP+Address="
                + URLEncoder.encode(ipAddress)
            + "&DNS+Name=" + URLEncoder.encode(dnsName)
            + "&TimeStamp=" + URLEncoder.encode(new Date().toString())
            + "&SerialNumber=" + fields[SN_STAND_INDEX]
            + "&Eastern+Serial+Number=" + fields[SN_EAST_INDEX]
            + "&Western+Serial+Number=" + fields[SN_WEST_INDEX]
            + "&AAP+Serial+Number=" + fields[SN_AAP_INDEX]
            + "&Platform=" + URLEncoder.encode(platform)
            + "&Contacts%3A%3AFirst+Name=" + fields[FIRST_NAME_INDEX]
            + "&Contacts%3A%3ALast+Name=" + fields[LAST_NAME_INDEX]
            + "&Contacts%3A%3ACompany+Name=" + fields[COMPANY_INDEX]
            + "&Contacts%3A%3AAddress+Line+%231=" + fields[ADDRESS_INDEX]
            + "&Contacts%3A%3ASuite=" + fields[ADDRESS2_INDEX]
            + "&Contacts%3A%3ACity=" + fields[CITY_INDEX]
            + "&Contacts%3A%3AState=" + fields[STATE_INDEX]
            + "&Contacts%3A%3AZip+Code=" + fields[ZIP_INDEX]
            + "&Contacts%3A%3ACountry=" + fields[COUNTRY_INDEX]
            + "&Contacts%3A%3APhone=" + fields[PHONE_INDEX]
            + "&Contacts%3A%3AeMail=" + fields[EMAIL_INDEX];
        // Replace all the spaces with plus signs.  And add the
        // submit command:
        b = b.replace(' ', '+');
        b += "&-New=Submit+Registration";
        return b;
    }

    public String toCsvLine() {
        String c[] = new String[FIELD_COUNT];
        for (int i = 0; i < FIELD_COUNT; i++) {
            if ((fields[i].startsWith("blank")) ||
                (fields[i].startsWith("null"))) {
                c[i] = "";
            } 
            else {
                c[i] = fields[i];
            }
            // Every field is wrapped in double quotes.
            c[i] = "\""+c[i]+"\"";
        }
        String b = "\""+this.dnsName+"\",";
        b += "\""+this.ipAddress+"\",";
        // The third column is the time this line is built, not the record's timestamp field.
        b += "\""+new Date().toString()+"\",";
        b += c[SN_STAND_INDEX] + ",";
        b += c[SN_EAST_INDEX] + ",";
        b += c[SN_WEST_INDEX] + ",";
        b += c[SN_AAP_INDEX] + ",";
        b += "\"" + this.platform + "\",";
        b += c[RegistrationFields.FIRST_NAME_INDEX] + ",";
        b += c[RegistrationFields.LAST_NAME_INDEX] + ",";
        b += c[RegistrationFields.COMPANY_INDEX] + ",";
        b += c[RegistrationFields.ADDRESS_INDEX] + ",";
        b += c[RegistrationFields.ADDRESS2_INDEX] + ",";
        b += c[RegistrationFields.CITY_INDEX] + ",";
        b += c[RegistrationFields.STATE_INDEX] + ",";
        b += c[RegistrationFields.ZIP_INDEX] + ",";
        b += c[RegistrationFields.COUNTRY_INDEX] + ",";
        b += c[RegistrationFields.PHONE_INDEX] + ",";
        b += c[RegistrationFields.EMAIL_INDEX];
        return b;
    }
}
