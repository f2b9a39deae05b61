/*
 * Runs three plug-in installs through PluginInstall. Each test writes payload files, compiles a
 * script whose body wires in the plug-in's action or rule, and runs the install in a child JVM. It
 * then checks the install folder and the captured output. The scripts, payload and child home
 * folder all sit under work, so a later run in the same test sees what an earlier one left there,
 * which the trial test relies on.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-ins of 017, 019 and 050 run inside installs the runtime runs, and their licence
 * checks stay in force there: a licence file the manager refuses, a key that does not decode and an
 * expired trial unlock nothing.
 */
class LicenceCheckedPluginInstallsTest {
	@TempDir
	Path work;

	/** 017: the licence file decides the mode before the files install, and the installed ini is edited. */
	@Test
	void theLicenceFileChoosesTheModeAndTheInstalledIniIsEdited() throws Exception {
		PluginInstall p = new PluginInstall(work);
		// Name/content pairs: three files go into work/payload, and the returned path is embedded
		// in each file(...) line below.
		String payload = p.payload("app.ini", "port=80\nname=demo\n", "demo.txt", "d", "full.txt", "f");
		// demo.txt and full.txt install only when $DEMO$ or $FULL$ is true, so the file that lands
		// shows which mode the pre-install action chose; the post-install action then edits the
		// installed app.ini.
		File script = p.script("script", String.join("\n",
				"    file(\"" + payload + "\", \"app.ini\");",
				"    file(\"" + payload + "\", \"demo.txt\").addRule(compare(\"$DEMO$\", \"equals\", \"true\"));",
				"    file(\"" + payload + "\", \"full.txt\").addRule(compare(\"$FULL$\", \"equals\", \"true\"));",
				"    pre.addElement(code(\"com.dravera.ie.common.licensing.ConfigureShortcuts\"));",
				"    post.addElement(code(\"com.zerog.ia.customcode.util.ReplaceLine\"));"));
		File demo = work.resolve("Demo").toFile();
		// The input is empty because the silent install asks nothing; FILE_TO_MODIFY,
		// PROPERTY_TO_MODIFY and NEW_VALUE feed the post-install edit. r[0] is checked as the exit
		// value and r[1] as the output.
		Object[] r = p.run(script, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + demo,
				"-DFILE_TO_MODIFY=" + new File(demo, "app.ini"), "-DPROPERTY_TO_MODIFY=port=", "-DNEW_VALUE=8080");
		assertEquals(0, r[0], (String) r[1]);
		// no licence file: the demo installs
		assertTrue(new File(demo, "demo.txt").isFile(), (String) r[1]);
		assertFalse(new File(demo, "full.txt").exists());
		// Only the line starting with port= is replaced: port=80 becomes port=8080, while
		// name=demo and the line order stay.
		assertEquals(List.of("port=8080", "name=demo"), Files.readAllLines(new File(demo, "app.ini").toPath()));

		// a licence file that the licence manager refuses unlocks neither mode (the action looks
		// for <install dir>\bin\PSS WIN-PRO.lf)
		File licensed = work.resolve("Licensed").toFile();
		// Where the separator is /, the backslashes stay in the file name. This writes one file in
		// work whose name is the install folder's path with \bin\PSS WIN-PRO.lf appended as text.
		Files.writeString(work.resolve("Licensed\\bin\\PSS WIN-PRO.lf"), "FULL");
		r = p.run(script, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + licensed,
				"-DFILE_TO_MODIFY=" + new File(licensed, "app.ini"), "-DPROPERTY_TO_MODIFY=port=", "-DNEW_VALUE=8080");
		assertEquals(0, r[0], (String) r[1]);
		// The refused licence does not fail the install: the exit value is still 0 and the output
		// records the validity check as false.
		assertTrue(((String) r[1]).contains("<IsLicenseValid> : false"), (String) r[1]);
		assertTrue(new File(licensed, "app.ini").isFile());
		// app.ini has no rule and installs anyway, but neither guarded file does, so neither
		// variable came out true.
		assertFalse(new File(licensed, "demo.txt").exists());
		assertFalse(new File(licensed, "full.txt").exists());
	}

