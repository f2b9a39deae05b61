/*
 * Compiles an InstallScript with introduction, install-folder and summary panels before the
 * install and an install-complete panel after, loads it in this JVM, and drives AAMgr through
 * handleNext while checking each panel's title. The folder typed into the folder panel's field
 * replaces the USER_INSTALL_DIR given as an argument, which the summary text and the installed
 * file confirm. findTextField reaches the AWT field, and waitFor polls for state the wizard
 * changes while the test waits.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.UIModes;

/**
 * Runs the installer's wizard (needs a display: CI runs the tests under xvfb-run): introduction,
 * install folder (the folder typed there is the one installed to), pre-install summary, progress,
 * install complete.
 * Next is pressed as the button does, through AAMgr.handleNext.
 */
class InstallerGuiTest {
	@Test
	void theWizardInstallsIntoTheFolderChosenOnItsPanel(@TempDir Path dir) throws Exception {
		// Without a display the test is skipped, not failed.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		File payload = dir.resolve("payload").toFile();
		payload.mkdirs();
		Files.writeString(new File(payload, "a.txt").toPath(), "file a");
		File src = dir.resolve("InstallScript.java").toFile();
		Files.writeString(src.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import java.util.Vector;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer();",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    InstallFile a = new InstallFile(); a.setSourcePath(\"" + payload + "\"); a.setSourceName(\"a.txt\"); a.setDestinationName(\"a.txt\");",
				"    installer.setProductName(\"Demo\");",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost); ghost.addVisualChild(a);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(a);",
				"    Vector pre = new Vector(); pre.addElement(new IntroAction()); pre.addElement(new InstallDirAction()); pre.addElement(new InstallSummary()); installer.setPreInstallActions(pre);",
				"    Vector post = new Vector(); post.addElement(new InstallCompleteAction()); installer.setPostInstallActions(post);",
				"    return installer;",
				"  }",
				"}"));
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", cp, "-d", dir.toString(), src.getPath()));
		Installer installer;
		// The loader's parent is null, so only InstallScript is read from dir. Every other class
		// comes from the test's loader, so the Installer returned is the same class AAMgr and this
		// test use.
		try (URLClassLoader l = new URLClassLoader(new URL[] {dir.toUri().toURL()}, null) {
			protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
				return n.equals("InstallScript") ? super.loadClass(n, r) : InstallerGuiTest.class.getClassLoader().loadClass(n);
			}
		}) {
			installer = (Installer) l.loadClass("InstallScript").getMethod("loadScript").invoke(null);
		}
		File offered = dir.resolve("offered").toFile();
		File chosen = dir.resolve("chosen").toFile();
		// offered is passed only to be replaced on the panel; the test later asserts it was never
		// created.
		UIModes.parseArgs(new String[] {"-i", "swing", "-DUSER_INSTALL_DIR=" + offered});
		MagicFolder.initializeAllMagicFolderPaths();
		VariableManager.getInstance().addVariables(UIModes.getArgumentVariables());

		AAMgr mgr = AAMgr.getInstance();
		mgr.initialize(installer);
		mgr.startPreInstall(null);
		// The frame is polled for, up to about 20 seconds, rather than assumed visible when
		// startPreInstall returns.
		waitFor(() -> mgr.getAAFrame().isVisible());
		assertEquals("Introduction", mgr.getAAFrame().titleLbl.getText());
		mgr.handleNext();
		assertEquals("Choose Install Folder", mgr.getAAFrame().titleLbl.getText());
		// the user types another folder into the panel's field
		java.awt.TextField field = findTextField(mgr.getAAFrame());
		field.setText(chosen.getPath());
		mgr.handleNext();
		assertEquals("Pre-Installation Summary", mgr.getAAFrame().titleLbl.getText());
		// Element 2 of the pre-install list is the InstallSummary added third in the script; its
		// panel's text area must name the chosen folder.
		String summary = ((com.zerog.ia.installer.installpanels.InstallSummaryPanel) ((com.zerog.ia.installer.actions.InstallPanelAction) installer.getPreInstallActions().elementAt(2)).getInstallPanel()).messageTA.getText();
		assertTrue(summary.contains(chosen.getPath()), summary);
		mgr.handleNext();
		// The install proceeds after handleNext returns, so the final title is polled for.
		waitFor(() -> "Install Complete".equals(mgr.getAAFrame().titleLbl.getText()));
		assertTrue(new File(chosen, "a.txt").isFile());
		assertTrue(!offered.exists());
		mgr.getAAFrame().dispose();
	}

	static java.awt.TextField findTextField(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			// Only a showing field counts, so fields of panels that are not displayed are passed
			// over; the search is depth-first and returns the first match.
			if (child instanceof java.awt.TextField && child.isShowing()) {
				return (java.awt.TextField) child;
			}
			if (child instanceof java.awt.Container) {
				java.awt.TextField f = findTextField((java.awt.Container) child);
				if (f != null) {
					return f;
				}
			}
		}
		// Null when no showing field exists; the caller would then fail on setText with a
		// NullPointerException.
		return null;
	}

	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls at most 200 times with 100 ms pauses, about 20 seconds, then checks once more so a
		// timeout fails the test with an assertion.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
