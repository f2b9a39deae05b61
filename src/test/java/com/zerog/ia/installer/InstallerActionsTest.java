/*
 * Most tests write an InstallScript source whose static loadScript builds an Installer tree. They
 * compile it into the temp dir with InstallerRuntimeTest.compile, then run InstallRunner silently
 * in a separate JVM with that dir and the shared class path. Every action is added both as a
 * visual child, under the installer or a GhostDirectory, and as an install child of the bundle
 * that the install set holds. Several tests then run the uninstall class on the install.log.temp
 * that the install left in its working dir. All child processes go through run, whose out.txt
 * appears in several assertion messages. Two tests skip the child JVM and call Delete and
 * MakeExecutable directly.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.actions.MakeExecutable;

/**
 * Runs the actions of a script in a silent install and undoes them with the uninstaller: the
 * environment edits go to the start-up file of the user's shell and come out of it again; a
 * folder whose contents are restored from the installer's archive keeps its subfolders; a
 * shortcut is a link (its name may hold a space), and the uninstaller the install puts in place removes it all; an exec file
 * action runs the file it points at; deleting a folder leaves what a link in it points at; a launcher's
 * Mac creator code is four printable characters; a folder that the build writes into the archive installs its
 * contents less the files its filter leaves out; a text file edit replaces, substitutes and
 * appends in the installed file, keeping a backup that the uninstaller removes with it (a system
 * file's backup stays).
 */
class InstallerActionsTest {
	/**
	 * Taken from InstallerRuntimeTest, so child JVMs get the same classes as the other runtime
	 * tests.
	 */
	static final String CP = InstallerRuntimeTest.CP;

