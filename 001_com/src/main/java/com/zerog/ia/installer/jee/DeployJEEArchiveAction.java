/*
 * installSelf drives the deployment. It picks the archive name by source type, asks
 * getDeployFolder (through getServerHome and the server type of getHost) where the archive goes
 * and getDeployedName what it is called, streams it there through openArchive, and logs the copy
 * for the uninstaller. zipTo is the build-time half: it puts a bundled archive into the installer
 * so that openArchive can find it at run time. The host is looked up lazily and cached in a
 * transient field that the property list leaves out.
 */
package com.zerog.ia.installer.jee;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.util.ZipLayer;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.InstallerUtil;

/**
 * Deploys a web or enterprise archive (.war, .ear) to a JEE server host of the project while
 * installing. The archive is a file of the project that the installer carries (source type 0) or
 * one that already stands on the target machine (type 1). Deploying is what the server type takes
 * on this machine: the archive is copied, under the display name when one is given, into the
 * folder the server deploys from below its home (the Tomcat server path, else the host's server
 * path). With undeploy on uninstall the uninstaller removes the deployed archive again. The
 * Tomcat and WebSphere settings name the variables that the deployment options panels set.
 */
public class DeployJEEArchiveAction extends Action {
	public static final String DESCRIPTION = "Deploy JEE Archive";
	public static final String ARCHIVE_NOT_SPECIFIED = "<Archive Not Specified>";
	/**
	 * Values of sourceType: 0 means the archive ships inside the installer, and 1 means it is read
	 * from a path on the target machine.
	 */
	public static final int RESOURCE_ARCHIVE = 0;
	public static final int EXISTING_ARCHIVE = 1;

	/**
	 * Set by getHost. Once it is set, getHost returns it without searching again.
	 */
	public transient JEEHost host;
	public int sourceType = RESOURCE_ARCHIVE;
	public String sourcePath = "";
	/**
	 * File name of the bundled archive, resolved against sourcePath. installSelf uses it
	 * unsubstituted as the deployed file's base name.
	 */
	public String sourceName = "";
	/**
	 * Path of an existing archive on the target machine; its variables are substituted before
	 * every use.
	 */
	public String existingPath = "";
	/**
	 * Optional. When it substitutes to a non-empty string, it names the deployed file, and the raw
	 * value also names the action in the tree.
	 */
	public String displayName = "";
	/**
	 * Only when both this and shouldUninstall hold does the uninstaller get to remove the deployed
	 * file.
	 */
	public boolean undeployOnUninstall = true;
	public int planType = RESOURCE_ARCHIVE;
	public String planPath = "";
	public String planName = "";
	public String existingPlanPath = "";
	public String deploymentOptionChoice = "$TOMCAT_DEPLOYMENT_OPTION$";
	/**
	 * A variable reference that getServerHome substitutes. For a tomcat host, a non-empty result
	 * takes the place of the host's server path.
	 */
	public String tomcatServerPath = "$TOMCAT_SERVER_PATH$";
	public String tomcatHostName = "$TOMCAT_HOSTNAME$";
	public String tomcatPort = "$TOMCAT_PORT$";
	public String tomcatUsername = "$TOMCAT_USERNAME$";
	public String tomcatPassword = "$TOMCAT_PASSWORD$";
	public String tomcatSSLConnectionStatus = "$TOMCAT_SSL_CONNECTION_STATUS$";
	public boolean restartTomcat;
	public String wasDeploymentOptionChoice = "$WEBSPHERE_DEPLOYMENT_OPTION$";
	public String wasHostName = "$WEBSPHERE_HOSTNAME$";
	public String wasSOAPPort = "$WEBSPHERE_PORT$";
	public String securityEnabledStatus = "$WEBSPHERE_IS_SECURITY_ENABLED$";
	public String wasUsername = "$WEBSPHERE_USERNAME$";
	public String wasPassword = "$WEBSPHERE_PASSWORD$";
	public String truststorePath = "$WEBSPHERE_TRUSTSTORE_PATH$";
	public String truststorePassword = "$WEBSPHERE_TRUSTSTORE_PASSWORD$";

	static {
		ClassInfoManager.register(DeployJEEArchiveAction.class, DESCRIPTION, null);
	}

	public static String[] getSerializableProperties() {
		// This is also the list that the bean info returns as script properties; host is not among
		// them.
		return new String[] {"sourceType", "sourcePath", "sourceName", "existingPath", "displayName", "undeployOnUninstall", "planType",
				"planPath", "planName", "existingPlanPath", "deploymentOptionChoice", "tomcatServerPath", "tomcatHostName", "tomcatPort",
				"tomcatUsername", "tomcatPassword", "tomcatSSLConnectionStatus", "restartTomcat", "wasDeploymentOptionChoice", "wasHostName",
				"wasSOAPPort", "securityEnabledStatus", "wasUsername", "wasPassword", "truststorePath", "truststorePassword", "shouldUninstall"};
	}

