/*
 * Builds installer scripts with PluginInstall in a temporary folder, adds one server-setup plug-in
 * action to the pre- or post-install steps, runs InstallRunner in console or silent mode with
 * typed input and -D variables, and then checks the exit code, the console output and the
 * installed files. The database test needs a loopback database and is skipped without one. The
 * memory-panel test needs a display and runs the Swing wizard in this JVM, so it swaps
 * Main.installerClassLoader and restores it in a finally block. find is the recursive component
 * search used by that test.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvivex.pwd.util.GenericDBInfo;
import com.quadalin.magicdraw.install.MemoryAllocationPanel;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.UIModes;

/**
 * The plug-ins that set up a server product run inside installs the runtime runs: the
 * database settings of 021/022 (PostgreSQL on loopback), the edition limit of 024, the instance
 * choice of 025, the admin settings of 028 and the memory panel and abort of 029. Each meets one
 * mistake it checks for.
 */
class ServerSetupPluginInstallsTest {
	/**
	 * JUnit gives each test a fresh folder, and every script, payload and install target lives
	 * under it, so one run never sees another's installed files.
	 */
	@TempDir
	Path work;

	/**
	 * Host, port and database name match the values typed into the console later, so the plug-in
	 * connects to the same database that is seeded here.
	 */
	static final String DB = "jdbc:postgresql://127.0.0.1:5432/paridb";

	/** 022 asks for the database and connects to it, 021 counts its devices, 022 stores the login encrypted. */
	@Test
	void theDatabaseIsAskedForUntilItConnectsAndItsDevicesAreCounted() throws Exception {
		// Dropping and recreating nodes before inserting three rows makes the device count read
		// exactly 3, even when the test runs again on the same database.
		try (Connection c = DriverManager.getConnection(DB, "iatest", "iatest"); Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS nodes");
			s.execute("CREATE TABLE nodes (id int)");
			s.execute("INSERT INTO nodes VALUES (1), (2), (3)");
		} catch (java.sql.SQLException e) {
			// abort marks the test skipped rather than failed, so a machine without this database
			// does not break the build.
			Assumptions.abort("no PostgreSQL database paridb for user iatest on loopback: " + e.getMessage());
		}
		PluginInstall p = new PluginInstall(work);
		File script = p.script("script", String.join("\n",
				"    pre.addElement(console(\"com.galvivex.install.actions.DBDataAction\"));",
				"    pre.addElement(console(\"com.galvivex.install.actions.DeviceCountWarningAction\"));",
				"    post.addElement(code(\"com.galvivex.install.actions.DBDataCustomCodeAction\"));",
				"    post.addElement(message(\"$USER_INPUT_INSTALL_TYPE$\")); post.addElement(message(\"[$UI_DB_EPWD$]\"));"));
		// type, remote, then a wrong password: all is asked again
		String input = String.join("\n", "", "remote", "127.0.0.1", "5432", "iatest", "wrong", "wrong", "paridb",
				"127.0.0.1", "5432", "iatest", "iatest", "iatest", "paridb", "n", "", "", "");
		// run returns the exit code first and the captured output second, which is how every later
		// test reads it.
		Object[] r = p.run(script, input, "com.zerog.ia.installer.InstallRunner", "-i", "console",
				"-DUSER_INSTALL_DIR=" + work.resolve("NCCM"));
		String out = (String) r[1];
		assertEquals(0, r[0], out);
		assertTrue(out.contains("Unable to connect to Local/Remote DB. Please Re-Enter the DB details."), out);
		assertTrue(out.contains("Connected to db 127.0.0.1 successfully..."), out);
		assertTrue(out.contains("There are 3 devices being managed by the current server instance."), out);
		assertTrue(out.contains("Upgrade Existing NCCM Installation"), out);
		// The message action prints the encrypted password inside brackets, so the text is cut
		// between "[ENC(" and ")]"; the +5 skips the five characters of "[ENC(".
		String encrypted = out.substring(out.indexOf("[ENC(") + 5, out.indexOf(")]"));
		// Decrypting must give back the password typed in the second, successful round of input,
		// not the wrong one from the first.
		assertEquals("iatest", GenericDBInfo.decryptUserInput(encrypted));
	}

