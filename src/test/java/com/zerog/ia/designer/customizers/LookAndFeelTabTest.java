/*
 * Starts the designer on a new project and opens the Look & Feel tab under the Project task. It
 * clears the GUI mode there and checks the supported modes and default modes on the live
 * Installer. It then saves through the frame and loads the file again. The steps follow the same
 * startup, wait and save sequence as the other designer tests in this package.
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

import org.junit.jupiter.api.Test;

import com.zerog.ia.installer.Installer;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;

/**
 * The Look & Feel tab, opened from its place in the running designer (Project task): turning the
 * GUI mode off leaves console as the default mode the built installer starts in on Windows and
 * Unix; the designer's save writes both and the saved project reads them back (needs a display: Xvfb).
 */
class LookAndFeelTabTest {

	@Test
	void uiModesAreEditedInTheirTabAndSavedWithTheProject() throws Exception {
		Path work = Files.createTempDirectory("lookandfeel");
		// The resource directory goes onto java.class.path before the designer is started.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		InstallAnywhere.main(new String[] { "-a" });
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		// The file dialog's answer is arranged before New opens that dialog.
		answerFileDialog(work, "LookAndFeel.iap");
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);

		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		EventQueue.invokeAndWait(find(project.tabBar, AbstractButton.class, "Look & Feel")::doClick);
		TLookAndFeelPropertySheet lookAndFeel = find(project.cardPanel, TLookAndFeelPropertySheet.class, null);
		waitFor(lookAndFeel::isShowing);
		Installer installer = frame.getInstaller();
		// The GUI mode is found by its button text anywhere inside the property sheet.
		AbstractButton gui = find(lookAndFeel, AbstractButton.class, "GUI");
		// The test waits until GUI is shown selected, so that the click turns it off and does not
		// turn it on.
		waitFor(gui::isSelected);
		EventQueue.invokeAndWait(gui::doClick);
		assertFalse(installer.getSupportsSwingUI());
		assertTrue(installer.getSupportsConsoleUI());
		// With GUI off, Console becomes the default installer mode on both Windows and Unix. The
		// Windows uninstaller keeps following the installer's mode.
		assertEquals("Console", installer.getRuntimeUIMode().getDefaultWinInstallerUIMode());
		assertEquals("Console", installer.getRuntimeUIMode().getDefaultUnixInstallerUIMode());
		assertEquals("SAME_AS_INSTALLER", installer.getRuntimeUIMode().getDefaultWinUninstallerUIMode());
		// Customize... is disabled once the GUI mode is off.
		assertFalse(find(lookAndFeel, AbstractButton.class, "Customize...").isEnabled());

		File iap = installer.getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		// The save is detected by a changed timestamp together with a cleared change flag.
		waitFor(() -> iap.lastModified() != before && !installer.isChanged());
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		assertFalse(reopened.getSupportsSwingUI());
		// Silent mode was never touched and is still supported after the reload.
		assertTrue(reopened.getSupportsSilentUI());
		assertEquals("Console", reopened.getRuntimeUIMode().getDefaultWinInstallerUIMode());
	}
}