	@Test
	void environmentEditsGoIntoTheShellProfileAndUninstallTakesThemOut(@TempDir Path dir) throws Exception {
		File home = dir.resolve("home").toFile();
		home.mkdirs();
		File profile = new File(home, ".profile");
		Files.writeString(profile.toPath(), "PS1='$ '\n");
		File script = dir.resolve("InstallScript.java").toFile();
		// The two actions differ only in their append mode. The asserts below show the results:
		// DEMO_HOME is set to the install folder, and the bin folder is placed in front of $PATH.
		Files.writeString(script.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  static EditEnvironment env(String name, String value, int mode) {",
				"    EditEnvironment e = new EditEnvironment(); e.setVariable(name); e.setValue(value); e.setAppendMode(mode); e.setIsUserMode(true); return e;",
				"  }",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    EditEnvironment home = env(\"DEMO_HOME\", \"$USER_INSTALL_DIR$\", 3), path = env(\"PATH\", \"$USER_INSTALL_DIR$/bin\", 2);",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(home); installer.addVisualChild(path);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(home); bundle.addInstallChild(path);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		// Compiled into dir, which heads the child's class path, so the runner finds InstallScript
		// there.
		InstallerRuntimeTest.compile(dir.toFile(), script);
		File target = dir.resolve("Demo").toFile();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		String cp = dir + File.pathSeparator + CP;
		assertEquals(0, run(dir, List.of(java, "-Djava.awt.headless=true", "-Duser.home=" + home, "-cp", cp,
				"com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target)));
		String edited = Files.readString(profile.toPath());
		assertTrue(edited.startsWith("PS1='$ '\n"), edited);
		assertTrue(edited.contains("export DEMO_HOME=\"" + target + "\"\n"), edited);
		assertTrue(edited.contains("export PATH=\"" + target + "/bin:$PATH\"\n"), edited);

		// No user.home is passed here, yet the profile is restored, so the path to undo must come
		// from the install log.
		assertEquals(0, run(dir, List.of(java, "-Djava.awt.headless=true", "-cp", cp, "uninstall", dir.resolve("install.log.temp").toString())));
		assertEquals("PS1='$ '\n", Files.readString(profile.toPath()));
	}

	@Test
	void aSparseFolderRestoredFromTheArchiveInstallsItsSubfoldersAsFolders(@TempDir Path dir) throws Exception {
		// The archive holds a file at the folder's top and one in a subfolder, which checks that
		// the nesting survives the restore.
		File zip = dir.resolve("Installer.zip").toFile();
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
			InstallerRuntimeTest.add(z, "src/folder/x.txt", "x".getBytes());
			InstallerRuntimeTest.add(z, "src/folder/inner/y.txt", "y".getBytes());
		}
		File script = dir.resolve("InstallScript.java").toFile();
		// restoreContents runs once the tree is built and the installer is set. Its result must
		// come from the archive on the child's class path, since the script itself names no files.
		Files.writeString(script.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    InstallDirectory d = new InstallDirectory(); d.setSourcePath(\"src\"); d.setSourceName(\"folder\"); d.setDestinationName(\"folder\");",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost); ghost.addVisualChild(d);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(d);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    d.restoreContents();",
				"    return installer;",
				"  }",
				"}"));
		InstallerRuntimeTest.compile(dir.toFile(), script);
		File target = dir.resolve("Demo").toFile();
		// The zip goes last on the child's class path, which is where the install finds the
		// archive entries.
		assertEquals(0, run(dir, List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", dir + File.pathSeparator + CP + File.pathSeparator + zip, "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target)));
		assertEquals("x", Files.readString(target.toPath().resolve("folder/x.txt")));
		// Reading y.txt only works if inner was created as a folder, not as a file.
		assertEquals("y", Files.readString(target.toPath().resolve("folder/inner/y.txt")));
	}

	@Test
	void aShortcutIsALinkToItsTargetAndTheInstalledUninstallerRemovesEverything(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("a.txt"), "a");
		File lax = dir.resolve("lax").toFile();
		new File(lax, "makeExecutable").mkdirs();
		// Builds lax.jar from this test's own copies of the two classes and puts it under
		// lax/makeExecutable. The lax folder is then added to the child's class path.
		// getResourceAsStream returns null for a missing class, so readAllBytes would throw.
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(lax, "makeExecutable/lax.jar")))) {
			for (String c : new String[] {"com/zerog/lax/LAX.class", "com/zerog/util/QuotedStreamTokenizer.class"}) {
				try (java.io.InputStream in = getClass().getClassLoader().getResourceAsStream(c)) {
					InstallerRuntimeTest.add(z, c, in.readAllBytes());
				}
			}
		}
		File script = dir.resolve("InstallScript.java").toFile();
		// The link's name contains a space, and the uninstaller action gets an empty property list
		// and the installer.
		Files.writeString(script.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    InstallFile a = new InstallFile(); a.setSourcePath(\"" + dir + "\"); a.setSourceName(\"a.txt\"); a.setDestinationName(\"a.txt\");",
				"    InstallDirectory links = new InstallDirectory(); links.setDestinationName(\"links\");",
				"    CreateShortcut link = new CreateShortcut(); link.setTargetAction(a); link.setDestinationName(\"a link\");",
				"    InstallUninstaller un = new InstallUninstaller(); un.setPropertyList(new java.util.Vector()); un.setInstaller(installer);",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost);",
				"    ghost.addVisualChild(a); ghost.addVisualChild(links); links.addVisualChild(link); ghost.addVisualChild(un);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle);",
				"    bundle.addInstallChild(a); bundle.addInstallChild(links); bundle.addInstallChild(link); bundle.addInstallChild(un);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		InstallerRuntimeTest.compile(dir.toFile(), script);
		File target = dir.resolve("Demo").toFile();
		// The exit code is not checked here. A failed install shows instead through the link
		// asserts, which print out.txt.
		run(dir, List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", dir + File.pathSeparator + CP + File.pathSeparator + lax, "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target));
		Path link = target.toPath().resolve("links/a link");
		assertTrue(Files.isSymbolicLink(link), Files.readString(dir.resolve("out.txt")));
		// Reading through the link returns a.txt's content, which shows that it points at the
		// installed file.
		assertEquals("a", Files.readString(link));

