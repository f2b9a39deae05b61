/*
 * Sets up the offline installation panel and the certify panel with variables from Proxies, and
 * checks that typing in their fields and ticking the box update the installer variables.
 */
package lorsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.api.pub.controls.IATextField;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.jupiter.api.Test;

class LicensePanelsTest {

    /**
     * Setting the text alone does not reach the variables. The panels copy a field's value when
     * its key listeners see a key release, so one synthetic release of key A is sent to every
     * listener.
     */
    static void type(IATextField field, String text) {
        field.setText(text);
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        }
    }

    @Test
    void theOfflinePanelShowsARequestCodeAndTakesTheResponse() {
        VariableManager vm = Proxies.vars("LICENSE_KEY", "K-1");
        OfflineInstallationPanel panel = new OfflineInstallationPanel();
        assertTrue(panel.setupUI(Proxies.panel()));
        // The request code must be ten runs of digits separated by single spaces.
        assertTrue(((String) vm.getVariable("REQUEST_CODE")).matches("\\d+( \\d+){9}"));
        assertEquals("K-1", panel.txtLicenseKey.getText());
        // The response starts as an empty string, not null, before anything is typed.
        assertEquals("", vm.getVariable("RESPONSE_CODE"));
        type(panel.txtResponseCode, "424242");
        assertEquals("424242", vm.getVariable("RESPONSE_CODE"));
    }

    @Test
    void theCertifyPanelRecordsNameEmailAndNewsletter() {
        VariableManager vm = Proxies.vars();
        CertifyUserPanel panel = new CertifyUserPanel();
        assertTrue(panel.setupUI(Proxies.panel()));
        // NEWSLETTER starts as "0" and reads "1" after setSelected(true), with no event sent by
        // the test.
        assertEquals("0", vm.getVariable("NEWSLETTER"));
        type(panel.txtCertifyName, "Ann");
        type(panel.txtEmail, "ann@example.org");
        panel.chkNewsletter.setSelected(true);
        assertEquals("Ann", vm.getVariable("CERTIFY_NAME"));
        assertEquals("ann@example.org", vm.getVariable("EMAIL"));
        assertEquals("1", vm.getVariable("NEWSLETTER"));
    }
}
