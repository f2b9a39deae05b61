/*
 * Tests the registration wizard's page order, the licence server triad check, and a trial that a
 * wrong password cannot extend. The wizard test depends on the build's release type and edition
 * code, and it runs entirely on the event thread. The triad test opens real loopback sockets so
 * that some servers answer and one does not.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zerog.util.BuildInfo;

import java.awt.Component;
import java.awt.Container;
import java.net.ServerSocket;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The designer's registration wizard and the licence checks behind it (needs a display: Xvfb). */
class RegistrationWizardTest {

    /**
     * Returns the index-th component of the type, counting from zero in depth-first order. For
     * example, index 1 skips the first match and returns the second.
     */
    private static <T> T find(Container c, Class<T> type, int index) {
        int[] n = {index};
        return type.cast(find(c, type, n));
    }

    private static Component find(Container c, Class<?> type, int[] n) {
        for (Component k : c.getComponents()) {
            // The counter is shared across recursion and is reduced on every match, so the match
            // found while it still reads 0 is returned.
            if (type.isInstance(k) && n[0]-- == 0)
                return k;
            if (k instanceof Container) {
                Component found = find((Container) k, type, n);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    void nextWalksFromTheIntroToTheLicencePanelsAndRecordsTheLicenceType() throws Exception {
        // A beta build refuses registration with a message box before any licence panel.
        Assumptions.assumeTrue(BuildInfo.getReleaseType() == '0');
        SwingUtilities.invokeAndWait(() -> {
            RegistrationWizard wizard = RegistrationWizard.getInstance();
            assertSame(wizard.getIntroPanel(), wizard.getCurrentPanel());
            // The first WizardButtonPanel holds the Next and Back buttons used for the whole walk.
            WizardButtonPanel buttons = find(wizard.getContentPane(), WizardButtonPanel.class, 0);
            buttons.getNextButton().doClick();
            // When the edition code is not 'c', Next goes straight to the node-locked panel and
            // the recorded licence version is 2.
            if (BuildInfo.getEditionCode() != 'c') {
                assertSame(wizard.getNodeLockedPanel(), wizard.getCurrentPanel());
                assertEquals(2, wizard.getRegistrationData().getVersion());
                return;
            }
            // Otherwise Next shows the licence type panel, and with its default choice the next
            // page is the concurrent panel, version 3.
            assertSame(wizard.getLicenseTypePanel(), wizard.getCurrentPanel());
            buttons.getNextButton().doClick();
            assertSame(wizard.getConcurrentPanel(), wizard.getCurrentPanel());
            assertEquals(3, wizard.getRegistrationData().getVersion());

            buttons.getBackButton().doClick();
            // Choosing the first radio button switches the path to the node-locked panel and sets
            // the version back to 2.
            find(wizard.getLicenseTypePanel(), JRadioButton.class, 0).doClick();
            buttons.getNextButton().doClick();
            assertSame(wizard.getNodeLockedPanel(), wizard.getCurrentPanel());
            assertEquals(2, wizard.getRegistrationData().getVersion());
            // Walking the pages alone must not complete the registration.
            assertFalse(wizard.isRegistrationComplete());
        });
    }

    @Test
    void aLicenceServerTriadIsUpOnlyWhenTwoOfItsThreeServersAnswer() throws Exception {
        // Two loopback sockets stay open and listening, so those two servers answer.
        try (ServerSocket a = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
             ServerSocket b = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            int closed;
            // The third socket is closed right away, which gives a port that nothing is expected
            // to listen on.
            try (ServerSocket c = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                closed = c.getLocalPort();
            }
            // port@host entries joined by semicolons: two live servers and the closed port.
            String two = a.getLocalPort() + "@127.0.0.1;" + b.getLocalPort() + "@127.0.0.1;" + closed + "@127.0.0.1";
            String one = a.getLocalPort() + "@127.0.0.1:" + closed + "@127.0.0.1:" + closed + "@127.0.0.1";
            // The test expects 1 for the list with two live servers, -2 for the colon-joined list
            // with one live port, and -3 for a single host:port entry.
            assertEquals(1, TriadUtil.checkTriad(two));
            assertEquals(-2, TriadUtil.checkTriad(one));
            assertEquals(-3, TriadUtil.checkTriad("127.0.0.1:27000"));
        }
    }

    @Test
    void theTrialCannotBeExtendedWithAWrongPassword() throws Exception {
        // The private constructor is called by reflection to get a new period with the full trial
        // length.
        java.lang.reflect.Constructor<EvaluationPeriod> fresh = EvaluationPeriod.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        EvaluationPeriod period = fresh.newInstance();
        assertEquals(EvaluationPeriod.trialLength, period.getRemainingDays());
        // A wrong password must be refused and must leave the remaining days unchanged.
        assertFalse(period.activate("not the password"));
        assertEquals(EvaluationPeriod.trialLength, period.getRemainingDays());
    }
}
