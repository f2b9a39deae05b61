/*
 * Holds the connection and deployment settings shared by database and application-server hosts, as
 * public fields mirrored by bean getters and setters. Subclasses supply two parallel arrays, type
 * ids and shown names, and the two lookup methods translate between them by index. When nothing
 * matches, a lookup returns its input unchanged. getVisualNameSelf builds the tree label from that
 * translation.
 */
package com.zerog.ia.installer.hosts;

/**
 * A server the installer deploys to or connects to: its type, where it is installed, how it is
 * reached (host name and port; the local machine unless set) and the credentials to use. The
 * password is held encrypted (PasswordCipher with the project's installer as key). Every text
 * property starts as "" and never becomes null through the designer, which compares them with
 * equals.
 */
public abstract class ServerHost extends InstallHost {
	public String serverType = "";
	public String serverPath = "";
	public String serverName = "";
	public String connectionName = "";
	/**
	 * Starts false here; DBHost turns it on in its constructor.
	 */
	public boolean authenticate;
	public String username = "";
	public String password = "";
	/**
	 * Kept beside password; nothing in this class reads or sets it except its own accessors.
	 */
	public boolean alreadyEncrypted;
	public String hostname = "localhost";
	public String port = "";
	public boolean bundleAtBuild;
	/**
	 * The only deploy flag that starts true.
	 */
	public boolean localTomcatDeploy = true;
	public boolean remoteTomcatDeploy;
	public boolean amazonEC2TomcatDeploy;
	public boolean tomcatDoNotDeploy;
	public boolean localRemoteWebsphereDeploy;
	public boolean saveArchiveWebsphere;
	public String websphereDependencyPath = "";

	/** The type ids this kind of host knows, in the order of getServerDisplayNames. */
	public abstract String[] getServerTypes();

	/** The names the designer shows for getServerTypes, in the same order. */
	public abstract String[] getServerDisplayNames();

	/** The shown name of a type id; an unknown id is shown as it is. */
	public String getServerDisplayName(String serverType) {
		// The arrays must match in length and order, since a display array shorter than the types
		// array would throw on a matched index. A null serverType matches nothing and comes back
		// null.
		String[] types = getServerTypes();
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(serverType))
				return getServerDisplayNames()[i];
		}
		return serverType;
	}

	/** The type id of a shown name; an unknown name is taken as the id itself. */
	public String getServerTypeFromDisplayName(String displayName) {
		// Example for DBHost: the localized last name maps back to "Generic" at index 5, and a
		// name found nowhere is returned unchanged as a type id.
		String[] names = getServerDisplayNames();
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(displayName))
				return getServerTypes()[i];
		}
		return displayName;
	}

	public String getVisualNameSelf() {
		// serverType must not be null here, since equals is called on the lookup's result.
		String name = getServerDisplayName(serverType);
		// Example: with serverType "" no id matches and the lookup returns "", so the label is the
		// class description alone. With a matched id, the shown name follows in parentheses.
		return name.equals("") ? getClassDescription() : getClassDescription() + " (" + name + ")";
	}

	/**
	 * The accessors read and write the public fields directly with no checks, so a setter can
	 * store null despite the empty defaults.
	 */
	public String getServerType() { return serverType; }
	public void setServerType(String serverType) { this.serverType = serverType; }
	public String getServerPath() { return serverPath; }
	public void setServerPath(String serverPath) { this.serverPath = serverPath; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getConnectionName() { return connectionName; }
	public void setConnectionName(String connectionName) { this.connectionName = connectionName; }
	public boolean getAuthenticate() { return authenticate; }
	public void setAuthenticate(boolean authenticate) { this.authenticate = authenticate; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public boolean getAlreadyEncrypted() { return alreadyEncrypted; }
	public void setAlreadyEncrypted(boolean alreadyEncrypted) { this.alreadyEncrypted = alreadyEncrypted; }
	public String getHostname() { return hostname; }
	public void setHostname(String hostname) { this.hostname = hostname; }
	public String getPort() { return port; }
	public void setPort(String port) { this.port = port; }
	public boolean getBundleAtBuild() { return bundleAtBuild; }
	public void setBundleAtBuild(boolean bundleAtBuild) { this.bundleAtBuild = bundleAtBuild; }
	public boolean getLocalTomcatDeploy() { return localTomcatDeploy; }
	public void setLocalTomcatDeploy(boolean localTomcatDeploy) { this.localTomcatDeploy = localTomcatDeploy; }
	public boolean getRemoteTomcatDeploy() { return remoteTomcatDeploy; }
	public void setRemoteTomcatDeploy(boolean remoteTomcatDeploy) { this.remoteTomcatDeploy = remoteTomcatDeploy; }
	public boolean getAmazonEC2TomcatDeploy() { return amazonEC2TomcatDeploy; }
	public void setAmazonEC2TomcatDeploy(boolean amazonEC2TomcatDeploy) { this.amazonEC2TomcatDeploy = amazonEC2TomcatDeploy; }
	public boolean getTomcatDoNotDeploy() { return tomcatDoNotDeploy; }
	public void setTomcatDoNotDeploy(boolean tomcatDoNotDeploy) { this.tomcatDoNotDeploy = tomcatDoNotDeploy; }
	public boolean getLocalRemoteWebsphereDeploy() { return localRemoteWebsphereDeploy; }
	public void setLocalRemoteWebsphereDeploy(boolean localRemoteWebsphereDeploy) { this.localRemoteWebsphereDeploy = localRemoteWebsphereDeploy; }
	public boolean getSaveArchiveWebsphere() { return saveArchiveWebsphere; }
	public void setSaveArchiveWebsphere(boolean saveArchiveWebsphere) { this.saveArchiveWebsphere = saveArchiveWebsphere; }
	public String getWebsphereDependencyPath() { return websphereDependencyPath; }
	public void setWebsphereDependencyPath(String websphereDependencyPath) { this.websphereDependencyPath = websphereDependencyPath; }
}
