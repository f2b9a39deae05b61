/*
 * Starts the designer on a new project and opens the SWID Tag tab under the Project task. On that
 * tab it turns the tag on and generates its unique id, then checks the Installer's
 * SoftwareIdentificationTag and the id field. The project is then saved through the frame and
 * loaded again to compare the tag. Clicks run on the event dispatch thread, and checks are made
 * after they return.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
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
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.SoftwareIdentificationTag;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;

/**
 * The SWID Tag tab, opened from its place in the running designer (Project task), changes the
 * project's software identification tag; the designer's save writes it (needs a display: Xvfb).
 */
class SoftwareTagAndExpressionsTabsTest {

	@Test
	void theSoftwareTagIsEditedInItsTabAndSavedWithTheProject() throws Exception {
		Path work = Files.createTempDirectory("swtag");
		// The resource directory goes onto java.class.path before the designer is started.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		InstallAnywhere.main(new String[] { "-a" });
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		// The file dialog's answer is arranged before New opens that dialog.
		answerFileDialog(work, "SwTag.iap");
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);

		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		// The tab button is reached through the project task's softwareTagTab field.
		EventQueue.invokeAndWait(project.softwareTagTab.getTaskButton()::doClick);
		TSoftwareTag tab = project.softwareTagTab;
		// The first JTextField on the tab is the unique-id field.
		JTextField uniqueId = find(tab, JTextField.class, null);
		EventQueue.invokeAndWait(() -> {
			// The id field stays disabled until the tag is included.
			assertTrue(tab.isShowing() && !uniqueId.isEnabled());
			// "Include a software identification tag", then "Generate"
			find(tab, AbstractButton.class, "Include a software identification tag").doClick();
			find(tab, AbstractButton.class, "Generate").doClick();
		});
		SoftwareIdentificationTag tag = frame.getInstaller().getSoftwareIdentificationTag();
		// Including the tag marks it required and enables the id field.
		assertTrue(tag.isSwidRequired() && uniqueId.isEnabled());
		// The generated id is 36 characters long, and the field shows exactly that text.
		assertEquals(36, tag.getSoftwareIdUniqueId().length());
		assertEquals(uniqueId.getText(), tag.getSoftwareIdUniqueId());

		File iap = frame.getInstaller().getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		// The save is detected by a changed timestamp together with a cleared change flag.
		waitFor(() -> iap.lastModified() != before && !frame.getInstaller().isChanged());
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		assertTrue(reopened.getSoftwareIdentificationTag().isSwidRequired());
		// The reloaded id equals the generated one, so saving wrote the id rather than generating
		// a new one.
		assertEquals(tag.getSoftwareIdUniqueId(), reopened.getSoftwareIdentificationTag().getSoftwareIdUniqueId());
	}
}
