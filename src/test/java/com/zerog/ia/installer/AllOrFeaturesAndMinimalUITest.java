/*
 * The first test writes and compiles a small Driver program. Driver builds an installer in code,
 * with two install sets and two features each holding one file, and an AllOrFeaturesActionConsole
 * pre-install action. The test runs Driver as a console-mode child process once per scenario,
 * typing answers at its prompts, and checks the output and which files reached the target folder.
 * The second test builds a MinimalUIAction's panel in this VM from an HTML license in the temp
 * folder, then checks the text shown and that Next is held until the license is accepted.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.actions.MinimalUIAction;
import com.zerog.ia.installer.installpanels.MinimalUIPanel;

/**
 * A console install asks all or features and installs what was chosen; the minimal UI panel shows
 * the license and lets the install go on only once it is accepted.
 */
class AllOrFeaturesAndMinimalUITest {
	/**
	 * Under Surefire the test class path is in surefire.test.class.path; the same path serves
	 * javac and the child VM.
	 */
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	/** Runs the console install of the driver, answering each prompt as a user would; returns its output. */
	private static String install(Path dir, String target, String... answers) throws Exception {
		// The child VM uses this VM's own java, runs headless, and has dir first on its class path
		// so Driver is found. Driver gets the target folder as args[0] and "-i console" as args[1]
		// and args[2].
		List<String> cmd = List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", dir + File.pathSeparator + CP, "Driver", target, "-i", "console");
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		InputStream in = p.getInputStream();
		OutputStream answer = p.getOutputStream();
		// Output is read one byte at a time, and each byte is kept as a char, which is right for
		// ASCII. A prompt is taken to be output ending in ": " with nothing more waiting in the
		// stream. That is when the next answer and a newline are sent. The available() check
		// avoids answering a ": " that is only part of a longer line.
		int next = 0, c;
		while ((c = in.read()) != -1) {
			out.append((char) c);
			if (c == ' ' && out.toString().endsWith(": ") && next < answers.length && in.available() == 0) {
				answer.write((answers[next++] + "\n").getBytes(StandardCharsets.UTF_8));
				answer.flush();
			}
		}
		// After the output ends, the child must exit within 60 seconds and with code 0; on failure
		// the whole output is shown.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), out.toString());
		return out.toString();
	}

