/*
 * Runs whole installs with plug-in code in child JVMs and checks what they leave behind. script()
 * writes and compiles an InstallScript whose loadScript builds an Installer with one install set,
 * one bundle and a ghost directory, then adds the statements a test passes in. run() starts java
 * with that compiled folder ahead of the test class path, headless AWT and user.home set to the
 * temp folder. The uninstall checks then read back the install log the install left in the shared
 * run folder, so each install must run before its uninstall in the same test. The panel test
 * instead loads the script in this JVM and drives the wizard manager directly, so it needs a
 * display.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norridex.ia.customcode.panels.PasswordConfirmation;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.priv.ProductRegistryServiceImpl;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.SoftwareObjectSearchCriteria;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.UIModes;

/**
 * Plug-ins of the tree run inside installs the runtime runs: a custom console action asks for a
 * folder, custom rules decide which files install, a custom action logs what its uninstall side
 * reads back, the installed uninstaller hands the install's variables to a plug-in's uninstall side, the product record is read by a plug-in, and a custom panel shows in the wizard.
 */
class CustomCodeJoinTest {
	/**
	 * A fresh folder for each test; the script, payload, run folder, install target and the
	 * children's user.home all live under it, so tests share no files.
	 */
	@TempDir
	Path work;

	/**
	 * Surefire's test class path when forked by Maven, otherwise this JVM's own; both the
	 * in-process compiler and the child JVMs use it, so they see the installer runtime and the
	 * plug-in classes.
	 */
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	/** Compiles an InstallScript whose loadScript body is given; returns its folder. */
	File script(String body) throws Exception {
		// Every call writes to the same script folder, so a second call in one test would
		// overwrite the first InstallScript.
		File dir = work.resolve("script").toFile();
		dir.mkdirs();
		File src = new File(dir, "InstallScript.java");
		// The body is spliced in after the set, bundle and ghost directory are built and linked,
		// so it can use installer, set, bundle, ghost and the rule and code helpers by name; it
		// must be complete Java statements.
		Files.writeString(src.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import com.zerog.ia.installer.rules.CustomRule;",
				"import java.util.Vector;",
				"public class InstallScript {",
				"  static CustomRule rule(String c) { CustomRule r = new CustomRule(); r.setClientClassFullName(c); return r; }",
				"  static CustomAction code(String c) { CustomAction a = new CustomAction(); a.setClientClassFullName(c); return a; }",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle);",
				body,
				"    return installer;",
				"  }",
				"}"));
		// The system compiler returns 0 on success, so a broken body fails here instead of later
		// as a missing class in the child.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", dir.getPath(), src.getPath()));
		return dir;
	}

	/**
	 * The args are appended after the class path, so they start with the main class or command;
	 * the result comes from InstallerRuntimeTest.exec and is used here as exit status at index 0
	 * and captured output at index 1.
	 */
	Object[] run(File scriptDir, String input, String... args) throws Exception {
		// With user.home pointed at work, whatever the runtime writes per user stays in the temp
		// folder; the product registry test reads it back from that same home.
		List<String> cmd = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-Duser.home=" + work, "-cp", scriptDir + File.pathSeparator + CP));
		cmd.addAll(List.of(args));
		// Every run shares this working folder, which is where the uninstall runs later find
		// install.log.temp.
		File cwd = work.resolve("run").toFile();
		cwd.mkdirs();
		return InstallerRuntimeTest.exec(cwd, input, cmd);
	}

	@Test
	void consoleInstallRunsTheScriptsCustomCodeAndUninstallRunsItsUninstallSide() throws Exception {
		// The rules get this folder through USER_INPUT_RESOURCE_FOLDER; the test expects the rule
		// on a.txt to pass and the one on b.txt to fail against it.
		File payload = work.resolve("payload").toFile();
		new File(payload, "resources/images").mkdirs();
		Files.writeString(new File(payload, "a.txt").toPath(), "a");
		Files.writeString(new File(payload, "b.txt").toPath(), "b");
		// Each file goes under the ghost directory as a visual child and into the bundle as an
		// install child, with one custom rule each; the uninstall command action sits in the
		// bundle, and the folder-asking console action runs before the install.
		File scriptDir = script(String.join("\n",
				"    InstallFile a = new InstallFile(); a.setSourcePath(\"" + payload + "\"); a.setSourceName(\"a.txt\"); a.setDestinationName(\"a.txt\");",
				"    a.addRule(rule(\"com.Torreto.RuleNeedResourceLocation\"));",
				"    InstallFile b = new InstallFile(); b.setSourcePath(\"" + payload + "\"); b.setSourceName(\"b.txt\"); b.setDestinationName(\"b.txt\");",
				"    b.addRule(rule(\"com.Torreto.RuleCheckResourceLocation\"));",
				"    CustomAction undo = code(\"com.norridex.ia.customcode.actions.ExecuteUninstallCommand\");",
				"    ghost.addVisualChild(a); ghost.addVisualChild(b); installer.addVisualChild(undo);",
				"    bundle.addInstallChild(a); bundle.addInstallChild(b); bundle.addInstallChild(undo);",
				"    InstallConsoleAction ask = new InstallConsoleAction(); ask.setInstallConsoleClassName(\"com.mirebex.hotfix.packager.GetInstallationFolderConsole\");",
				"    Vector pre = new Vector(); pre.addElement(ask); installer.setPreInstallActions(pre);"));
		File target = work.resolve("Demo").toFile();
		File answered = work.resolve("answered").toFile();
		answered.mkdirs();
		// The one input line answers the console folder prompt; COMMAND_DIR is the literal
		// $ia_home_folder$, left to the runtime to substitute, and the uninstall assertion expects
		// the command to run in the answered folder.
		Object[] r = run(scriptDir, answered + "\n", "com.zerog.ia.installer.InstallRunner", "-i", "console",
				"-DUSER_INSTALL_DIR=" + target, "-Dia.flavor=standard", "-DUSER_INPUT_SINGLE_MACHINE=0", "-DUSER_INPUT_DO_ADMIN=1",
				"-DUSER_INPUT_RESOURCE_FOLDER=" + payload, "-DCOMMAND_TO_EXECUTE=touch uninstalled.txt", "-DCOMMAND_DIR=$ia_home_folder$");
		String out = (String) r[1];
		// The captured output is the failure message of each assertion, so a failing run shows its
		// log.
		assertEquals(0, r[0], out);
		assertTrue(out.contains("Enter the folder of the standard installation"), out);
		// the rule that passes lets a.txt install, the one that fails keeps b.txt out
		assertTrue(new File(target, "a.txt").isFile(), out);
		assertFalse(new File(target, "b.txt").exists(), out);

		// the uninstall side runs the command the install side logged, in the folder answered
		Object[] un = run(scriptDir, "", "uninstall", work.resolve("run/install.log.temp").toString());
		// The uninstall is started with the "uninstall" command and the log the install left in
		// the run folder; besides running the logged command, it must also remove the installed
		// a.txt.
		assertEquals(0, un[0], (String) un[1]);
		assertTrue(new File(answered, "uninstalled.txt").isFile(), (String) un[1]);
		assertFalse(new File(target, "a.txt").exists());
	}

	@Test
	void anUninstallCommandThatEndsWithStatusOneLetsTheUninstallFinish() throws Exception {
		// Only the uninstall command action is installed; the command false ends with status 1,
		// and the uninstall must still end with status 0.
		File scriptDir = script(String.join("\n",
				"    CustomAction undo = code(\"com.norridex.ia.customcode.actions.ExecuteUninstallCommand\");",
				"    installer.addVisualChild(undo); bundle.addInstallChild(undo);"));
		// The install's own result is not checked; only the uninstall's exit status is.
		run(scriptDir, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + work.resolve("Demo"),
				"-DCOMMAND_TO_EXECUTE=false", "-DCOMMAND_DIR=" + work);
		Object[] un = run(scriptDir, "", "uninstall", work.resolve("run/install.log.temp").toString());
		assertEquals(0, un[0], (String) un[1]);
	}

	@Test
	void theInstalledUninstallerGivesThePluginsUninstallSideTheInstallsVariables() throws Exception {
		// The InstallUninstaller goes under the ghost directory with an empty property list and
		// the installer set, so the install writes an uninstaller into the install folder next to
		// the plug-in action.
		File scriptDir = script(String.join("\n",
				"    CustomAction sleep = code(\"com.adobe.ia.action.Sleep\");",
				"    InstallUninstaller un = new InstallUninstaller(); un.setPropertyList(new Vector()); un.setInstaller(installer);",
				"    installer.addVisualChild(sleep); ghost.addVisualChild(un); bundle.addInstallChild(sleep); bundle.addInstallChild(un);"));
		File target = work.resolve("Demo").toFile();
		// SLEEP_TIME_IN_MS is given only on the install's command line; the uninstaller below
		// starts without it.
		run(scriptDir, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target, "-DSLEEP_TIME_IN_MS=1");
		// Sleep's uninstall side parses $SLEEP_TIME_IN_MS$, which only the install's variables give
		Object[] un = InstallerRuntimeTest.exec(work.toFile(), "", List.of(new File(target, "New Uninstaller").getPath(), "-i", "silent"));
		// The uninstaller is started as the "New Uninstaller" file written into the install
		// folder, not through run(); besides status 0, its output must hold no
		// NumberFormatException and the install folder must be gone.
		assertEquals(0, un[0], (String) un[1]);
		assertFalse(((String) un[1]).contains("NumberFormatException"), (String) un[1]);
		assertFalse(target.exists(), (String) un[1]);
	}

	@Test
	void theInstallRecordsItsProductForThePluginsThatLookForIt() throws Exception {
		// Only a post-install action, no files, so any product record comes from the install
		// itself.
		File scriptDir = script(String.join("\n",
				"    Vector post = new Vector(); post.addElement(code(\"com.norridex.ia.customcode.actions.FindInstalledProductsCommand\"));",
				"    installer.setPostInstallActions(post);"));
		File target = work.resolve("Demo").toFile();
		target.mkdirs();
		// The action must print name, version and id in that order, here "Demo 2.1 0f9c".
		Object[] r = run(scriptDir, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target,
				"-DPRODUCT_ID=0f9c", "-DPRODUCT_VERSION_NUMBER=2.1", "-DVENDOR_ID=f51293a6-1ec8-11b2-a2e5-af33a646bea2");
		assertEquals(0, r[0], (String) r[1]);
		assertTrue(((String) r[1]).contains("Demo 2.1 0f9c"), (String) r[1]);
		// the service 025's instance detection asks, by id and version
		String home = System.getProperty("user.home");
		// This JVM's user.home becomes the home the child install ran with, so
		// ProductRegistryServiceImpl reads the record that install wrote; finally puts it back
		// because the property is JVM-wide.
		System.setProperty("user.home", work.toString());
		try {
			SoftwareObjectSearchCriteria criteria = new SoftwareObjectSearchCriteria();
			criteria.setUniqueID("0f9c");
			criteria.setVersion("2.1");
			// By id "0f9c" and version "2.1" the first product found has the install folder as
			// location; with version "3.0" the service returns null, not an empty array.
			Product[] found = new ProductRegistryServiceImpl().getProducts(criteria);
			assertEquals(target.getPath(), found[0].getLocation());
			criteria.setVersion("3.0");
			assertEquals(null, new ProductRegistryServiceImpl().getProducts(criteria));
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	void aCustomPanelShowsInTheWizardAndItsInputGoesOn() throws Exception {
		// Skipped, not failed, on a headless JVM.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		File scriptDir = script(String.join("\n",
				"    InstallPanelAction ask = new InstallPanelAction(); ask.setInstallPanelClassName(\"com.norridex.ia.customcode.panels.PasswordConfirmation\");",
				"    Vector pre = new Vector(); pre.addElement(ask); installer.setPreInstallActions(pre);",
				"    Vector post = new Vector(); post.addElement(new InstallCompleteAction()); installer.setPostInstallActions(post);"));
		Installer installer;
		// The parent loader is null and loadClass is overridden: only InstallScript is defined
		// from scriptDir, every other name goes to this test's class loader, so the returned
		// Installer is the same Installer class the cast and AAMgr use.
		try (URLClassLoader l = new URLClassLoader(new URL[] {scriptDir.toURI().toURL()}, null) {
			protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
				return n.equals("InstallScript") ? super.loadClass(n, r) : CustomCodeJoinTest.class.getClassLoader().loadClass(n);
			}
		}) {
			installer = (Installer) l.loadClass("InstallScript").getMethod("loadScript").invoke(null);
		}
		// These steps prepare the process-wide state the wizard reads: swing mode with an install
		// folder, the magic folder paths, INSTALLER_UI and the argument variables, then the
		// registered services; they stay set for later tests in this JVM.
		UIModes.parseArgs(new String[] {"-i", "swing", "-DUSER_INSTALL_DIR=" + work.resolve("Demo")});
		MagicFolder.initializeAllMagicFolderPaths();
		VariableManager.getInstance().setVariable("INSTALLER_UI", UIModes.MODE_NAMES[UIModes.getMode()]);
		VariableManager.getInstance().addVariables(UIModes.getArgumentVariables());
		Main.registerServices(installer);

		// initialize must come before startPreInstall; the frame appears on another thread, so its
		// visibility is polled.
		AAMgr mgr = AAMgr.getInstance();
		mgr.initialize(installer);
		mgr.startPreInstall(null);
		InstallerGuiTest.waitFor(() -> mgr.getAAFrame().isVisible());
		// the panel built itself with the wizard's frame (GUIAccess) and shows
		InstallPanel panel = ((InstallPanelAction) installer.getPreInstallActions().elementAt(0)).getInstallPanel();
		// The action's panel being a PasswordConfirmation shows the named class was loaded and
		// built, and isShowing shows it is on screen.
		assertTrue(panel instanceof PasswordConfirmation && panel.isShowing());
		// texts the installer has not got fall back to the panel's own
		assertEquals("Cumulus Administrator", mgr.getAAFrame().titleLbl.getText());
		List<JPasswordField> fields = new ArrayList<>();
		// collect counts only showing password fields, so the two found belong to the panel now
		// shown.
		collect(mgr.getAAFrame(), fields);
		assertEquals(2, fields.size());
		fields.get(0).setText("s3cret");
		fields.get(1).setText("s3cret");
		// Matching entries let Next leave the panel; once the title reads "Install Complete",
		// USER_SUPPLIED_PASSWORD must hold the typed text.
		mgr.goNext();
		InstallerGuiTest.waitFor(() -> "Install Complete".equals(mgr.getAAFrame().titleLbl.getText()));
		assertEquals("s3cret", VariableManager.getInstance().getVariable("USER_SUPPLIED_PASSWORD"));
		// Only the frame is disposed; the AAMgr instance remains.
		mgr.getAAFrame().dispose();
	}

	/**
	 * A depth-first walk; a showing password field is added and not searched further, any other
	 * container is descended into, and password fields that are not showing are neither added nor
	 * descended into.
	 */
	static void collect(Container c, List<JPasswordField> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JPasswordField && child.isShowing()) {
				found.add((JPasswordField) child);
			} else if (child instanceof Container) {
				collect((Container) child, found);
			}
		}
	}
}
