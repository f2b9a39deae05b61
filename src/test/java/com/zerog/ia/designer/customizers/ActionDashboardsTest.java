/*
 * Pairs each later dashboard with what its piece does at install time. Design-time tests open the
 * dashboard through DesignerClassProvider, fill it with setObject, set fields looked up by name
 * with DesignerDriver.field, then check the piece and, for some, the project text from
 * ScriptWriter.writeScript. Runtime tests switch to install mode through installing, which turns
 * design time off and points VariableManager at the installer, then call installSelf, install or
 * checkSelf and read results from InstallPiece.variables or the file system. Design time is a
 * JVM-wide flag, so every runtime test sets it back to true before it ends.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.field;
import static unnamed.DesignerDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.DisabledOnOs;
import org.junit.jupiter.api.condition.OS;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ActionGroup;
import com.zerog.ia.installer.actions.DownloadFile;
import com.zerog.ia.installer.actions.ExecuteScript;
import com.zerog.ia.installer.rules.CompareVariableNumerically;
import com.zerog.ia.installer.rules.CompareVersions;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

/**
 * The later dashboards open for their action or rule the way the designer's trees open them
 * (DesignerClassProvider), an edit in them reaches the piece and a saved project keeps it; the
 * pieces behind them do their work in an install. Needs a display (Xvfb in CI).
 */
class ActionDashboardsTest {

	@TempDir
	static Path tmp;

	private final JPanel tree = new JPanel();

