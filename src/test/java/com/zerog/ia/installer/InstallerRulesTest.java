/*
 * Checks the installer's rule, install set, status, command line and uninstall classes inside the
 * test VM, with no child process. The tests share the VariableManager singleton and the static
 * state of UIModes and CustomAction, so values set in one test, such as INSTALL_SUCCESS,
 * MARKER_FILE or the mode, stay visible to later tests in the same VM. The last test pairs a
 * CustomAction that runs MarkerAction with an UnInstall that reads the log the action wrote, so
 * the uninstall half reads back exactly what the install half logged.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.installer.actions.CustomAction;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.UIModes;

/**
 * The rules and decisions the install rests on: variable comparisons, which install set's pieces
 * install, how statuses add up, how the mode is read, what the uninstaller keeps.
 */
class InstallerRulesTest {
	@Test
	void compareVariableUsesTheOperatorItNames() {
		// NONFATAL_ERROR contains ERROR, so "contains" holds and "does not contain" fails; an
		// operator name it does not know evaluates to false rather than throwing.
		VariableManager.getInstance().setVariable("INSTALL_SUCCESS", "NONFATAL_ERROR");
		CompareVariable rule = new CompareVariable();
		rule.setOperands("$INSTALL_SUCCESS$", "ERROR");
		rule.setOperation("contains");
		assertTrue(rule.checkSelf());
		rule.setOperation("does not contain");
		assertFalse(rule.checkSelf());
		rule.setOperation("no such operator");
		assertFalse(rule.checkSelf());
	}

	@Test
	void onlyThePiecesOfTheChosenInstallSetInstall() {
		Installer installer = new Installer();
		InstallSet typical = new InstallSet();
		InstallSet minimal = new InstallSet();
		InstallBundle app = new InstallBundle();
		InstallBundle help = new InstallBundle();
		InstallFile inBoth = new InstallFile();
		InstallFile helpOnly = new InstallFile();
		// typical holds app and help, while minimal holds only app; inBoth sits under app and
		// helpOnly under help, so the chosen set decides whether helpOnly installs.
		installer.addVisualChild(typical);
		installer.addVisualChild(minimal);
		installer.addInstallChild(typical);
		installer.addInstallChild(minimal);
		typical.addInstallChild(app);
		typical.addInstallChild(help);
		minimal.addInstallChild(app);
		app.addInstallChild(inBoth);
		help.addInstallChild(helpOnly);
		// Index 1 is minimal, whose tree has no help bundle, so the install rules of helpOnly
		// fail.
		installer.setDefaultInstallSetIndex(1);
		installer.selectInstallSet();
		assertTrue(inBoth.evalInstallRules());
		assertFalse(helpOnly.evalInstallRules());
		// The index and the set itself both point at typical, and selectInstallSet is called again
		// so that the new choice takes effect.
		installer.setDefaultInstallSetIndex(0);
		installer.setDefaultInstallSet(typical);
		installer.selectInstallSet();
		assertTrue(helpOnly.evalInstallRules());
	}

	@Test
	void aStatusIsAsBadAsItsWorstMessage() {
		IAStatus status = new IAStatus("Install File:");
		// SUCCESS followed by WARNING gives WARNING, since the code is the most severe one seen.
		status.addMessage("ok", IAStatus.SUCCESS);
		status.addMessage("careful", IAStatus.WARNING);
		assertEquals(IAStatus.WARNING, status.getStatusCode());
		// A FATAL_ERROR sub-status outranks the NONFATAL_ERROR message added after it, so
		// sub-statuses count toward the total and a milder later message does not lower it.
		IAStatus sub = new IAStatus("sub", IAStatus.FATAL_ERROR);
		status.addSubStatus(sub);
		status.addMessage("later error", IAStatus.NONFATAL_ERROR);
		assertEquals(IAStatus.FATAL_ERROR, status.getStatusCode());
	}

