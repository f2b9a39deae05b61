/*
 * Checks that the comment, console text, debug information and set-variable actions are in the
 * action chooser. It adds one of each to a new installer's post-install actions and edits each one
 * through its dashboard. The project is written with ScriptWriter, compiled with the system Java
 * compiler and loaded through a class loader, and the loaded actions must carry the edits.
 * Keystrokes are imitated by calling release listeners directly, so no event queue is involved.
 * The static setup adds the resource directory to the class path once, before the test runs.
 */
package com.zerog.ia.designer.customizers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.Comment;
import com.zerog.ia.installer.actions.DumpDebugInfo;
import com.zerog.ia.installer.actions.EditVariableTable;
import com.zerog.ia.installer.actions.PrintToConsole;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The comment, console text, debug information and set-variable actions are offered in the
 * action chooser, their dashboards edit them, and the saved project compiles and loads them back.
 * Needs a display (Xvfb in CI).
 */
class NoteAndVariableCustomizersTest {

	@TempDir
	static Path tmp;

	/**
	 * A bare panel serves as the parent for every dashboard the provider creates.
	 */
	private final JPanel tree = new JPanel();

	@BeforeAll
	static void designerClassPath() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		Beans.setDesignTime(true);
	}

	/**
	 * A KEY_RELEASED event with key code VK_UNDEFINED and character 'x'; only its type and source
	 * matter to the listeners it is sent to.
	 */
	private static KeyEvent released(java.awt.Component c) {
		return new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x');
	}

	/**
	 * Sets the text and then calls each key listener's keyReleased directly, with no event thread
	 * or focus involved.
	 */
	private static void type(unnamed.ValidatedTextField field, String text) {
		field.setText(text);
		for (java.awt.event.KeyListener listener : field.getKeyListeners())
			listener.keyReleased(released(field));
	}

	@Test
	void theActionsAreOfferedEditedSavedAndLoadedBack() throws Exception {
		DesignerClassProvider provider = DesignerClassProvider.getInstance();
		provider.loadClasses();
		Vector offered = provider.getActionClasses();
		// Each missing class is reported with the full offered list.
		for (Class<?> c : new Class<?>[] {Comment.class, PrintToConsole.class, DumpDebugInfo.class, EditVariableTable.class})
			assertTrue(offered.contains(c), c + " not in " + offered);

		Installer installer = Installer.newInstaller();
		// The shared VariableManager is pointed at this installer before the actions and
		// dashboards are created.
		VariableManager.getInstance().setInstaller(installer);
		Comment comment = new Comment();
		PrintToConsole print = new PrintToConsole();
		DumpDebugInfo dump = new DumpDebugInfo();
		EditVariableTable set = new EditVariableTable();
		// The four actions are appended in this order: comment, print, dump, set. The loaded copy
		// is read back at the same offsets.
		for (com.zerog.ia.installer.Action a : new com.zerog.ia.installer.Action[] {comment, print, dump, set}) {
			a.setInstaller(installer);
			installer.getPostInstallActions().addElement(a);
		}

		AComment commentDashboard = (AComment) provider.getCustomizer(tree, Comment.class);
		commentDashboard.setObject(comment);
		commentDashboard.commentField.setText("check the \"data\" folder");
		// The comment field's own keyReleased is called, which copies its text into the Comment
		// action.
		commentDashboard.commentField.keyReleased(released(commentDashboard.commentField));
		assertEquals("check the \"data\" folder", comment.getCommentStr());

		APrintToConsole printDashboard = (APrintToConsole) provider.getCustomizer(tree, PrintToConsole.class);
		printDashboard.setObject(print);
		printDashboard.textArea.setText("Installing into $USER_INSTALL_DIR$");
		printDashboard.textArea.keyReleased(released(printDashboard.textArea));
		assertEquals("Installing into $USER_INSTALL_DIR$", print.getTheString());

		ADumpDebugInfo dumpDashboard = (ADumpDebugInfo) provider.getCustomizer(tree, DumpDebugInfo.class);
		dumpDashboard.setObject(dump);
		// On binding, every module starts selected.
		assertEquals(dump.getModuleNames().size(), dumpDashboard.moduleList.getSelectedIndices().length);
		// The output path field stays read-only until printing to a file is turned on.
		assertFalse(dumpDashboard.outputPathField.isEditable());
		// Only the first module is selected, so one module is counted below.
		dumpDashboard.moduleList.setSelectedIndices(new int[] {0});
		dumpDashboard.fileCheckBox.doClick();
		assertTrue(dumpDashboard.outputPathField.isEditable());
		type(dumpDashboard.outputPathField, "$USER_INSTALL_DIR$/debug.txt");
		// Console output starts on, so this click turns it off.
		dumpDashboard.consoleCheckBox.doClick();
		assertEquals(1, dump.getSelectedModules().size());
		assertTrue(dump.getPrintingToFile());
		assertFalse(dump.getPrintingToConsole());

		AEditVariableTable setDashboard = (AEditVariableTable) provider.getCustomizer(tree, EditVariableTable.class);
		setDashboard.setObject(set);
		type(setDashboard.nameField, "GREETING");
		type(setDashboard.valueField, "Hello $prop.user.name$");
		assertEquals("GREETING", set.getName());
		assertEquals("Hello $prop.user.name$", set.getValue());

		// the saved project is Java source; compiled and loaded, it holds the edited actions
		Path dir = Files.createDirectories(tmp.resolve("saved"));
		// writeScript writes Java source under the .iap name.
		ScriptWriter.writeScript(dir.resolve("Notes.iap").toFile(), installer);
		// The file is renamed to .java because javac compiles only files with that extension.
		// Notes.iap becomes Notes.java, which declares the class Notes.
		Path source = Files.move(dir.resolve("Notes.iap"), dir.resolve("Notes.java"));
		String classPath = System.getProperty("java.class.path");
		// The code locations of Comment and Installer are added to the compile class path, after
		// the resource directory that was added in @BeforeAll.
		for (Class<?> c : new Class<?>[] {Comment.class, Installer.class})
			classPath += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		// javac returns 0 on success; on failure the assertion message shows the generated source.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp", classPath, source.toString()),
				Files.readString(source));
		// The test's class loader is the parent, so Installer here is the same class the cast
		// expects.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader())) {
			// loadScript is static, so it is invoked with a null receiver.
			Installer loaded = (Installer) loader.loadClass("Notes").getMethod("loadScript").invoke(null);
			Vector post = loaded.getPostInstallActions();
			// The loaded list may hold other actions first, and the four edited ones are last.
			// With 6 entries, at is 2 and the four sit at 2 to 5.
			int at = post.size() - 4;
			assertEquals("check the \"data\" folder", ((Comment) post.elementAt(at)).getCommentStr());
			assertEquals("Installing into $USER_INSTALL_DIR$", ((PrintToConsole) post.elementAt(at + 1)).getTheString());
			DumpDebugInfo loadedDump = (DumpDebugInfo) post.elementAt(at + 2);
			assertEquals(dump.getSelectedModules(), loadedDump.getSelectedModules());
			assertEquals("$USER_INSTALL_DIR$/debug.txt", loadedDump.getOutputPath());
			assertTrue(loadedDump.getPrintingToFile() && !loadedDump.getPrintingToConsole());
			EditVariableTable loadedSet = (EditVariableTable) post.elementAt(at + 3);
			assertEquals("GREETING", loadedSet.getName());
			assertEquals("Hello $prop.user.name$", loadedSet.getValue());
		}
	}
}
