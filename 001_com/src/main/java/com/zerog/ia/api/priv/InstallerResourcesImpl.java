/*
 * Exposes installer-wide settings through one shared instance: which install set or custom bundle
 * selection is used, whether a bundled JRE or a system VM runs the product, and the install and
 * shortcut directories. The instance captures the installer and the variable manager once, when
 * the class is initialized, and works by calling into them. Choosing a set or bundles first drops
 * any custom set generated earlier. It then marks the choice as default, reapplies the
 * do-not-install rules and records it as chosen. JRE handling depends on jreStatus, computed once
 * in the constructor, and on javaVMString, which setJavaVM records.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.installer.util.VariableManager;

import unnamed.JavaVm;

import com.zerog.ia.api.pub.CannotInstallJREException;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Main;
import com.zerog.ia.installer.util.magicfolders.JavaHomeMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.JavaVMManager;
import unnamed.JavaVMPath;

/**
 * Private implementation of InstallerResources, a simple class that controls
 * some global installer settings.
 *
 * @see InstallerResources
 */
public class InstallerResourcesImpl implements InstallerResources {

    /**
     * Installer obtained from Main at construction; every set, bundle and VM call goes through it.
     */
    public Installer installer;

    /**
     * Created eagerly, so the constructor's calls to Main and the variable manager run when this
     * class is first initialized.
     */
    public static InstallerResourcesImpl instance = new InstallerResourcesImpl();

    public VariableManager variables;

    /**
     * Last VM path accepted by setJavaVM; installBundledJRE reapplies it when no bundled JRE is
     * used. If it is still empty there, setJavaVM falls back to the first listed VM and returns
     * false.
     */
    public String javaVMString;

    /**
     * -1 means not yet computed; otherwise it holds the installer's bundled-JRE setting, or 99
     * when the installer reports that no JRE is present.
     */
    public int jreStatus;

    private InstallerResourcesImpl() {
        super();
        // Must come before initJREStatus, which only reads the status while it is -1. With the int
        // default of 0, the status would never be read from the installer.
        jreStatus = -1;
        installer = Main.getInstaller();
        variables = VariableManager.getInstance();
        initJREStatus();
        javaVMString = "";
    }

    public static InstallerResourcesImpl getInstance() {
        return instance;
    }

    public Vector getInstallSets() {
        Enumeration oldInstallSets = installer.getAllInstallSets();
        Vector validInstallSets = new Vector();
        InstallSet current;

        while (oldInstallSets.hasMoreElements()) {
            current = (InstallSet) oldInstallSets.nextElement();
            // Do-not-install rules are lifted from each set before its own rules are checked, and
            // they are reapplied once after the loop, so listing leaves the rules in force.
            installer.removeDoNotInstallRules(current);
            if (current.checkRules()) {
                // custom install sets are not listed
                if (current.getInstallSetName().equals(customInstallSetName)) {
                    System.err.println("getInstallSets: custom install set was found");
                } else {
                    // Names are returned, not the InstallSet objects; setChosenInstallSet accepts
                    // these names back.
                    validInstallSets.addElement(current.getInstallSetName());
                }
            }
        }

        installer.applyDoNotInstallRules();

        return validInstallSets;
    }

    /**
     * Accessor method to get the installer's default install set.
     */
    public String getDefaultInstallSet() {
        // Stays null when the installer resolves no default set.
        String tmpDefaultInstallSet = null;
        InstallSet defaultInstallSet = installer.resolveDefaultInstallSet();
        if (defaultInstallSet != null)
            tmpDefaultInstallSet = defaultInstallSet.getInstallSetName();
        return tmpDefaultInstallSet;
    }

