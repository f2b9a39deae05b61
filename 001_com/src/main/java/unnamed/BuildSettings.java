package unnamed;

import java.io.File;

/**
 * Plain holder for the files and options of one build. Setters accept any value, null included,
 * without checks.
 */
public class BuildSettings {
	/**
	 * Starts at 0. Any int is accepted.
	 */
	public int logLevel = 0;
	/**
	 * Clean builds are on unless turned off.
	 */
	public boolean cleanBuild = true;
	/**
	 * All File fields start null until set.
	 */
	public java.io.File scriptFile;
	public java.io.File buildDirectory;
	public java.io.File tempDirectory;
	public java.io.File resourceDirectory;
	public java.io.File exeFile;
	/**
	 * Only set here, through setJarFile or the public field.
	 */
	public java.io.File jarFile;
	public java.io.File iconFile;
	public java.io.File splashFile;
	public java.io.File manifestFile;
public int getLogLevel() {
	return logLevel;
}
public void setLogLevel(int theLevel) {
	logLevel = theLevel;
}
public boolean isCleanBuild() {
	return cleanBuild;
}
public void setCleanBuild(boolean theFlag) {
	cleanBuild = theFlag;
}
/**
 * Get the File object associated with the script file we are currently working on.
 * 
 */
public java.io.File getScriptFile () {
	return scriptFile;
}
/**
 * Set the File object associated with the script file we are currently working on.
 * 
 */
public void setScriptFile (java.io.File newScriptFile) {
	scriptFile = newScriptFile ;
}
/**
 * Get the File object associated with the build directory we are currently working on.
 * 
 */
public java.io.File getBuildDirectory () {
	return buildDirectory;
}
/**
 * Set the File object associated with the build directory we are currently working on.
 * 
 */
public void setBuildDirectory (java.io.File newBuildDirectory) {
	buildDirectory = newBuildDirectory;
}
/**
 * Get the File object associated with the temporary directory we are currently working on.
 * 
 */
public java.io.File getTempDirectory () {
	return tempDirectory;
}
/**
 * Set the File object associated with the temporary directory we are currently working on.
 * 
 */
public void setTempDirectory (java.io.File newTempDirectory) {
	tempDirectory = newTempDirectory;
}
/**
 * Get the File object associated with the resource directory we are currently working on.
 * 
 */
public java.io.File getResourceDirectory () {
	return resourceDirectory;
}
/**
 * Set the File object associated with the resource directory we are currently working on.
 * 
 */
public void setResourceDirectory (java.io.File newResourceDirectory) {
	resourceDirectory = newResourceDirectory;
}
/**
 * Get the File object associated with the exe file we are currently building.
 * 
 */
public java.io.File getExeFile () {
	return exeFile;
}
/**
 * Set the File object associated with the exe file we are currently building.
 * 
 */
public void setExeFile (java.io.File newExeFile) {
	exeFile = newExeFile;
}
/**
 * Get the File object associated with the icon file for the exe.
 * <b>This file may be null</b>
 * 
 * @return java.io.File
 */
public java.io.File getIconFile () {
	return iconFile;
}
/**
 * Set the File object associated with the icon file for the exe.
 * 
 */
public void setIconFile (java.io.File newIconFile) {
	iconFile = newIconFile;
}
/**
 * Get the File object associated with the splash file for the exe.
 * <b>This file may be null</b>
 * 
 */
public java.io.File getSplashFile () {
	return splashFile;
}
/**
 * Set the File object associated with the splash file for the exe.
 * 
 */
public void setSplashFile (java.io.File newSplashFile) {
	splashFile = newSplashFile;
}
/**
 * Get the File object associated with the manifest file for the exe.
 * 
 */
public java.io.File getManifestFile () {
	return manifestFile;
}
/**
 * Set the File object associated with the manifest file for the exe.
 * 
 */
public void setManifestFile (java.io.File newManifestFile) {
	manifestFile = newManifestFile;
}
	public void setJarFile(File f) {
		jarFile = f;
	}
}
