/*
 * Builds one small product once for the whole class, then runs its installer, launcher and
 * uninstaller in child VMs and checks what lands on disk. buildInstaller compiles a Hello program
 * into hello.jar, writes the licence and note texts, compiles InstallScript with the payload path
 * filled in, and packs the launcher runtime classes into lax/makeExecutable/lax.jar. All of this
 * sits in the shared static work folder, so it must be finished before any test runs. run puts the
 * script folder, the test class path and the lax folder on each child's class path, and exec pipes
 * in the answers and collects the output. Tests that need no child VM build installer objects
 * directly.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Installs a small product (two files, a folder, a jar and a LaunchAnywhere launcher) with a
 * compiled InstallScript in silent and console mode, starts the launcher, uninstalls (a mistyped
 * log uninstalls nothing), and checks the authorization gate and the two generated scripts of the
 * first commit.
 */
class InstallerRuntimeTest {
	/**
	 * Static, so one temporary folder holds the built product for every test in the class.
	 */
	@TempDir
	static Path work;
	/**
	 * Set once by buildInstaller and read by run and the tests.
	 */
	static File payload;
	static File scriptDir;
	static File laxDir;

	/** The class path of the tests (surefire keeps it in its own property). */
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	/**
	 * One set and one bundle holding a.txt with mode 640, sub/b.txt, hello.jar and a launcher
	 * named hello with its .lax properties, plus a link to a.txt in a second folder and six
	 * console steps. $CMD_LINE_ARGUMENTS$ hands the launcher's arguments to Hello. PAYLOAD is
	 * replaced by the absolute payload path before compiling, so the compiled script only fits
	 * this run.
	 */
	static final String SCRIPT = String.join("\n",
			"import com.zerog.ia.installer.*;",
			"import com.zerog.ia.installer.actions.*;",
			"import com.zerog.ia.installer.util.PropertyData;",
			"import java.util.Vector;",
			"public class InstallScript {",
			"  static PropertyData p(String n, String v) { PropertyData d = new PropertyData(); d.setPropertyName(n); d.setPropertyValue(v); return d; }",
			"  public static Installer loadScript() {",
			"    Installer installer = new Installer();",
			"    InstallSet set = new InstallSet();",
			"    InstallBundle bundle = new InstallBundle();",
			"    GhostDirectory ghost = new GhostDirectory();",
			"    InstallFile a = new InstallFile();",
			"    InstallDirectory sub = new InstallDirectory();",
			"    InstallFile b = new InstallFile();",
			"    InstallZipfile jar = new InstallZipfile();",
			"    MakeExecutable me = new MakeExecutable();",
			"    installer.setProductName(\"Demo\");",
			"    installer.setInstallationDestinationPath(\"Demo\");",
			"    installer.setInstallationDestinationRelativeTo(159);",
			"    set.setInstallSetName(\"Typical\");",
			"    bundle.setBundleName(\"Application\");",
			"    ghost.setDestinationFolder(155);",
			"    a.setSourcePath(\"PAYLOAD\"); a.setSourceName(\"a.txt\"); a.setDestinationName(\"a.txt\"); a.setUnixPermissions(\"640\");",
			"    sub.setDestinationName(\"sub\");",
			"    b.setSourcePath(\"PAYLOAD/sub\"); b.setSourceName(\"b.txt\"); b.setDestinationName(\"b.txt\");",
			"    jar.setSourcePath(\"PAYLOAD\"); jar.setSourceName(\"hello.jar\"); jar.setDestinationName(\"hello.jar\");",
			"    Vector props = new Vector();",
			"    props.addElement(p(\"lax.main.class\", \"Hello\"));",
			"    props.addElement(p(\"lax.main.method\", \"main\"));",
			"    props.addElement(p(\"lax.class.path\", \"hello.jar\"));",
			"    props.addElement(p(\"lax.command.line.args\", \"$CMD_LINE_ARGUMENTS$\"));",
			"    me.setPropertyList(props);",
			"    me.setDestinationName(\"hello\");",
			"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost);",
			"    ghost.addVisualChild(a); ghost.addVisualChild(sub); sub.addVisualChild(b); ghost.addVisualChild(jar); ghost.addVisualChild(me);",
			"    installer.addInstallChild(set); set.addInstallChild(bundle);",
			"    bundle.addInstallChild(a); bundle.addInstallChild(sub); bundle.addInstallChild(b); bundle.addInstallChild(jar); bundle.addInstallChild(me);",
			"    GhostDirectory links = new GhostDirectory(); links.setDestinationFolder(158); installer.addVisualChild(links);",
			"    CreateShortcut link = new CreateShortcut(); link.setTargetAction(a); link.setDestinationName(\"a-link\"); links.addVisualChild(link); bundle.addInstallChild(link);",
			"    LicenseAgrActionConsole licence = new LicenseAgrActionConsole(); licence.setPath(\"\"); licence.setFileName(\"licence.txt\");",
			"    ImportantNoteActionConsole note = new ImportantNoteActionConsole(); note.setPath(\"\"); note.setFileName(\"note.txt\");",
			"    Vector pre = new Vector(); pre.addElement(licence); pre.addElement(new IntroActionConsole()); pre.addElement(note);",
			"    pre.addElement(new InstallDirActionConsole()); pre.addElement(new ShortcutLocActionConsole()); pre.addElement(new InstallSummaryConsole()); installer.setPreInstallActions(pre);",
			"    installer.setAuthorization(new byte[] { 0 });",
			"    return installer;",
			"  }",
			"}");

