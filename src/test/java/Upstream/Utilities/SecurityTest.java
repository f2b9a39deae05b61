/*
 * Checks the Security registration check and version pruning. A registration file that is missing,
 * incomplete or holds a wrong key is refused. setPrunedVers cuts a version down so that one key
 * covers compatible releases.
 */
package Upstream.Utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SecurityTest {

    @Test
    void aMissingIncompleteOrWrongRegistrationIsRefused () throws Exception {
        Path reg = Files.createTempDirectory ("reg").resolve ("TLogP.reg");
        Security sec = new Security ("TLogP 1.0", reg.toString());
        // No registration file exists yet at this path.
        assertFalse (sec.isRegistered());
        Files.writeString (reg, "Test User\nTest Org\nTesttown\n");
        assertFalse (sec.isRegistered());
        // Name, organisation and town plus a fourth line that is not a valid key are still
        // refused.
        Files.writeString (reg, "Test User\nTest Org\nTesttown\nABCDEFGHIJ\n");
        assertFalse (sec.isRegistered());
    }

    @Test
    void versionsArePrunedSoKeysHoldForUpwardCompatibleReleases () {
        Security sec = new Security();
        // The patch number is dropped, so "1.0.3" and "1.0" give the same version text, and a
        // "beta" suffix becomes "pre".
        sec.setPrunedVers ("TLogP 1.0.3");
        assertEquals ("TLogP 1.0", sec.vers);
        sec.setPrunedVers ("TLogP 1.0");
        assertEquals ("TLogP 1.0", sec.vers);
        sec.setPrunedVers ("TLogP 1.1 beta");
        assertEquals ("TLogP 1.1 pre", sec.vers);
    }
}
