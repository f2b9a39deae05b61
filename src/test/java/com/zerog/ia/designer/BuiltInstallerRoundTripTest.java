package com.zerog.ia.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallSummaryConsole;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.actions.CustomAction;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * A project (a folder with a main class and a file, a launcher for the class) built
 * by the designer's build command gives an installer that installs behind the authorization gate,
 * whose launcher starts the program and whose installed uninstaller removes what was installed (a custom
 * code action from its own jar runs in both); a saved rule keeps what it compares.
 */
class BuiltInstallerRoundTripTest {
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	/** The designer writes its projects with its resource folder on the class path. */
	@BeforeAll
	static void designerResourceFolder() throws Exception {
		Path resource = Files.createDirectories(Files.createTempDirectory("designer").resolve("resource"));
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
	}

	@TempDir
	Path tmp;

	@Test
	void builtInstallerInstallsTheLauncherAndItsUninstallerRemovesIt() throws Exception {
		Path app = Files.createDirectories(tmp.resolve("Demo/app"));
		Files.writeString(app.resolve("readme.txt"), "demo");
		Path src = Files.writeString(Files.createDirectories(tmp.resolve("src")).resolve("Hello.java"),
				"public class Hello { public static void main(String[] a) throws Exception {"
						+ " java.nio.file.Files.writeString(java.nio.file.Path.of(\"ran.txt\"), String.join(\",\", a)); } }");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", app.toString(), src.toString()));
		// a custom code action whose class is only in its own jar marks its install and its uninstall
		Path marks = tmp.resolve("marks.txt");
		Path code = Files.writeString(tmp.resolve("src/Mark.java"), "public class Mark extends com.zerog.ia.api.pub.CustomCodeAction {"
				+ " void mark(String s) { try { java.nio.file.Files.writeString(java.nio.file.Path.of(\"" + marks + "\"), s,"
				+ " java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND); } catch (Exception e) { throw new RuntimeException(e); } }"
				+ " public void install(com.zerog.ia.api.pub.InstallerProxy p) { mark(\"install \"); }"
				+ " public void uninstall(com.zerog.ia.api.pub.UninstallerProxy p) { mark(\"uninstall\"); }"
				+ " public String getInstallStatusMessage() { return \"\"; } public String getUninstallStatusMessage() { return \"\"; } }");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", CP, "-d", tmp.resolve("mark").toString(), code.toString()));
		assertEquals(0, java.util.spi.ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", tmp.resolve("mark.jar").toString(), "-C", tmp.resolve("mark").toString(), "."));
		// a console step's archive, which holds Mark again, goes in too
		Path stepSrc = Files.writeString(tmp.resolve("src/Step.java"), "public class Step {}");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.resolve("mark").toString(), stepSrc.toString()));
		assertEquals(0, java.util.spi.ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", tmp.resolve("step.jar").toString(), "-C", tmp.resolve("mark").toString(), "."));

		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		installer.setInstallerName("Demo");
		GhostDirectory installDir = installer.getGhostDirectory(MagicFolder.get(155));
		((FileAction) FileAction.addDir(installDir, app.toFile())).addToClasspath();
		MakeExecutable launcher = new MakeExecutable();
		installDir.addVisualChild(launcher);
		launcher.addToInstallTree();
		launcher.setDestinationName("Hello");
		launcher.setMainClass("Hello");
		CustomAction mark = new CustomAction();
		mark.setClientClassFullName("Mark");
		mark.setCodeArchive(tmp.resolve("mark.jar").toString());
		installDir.addVisualChild(mark);
		mark.addToInstallTree();
		InstallConsoleAction step = new InstallConsoleAction();
		step.setCodeArchivePathStr(tmp.resolve("step.jar").toString());
		installer.getPreInstallActions().addElement(step);
		File iap = tmp.resolve("Demo/Demo.iap").toFile();
		ScriptWriter.writeScript(iap, installer);

		String out = build(iap);
		assertFalse(out.contains("I/O error"), out);

		// the built script, on the class path as InstallScript, runs behind the gate as the runtime tests do
		File zip = tmp.resolve("Demo/Demo_Installers/InstData/Other/install.zip").toFile();
		Path script = Files.createDirectories(tmp.resolve("script"));
		try (ZipFile z = new ZipFile(zip)) {
			Files.copy(z.getInputStream(z.getEntry("InstallScript.data")), script.resolve("InstallScript.class"));
			assertTrue(z.getEntry("Step.class") != null);
		}
		Path target = tmp.resolve("installed");
		run(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp",
				script + File.pathSeparator + zip + File.pathSeparator + CP, "com.zerog.ia.installer.InstallRunner", "-i", "silent",
				"-DUSER_INSTALL_DIR=" + target).directory(Files.createDirectories(tmp.resolve("cwd")).toFile()));
		assertEquals("demo", Files.readString(target.resolve("app/readme.txt")));
		assertTrue(Files.readString(target.resolve("Hello.lax")).contains("lax.main.class=Hello"));
		assertTrue(Files.isRegularFile(target.resolve("UninstallerData/resource/remove.sh")));
		assertEquals("install ", Files.readString(marks));