	@BeforeAll
	static void buildInstaller() throws Exception {
		payload = work.resolve("payload").toFile();
		// sub holds b.txt so that the script's nested InstallDirectory has a source to copy.
		new File(payload, "sub").mkdirs();
		Files.writeString(new File(payload, "a.txt").toPath(), "file a");
		Files.writeString(new File(payload, "sub/b.txt").toPath(), "file b");
		File helloSrc = work.resolve("hello-src").toFile();
		helloSrc.mkdirs();
		// Hello joins its arguments with commas and writes them to ran.txt in its working folder,
		// which shows that the launcher passed them on.
		Files.writeString(new File(helloSrc, "Hello.java").toPath(), "public class Hello { public static void main(String[] a) throws Exception {"
				+ " java.nio.file.Files.writeString(java.nio.file.Path.of(\"ran.txt\"), String.join(\",\", a)); } }");
		compile(helloSrc, new File(helloSrc, "Hello.java"));
		// The jar holds only Hello.class and no manifest; the .lax properties name the main class.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(payload, "hello.jar")))) {
			add(z, "Hello.class", Files.readAllBytes(new File(helloSrc, "Hello.class").toPath()));
		}
		scriptDir = work.resolve("script").toFile();
		scriptDir.mkdirs();
		// the texts of the licence and note steps, found on the class path as in a built installer
		Files.writeString(new File(scriptDir, "licence.txt").toPath(), "The licence terms.");
		Files.writeString(new File(scriptDir, "note.txt").toPath(), "A note to read.");
		File script = new File(scriptDir, "InstallScript.java");
		// The script is compiled into scriptDir beside those texts.
		Files.writeString(script.toPath(), SCRIPT.replace("PAYLOAD", payload.getAbsolutePath()));
		compile(scriptDir, script);
		// the launcher's runtime jar, as the designer's build packs it into the installer
		laxDir = work.resolve("lax").toFile();
		new File(laxDir, "makeExecutable").mkdirs();
		// The two classes are copied from the test class path into a jar under makeExecutable, and
		// laxDir is put on each child's class path.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(laxDir, "makeExecutable/lax.jar")))) {
			for (String c : new String[] {"com/zerog/lax/LAX.class", "com/zerog/util/QuotedStreamTokenizer.class"}) {
				// A missing class gives a null stream, so readAllBytes throws and the setup fails.
				try (InputStream in = InstallerRuntimeTest.class.getClassLoader().getResourceAsStream(c)) {
					add(z, c, in.readAllBytes());
				}
			}
		}
	}

	static void compile(File outDir, File source) {
		// Needs a JDK; a non-zero return fails the calling test with the source named.
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		int rc = javac.run(null, null, null, "-nowarn", "-cp", CP, "-d", outDir.getPath(), source.getPath());
		assertEquals(0, rc, "compile " + source);
	}

	static void add(ZipOutputStream z, String name, byte[] data) throws IOException {
		// One entry per call; the caller closes the stream.
		z.putNextEntry(new ZipEntry(name));
		z.write(data);
		z.closeEntry();
	}

	/** Runs a main class of the product in its own VM in dir; returns exit code and output. */
	static Object[] run(File dir, String input, String... mainAndArgs) throws Exception {
		List<String> cmd = new ArrayList<>();
		// The same java that runs the tests.
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// Headless, so no installer step opens a window.
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-cp");
		// scriptDir comes first, so its InstallScript and texts are found before anything on the
		// test class path.
		cmd.add(scriptDir + File.pathSeparator + CP + File.pathSeparator + laxDir);
		cmd.addAll(List.of(mainAndArgs));
		return exec(dir, input, cmd);
	}

	static Object[] exec(File dir, String input, List<String> cmd) throws Exception {
		// Creates the working folder, so a test may name a fresh one.
		dir.mkdirs();
		// stderr is merged into stdout, so the returned text holds both.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		// The input is written and stdin closed at once, so a console run sees end of input once
		// the answers run out, which the ended-input test relies on.
		try (OutputStream in = p.getOutputStream()) {
			in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		// at most 16 MB of output: a run that prints without end is stopped and fails
		byte[] out = p.getInputStream().readNBytes(1 << 24);
		// Reading exactly 1 << 24 bytes means the limit was hit and more may follow, so the
		// process is killed before the wait.
		if (out.length == 1 << 24) {
			p.destroyForcibly();
		}
		// A run longer than two minutes fails here.
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertTrue(out.length < 1 << 24, "output without end");
		// Index 0 is the Integer exit code and index 1 the output text; callers cast each one.
		return new Object[] {p.exitValue(), new String(out, StandardCharsets.UTF_8)};
	}

	@Test
	void silentInstallWritesFilesAndLauncherThenUninstallRemovesThem() throws Exception {
		File target = work.resolve("silent/Demo").toFile();
		File cwd = work.resolve("silent-run").toFile();
		// USER_SHORTCUTS names the install folder too, so the link lands beside the files.
		Object[] r = run(cwd, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target, "-DUSER_SHORTCUTS=" + target);
		assertEquals(0, r[0], (String) r[1]);
		assertEquals("file a", Files.readString(new File(target, "a.txt").toPath()));
		assertEquals("file b", Files.readString(new File(target, "sub/b.txt").toPath()));
		// The script's 640 reads as rw-r-----; this needs a file system with POSIX permissions.
		assertEquals("rw-r-----", java.nio.file.attribute.PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(target, "a.txt").toPath())));
		String lax = Files.readString(new File(target, "hello.lax").toPath());
		assertTrue(lax.contains("lax.main.class=Hello"), lax);
		assertTrue(new File(target, "Demo_InstallLog.log").isFile());

		// the launcher starts the program through LAX with the .lax file and the arguments
		File launcher = new File(target, "hello");
		assertTrue(launcher.canExecute());
		// The launcher runs with target as its working folder, so Hello writes ran.txt there.
		Object[] ran = exec(target, "", List.of(launcher.getPath(), "one", "two"));
		assertEquals(0, ran[0], (String) ran[1]);
		assertEquals("one,two", Files.readString(new File(target, "ran.txt").toPath()).trim());
		// Removed so the folder holds only what the installer put there.
		new File(target, "ran.txt").delete();

		// a named log that is missing uninstalls nothing, though the working folder holds a log
		Files.copy(new File(cwd, "install.log.temp").toPath(), new File(cwd, "install.log").toPath());
		Object[] typo = run(cwd, "", "uninstall", "/typo/install.log");
		// Exit code 1 with a.txt still present shows the missing named log ends the run without
		// using the working folder's log.
		assertEquals(1, typo[0], (String) typo[1]);
		assertTrue(new File(target, "a.txt").exists());

		// With the real log, the files, the sub folder, the launcher and its .lax file are all
		// removed.
		Object[] un = run(cwd, "", "uninstall", new File(cwd, "install.log.temp").getPath());
		assertEquals(0, un[0], (String) un[1]);
		assertFalse(new File(target, "a.txt").exists());
		assertFalse(new File(target, "sub").exists());
		assertFalse(new File(target, "hello").exists());
		assertFalse(new File(target, "hello.lax").exists());
	}

	@Test
	void consoleInstallShowsEachStepAndTakesThePipedAnswers() throws Exception {
		// licence declined (not quitting) then accepted, introduction, note, install folder, link folder, summary
		File target = work.resolve("console/Demo").toFile();
		File links = work.resolve("console/links").toFile();
		String defaults = work.resolve("console/default").toString();
		// n declines the licence, the next n refuses to quit and y accepts; two blank lines pass
		// the introduction and note, target and links answer the two folder questions, and the
		// last blank line confirms the summary. The defaults differ from the typed folders, so
		// files under target show that the answers were used.
		Object[] r = run(work.resolve("console-run").toFile(), "n\nn\ny\n\n\n" + target + "\n" + links + "\n\n", "com.zerog.ia.installer.InstallRunner", "-i", "console",
				"-DUSER_INSTALL_DIR=" + defaults, "-DUSER_SHORTCUTS=" + defaults);
		assertEquals(0, r[0], (String) r[1]);
		assertTrue(((String) r[1]).contains("The licence terms.") && ((String) r[1]).contains("A note to read."), (String) r[1]);
		assertTrue(new File(target, "a.txt").isFile(), (String) r[1]);
		// the summary step shows the product, the folder and the space that the set's files need
		long files = new File(payload, "a.txt").length() + new File(payload, "sub/b.txt").length() + new File(payload, "hello.jar").length();
		String summary = "Product Name:\n    Demo\n\nInstall Folder:\n    " + target;
		assertTrue(((String) r[1]).contains(summary) && ((String) r[1]).contains("Required:  " + java.text.NumberFormat.getInstance().format((long) (files * 1.3)) + " bytes"), (String) r[1]);
		assertTrue(new File(target, "hello.jar").isFile());
		// The link file holds a.txt's contents.
		assertEquals("file a", Files.readString(new File(links, "a-link").toPath()));
	}

	@Test
	void decliningTheLicenceInTheConsoleAndQuittingInstallsNothing() throws Exception {
		File target = work.resolve("declined/Demo").toFile();
		// n declines the licence and y answers the quit question; exit code 0 with no target
		// folder shows that quitting is a normal exit that writes nothing.
		Object[] r = run(work.resolve("declined-run").toFile(), "n\ny\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + target);
		assertEquals(0, r[0], (String) r[1]);
		assertFalse(target.exists(), (String) r[1]);
	}

	/**
	 * Piped answers that end: a question that an empty answer can't settle (the licence's, a link
	 * folder without a default) stops the installer, which installs nothing; those with a default
	 * take it.
	 */
	@Test
	void pipedAnswersThatEndStopTheConsoleInstallWhereNoDefaultSettlesTheQuestion() throws Exception {
		File target = work.resolve("ended/Demo").toFile();
		String defaults = work.resolve("ended/default").toString();
		// A single blank line is the only answer to the licence question, after which input is at
		// its end.
		Object[] r = run(work.resolve("ended-run").toFile(), "\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + target, "-DUSER_SHORTCUTS=" + defaults);
		assertTrue(((String) r[1]).contains("The console's input ended"), (String) r[1]);
		assertTrue((Integer) r[0] != 0, (String) r[1]);
		// An empty USER_SHORTCUTS leaves the link folder question with no default, so after y the
		// input runs out there and nothing is installed.
		Object[] noLinks = run(work.resolve("ended-run").toFile(), "y\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + target, "-DUSER_SHORTCUTS=");
		assertTrue((Integer) noLinks[0] != 0 && ((String) noLinks[1]).contains("The console's input ended"), (String) noLinks[1]);
		assertFalse(target.exists(), (String) noLinks[1]);

		// With a default link folder, y alone is enough: every later question takes its default
		// and the install completes.
		Object[] d = run(work.resolve("ended-run").toFile(), "y\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + target, "-DUSER_SHORTCUTS=" + defaults);
		assertEquals(0, d[0], (String) d[1]);
		assertTrue(new File(target, "a.txt").isFile() && new File(defaults, "a-link").exists(), (String) d[1]);
	}

	/** The space that a set needs counts its features' files and the files under no feature, not another set's. */
	@Test
	void theRequiredSpaceCountsTheFilesThatTheChosenSetInstalls() throws Exception {
		Installer installer = new Installer();
		InstallSet typical = new InstallSet(), minimal = new InstallSet();
		InstallBundle docs = new InstallBundle();
		GhostDirectory ghost = new GhostDirectory();
		com.zerog.ia.installer.actions.InstallFile a = new com.zerog.ia.installer.actions.InstallFile(), b = new com.zerog.ia.installer.actions.InstallFile();
		a.setSourcePath(payload.getPath()); a.setSourceName("a.txt"); b.setSourcePath(payload.getPath()); b.setSourceName("hello.jar");
		installer.addVisualChild(typical); installer.addVisualChild(minimal); installer.addVisualChild(docs); installer.addVisualChild(ghost);
		ghost.addVisualChild(a); ghost.addVisualChild(b);
		// a is under no bundle and b only under docs, which only typical holds.
		installer.addInstallChild(typical); installer.addInstallChild(minimal); typical.addInstallChild(docs); docs.addInstallChild(b);
		// CheckDiskSpace measures the set cached on the installer, so setCachedInstallSet chooses
		// which set is counted.
		unnamed.CheckDiskSpace check = new unnamed.CheckDiskSpace();
		check.setInstaller(installer);
		installer.setCachedInstallSet(typical);
		long aSize = new File(payload, "a.txt").length(), bSize = new File(payload, "hello.jar").length();
		// typical counts a and b, minimal only the unbundled a; both totals are scaled by 1.3 and
		// truncated.
		assertEquals((long) ((aSize + bSize) * 1.3), check.getRequiredSpace());
		installer.setCachedInstallSet(minimal);
		assertEquals((long) (aSize * 1.3), check.getRequiredSpace());
	}

	@Test
	void theAuthorizationGateStopsAnInstallerWithoutAuthorization() throws Exception {
		File target = work.resolve("gate/Demo").toFile();
		File data = work.resolve("gate-script").toFile();
		data.mkdirs();
		// The compiled script is copied as InstallScript.data into its own folder, and this run's
		// class path holds that folder instead of scriptDir.
		Files.copy(new File(scriptDir, "InstallScript.class").toPath(), new File(data, "InstallScript.data").toPath());
		// Main class "install" in silent mode; the assertion checks only that no file was written,
		// not the exit code.
		List<String> cmd = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true", "-cp",
				data + File.pathSeparator + CP + File.pathSeparator + laxDir,
				"install", "-i", "silent", "-DUSER_INSTALL_DIR=" + target));
		Object[] r = exec(work.resolve("gate-run").toFile(), "", cmd);
		assertFalse(new File(target, "a.txt").exists(), (String) r[1]);
	}

	/** Eight pieces of which one fewer defers itself on each pass, so every retry pass up to the last one keeps some. */
	public static class Deferrals {
		/**
		 * A Comment that also implements Installable and holds the installer it defers itself to.
		 */
		static class Late extends com.zerog.ia.installer.actions.Comment implements Installable {
			Installer installer;
			int passes;

			public void install() {
				// Post-decrement: a piece with passes 3 defers on calls one to three and installs
				// on the fourth.
				if (passes-- > 0) {
					installer.deferInstall(this);
				}
			}
		}

		public static void main(String[] args) {
			// Pieces get 1 to 8 passes and go straight into installer.actions, so install runs
			// them in order and retries the deferred ones.
			Installer installer = Installer.newInstaller();
			installer.setInstallerName("Demo");
			for (int i = 1; i <= 8; i++) {
				Late late = new Late();
				late.installer = installer;
				late.passes = i;
				installer.actions.addElement(late);
			}
			installer.install();
		}
	}

	@Test
	void deferredPiecesAreRetriedUpToTheLastPassAndTheInstallGoesOn() throws Exception {
		Object[] r = run(work.resolve("deferrals").toFile(), "", Deferrals.class.getName());
		assertEquals(0, r[0], (String) r[1]);
		// The message shows that pieces still deferred on the last allowed pass end the retries,
		// and exit code 0 shows the install still finishes.
		assertTrue(((String) r[1]).contains("MAX_RETRIES was reached."), (String) r[1]);
	}

	@Test
	void bothGeneratedScriptsOfTheFirstCommitLoad() throws Exception {
		// 012's copy is built with the runtime; 013's is compiled here from src/other. Loaded as
		// the installer loads them, not in the designer's design-time mode that other tests set.
		java.beans.Beans.setDesignTime(false);
		// InstallScript is found on the test class path, not in scriptDir, which is only on the
		// children's class path.
		Installer i012 = (Installer) Class.forName("InstallScript").getMethod("loadScript").invoke(null);
		assertNotNull(i012);
		assertEquals("UpSol TLogP", i012.getProductName());
		File out = work.resolve("s013").toFile();
		out.mkdirs();
		// The path is relative to the folder the tests run in.
		File src = new File(System.getProperty("user.dir"), "013_part/src/other/java/InstallScript.java");
		compile(out, src);
		// With a null parent and this override, only InstallScript comes from out, so it does not
		// clash with the one on the test class path; every other class comes from the test loader,
		// so the returned object is the Installer class the test casts to.
		try (URLClassLoader l = new URLClassLoader(new URL[] {out.toURI().toURL()}, null) {
			protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
				return n.equals("InstallScript") ? super.loadClass(n, r) : InstallerRuntimeTest.class.getClassLoader().loadClass(n);
			}
		}) {
			Installer i013 = (Installer) l.loadClass("InstallScript").getMethod("loadScript").invoke(null);
			assertNotNull(i013);
			// At least one enabled action shows that the script built a non-empty install tree.
			assertTrue(i013.getEnabledActions().hasMoreElements());
		}
	}
}