	public static boolean canBePreAction() {
		return false;
	}

	public static boolean canBePostAction() {
		return true;
	}

	public String getVisualNameSelf() {
		// Uses the raw display name when it is non-empty, else the existing path for type 1, else
		// the source name. For example, with no display name, type 1 and an empty path, the result
		// is "Deploy JEE Archive: <Archive Not Specified>".
		String name = displayName != null && displayName.length() > 0 ? displayName
				: sourceType == EXISTING_ARCHIVE ? existingPath : sourceName;
		return DESCRIPTION + ": " + (name == null || name.equals("") ? ARCHIVE_NOT_SPECIFIED : name);
	}

	/** The JEE host the archive goes to: the one it sits beneath, else the project's first, else a new one. */
	public JEEHost getHost() {
		// Walks up the visual parents and stops at the first JEEHost. The host == null test also
		// skips the walk entirely when a host is already cached.
		for (InstallPiece piece = getVisualParent(); host == null && piece != null; piece = piece.getVisualParent())
			if (piece instanceof JEEHost)
				host = (JEEHost) piece;
		if (host == null && getInstaller() != null && getInstaller().getInstallHosts() != null) {
			Vector hosts = getInstaller().getInstallHosts();
			// Takes the first JEEHost among the installer's hosts, in list order.
			for (int i = 0; i < hosts.size() && host == null; i++)
				if (hosts.elementAt(i) instanceof JEEHost)
					host = (JEEHost) hosts.elementAt(i);
		}
		// A fresh default host is the last resort and is cached like the others, so later calls
		// return this same object.
		if (host == null)
			host = new JEEHost();
		return host;
	}