	/**
	 * Runs once for the class: adds the resource folder to the class path and starts in design
	 * time, which the dashboard tests need and the runtime tests restore.
	 */
	@BeforeAll
	static void designerClassPath() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		Beans.setDesignTime(true);
	}

	@Test
	void executeScriptDashboardEditsTheActionAndTheSavedProjectKeepsThem() throws Exception {
		Installer installer = Installer.newInstaller();
		ExecuteScript action = new ExecuteScript();
		action.setInstaller(installer);
		// Added to the pre-install actions so writeScript saves it with the project.
		installer.getPreInstallActions().addElement(action);

		AExecuteScript dashboard = (AExecuteScript) DesignerClassProvider.getInstance().getCustomizer(tree, ExecuteScript.class);
		dashboard.setObject(action);
		// Fields are fetched by name through DesignerDriver.field rather than referenced directly.
		type(field(dashboard, "commentField"), "make the data folder");
		type(field(dashboard, "stdoutVarField"), "$MKDIR_OUT$");
		assertEquals("make the data folder", action.getComment());
		assertEquals("$MKDIR_OUT$", action.getStdoutVar());

		// Not waiting for the script turns off its output variables.
		((AbstractButton) field(dashboard, "waitCheckBox")).doClick();
		assertFalse(action.getWaitForProcess());
		// The stdout variable field is disabled as well as the flag being cleared.
		assertFalse(((java.awt.Component) field(dashboard, "stdoutVarField")).isEnabled());

		File iap = tmp.resolve("Script.iap").toFile();
		ScriptWriter.writeScript(iap, installer);
		String saved = Files.readString(iap.toPath());
		// The variable name is matched without its dollar signs, so the check holds however the
		// saved text writes them.
		assertTrue(saved.contains("make the data folder") && saved.contains("MKDIR_OUT"), saved);
	}

	/** As an install runs: not at design time, with the installer's variables expanded. */
	private static void installing(Installer installer) {
		// Design time off, as during an install; every caller turns it back on before it ends.
		Beans.setDesignTime(false);
		// Points variable lookups at this installer, so $NAME$ references resolve against its
		// variables.
		VariableManager.getInstance().setInstaller(installer);
	}

	/**
	 * Skipped on Windows because the script uses shell syntax: quoted echo, >&2 redirection and
	 * exit.
	 */
	@Test
	@DisabledOnOs(OS.WINDOWS)
	void executeScriptRunsTheScriptAndKeepsItsOutput() throws Exception {
		ExecuteScript action = new ExecuteScript();
		installing(Installer.newInstaller());
		// GREETING is set and UNSET_NAME is not.
		InstallPiece.variables.setVariable("GREETING", "hello");
		action.setScript("echo '$GREETING$ $UNSET_NAME$'\necho oops >&2\nexit 3");
		// With substitution of unknown variables off, $UNSET_NAME$ stays in the script as text.
		action.setSubstituteUnknownVariable(false);
		action.installSelf();
		// Standard output, standard error and the exit code land in three variables; echo ends
		// each stream with a newline, and exit 3 is stored as the string "3".
		assertEquals("hello $UNSET_NAME$\n", InstallPiece.variables.getVariable("EXECUTE_STDOUT"));
		assertEquals("oops\n", InstallPiece.variables.getVariable("EXECUTE_STDERR"));
		assertEquals("3", InstallPiece.variables.getVariable("EXECUTE_EXITCODE"));

		action.setSubstituteUnknownVariable(true);
		// With substitution on, the unknown variable becomes empty: 'hello $UNSET_NAME$' resolves
		// to 'hello '.
		assertEquals("echo 'hello '\necho oops >&2\nexit 3", action.getResolvedScript());
		// Restores design time for the tests that follow.
		Beans.setDesignTime(true);
	}

	@Test
	void compareRuleDashboardsSetTheOperationTheRulesApply() throws Exception {
		Installer installer = Installer.newInstaller();
		CompareVersions versions = new CompareVersions();
		versions.setInstaller(installer);
		RCompareVersions dashboard = (RCompareVersions) DesignerClassProvider.getInstance().getCustomizer(tree, CompareVersions.class);
		dashboard.setObject(versions);
		((JComboBox) field(dashboard, "operationChoice")).setSelectedIndex(2);
		type(field(dashboard, "operandOneField"), "$APP_VERSION$");
		type(field(dashboard, "operandTwoField"), "1.10");
		assertEquals("less than", versions.getOperation());

		CompareVariableNumerically numbers = new CompareVariableNumerically();
		numbers.setInstaller(installer);
		RCompareVariableNumerically numeric = (RCompareVariableNumerically) DesignerClassProvider.getInstance().getCustomizer(tree, CompareVariableNumerically.class);
		numeric.setObject(numbers);
		((JComboBox) field(numeric, "operationChoice")).setSelectedIndex(4);
		assertEquals("greater than", numbers.getOperation());
		// From here the rules are evaluated as during an install, with APP_VERSION resolved from
		// the installer's variables.
		installing(installer);
		InstallPiece.variables.setVariable("APP_VERSION", "1.4.2");
		// 1.4.2 against 1.10 compares part by part: 1 equals 1 and 4 is less than 10, so "less
		// than" holds, where a plain string comparison would put 1.4.2 after 1.10.
		assertTrue(versions.checkSelf());
		versions.setOperandTwo("1.4.2.0");
		assertFalse(versions.checkSelf());
		versions.setOperation("equal to");
		assertTrue(versions.checkSelf());

		numbers.setOperandOne("10");
		numbers.setOperandTwo("9.5");
		// 10 is greater than 9.5, so the decimal right operand is compared as a number.
		assertTrue(numbers.checkSelf());
		// A value that is no number fails the rule whatever the operation.
		numbers.setOperandTwo("nine");
		assertFalse(numbers.checkSelf());
		numbers.setOperation("not equal to");
		assertFalse(numbers.checkSelf());
		// Restores design time for the tests that follow.
		Beans.setDesignTime(true);
	}

	@Test
	void downloadFileDashboardKeepsEachProtocolsValuesAndEncryptsPasswords() throws Exception {
		Installer installer = Installer.newInstaller();
		DownloadFile action = new DownloadFile();
		action.setInstaller(installer);
		ADownloadFile dashboard = (ADownloadFile) DesignerClassProvider.getInstance().getCustomizer(tree, DownloadFile.class);
		dashboard.setObject(action);

		((AbstractButton) field(dashboard, "httpRadio")).doClick();
		// The HTTP radio sets protocol 2, the value the runtime download test sets directly.
		assertEquals(2, action.getProtocol());
		type(field(dashboard, "urlField"), "localhost/files/data.txt");
		assertEquals("localhost/files/data.txt", action.getUrlForHttp());

		((AbstractButton) field(dashboard, "ftpRadio")).doClick();
		// Each protocol keeps its own URL, so switching to FTP shows an empty one rather than the
		// HTTP text.
		assertEquals("", action.getUrlForFtp());
		// The FTP port field shows 21 when no port was set.
		assertEquals("21", ((javax.swing.text.JTextComponent) field(dashboard, "portField")).getText());
		unnamed.DesignerPasswordField password = (unnamed.DesignerPasswordField) field(dashboard, "passwordField");
		password.setText("s3cret");
		// keyReleased(null) runs the field's update without an event, pushing the text into the
		// action.
		password.keyReleased(null);
		// The action stores an encrypted form, which PasswordCipher.decrypt with the same
		// installer turns back into the typed text.
		assertFalse(action.getPasswordForFtp().contains("s3cret"));
		assertEquals("s3cret", unnamed.PasswordCipher.decrypt(action.getPasswordForFtp(), installer));

		// The saved project is the Java source that the build compiles into the installer.
		installer.getPreInstallActions().addElement(action);
		Path dir = Files.createDirectories(tmp.resolve("saved"));
		ScriptWriter.writeScript(dir.resolve("Download.iap").toFile(), installer);
		// Renamed to .java so the compiler takes the saved file as a source file.
		Path source = Files.move(dir.resolve("Download.iap"), dir.resolve("Download.java"));
		assertTrue(Files.readString(source).contains("setUrlForHttp(\"localhost/files/data.txt\")"));
		// Uses surefire's test class path when set, else java.class.path, then adds where the
		// three classes were loaded from.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (Class<?> c : new Class<?>[] {DownloadFile.class, Installer.class, VariableManager.class})
			classPath += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		// run returns 0 when compilation succeeds; -nowarn keeps warnings about the written source
		// out of the output.
		int compiled = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp", classPath, source.toString());
		assertEquals(0, compiled);
	}

	@Test
	void downloadFileFetchesOverHttpIntoItsFolder() throws Exception {
		// Port 0 lets the system pick a free port, read back below; the handler answers with the
		// fixed body "payload" and its exact length.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/files/data.txt", exchange -> {
			byte[] body = "payload".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Installer installer = Installer.newInstaller();
			installing(installer);
			// Lets magic folders resolve paths for this installer, so the path set next is used.
			MagicFolder.setInitializePaths(installer, true);
			Path folder = Files.createDirectories(tmp.resolve("installed"));
			// The download lands in this magic folder under the URL's last path part, data.txt.
			MagicFolder.get(155).setPath(folder.toString());
			DownloadFile action = new DownloadFile();
			// Protocol 2 is the value the dashboard's HTTP radio sets.
			action.setProtocol((short) 2);
			action.setUrlForHttp("localhost/files/data.txt");
			action.setPortForHttp(String.valueOf(server.getAddress().getPort()));
			action.installSelf();
			assertEquals("payload", Files.readString(folder.resolve("data.txt")));
		} finally {
			// Stops the server and resets magic folder paths and design time even if the download
			// fails.
			server.stop(0);
			MagicFolder.setInitializePaths(null, false);
			Beans.setDesignTime(true);
		}
	}

	/**
	 * Skipped on Windows because the child script uses a shell redirection.
	 */
	@Test
	@DisabledOnOs(OS.WINDOWS)
	void anActionGroupRunsItsActionsUnlessItIsACommentGroup() throws Exception {
		Installer installer = Installer.newInstaller();
		ActionGroup group = new ActionGroup();
		group.setInstaller(installer);
		AActionGroup dashboard = (AActionGroup) DesignerClassProvider.getInstance().getCustomizer(tree, ActionGroup.class);
		dashboard.setObject(group);
		type(field(dashboard, "groupNameField"), "Prepare");
		assertEquals("Prepare", group.getGroupName());

		installing(installer);
		Path marker = tmp.resolve("ran.txt");
		ExecuteScript script = new ExecuteScript();
		// The marker is appended to with >>, so each run of the script adds one line.
		script.setScript("echo ran >> '" + marker + "'");
		group.addVisualChild(script);
		// As a comment group the group is installed but its child script does not run, so no
		// marker appears.
		group.setCommentActionGroup(true);
		group.install();
		assertFalse(Files.exists(marker));
		group.setCommentActionGroup(false);
		group.install();
		// Exactly one line shows that only the second install ran the script.
		assertEquals("ran\n", Files.readString(marker));
		Beans.setDesignTime(true);
	}
}
