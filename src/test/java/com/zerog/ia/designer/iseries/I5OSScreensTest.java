/*
 * Drives the running designer end to end: it starts the designer with "-a", arranges the
 * file-dialog answer before the New click so the new project lands at I5OS.iap in the temp folder,
 * then appends an i5OSQueryRAIR post-install action, edits it through the dashboard the class
 * provider hands out, and ticks the RAIR box on the Project task's TOS400 tab. After saving, it
 * loads the file into a separate Installer to prove the edits were written. Swing state is touched
 * only on the event thread through invokeLater or invokeAndWait, and waitFor polls for effects
 * that arrive later.
 */
package com.zerog.ia.designer.iseries;

import static unnamed.DesignerDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.customizers.TInstaller;
import com.zerog.ia.designer.customizers.TOS400;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.iseries.i5OSQueryRAIR;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;
import unnamed.ValidatedTextField;

/**
 * In the running designer the i5/OS query action is offered, its dashboard edits it, and
 * the i5/OS tab of the Project task turns on RAIR registration; the designer's save keeps both
 * and the reopened project has them (needs a display: Xvfb).
 */
class I5OSScreensTest {

	/**
	 * Calling setText alone fires no key event, so keyReleased is called directly with a made-up
	 * VK_A release, which runs the field's own key handling as a typed key would.
	 */
	private static void type(Object field, String text) {
		ValidatedTextField f = (ValidatedTextField) field;
		f.setText(text);
		f.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
	}

	@TempDir
	Path work;

	@Test
	void theQueryActionAndTheRairSettingAreEditedAndSavedWithTheProject() throws Exception {
		// Must run before InstallAnywhere.main, so that the designer started below sees the
		// "resource" folder on its class path.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		InstallAnywhere.main(new String[] { "-a" });
		// The frame and its startup dialog appear asynchronously, so the test polls instead of
		// reading designer() right after main.
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		answerFileDialog(work, "I5OS.iap");
		// invokeLater lets the test thread go on polling for the installer while the event thread
		// handles the click and whatever dialog it opens.
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);
		Installer installer = frame.getInstaller();

		// The action chooser's list is checked first; printing it as the failure message shows
		// what was offered instead.
		Vector offered = DesignerClassProvider.getInstance().getActionClasses();
		assertTrue(offered.contains(i5OSQueryRAIR.class), String.valueOf(offered));
		i5OSQueryRAIR action = new i5OSQueryRAIR();
		action.setInstaller(installer);
		installer.getPostInstallActions().addElement(action);
		// The cast fails at once if a customizer other than i5OSQueryRAIRDashboard is registered
		// for the action class.
		i5OSQueryRAIRDashboard dashboard = (i5OSQueryRAIRDashboard) DesignerClassProvider.getInstance().getCustomizer(new JPanel(), i5OSQueryRAIR.class);
		// invokeAndWait makes every edit finish on the event thread before the assertions below
		// read the action.
		EventQueue.invokeAndWait(() -> {
			dashboard.setObject(action);
			try {
				type(field(dashboard, "productNameField"), "5733WS5");
				((AbstractButton) field(dashboard, "compareComponentVersionCheckBox")).doClick();
				((JComboBox) field(dashboard, "compareVersionModeCombo")).setSelectedIndex(i5OSQueryRAIR.HIGHER_OR_EQUAL_TO);
				type(field(dashboard, "componentVersionField"), "V5R4M0");
				type(field(dashboard, "countVariableField"), "RAIR_COUNT");
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so a failed reflective lookup is
				// rethrown unchecked and surfaces from invokeAndWait.
				throw new RuntimeException(e);
			}
		});
		assertEquals("5733WS5", action.getProductName());
		assertTrue(action.getCompareComponentVersion());
		assertEquals(i5OSQueryRAIR.HIGHER_OR_EQUAL_TO, action.getCompareVersionMode());
		assertEquals("V5R4M0", action.getComponentVersion());
		// The version field is enabled only because the compare check box was clicked above.
		assertTrue(((ValidatedTextField) field(dashboard, "componentVersionField")).isEnabled());
		// the instances variable is still missing: its field says so
		assertEquals(i5OSQueryRAIRDashboard.NO_VARIABLE_SPECIFIED_WARNING, ((ValidatedTextField) field(dashboard, "instancesVariableField")).getText());

		TInstaller project = frame.installerTask;
		// The Project task is opened first so that find can locate its TOS400 tab. The tab's own
		// button is then clicked with invokeAndWait, so the tab is showing before rairCheckBox is
		// read.
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		TOS400 tab = (TOS400) find(project, TOS400.class, null);
		EventQueue.invokeAndWait(tab.getTaskButton()::doClick);
		AbstractButton rair = (AbstractButton) field(tab, "rairCheckBox");
		EventQueue.invokeAndWait(() -> {
			assertTrue(tab.isShowing());
			// A new project starts with RAIR off, so this single click turns it on, and the
			// installer's RAIRSpec reflects that right away.
			assertFalse(rair.isSelected());
			rair.doClick();
		});
		assertTrue(installer.getRAIRSpec().getEnabled());

		File iap = installer.getProjectFile();
		// The save is detected by the file's timestamp changing from this value, because
		// saveProject runs later on the event thread.
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		waitFor(() -> iap.lastModified() != before);
		// The project is loaded into a fresh temp folder as a separate Installer, so the values
		// checked below come from the saved file and not from the live one.
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		assertTrue(reopened.getRAIRSpec().getEnabled());
		// lastElement is the action appended above, since the new project's post-install list was
		// only appended to.
		i5OSQueryRAIR saved = (i5OSQueryRAIR) reopened.getPostInstallActions().lastElement();
		assertEquals("5733WS5", saved.getProductName());
		assertEquals("V5R4M0", saved.getComponentVersion());
		assertEquals(i5OSQueryRAIR.HIGHER_OR_EQUAL_TO, saved.getCompareVersionMode());
		assertEquals("RAIR_COUNT", saved.getCountVariable());
	}
}
