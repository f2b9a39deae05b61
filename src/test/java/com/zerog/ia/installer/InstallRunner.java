/*
 * Loads the compiled InstallScript by name and prepares console output, UI mode, English locale,
 * external properties, services and magic folder paths. It then either hands the installer to the
 * Swing wizard or, for console and silent modes, runs install-set selection, pre-install, install
 * and post-install in sequence. INSTALLER_UI and the argument variables are set from the parsed
 * arguments.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Locale;

import unnamed.ConsoleOutput;
import unnamed.LocaleResources;
import unnamed.UIModes;

/**
 * Test helper: runs the installer as Main does, from the point behind the authorization gate
 * (prepareConsoleInstaller, prepareAWTInstaller), with the InstallScript class on the class path:
 * the wizard (AAMgr) in GUI mode, else the console and silent installer.
 */
public class InstallRunner {
	public static void main(String[] args) throws Exception {
		ConsoleOutput.init();
		UIModes.parseArgs(args);
		ExternalPropertyLoader.loadLocaleProperties(Locale.ENGLISH);
		LocaleResources.setLocale(Locale.ENGLISH);
		// InstallScript is in the default package and must be on the class path; loadScript is
		// static, so it is invoked with a null receiver.
		Installer installer = (Installer) Class.forName("InstallScript").getMethod("loadScript").invoke(null);
		IAStatusLog.setInstaller(installer);
		Main.registerServices(installer);
		installer.loadAllExternalProperties();
		MagicFolder.initializeAllMagicFolderPaths();
		VariableManager.getInstance().setVariable("INSTALLER_UI", UIModes.MODE_NAMES[UIModes.getMode()]);
		VariableManager.getInstance().addVariables(UIModes.getArgumentVariables());
		// When the installer's rules fail, their message is printed and the runner exits with
		// value 0.
		if (!installer.checkRules()) {
			ConsoleOutput.out.println(installer.getRulesFailedMessage());
			Installer.exitInstaller(0);
		}
		if (UIModes.getMode() == UIModes.SWING) {
			AAMgr.getInstance().initialize(installer);
			AAMgr.getInstance().startPreInstall(null);
			// In Swing mode the runner returns here, and AAMgr carries the install on from
			// startPreInstall.
			return;
		}
		ConsoleBasedAAMgr.getInstance().initAAMgr(installer);
		installer.selectInstallSet();
		ConsoleBasedAAMgr.getInstance().runPreInstall();
		installer.install();
		ConsoleBasedAAMgr.getInstance().runPostInstall();
		Installer.exitInstaller(0);
	}
}
