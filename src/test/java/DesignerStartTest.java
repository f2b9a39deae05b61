/*
 * End-to-end tests that launch the designer as a separate JVM through com.zerog.lax.LAX and its
 * launcher settings file, then check its exit code and its combined output. The build test first
 * writes a small project in this VM with ScriptWriter. It then fills a designer resource folder
 * with launcher scripts and a zip of the runtime classes, runs -b and inspects the Java and Unix
 * installers it produces.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * The designer started through its launcher settings (003_ia/designer/designer.lax)
 * prints its version with -v and builds a saved project's installers with -b.
 */
class DesignerStartTest {

	@TempDir
	Path tmp;

	/** The designer writes its projects with its resource folder on the class path. */
	@BeforeAll
	static void designerResourceFolder() throws Exception {
		// Applies to this VM, where ScriptWriter writes the project; the launched designer gets
		// its own resource folder from designer().
		Path resource = Files.createDirectories(Files.createTempDirectory("designer").resolve("resource"));
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
	}

	@Test
	void versionOptionPrintsTheVersion() throws Exception {
		String out = designer(0, "-v");
		// The version must appear after a space in the output.
		assertTrue(out.contains(" " + Installer.getVersionString()), out);
	}

	@Test
	void rejectsUnknownOptionsAndMissingProjects() throws Exception {
		// An unknown option prints the usage and still exits 0; a missing project exits 101.
		String usage = designer(0, "-x");
		assertTrue(usage.contains("-x is not a valid option or project file") && usage.contains("usage:"), usage);
		String missing = designer(101, "-b", tmp.resolve("none.iap").toString());
		assertTrue(missing.contains("does not exist"), missing);
	}

	@Test
	void buildOptionWritesTheUnixAndJavaInstallers() throws Exception {
		Path project = tmp.resolve("Demo");
		Files.createDirectories(project.resolve("app"));
		Files.writeString(project.resolve("app/readme.txt"), "demo");
		Files.writeString(project.resolve("app/run.sh"), "echo run");

		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		installer.setInstallerName("Demo");
		// Adds the files of the app folder under the ghost directory of magic folder 155, so they
		// become the installer's payload.
		FileAction.addDir(installer.getGhostDirectory(MagicFolder.get(155)), project.resolve("app").toFile());
		File iap = project.resolve("Demo.iap").toFile();
		ScriptWriter.writeScript(iap, installer);

		// the Mac OS and Windows installers need native stubs that are not part of this tree
		buildResources();
		designer(0, "-b", iap.getPath(), "-m", "-mv", "-w", "-wv", "-s", "+u", "+o");

		Path data = project.resolve("Demo_Installers/InstData");
		Path javaInstaller = data.resolve("Other/install.zip");
		try (ZipFile zip = new ZipFile(javaInstaller.toFile())) {
			// The Java installer must hold the script, the runtime's Main class and the payload
			// file.
			assertTrue(zip.getEntry("InstallScript.data") != null, "script missing");
			assertTrue(zip.getEntry("com/zerog/ia/installer/Main.class") != null, "runtime missing");
			assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("app/readme.txt")), "payload missing");
		}
		byte[] unix = Files.readAllBytes(data.resolve("Unix/Others/Demo.bin"));
		// ISO-8859-1 maps each byte to one char, so the first ten bytes can be checked as text.
		assertTrue(new String(unix, 0, 10, StandardCharsets.ISO_8859_1).startsWith("#!/bin/sh"));
		byte[] zip = Files.readAllBytes(javaInstaller);
		// The Unix installer must end with exactly the bytes of install.zip; comparing the
		// Arrays.toString strings shows both arrays in a failure message.
		assertEquals(Arrays.toString(zip), Arrays.toString(Arrays.copyOfRange(unix, unix.length - zip.length, unix.length)));
	}

	/**
	 * Runs the designer in its own VM from a working folder; the class path ends with its
	 * designer resource folder.
	 */
	private String designer(int exitValue, String... args) throws Exception {
		// The same resource folder that buildResources fills, last on the class path; the empty
		// load folder comes first.
		Path resource = Files.createDirectories(tmp.resolve("designer/resource"));
		Path load = Files.createDirectories(tmp.resolve("load"));
		// Uses surefire's test class path when the build sets it, else this VM's own; headless
		// mode lets the designer run without a display.
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp",
				load + File.pathSeparator + System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")) + File.pathSeparator + resource,
				"com.zerog.lax.LAX", new File("003_ia/designer/designer.lax").getAbsolutePath()));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(tmp.toFile()).redirectErrorStream(true).start();
		// Output is read to its end before waitFor, so the child cannot block on a full pipe; the
		// 300-second wait then fails the test if the designer hangs.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(300, TimeUnit.SECONDS), out);
		// Every call asserts the exit code, so each caller passes the value it expects.
		assertEquals(exitValue, p.exitValue(), out);
		return out;
	}

	/**
	 * What -b packs into the installers: the launcher scripts and the runtime classes.
	 */
	private void buildResources() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("designer/resource"));
		for (String script : new String[] { "use.sh", "launixgc.sh" }) {
			Files.copy(Path.of("003_ia/designer/resource", script), resource.resolve(script));
		}
		zipClasses(resource.resolve("IAClasses.zip"));
		// lax.jar is a byte copy of the same zip.
		Files.copy(resource.resolve("IAClasses.zip"), resource.resolve("lax.jar"));
	}

	private static void zipClasses(Path target) throws Exception {
		// The location the Installer class was loaded from, walked as a folder of class files.
		Path classes = Path.of(Installer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target.toFile())); Stream<Path> files = Files.walk(classes)) {
			// The cast lets a for loop iterate the stream.
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Paths relative to that folder, with '/' separators, become the entry names; each
				// putNextEntry closes the previous entry.
				zip.putNextEntry(new ZipEntry(classes.relativize(f).toString().replace(File.separatorChar, '/')));
				Files.copy(f, zip);
			}
		}
	}
}
