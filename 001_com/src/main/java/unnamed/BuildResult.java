package unnamed;

import com.zerog.ia.designer.util.BuildInstallerStatus;

import java.io.File;

/**
 * The outcome of one build that ProjectManager ran: the log level (1 when the build succeeded) and
 * the installers it wrote, per platform, as the build task's try buttons look them up.
 */
public class BuildResult {
	private int logLevel;
	private File scriptFile, buildDirectory, iconFile, tempDirectory, splashFile, exeFile, resourceDirectory, manifestFile;

	/** Takes the result of the build that wrote the installers. */
	void setFrom(BuildInstallerStatus status) {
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

	public int getLogLevel() { return logLevel; }
	public File getScriptFile() { return scriptFile; }
	public File getBuildDirectory() { return buildDirectory; }
	public File getIconFile() { return iconFile; }
	public File getTempDirectory() { return tempDirectory; }
	public File getSplashFile() { return splashFile; }
	public File getExeFile() { return exeFile; }
	public File getResourceDirectory() { return resourceDirectory; }
	public File getManifestFile() { return manifestFile; }
}
