package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A script's Copy File action copies an existing file into the install under a new name and keeps
 * the source; the uninstaller removes the copy.
 */
class CopyFileActionTest {
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	@Test
	void copiesTheFileUnderItsNewNameAndTheUninstallerRemovesIt(@TempDir Path dir) throws Exception {
		Files.writeString(Files.createDirectories(dir.resolve("old")).resolve("app.conf"), "conf");
		Path script = dir.resolve("InstallScript.java");
		Files.writeString(script, String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    CopyFileAction c = new CopyFileAction(); c.setExistingFilePath(\"" + dir + "/old/app.conf\"); c.setDestination(\"$USER_INSTALL_DIR$/conf\");",
				"    c.setRenames(true); c.setDestinationRename(\"copy.conf\");",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(c);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(c);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", dir.toString(), script.toString()));
		Path target = dir.resolve("Demo");
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		String cp = dir + File.pathSeparator + CP;
		assertEquals(0, run(dir, java, "-Djava.awt.headless=true", "-cp", cp, "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target), () -> read(dir));
		assertEquals("conf", Files.readString(target.resolve("conf/copy.conf")));
		assertEquals("conf", Files.readString(dir.resolve("old/app.conf")));

		assertEquals(0, run(dir, java, "-Djava.awt.headless=true", "-cp", cp, "uninstall", dir.resolve("install.log.temp").toString()));
		assertFalse(Files.exists(target.resolve("conf/copy.conf")), () -> read(dir));
	}

	private static String read(Path dir) {
		try {
			return Files.readString(dir.resolve("out.txt"));
		} catch (java.io.IOException e) {
			return e.toString();
		}
	}

	private static int run(Path dir, String... cmd) throws Exception {
		return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start().waitFor();
	}
}
