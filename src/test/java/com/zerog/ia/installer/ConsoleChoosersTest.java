/*
 * Compiles a Driver program that builds an installer with two install sets and two features. Its
 * three console pre-install actions are an install-set chooser that allows customizing, an
 * install-folder prompt, and a VM chooser with the JRE and JDK searches turned off. Each scenario
 * runs Driver as a console child process with typed answers. The printed VM path and set name, and
 * the files in the chosen folder, show that each choice took effect.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A console install asks for the install set (or, customizing, the features), the install folder
 * and the Java VM, and installs what was chosen where it was chosen with the VM chosen.
 */
class ConsoleChoosersTest {
	/**
	 * Surefire's test class path when present, else java.class.path; used both to compile Driver
	 * and to run it.
	 */
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	/** Runs the console install of the driver, answering each prompt as a user would; returns its output. */
	private static String install(Path dir, String... answers) throws Exception {
		List<String> cmd = List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", dir + File.pathSeparator + CP, "Driver", "-i", "console");
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		InputStream in = p.getInputStream();
		OutputStream answer = p.getOutputStream();
		int next = 0, c;
		while ((c = in.read()) != -1) {
			out.append((char) c);
			// An answer is sent only when the output ends in ": " and nothing more is waiting,
			// which marks a prompt rather than text inside a line. Prompts beyond the given
			// answers get nothing.
			if (c == ' ' && out.toString().endsWith(": ") && next < answers.length && in.available() == 0) {
				answer.write((answers[next++] + "\n").getBytes(StandardCharsets.UTF_8));
				answer.flush();
			}
		}
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), out.toString());
		return out.toString();
	}

	@Test
	void theConsoleAsksForTheSetOrFeaturesFolderAndVM(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("a.txt"), "a");
		Files.writeString(dir.resolve("b.txt"), "b");
		Path driver = dir.resolve("Driver.java");
		// With both searches off, no VM is found, so the VM prompt has to be answered with a typed
		// path; the final line prints that path and the chosen set.
		Files.writeString(driver, String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import java.util.Vector;",
				"public class Driver {",
				"  static InstallFile file(String name) {",
				"    InstallFile f = new InstallFile(); f.setSourcePath(\"" + dir + "\"); f.setSourceName(name); f.setDestinationName(name); return f;",
				"  }",
				"  public static void main(String[] args) throws Exception {",
				"    unnamed.ConsoleOutput.init(); unnamed.UIModes.parseArgs(args);",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet typical = new InstallSet(); typical.setInstallSetName(\"Typical\"); typical.setShortName(\"Typical\");",
				"    InstallSet minimal = new InstallSet(); minimal.setInstallSetName(\"Minimal\"); minimal.setShortName(\"Minimal\");",
				"    InstallBundle ba = new InstallBundle(), bb = new InstallBundle(); ba.setBundleName(\"Feature A\"); bb.setBundleName(\"Feature B\");",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    InstallFile a = file(\"a.txt\"), b = file(\"b.txt\");",
				"    installer.addVisualChild(typical); installer.addVisualChild(minimal); installer.addVisualChild(ba); installer.addVisualChild(bb);",
				"    installer.addVisualChild(ghost); ghost.addVisualChild(a); ghost.addVisualChild(b);",
				"    installer.addInstallChild(typical); installer.addInstallChild(minimal);",
				"    typical.addInstallChild(ba); typical.addInstallChild(bb); minimal.addInstallChild(bb); ba.addInstallChild(a); bb.addInstallChild(b);",
				"    ChooseInstallSetActionConsole sets = new ChooseInstallSetActionConsole(); sets.setCustomize(true);",
				"    InstallDirActionConsole folder = new InstallDirActionConsole(); folder.setAdditionalText(\"Pick a folder.\");",
				"    ChooseJavaVMActionConsole vm = new ChooseJavaVMActionConsole(); vm.setUserHasVMChoice(false); vm.setCanUseJRE(false); vm.setCanUseJDK(false);",
				"    Vector pre = new Vector(); pre.addElement(sets); pre.addElement(folder); pre.addElement(vm); installer.setPreInstallActions(pre);",
				"    installer.setPostInstallActions(new Vector());",
				"    com.zerog.ia.installer.util.magicfolders.MagicFolder.initializeAllMagicFolderPaths();",
				"    ConsoleBasedAAMgr.getInstance().initAAMgr(installer);",
				"    installer.selectInstallSet();",
				"    ConsoleBasedAAMgr.getInstance().runPreInstall();",
				"    installer.install();",
				"    System.out.println(\"VM=\" + installer.getOwnerModel().path + \" SET=\" + com.zerog.ia.installer.util.VariableManager.getInstance().substitute(\"$CHOSEN_INSTALL_SET$\"));",
				"    System.exit(0);",
				"  }",
				"}"));
		// Driver is compiled into dir, which install() puts first on the child's class path.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", dir.toString(), driver.toString()));
		// This VM's own java executable is the path typed at the VM prompt and expected back after
		// VM=.
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();

		// the second set, a folder typed at the prompt, a VM path typed after the (empty) search
		Path minimal = dir.resolve("Minimal");
		// The answers are "2" for Minimal, the folder path, an empty Enter, and then the java
		// path. Minimal holds only Feature B, so only b.txt arrives.
		String out = install(dir, "2", minimal.toString(), "", java);
		// The arrow marks Typical as the default set in the list.
		assertTrue(out.contains("Pick a folder.") && out.contains("->1- Typical"), out);
		assertTrue(out.contains("VM=" + java + " SET=Minimal"), out);
		assertTrue(Files.isRegularFile(minimal.resolve("b.txt")), out);
		assertFalse(Files.exists(minimal.resolve("a.txt")), out);

		// customizing: the default set's features, less feature B
		Path custom = dir.resolve("Custom");
		// "3" is the entry after the two sets and chooses customizing. "2" toggles Feature B and
		// "" ends the feature list, then come the folder, an empty Enter and the java path.
		out = install(dir, "3", "2", "", custom.toString(), "", java);
		assertTrue(out.contains("[X] 2- Feature B") && out.contains("[ ] 2- Feature B"), out);
		assertTrue(out.contains("SET=CUSTOMIZED_SET"), out);
		// Customizing starts from Typical's features, A and B; with B dropped, only a.txt is
		// installed.
		assertTrue(Files.isRegularFile(custom.resolve("a.txt")), out);
		assertFalse(Files.exists(custom.resolve("b.txt")), out);
	}
}
