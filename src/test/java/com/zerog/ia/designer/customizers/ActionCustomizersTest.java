/*
 * Drives the customizers that DesignerClassProvider.getInstance().getCustomizer hands out for a
 * piece class, with an empty JPanel as the tree that asks. Each test builds a fresh Installer at
 * design time, creates a piece tied to it with setInstaller, loads it into the customizer with
 * setObject, types into a field with DesignerDriver.type and reads the change back from the
 * piece's getter. The class path gains a resource folder once before all tests, and the provider
 * is a singleton whose customizers are reused, so the same customizer object can serve more than
 * one test.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ChooseJavaVMAction;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.ExecFile;
import com.zerog.ia.installer.actions.InstallDirAction;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.IntroAction;
import com.zerog.ia.installer.actions.IntroActionConsole;
import com.zerog.ia.installer.actions.MakeRegEntry;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.rules.FileChk;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * The action trees open the customizer of a selected action or rule through
 * DesignerClassProvider (the class's BeanInfo, else the A/R naming), fill it from the piece, and
 * an edit in it reaches the piece. Needs a display (Xvfb in CI).
 */
class ActionCustomizersTest {

	@TempDir
	static Path tmp;

	/** The designer runs with its resource folder on the class path, as its launcher starts it. */
	@BeforeAll
	static void designerClassPath() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		// Appends to, never replaces, the test's own class path; the change stays for the rest of
		// the JVM.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
	}

	/**
	 * Passed to getCustomizer as the tree asking for a customizer; it is never shown.
	 */
	private final JPanel tree = new JPanel();

	@Test
	void aDisplayMessageEditReachesTheAction() {
		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		DisplayMessage message = new DisplayMessage();
		message.setInstaller(installer);
		// Set before the customizer is filled, so setObject must read it into titleField.
		message.setStepTitle("Welcome");

		ADisplayMessage dashboard = (ADisplayMessage) DesignerClassProvider.getInstance().getCustomizer(tree, DisplayMessage.class);
		dashboard.setObject(message);
		assertEquals("Welcome", dashboard.titleField.getText());

		// The typed title reaches the action with no further call.
		type(dashboard.titleField, "Read me first");
		assertEquals("Read me first", message.getStepTitle());
		// A second request for the same class returns the very same customizer, so one panel
		// serves every piece of that class.
		assertSame(dashboard, DesignerClassProvider.getInstance().getCustomizer(tree, DisplayMessage.class));
	}

	/** Actions and rules without a BeanInfo get the customizer named after them. */
	@Test
	void customizersWithoutABeanInfoFollowTheNaming() {
		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		DesignerClassProvider provider = DesignerClassProvider.getInstance();
		// Both come from the naming fallback: AInstallFile for the action InstallFile, RFileChk
		// for the rule FileChk.
		assertInstanceOf(AInstallFile.class, provider.getCustomizer(tree, InstallFile.class));
		assertInstanceOf(RFileChk.class, provider.getCustomizer(tree, FileChk.class));

		MakeRegEntry entry = new MakeRegEntry();
		entry.setInstaller(installer);
		AMakeRegEntry regDashboard = (AMakeRegEntry) provider.getCustomizer(tree, MakeRegEntry.class);
		regDashboard.setObject(entry);
		// The Java literal holds single backslashes, so the key stored has one separator between
		// each part.
		type(regDashboard.keyField, "HKEY_CURRENT_USER\\Software\\Demo");
		assertEquals("HKEY_CURRENT_USER\\Software\\Demo", entry.getKey());

		CompareVariable rule = new CompareVariable();
		rule.setInstaller(installer);
		// Sets the left operand to "$A$" and the right to "1"; the checks below show
		// operandOneField shows the left one and operandTwoField writes the right one.
		rule.setOperands("$A$", "1");
		RCompareVariable ruleDashboard = (RCompareVariable) provider.getCustomizer(tree, CompareVariable.class);
		ruleDashboard.setObject(rule);
		assertEquals("$A$", ruleDashboard.operandOneField.getText());
		type(ruleDashboard.operandTwoField, "2");
		assertEquals("2", rule.getRightOperand());

		// A piece with no customizer of either kind has none: the tree shows its empty card.
		assertNull(provider.getCustomizer(tree, Installer.class));
	}

	/**
	 * The file action customizers that BeanInfos name (shortcut, directory contents, console intro)
	 * open; a shortcut shows its target's path from its magic folder, and edits in the exec-file,
	 * install-folder and Java VM panels reach their actions.
	 */
	@Test
	void fileAndPanelActionCustomizersOpenAndEditTheirActions() {
		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		DesignerClassProvider provider = DesignerClassProvider.getInstance();
		// These three are named by BeanInfos; IntroAction opens the same ADisplayMessage type that
		// DisplayMessage does.
		assertInstanceOf(AInstallDirCont.class, provider.getCustomizer(tree, InstallDirCont.class));
		assertInstanceOf(ADisplayMessageConsole.class, provider.getCustomizer(tree, IntroActionConsole.class));
		assertInstanceOf(ADisplayMessage.class, provider.getCustomizer(tree, IntroAction.class));

		InstallFile file = new InstallFile();
		file.setInstaller(installer);
		file.setDestinationName("app.jar");
		// The file is hung under the installer's ghost directory for a magic folder, the folder
		// the shortcut's target path is built from.
		installer.getGhostDirectory(MagicFolder.get(155)).addVisualChild(file);
		CreateShortcut shortcut = new CreateShortcut();
		shortcut.setInstaller(installer);
		shortcut.setTargetAction(file);
		ACreateShortcut shortcutDashboard = (ACreateShortcut) provider.getCustomizer(tree, CreateShortcut.class);
		shortcutDashboard.setObject(shortcut);
		// The shown target is the folder part followed by /app.jar, the file's destination name.
		assertEquals("$USER_INSTALL_DIR$/app.jar", shortcutDashboard.targetField.getText());

		ExecFile exec = new ExecFile();
		exec.setInstaller(installer);
		AExecFile execDashboard = (AExecFile) provider.getCustomizer(tree, ExecFile.class);
		execDashboard.setObject(exec);
		// nameField writes the action's user label.
		type(execDashboard.nameField, "Run setup");
		assertEquals("Run setup", exec.getUserLabel());

		InstallDirAction folderPanel = new InstallDirAction();
		folderPanel.setInstaller(installer);
		AInstallDirAction folderDashboard = (AInstallDirAction) provider.getCustomizer(tree, InstallDirAction.class);
		folderDashboard.setObject(folderPanel);
		// The step title typed here is what getTitle returns.
		type(folderDashboard.stepTitleField, "Pick a folder");
		assertEquals("Pick a folder", folderPanel.getTitle());

		ChooseJavaVMAction vmPanel = new ChooseJavaVMAction();
		vmPanel.setInstaller(installer);
		AChooseJavaVMAction vmDashboard = (AChooseJavaVMAction) provider.getCustomizer(tree, ChooseJavaVMAction.class);
		vmDashboard.setObject(vmPanel);
		// Clicking findJavaBox leaves canUseJDK false on the action.
		vmDashboard.findJavaBox.doClick();
		assertEquals(false, vmPanel.getCanUseJDK());
		// the search then skips the java executables
		vmPanel.searchForVMs();
		// The message argument prints the found paths if any remain.
		assertEquals(0, vmPanel.vmPaths.size(), vmPanel.vmPaths.toString());
	}
}
