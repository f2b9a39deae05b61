/*
 * Runs three build-time main classes as separate JVM processes in a temporary working folder and
 * checks their output and exit codes. run builds a java command from the current JVM and puts the
 * given entry ahead of the test class path. It also merges standard error into standard output and
 * returns the exit value with the text. The single test goes through the settings check, the
 * sqldist removal and the schema validation in that order. Each step first writes its input files
 * into the shared work folder.
 */
package com.ibm.informix.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 024's build-time mains, run as the build runs them: the designer settings check, the removal of
 * sqldist that does not follow links, and the XML check against its schema.
 */
class BuildToolsTest {
	/**
	 * Working directory of every child process, so relative arguments such as good.xml and
	 * sqldist/../sqldist resolve here.
	 */
	@TempDir
	Path work;

	Object[] run(String classPath, String main, String... args) throws Exception {
		// The given entry comes first so its resources are found before anything else.
		// surefire.test.class.path is preferred because, under the build plugin, java.class.path
		// may not list the test classes.
		List<String> cmd = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				classPath + File.pathSeparator + System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), main));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).directory(work.toFile()).redirectErrorStream(true).start();
		// All output is read before waiting, so a child that fills the pipe cannot stall; waitFor
		// then only confirms that it ended within 60 seconds.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// Index 0 holds the Integer exit value and index 1 the combined output.
		return new Object[] {p.exitValue(), out};
	}

	@Test
	void theBuildToolsCheckTheSettingsRemoveSqldistAndValidateTheXml() throws Exception {
		// the designer's preferences, in the resource folder on the class path
		Path prefs = Files.createDirectories(work.resolve("resource/preferences")).resolve("Projects.properties");
		// Only the path-manager setting is present, so the check warns about the resource-manager
		// setting and reports the current path setting.
		Files.writeString(prefs, "designer.path.manager.ia.project.enabled=true\n");
		String resource = work.resolve("resource").toString();
		Object[] r = run(resource, "com.ibm.informix.build.CheckBuildSettings");
		assertTrue(((String) r[1]).contains("WARNING: designer.resource.manager.behavior is not set properly"), (String) r[1]);
		assertTrue(((String) r[1]).contains("Current setting of designer.path.manager.ia.project.enabled: true"), (String) r[1]);
		Files.writeString(prefs, "designer.resource.manager.behavior=fail\n");
		// Once the resource-manager setting is present, the check prints nothing at all.
		assertEquals("", run(resource, "com.ibm.informix.build.CheckBuildSettings")[1]);

		// sqldist goes, the folder a link in it points at stays
		Path sqldist = Files.createDirectories(work.resolve("sqldist/lib"));
		Files.writeString(sqldist.resolve("a.so"), "a");
		Path kept = Files.createDirectories(work.resolve("kept"));
		Files.writeString(kept.resolve("b.so"), "b");
		// The link inside sqldist points at kept; removing sqldist must delete the link itself,
		// not the files behind it.
		Files.createSymbolicLink(sqldist.resolve("link"), kept);
		r = run("", "com.ibm.informix.build.RemoveSqldist", work.resolve("sqldist").toString());
		assertEquals("", r[1]);
		assertFalse(Files.exists(work.resolve("sqldist")));
		assertTrue(Files.exists(kept.resolve("b.so")));
		// a relative path with a parent step names the folder itself, not a link
		Files.writeString(Files.createDirectories(work.resolve("sqldist/lib")).resolve("a.so"), "a");
		assertEquals("", run("", "com.ibm.informix.build.RemoveSqldist", "sqldist/../sqldist")[1]);
		assertFalse(Files.exists(work.resolve("sqldist")));

		// the XML is checked against the schema; an invalid one fails the build step
		Files.writeString(work.resolve("ids.xsd"), String.join("\n",
				"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">",
				"  <xs:element name=\"ids\"><xs:complexType><xs:attribute name=\"version\" type=\"xs:decimal\" use=\"required\"/></xs:complexType></xs:element>",
				"</xs:schema>"));
		Files.writeString(work.resolve("good.xml"), "<ids version=\"14.10\"/>");
		Files.writeString(work.resolve("bad.xml"), "<ids version=\"fourteen\"/>");
		// Arguments are the XML file, then the schema, both relative to the work folder.
		r = run("", "com.ibm.informix.build.xml_validator", "good.xml", "ids.xsd");
		assertEquals(0, r[0]);
		assertEquals("good.xml is valid.", ((String) r[1]).trim());
		r = run("", "com.ibm.informix.build.xml_validator", "bad.xml", "ids.xsd");
		// An invalid file gives exit code 255 and a message starting with Error: that names the
		// file.
		assertEquals(255, r[0]);
		assertTrue(((String) r[1]).startsWith("Error: bad.xml XML validate problem with"), (String) r[1]);
	}
}
