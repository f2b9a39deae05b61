/*
 * Starts the whole designer, creates a new project through the startup dialog and opens the
 * Upgrade tab. It then checks that the enable setting and the generated upgrade code survive a
 * save and a reload. A helper thread answers the file dialog, and it is set up before the New
 * button is pressed. Every later step polls with waitFor, because the designer does its work
 * asynchronously on the event thread.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.zerog.ia.installer.Installer;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;

/**
 * The Upgrade tab, opened from the Project task of the running designer, turns upgrades on; the
 * designer's save writes that and the project's upgrade code, and the saved project reads both
 * back (needs a display: Xvfb).
 */
class UpgradeTabTest {

	@Test
	void upgradeIsEnabledInItsTabAndSavedWithTheUpgradeCode() throws Exception {
		Path work = Files.createTempDirectory("upgrade");
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		// The designer is started with -a; its frame is found afterwards through designer(), not
		// returned.
		InstallAnywhere.main(new String[] { "-a" });
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		// Set up before New is clicked, so the helper is already waiting when the file dialog
		// appears.
		answerFileDialog(work, "Upgrade.iap");
		// invokeLater rather than invokeAndWait, because the click opens a modal file dialog that
		// would block this thread.
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);

		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		// The Upgrade tab's button is found by its text in the task's tab bar.
		EventQueue.invokeAndWait(find(project.tabBar, AbstractButton.class, "Upgrade")::doClick);
		TUpgradePropertySheet upgrade = find(project.cardPanel, TUpgradePropertySheet.class, null);
		waitFor(upgrade::isShowing);
		Installer installer = frame.getInstaller();
		// shown, the tab makes the project's upgrade code
		waitFor(() -> installer.getUpgradeCode().length() == 36);
		String upgradeCode = installer.getUpgradeCode();
		assertFalse(installer.getUpgradeSettings().getEnableUpgrade());
		// the first combo of the sheet is "Enable upgrade"
		JComboBox enable = find(upgrade, JComboBox.class, null);
		// The combo's listeners run on the event thread and write the setting to the installer
		// before invokeAndWait returns.
		EventQueue.invokeAndWait(() -> enable.setSelectedItem("Yes"));
		assertTrue(installer.getUpgradeSettings().getEnableUpgrade());

		File iap = installer.getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		// Both conditions are needed: the changed timestamp shows a write happened, and a cleared
		// changed flag shows the save finished.
		waitFor(() -> iap.lastModified() != before && !installer.isChanged());
		// Loaded into a fresh temporary folder, so the reopened installer shares no objects with
		// the live one.
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		assertTrue(reopened.getUpgradeSettings().getEnableUpgrade());
		assertEquals(upgradeCode, reopened.getUpgradeCode());
	}
}