	/** 022: a database dump that ends with an error is reported, not passed over as taken. */
	@Test
	void aFailedDatabaseDumpIsReported() throws Exception {
		PluginInstall p = new PluginInstall(work);
		// "y" answers the action's prompt, and the -D variables supply the database settings with
		// a wrong password so that the dump command fails.
		File script = p.script("script", "    pre.addElement(console(\"com.galvivex.install.actions.DBBackUpAction\"));");
		Object[] r = p.run(script, "y\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + work.resolve("NCCM"),
				"-DUSER_INPUT_INSTALL_TYPE=Fresh Installation", "-DUI_DB_RemoteOrLocal=local", "-DUI_DB_Type=Postgres",
				"-DUI_RM_OR_LOCAL=127.0.0.1", "-DUI_DB_UN=iatest", "-DUI_DB_PWD=wrong", "-DUI_PORT_NO=5432", "-DSILENT_UPGRADE=NO");
		String out = (String) r[1];
		assertEquals(0, r[0], out);
		// Exit code 0 with this message shows the failure is reported to the user while the
		// install itself still ends normally.
		assertTrue(out.contains("Failed to execute export DB command.."), out);
	}

	/** 024: seventeen cores are over the Growth Warehouse limit: the reason is shown and the server does not install. */
	@Test
	void anEditionOverItsCpuLimitShowsWhyAndInstallsNothing() throws Exception {
		PluginInstall p = new PluginInstall(work);
		// ids.txt installs only while EDITION_RESTRICTION_ERROR is not 1, so its absence at the
		// end proves that the check blocked the install.
		String payload = p.payload("ids.txt", "i");
		File script = p.script("script", String.join("\n",
				"    file(\"" + payload + "\", \"ids.txt\").addRule(compare(\"$EDITION_RESTRICTION_ERROR$\", \"does not equal\", \"1\"));",
				"    pre.addElement(code(\"com.ibm.informix.install.CheckEditionRestriction\"));",
				"    DisplayMessageConsole why = message(\"$IFX_MSG1$: $IFX_MSG2$\");",
				"    why.addRule(compare(\"$EDITION_RESTRICTION_ERROR$\", \"equals\", \"1\")); pre.addElement(why);"));
		File target = work.resolve("IDS").toFile();
		// EXECUTE_NUM_CORES=17 feeds the core count that the restriction check compares with the
		// GrowthWarehouse limit.
		Object[] r = p.run(script, "\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + target,
				"-DIDS_MEM_TOTAL_AVAIL=4096", "-DEXECUTE_NUM_CORES=17", "-DINTERNAL_PRODUCT_NAME=ids", "-DDEBUG=FALSE",
				"-DPRODUCT_ID=e0a62bf4-1efe-11b2-b75e-869781d206bc", "-DLONG_EDITION=GrowthWarehouse");
		String out = (String) r[1];
		assertEquals(0, r[0], out);
		assertTrue(out.contains("CPU restriction: This system has 17 CPU cores online."), out);
		assertFalse(new File(target, "ids.txt").exists());
	}

	/** 025: the hotfix finds the installation of the same edition, asks which one until the answer is on the list. */
	@Test
	void theHotfixListsTheInstallationsOfItsEditionAndTakesTheOneChosen() throws Exception {
		PluginInstall p = new PluginInstall(work);
		// The zip holds the class /com/zerog/util/xsc.class copied from the test class path; the
		// first silent install lays it down in the product folder.
		Path zip = Files.createDirectories(work.resolve("payload")).resolve("IAClasses.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip));
				InputStream edition = getClass().getResourceAsStream("/com/zerog/util/xsc.class")) {
			out.putNextEntry(new ZipEntry("com/zerog/util/xsc.class"));
			edition.transferTo(out);
		}
		String uuid = "1d0a-77c2";
		File product = p.script("product", "    file(\"" + zip.getParent() + "\", \"IAClasses.zip\");");
		File installed = work.resolve("Designer").toFile();
		// Installs the product under the id and version that the hotfix later searches for through
		// ia.uuid and version.internal.full.
		Object[] r = p.run(product, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + installed,
				"-DPRODUCT_ID=" + uuid, "-DPRODUCT_VERSION_NUMBER=9.0");
		assertEquals(0, r[0], (String) r[1]);

		File hotfix = p.script("hotfix", String.join("\n",
				"    pre.addElement(code(\"com.mirebex.hotfix.packager.DetectIAInstances\"));",
				"    pre.addElement(console(\"com.mirebex.hotfix.packager.ChooseIAInstanceConsole\"));",
				"    pre.addElement(message(\"Patching [$ia.selected.instance$]\"));"));
		// "3" is not on the list, so the choice is asked again; "1" then picks the first
		// installation and the blank line moves on.
		r = p.run(hotfix, "3\n1\n\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + work.resolve("Hotfix"),
				"-Dia.uuid=" + uuid, "-Dversion.internal.full=9.0", "-Dia.flavor=Enterprise");
		String out = (String) r[1];
		assertEquals(0, r[0], out);
		// The chooser lists each found installation as "<number>- <folder>".
		assertTrue(out.contains("1- " + installed), out);
		assertTrue(out.contains("Patching [" + installed + "]"), out);

		// a hotfix of the other edition finds none to patch
		r = p.run(hotfix, "\n", "com.zerog.ia.installer.InstallRunner", "-i", "console", "-DUSER_INSTALL_DIR=" + work.resolve("Hotfix"),
				"-Dia.uuid=" + uuid, "-Dversion.internal.full=9.0", "-Dia.flavor=Standard");
		// Same id and version but the Standard flavor: the Enterprise install must not be offered.
		assertFalse(((String) r[1]).contains("1- " + installed), (String) r[1]);
	}

