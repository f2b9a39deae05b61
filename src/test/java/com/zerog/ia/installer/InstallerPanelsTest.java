/*
 * Drives the Swing wizard end to end in a separate VM. install writes a Driver program that builds
 * an installer in memory, with two sets, two bundles, two files, a shortcut, five pre-install
 * panels and a completion panel, then compiles it and runs it with a display. The Driver waits for
 * each panel to show, fills it in and presses Next through AAMgr. Its exit code reports whether
 * the completion panel showed, the chosen VM was kept and the answers reached the variables. The
 * two tests differ only in the route argument, and install then checks the files and the link that
 * the child left on disk.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the wizard's get user input, choose install set, Java VM and shortcut folder panels (needs
 * a display) in a VM of its own whose class path holds a "resource" folder, as an installer's
 * does: the user's answers land in the variables, the user picks the second set (or unticks the
 * other bundle of the first on the bundles panel), a VM and a shortcut folder; only that set's
 * files are installed, its link goes into that folder and the installer keeps that VM.
 */
class InstallerPanelsTest {
	@Test
	void theInstallSetChosenOnThePanelIsTheOneInstalled(@TempDir Path dir) throws Exception {
		// Route "set" selects the second install set button, and that set holds only bundle bb, so
		// only b.txt and its link should install.
		install(dir, "set");
	}

	@Test
	void theFeaturesLeftTickedOnTheBundlesPanelAreTheOnesInstalled(@TempDir Path dir) throws Exception {
		// Route "customize" keeps the first set but deselects bundle ba in the bundles tree, which
		// must give the same files as choosing the second set.
		install(dir, "customize");
	}

