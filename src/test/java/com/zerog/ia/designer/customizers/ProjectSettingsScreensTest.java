/*
 * Drives the locale screens under the Project task of one designer that both tests share. The
 * @BeforeAll step starts the designer and creates a project only if none is running yet. One test
 * changes locale options and a bundle name, saves through File > Save and loads the file again.
 * The other adds a bundle row and then empties its name. Both tests act on the same live
 * installer, so the second test counts the bundles that already exist instead of assuming the
 * table is empty.
 */
package com.zerog.ia.designer.customizers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.DesignerDriver.*;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ExternalResourceBundle;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;

/**
 * The project settings screens, opened from their place in the running designer (Project
 * task), change the project they show; the designer's save writes the change (needs a display:
 * Xvfb).
 */
class ProjectSettingsScreensTest {

	/**
	 * The frame and work directory are static and shared by both tests; work stays null when a
	 * designer was already running.
	 */
	static Path work;
	static DesignerFrame frame;

	/**
	 * An already running designer is reused; a new one is started, with a new project, only if
	 * designer() returns none.
	 */
	@BeforeAll
	static void openDesigner() throws Exception {
		frame = designer();
		if (frame == null) {
			work = Files.createTempDirectory("settings");
			Path resource = Files.createDirectories(work.resolve("resource"));
			System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
			System.setProperty("lax.debug", "true");
			InstallAnywhere.main(new String[] { "-a" });
			waitFor(() -> designer() != null && designer().startupDialog != null);
			frame = designer();
			answerFileDialog(work, "Settings.iap");
			EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
			waitFor(() -> frame.isShowing() && frame.getInstaller() != null);
		}
	}

	@Test
	void theLocalesTabsLocaleSettingsAreSavedWithTheProject() throws Exception {
		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		EventQueue.invokeAndWait(project.localesTab.getTaskButton()::doClick);
		LocaleSettingCustomizer settings = project.localesTab.localeSettings;
		// isShowing is asserted on the event thread, after the tab click has run.
		EventQueue.invokeAndWait(() -> assertTrue(settings.isShowing()));
		assertFalse(frame.getInstaller().getRemoveUnreferencedLocaleKeys());
		EventQueue.invokeAndWait(() -> {
			// the check box "Remove unused locale keys", then the radio button "Preserve locale file layout"
			((javax.swing.AbstractButton) settings.getComponent(2)).doClick();
			((javax.swing.AbstractButton) settings.getComponent(1)).doClick();
		});
		assertTrue(frame.getInstaller().getRemoveUnreferencedLocaleKeys());
		// Choosing to preserve the locale file layout turns key sorting off.
		assertFalse(frame.getInstaller().getSortLocaleKeys());
		assertTrue(frame.getInstaller().isChanged());
		// a bundle named in the first row of the external resource bundles table
		EventQueue.invokeAndWait(() -> ExternalResourceBundleSettingCustomizer.getTable(project.localesTab.resourceBundleSettings).setValueAt("Texts", 0, 0));
		Installer saved = saveAndOpen();
		assertTrue(saved.getRemoveUnreferencedLocaleKeys());
		assertFalse(saved.getSortLocaleKeys());
		assertEquals("Texts", ((ExternalResourceBundle) saved.getExternalResourceBundles().elementAt(0)).getBundleName());
	}

	@Test
	void anEmptiedBundleNameRemovesTheBundle() throws Exception {
		javax.swing.JTable table = ExternalResourceBundleSettingCustomizer.getTable(frame.installerTask.localesTab.resourceBundleSettings);
		Installer installer = frame.getInstaller();
		// A null bundle list counts as 0. Row before is the first row after the existing bundles:
		// if the other test already added Texts, before is 1 and Old goes into row 1.
		int before = installer.getExternalResourceBundles() == null ? 0 : installer.getExternalResourceBundles().size();
		EventQueue.invokeAndWait(() -> table.setValueAt("Old", before, 0));
		assertEquals(before + 1, installer.getExternalResourceBundles().size());
		// A name of just a space counts as empty and removes the bundle again, which brings the
		// count back to before.
		EventQueue.invokeAndWait(() -> table.setValueAt(" ", before, 0));
		assertEquals(before, installer.getExternalResourceBundles().size());
	}

	/** Saves by the designer's File > Save, then opens the saved project as File > Open does. */
	private static Installer saveAndOpen() throws Exception {
		File iap = frame.getInstaller().getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		waitFor(() -> iap.lastModified() != before && !frame.getInstaller().isChanged());
		// The open directory is a plain temporary directory, because work is null when the
		// designer was reused.
		return ProjectManager.loadProject(frame, iap, Files.createTempDirectory("open").toFile(), true);
	}
}
