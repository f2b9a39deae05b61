/*
 * Builds a small project end to end, then runs the installer it produced in a separate JVM. A
 * one-time setup assembles a resource folder holding two Unix launcher scripts and a zip of the
 * compiled installer classes, and adds it to the class path. The test writes an app folder with a
 * text file and a compiled class and registers it in a new project. It drives the Build task on
 * the event thread with only the Unix and pure-Java targets checked, and waits on a latch fed by
 * the project manager's listener. It then checks the outputs, extracts the build's script class
 * from install.zip, runs a silent install into a temporary folder and compares the installed files
 * byte for byte.
 */
package com.zerog.ia.designer.customizers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.zgbutton.ZGTaskButton;

import unnamed.BuildResult;
import unnamed.ProjectManager;

/**
 * The build from the designer's Build task (needs a display: Xvfb): the project is set on TBuild as the
 * designer's main window sets it, the Build button builds its Java and Unix installers under
 * &lt;project&gt;_Installers, and the built installer installs the project's files (silent mode,
 * from behind the authorization gate that an unlicensed build's trial installer stops at).
 */
class TBuildTest {

	@TempDir
	static Path tmp;

	/**
	 * Read once at class load, before designerClassPath changes java.class.path, so it stays the
	 * plain test class path that the child JVM later uses.
	 */
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	/** The designer runs with its resource folder on the class path, as its launcher starts it. */
	@BeforeAll
	static void designerClassPath() throws Exception {
		// java.class.path is never restored, so later tests in the same JVM also see the appended
		// resource folder.
		System.setProperty("java.class.path", CP + File.pathSeparator + buildResources());
	}