	public int getSourceType() { return sourceType; }
	public void setSourceType(int sourceType) { this.sourceType = sourceType; }
	public String getSourcePath() { return sourcePath; }
	public void setSourcePath(String sourcePath) { this.sourcePath = sourcePath; }
	public String getSourceName() { return sourceName; }
	public void setSourceName(String sourceName) { this.sourceName = sourceName; }
	public String getExistingPath() { return existingPath; }
	public void setExistingPath(String existingPath) { this.existingPath = existingPath; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public boolean getUndeployOnUninstall() { return undeployOnUninstall; }
	public void setUndeployOnUninstall(boolean undeployOnUninstall) { this.undeployOnUninstall = undeployOnUninstall; }
	public int getPlanType() { return planType; }
	public void setPlanType(int planType) { this.planType = planType; }
	public String getPlanPath() { return planPath; }
	public void setPlanPath(String planPath) { this.planPath = planPath; }
	public String getPlanName() { return planName; }
	public void setPlanName(String planName) { this.planName = planName; }
	public String getExistingPlanPath() { return existingPlanPath; }
	public void setExistingPlanPath(String existingPlanPath) { this.existingPlanPath = existingPlanPath; }
	public String getDeploymentOptionChoice() { return deploymentOptionChoice; }
	public void setDeploymentOptionChoice(String choice) { deploymentOptionChoice = choice; }
	public String getTomcatServerPath() { return tomcatServerPath; }
	public void setTomcatServerPath(String path) { tomcatServerPath = path; }
	public String getTomcatHostName() { return tomcatHostName; }
	public void setTomcatHostName(String hostName) { tomcatHostName = hostName; }
	public String getTomcatPort() { return tomcatPort; }
	public void setTomcatPort(String port) { tomcatPort = port; }
	public String getTomcatUsername() { return tomcatUsername; }
	public void setTomcatUsername(String username) { tomcatUsername = username; }
	public String getTomcatPassword() { return tomcatPassword; }
	public void setTomcatPassword(String password) { tomcatPassword = password; }
	public String getTomcatSSLConnectionStatus() { return tomcatSSLConnectionStatus; }
	public void setTomcatSSLConnectionStatus(String status) { tomcatSSLConnectionStatus = status; }
	public boolean getRestartTomcat() { return restartTomcat; }
	public void setRestartTomcat(boolean restartTomcat) { this.restartTomcat = restartTomcat; }
	public String getWasDeploymentOptionChoice() { return wasDeploymentOptionChoice; }
	public void setWasDeploymentOptionChoice(String choice) { wasDeploymentOptionChoice = choice; }
	public String getWasHostName() { return wasHostName; }
	public void setWasHostName(String hostName) { wasHostName = hostName; }
	public String getWasSOAPPort() { return wasSOAPPort; }
	public void setWasSOAPPort(String port) { wasSOAPPort = port; }
	public String getSecurityEnabledStatus() { return securityEnabledStatus; }
	public void setSecurityEnabledStatus(String status) { securityEnabledStatus = status; }
	public String getWasUsername() { return wasUsername; }
	public void setWasUsername(String username) { wasUsername = username; }
	public String getWasPassword() { return wasPassword; }
	public void setWasPassword(String password) { wasPassword = password; }
	public String getTruststorePath() { return truststorePath; }
	public void setTruststorePath(String path) { truststorePath = path; }
	public String getTruststorePassword() { return truststorePassword; }
	public void setTruststorePassword(String password) { truststorePassword = password; }

	/** The server's home on this machine: for Tomcat its server path when set, else the host's. */
	public String getServerHome() {
		// Only a tomcat host consults tomcatServerPath. If it substitutes to "/srv/tomcat", that
		// is the home; an empty result falls back to the host's substituted server path.
		String home = "tomcat".equals(getHost().getServerType()) ? variables.substitute(tomcatServerPath) : "";
		return home.length() > 0 ? home : variables.substitute(getHost().getServerPath());
	}

	/** The folder below the server's home that the server deploys archives from. */
	public File getDeployFolder() {
		String type = getHost().getServerType();
		// Chooses the folder by server type: webapps for tomcat, server/default/deploy for jboss,
		// autodeploy for weblogic, monitoredDeployableApps/servers/ plus the server name (server1
		// when the name is empty) for websphere, and deploy for any other type or null. For
		// example, websphere with no server name under /opt/was gives
		// /opt/was/monitoredDeployableApps/servers/server1.
		String folder = "tomcat".equals(type) ? "webapps"
				: "jboss".equals(type) ? "server/default/deploy"
				: "weblogic".equals(type) ? "autodeploy"
				: "websphere".equals(type) ? "monitoredDeployableApps/servers/" + (getHost().getServerName().equals("") ? "server1" : getHost().getServerName())
				: "deploy";
		return new File(getServerHome(), folder);
	}

	/** The archive's name once deployed: the display name with the archive's extension, else its own name. */
	public String getDeployedName(String archiveName) {
		// Substituted here, unlike the raw value that getVisualNameSelf tests.
		String name = variables.substitute(displayName);
		if (name.length() == 0)
			return archiveName;
		int dot = archiveName.lastIndexOf('.');
		// Appends the archive's extension unless the name already ends with it. "shop" with
		// "app.war" gives "shop.war", "shop.war" stays as it is, and with an archive "app" that
		// has no dot the result is "shop".
		return dot < 0 || name.endsWith(archiveName.substring(dot)) ? name : name + archiveName.substring(dot);
	}

	/** Copies the archive into the server's deploy folder and records it for the uninstaller. */
	public IAStatus installSelf() throws Exception {
		// A bundled archive is named by sourceName as it stands, an existing one by its
		// substituted path. Only the last path element reaches the target name, so
		// "/opt/apps/app.war" becomes "app.war".
		String archive = sourceType == EXISTING_ARCHIVE ? variables.substitute(existingPath) : sourceName;
		if (archive == null || archive.length() == 0)
			throw new IOException(ARCHIVE_NOT_SPECIFIED);
		File target = new File(getDeployFolder(), getDeployedName(new File(archive).getName()));
		IAStatus status = new IAStatus(DESCRIPTION + ": " + target.getPath());
		// Passes the same undeploy-and-uninstall flag as the log entry below. A false result stops
		// the install with an IOException before anything is copied.
		if (!makeFolders(target.getAbsoluteFile().getParentFile(), undeployOnUninstall && getShouldUninstall()))
			throw new IOException("cannot create " + target.getParentFile());
		// The stream is closed even when the copy fails. A file of the same name already in the
		// deploy folder is overwritten, so running the action again redeploys.
		try (InputStream in = openArchive()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// the uninstaller removes what the log records as an installed file
		getInstaller().getInstallLog().addActionEntry(InstallFile.class, "0 " + target.getAbsolutePath(), undeployOnUninstall && getShouldUninstall());
		return status;
	}

	private InputStream openArchive() throws IOException {
		// An existing archive is read straight from the target machine. A bundled one is resolved
		// to its design-time location inside the designer and to its run-time location otherwise.
		if (sourceType == EXISTING_ARCHIVE)
			return new FileInputStream(variables.substitute(existingPath));
		if (Beans.isDesignTime())
			return InstallerUtil.openStream(Installer.resolveDesignFile(sourcePath, sourceName));
		return InstallerUtil.openStream(Installer.resolveRuntimeFile(sourcePath, sourceName));
	}

	/** Puts the project's archive into the installer. */
	public void zipTo(ZipLayer layer) throws Exception {
		super.zipTo(layer);
		// This runs after the superclass's zipping, and only a bundled source with a non-empty
		// name is added, so an action using an existing archive ships nothing extra.
		if (sourceType == RESOURCE_ARCHIVE && sourceName != null && sourceName.length() > 0)
			layer.addFile(pathManager.getSubstitutedFilePath(sourcePath), "sourcePath", sourceName, "sourceName", this, 8,
					Installer.resolveRuntimeFile(sourcePath, sourceName));
	}
}