		run(new ProcessBuilder(target.resolve("Hello").toString(), "one", "two").directory(target.toFile()));
		assertEquals("one,two", Files.readString(target.resolve("ran.txt")));
		Files.delete(target.resolve("ran.txt"));
		// a link to the launcher (as Create Shortcut makes on Unix) starts the same program
		Path link = Files.createSymbolicLink(tmp.resolve("Hello Link"), target.resolve("Hello"));
		run(new ProcessBuilder(link.toString(), "three").directory(tmp.toFile()));
		assertEquals("three", Files.readString(target.resolve("ran.txt")));
		Files.delete(target.resolve("ran.txt"));

		String[] uninstaller = target.resolve("UninstallerData").toFile().list((d, n) -> n.startsWith("Uninstall ") && !n.endsWith(".lax"));
		assertEquals(1, uninstaller.length, Arrays.toString(uninstaller));
		run(new ProcessBuilder(target.resolve("UninstallerData").resolve(uninstaller[0]).toString()).directory(target.toFile()));
		assertFalse(Files.exists(target), Arrays.toString(target.toFile().list()));
		assertEquals("install uninstall", Files.readString(marks));
	}

	/** A project naming a panel image that doesn't exist builds, and the build's error log names the file at the build's end. */
	@Test
	void theBuildReportsAMissingFileOfTheProject() throws Exception {
		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		installer.setInstallerName("Demo");
		installer.setPanelImagePath(tmp + File.separator);
		installer.setPanelImageName("missing.gif");
		File iap = tmp.resolve("Demo.iap").toFile();
		ScriptWriter.writeScript(iap, installer);
		String out = build(iap);
		assertTrue(out.contains("There were 1 fatal errors: \r\n   " + tmp.resolve("missing.gif") + ". Reason:"), out.substring(out.length() - 2000));
	}

	/**
	 * The project writer saves both operands of a Compare Variables rule (the saved script installs the file behind it only
	 * when it holds) and the class that a custom code action runs.
	 */
	@Test
	void aSavedRuleComparesTheOperandsItWasGivenAndSavedCustomCodeRuns() throws Exception {
		Files.writeString(tmp.resolve("a.txt"), "a");
		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		InstallFile a = new InstallFile();
		a.setSourcePath(tmp.toString());
		a.setSourceName("a.txt");
		a.setDestinationName("a.txt");
		installer.getGhostDirectory(MagicFolder.get(155)).addVisualChild(a);
		a.addToInstallTree();
		CompareVariable rule = new CompareVariable();
		rule.setInstaller(installer);
		rule.setOperands("$DEMO_FLAG$", "yes");
		a.addRule(rule);
		CustomAction code = new CustomAction();
		code.setClientClassFullName("com.zerog.ia.installer.InstallerRulesTest$MarkerAction");
		installer.getGhostDirectory(MagicFolder.get(155)).addVisualChild(code);
		code.addToInstallTree();
		File script = tmp.resolve("InstallScript.java").toFile();
		ScriptWriter.writeScript(script, installer);
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", tmp.toString(), script.getPath()));
		for (String flag : new String[] {"yes", "no"}) {
			Path target = tmp.resolve(flag);
			// the new project's uninstaller lacks the designer's resources here, so the exit code is not asked for
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp", tmp + File.pathSeparator + CP,
					"com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target, "-DDEMO_FLAG=" + flag, "-DMARKER_FILE=" + tmp.resolve(flag + ".marker")).directory(tmp.toFile()).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(p.waitFor(120, TimeUnit.SECONDS));
			assertEquals(flag.equals("yes"), Files.isRegularFile(target.resolve("a.txt")), out);
			assertTrue(Files.isRegularFile(tmp.resolve(flag + ".marker")), out);
		}
	}

	/** Builds the Unix and Java installers of the project with the designer's build command, as README gives it. */
	private String build(File iap) throws Exception {
		ProcessBuilder build = new ProcessBuilder(new File("003_ia/designer/build").getAbsolutePath(), iap.getPath(), "-m", "-mv", "-w", "-wv", "-s", "+u", "+o");
		build.environment().put("IA_CLASSPATH", CP);
		build.environment().put("IA_RUNTIME", new File(Installer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		build.environment().put("IA_WORK", tmp.resolve("designer").toString());
		return run(build);
	}

	/** A save writes the summary panel and console step of a new project without an exception, and their settings. */
	@Test
	void aSaveWritesThePreInstallSummaryPieces() throws Exception {
		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		InstallSummaryConsole console = new InstallSummaryConsole();
		console.setInstaller(installer);
		installer.getPreInstallActions().addElement(console);
		File script = tmp.resolve("InstallScript.java").toFile();
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
		try {
			ScriptWriter.writeScript(script, installer);
		} finally {
			System.setErr(err);
		}
		assertFalse(errors.toString().contains("Exception"), errors.toString());
		String saved = Files.readString(script.toPath());
		assertTrue(saved.contains("installSum.setShowDiskSpace(true);") && saved.contains(console.getReferenceName() + ".setShowInstallDir(true);"), saved);
	}

	/** The build puts a launcher's large and small icons into the archive under their folder and name, where the install looks them up. */
	@Test
	void theBuildPutsBothIconsUnderTheirFolderAndName() throws Exception {
		Path icons = Files.createDirectories(tmp.resolve("icons"));
		Files.writeString(icons.resolve("large.gif"), "GIF89a");
		Files.writeString(icons.resolve("small.gif"), "GIF89a");
		File zip = tmp.resolve("Installer.zip").toFile();
		ZipLayer layer = new ZipLayer(new unnamed.ZipEngine(zip.getPath()), new Installer());
		new BindingWin32(icons.toString(), "large.gif", icons.toString(), "small.gif").addIconsToLayer(layer);
		assertTrue(layer.finishZip());
		try (ZipFile z = new ZipFile(zip)) {
			assertTrue(z.getEntry(Installer.joinUnixPath(icons.toString(), "large.gif")) != null, z.stream().map(e -> e.getName()).toList().toString());
			assertTrue(z.getEntry(Installer.joinUnixPath(icons.toString(), "small.gif")) != null, z.stream().map(e -> e.getName()).toList().toString());
		}
	}

	/** The pure Java installer is the runtime's archives appended into one; one that can't be read fails the build. */
	@Test
	void appendingAnArchiveThatCannotBeReadFails() {
		com.zerog.util.ZipEngine engine = new com.zerog.util.ZipEngine(tmp.resolve("install.zip").toString());
		assertThrows(IOException.class, () -> engine.appendZip(tmp.resolve("missing.jar").toString()));
	}

	private static String run(ProcessBuilder command) throws Exception {
		Process p = command.redirectErrorStream(true).start();
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(300, TimeUnit.SECONDS), out);
		assertEquals(0, p.exitValue(), command.command() + "\n" + out);
		return out;
	}
}
