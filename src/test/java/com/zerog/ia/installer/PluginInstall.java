/*
 * Shared by the plug-in install tests. payload writes the files to install, script compiles a
 * generated InstallScript around a given body, and run starts the installer in a child JVM. A test
 * calls payload before script, since the body embeds the payload path, and passes the compiled
 * folder to run. Everything lives under one work folder, so what one run leaves, such as files in
 * the child's home, is there for the next.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for installs that run plug-ins, as CustomCodeJoinTest runs them: compiles an
 * InstallScript whose loadScript body is given and runs InstallRunner with it in a child JVM, whose
 * home folder is work/home/me.
 */
final class PluginInstall {
	/**
	 * Root of everything the helper writes: work/<name> for scripts, work/payload, work/run and
	 * work/home/me.
	 */
	final Path work;

	PluginInstall(Path work) {
		this.work = work;
	}

	/** Compiles the script into work/name; body may use the helpers file, rule, code, compare and message. */
	File script(String name, String body) throws Exception {
		File dir = work.resolve(name).toFile();
		dir.mkdirs();
		File src = new File(dir, "InstallScript.java");
		// ghost and bundle are static fields so file(...) can attach each InstallFile to both. The
		// body goes after the pre and post vectors are set on the installer and before the return,
		// so it can use pre, post, installer, ghost and bundle.
		Files.writeString(src.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import com.zerog.ia.installer.rules.*;",
				"import java.util.Vector;",
				"public class InstallScript {",
				"  static GhostDirectory ghost; static InstallBundle bundle;",
				"  static CustomRule rule(String c) { CustomRule r = new CustomRule(); r.setClientClassFullName(c); return r; }",
				"  static CustomAction code(String c) { CustomAction a = new CustomAction(); a.setClientClassFullName(c); return a; }",
				"  static CompareVariable compare(String l, String op, String r) { CompareVariable v = new CompareVariable(); v.setOperation(op); v.setOperands(l, r); return v; }",
				"  static InstallConsoleAction console(String c) { InstallConsoleAction a = new InstallConsoleAction(); a.setInstallConsoleClassName(c); return a; }",
				"  static DisplayMessageConsole message(String t) { DisplayMessageConsole m = new DisplayMessageConsole(); m.setTitle(\"Note\"); m.setMessage(t); return m; }",
				"  static InstallFile file(String from, String name) { InstallFile f = new InstallFile(); f.setSourcePath(from); f.setSourceName(name); f.setDestinationName(name);",
				"    ghost.addVisualChild(f); bundle.addInstallChild(f); return f; }",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); bundle = new InstallBundle();",
				"    ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle);",
				"    Vector pre = new Vector(); Vector post = new Vector();",
				"    installer.setPreInstallActions(pre); installer.setPostInstallActions(post);",
				body,
				"    return installer;",
				"  }",
				"}"));
		// Compiles against CustomCodeJoinTest's class path; a non-zero compiler result fails the
		// calling test here.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp",
				CustomCodeJoinTest.CP, "-d", dir.getPath(), src.getPath()));
		return dir;
	}

	/** Runs InstallRunner (or the class given first in args) with the script; returns exit code and output. */
	Object[] run(File scriptDir, String input, String... args) throws Exception {
		// The child's user.home points here, so plug-ins that write under the home folder keep
		// their files in the test's temp folder, and runs within one test share them.
		File home = work.resolve("home/me").toFile();
		home.mkdirs();
		// java.library.path is passed on so the child finds the same native libraries as the
		// parent; the script folder leads the class path.
		List<String> cmd = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-Duser.home=" + home, "-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", scriptDir + File.pathSeparator + CustomCodeJoinTest.CP));
		// args starts with the main class, so it follows the -cp value directly.
		cmd.addAll(List.of(args));
		// Runs in work/run with input fed to the child; callers read the result as the exit value
		// followed by the output text.
		return InstallerRuntimeTest.exec(work.resolve("run").toFile(), input, cmd);
	}

	/** Writes the payload files (name, content pairs) into work/payload and returns its path. */
	String payload(String... namesAndContents) throws Exception {
		Path dir = Files.createDirectories(work.resolve("payload"));
		// Steps over name/content pairs; an odd count makes namesAndContents[i + 1] throw. Every
		// call writes into the same work/payload, so a later file of the same name replaces an
		// earlier one.
		for (int i = 0; i < namesAndContents.length; i += 2) {
			Files.writeString(dir.resolve(namesAndContents[i]), namesAndContents[i + 1]);
		}
		return dir.toString();
	}
}
