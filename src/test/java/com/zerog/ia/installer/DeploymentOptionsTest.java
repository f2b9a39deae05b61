/*
 * Drives the install-time deployment option steps against hosts built by host(), each with the
 * same hostname and port 8080 in the installer's host list. The tomcat test builds the panel for
 * the host associated by name, reads and edits its private controls by reflection, calls
 * okToContinue, then deploys an archive to that host and checks where it lands. The websphere test
 * feeds scripted answers through System.in to the console UI twice on one action and checks the
 * variables each run leaves. Beans design time is off for the tests and set back after all of
 * them.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Choice;
import java.awt.TextField;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.actions.TomcatDeploymentOptionsAction;
import com.zerog.ia.installer.actions.WebsphereDeploymentOptionsActionConsole;
import com.zerog.ia.installer.consoles.WebsphereDeploymentOptionsActionConsoleUI;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.installpanels.TomcatDeploymentOptionsPanel;
import com.zerog.ia.installer.jee.DeployJEEArchiveAction;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The deployment options steps at install time offer the associated host's settings, put the
 * user's answers into the $TOMCAT_...$ / $WEBSPHERE_...$ variables, and the Deploy JEE Archive
 * action deploys with them. The panel needs a display (Xvfb in CI).
 */
class DeploymentOptionsTest {
	@TempDir
	Path tmp;

	@BeforeAll
	static void installing() {
		Beans.setDesignTime(false);
	}

	@AfterAll
	static void designing() {
		Beans.setDesignTime(true);
	}

	/**
	 * Server and connection name are both set to name, and the host is appended to the list, so
	 * the order of calls decides the index the tomcat test later takes.
	 */
	private static JEEHost host(Installer installer, String type, String name, String path) {
		JEEHost host = new JEEHost();
		host.setServerType(type);
		host.setServerName(name);
		host.setConnectionName(name);
		host.setServerPath(path);
		host.setHostname("server.example");
		host.setPort("8080");
		installer.getInstallHosts().add(host);
		return host;
	}

	@Test
	void theTomcatPanelSetsTheServerThatTheArchiveIsDeployedTo() throws Exception {
		Installer installer = Installer.newInstaller();
		VariableManager.getInstance().setInstaller(installer);
		host(installer, "websphere", "was", "/nowhere");
		// The websphere host comes first; associating by "shop" must still pick the tomcat host,
		// whose path fills field 0 and port field 2.
		host(installer, "tomcat", "shop", "/opt/tomcat").setRemoteTomcatDeploy(true);
		TomcatDeploymentOptionsAction action = new TomcatDeploymentOptionsAction();
		action.setInstaller(installer);
		action.setAssociatedServerName("shop");
		TomcatDeploymentOptionsPanel panel = (TomcatDeploymentOptionsPanel) action.getInstallPanel();
		panel.setupUI(null);
		// fields and option are private and read by reflection, so renaming either breaks this
		// test.
		Field f = TomcatDeploymentOptionsPanel.class.getDeclaredField("fields");
		f.setAccessible(true);
		TextField[] fields = (TextField[]) f.get(panel);
		assertEquals("/opt/tomcat", fields[0].getText());
		assertEquals("8080", fields[2].getText());

		// the user picks a remote deployment and points the panel at the Tomcat on this machine
		Field option = TomcatDeploymentOptionsPanel.class.getDeclaredField("option");
		option.setAccessible(true);
		((Choice) option.get(panel)).select("remote");
		Path home = Files.createDirectories(tmp.resolve("tomcat"));
		fields[0].setText(home.toString());
		// okToContinue writes the TOMCAT_ variables: the chosen "remote" option and the host's
		// hostname, which the panel did not change.
		panel.okToContinue();
		assertEquals("remote", InstallPiece.variables.getVariable("TOMCAT_DEPLOYMENT_OPTION"));
		assertEquals("server.example", InstallPiece.variables.getVariable("TOMCAT_HOSTNAME"));

		DeployJEEArchiveAction deploy = new DeployJEEArchiveAction();
		deploy.setInstaller(installer);
		// The host is set directly to the tomcat host at index 1; the war landing under the home
		// typed into the panel, not /opt/tomcat, shows that the edit reached the deploy.
		deploy.host = (JEEHost) installer.getInstallHosts().get(1);
		deploy.setSourceType(DeployJEEArchiveAction.EXISTING_ARCHIVE);
		deploy.setExistingPath(Files.writeString(tmp.resolve("shop.war"), "war bytes").toString());
		deploy.installSelf();
		assertEquals("war bytes", Files.readString(home.resolve("webapps/shop.war")));
	}

	@Test
	void theWebsphereConsoleAsksOnlyForTheCredentialsOfASecuredServer() throws Exception {
		Installer installer = Installer.newInstaller();
		VariableManager.getInstance().setInstaller(installer);
		// The host's user "admin" is the default the console offers.
		host(installer, "websphere", "was", "/opt/was").setUsername("admin");
		WebsphereDeploymentOptionsActionConsole action = new WebsphereDeploymentOptionsActionConsole();
		action.setInstaller(installer);
		// The user name is given as $WAS_ADMIN$, so the console stores the answered user in
		// WAS_ADMIN.
		action.setWasUsername("$WAS_ADMIN$");
		InputStream stdin = System.in;
		try {
			// host and port kept, security on, the default user, a password, the trust store
			System.setIn(new ByteArrayInputStream("\n8880\ny\n\nsecret\n/etc/trust.p12\nstorepw\n".getBytes()));
			// The console reads System.in while it runs, so the stream is swapped before and
			// restored in finally.
			new WebsphereDeploymentOptionsActionConsoleUI(action).executeConsoleAction();
			assertEquals(List.of("server.example", "8880", "true", "admin", "secret", "/etc/trust.p12"),
					List.of(VariableManager.getInstance().substitute("$WEBSPHERE_HOSTNAME$"), InstallPiece.variables.getVariable("WEBSPHERE_PORT"),
							InstallPiece.variables.getVariable("WEBSPHERE_IS_SECURITY_ENABLED"), InstallPiece.variables.getVariable("WAS_ADMIN"),
							InstallPiece.variables.getVariable("WEBSPHERE_PASSWORD"), InstallPiece.variables.getVariable("WEBSPHERE_TRUSTSTORE_PATH")));

			// without security no credentials are asked for and none stay behind
			System.setIn(new ByteArrayInputStream("\n\nn\n".getBytes()));
			// Second run on the same action: blank port gives back the host's 8080, not the 8880
			// answered before, n turns security off, and WAS_ADMIN is emptied.
			new WebsphereDeploymentOptionsActionConsoleUI(action).executeConsoleAction();
			assertEquals(List.of("8080", "false", ""), List.of(InstallPiece.variables.getVariable("WEBSPHERE_PORT"),
					InstallPiece.variables.getVariable("WEBSPHERE_IS_SECURITY_ENABLED"), InstallPiece.variables.getVariable("WAS_ADMIN")));
		} finally {
			System.setIn(stdin);
		}
	}
}
