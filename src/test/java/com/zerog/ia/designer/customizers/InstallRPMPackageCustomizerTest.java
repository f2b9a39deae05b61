/*
 * Checks the Install RPM Package action: it is offered, its dashboard sets the install-time path
 * and the rpm options, and those values survive a save and reopen. The dashboard is shown in a
 * real frame, and all its clicks and typing run in one invokeAndWait. The test then saves through
 * ProjectManager and reloads into a separate folder. Last, it switches the still-open dashboard to
 * the repository source and checks the in-memory action. The class path is extended at the start
 * and restored at the end.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallRPMPackage;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import unnamed.ProjectManager;

/**
 * The Install RPM Package action is offered, its dashboard sets the install-time package
 * path and the rpm options, the saved project opened again keeps them, and the repository source
 * clears the options it does not use. Needs a display (Xvfb in CI).
 */
class InstallRPMPackageCustomizerTest {

	/**
	 * JUnit makes a fresh directory for each test run.
	 */
	@TempDir
	Path tmp;

	@Test
	void rpmPackageIsOfferedEditedSavedAndOpenedAgain() throws Exception {
		String classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", classPath + File.pathSeparator + Files.createDirectories(tmp.resolve("resource")));
		Beans.setDesignTime(true);
		DesignerClassProvider provider = DesignerClassProvider.getInstance();
		provider.loadClasses();
		assertTrue(provider.getActionClasses().contains(InstallRPMPackage.class));

		Path iap = tmp.resolve("Rpm.iap");
		Installer installer = Installer.openInstaller(iap.toFile(), "Rpm");
		installer.setInstallerWindowName("Rpm");
		// The action is placed under the ghost directory for magic folder 155, where it is looked
		// up again after the reload.
		GhostDirectory ghost = installer.getGhostDirectory(MagicFolder.get(155));
		InstallRPMPackage rpm = new InstallRPMPackage();
		rpm.setInstaller(installer);
		ghost.addVisualChild(rpm);

		JPanel container = new JPanel();
		// The dashboard is built with container as its parent and is then added into that same
		// container.
		AInstallRPMPackage dashboard = (AInstallRPMPackage) provider.getCustomizer(container, InstallRPMPackage.class);
		JFrame frame = new JFrame("Rpm");
		EventQueue.invokeAndWait(() -> {
			container.add(dashboard);
			frame.add(container);
			frame.pack();
			frame.setVisible(true);
			dashboard.setObject(rpm);
			dashboard.installTimeRadio.doClick();
			type(dashboard.installTimeField, "$USER_HOME$/pkgs/tool.rpm");
			dashboard.relocatableCheckBox.doClick();
			dashboard.ignoreDependenciesCheckBox.doClick();
			dashboard.doNotUninstallCheckBox.doClick();
		});
		// The install-time source is radio index 1; the repository source below is index 2.
		assertEquals(1, rpm.getRadioSelected());
		assertEquals("$USER_HOME$/pkgs/tool.rpm", rpm.getInstallTimeFile());
		// The path ends in .rpm, and the test expects the extension warning to stay hidden.
		assertFalse(dashboard.extensionWarningLabel.isVisible());

		ProjectManager.saveInstaller(installer);
		Installer saved = ProjectManager.loadProject(null, iap.toFile(), Files.createDirectories(tmp.resolve("open")).toFile(), false);
		// Takes the first InstallRPMPackage among the reloaded ghost directory's visual children;
		// get throws if there is none.
		InstallRPMPackage savedRpm = (InstallRPMPackage) java.util.Collections.list(saved.getGhostDirectory(MagicFolder.get(155)).getVisualChildren()).stream().filter(c -> c instanceof InstallRPMPackage).findFirst().get();
		assertEquals(1, savedRpm.getRadioSelected());
		assertEquals("$USER_HOME$/pkgs/tool.rpm", savedRpm.getInstallTimeFile());
		// Only relocatable and ignore-dependencies were clicked, so force stays false. The
		// do-not-uninstall click shows up as getShouldUninstall false.
		assertTrue(savedRpm.getRelocatable() && savedRpm.getIgnoreDependencies() && !savedRpm.getForce());
		assertFalse(savedRpm.getShouldUninstall());

		// This runs on the original action after the save, so the cleared options are checked in
		// memory, not in the file.
		EventQueue.invokeAndWait(() -> dashboard.installRepoRadio.doClick());
		assertEquals(2, rpm.getRadioSelected());
		assertFalse(rpm.getRelocatable() || rpm.getIgnoreDependencies());
		frame.dispose();
		// Puts back the class path saved at the start, so later tests see it unchanged.
		System.setProperty("java.class.path", classPath);
	}
}