	/** Goes through the panels; route "set" picks the second set, "customize" unticks bundle A of the first. */
	static void install(Path dir, String route) throws Exception {
		// Skips rather than fails on a headless machine, because the Driver opens real AWT panels.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		// a.txt belongs only to bundle ba and b.txt only to bb, so which of the two appears in the
		// target tells which features installed.
		File payload = dir.resolve("payload").toFile();
		payload.mkdirs();
		Files.writeString(new File(payload, "a.txt").toPath(), "a");
		Files.writeString(new File(payload, "b.txt").toPath(), "b");
		File src = dir.resolve("Driver.java").toFile();
		// The Driver reads its trailing arguments by position: args[3] is the links folder,
		// args[4] the java executable that is added and selected as the VM, and args[5] the route;
		// the whole array also goes to UIModes.parseArgs. Each wait loop polls up to 600 times at
		// 100 ms, about a minute, then acts anyway. The expected $COLOUR$ keeps the comma of the
		// "green, blue" choice escaped with one backslash, which is written doubled in this Java
		// source, while the two text fields are joined by a plain comma.
		Files.writeString(src.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import com.zerog.ia.installer.installpanels.*;",
				"import com.zerog.ia.installer.util.VariableManager;",
				"import com.zerog.ia.installer.util.magicfolders.MagicFolder;",
				"import java.util.Vector;",
				"public class Driver {",
				"  static InstallFile file(String name) {",
				"    InstallFile f = new InstallFile(); f.setSourcePath(\"" + payload + "\"); f.setSourceName(name); f.setDestinationName(name); return f;",
				"  }",
				"  public static void main(String[] args) throws Exception {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet typical = new InstallSet(); typical.setInstallSetName(\"Typical\");",
				"    InstallSet minimal = new InstallSet(); minimal.setInstallSetName(\"Minimal\");",
				"    InstallBundle ba = new InstallBundle(), bb = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    InstallFile a = file(\"a.txt\"), b = file(\"b.txt\");",
				"    installer.addVisualChild(typical); installer.addVisualChild(minimal); installer.addVisualChild(ba); installer.addVisualChild(bb);",
				"    installer.addVisualChild(ghost); ghost.addVisualChild(a); ghost.addVisualChild(b);",
				"    installer.addInstallChild(typical); installer.addInstallChild(minimal);",
				"    typical.addInstallChild(ba); typical.addInstallChild(bb); minimal.addInstallChild(bb); ba.addInstallChild(a); bb.addInstallChild(b);",
				"    GhostDirectory shortcuts = new GhostDirectory(); shortcuts.setDestinationFolder(158); installer.addVisualChild(shortcuts);",
				"    CreateShortcut link = new CreateShortcut(); link.setTargetAction(b); link.setDestinationName(\"b-link\"); shortcuts.addVisualChild(link); bb.addInstallChild(link);",
				"    ChooseInstallSetAction choose = new ChooseInstallSetAction(); ChooseJavaVMAction jvm = new ChooseJavaVMAction(); ShortcutLocAction where = new ShortcutLocAction();",
				"    CreateDialog ask = new CreateDialog(); ask.addChoice(\"Name\"); ask.addChoice(\"Port\");",
				"    CreateDialog pick = new CreateDialog(); pick.setInputMethod(\"Radio Buttons\"); pick.addChoice(\"red\"); pick.addChoice(\"green, blue\"); pick.setVariableName(\"$COLOUR$\");",
				"    Vector pre = new Vector(); pre.addElement(ask); pre.addElement(pick); pre.addElement(choose); pre.addElement(jvm); pre.addElement(where); installer.setPreInstallActions(pre);",
				"    InstallCompleteAction done = new InstallCompleteAction();",
				"    Vector post = new Vector(); post.addElement(done); installer.setPostInstallActions(post);",
				"    unnamed.UIModes.parseArgs(args);",
				"    MagicFolder.initializeAllMagicFolderPaths();",
				"    VariableManager.getInstance().addVariables(unnamed.UIModes.getArgumentVariables());",
				"    AAMgr mgr = AAMgr.getInstance(); mgr.initialize(installer); mgr.startPreInstall(null);",
				"    for (int i = 0; i < 600 && (ask.installPanel == null || !ask.installPanel.isShowing()); i++) Thread.sleep(100);",
				"    ((java.awt.TextField) ask.getInputFields().elementAt(0)).setText(\"me\"); ((java.awt.TextField) ask.getInputFields().elementAt(1)).setText(\"8080\");",
				"    mgr.handleNext();",
				"    for (int i = 0; i < 600 && (pick.installPanel == null || !pick.installPanel.isShowing()); i++) Thread.sleep(100);",
				"    ((java.awt.Checkbox) pick.getInputFields().elementAt(1)).setState(true);",
				"    mgr.handleNext();",
				"    for (int i = 0; i < 600 && (choose.installPanel == null || !choose.installPanel.isShowing()); i++) Thread.sleep(100);",
				"    if (args[5].equals(\"set\")) {",
				"      ((ChooseInstallSetActionPanel) choose.getInstallPanel()).installSetBttns[1].select(true);",
				"      mgr.handleNext();",
				"    } else {",
				"      choose.getBundlesPanel().setEnabled(true); mgr.handleNext();",
				"      for (int i = 0; i < 600 && (choose.bundlesPanel.installPanel == null || !choose.bundlesPanel.installPanel.isShowing()); i++) Thread.sleep(100);",
				"      { com.zerog.ia.installer.util.FakeNdTree tree = ((CustomizeBundlesPanel) choose.bundlesPanel.installPanel).tree;",
				"        tree.itemListener.itemStateChanged(new java.awt.event.ItemEvent(tree, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, ba, java.awt.event.ItemEvent.DESELECTED)); }",
				"      mgr.handleNext();",
				"    }",
				"    for (int i = 0; i < 600 && (jvm.installPanel == null || !jvm.installPanel.isShowing()); i++) Thread.sleep(100);",
				"    ChooseJavaVMActionPanel vms = (ChooseJavaVMActionPanel) jvm.installPanel;",
				"    vms.appendVM(args[4]); vms.selectCb.setState(true); vms.vmList.select(java.util.Arrays.asList(vms.vmList.getItems()).indexOf(args[4]));",
				"    mgr.handleNext();",
				"    for (int i = 0; i < 600 && (where.installPanel == null || !where.installPanel.isShowing()); i++) Thread.sleep(100);",
				"    ((java.awt.TextField) ((java.awt.Container) where.installPanel).getComponent(1)).setText(args[3]);",
				"    mgr.handleNext();",
				"    for (int i = 0; i < 600 && (done.installPanel == null || !done.installPanel.isShowing()); i++) Thread.sleep(100);",
				"    boolean input = VariableManager.getInstance().substitute(\"$USER_INPUT_RESULTS$|$COLOUR$\").equals(\"me,8080|green\\\\, blue\");",
				"    boolean vm = installer.getOwnerModel() != null && installer.getOwnerModel().path.equals(args[4]);",
				"    System.exit(done.installPanel != null && done.installPanel.isShowing() && vm && input ? 0 : 1);",
				"  }",
				"}"));
		// Compiled against the test class path so the Driver sees the installer classes; its class
		// file lands in dir, which comes first on the child's class path.
		InstallerRuntimeTest.compile(dir.toFile(), src);
		// An empty resource folder is appended last to the class path, as the class comment
		// describes.
		File resource = dir.resolve("resource").toFile();
		resource.mkdirs();
		File target = dir.resolve("Demo").toFile();
		// The same java that runs the tests, so the path given to the Driver as the VM to select
		// is sure to exist.
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// Unlike InstallerRuntimeTest.run, this adds no headless flag, and stdin gets no input;
		// the positional Driver arguments follow the -i and -D options.
		Object[] r = InstallerRuntimeTest.exec(dir.toFile(), "", List.of(java, "-cp",
				dir + File.pathSeparator + InstallerRuntimeTest.CP + File.pathSeparator + resource, "Driver", "-i", "swing", "-DUSER_INSTALL_DIR=" + target, dir.resolve("links").toString(), java, route));
		// Exit code 0 means the Driver saw the completion panel with the expected VM and
		// variables; the child's output is the failure message.
		assertEquals(0, r[0], (String) r[1]);
		assertTrue(new File(target, "b.txt").isFile(), (String) r[1]);
		// a.txt being absent while b.txt is present shows that bundle ba was left out.
		assertFalse(new File(target, "a.txt").exists());
		// The link file reads "b", the contents of its target, inside the links folder typed on
		// the shortcut panel.
		assertEquals("b", Files.readString(dir.resolve("links/b-link")));
	}
}