	/** 019: a key that does not decode is reported and unlocks no product; a busy server port is moved on. */
	@Test
	void aRefusedKeyIsReportedAndABusyPortIsMovedOn() throws Exception {
		PluginInstall p = new PluginInstall(work);
		String payload = p.payload("server.txt", "s", "tfs.txt", "t");
		// Each DisplayMessageConsole is added only behind its custom rule, so a printed message
		// shows that its rule took effect; tfs.txt installs only when $USER_INPUT_ETFS$ is 1.
		File script = p.script("script", String.join("\n",
				"    file(\"" + payload + "\", \"server.txt\");",
				"    file(\"" + payload + "\", \"tfs.txt\").addRule(compare(\"$USER_INPUT_ETFS$\", \"equals\", \"1\"));",
				"    DisplayMessageConsole key = message(\"The licence key $USER_INPUT_LICENCE_KEY$ is not valid.\");",
				"    key.addRule(rule(\"com.Torreto.RuleCheckLicenceKey\")); pre.addElement(key);",
				"    DisplayMessageConsole port = message(\"The server will listen on port $USER_INPUT_SERVER_PORT$.\");",
				"    port.addRule(rule(\"com.Torreto.RuleCheckTCPIPPort\")); pre.addElement(port);"));
		// The socket stays open through the whole install so the port rule finds the port taken;
		// try-with-resources frees it afterwards.
		try (ServerSocket busy = busyPort()) {
			File target = work.resolve("TQ").toFile();
			Object[] r = p.run(script, "\n\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + target,
					"-DUSER_INPUT_LICENCE_KEY=TQTFS-1234-5678", "-DUSER_INPUT_SERVER_PORT=" + busy.getLocalPort());
			String out = (String) r[1];
			assertEquals(0, r[0], out);
			assertTrue(out.contains("The licence key TQTFS-1234-5678 is not valid."), out);
			// The message shows the port the rule settled on, which must be the busy port plus
			// 2033: for 21000 that is 23033.
			assertTrue(out.contains("The server will listen on port " + (busy.getLocalPort() + 2033) + "."), out);
			assertTrue(new File(target, "server.txt").isFile(), out);
			// The key does not decode, so $USER_INPUT_ETFS$ is not 1: the guarded file stays out
			// while server.txt installs.
			assertFalse(new File(target, "tfs.txt").exists());
		}
	}

	/** A port on loopback below the range the rule steps through, held by the test. */
	static ServerSocket busyPort() throws Exception {
		// Tries 21000, 21007, 21014 and so on until a bind succeeds; the loop has no bound and
		// ends only when it finds a free port.
		for (int port = 21000;; port += 7) {
			try {
				return new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			} catch (java.io.IOException taken) {
				// try the next one
			}
		}
	}

	/** 050: the first install starts the 30-day trial and records it; once it is over, nothing installs. */
	@Test
	void theFirstInstallStartsTheTrialAndAnExpiredTrialInstallsNothing() throws Exception {
		PluginInstall p = new PluginInstall(work);
		String payload = p.payload("atj.txt", "a");
		// The CheckVersion rule guards the whole installer and the console action runs before the
		// files, so the trial state it reads and records decides whether atj.txt installs.
		File script = p.script("script", String.join("\n",
				"    installer.addRule(rule(\"lorsara.CheckVersion\"));",
				"    file(\"" + payload + "\", \"atj.txt\");",
				"    pre.addElement(console(\"lorsara.LicenseConfigurationConsole\"));"));
		File first = work.resolve("ATJ").toFile();
		Object[] r = p.run(script, "", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + first,
				"-DLICENSE_KEY=K-1");
		assertEquals(0, r[0], (String) r[1]);
		assertTrue(new File(first, "atj.txt").isFile(), (String) r[1]);
		GregorianCalendar now = new GregorianCalendar();
		// The day number the action is expected to record, worked the same way: one year past 2005
		// on day 10 gives 365 + 10 + 666 = 1041.
		int today = (now.get(Calendar.YEAR) - 2005) * 365 + now.get(Calendar.DAY_OF_YEAR) + 666;
		// The child's user.home is work/home/me, set by PluginInstall.run, so the record lands in
		// the temp folder and survives into the second run.
		Path ini = work.resolve("home/me/ATJ0805/ATJ0805.ini");
		List<String> lines = Files.readAllLines(ini);
		assertEquals(5, lines.size());
		assertEquals(Integer.toString(today), lines.get(4));

		// thirty-one days later the trial is over
		lines.set(4, Integer.toString(today - 31));
		// Writing the recorded day back by 31 makes the second run find the trial over.
		Files.write(ini, lines);
		File second = work.resolve("ATJ2").toFile();
		r = p.run(script, "", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + second,
				"-DLICENSE_KEY=K-1");
		assertEquals(0, r[0], (String) r[1]);
		assertFalse(new File(second, "atj.txt").exists(), (String) r[1]);
		// The expired run leaves the recorded day as it was, so reinstalling does not restart the
		// trial.
		assertEquals(Integer.toString(today - 31), Files.readAllLines(ini).get(4));
	}
}