	@Test
	void theModeComesFromTheCommandLineOrTheResponseFile(@TempDir Path dir) throws Exception {
		// -i sets the mode, and each -DNAME=value becomes an argument variable keyed by NAME
		// without the -D.
		UIModes.parseArgs(new String[] {"-i", "console", "-DUSER_INSTALL_DIR=/opt/x"});
		assertEquals(UIModes.CONSOLE, UIModes.getMode());
		assertEquals("/opt/x", UIModes.getArgumentVariables().get("USER_INSTALL_DIR"));
		File props = dir.resolve("installer.properties").toFile();
		Files.writeString(props.toPath(), "INSTALLER_UI=silent\n");
		// -f reads INSTALLER_UI from a properties file; each parseArgs call replaces the mode left
		// by the previous call.
		UIModes.parseArgs(new String[] {"-f", props.getPath()});
		assertEquals(UIModes.SILENT, UIModes.getMode());
		// An -i value that it does not recognise gives UNKNOWN rather than an error.
		UIModes.parseArgs(new String[] {"-i", "bogus"});
		assertEquals(UIModes.UNKNOWN, UIModes.getMode());
	}

	@Test
	void uninstallKeepsFoldersTheUserFilled(@TempDir Path dir) throws Exception {
		File product = dir.resolve("product").toFile();
		// product holds docs/a.txt, which the log names, and notes.txt, which it does not.
		new File(product, "docs").mkdirs();
		File installed = new File(product, "docs/a.txt");
		File users = new File(product, "notes.txt");
		Files.writeString(installed.toPath(), "a");
		Files.writeString(users.toPath(), "mine");
		File log = dir.resolve("install.log").toFile();
		// Each log line is a class name followed by its data: the product and docs folders, then
		// the file with a field before its path.
		Files.writeString(log.toPath(), "com.zerog.ia.installer.actions.InstallDirectory " + product + "\n"
				+ "com.zerog.ia.installer.actions.InstallDirectory " + new File(product, "docs") + "\n"
				+ "com.zerog.ia.installer.actions.InstallFile 0 " + installed + "\n");
		// Deletes the logged file and the now empty docs folder, keeps product because notes.txt
		// is still in it, and deletes the log itself.
		new UnInstall().uninstall(log);
		assertFalse(installed.exists());
		assertFalse(new File(product, "docs").exists());
		assertTrue(users.exists());
		assertFalse(log.exists());
	}

	/**
	 * Custom code of a plug-in: makes a file at install, logs its path, removes it at uninstall;
	 * like the plug-ins of the tree it logs and reads through the static proxies.
	 */
	public static class MarkerAction extends CustomCodeAction {
		/**
		 * Writes the marker at the path held in MARKER_FILE, then records that path in the install
		 * log so that uninstall can find it.
		 */
		public void install(InstallerProxy ip) throws InstallException {
			try {
				String path = ip.substitute("$MARKER_FILE$");
				Files.writeString(Path.of(path), "marker");
				installerProxy.getLogOutput().writeUTF(path);
			} catch (IOException e) {
				throw new InstallException(e.toString());
			}
		}

		/**
		 * Reads back the one UTF string that install wrote and deletes the file it names.
		 */
		public void uninstall(UninstallerProxy up) throws InstallException {
			try {
				Files.delete(Path.of(uninstallerProxy.getLogInput().readUTF()));
			} catch (IOException e) {
				throw new InstallException(e.toString());
			}
		}

		/**
		 * The texts shown while this action installs or uninstalls.
		 */
		public String getInstallStatusMessage() {
			return "Marking";
		}

		public String getUninstallStatusMessage() {
			return "Unmarking";
		}
	}

	@Test
	void customCodeRunsAtInstallAndItsUninstallSideAtUninstall(@TempDir Path dir) throws Exception {
		File marker = dir.resolve("marker.txt").toFile();
		File log = dir.resolve("install.log").toFile();
		Installer installer = new Installer();
		// The installer's log is pointed at this file so the action's writeUTF lands there; the
		// try block closes the stream before UnInstall reads it.
		try (FileOutputStream out = new FileOutputStream(log)) {
			installer.getInstallLog().setOutputStream(out);
			VariableManager.getInstance().setVariable("MARKER_FILE", marker.getPath());
			CustomAction action = new CustomAction();
			action.setInstaller(installer);
			// The action is named by class name only, so CustomAction creates the MarkerAction
			// instance itself.
			action.setClientClassFullName(MarkerAction.class.getName());
			assertEquals(IAStatus.SUCCESS, action.installSelf().getStatusCode());
		}
		assertTrue(marker.isFile());
		CustomAction.uninstallerProxy = null; // as in the uninstaller, which makes no CustomAction
		// UnInstall finds the custom action's entry in the log and runs MarkerAction.uninstall,
		// which deletes the marker.
		new UnInstall().uninstall(log);
		assertFalse(marker.exists());
	}
}
