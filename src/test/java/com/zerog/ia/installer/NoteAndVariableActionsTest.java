/*
 * Compiles a small install script and runs it silently in a child JVM with WHO=World. It then
 * checks the console output and the file the dump action writes. The variable is set among the
 * pre-install actions, so the post-install print and dump, which run later, see its substituted
 * value.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In a silent install a set-variable action gives a variable its substituted value, a console
 * text action prints it, and a debug information action writes the variables and the Java
 * properties to its file only; a comment does nothing.
 */
class NoteAndVariableActionsTest {
	/**
	 * The test's own class path, from Surefire when present, so the script compiles and runs
	 * against the same classes.
	 */
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	@Test
	void theVariableIsSetPrintedAndDumpedToTheFile(@TempDir Path dir) throws Exception {
		File script = dir.resolve("InstallScript.java").toFile();
		Files.writeString(script.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle);",
				"    EditVariableTable greeting = new EditVariableTable(); greeting.setName(\"$GREETING$\"); greeting.setValue(\"Hello $WHO$\");",
				"    Comment note = new Comment(); note.setCommentStr(\"say hello\");",
				"    PrintToConsole print = new PrintToConsole(); print.setTheString(\"Greeting: $GREETING$\");",
				"    DumpDebugInfo dump = new DumpDebugInfo(); dump.setPrintingToConsole(false); dump.setPrintingToFile(true);",
				"    dump.setOutputPath(\"$USER_INSTALL_DIR$/debug/dump.txt\");",
				"    installer.getPreInstallActions().addElement(greeting);",
				"    installer.getPostInstallActions().addElement(note); installer.getPostInstallActions().addElement(print); installer.getPostInstallActions().addElement(dump);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		// The compiled class goes into dir, which leads the child's class path.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", dir.toString(), script.getPath()));
		File target = dir.resolve("Demo").toFile();
		File out = dir.resolve("out.txt").toFile();
		// Output and errors both go to out.txt, so the checks below see everything the install
		// printed.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", dir + File.pathSeparator + CP, "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DWHO=World", "-DUSER_INSTALL_DIR=" + target)
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
		assertEquals(0, p.waitFor());
		String printed = Files.readString(out.toPath());
		// $GREETING$ is set to "Hello $WHO$", which resolves to "Hello World", so the printed line
		// shows the variable was substituted in turn.
		assertTrue(printed.contains("Greeting: Hello World\n"), printed);
		// With console printing off, the dump puts no GREETING= line on the console, and the
		// comment action prints nothing.
		assertTrue(!printed.contains("GREETING=") && !printed.contains("say hello"), printed);

		String dumped = Files.readString(target.toPath().resolve("debug/dump.txt"));
		// java.version= shows that Java system properties are written along with the install
		// variables; the debug folder under the install folder did not exist before the run.
		assertTrue(dumped.contains("GREETING=Hello World\n") && dumped.contains("java.version="), dumped);
	}
}
