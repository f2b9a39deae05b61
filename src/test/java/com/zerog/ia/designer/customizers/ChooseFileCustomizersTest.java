/*
 * Checks the Choose File and Choose Folder actions end to end: they are offered by the designer's
 * class provider, edited through their customizers, and carried through a saved project. The
 * customizers write to the action objects as fields are typed into, so the getters are read right
 * after each edit. ScriptWriter writes the project as Java source, which is compiled in-process
 * with the system compiler. It is then loaded through a child class loader, and the Installer
 * returned by its loadScript method is inspected. The @BeforeAll setup puts the resource folder on
 * the class path and sets design time before any designer class is used.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import com.zerog.ia.installer.actions.ChooseFile;
import com.zerog.ia.installer.actions.ChooseFolder;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * The Choose File and Choose Folder panels are offered in the designer's action chooser,
 * their customizers edit them, and the saved project compiles and loads them back. Needs a display
 * (Xvfb in CI).
 */
class ChooseFileCustomizersTest {

	@TempDir
	static Path tmp;

	@BeforeAll
	static void designerClassPath() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		// Appended for the rest of the JVM run and never restored.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		Beans.setDesignTime(true);
	}

	@Test
	void theChoosePanelsAreOfferedEditedSavedAndLoadedBack() throws Exception {
		DesignerClassProvider.getInstance().loadClasses();
		Vector offered = DesignerClassProvider.getInstance().getActionClasses();
		// The offered vector is the failure message, so a failing run shows what was listed.
		assertTrue(offered.contains(ChooseFile.class) && offered.contains(ChooseFolder.class), String.valueOf(offered));

		Installer installer = Installer.newInstaller();
		VariableManager.getInstance().setInstaller(installer);
		ChooseFile file = new ChooseFile();
		file.setInstaller(installer);
		// Each action is appended to the pre-install list. The reload finds them by position from
		// the end, so the order of the two additions matters.
		installer.getPreInstallActions().addElement(file);
		AChooseFile fileCustomizer = (AChooseFile) DesignerClassProvider.getInstance().getCustomizer(new JPanel(), ChooseFile.class);
		fileCustomizer.setObject(file);
		type(fileCustomizer.stepTitleField, "Pick the licence file");
		type(fileCustomizer.defaultPathField, "licence.key");
		type(fileCustomizer.selectionField, "$LICENCE_FILE$");
		// The test expects one click to leave manual path entry off, as the assertFalse below
		// shows.
		fileCustomizer.manualEntryCheck.doClick();
		// Magic folder id 987 is checked both on the edited action and after reload.
		fileCustomizer.magicFolderChooser.selectFolder(MagicFolder.get(987));
		assertEquals("Pick the licence file", file.getTitle());
		assertEquals("licence.key", file.getDefaultFile());
		assertFalse(file.getCanManuallyEnterPath());
		assertEquals(987, file.getMagicFolder().getId());

		ChooseFolder folder = new ChooseFolder();
		folder.setInstaller(installer);
		installer.getPreInstallActions().addElement(folder);
		AChooseFolder folderCustomizer = (AChooseFolder) DesignerClassProvider.getInstance().getCustomizer(new JPanel(), ChooseFolder.class);
		folderCustomizer.setObject(folder);
		assertEquals("Selected Folder:", folderCustomizer.selectedFileLabel.getText());
		type(folderCustomizer.selectionField, "DATA_DIR");
		folderCustomizer.checkPermissionsBox.doClick();
		assertTrue(folder.getCheckPermissions());

		// the saved project is Java source: it compiles and loads the panels back as they were edited
		Path dir = Files.createDirectories(tmp.resolve("saved"));
		ScriptWriter.writeScript(dir.resolve("Choose.iap").toFile(), installer);
		Path source = Files.move(dir.resolve("Choose.iap"), dir.resolve("Choose.java"));
		// Uses surefire.test.class.path when it is set, and the JVM's class path otherwise.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// Adds the code source locations that hold ChooseFile and Installer, so the compiler sees
		// them even when the property does not list them.
		for (Class<?> c : new Class<?>[] {ChooseFile.class, Installer.class})
			classPath += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		// run returns 0 only when compilation succeeds. The null streams mean the compiler uses
		// the standard input, output and error.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp", classPath, source.toString()));
		// The lazy (?s) pattern consumes the whole text and keeps the first name after "public
		// class". For example, "...public class Choose extends ..." becomes "Choose".
		String main = Files.readString(source).replaceAll("(?s).*?public class (\\w+).*", "$1");
		// The test's class loader is the parent, so the loaded classes share ChooseFile and
		// Installer with the test and the casts succeed. Try-with-resources closes the loader.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader())) {
			Installer loaded = (Installer) loader.loadClass(main).getMethod("loadScript").invoke(null);
			Vector actions = loaded.getPreInstallActions();
			// The two actions were added last, so they sit at size-2 and size-1 whatever the new
			// installer put before them.
			ChooseFile file2 = (ChooseFile) actions.get(actions.size() - 2);
			ChooseFolder folder2 = (ChooseFolder) actions.get(actions.size() - 1);
			assertEquals("licence.key", file2.getDefaultFile());
			assertEquals("$LICENCE_FILE$", file2.getSelection());
			assertFalse(file2.getCanManuallyEnterPath());
			assertEquals(987, file2.getMagicFolder().getId());
			assertEquals("DATA_DIR", folder2.getSelection());
			assertTrue(folder2.getCheckPermissions());
		}
	}
}
