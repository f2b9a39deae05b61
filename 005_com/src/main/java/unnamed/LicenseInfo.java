/*
 * Mutable holder for the settings a registration request carries. RegistrationService.register
 * sends type 2 to node-locked registration, 3 to license-server registration and any other value,
 * including the default 1, to the master path.
 */
package unnamed;

public class LicenseInfo {
	private short licenseType;
	private String hostName;
	private boolean silent;
	private boolean enabled;
	private boolean nodeLocked;
	/**
	 * License-server registration passes this field as the file path and licenseServer as the
	 * serial number.
	 */
	private String licenseFile;
	private String licenseServer;
	private String filePath;

	public LicenseInfo() {
		licenseType = 1;
		silent = false;
		enabled = true;
		nodeLocked = false;
	}

	public short getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(short licenseType) {
		this.licenseType = licenseType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getLicenseFile() {
		return licenseFile;
	}

	public void setLicenseFile(String licenseFile) {
		this.licenseFile = licenseFile;
	}

	public String getLicenseServer() {
		return licenseServer;
	}

	public void setLicenseServer(String licenseServer) {
		this.licenseServer = licenseServer;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Restores the constructor defaults and sets the host name, license file and server to empty
	 * strings, but leaves nodeLocked and filePath as they were.
	 */
	public void reset() {
		this.licenseType = 1;
		this.hostName = "";
		this.silent = false;
		this.enabled = true;
		this.licenseFile = "";
		this.licenseServer = "";
	}

	public boolean isNodeLocked() {
		return nodeLocked;
	}

	public void setNodeLocked(boolean nodeLocked) {
		this.nodeLocked = nodeLocked;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