		// Runs the uninstaller launcher that the install made inside the target, in silent mode.
		assertEquals(0, run(dir, List.of(new File(target, "New Uninstaller").getPath(), "-i", "silent")));
		// The target folder is gone entirely, so the uninstaller removed the link, the file, the
		// folders and itself.
		assertFalse(target.exists(), Files.readString(dir.resolve("out.txt")));
	}

	@Test
	void anExecFileActionRunsTheFileItsTargetInstalled(@TempDir Path dir) throws Exception {
		// The script writes "ran" and its first argument into marker.txt next to itself.
		Files.writeString(dir.resolve("run.sh"), "#!/bin/sh\necho \"ran $1\" > \"$(dirname \"$0\")/marker.txt\"\n");
		File script = dir.resolve("InstallScript.java").toFile();
		// $EXECUTE_FILE_TARGET$ is replaced by the installed run.sh, so it is called with the
		// argument "now". The second action points at a file that does not exist.
		Files.writeString(script.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    InstallFile f = new InstallFile(); f.setSourcePath(\"" + dir + "\"); f.setSourceName(\"run.sh\"); f.setDestinationName(\"run.sh\");",
				"    ExecFile x = new ExecFile(); x.setTargetAction(f); x.setCommandLineArgs(\"$EXECUTE_FILE_TARGET$ now\"); x.setWaitForProcess(true);",
				"    ExecFile bad = new ExecFile(); bad.setDestinationName(\"missing\"); bad.setCommandLineArgs(\"" + dir.resolve("missing") + "\");",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost); ghost.addVisualChild(f); ghost.addVisualChild(x); ghost.addVisualChild(bad);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(f); bundle.addInstallChild(x); bundle.addInstallChild(bad);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		InstallerRuntimeTest.compile(dir.toFile(), script);
		File target = dir.resolve("Demo").toFile();
		// a command that cannot be started is logged as an error, not as installed, and the exit code tells it
		assertEquals(1, run(dir, List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", dir + File.pathSeparator + CP, "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target)));
		// Even though the other action failed, run.sh ran and wrote "ran now".
		assertEquals("ran now\n", Files.readString(target.toPath().resolve("marker.txt")));
		String log = Files.readString(target.toPath().resolve("Demo_InstallLog.log"));
		assertTrue(log.contains("Installation: Successful, with errors"), log);
	}

	@Test
	void deletingAFolderRemovesALinkInItButNotTheFolderItPointsAt(@TempDir Path dir) throws Exception {
		Path outside = Files.createDirectories(dir.resolve("outside"));
		Files.writeString(outside.resolve("keep.txt"), "keep");
		Path folder = Files.createDirectories(dir.resolve("folder"));
		// The link inside the folder points at a folder outside it, which holds a file that must
		// survive the delete.
		Files.createSymbolicLink(folder.resolve("link"), outside);
		Delete.delete(folder.toFile());
		assertFalse(folder.toFile().exists());
		assertTrue(outside.resolve("keep.txt").toFile().exists());
	}

	@Test
	void aLaunchersMacCreatorCodeIsFourPrintableCharacters() {
		MakeExecutable launcher = new MakeExecutable();
		launcher.setInstaller(new Installer());
		launcher.setDestinationName("Uninstall Demo");
		launcher.setRuntimeProperties();
		// The pattern needs a literal "0G" followed by two characters from space through tilde,
		// the printable ASCII range.
		assertTrue(((String) launcher.getPropertyValue2("lax.nl.macos.creator")).matches("0G[ -~]{2}"));
	}

	@Test
	void aFolderBuiltIntoTheArchiveInstallsItsContentsLessTheFilteredFiles(@TempDir Path dir) throws Exception {
		File app = dir.resolve("src/app").toFile();
		new File(app, "lib").mkdirs();
		Files.writeString(new File(app, "readme.txt").toPath(), "read me");
		Files.writeString(new File(app, "lib/a.txt").toPath(), "a");
		Files.writeString(new File(app, "lib/old.BAK").toPath(), "old");
		// The runtime script names the same source folder as the one built into the archive below.
		String folder = "    InstallDirCont d = new InstallDirCont(); d.setSourcePath(\"" + app.getParent() + "\"); d.setSourceName(\"app\");";
		// the build side: the designer's build writes the folder into the installer's archive
		java.beans.Beans.setDesignTime(true);
		File zip = dir.resolve("Installer.zip").toFile();
		com.zerog.ia.installer.actions.InstallDirCont built = new com.zerog.ia.installer.actions.InstallDirCont();
		built.setSourcePath(app.getParent());
		built.setSourceName("app");
		built.setUseFilterExtensions(true);
		// The filter is written "*.bak" while the file is old.BAK. The assert that old.BAK was not
		// installed shows the match ignores case.
		built.getFilterV().addElement("*.bak");
		com.zerog.ia.installer.util.ZipLayer layer = new com.zerog.ia.installer.util.ZipLayer(new unnamed.ZipEngine(zip.getPath()), new Installer());
		built.zipTo(layer);
		// finishZip returns true once the archive has been written.
		assertTrue(layer.finishZip());
		java.beans.Beans.setDesignTime(false);
		File script = dir.resolve("InstallScript.java").toFile();
		Files.writeString(script.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				folder,
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost); ghost.addVisualChild(d);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(d);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		InstallerRuntimeTest.compile(dir.toFile(), script);
		File target = dir.resolve("Demo").toFile();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		String cp = dir + File.pathSeparator + CP + File.pathSeparator + zip;
		assertEquals(0, run(dir, List.of(java, "-Djava.awt.headless=true", "-cp", cp,
				"com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target)));
		// Files in the top folder and in lib both arrive under app in the target.
		assertEquals("read me", Files.readString(target.toPath().resolve("app/readme.txt")), Files.readString(dir.resolve("out.txt")));
		assertEquals("a", Files.readString(target.toPath().resolve("app/lib/a.txt")));
		assertFalse(new File(target, "app/lib/old.BAK").exists());

		assertEquals(0, run(dir, List.of(java, "-Djava.awt.headless=true", "-cp", cp, "uninstall", dir.resolve("install.log.temp").toString())));
		// Running the uninstall on the install log removes the files the folder put in place.
		assertFalse(new File(target, "app/readme.txt").exists(), Files.readString(dir.resolve("out.txt")));
	}

	@Test
	void aTextFileEditReplacesSubstitutesAndAppendsInTheInstalledFileAndKeepsABackupUntilUninstall(@TempDir Path dir) throws Exception {
		// The source holds one key to replace, @HOME@, and one variable, $PRODUCT_NAME$, which the
		// install substitutes.
		Files.writeString(dir.resolve("app.conf"), "home=@HOME@\nport=8080\nuser=$PRODUCT_NAME$\n");
		File script = dir.resolve("InstallScript.java").toFile();
		// The second edit does not use an installed file. Files.writeString creates system.conf
		// and returns its path, which is inlined into the script.
		Files.writeString(script.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import com.zerog.ia.installer.util.VariablePropertyData;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(155);",
				"    InstallFile f = new InstallFile(); f.setSourcePath(\"" + dir + "\"); f.setSourceName(\"app.conf\"); f.setDestinationName(\"app.conf\");",
				"    ASCIIFileManipulator edit = new ASCIIFileManipulator(); edit.setTargetAction(f);",
				"    VariablePropertyData pair = new VariablePropertyData(); pair.setKey(\"@HOME@\"); pair.setPropertyValue(\"$USER_INSTALL_DIR$\");",
				"    java.util.Vector pairs = new java.util.Vector(); pairs.addElement(pair); edit.setSearchAndReplaceVector(pairs);",
				"    edit.setTextOptions(0); edit.setAdditionalText(\"# for $PRODUCT_NAME$\"); edit.setLineEndings(2);",
				"    ASCIIFileManipulator system = new ASCIIFileManipulator(); system.setUseInstalledFile(false); system.setSystemFilePath(\"" + Files.writeString(dir.resolve("system.conf"), "$PRODUCT_NAME$") + "\");",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost); ghost.addVisualChild(f); ghost.addVisualChild(edit); ghost.addVisualChild(system);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(f); bundle.addInstallChild(edit); bundle.addInstallChild(system);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		InstallerRuntimeTest.compile(dir.toFile(), script);
		File target = dir.resolve("Demo").toFile();
		assertEquals(0, run(dir, List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", dir + File.pathSeparator + CP, "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target)));
		// With target as the install folder, @HOME@ becomes that path, $PRODUCT_NAME$ becomes
		// Demo, and the added line follows. Every line in the expected text ends in \r\n.
		assertEquals("home=" + target + "\r\nport=8080\r\nuser=Demo\r\n# for Demo\r\n", Files.readString(target.toPath().resolve("app.conf")),
				Files.readString(dir.resolve("out.txt")));
		// The backup holds the file exactly as it was copied, before any edit.
		assertEquals(Files.readString(dir.resolve("app.conf")), Files.readString(target.toPath().resolve("app.conf.backup")));

		assertEquals(0, run(dir, List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", dir + File.pathSeparator + CP, "uninstall", dir.resolve("install.log.temp").toString())));
		assertFalse(new File(target, "app.conf").exists());
		// The uninstall removes the edited file and its backup together.
		assertFalse(new File(target, "app.conf.backup").exists(), Files.readString(dir.resolve("out.txt")));
		// the edited system file keeps the backup of what it was
		assertEquals("$PRODUCT_NAME$", Files.readString(dir.resolve("system.conf.backup")));
	}

	/** Runs the command in dir with sh as the user's shell; returns its exit code. */
	static int run(Path dir, List<String> cmd) throws Exception {
		// Output and errors are merged into one out.txt in dir, which each run overwrites.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile());
		pb.environment().put("SHELL", "/bin/sh");
		// waitFor has no timeout, so a child that hangs also hangs the test.
		return pb.start().waitFor();
	}
}
