/*
 * Checks the deploy action without opening the designer frame. Design time is turned on and the
 * resource folder is put on the class path once for the class, then DesignerClassProvider loads
 * its classes. A fresh Installer whose only host is a Tomcat JEEHost gets a
 * DeployJEEArchiveAction, and the dashboard from getCustomizer edits it. ScriptWriter then saves
 * the project, which is renamed to .java and compiled with the system compiler, so both the
 * written calls and their validity as source are checked.
 */
package com.zerog.ia.designer.jee;

import static unnamed.DesignerDriver.field;
import static unnamed.DesignerDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.jee.DeployJEEArchiveAction;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The deploy action is offered in the designer's action chooser, its dashboard opens the way
 * the action trees open it (DesignerClassProvider) for the project's Tomcat host, edits reach the
 * action and the saved project keeps them and compiles. Needs a display (Xvfb in CI).
 */
class DeployJEEArchiveDashboardTest {

	@TempDir
	static Path tmp;

	@BeforeAll
	static void designerClassPath() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		// Puts the Beans classes into design mode, as in the designer, for every test in this
		// class.
		Beans.setDesignTime(true);
	}

	@Test
	void theDeployActionIsOfferedEditedByItsDashboardAndSavedWithTheProject() throws Exception {
		// Fills the provider's class lists before getActionClasses reads them.
		DesignerClassProvider.getInstance().loadClasses();
		Vector offered = DesignerClassProvider.getInstance().getActionClasses();
		assertTrue(offered.contains(DeployJEEArchiveAction.class), String.valueOf(offered));

		Installer installer = Installer.newInstaller();
		// Points the shared VariableManager at this installer before any dashboard is built from
		// it.
		VariableManager.getInstance().setInstaller(installer);
		JEEHost host = new JEEHost();
		host.setServerType("tomcat");
		// The host list holds only this Tomcat host, and the host type decides which dashboard
		// tabs are enabled.
		installer.setInstallHosts(new Vector(List.of(host)));
		DeployJEEArchiveAction action = new DeployJEEArchiveAction();
		action.setInstaller(installer);
		installer.getPostInstallActions().addElement(action);
		DeployJEEArchiveDashboard dashboard = (DeployJEEArchiveDashboard) DesignerClassProvider.getInstance().getCustomizer(new JPanel(), DeployJEEArchiveAction.class);
		dashboard.setObject(action);
		// a local Tomcat host: its settings tab is open, the deployment plan tab is not
		JTabbedPane tabs = (JTabbedPane) field(dashboard, "tabbedPane");
		assertTrue(tabs.isEnabledAt(2));
		assertFalse(tabs.isEnabledAt(1));

		((AbstractButton) field(dashboard, "existingRadio")).doClick();
		// DesignerDriver.type, imported statically, enters text into the dashboard's field.
		type(field(dashboard, "existingPathField"), "$USER_INSTALL_DIR$/shop.war");
		type(field(dashboard, "displayNameField"), "shop");
		type(field(dashboard, "tomcatServerPathField"), "/opt/tomcat");
		((AbstractButton) field(dashboard, "undeployOnUninstallCheckBox")).doClick();
		assertEquals(DeployJEEArchiveAction.EXISTING_ARCHIVE, action.getSourceType());
		assertEquals("$USER_INSTALL_DIR$/shop.war", action.getExistingPath());
		assertEquals("/opt/tomcat", action.getTomcatServerPath());
		// The check box started ticked, so one click leaves the flag false; the saved source must
		// then say setUndeployOnUninstall(false).
		assertFalse(action.getUndeployOnUninstall());

		// the saved project is the Java source that the build compiles into the installer
		Path dir = Files.createDirectories(tmp.resolve("saved"));
		ScriptWriter.writeScript(dir.resolve("Deploy.iap").toFile(), installer);
		// javac accepts only sources named .java, so the .iap that ScriptWriter wrote is renamed
		// before it is read and compiled.
		Path source = Files.move(dir.resolve("Deploy.iap"), dir.resolve("Deploy.java"));
		String saved = Files.readString(source);
		assertTrue(saved.contains("new DeployJEEArchiveAction()") && saved.contains("setExistingPath(\"$USER_INSTALL_DIR$/shop.war\")")
				&& saved.contains("setDisplayName(\"shop\")") && saved.contains("setUndeployOnUninstall(false)"), saved);
		// Maven Surefire puts the test class path in surefire.test.class.path; outside it,
		// java.class.path is used.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The code-source locations of the action and of Installer are added so the compile finds
		// them even when they are not listed on that path.
		for (Class<?> c : new Class<?>[] {DeployJEEArchiveAction.class, Installer.class})
			classPath += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Exit code 0 from the compiler means the saved project is valid Java; its classes are
		// written into the same folder.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp", classPath, source.toString()));
	}
}
