/*
 * Builds a LicenseInfo for a licence file. It starts node-locked, with type 4 and the path
 * recorded, then scans the lines for the first one whose first token is SERVER and switches to
 * server mode with the next token as the host.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Reads a licence file (.lic): its SERVER line names the licence server host; a file without one
 * is node-locked.
 */
public class LicenseFileUtil {
    public static LicenseInfo getLicenseInfo(String path) {
        LicenseInfo info = new LicenseInfo();
        info.setLicenseType((short) 4);
        info.setLicenseFile(path);
        info.setFilePath(path);
        info.setNodeLocked(true);
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                StringTokenizer st = new StringTokenizer(line);
                // countTokens >= 2 makes sure a host token follows, and case is ignored, so
                // "server myhost 27000" matches and sets the host "myhost". The loop stops at the
                // first match.
                if (st.countTokens() >= 2 && st.nextToken().equalsIgnoreCase("SERVER")) {
                    String host = st.nextToken();
                    info.setHostName(host);
                    info.setLicenseServer(host);
                    info.setNodeLocked(false);
                    break;
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file marks the info disabled but still returns it, with
            // whatever was set before the failure.
            info.setEnabled(false);
        }
        return info;
    }
}
