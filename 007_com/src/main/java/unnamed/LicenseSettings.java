/*
 * Holder that the wizard fills through setters. save persists only the file path, the server host
 * and the server port; the other fields live only in this object. getServerSource combines port
 * and host into one source string.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;

/**
 * What the registration wizard gathers: the licence type, a node-locked licence file or a
 * licence server (host and port), and whether the user still has to obtain a licence. save
 * keeps the file and server in the designer's preferences, under the keys LicenseManager clears.
 */
public class LicenseSettings {
    private short licenseType;
    /**
     * Path, host and port start empty rather than null, so save writes empty strings for any that
     * were never set.
     */
    private String licenseFilePath = "";
    private String serverHost = "";
    private String serverPort = "";
    private boolean obtainLicense;
    private boolean hasOrderConfirmation;
    private LicenseInfo licenseInfo;

    public void setLicenseType(short licenseType) {
        this.licenseType = licenseType;
    }

    public void setLicenseFilePath(String licenseFilePath) {
        this.licenseFilePath = licenseFilePath;
    }

    public String getLicenseFilePath() {
        return licenseFilePath;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * The server as a licence source: "port@host", or the host text alone when it already holds
     * its ports.
     */
    public String getServerSource() {
        // A null or blank port gives the host alone; otherwise the trimmed port goes before '@',
        // so port " 27000 " and host "lic1" give "27000@lic1". The host is not trimmed.
        return serverPort == null || serverPort.trim().equals("") ? serverHost : serverPort.trim() + "@" + serverHost;
    }

    public void setObtainLicense(boolean obtainLicense) {
        this.obtainLicense = obtainLicense;
    }

    public void setHasOrderConfirmation(boolean hasOrderConfirmation) {
        this.hasOrderConfirmation = hasOrderConfirmation;
    }

    public void setLicenseInfo(LicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public void save() {
        Preferences preferences = Preferences.getInstance();
        preferences.setString("designer.license.file.path", licenseFilePath);
        preferences.setString("designer.license.server.host", serverHost);
        // The port is stored as typed, untrimmed, unlike in getServerSource.
        preferences.setString("designer.license.server.port", serverPort);
        // The keys are only set in memory until preferences.save writes them out.
        preferences.save();
    }
}
