/*
 * Starts the designer on a new project and opens the Manage Expressions tab. In that tab it adds
 * an expression, then associates a file extension with it, all within one event-thread task. It
 * checks how the Installer stores both as strings, saves through the frame and loads the project
 * again. It then refreshes the tab's two containers from the reloaded installer to read back the
 * table row. The small helpers type into fields, find buttons by text and collect components of a
 * type from the component tree.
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
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.zerog.ia.designer.manageexpressions.Expression;
import com.zerog.ia.installer.Installer;
import com.zerog.util.zgbutton.ZGTaskButton;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;
import unnamed.ValidatedTextField;

/**
 * The Manage Expressions tab, opened from its place in the running designer (Project task),
 * names an expression and associates it with a file extension; the designer's save writes both and
 * the tab shows them again from the reopened project (needs a display: Xvfb).
 */
class ManageExpressionsTabTest {

	@Test
	void anExpressionAndItsFileExtensionAreSavedWithTheProject() throws Exception {
		Path work = Files.createTempDirectory("expressions");
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		InstallAnywhere.main(new String[] { "-a" });
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		answerFileDialog(work, "Expressions.iap");
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);

		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		// The tab button is picked by its task name, not by button text. get() throws if no tab
		// has that name.
		ZGTaskButton tabButton = all(project.tabBar, ZGTaskButton.class).stream()
				.filter(b -> b.getTaskName().equals("Manage Expressions")).findFirst().get();
		EventQueue.invokeAndWait(tabButton::doClick);
		// The first TManageExpressions in the card panel is taken as the tab.
		TManageExpressions tab = all(project.cardPanel, TManageExpressions.class).get(0);
		waitFor(tab::isShowing);
		EventQueue.invokeAndWait(() -> {
			// Add creates the new expression's fields. The first field found holds the name and
			// the second holds the expression.
			button(tab.getManageExpressionsContainer(), "Add").doClick();
			List<ValidatedTextField> fields = all(tab.getManageExpressionsContainer(), ValidatedTextField.class);
			type(fields.get(0), "Unix only");
			type(fields.get(1), "$prop.os.name$ != Windows");
			type(all(tab.getFileExtensionContainer(), ValidatedTextField.class).get(0), ".sh");
			// The extension is typed before Add, so the new association takes the extension and
			// the expression named just before it.
			button(tab.getFileExtensionContainer(), "Add").doClick();
		});
		Installer installer = frame.getInstaller();
		// Expressions are stored as name=expression: "Unix only" and "$prop.os.name$ != Windows"
		// give "Unix only=$prop.os.name$ != Windows".
		assertEquals("Unix only=$prop.os.name$ != Windows", installer.getManageExpressions().get(0));
		// An association is stored as enabled flag, extension and expression name, separated by
		// semicolons: true, .sh and Unix only.
		assertEquals("true;.sh;Unix only", installer.getFileExtensionAssociations().get(0));
		assertTrue(installer.isChanged());

		File iap = installer.getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		// frame.getInstaller() is called again on every poll rather than using the captured
		// installer.
		waitFor(() -> iap.lastModified() != before && !frame.getInstaller().isChanged());
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		EventQueue.invokeAndWait(() -> {
			// The same tab is filled from the reloaded installer, so the table shows what was read
			// from the file and not the live model.
			tab.getManageExpressionsContainer().updateFromInstaller(reopened);
			tab.getFileExtensionContainer().updateFromInstaller(reopened);
			JTable table = all(tab.getFileExtensionContainer(), JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			assertEquals(Boolean.TRUE, table.getValueAt(0, 0));
			// The table's second column holds an Expression object, resolved from the stored name
			// back to its text.
			assertEquals("$prop.os.name$ != Windows", ((Expression) table.getValueAt(0, 1)).getExpression());
			assertEquals(".sh", table.getValueAt(0, 2));
		});
	}

	/** Types the text as the user does: the field tells its listeners on the key's release. */
	private static void type(ValidatedTextField field, String text) {
		field.setText(text);
		// After setText, a KEY_RELEASED event for VK_END is dispatched so that the field's release
		// listeners read the new text. This runs on the event thread inside invokeAndWait.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Returns the first button in the tree whose text equals the argument. text.equals copes with
	 * buttons that have no text, and get() throws when nothing matches.
	 */
	private static AbstractButton button(Container c, String text) {
		return all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Every component of the type in the tree, in order. */
	private static <T> List<T> all(Container c, Class<T> type) {
		// The search is depth first, and a matching container comes before its children: a panel
		// holding field A and then a sub-panel with field B gives [A, B].
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}
}
