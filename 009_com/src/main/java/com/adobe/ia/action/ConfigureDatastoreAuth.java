package com.adobe.ia.action;

import com.adobe.pms.updatedetails.PasswordUtil;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * ConfigureDatastoreAuth CustomCodeAction
 *
 * Writes the datastore authentication settings into the PMS
 * application.properties. When an Elasticsearch password is supplied, it
 * encrypts the password with the install seed (seed.properties) and writes
 * datastore.authentication=true / username=elastic / password=<enc>;
 * otherwise it writes datastore.authentication=false.
 *
 * install(...) does nothing unless $INSTALL_PMT$ == "1".
 */
public class ConfigureDatastoreAuth extends CustomCodeAction {

    private static final String ES_USERNAME = "elastic";

    @Override
    public String getInstallStatusMessage() {
        return "Configuring datastore connection...";
    }

    @Override
    public String getUninstallStatusMessage() {
        return null;
    }

    @Override
    public void install(InstallerProxy ip) throws InstallException {
        // Only runs for the PMS installation.
        String installPmt = ip.substitute("$INSTALL_PMT$");
        // Any value other than exactly "1", including null or an unsubstituted variable, skips
        // this action and leaves application.properties untouched.
        if (!"1".equals(installPmt)) {
            return;
        }

        String installDir = ip.substitute("$USER_INSTALL_DIR$");
        String esPassword = ip.substitute("$DATASTORE_ES_PASSWORD$");
        // The file must already exist. If it is missing, the load fails and the install aborts as
        // fatal.
        String appPropsFile = installDir + File.separator + "config" + File.separator + "application.properties";

        try {
            Properties props = new Properties();
            try (FileInputStream fis = new FileInputStream(appPropsFile)) {
                props.load(fis);
            }

            // A password made only of whitespace counts as none and turns authentication off.
            if (esPassword != null && !esPassword.trim().isEmpty()) {
                // Encrypt the elastic-superuser password with the install seed.
                String seedFile = installDir + File.separator + "config" + File.separator + "seed.properties";
                // seed.properties must already have been written under config by the time this
                // runs. A null result aborts the install rather than writing a blank credential.
                String encrypted = PasswordUtil.encryptPassword(esPassword, seedFile);
                if (encrypted == null) {
                    // Never leave authentication enabled with a blank credential:
                    // fail the install rather than half-configure PMS.
                    throw new FatalInstallException(
                            "Could not encrypt the datastore password (missing or empty seed at "
                            + seedFile + "); refusing to leave datastore authentication disabled.");
                }
                props.setProperty("datastore.authentication", "true");
                props.setProperty("datastore.username", ES_USERNAME);
                props.setProperty("datastore.password", encrypted);
            } else {
                // No password supplied: ensure authentication stays off.
                props.setProperty("datastore.authentication", "false");
            }

            // Properties.store rewrites the whole file. Any comments and the original key order
            // are not kept.
            try (FileOutputStream fos = new FileOutputStream(appPropsFile)) {
                props.store(fos, null);
            }
        } catch (InstallException ie) {
            throw ie; // already the specific fatal error above
        } catch (Exception e) {
            System.err.println("ConfigureDatastoreAuth: failed to update application.properties: " + e.getMessage());
            e.printStackTrace();
            // Read and write failures alike end the install. Nothing here restores the previous
            // file contents.
            throw new FatalInstallException(
                    "Failed to configure datastore authentication in application.properties: " + e.getMessage());
        }
    }

    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
        // Nothing to undo.
    }
}