    public boolean setChosenInstallSet(String installSetName) {
        // Drops any custom set generated by an earlier setChosenInstallBundles call, so it can't
        // remain in the tree beside the chosen set.
        removeCustomInstallSets();

        boolean found = false;

        // A null or blank name skips the search, so the warning is printed and false is returned.
        if (installSetName != null && !installSetName.trim().equals("")) {
            Enumeration e = installer.getAllInstallSets();
            while (e.hasMoreElements()) {
                InstallSet current = (InstallSet) e.nextElement();
                // Matches ignoring case against either the display name or the short name, and the
                // first set in enumeration order wins; for example, typical matches a set named
                // Typical.
                if (installSetName.equalsIgnoreCase(current.getInstallSetName()) ||
                        installSetName.equalsIgnoreCase(current.getShortName())) {
                    // Order kept: the cache and the default are set, the rules are reapplied for
                    // the new default, and only then is the set recorded as chosen under its short
                    // name.
                    installer.setCachedInstallSet(current);
                    installer.setDefaultInstallSet(current);
                    installer.applyDoNotInstallRules();
                    found = true;
                    installer.setChosenInstallSet(current, current.getShortName());
                    break;
                }
            }
        }

        if (!found)
            System.err.println("** Warning: The specified install set could not be found.  Using default.");

        return found;
    }

    /**
     * Only detaches matching sets from the visual tree; the name comparison ignores case.
     */
    private void removeCustomInstallSets() {
        Enumeration allInstallSets = installer.getAllInstallSets();
        while (allInstallSets.hasMoreElements()) {
            InstallSet current = (InstallSet) allInstallSets.nextElement();
            if (customInstallSetName.equalsIgnoreCase(current.getInstallSetName()))
                installer.removeVisualChild(current);
        }
    }

    public Vector getInstallBundles() {
        // Only enabled bundles are listed, by visual name, which is one of the two names
        // setChosenInstallBundles matches against.
        Enumeration e = installer.getEnabledInstallBundles();
        Vector choices = new Vector();

        while (e.hasMoreElements())
            choices.addElement(((InstallBundle) e.nextElement()).getVisualNameSelf());

        return choices;
    }

    public boolean setChosenInstallBundles(String installBundleNames) {
        removeCustomInstallSets();

        boolean found = false;

        // A fresh set under the reserved custom name collects the matched bundles and joins the
        // installer only on success.
        InstallSet defaultInstallSet = new InstallSet();
        defaultInstallSet.setInstallSetName(customInstallSetName);

        // Names are comma separated and trimmed, so "Core, Docs" gives Core and Docs; a name that
        // matches no enabled bundle is skipped without a warning.
        StringTokenizer tokenizer = new StringTokenizer(installBundleNames, ",");
        while (tokenizer.hasMoreTokens()) {
            String setName = tokenizer.nextToken().trim();

            Enumeration e = installer.getEnabledInstallBundles();
            while (e.hasMoreElements()) {
                InstallBundle current = (InstallBundle) e.nextElement();
                // Each name takes the first enabled bundle whose visual or short name equals it,
                // ignoring case.
                if (setName.trim().equalsIgnoreCase(current.getVisualNameSelf()) ||
                        setName.trim().equalsIgnoreCase(current.getShortName())) {
                    defaultInstallSet.addInstallChild(current);
                    break;
                }
            }
        }

        // Success hinges on getInstallChildren being non-null; the warning branch runs only when
        // it returns null.
        if (defaultInstallSet.getInstallChildren() != null) {
            // The custom set is added both as a visual child and as an install child and made the
            // default. The rules are then reapplied, and the set is recorded as chosen under the
            // fixed key CUSTOMIZED_SET.
            installer.addVisualChild(defaultInstallSet);
            installer.addInstallChild(defaultInstallSet);
            installer.setDefaultInstallSet(defaultInstallSet);
            installer.applyDoNotInstallRules();
            installer.setChosenInstallSet(defaultInstallSet, "CUSTOMIZED_SET");
            found = true;
        } else
            System.err.println("** Warning: None of the specified install bundles could be found.  Using default.");

        return found;
    }

    public int getBundledJREStatus() {
        return jreStatus;
    }

    /**
     * Runs once, from the constructor; any later call does nothing because the status is no longer
     * -1.
     */
    private void initJREStatus() {
        if (jreStatus == -1) {
            jreStatus = installer.getBundledJREInstall();

            // A missing JRE overrides whatever the installer's bundled-JRE setting says.
            if (!installer.jreExists())
                jreStatus = 99;
        }
    }