	@Test
	void theConsoleInstallsAllOrTheFeaturesChosen(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("a.txt"), "a");
		Files.writeString(dir.resolve("b.txt"), "b");
		Path driver = dir.resolve("Driver.java");
		// The visual children only set display order, while install children decide content.
		// Typical holds features A and B, Minimal holds only B, and A and B hold a.txt and b.txt.
		// The file sources point at dir, USER_INSTALL_DIR comes from args[0], and the printed SET=
		// line reports the chosen set.
		Files.writeString(driver, String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import java.util.Vector;",
				"public class Driver {",
				"  static InstallFile file(String name) {",
				"    InstallFile f = new InstallFile(); f.setSourcePath(\"" + dir + "\"); f.setSourceName(name); f.setDestinationName(name); return f;",
				"  }",
				"  public static void main(String[] args) throws Exception {",
				"    unnamed.ConsoleOutput.init(); unnamed.UIModes.parseArgs(new String[] {args[1], args[2]});",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet typical = new InstallSet(); typical.setInstallSetName(\"Typical\"); typical.setShortName(\"Typical\");",
				"    InstallSet minimal = new InstallSet(); minimal.setInstallSetName(\"Minimal\"); minimal.setShortName(\"Minimal\");",
				"    InstallBundle ba = new InstallBundle(), bb = new InstallBundle(); ba.setBundleName(\"Feature A\"); bb.setBundleName(\"Feature B\");",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    InstallFile a = file(\"a.txt\"), b = file(\"b.txt\");",
				"    installer.addVisualChild(typical); installer.addVisualChild(minimal); installer.addVisualChild(ba); installer.addVisualChild(bb);",
				"    installer.addVisualChild(ghost); ghost.addVisualChild(a); ghost.addVisualChild(b);",
				"    installer.addInstallChild(typical); installer.addInstallChild(minimal); typical.addInstallChild(ba); typical.addInstallChild(bb); minimal.addInstallChild(bb); ba.addInstallChild(a); bb.addInstallChild(b);",
				"    AllOrFeaturesActionConsole choose = new AllOrFeaturesActionConsole(); choose.setSomeDescription(\"Let me pick\");",
				"    Vector pre = new Vector(); pre.addElement(choose); installer.setPreInstallActions(pre);",
				"    installer.setPostInstallActions(new Vector());",
				"    com.zerog.ia.installer.util.magicfolders.MagicFolder.initializeAllMagicFolderPaths();",
				"    com.zerog.ia.installer.util.VariableManager.getInstance().setVariable(\"USER_INSTALL_DIR\", args[0]);",
				"    ConsoleBasedAAMgr.getInstance().initAAMgr(installer);",
				"    installer.selectInstallSet();",
				"    ConsoleBasedAAMgr.getInstance().runPreInstall();",
				"    installer.install();",
				"    System.out.println(\"SET=\" + com.zerog.ia.installer.util.VariableManager.getInstance().substitute(\"$CHOSEN_INSTALL_SET$\"));",
				"    System.exit(0);",
				"  }",
				"}"));
		// Driver is compiled into dir, which install() then puts first on the child's class path.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", dir.toString(), driver.toString()));

		// all features: both files
		Path all = dir.resolve("All");
		// Answer "1" takes all features: the action's description is shown, the set is reported as
		// CUSTOMIZED_SET, and both files are installed.
		String out = install(dir, all.toString(), "1");
		assertTrue(out.contains("Let me pick") && out.contains("SET=CUSTOMIZED_SET"), out);
		assertTrue(Files.isRegularFile(all.resolve("a.txt")) && Files.isRegularFile(all.resolve("b.txt")), out);

		// some: feature A toggled off
		Path some = dir.resolve("Some");
		// "2" picks features, "1" toggles Feature A off, and the empty answer ends the list. The
		// output shows A first ticked and then cleared.
		out = install(dir, some.toString(), "2", "1", "");
		assertTrue(out.contains("[X] 1- Feature A") && out.contains("[ ] 1- Feature A"), out);
		assertFalse(Files.exists(some.resolve("a.txt")), out);
		assertTrue(Files.isRegularFile(some.resolve("b.txt")), out);
	}

	@Test
	void theMinimalPanelShowsTheLicenseAndWaitsForItsAcceptance(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("eula.html"), "<html><body><p>Use it well.</p></body></html>");
		// Runtime mode, so the action builds its install-time panel.
		Beans.setDesignTime(false);
		MinimalUIAction action = new MinimalUIAction();
		action.setInstaller(Installer.newInstaller());
		// the file the installer carries, under its path from where the installer runs
		action.setResourcePath(Path.of("").toAbsolutePath().relativize(dir).toString());
		action.setResourceName("eula.html");
		MinimalUIPanel panel = (MinimalUIPanel) action.getInstallPanel();
		panel.setupUI(null);
		// The HTML is shown as plain text, so the paragraph's words appear but its tags do not.
		assertTrue(panel.licenseTA.getText().contains("Use it well.") && !panel.licenseTA.getText().contains("<p>"), panel.licenseTA.getText());
		// Before the box is ticked, okToContinue refuses; after setState(true) it allows the
		// install to go on.
		assertFalse(panel.okToContinue());
		panel.acceptCb.setState(true);
		assertTrue(panel.okToContinue());

		// a license on the web is named by its location; without a license there is nothing to accept
		action.setIsEULAWebLocation(true);
		action.setEulaLocation("https://example.invalid/eula");
		// For a web license, getLicenseText gives back the location itself, not any fetched text.
		assertEquals("https://example.invalid/eula", action.getLicenseText());
		MinimalUIAction none = new MinimalUIAction();
		none.setDisplayLicenseAgreement(false);
		// With no license to display, the panel allows continuing at once, even without setupUI.
		assertTrue(((MinimalUIPanel) none.getInstallPanel()).okToContinue());
	}
}
