/*
 * Checks the console install set, console Java VM and console install folder steps: each is
 * offered by the class provider, edited through its customizer, and survives a save. The three
 * actions are attached to one new installer, and each customizer is pointed at its action with
 * setObject and then driven by clicks and by typing through DesignerDriver. The project is written
 * by ScriptWriter as Java source, renamed to .java and compiled with the system compiler. The
 * class is then loaded in a child loader, and the last three pre-install actions of the Installer
 * returned by loadScript are compared with the edits.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.File;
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
import com.zerog.ia.installer.actions.ChooseInstallSetActionConsole;
import com.zerog.ia.installer.actions.ChooseJavaVMActionConsole;
import com.zerog.ia.installer.actions.InstallDirActionConsole;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The console install set, Java VM and install folder steps are offered in the designer's
 * action chooser, their customizers edit them, and the saved project keeps the edits and builds
 * them again. Needs a display (Xvfb in CI).
 */
class ConsoleChooserCustomizersTest {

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
	void theConsoleChoosersAreOfferedEditedAndSaved() throws Exception {
		DesignerClassProvider provider = DesignerClassProvider.getInstance();
		provider.loadClasses();
		Vector offered = provider.getActionClasses();
		assertTrue(offered.contains(ChooseInstallSetActionConsole.class) && offered.contains(ChooseJavaVMActionConsole.class)
				&& offered.contains(InstallDirActionConsole.class), String.valueOf(offered));

		Installer installer = Installer.newInstaller();
		VariableManager.getInstance().setInstaller(installer);
		// One panel serves as the parent for all three customizers.
		JPanel tree = new JPanel();
		ChooseInstallSetActionConsole sets = new ChooseInstallSetActionConsole();
		ChooseJavaVMActionConsole vm = new ChooseJavaVMActionConsole();
		InstallDirActionConsole folder = new InstallDirActionConsole();
		// The steps are appended in the order sets, vm, folder. The reload indexes last-2, last-1
		// and last depend on this order.
		for (com.zerog.ia.installer.Action a : new com.zerog.ia.installer.Action[] {sets, vm, folder}) {
			a.setInstaller(installer);
			installer.getPreInstallActions().addElement(a);
		}

		AChooseInstallSetActionConsole setsDashboard = (AChooseInstallSetActionConsole) provider.getCustomizer(tree, ChooseInstallSetActionConsole.class);
		setsDashboard.setObject(sets);
		// Bundles-only stays disabled until customizing is on, so customizeBox must be clicked
		// before bundlesOnlyBox.
		assertFalse(setsDashboard.bundlesOnlyBox.isEnabled());
		setsDashboard.customizeBox.doClick();
		// customizing turns on the bundles-only choice
		assertTrue(sets.getCustomize() && setsDashboard.bundlesOnlyBox.isEnabled());
		setsDashboard.bundlesOnlyBox.doClick();
		type(setsDashboard.titleTextField, "Pick a set");

		AChooseJavaVMActionConsole vmDashboard = (AChooseJavaVMActionConsole) provider.getCustomizer(tree, ChooseJavaVMActionConsole.class);
		vmDashboard.setObject(vm);
		// After this click and the Microsoft click, the reload expects getUserHasVMChoice false
		// and getCanUseMicrosoft true.
		vmDashboard.offerVMCheckBox.doClick();
		vmDashboard.microsoftCheckBox.doClick();
		type(vmDashboard.headerField, "Which Java?");

		AInstallDirActionConsole folderDashboard = (AInstallDirActionConsole) provider.getCustomizer(tree, InstallDirActionConsole.class);
		folderDashboard.setObject(folder);
		type(folderDashboard.promptField, "Install where?");
		// The prompt reaches the action while it is typed, before any save.
		assertEquals("Install where?", folder.getPrompt());

		Path dir = Files.createDirectories(tmp.resolve("saved"));
		ScriptWriter.writeScript(dir.resolve("Console.iap").toFile(), installer);
		Path source = Files.move(dir.resolve("Console.iap"), dir.resolve("Console.java"));
		// The generated source is kept as the failure message of the compile assertion, so a
		// compile error shows the code that caused it.
		String saved = Files.readString(source);
		// Only java.class.path is given to the compiler here; it includes the resource folder
		// added in @BeforeAll.
		String classPath = System.getProperty("java.class.path");
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp", classPath, source.toString()), saved);

		// reloaded, the project holds the edited steps
		try (URLClassLoader loader = new URLClassLoader(new java.net.URL[] {dir.toUri().toURL()}, getClass().getClassLoader())) {
			// The class is loaded by the name Console. A public class has to live in a file of its
			// own name, and the source was moved to Console.java.
			Installer reloaded = (Installer) loader.loadClass("Console").getMethod("loadScript").invoke(null);
			Vector pre = reloaded.getPreInstallActions();
			// last is the index of the folder step. The three edited steps are the last three
			// actions.
			int last = pre.size() - 1;
			ChooseInstallSetActionConsole s = (ChooseInstallSetActionConsole) pre.elementAt(last - 2);
			ChooseJavaVMActionConsole v = (ChooseJavaVMActionConsole) pre.elementAt(last - 1);
			InstallDirActionConsole f = (InstallDirActionConsole) pre.elementAt(last);
			// title, header and prompt are read as fields, so they must be accessible from this
			// package.
			assertEquals("Pick a set", s.title);
			assertTrue(s.getCustomize() && s.getBundlesOnly());
			assertEquals("Which Java?", v.header);
			assertTrue(!v.getUserHasVMChoice() && v.getCanUseMicrosoft());
			assertEquals("Install where?", f.prompt);
		}
	}
}
