/*
 * Writes install scripts as Java source, compiles them with the JDK compiler against the test
 * class path, and runs the installer and then the uninstaller as child JVMs. After each run it
 * checks the file system. Both runs use the temp folder as working folder: the uninstaller is
 * given the install.log.temp the install leaves there. Each child's output overwrites out.txt,
 * which feeds the failure messages.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In a silent install a Move File action moves its file into the install folder, and leaves
 * the source where a file of that name stands and overwriting is off; a Move Folder action moves
 * the folder with its subfolders; a Copy File action copies a file in under a new name and keeps
 * the source; the uninstaller removes what was moved and copied in, with the folders the copy made,
 * and keeps a folder that stood before the install.
 */
class MoveActionsTest {
	/**
	 * Surefire puts the test class path in surefire.test.class.path; elsewhere java.class.path is
	 * used. Either way the compiler and the child JVMs see the classes the test sees.
	 */
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	@Test
	void filesAndFoldersMoveIntoTheInstallAndTheUninstallerRemovesThem(@TempDir Path dir) throws Exception {
		// createDirectories makes old, old/data and old/data/sub in one call and returns the
		// deepest, where b.txt goes.
		Path old = Files.createDirectories(dir.resolve("old/data/sub"));
		Files.writeString(dir.resolve("old/app.conf"), "conf");
		Files.writeString(dir.resolve("old/keep.conf"), "new");
		Files.writeString(dir.resolve("old/copied.conf"), "copied");
		Files.writeString(old.resolve("b.txt"), "b");
		Files.writeString(dir.resolve("old/data/a.txt"), "a");
		// kept/keep.conf already holds "mine", so the move of old/keep.conf with overwrite off has
		// to leave both files where they are.
		Files.createDirectories(dir.resolve("kept"));
		Files.writeString(dir.resolve("kept/keep.conf"), "mine");
		Path script = dir.resolve("InstallScript.java");
		// Each action is added as a visual child of the installer and as an install child of the
		// bundle; the $USER_INSTALL_DIR$ destinations are resolved only at install time.
		Files.writeString(script, String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    MoveFileAction f = new MoveFileAction(); f.setExistingFilePath(\"" + dir + "/old/app.conf\"); f.setDestination(\"$USER_INSTALL_DIR$/conf\");",
				"    MoveFileAction k = new MoveFileAction(); k.setExistingFilePath(\"" + dir + "/old/keep.conf\"); k.setDestination(\"" + dir + "/kept\"); k.setOverwrite(false);",
				"    MoveFolderAction d = new MoveFolderAction(); d.setExistingFolderPath(\"" + dir + "/old/data\"); d.setDestination(\"$USER_INSTALL_DIR$\");",
				"    CopyFileAction c = new CopyFileAction(); c.setExistingFilePath(\"" + dir + "/old/copied.conf\"); c.setDestination(\"$USER_INSTALL_DIR$/copies/conf\"); c.setRenames(true); c.setDestinationRename(\"copy.conf\");",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(f); installer.addVisualChild(k); installer.addVisualChild(d); installer.addVisualChild(c);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(f); bundle.addInstallChild(k); bundle.addInstallChild(d); bundle.addInstallChild(c);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		// 0 means the compile succeeded; -d dir puts InstallScript.class beside the source, where
		// the child's class path finds it.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", dir.toString(), script.toString()));
		Path target = dir.resolve("Demo");
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// dir comes first so the child JVM loads the freshly compiled InstallScript.
		String cp = dir + File.pathSeparator + CP;
		// the file left unmoved is a warning: the install ends with exit value 1
		assertEquals(1, run(dir, java, "-Djava.awt.headless=true", "-cp", cp, "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target), () -> read(dir));
		assertEquals("conf", Files.readString(target.resolve("conf/app.conf")));
		assertEquals("a", Files.readString(target.resolve("data/a.txt")));
		assertEquals("b", Files.readString(target.resolve("data/sub/b.txt")));
		// Both sources are gone, which tells a move from a copy.
		assertFalse(Files.exists(dir.resolve("old/app.conf")) || Files.exists(dir.resolve("old/data")));
		assertEquals("mine", Files.readString(dir.resolve("kept/keep.conf")));
		// The source stays because the destination already had keep.conf and overwriting is off.
		assertTrue(Files.exists(dir.resolve("old/keep.conf")));
		assertEquals("copied", Files.readString(target.resolve("copies/conf/copy.conf")));
		// The copy arrives renamed, under folders the install created, and the source keeps its
		// content.
		assertEquals("copied", Files.readString(dir.resolve("old/copied.conf")));

		// uninstall runs as a main class with the log the install left in dir.
		assertEquals(0, run(dir, java, "-Djava.awt.headless=true", "-cp", cp, "uninstall", dir.resolve("install.log.temp").toString()));
		// copies itself must be gone, so the folders the copy created are removed along with the
		// file.
		assertFalse(Files.exists(target.resolve("conf/app.conf")) || Files.exists(target.resolve("data/sub/b.txt")) || Files.exists(target.resolve("copies")), Files.readString(dir.resolve("out.txt")));
	}

	/** An empty folder that stood before stays though a file was copied into it; the folders that the install made for a file go. */
	@Test
	void aFolderThatStoodBeforeTheInstallStaysAndTheFoldersTheInstallMadeGo(@TempDir Path dir) throws Exception {
		// pre/new1/new2 exists and is empty before the install; it becomes the copy's destination.
		Path pre = Files.createDirectories(dir.resolve("pre/new1/new2"));
		Files.writeString(dir.resolve("a.txt"), "a");
		Path script = dir.resolve("InstallScript.java");
		Files.writeString(script, String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    GhostDirectory ghost = new GhostDirectory(); ghost.setDestinationFolder(158);",
				"    InstallFile a = new InstallFile(); a.setSourcePath(\"" + dir + "\"); a.setSourceName(\"a.txt\"); a.setDestinationName(\"a.txt\");",
				"    CopyFileAction c = new CopyFileAction(); c.setExistingFilePath(\"" + dir + "/a.txt\"); c.setDestination(\"" + pre + "\");",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(ghost); ghost.addVisualChild(a); installer.addVisualChild(c);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(a); bundle.addInstallChild(c);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", dir.toString(), script.toString()));
		Path links = dir.resolve("links");
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		String cp = dir + File.pathSeparator + CP;
		// links/docs does not exist yet; the assertions expect the ghost directory's a.txt to land
		// there, so the install has to create both folders.
		assertEquals(0, run(dir, java, "-Djava.awt.headless=true", "-cp", cp, "com.zerog.ia.installer.InstallRunner", "-i", "silent",
				"-DUSER_INSTALL_DIR=" + dir.resolve("Demo"), "-DUSER_SHORTCUTS=" + links.resolve("docs")), () -> read(dir));
		assertEquals("a", Files.readString(links.resolve("docs/a.txt")));
		assertEquals("a", Files.readString(pre.resolve("a.txt")));

		assertEquals(0, run(dir, java, "-Djava.awt.headless=true", "-cp", cp, "uninstall", dir.resolve("install.log.temp").toString()));
		// pre stood before the install, so it stays after the copied a.txt is removed from it.
		assertTrue(Files.isDirectory(pre), () -> read(dir));
		// links was made by the install, so the uninstaller removes it along with the file inside.
		assertFalse(Files.exists(pre.resolve("a.txt")) || Files.exists(links), () -> read(dir));
	}

	/**
	 * Serves as a lazy assertion message: it returns the latest run's output, or the exception
	 * text if out.txt cannot be read, so building the message never throws.
	 */
	private static String read(Path dir) {
		try {
			return Files.readString(dir.resolve("out.txt"));
		} catch (java.io.IOException e) {
			return e.toString();
		}
	}

	/**
	 * Sets dir as the working folder, merges stderr into stdout, overwrites out.txt, then blocks
	 * until the child exits and returns its exit value. cmd[0] is the java executable.
	 */
	private static int run(Path dir, String... cmd) throws Exception {
		return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start().waitFor();
	}
}
