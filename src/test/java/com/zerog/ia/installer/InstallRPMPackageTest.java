/*
 * Builds a small relocatable noarch package with rpmbuild, writes it into an installer archive at
 * design time, compiles a generated InstallScript, and runs InstallRunner silently in a child JVM.
 * The script holds two package actions. The first is given the package by a plain path and keeps
 * the dependency check, so the install exits with 1. The second reads the package from the archive
 * with dependencies ignored, and its file lands under the install folder. The install log left
 * behind is then handed to the uninstall class, and rpm -q shows the package gone.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In a silent install an Install RPM Package action installs a relocatable package, bundled
 * into the installer's archive by the build, into the install folder when the dependency it needs
 * is ignored; from a path on the system and without that option it fails; the uninstaller
 * removes the package (rpm -e). Needs rpm and rpmbuild; the test's rpm database stands in a folder
 * of its own (HOME/.rpmmacros).
 */
class InstallRPMPackageTest {
	/**
	 * Class path for the child JVMs and the in-process compiler: Surefire's test class path when
	 * that property is set, else the JVM's own java.class.path.
	 */
	static final String CP = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	@Test
	void aRelocatablePackageInstallsWithItsOptionsAndTheUninstallerErasesIt(@TempDir Path dir) throws Exception {
		Path home = Files.createDirectories(dir.resolve("home"));
		// rpm and rpmbuild read .rpmmacros from HOME, which run sets for every child process. So
		// both the build tree and the rpm database sit under dir, and the system's are never
		// touched.
		Files.writeString(home.resolve(".rpmmacros"), "%_dbpath " + dir.resolve("rpmdb") + "\n%_topdir " + dir.resolve("top") + "\n");
		// Requires names a package the test never installs, so only an install that ignores
		// dependencies can succeed. AutoReqProv off keeps rpmbuild from adding other requirements,
		// and Prefix makes the package relocatable.
		Files.writeString(dir.resolve("demo.spec"), String.join("\n",
				"Name: iademo", "Version: 1.0", "Release: 1", "Summary: demo", "License: none", "BuildArch: noarch",
				"Prefix: /opt/iademo", "AutoReqProv: no", "Requires: iademo-missing-dependency",
				"%description", "demo", "%install", "mkdir -p %{buildroot}/opt/iademo", "echo hello > %{buildroot}/opt/iademo/hello.txt",
				"%files", "/opt/iademo/hello.txt", ""));
		int built;
		try {
			// When rpmbuild is not installed, ProcessBuilder.start throws IOException, and the
			// test is aborted rather than failed.
			built = run(dir, home, "rpmbuild", "-bb", dir.resolve("demo.spec").toString());
		} catch (java.io.IOException e) {
			Assumptions.abort("rpmbuild is not installed");
			return;
		}
		assertEquals(0, built, "rpmbuild");
		// rpmbuild writes binary packages under _topdir in RPMS/<arch>, here noarch.
		Path rpms = dir.resolve("top/RPMS/noarch");
		// the build side: the designer's build puts the bundled package into the installer's
		// archive; the install finds it there only
		java.beans.Beans.setDesignTime(true);
		// zipTo below writes the bundled action's package into this archive; design time is
		// switched off again right after.
		File zip = dir.resolve("Installer.zip").toFile();
		com.zerog.ia.installer.actions.InstallRPMPackage bundled = new com.zerog.ia.installer.actions.InstallRPMPackage();
		bundled.setResourcePath(rpms.toString());
		bundled.setResourceName("iademo-1.0-1.noarch.rpm");
		com.zerog.ia.installer.util.ZipLayer layer = new com.zerog.ia.installer.util.ZipLayer(new unnamed.ZipEngine(zip.getPath()), new Installer());
		bundled.zipTo(layer);
		assertTrue(layer.finishZip());
		java.beans.Beans.setDesignTime(false);
		// Moving the built package out of RPMS leaves the archive copy as the only one the bundled
		// action can reach at install time. The strict action is given the moved path instead.
		Path moved = Files.move(rpms.resolve("iademo-1.0-1.noarch.rpm"), dir.resolve("iademo.rpm"));
		Path script = dir.resolve("InstallScript.java");
		// strict reads the package from a plain file and keeps the dependency check; p names the
		// same resource as the bundled action and sets both relocatable and ignore-dependencies.
		Files.writeString(script, String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    InstallRPMPackage strict = new InstallRPMPackage(); strict.setRadioSelected(1); strict.setInstallTimeFile(\"" + moved + "\"); strict.setRelocatable(true);",
				"    InstallRPMPackage p = new InstallRPMPackage(); p.setResourcePath(\"" + rpms + "\"); p.setResourceName(\"iademo-1.0-1.noarch.rpm\");",
				"    p.setRelocatable(true); p.setIgnoreDependencies(true);",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addVisualChild(strict); installer.addVisualChild(p);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle); bundle.addInstallChild(strict); bundle.addInstallChild(p);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", dir.toString(), script.toString()));
		Path target = dir.resolve("Demo");
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// Installer.zip goes on the child's class path so the install can read the bundled package
		// from it.
		String cp = dir + File.pathSeparator + CP + File.pathSeparator + zip;
		// the package that needs its dependency fails first: the install ends with exit value 1
		assertEquals(1, run(dir, home, java, "-Djava.awt.headless=true", "-cp", cp, "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target), () -> read(dir));
		assertEquals("hello\n", Files.readString(target.resolve("hello.txt")));
		assertEquals(0, run(dir, home, "rpm", "-q", "iademo"));

		// The install leaves install.log.temp in dir, the child's working folder. The uninstall
		// class reads it and erases the package, which the rpm -q below checks.
		assertEquals(0, run(dir, home, java, "-Djava.awt.headless=true", "-cp", cp, "uninstall", dir.resolve("install.log.temp").toString()), () -> read(dir));
		assertNotEquals(0, run(dir, home, "rpm", "-q", "iademo"));
		assertFalse(Files.exists(target.resolve("hello.txt")));
	}

	/**
	 * Supplies the last child's output for assertion messages, or the exception text when out.txt
	 * cannot be read.
	 */
	private static String read(Path dir) {
		try {
			return Files.readString(dir.resolve("out.txt"));
		} catch (java.io.IOException e) {
			return e.toString();
		}
	}

	private static int run(Path dir, Path home, String... cmd) throws Exception {
		// Every run overwrites out.txt with merged stdout and stderr, so read only ever shows the
		// most recent command.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile());
		pb.environment().put("HOME", home.toString());
		return pb.start().waitFor();
	}
}