	@Test
	void buildButtonWritesTheInstallersThatInstallTheProjectsFiles() throws Exception {
		Path project = tmp.resolve("Demo");
		Path app = Files.createDirectories(project.resolve("app"));
		Files.writeString(app.resolve("readme.txt"), "demo");
		Files.writeString(app.resolve("Hello.java"), "public class Hello { public static void main(String[] a) { System.out.println(\"hello\"); } }");
		// The system compiler returns 0 on success; Hello.class is written beside its source and
		// is the file compared after the install.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, app.resolve("Hello.java").toString()));

		// a new project, as the designer's File > New makes it, with the app folder added
		Beans.setDesignTime(true);
		Installer installer = Installer.openInstaller(project.resolve("Demo.iap").toFile(), "Demo");
		installer.setInstallerWindowName("Demo");
		// The whole app folder is added under the ghost directory from MagicFolder.get(155); the
		// installed paths app/readme.txt and app/Hello.class checked at the end keep the folder's
		// name.
		FileAction.addDir(installer.getGhostDirectory(MagicFolder.get(155)), app.toFile());
		ProjectManager.getInstance(installer).startBackgroundBuild();

		TBuild build = new TBuild(new ZGTaskButton("Build", null));
		JFrame frame = new JFrame("Designer");
		CountDownLatch built = new CountDownLatch(1);
		// A one-element array lets the listener lambda, which may only capture effectively final
		// locals, hand the result back to the test thread.
		BuildResult[] result = new BuildResult[1];
		// Counts down on the first notification; the argument is cast to BuildResult, so a
		// notification of any other type would throw inside the listener.
		ProjectManager.getInstance(installer).addListener((o, arg) -> {
			result[0] = (BuildResult) arg;
			built.countDown();
		});
		EventQueue.invokeAndWait(() -> {
			build.createUI();
			frame.getContentPane().add(build);
			frame.pack();
			frame.setVisible(true);
			build.setObject(installer);
			build.setup();
			// the Windows and Mac OS installers need native launchers that this tree doesn't hold
			for (JCheckBox platform : new JCheckBox[] { build.windowsNoVMRadio, build.macNoVMRadio, build.unixNoVMRadio, build.pureJavaRadio }) {
				// A box is clicked only when its state differs from the wanted one: checked for
				// Unix and pure Java, unchecked for Windows and Mac OS. doClick toggles, so an
				// unconditional click would undo a box already in the wanted state.
				if (platform.isSelected() != (platform == build.unixNoVMRadio || platform == build.pureJavaRadio)) {
					platform.doClick();
				}
			}
			build.buildButton.doClick();
		});
		// The build runs off the event thread; this waits up to 300 seconds for the listener's
		// count-down and fails with the message if none comes.
		assertTrue(built.await(300, TimeUnit.SECONDS), "no build result");
		// An empty task queued behind any pending event-thread updates, so the path field and
		// button read below reflect the finished build.
		EventQueue.invokeAndWait(() -> { });

		File installers = project.resolve("Demo_Installers").toFile();
		assertEquals(1, result[0].getLogLevel());
		assertEquals(installers.getAbsolutePath(), build.installerPathField.getText());
		assertTrue(build.tryInstallerButton.isEnabled());
		File javaInstaller = new File(installers, "InstData/Other/install.zip");
		byte[] zip = Files.readAllBytes(javaInstaller.toPath());
		byte[] unix = Files.readAllBytes(new File(installers, "InstData/Unix/Others/install.bin").toPath());
		// The Unix installer must end with the exact bytes of install.zip; copyOfRange takes the
		// last zip.length bytes of install.bin for the comparison.
		assertArrayEquals(zip, Arrays.copyOfRange(unix, unix.length - zip.length, unix.length));
		EventQueue.invokeAndWait(frame::dispose);

		// the script of the build, loaded from the first folder of the class path, before the
		// runtime that install.zip also carries
		Path script = Files.createDirectories(tmp.resolve("script"));
		// getEntry returns null when InstallScript.data is missing, and the copy then fails;
		// Files.copy without REPLACE_EXISTING also fails if InstallScript.class already exists.
		try (ZipFile z = new ZipFile(javaInstaller); InputStream in = z.getInputStream(z.getEntry("InstallScript.data"))) {
			Files.copy(in, script.resolve("InstallScript.class"));
		}
		Path target = tmp.resolve("installed");
		// The child JVM runs headless in silent mode, with the install folder passed as a -D
		// argument and CP as the unmodified test class path.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp",
				script + File.pathSeparator + javaInstaller + File.pathSeparator + CP, "com.zerog.ia.installer.InstallRunner",
				"-i", "silent", "-DUSER_INSTALL_DIR=" + target));
		// stderr is merged into stdout so one readAllBytes drains everything; reading to end of
		// stream before waitFor keeps the child from blocking on a full pipe.
		Process p = new ProcessBuilder(cmd).directory(Files.createDirectories(tmp.resolve("run")).toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		// waitFor returns false on timeout, and the captured output becomes the failure message.
		// The exit code itself is not checked; the installed files are.
		assertTrue(p.waitFor(120, TimeUnit.SECONDS), out);
		assertTrue(Files.isRegularFile(target.resolve("app/readme.txt")), out);
		assertEquals("demo", Files.readString(target.resolve("app/readme.txt")));
		// The installed class must equal, byte for byte, the one compiled at the start.
		assertArrayEquals(Files.readAllBytes(app.resolve("Hello.class")), Files.readAllBytes(target.resolve("app/Hello.class")));
	}

	/** The designer's resource folder: the Unix launcher scripts and the runtime the installers carry. */
	private static File buildResources() throws Exception {
		// The two scripts are copied from 003_ia/designer/resource, a path relative to the working
		// directory, so the test must run from the folder that contains it.
		Path resource = Files.createDirectories(tmp.resolve("designer/resource"));
		for (String script : new String[] { "use.sh", "launixgc.sh" }) {
			Files.copy(Path.of("003_ia/designer/resource", script), resource.resolve(script));
		}
		// The code-source location of Installer is treated as a folder of class files; Files.walk
		// collects every regular file below it into the zip.
		Path classes = Path.of(Installer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(resource.resolve("IAClasses.zip").toFile())); Stream<Path> files = Files.walk(classes)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Entry names are made relative to that folder and use '/' separators, as zip
				// entries require, whatever the platform separator is.
				zip.putNextEntry(new ZipEntry(classes.relativize(f).toString().replace(File.separatorChar, '/')));
				Files.copy(f, zip);
			}
		}
		// lax.jar is a byte copy of IAClasses.zip, so both names hold the same archive.
		Files.copy(resource.resolve("IAClasses.zip"), resource.resolve("lax.jar"));
		return resource.toFile();
	}
}
