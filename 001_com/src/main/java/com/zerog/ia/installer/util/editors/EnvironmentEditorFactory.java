package com.zerog.ia.installer.util.editors;

import java.io.IOException;
import java.util.Vector;

import unnamed.EditorFactory;
import unnamed.InstallerUtil;
import unnamed.UnixShell;

/**
 * This is the factory for editors. Since we have to include
 * one editor file per platform and/or shell we want to avoid
 * loading incompatible or unavailable editors at runtime.
 */

public class EnvironmentEditorFactory implements EditorFactory {
    /**
     * Editor class names are package + "." + "Edit" + suffix; for example, suffix "UnixSh" loads
     * com.zerog.ia.installer.util.editors.EditUnixSh.
     */
    public final String packageName = "com.zerog.ia.installer.util.editors";
    public final String packageSeparator = ".";
    public final String editorPrefix = "Edit";

    // This is the editor we will use
    public EnvironmentEditor editor = null;

    /**
     * If no argument is given, we use the single editor!
     */
    public EnvironmentEditorFactory() throws EnvironmentEditorNotFoundException,
            EnvironmentNotFoundException {
        this(true);
    }

    public EnvironmentEditorFactory(boolean single)
            throws EnvironmentEditorNotFoundException,
            EnvironmentNotFoundException {
        // On Unix with single false, the sh, csh and zsh editors are all loaded into one
        // MultipleEnvironmentEditor, and any one failing to load makes the constructor throw.
        // Otherwise a single editor for the current shell or platform is loaded.
        if (InstallerUtil.isUnix && !single) {

            Vector<EnvironmentEditor> editors = new Vector<EnvironmentEditor>(3);
            editors.addElement(loadEditor("UnixSh"));
            editors.addElement(loadEditor("UnixCsh"));
            editors.addElement(loadEditor("UnixZsh"));

            editor = new MultipleEnvironmentEditor(editors);
        }
        else
            editor = loadEditor(getEditorShellSuffix());
    }

    public EnvironmentEditor getEditor() {
        return editor;
    }

    /*
     * Editors should have empty constructor, they are loaded by name
     * by the factory.
     */
    private EnvironmentEditor loadEditor(String suffix)
            throws EnvironmentEditorNotFoundException {
        // Editors are created reflectively, so each needs a public no-argument constructor and
        // must be an EnvironmentEditor subclass.
        String editorName = packageName + packageSeparator + editorPrefix
                + suffix;
        // The instance we are returning
        EnvironmentEditor instance = null;
        // Boolean to specify if an Exception is catched
        boolean ok = true;
        // An error message to be display in the exception
        String message = "";

        try {
            Class clazz = Class.forName(editorName);
            instance = (EnvironmentEditor) clazz.newInstance();
        } catch (InstantiationException e) {
            ok = false;
            message = "Cannot instantiate a editor for your environment.\n\t("
                    + editorName + ")\n";
        } catch (IllegalAccessException e) {
            ok = false;
            message = "Cannot access the editor for your environment.\n\t("
                    + editorName + ")\n";
        } catch (ClassNotFoundException e) {
            ok = false;
            message = "Cannot access find editor for your environment.\n\t("
                    + editorName + ")\n";
        } catch (Throwable t) {
            // Just a catch all
            ok = false;
            // The catch-all also covers errors such as a ClassCastException when the class is not
            // an EnvironmentEditor. Every failure becomes EnvironmentEditorNotFoundException
            // carrying this message.
            message = "Generic error in loading the editor your environment.\n\t("
                    + editorName
                    + ")\n"
                    + "\t\t(" + t.getMessage() + ")\n";
        }

        if (!ok || instance == null)
            throw new EnvironmentEditorNotFoundException(message);

        return instance;
    }

    /**
     * We have to convert the default environment to the editor suffix
     * corresponding to the current platform!
     *
     * Windows 95 for example maps as Win95
     */
    private String getEditorShellSuffix() throws EnvironmentNotFoundException {
        StringBuffer suffix = new StringBuffer();

        if (InstallerUtil.isUnix) {
            StringBuffer realShellName = null;
            suffix.append("Unix");

            try {
                UnixShell e = new UnixShell();
                // The shell name is lower-cased and its first letter capitalised; for example,
                // "ZSH" becomes "Zsh", giving suffix "UnixZsh". An empty name makes charAt(0)
                // throw, and that exception is not caught here.
                realShellName = new StringBuffer(e.getShellName().toLowerCase());
                realShellName.setCharAt(0, Character.toUpperCase(realShellName
                        .charAt(0)));
            } catch (IOException ioe) {
                realShellName = null;
            }

            if (realShellName == null)
                throw new EnvironmentNotFoundException(
                        "Could not get UNIX shell name for environtment editing!");

            suffix.append(realShellName);

        }
        else
            suffix.append(InstallerUtil
                    .getPlatformName(InstallerUtil.currentPlatform, true));

        // Off Unix, the suffix is the platform name, such as Win95 for EditWin95.
        return suffix.toString();
    }

}
