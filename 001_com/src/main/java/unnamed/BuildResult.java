/*
 * Stores the outcome of one build in fields inherited from BuildSettings, reusing them as slots
 * for the log level and the installer files.
 */
package unnamed;

import com.zerog.ia.designer.util.BuildInstallerStatus;

/**
 * The outcome of one build that ProjectManager ran: the log level (1 when the build succeeded) and
 * the installers it wrote, per platform, as the build task's try buttons look them up.
 */
public class BuildResult extends BuildSettings {

	/** Takes the result of the build that wrote the installers. */
	void setFrom(BuildInstallerStatus status) {
		// Overwrites every slot from the one status, so no earlier value survives; the status mode
		// becomes logLevel.
		logLevel = status.getMode();
		scriptFile = status.getExeFile();             // the <project>_Installers folder
		buildDirectory = status.getDataFile();        // Windows, with a VM
		iconFile = status.getLogFile();               // Windows, without a VM
		tempDirectory = status.getIconFile();         // Mac OS, with a VM
		splashFile = status.getMacOSNoVMFile();       // Mac OS, without a VM
		exeFile = status.getHelpFile();               // Unix, with a VM
		resourceDirectory = status.getHelpFile();     // Solaris, with a VM
		manifestFile = status.getManifestFile();      // Unix, without a VM
	}
}
