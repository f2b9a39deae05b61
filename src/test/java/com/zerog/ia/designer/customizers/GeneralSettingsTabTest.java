/*
 * Runs the whole designer in this JVM, starts a new project from its startup dialog, and edits
 * settings on the General Settings tab of the Project task. Asynchronous steps are awaited by
 * polling with waitFor, and direct interactions go through invokeAndWait. After the designer's own
 * save, the test clicks through several tabs to check that refilling them leaves the project
 * unchanged. It then opens the saved file in a second designer frame through the launcher, and
 * also loads it directly with ProjectManager to read the saved values.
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
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.zerog.ia.installer.Installer;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;

/**
 * The General Settings tab, opened from the Project task of the running designer, turns on the
 * recording of a response file and sets the product's version, which marks the project changed; the
 * designer's save writes both, clears the mark, and the saved project reads them back (needs a
 * display: Xvfb); opened again from the command line, the project is shown unchanged.
 */
class GeneralSettingsTabTest {

	@Test
	void generalSettingsAreEditedInTheirTabAndSavedWithTheProject() throws Exception {
		// A plain temp directory, not a @TempDir, so it is not deleted after the test.
		Path work = Files.createTempDirectory("general");
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		InstallAnywhere.main(new String[] { "-a" });
		// The frame and its startup dialog appear after main has returned, so the test polls until
		// both exist.
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		// Prepared before the New click that starts the project, naming General.iap in work as the
		// answer.
		answerFileDialog(work, "General.iap");
		// Queued without waiting; the next line polls until the frame shows with a project.
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);

		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		// The tab button is found by its label on the test thread, and only its click runs inside
		// invokeAndWait.
		EventQueue.invokeAndWait(find(project.tabBar, AbstractButton.class, "General Settings")::doClick);
		// With null text, this takes the first TGeneralProjectSettings in the card panel.
		TGeneralProjectSettings general = find(project.cardPanel, TGeneralProjectSettings.class, null);
		waitFor(general::isShowing);
		Installer installer = frame.getInstaller();
		// the first combo of the sheet is "Record a response file", Yes or No
		JComboBox responseFile = find(general, JComboBox.class, null);
		// Waits until the sheet has been filled and shows No, the value a new project starts with.
		waitFor(() -> responseFile.getSelectedIndex() == 1);
		assertFalse(installer.getResponseFileEnabled());
		EventQueue.invokeAndWait(() -> responseFile.setSelectedIndex(0));
		assertTrue(installer.getResponseFileEnabled());
		// the edit marks the project changed (File > Exit asks to save it); the save below clears it
		assertTrue(installer.isChanged());
		// "Allow only one running installer": the change reaches the project's listeners with the value it had
		java.util.List<java.beans.PropertyChangeEvent> changes = new java.util.ArrayList<>();
		((com.zerog.ia.designer.PropertyChangeManager) installer.getPropertyChangeManager()).registerListener(changes::add, "MultipleLaunch");
		JComboBox multipleLaunch = (JComboBox) field(general, "multipleLaunchCombo");
		EventQueue.invokeAndWait(() -> multipleLaunch.setSelectedIndex(0));
		assertTrue(installer.isMultipleLaunch());
		// The first recorded event carries the value before the change, false.
		assertEquals(Boolean.FALSE, changes.get(0).getOldValue());
		// the product's version, major number first, held by the project's information
		JTextField major = find(general, JTextField.class, "1");
		EventQueue.invokeAndWait(() -> {
			major.setText("7");
			// setText fires no key event; the dispatched KEY_RELEASED is what typing the 7 would
			// produce.
			major.dispatchEvent(new KeyEvent(major, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_7, '7'));
		});
		assertEquals(7, installer.getInstallerInfoData().getProductVersionMajor());

		File iap = installer.getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		// Polling for both a new timestamp and a cleared change flag means the save has finished
		// writing before the tabs are touched.
		waitFor(() -> iap.lastModified() != before && !installer.isChanged());
		// showing the tabs again fills them from the saved project, which is no edit of it
		for (String tab : new String[] { "Look & Feel", "Upgrade", "General Settings" })
			EventQueue.invokeAndWait(find(project.tabBar, AbstractButton.class, tab)::doClick);
		// An empty task waits until the events queued by the tab clicks have run, before isChanged
		// is read.
		EventQueue.invokeAndWait(() -> { });
		assertFalse(installer.isChanged());
		// opened from the command line (-a project.iap), the saved project is shown unchanged
		new Thread(() -> unnamed.DesignerLauncher.launchWith(iap.toString())).start();
		AbstractButton[] ok = new AbstractButton[1];
		// ok[0] is set inside the predicate as a side effect: it holds the OK button of the first
		// showing window that is not a designer frame.
		waitFor(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && !(w instanceof DesignerFrame) && (ok[0] = find(w, AbstractButton.class, "OK")) != null));
		EventQueue.invokeAndWait(ok[0]::doClick);
		DesignerFrame[] opened = new DesignerFrame[1];
		// The assignment inside the predicate is always non-null, so the match rests on the other
		// conditions, and opened[0] keeps the frame that met them.
		waitFor(() -> java.util.Arrays.stream(Frame.getFrames()).anyMatch(f -> f != frame && f instanceof DesignerFrame && f.isShowing() && (opened[0] = (DesignerFrame) f) != null));
		assertFalse(opened[0].getInstaller().isChanged());
		// Loads the same file directly into another new temp folder, separately from the second
		// frame, to read the saved values.
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		assertTrue(reopened.getResponseFileEnabled());
		assertEquals("7.0.0.0", reopened.getInstallerInfoData().getVersionAsString());
	}

	/** The first component of the type in the tree (with that text, for buttons and text fields, when text is given). */
	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// When text is given, a matching component of any type other than AbstractButton is
			// cast to JTextField. The type asked for must therefore be a button or a text field.
			if (type.isInstance(child) && (text == null || text.equals(child instanceof AbstractButton ? ((AbstractButton) child).getText() : ((JTextField) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
