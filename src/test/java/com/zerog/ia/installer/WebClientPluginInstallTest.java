/*
 * Compiles a small install script at run time, runs the installer's runner in a separate JVM in
 * silent mode, and checks from the runner's output that a custom code action found the folder
 * given by CATALINA_HOME. The script builds an installer with one install set holding one bundle.
 * The custom action sits inside that bundle, so the install reaches it through the set and the
 * bundle.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The web client plug-in's Tomcat check runs as a custom code action of an install and finds the
 * Tomcat that CATALINA_HOME names.
 */
class WebClientPluginInstallTest {
	@TempDir
	Path work;

	@Test
	void theTomcatCheckRunsInsideAnInstallAndFindsCatalinaHome() throws Exception {
		File dir = work.resolve("script").toFile();
		dir.mkdirs();
		File src = new File(dir, "InstallScript.java");
		Files.writeString(src.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"public class InstallScript {",
				"  public static Installer loadScript() {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addInstallChild(set); set.addInstallChild(bundle);",
				"    CustomAction check = new CustomAction(); check.setClientClassFullName(\"com.rennemex.webclientplugin.CustomCheckforTomcat\");",
				"    installer.addVisualChild(check); bundle.addInstallChild(check);",
				"    return installer;",
				"  }",
				"}"));
		// The surefire property holds the full test class path when it is set; otherwise the JVM's
		// own class path is used. Either way, the compiler and the child JVM see the same classes.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The compiler's run returns 0 on success, and the null streams make it use the standard
		// ones.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", cp, "-d", dir.getPath(), src.getPath()));
		File tomcat = work.resolve("tomcat").toFile();
		new File(tomcat, "webapps").mkdirs();
		// env -u removes CATALINA_BASE from the child's environment, so only CATALINA_HOME can
		// name the folder. The script folder leads the class path so InstallRunner can load
		// InstallScript. The returned array holds the exit code at 0 and the combined output at 1.
		Object[] r = InstallerRuntimeTest.exec(work.resolve("run").toFile(), "", List.of("env", "-u", "CATALINA_BASE", "CATALINA_HOME=" + tomcat,
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true", "-Duser.home=" + work,
				"-cp", dir + File.pathSeparator + cp, "com.zerog.ia.installer.InstallRunner", "-i", "silent",
				"-DUSER_INSTALL_DIR=" + work.resolve("Demo")));
		String out = (String) r[1];
		assertEquals(0, r[0], out);
		assertTrue(out.contains("CustomCheckforTomcat : tomcat: " + tomcat.getAbsolutePath()), out);
		assertTrue(out.contains("CustomCheckforTomcat : Tomcat is present..."), out);
	}
}
