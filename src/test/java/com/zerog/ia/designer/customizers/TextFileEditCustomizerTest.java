/*
 * Exercises the text-edit action's dashboard against a project held in memory, then reloaded from
 * disk. Button presses that open modal dialogs run on a separate daemon thread, so the test thread
 * can poll with waitFor until the dialog shows and then drive it on the event thread. First, an
 * install file and the edit action are added to one ghost directory, and the dashboard targets
 * that file through the chooser tree. Next, one search-and-replace row is typed in and two option
 * radios are clicked. Finally, the project is saved and loaded again for the checks.
 */
package com.zerog.ia.designer.customizers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.DesignerDriver.find;
import static unnamed.DesignerDriver.waitFor;

import java.awt.EventQueue;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.actions.ASCIIFileManipulator;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.util.VariablePropertyData;

import unnamed.ActionChooserDialog;
import unnamed.OkCancelPanel;
import unnamed.ProjectManager;

/**
 * The text file edit action (ASCII edit) is offered, its dashboard picks the installed file
 * through the action chooser and the search-and-replace pairs through the table dialog, and the
 * saved project keeps the edits. Needs a display (Xvfb in CI).
 */
class TextFileEditCustomizerTest {

	@TempDir
	Path tmp;

	/**
	 * Returns the first showing window of the given type, or null; Window.getWindows lists hidden
	 * windows too, so isShowing filters them out.
	 */
	private static Window showing(Class<? extends Window> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	private static void clickAside(javax.swing.AbstractButton button) {
		// doClick on a button that opens a modal dialog blocks until the dialog closes, so it runs
		// on its own thread; being a daemon, a stuck dialog does not keep the JVM alive.
		Thread t = new Thread(button::doClick);
		t.setDaemon(true);
		t.start();
	}

	@Test
	void textFileEditIsOfferedEditedThroughItsDialogsSavedAndOpenedAgain() throws Exception {
		String classPath = System.getProperty("java.class.path");
		// The original class path is kept so it can be put back at the end.
		System.setProperty("java.class.path", classPath + File.pathSeparator + Files.createDirectories(tmp.resolve("resource")));
		Beans.setDesignTime(true);
		DesignerClassProvider provider = DesignerClassProvider.getInstance();
		// loadClasses runs before the offered action classes are checked and before the customizer
		// is requested.
		provider.loadClasses();
		assertTrue(provider.getActionClasses().contains(ASCIIFileManipulator.class));

		Path iap = tmp.resolve("Edit.iap");
		Installer installer = Installer.openInstaller(iap.toFile(), "Edit");
		installer.setInstallerWindowName("Edit");
		GhostDirectory ghost = installer.getGhostDirectory(MagicFolder.get(155));
		InstallFile file = new InstallFile();
		// The source path and names are set, but no app.conf is written; the file only has to
		// serve as a target in the chooser.
		file.setSourcePath(tmp.toString());
		file.setSourceName("app.conf");
		file.setDestinationName("app.conf");
		ASCIIFileManipulator edit = new ASCIIFileManipulator();
		file.setInstaller(installer);
		edit.setInstaller(installer);
		// Both actions go under the same ghost directory, which is where the chooser tree later
		// finds the file.
		ghost.addVisualChild(file);
		ghost.addVisualChild(edit);

		JPanel container = new JPanel();
		AASCIIFileManipulator dashboard = (AASCIIFileManipulator) provider.getCustomizer(container, ASCIIFileManipulator.class);
		JFrame frame = new JFrame("Edit");
		EventQueue.invokeAndWait(() -> {
			container.add(dashboard);
			frame.add(container);
			frame.pack();
			frame.setVisible(true);
			dashboard.setObject(edit);
			dashboard.installedFileRadio.doClick();
		});
		clickAside(dashboard.chooseTargetButton);
		waitFor(() -> showing(ActionChooserDialog.class) != null);
		ActionChooserDialog chooser = (ActionChooserDialog) showing(ActionChooserDialog.class);
		EventQueue.invokeAndWait(() -> {
			JTree tree = chooser.tree;
			// getRowCount is read again on every pass, so the rows that expanding a node adds
			// below it are also reached and expanded.
			for (int row = 0; row < tree.getRowCount(); row++)
				tree.expandRow(row);
			// Rows are matched by identity with the InstallFile instance; if several rows matched,
			// the last one would stay selected.
			for (int row = 0; row < tree.getRowCount(); row++)
				if (tree.getPathForRow(row).getLastPathComponent() == file)
					tree.setSelectionRow(row);
			chooser.okButton.doClick();
		});
		// The OK press may be handled after invokeAndWait returns, so the test polls until the
		// target is set.
		waitFor(() -> edit.getTargetAction() != null);
		assertSame(file, edit.getTargetAction());

		clickAside(dashboard.configureButton);
		waitFor(() -> dashboard.searchReplaceDialog != null && dashboard.searchReplaceDialog.isShowing());
		EventQueue.invokeAndWait(() -> {
			javax.swing.JTable table = dashboard.searchReplacePanel.table;
			// After addButton, the new row's first cell is taken to be in edit; its text becomes
			// the search key.
			dashboard.searchReplacePanel.addButton.doClick();
			((javax.swing.text.JTextComponent) table.getEditorComponent()).setText("@HOME@");
			// stopCellEditing commits the key before column 1 of row 0, the replacement value, is
			// edited.
			table.getCellEditor().stopCellEditing();
			table.editCellAt(0, 1);
			((javax.swing.text.JTextComponent) table.getEditorComponent()).setText("$USER_INSTALL_DIR$");
			find(dashboard.searchReplaceDialog, OkCancelPanel.class, null).okButton.doClick();
		});
		// The vector holds the pair only once the dialog's OK has been processed, hence the wait.
		waitFor(() -> edit.getSearchAndReplaceVector().size() == 1);
		EventQueue.invokeAndWait(() -> {
			dashboard.dosRadio.doClick();
			dashboard.prependRadio.doClick();
		});

		// Saving, then loading into a separate open folder, makes the checks read the stored
		// project rather than the live objects.
		ProjectManager.saveInstaller(installer);
		Installer saved = ProjectManager.loadProject(null, iap.toFile(), Files.createDirectories(tmp.resolve("open")).toFile(), false);
		GhostDirectory savedGhost = saved.getGhostDirectory(MagicFolder.get(155));
		// Takes the first ASCIIFileManipulator among the reloaded ghost directory's children;
		// get() throws if none was saved.
		ASCIIFileManipulator savedEdit = (ASCIIFileManipulator) java.util.Collections.list(savedGhost.getVisualChildren()).stream().filter(c -> c instanceof ASCIIFileManipulator).findFirst().get();
		assertEquals("app.conf", savedEdit.getTargetAction().getDestinationName());
		VariablePropertyData pair = (VariablePropertyData) savedEdit.getSearchAndReplaceVector().elementAt(0);
		assertEquals("@HOME@", pair.getKey());
		assertEquals("$USER_INSTALL_DIR$", pair.getPropertyValue());
		// 2 and 1 are the values the test expects the DOS and prepend radios to store.
		assertEquals(2, savedEdit.getLineEndings());
		assertEquals(1, savedEdit.getTextOptions());
		frame.dispose();
		// Restored only when every assertion has passed; a failure leaves the extended class path
		// for later tests in the JVM.
		System.setProperty("java.class.path", classPath);
	}
}
