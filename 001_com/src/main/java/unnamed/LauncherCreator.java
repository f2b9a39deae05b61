/*
 * Builds a launcher for an installer project in steps. findMainClasses scans for main classes
 * behind a modal progress dialog, and chooseMainClass lets the user pick one. createLauncher then
 * makes the executable action and a shortcut to it, configureLauncher names the executable after
 * the chosen class, and registerExecutable puts it into the install tree. Each step reads fields
 * that an earlier step set (classFinder, mainClass, executable), so the calls must come in this
 * order.
 */
package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Finds the main classes of the project and builds a launcher
 * (MakeExecutable action plus shortcut) around the chosen one.
 */
public class LauncherCreator {

    //-----------------------------------------------------------------
    // data members
    //-----------------------------------------------------------------

    public MakeExecutable executable;
    public ClasspathScanner classFinder;        // finds main classes in the project
    public String mainClass;       // selected main class
    public Frame frame; // parent for dialogs
    /**
     * Set by the progress dialog's Cancel button and cleared again before findMainClasses returns.
     */
    public boolean cancelled;
    public Installer installer;

    /**
     * Creates the helper for the given installer and parent frame.
     */
    public LauncherCreator(Installer installer, Frame frame) {
        executable = null;
        cancelled = false;
        this.installer = installer;
        this.frame = frame;
    }

    //-----------------------------------------------------------------
    // public interface
    //-----------------------------------------------------------------

    /**
     * Find main classes.
     */
    public void findMainClasses() {

        // Each call makes a new scanner, which replaces any earlier results.
        classFinder = new ClasspathScanner(installer);
        CenteredDialog dialog = new CenteredDialog(frame,true);
        GridBagPanel panel = new GridBagPanel();
        Label messageLabel = new Label("Finding main classes");
        Label messageLine = new Label("Please wait...");
        Component indicator = (Component) ProgressBar.create();
        Button cancelBtn = new Button("Cancel");
        Button cancelButton = null;
        // Cancel asks the scanner to stop and raises the flag; the worker thread hides the dialog
        // once scan returns.
        cancelBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        getClassFinder(LauncherCreator.this).cancel();
                        cancelled = true;
                    }
                }
        );

        panel.addComponent(messageLabel,0,0,1,1,GridBagConstraints.NONE,new Insets(5,5,0,5),GridBagConstraints.CENTER,0.0,0.0);
        panel.addComponent(messageLine,0,1,1,1,GridBagConstraints.NONE,new Insets(5,5,0,5),GridBagConstraints.CENTER,0.0,0.0);
        panel.addComponent(indicator,0,2,1,1,GridBagConstraints.NONE,new Insets(5,5,0,5),GridBagConstraints.CENTER,0.0,0.0);
        panel.addComponent(cancelBtn,0,3,1,1,GridBagConstraints.NONE,new Insets(5,5,5,5),GridBagConstraints.CENTER,0.0,0.0);
        dialog.getContentPane().add("Center",panel);
        dialog.pack();
        dialog.setForeground(Color.black);
        dialog.setBackground(ColorScheme.getBackgroundColor());
        dialog.setFont(DesignerFonts.defaultFont);
        // The dialog is placed before the worker starts, so it appears in the right spot the
        // moment it is shown.
        CenteredDialog.centerOnParent(dialog);


        ClassFinderThread findClassesThread = new ClassFinderThread(classFinder,dialog,true);
        // Priority 8 is above the normal thread priority of 5.
        if (Platform.preferScreenLocation)
            findClassesThread.setPriority(8);
        findClassesThread.start();
        // The dialog is modal, so setVisible blocks this caller until the worker hides it. If the
        // scan has already finished, the dialog is not shown at all.
        if (!findClassesThread.isFinished()) {
            dialog.setVisible(true);
        }
        // The flag is reset so that the next search starts with it clear.
        if (cancelled) {
            cancelled = false;
            return;
        }


    }


    /**
     * Choose a main class to build launcher around.
     */
    public String chooseMainClass() {
        // When no class names are found, an alert is shown instead of the picker, and mainClass
        // keeps its previous value (null on first use).
        Enumeration e = classFinder.getClassNames().elements();
        if (e.hasMoreElements()) {
            // Duplicates are removed from the list. The picker is modal, so setVisible blocks
            // until OK or cancel, and a cancel gives a null selection.
            ListChooserDialog picker = new ListChooserDialog(frame,"Choose a main class",false);
            picker.populate(e);
            // Restores the normal cursor before the user is asked to choose.
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            picker.setVisible(true);
            mainClass = picker.getSelection();

        }
        else {
            com.zerog.util.ZGAlert f = new com.zerog.util.ZGAlert(frame,
                    "None of the files in the project contain main methods.");
            f.show();
        }
        return mainClass;
    }


    /**
     * Construct launcher action and shortcut.
     */
    public void createLauncher() {

        // When this feature flag is on, a new executable is always made, and the installer is not
        // attached to it here.
        boolean featureEnabled = Installer.featureIsEnabled(4096L);
        if (featureEnabled)
            executable = new MakeExecutable();
        else {
            // Otherwise at most one launcher is allowed: if the installer already has a wizard
            // executable, the method returns without creating a shortcut and leaves executable
            // unchanged.
            if (installer.getWizardME() != null) {
                System.err.println("For some reason, trying to create new launcher. No way!");
                return;
            } else {
                executable = new MakeExecutable();
                if (installer != null)
                    executable.setInstaller(installer);
            }
        }

        CreateShortcut shortcut = new CreateShortcut();
        shortcut.setTargetAction(executable);
        // With a null destination name, the shortcut gets no explicit name from this code.
        shortcut.setDestinationName(null);

        // The shortcut is placed under the installer's ghost directory for magic folder 158 and
        // then entered into the install tree.
        installer.getGhostDirectory(MagicFolder.get(158)).addVisualChild(shortcut);
        shortcut.addToInstallTree();

        // The first launcher made becomes the installer's wizard executable and shortcut.
        if (installer.getWizardME() == null) {
            installer.setWizardME(executable);
            installer.setWizardSC(shortcut);
        }
    }

    /**
     * Configure launcher depending on user's selections.
     */
    public void configureLauncher() {

        // set destination name according to main class
        int lastDot = mainClass.lastIndexOf(".");
        // Example: "app.tools.Main" gives "Main"; a name without a dot is used whole. mainClass
        // must be non-null here.
        String shortMainClass = (lastDot == -1 ? mainClass : mainClass.substring(lastDot+1));
        executable.setDestinationName(shortMainClass);

        // selected main class
        executable.setMainClass(mainClass);

    }

    /**
     * Add the executable to the install tree and return it.
     */
    public MakeExecutable registerExecutable() {

        // Requires executable to be set by createLauncher or setExecutable. It is added under the
        // ghost directory for magic folder 155.
        installer.getGhostDirectory(MagicFolder.get(155)).addVisualChild(executable);
        executable.addToInstallTree();

        return executable;
    }

    /**
     * Set the executable to work with.
     */
    public void setExecutable(MakeExecutable executable) {
        this.executable = executable;
    }

    /**
     * Static accessor through which the Cancel listener reads the scanner current at the moment of
     * the click.
     */
    public static ClasspathScanner getClassFinder(LauncherCreator creator)
    {
        return creator.classFinder;
    }

}