	/** 028: the admin and the hash of the password go into the installed server.xml; without one the install goes on. */
	@Test
	void theAdminAndPasswordHashGoIntoTheServerConfiguration() throws Exception {
		PluginInstall p = new PluginInstall(work);
		// server.xml starts with only its root element, so whatever the assertion finds was
		// written by the actions.
		String payload = p.payload("server.xml", "<ServerConfig/>");
		// conf/server.xml installs only when WITH_SERVER equals yes; the MD5 action is added to
		// post-install before the admin action.
		File script = p.script("script", String.join("\n",
				"    InstallDirectory conf = new InstallDirectory(); conf.setDestinationName(\"conf\");",
				"    ghost.addVisualChild(conf); bundle.addInstallChild(conf);",
				"    InstallFile xml = new InstallFile(); xml.setSourcePath(\"" + payload + "\"); xml.setSourceName(\"server.xml\"); xml.setDestinationName(\"server.xml\");",
				"    xml.addRule(compare(\"$WITH_SERVER$\", \"equals\", \"yes\")); conf.addVisualChild(xml); bundle.addInstallChild(xml);",
				"    post.addElement(code(\"com.norridex.ia.customcode.actions.CalculateMD5Command\"));",
				"    post.addElement(code(\"com.norridex.ia.customcode.actions.SetAdminAndPasswordCommand\"));"));
		File target = work.resolve("Cumulus").toFile();
		Object[] r = p.run(script, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target,
				"-DWITH_SERVER=yes", "-DADMIN_USER=admin", "-DPASSWORD=s3cret");
		assertEquals(0, r[0], (String) r[1]);
		// BigInteger with signum 1 treats the digest as positive, and %032x restores the leading
		// zeros it drops; for example, a digest starting with byte 0x0a still prints as 32 hex
		// digits beginning "0a".
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("s3cret".getBytes("UTF-8"))));
		String xml = Files.readString(new File(target, "conf/server.xml").toPath());
		assertTrue(xml.contains(">admin</ns:Administrator>") && xml.contains(">" + md5 + "</ns:AdministratorPassword>"), xml);

		// a client install has no server.xml: the action reports it and the install ends with
		// non-fatal errors
		File client = work.resolve("Client").toFile();
		// WITH_SERVER is left unset here, so no server.xml exists for the admin action to edit.
		r = p.run(script, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + client,
				"-DADMIN_USER=admin", "-DPASSWORD=s3cret");
		// Exit code 1 marks an install that finished with non-fatal errors.
		assertEquals(1, r[0], (String) r[1]);
		assertTrue(((String) r[1]).contains("SetAdminAndPasswordCommand NonfatalInstallException."), (String) r[1]);
	}

	/** 029: the abort action stops the install with its exit code before anything installs. */
	@Test
	void theAbortActionStopsTheInstall() throws Exception {
		PluginInstall p = new PluginInstall(work);
		String payload = p.payload("md.txt", "m");
		File script = p.script("script", String.join("\n",
				"    file(\"" + payload + "\", \"md.txt\");",
				"    pre.addElement(code(\"com.zerog.ia.customcode.util.miscutils.AbortInstallAction\"));"));
		File target = work.resolve("MD").toFile();
		Object[] r = p.run(script, "", "com.zerog.ia.installer.InstallRunner", "-i", "silent", "-DUSER_INSTALL_DIR=" + target);
		// 255 is the exit code the abort action ends the run with.
		assertEquals(255, r[0], (String) r[1]);
		// The abort is a pre-install step, so md.txt is never copied.
		assertFalse(new File(target, "md.txt").exists());
	}

	/** 029: the memory panel shows in the wizard, refuses a size far too low and passes a custom size on. */
	@Test
	void theMemoryPanelRefusesTooLittleAndPassesTheCustomSizeOn() throws Exception {
		// Without a display the wizard cannot open, so the test is skipped.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		PluginInstall p = new PluginInstall(work);
		File script = p.script("script", String.join("\n",
				"    InstallPanelAction memory = new InstallPanelAction(); memory.setInstallPanelClassName(\"com.quadalin.magicdraw.install.MemoryAllocationPanel\");",
				"    pre.addElement(memory); post.addElement(new InstallCompleteAction());"));
		// the settings file is one of the installer's resources
		Path resources = Files.createDirectories(work.resolve("resources/conf"));
		// The file sits under resources/conf, matching CLIENT_PROPERTIES_PATH=conf/ and
		// CLIENT_PROPERTIES_FILE passed below, and is read as a resource of the swapped class
		// loader.
		Files.writeString(resources.resolve("client.properties"), "JAVA_ARGS=-Xmx800M\nDEFAULT_MEMORY_SETTINGS=-Xmx[25%,1200,4000]M\n");
		Installer installer;
		// With a null parent, only InstallScript is defined from the generated script's location;
		// every other name goes to the test's loader, so the Installer it returns is the same
		// class the cast expects.
		try (URLClassLoader l = new URLClassLoader(new URL[] {script.toURI().toURL()}, null) {
			protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
				return n.equals("InstallScript") ? super.loadClass(n, r) : ServerSetupPluginInstallsTest.class.getClassLoader().loadClass(n);
			}
		}) {
			// loadScript is static and builds the Installer in memory, with no separate process.
			installer = (Installer) l.loadClass("InstallScript").getMethod("loadScript").invoke(null);
		}
		ClassLoader loader = Main.installerClassLoader;
		// The resources folder is placed first on the installer's loader so client.properties is
		// found; the old loader is kept to be restored in finally.
		Main.installerClassLoader = new URLClassLoader(new URL[] {work.resolve("resources").toUri().toURL()}, getClass().getClassLoader());
		try {
			// Parses swing mode and the variables, fills the folder paths and installer variables,
			// then registers services before the wizard manager starts.
			UIModes.parseArgs(new String[] {"-i", "swing", "-DUSER_INSTALL_DIR=" + work.resolve("MD"),
					"-DCLIENT_PROPERTIES_PATH=conf/", "-DCLIENT_PROPERTIES_FILE=client.properties"});
			MagicFolder.initializeAllMagicFolderPaths();
			VariableManager.getInstance().setVariable("INSTALLER_UI", UIModes.MODE_NAMES[UIModes.getMode()]);
			VariableManager.getInstance().addVariables(UIModes.getArgumentVariables());
			Main.registerServices(installer);
			AAMgr mgr = AAMgr.getInstance();
			mgr.initialize(installer);
			mgr.startPreInstall(null);
			InstallerGuiTest.waitFor(() -> mgr.getAAFrame().isVisible());
			InstallPanel panel = ((InstallPanelAction) installer.getPreInstallActions().elementAt(0)).getInstallPanel();
			assertTrue(panel instanceof MemoryAllocationPanel && panel.isShowing());
			// The Custom button is matched by its label, and the size field is the first text
			// field found.
			AbstractButton custom = find((Container) panel, AbstractButton.class, "Custom");
			JTextField size = find((Container) panel, JTextField.class, null);
			// The click runs on the event thread and is waited for, so the field is usable before
			// text is typed.
			SwingUtilities.invokeAndWait(custom::doClick);

			// 100 MB is under a fifth of the minimum: a warning, and the panel stays
			size.setText("100");
			AtomicBoolean answered = new AtomicBoolean();
			AtomicBoolean warned = new AtomicBoolean();
			// Polls every 100 ms for a showing dialog titled Warning, records it and disposes of
			// it on the event thread, so the warning that goNext raises is closed without a user.
			Thread closer = new Thread(() -> {
				while (!answered.get()) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && "Warning".equals(((JDialog) w).getTitle())) {
							warned.set(true);
							SwingUtilities.invokeLater(w::dispose);
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			});
			// As a daemon, the thread cannot keep the JVM alive if the loop never ends.
			closer.setDaemon(true);
			closer.start();
			mgr.goNext();
			// Set once goNext returns, which ends the polling loop.
			answered.set(true);
			assertTrue(warned.get());
			assertTrue(panel.isShowing());

			// 1200 is accepted, so the wizard runs on to Install Complete and stores the size in
			// SYSTEM_MEMORY_INPUT.
			size.setText("1200");
			mgr.goNext();
			InstallerGuiTest.waitFor(() -> "Install Complete".equals(mgr.getAAFrame().titleLbl.getText()));
			assertEquals("1200", VariableManager.getInstance().getVariable("SYSTEM_MEMORY_INPUT"));
			mgr.getAAFrame().dispose();
		} finally {
			// Restored even on failure, so later tests in this JVM get the original loader.
			Main.installerClassLoader = loader;
		}
	}

	/**
	 * Searches depth-first and returns the first match, or null if none; a label is compared only
	 * when text is given, and then the match is cast to AbstractButton, so text must be null for
	 * other types.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
