/*
 * Writes an InstallScript whose loadScript registers four ApplicationRegistry entries, then builds
 * four i5OSQueryRAIR actions, a RAIRSpec with registration on and a PrintToConsole that prints
 * each count with its matching entries. The script runs as a silent install in a child JVM, and
 * the test checks the RESULT line read from out.txt in the script folder.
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
 * In a silent install the i5/OS query action counts the entries of the Registry of
 * installed applications (stand-in, filled by the script) that match its product, component,
 * version (by compare mode) and feature, and stores the count and the matching entries in its
 * variables; with RAIR registration on, the install registers its own product.
 */
class I5OSQueryRAIRTest {
	/**
	 * The same class path the runtime tests hand their child JVMs.
	 */
	static final String CP = InstallerRuntimeTest.CP;

	@Test
	void theQueryCountsTheMatchingRegisteredApplications(@TempDir Path dir) throws Exception {
		File script = dir.resolve("InstallScript.java").toFile();
		// The three version queries sit in the bundle, while rair, mine and print are installer
		// children added after the set, so RAIR registration runs before mine counts. $PRODUCT$
		// becomes 5733WS5, which excludes the 5722SS1 entry; the first count variable is given as
		// "$AT_LEAST$" and the rest bare, and the output shows both forms work.
		Files.writeString(script.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import com.zerog.ia.installer.iseries.*;",
				"import standin.i5os.ApplicationRegistry;",
				"public class InstallScript {",
				"  static i5OSQueryRAIR query(String count, String instances, int mode) {",
				"    i5OSQueryRAIR q = new i5OSQueryRAIR(); q.setProductName(\"$PRODUCT$\"); q.setCompareComponentVersion(true);",
				"    q.setComponentVersion(\"V5R4M0\"); q.setCompareVersionMode(mode); q.setCountVariable(count); q.setInstancesVariable(instances); return q;",
				"  }",
				"  public static Installer loadScript() {",
				"    ApplicationRegistry.register(new ApplicationRegistry.Entry(\"5733WS5\", \"BASE\", \"V5R3M0\", \"CORE\"));",
				"    ApplicationRegistry.register(new ApplicationRegistry.Entry(\"5733WS5\", \"BASE\", \"V5R4M0\", \"CORE\"));",
				"    ApplicationRegistry.register(new ApplicationRegistry.Entry(\"5733WS5\", \"WEB\", \"V6R1M0\", \"JAVA\"));",
				"    ApplicationRegistry.register(new ApplicationRegistry.Entry(\"5722SS1\", \"BASE\", \"V6R1M0\", \"CORE\"));",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    i5OSQueryRAIR atLeast = query(\"$AT_LEAST$\", \"AT_LEAST_LIST\", i5OSQueryRAIR.HIGHER_OR_EQUAL_TO);",
				"    i5OSQueryRAIR older = query(\"OLDER\", \"OLDER_LIST\", i5OSQueryRAIR.LOWER_THAN);",
				"    i5OSQueryRAIR feature = query(\"FEATURE\", \"FEATURE_LIST\", i5OSQueryRAIR.HIGHER_THAN);",
				"    feature.setCompareFeatureName(true); feature.setFeatureName(\"JAVA\");",
				"    i5OSQueryRAIR mine = query(\"MINE\", \"MINE_LIST\", 0); mine.setProductName(\"Demo\"); mine.setCompareComponentVersion(false);",
				"    RAIRSpec rair = new RAIRSpec(); rair.setEnabled(true); installer.setRAIRSpec(rair);",
				"    PrintToConsole print = new PrintToConsole();",
				"    print.setTheString(\"RESULT $AT_LEAST$ [$AT_LEAST_LIST$] $OLDER$ [$OLDER_LIST$] $FEATURE$ [$FEATURE_LIST$] $MINE$ [$MINE_LIST$]\");",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle);",
				"    installer.addVisualChild(atLeast); installer.addVisualChild(older); installer.addVisualChild(feature);",
				"    installer.addVisualChild(rair); installer.addVisualChild(mine); installer.addVisualChild(print);",
				"    installer.addInstallChild(set); set.addInstallChild(bundle);",
				"    bundle.addInstallChild(atLeast); bundle.addInstallChild(older); bundle.addInstallChild(feature);",
				"    installer.addInstallChild(rair); installer.addInstallChild(mine); installer.addInstallChild(print);",
				"    installer.setAuthorization(new byte[] { 0 });",
				"    return installer;",
				"  }",
				"}"));
		InstallerRuntimeTest.compile(dir.toFile(), script);
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// Exit status 0 is required, and the RESULT line is read from out.txt, where
		// InstallerActionsTest.run is relied on to leave the child's output.
		assertEquals(0, InstallerActionsTest.run(dir, List.of(java, "-Djava.awt.headless=true", "-cp", dir + File.pathSeparator + CP,
				"com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DPRODUCT=5733WS5", "-DUSER_INSTALL_DIR=" + dir.resolve("Demo"))));
		String out = Files.readString(dir.resolve("out.txt"));
		// Traced against V5R4M0: at least gives V5R4M0 and V6R1M0, 2; lower than gives V5R3M0, 1;
		// higher than plus feature JAVA gives the WEB entry, 1; mine finds only the install's own
		// record Demo/Demo/1.0 with an empty feature.
		assertTrue(out.contains("RESULT 2 [5733WS5/BASE/V5R4M0/CORE,5733WS5/WEB/V6R1M0/JAVA] 1 [5733WS5/BASE/V5R3M0/CORE] 1 [5733WS5/WEB/V6R1M0/JAVA] 1 [Demo/Demo/1.0/]"), out);
	}
}
