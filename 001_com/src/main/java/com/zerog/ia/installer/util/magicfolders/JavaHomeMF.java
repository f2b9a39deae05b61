package com.zerog.ia.installer.util.magicfolders;

import unnamed.JavaVm;

import com.zerog.util.ZGFile;

import com.zerog.ia.installer.Installer;

import java.io.File;

import unnamed.JavaHomeLocator;
import unnamed.JavaPathInfo;
import unnamed.JavaPathResolver;
import unnamed.InstallerUtil;
import com.zerog.ia.installer.util.VariableManager;

public class JavaHomeMF extends MagicFolder {

    public boolean initialized = false;

    public VariableManager variables = VariableManager.getInstance();

    public JavaHomeMF() {
        id = 996;
        variableName = "$JAVA_HOME$";
        shortVisualName = "Java Home";

        platforms = 131072;

        add();
    }

    /**
     * Clearing the flag makes initPath recompute instead of returning early.
     */
    public void reset() {
        initialized = false;

        initPath();
    }

    /**
     * Runs once; later calls return at once until reset is called.
     */
    public void initPath() {
        if (initialized)
            return;

        path = JavaHomeLocator.locate(System.getProperty("java.home"));
        // The canonical located java.home is the fallback value used by the branches below.
        path = getCanonicalPath(path);

        if (InstallerUtil.isMacOS || InstallerUtil.isMacOSX) {
            setPath(path);
        } else {

            // Take values from the owner model first.

            Installer ins = getInstaller();
            JavaVm ow = ins.getOwnerModel();
            getInstaller();
            String installerDirectoryPath = Installer.getResourceDir().getAbsolutePath();
            boolean process = true;
            if (ow != null) {
                // setPath marks the folder initialized, so an owner model location skips the
                // bundled JRE and temp checks below.
                setPath(new File(ow.location).getParent());
            }
            if (!initialized) {
                // If the bundled JRE is in the resources then use that
                ZGFile temp = new ZGFile(installerDirectoryPath,
                        "jre");
                if (temp.exists()) {
                    int bundledJreInstall = ins
                            .getBundledJREInstall();
                    getInstaller();
                    // With a bundled "jre" directory present, any mode other than 4 resolves from
                    // the installer's JRE destination, while 4 keeps the located java.home.
                    if (bundledJreInstall != 4) {
                        String jreName = getInstaller().getJreDestPath();
                        applyPath(jreName, true);
                        process = false;
                    }
                    else {
                        setPath(path);
                        process = false;
                    }
                }
                // Finally check for the tmp and temp strings in
                // the path to java.home which would not be
                // pointing to a real JDK/JRE that is installed
                // as a result of the installation.
                if (process) {
                    if (path.indexOf("tmp") != -1
                            || path.indexOf("temp") != -1) {
                        // The match is case-sensitive and anywhere in the path; for example,
                        // /var/tmp/x/jre resolves to the installer's JRE destination.
                        applyPath(getInstaller().getJreDestPath(),
                                true);
                    }
                    else {
                        setPath(path);
                    }
                }
            }
        }
        initialized = true;
    }

    /**
     * Always resolves from the given path, never from the installer, and marks the folder
     * initialized.
     */
    public void setPath(String newPath) {
        applyPath(newPath, false);
    }

    /**
     * On Mac, only JAVA_DOT_HOME is set, to the path itself. Elsewhere, path becomes the resolved
     * javaHome and JDK_HOME, JAVA_DOT_HOME and JAVA_EXECUTABLE are set. With useInstaller true,
     * newPath is ignored.
     */
    public void applyPath(String newPath, boolean useInstaller) {

    	JavaPathInfo p;
        if (InstallerUtil.isMacOS || InstallerUtil.isMacOSX) {
            path = newPath;
            VariableManager.getInstance().setVariable("JAVA_DOT_HOME", path);
        } else {
    	
            // Get the java specific path information
            if (useInstaller) {
                p = JavaPathResolver.fromInstaller(getInstaller());
            } else {
                p = JavaPathResolver.fromPath(newPath);
            }
            // Base directory (java_home)
            path = p.javaHome;
            // Extract the JDK directory if there is one
            VariableManager.getInstance().setVariable("JDK_HOME", p.jdkHome);
            // set the JAVA_DOT_HOME (the java.home setting)
            VariableManager.getInstance().setVariable("JAVA_DOT_HOME", p.javaDotHome);
            // set the JAVA_EXECUTABLE
            VariableManager.getInstance().setVariable("JAVA_EXECUTABLE", p.javaExecutable);
        }
        initialized = true;
    }

}
