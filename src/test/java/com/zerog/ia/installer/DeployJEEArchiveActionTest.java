/*
 * Builds a DeployJEEArchiveAction for an installer whose only host is a JEEHost of a given server
 * type with its home in the temp folder, with an existing archive named through the $ARCHIVE$
 * variable as source. Each test installs it and checks where the archive bytes land; the tomcat
 * test also sends the install log to UnInstall and checks the undeploy. Beans design time is off
 * for the tests and set back to true after all of them.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.jee.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.UnInstall;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The deploy action at install time puts the archive into the deploy folder of the project's
 * JEE host (its home a temp folder here) and the uninstaller takes it out again.
 */
class DeployJEEArchiveActionTest {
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
	 * VariableManager is pointed at the new installer first, and ARCHIVE holds the path of a
	 * freshly written shop-1.0.war, so "$ARCHIVE$" resolves only when the action installs.
	 */
	private DeployJEEArchiveAction action(String serverType, Path home) throws IOException {
		Installer installer = Installer.newInstaller();
		VariableManager.getInstance().setInstaller(installer);
		JEEHost host = new JEEHost();
		host.setServerType(serverType);
		host.setServerPath(home.toString());
		installer.setInstallHosts(new Vector(List.of(host)));
		DeployJEEArchiveAction action = new DeployJEEArchiveAction();
		action.setInstaller(installer);
		action.setSourceType(DeployJEEArchiveAction.EXISTING_ARCHIVE);
		action.setExistingPath("$ARCHIVE$");
		InstallPiece.variables.setVariable("ARCHIVE", Files.writeString(tmp.resolve("shop-1.0.war"), "war bytes").toString());
		return action;
	}

	@Test
	void theArchiveIsDeployedToTheTomcatHostUnderItsDisplayNameAndUndeployedOnUninstall() throws Exception {
		Path home = Files.createDirectories(tmp.resolve("tomcat"));
		Files.createDirectories(home.resolve("webapps/ROOT"));
		DeployJEEArchiveAction action = action("tomcat", home);
		action.setDisplayName("shop");
		Path log = tmp.resolve("install.log");
		// The install log goes to a file so UnInstall can read back what the deploy logged.
		action.getInstaller().getInstallLog().setOutputStream(new FileOutputStream(log.toFile()));
		action.install();
		// With display name "shop" the tomcat deploy writes webapps/shop.war, not the archive's
		// own name shop-1.0.war.
		Path deployed = home.resolve("webapps/shop.war");
		assertEquals("war bytes", Files.readString(deployed));

		// The uninstall removes the deployed war but leaves its neighbour webapps/ROOT in place.
		new UnInstall().uninstall(log.toFile());
		assertFalse(Files.exists(deployed));
		assertTrue(Files.isDirectory(home.resolve("webapps/ROOT")));
	}

	@Test
	void otherServersDeployFromTheirHostsFolderAndAKeptArchiveIsNotLogged() throws Exception {
		Path home = tmp.resolve("jboss");
		// The jboss home is never created beforehand; with no display name the archive keeps its
		// file name under server/default/deploy.
		DeployJEEArchiveAction action = action("jboss", home);
		action.setUndeployOnUninstall(false);
		Path log = tmp.resolve("install.log");
		action.getInstaller().getInstallLog().setOutputStream(new FileOutputStream(log.toFile()));
		action.install();
		assertEquals("war bytes", Files.readString(home.resolve("server/default/deploy/shop-1.0.war")));
		// With undeploy on uninstall turned off nothing is logged, so the log file stays empty.
		assertEquals("", Files.readString(log));

		// An empty existing path makes installSelf throw IOException.
		action.setExistingPath("");
		assertThrows(IOException.class, action::installSelf);
	}
}
