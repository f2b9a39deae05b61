/*
 * Starts the designer, answers its new-project file dialog and creates a project, then opens the
 * JVM Settings tab under the Project task. On that tab it changes the bundled VM option and adds a
 * PATH search. It then checks the live Installer, saves through the frame and loads the written
 * file again. Clicks run on the event dispatch thread; the checks run on the test thread after
 * each invokeAndWait has returned.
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
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.jvm.JVMSearchPath;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;

/**
 * The JVM Settings tab, opened from its place in the running designer (Project task), changes the
 * bundled VM's uninstall choice and the Windows VM search paths; the designer's save writes both
 * and the saved project reads them back (needs a display: Xvfb).
 */
class JVMSettingsTabTest {

	@Test
	void jvmSettingsAreEditedInTheirTabAndSavedWithTheProject() throws Exception {
		Path work = Files.createTempDirectory("jvmsettings");
		// The new resource directory is appended to java.class.path before InstallAnywhere.main
		// runs, so the designer starts with it already in place.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		InstallAnywhere.main(new String[] { "-a" });
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		// The answer is arranged before New is clicked, because that click opens the dialog that
		// asks where the project file goes.
		answerFileDialog(work, "JvmSettings.iap");
		// invokeLater leaves the test thread free while the click's modal dialog is open;
		// invokeAndWait would block until the dialog closed.
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);

		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		// The tab button is looked up at once on the test thread. Its doClick runs after the
		// queued task click, because the event queue runs events in order.
		EventQueue.invokeAndWait(find(project.tabBar, AbstractButton.class, "JVM Settings")::doClick);
		TJVMSettings jvm = find(project.cardPanel, TJVMSettings.class, null);
		waitFor(jvm::isShowing);
		JTabbedPane pages = find(jvm, JTabbedPane.class, null);
		Installer installer = frame.getInstaller();
		// Each page is selected before its buttons are clicked, as a user would do it; the model
		// changes are complete once invokeAndWait returns.
		EventQueue.invokeAndWait(() -> {
			pages.setSelectedIndex(1);
			// A new project starts with the bundled VM install selected, so the next click changes
			// only the uninstall choice.
			assertTrue(find(jvm, AbstractButton.class, "Install bundled virtual machine").isSelected());
			find(jvm, AbstractButton.class, "Do not remove the bundled VM on uninstall").doClick();
			pages.setSelectedIndex(2);
			find(jvm, AbstractButton.class, "Add PATH Search").doClick();
		});
		assertFalse(installer.getUninstallJRE());
		// The Vector is raw; its entries are cast to JVMSearchPath to read their location.
		Vector paths = installer.getWindowsVmSearchPaths();
		assertEquals(1, paths.size());
		assertEquals("<PATH_ENVIRONMENT_VARIABLE>", ((JVMSearchPath) paths.elementAt(0)).getLocation());
		// After one PATH search has been added, the button is disabled, so the same entry cannot
		// be added a second time.
		assertFalse(find(jvm, AbstractButton.class, "Add PATH Search").isEnabled());

		File iap = installer.getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		// The save counts as finished only when the file's timestamp differs from the one taken
		// before and the change flag has been cleared.
		waitFor(() -> iap.lastModified() != before && !installer.isChanged());
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		assertFalse(reopened.getUninstallJRE());
		assertEquals(1, reopened.getWindowsVmSearchPaths().size());
		assertEquals("<PATH_ENVIRONMENT_VARIABLE>", ((JVMSearchPath) reopened.getWindowsVmSearchPaths().elementAt(0)).getLocation());
		// The Unix search paths were never touched, so they must come back empty.
		assertTrue(reopened.getUnixVmSearchPaths().isEmpty());
	}
}