    public boolean installBundledJRE(boolean b) throws CannotInstallJREException {
        boolean result = false;

        // When a bundled JRE is wanted and available, the owner VM is cleared and the Java home
        // magic folder is reset.
        if (b && getBundledJREStatus() != 99) {

            JavaHomeMF jhmf = (JavaHomeMF) MagicFolder.get(996);

            installer.setOwnerModel((JavaVm) null);
            jhmf.reset();
            result = true;
        } else {
            // Reached when no bundled JRE is wanted or none exists: the last VM given to setJavaVM
            // is applied. When one was wanted but the status is 99, that VM is still applied
            // before the exception is thrown.
            result = setJavaVM(javaVMString);
            if (b && getBundledJREStatus() == 99) {
                throw new CannotInstallJREException("This installer cannot install a JRE.  A system VM has been selected.");
            }
        }

        return result;
    }

    public Vector getJavaVMList() {
        // Asks for the widest list: cross-platform VMs, custom class loader VMs and the project
        // VM.
        return getJavaVMList(true, true, true);
    }

    public Vector getJavaVMList(boolean crossPlatform, boolean customClassLoader, boolean useProjectVM) {
        Vector vms = null;
        // useProjectVM fills both of the last two arguments of JavaVMManager.getJavaVMList.
        return JavaVMManager.getJavaVMList(crossPlatform, customClassLoader, useProjectVM, useProjectVM);
    }

    public void setJavaVMList(Vector javaVMList) {
        JavaVMManager.setJavaVMList(javaVMList);
    }

    /**
     * Sets the <code>Java</code> virtual machine.
     */
    public boolean setJavaVM(String uniqueName) {
        // True when the caller gave no VM and the first listed one is substituted; the call then
        // returns false even if that VM is valid and gets applied.
        boolean usedDefault = false;

        if (uniqueName == null || uniqueName.trim().equals("")) {
            Vector javaVMList = getJavaVMList();
            if (javaVMList != null)
                uniqueName = (String) javaVMList.elementAt(0);
            usedDefault = true;
        }

        // Only a VM that JavaVMManager validates is recorded and applied; otherwise javaVMString
        // keeps its previous value.
        boolean result = JavaVMManager.isValidVM(new JavaVMPath(uniqueName));
        if (result) {
            String vmName = "Sun JDK";
            int vmType = 0;
            String jviewString = "jview";

            // Recorded before setOwnerModel runs, so it stays set even if applying the VM fails.
            javaVMString = uniqueName;
            // A path containing jview in any case selects type 1, named MSJ, as with a path ending
            // in JVIEW.EXE; every other path is type 0, named Sun JDK.
            if (javaVMString.toUpperCase().indexOf(jviewString.toUpperCase()) >= 0) {
                vmName = "MSJ";
                vmType = 1;
            }

            try {
                installer.setOwnerModel(new JavaVm(vmType, javaVMString, vmName));

            } catch (Exception e) {
                System.err.println("InstallerResources: Error setting the installer VM.");
                // A failure while setting the VM only makes the result false; it isn't rethrown.
                result = false;
            }
        }

        // falling back to the first listed VM is reported as a failure
        if (usedDefault)
            result = false;

        return result;
    }

    public String getInstallDirectory() {
        // Reads the variable with substitution applied from the shared variable manager; the
        // matching setters write the same variable names.
        return variables.substitute("$USER_INSTALL_DIR$");
    }

    public void setInstallDirectory(String installDir) {
        variables.setVariable("$USER_INSTALL_DIR$", installDir);
    }

    public String getShortcutDirectory() {
        return variables.substitute("$USER_SHORTCUTS$");
    }

    public void setShortcutDirectory(String shortcutDir) {
        variables.setVariable("$USER_SHORTCUTS$", shortcutDir);
    }

    /**
     * Reserved name for the generated bundle selection; sets with this name are left out of
     * getInstallSets and removed before each new choice.
     */
    public static final String customInstallSetName = "zg_custominstallsetname";
}
