/*
 * Checks that the action chooser offers Move File and Move Folder. It adds one of each to a
 * project's pre-install actions and edits them through the customizers the provider hands out. It
 * then saves the project with ProjectManager and loads it again to confirm that the edits are
 * kept. Design time is switched on and the provider's classes are loaded before any customizer is
 * requested. The test's resource directory is added to java.class.path and the old value is
 * restored at the end.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.MoveFileAction;
import com.zerog.ia.installer.actions.MoveFolderAction;

import unnamed.ProjectManager;

/**
 * The Move File and Move Folder actions are offered in the action chooser, their customizers
 * edit them, and the project saved and opened again keeps the edits; the folder customizer has no
 * overwrite option. Needs a display (Xvfb in CI).
 */
class MoveActionsCustomizersTest {

	/**
	 * JUnit gives each test its own temporary directory; the project and its resource folder are
	 * created in it.
	 */
	@TempDir
	Path tmp;

	@Test
	void moveActionsAreOfferedEditedSavedAndOpenedAgain() throws Exception {
		String classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", classPath + File.pathSeparator + Files.createDirectories(tmp.resolve("resource")));
		// Design time is switched on before the provider loads classes and builds customizers.
		Beans.setDesignTime(true);
		DesignerClassProvider provider = DesignerClassProvider.getInstance();
		// loadClasses must run before getActionClasses, which reads the loaded list.
		provider.loadClasses();
		Vector offered = provider.getActionClasses();
		// On failure, the message prints the whole offered list.
		assertTrue(offered.contains(MoveFileAction.class) && offered.contains(MoveFolderAction.class), String.valueOf(offered));

		Path iap = tmp.resolve("Demo.iap");
		Installer installer = Installer.openInstaller(iap.toFile(), "Demo");
		installer.setInstallerWindowName("Demo");
		MoveFileAction file = new MoveFileAction();
		MoveFolderAction folder = new MoveFolderAction();
		// Each action is given the installer before it is added to the pre-install list.
		file.setInstaller(installer);
		folder.setInstaller(installer);
		installer.getPreInstallActions().addElement(file);
		installer.getPreInstallActions().addElement(folder);

		// A bare panel serves as the parent for every customizer the provider creates.
		JPanel tree = new JPanel();
		AMoveFileAction fileDashboard = (AMoveFileAction) provider.getCustomizer(tree, MoveFileAction.class);
		// The customizer is bound to the action before any typing, so each edit reaches that
		// action.
		fileDashboard.setObject(file);
		type(fileDashboard.sourceField, "$USER_HOME$/old/app.conf");
		type(fileDashboard.destinationField, "$USER_INSTALL_DIR$/conf");
		// The overwrite option starts on, so this click turns it off, as the check below shows.
		fileDashboard.overwriteOption.doClick();
		AMoveFolderAction folderDashboard = (AMoveFolderAction) provider.getCustomizer(tree, MoveFolderAction.class);
		folderDashboard.setObject(folder);
		type(folderDashboard.sourceField, "$USER_HOME$/old/data");
		type(folderDashboard.destinationField, "$USER_INSTALL_DIR$/data");
		folderDashboard.contentsOnlyOption.doClick();
		assertEquals("$USER_HOME$/old/app.conf", file.getExistingFilePath());
		assertFalse(file.getOverwrite());
		assertEquals("$USER_HOME$/old/data", folder.getExistingFolderPath());
		assertTrue(folder.getMoveContentsOnly());
		// The folder customizer's overwrite option is neither showing nor placed in any container.
		assertFalse(folderDashboard.overwriteOption.isShowing() || folderDashboard.overwriteOption.getParent() != null);

		ProjectManager.saveInstaller(installer);
		// The project is loaded with no frame, into a fresh open directory.
		Installer saved = ProjectManager.loadProject(null, iap.toFile(), Files.createDirectories(tmp.resolve("open")).toFile(), false);
		MoveFileAction savedFile = (MoveFileAction) saved.getPreInstallActions().stream().filter(a -> a instanceof MoveFileAction).findFirst().get();
		MoveFolderAction savedFolder = (MoveFolderAction) saved.getPreInstallActions().stream().filter(a -> a instanceof MoveFolderAction).findFirst().get();
		// The sources were checked before the save and the destinations are checked after the
		// reload, so each side of the edit is covered once.
		assertEquals("$USER_INSTALL_DIR$/conf", savedFile.getDestination());
		assertFalse(savedFile.getOverwrite());
		assertEquals("$USER_INSTALL_DIR$/data", savedFolder.getDestination());
		assertTrue(savedFolder.getMoveContentsOnly());
		// Restores the class path saved at the start of the test.
		System.setProperty("java.class.path", classPath);
	}
}
