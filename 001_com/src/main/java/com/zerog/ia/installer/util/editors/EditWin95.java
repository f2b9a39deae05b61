package com.zerog.ia.installer.util.editors;

import com.zerog.util.ZGFile;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import unnamed.InstallerUtil;
import com.zerog.ia.installer.util.VariableManager;

public class EditWin95 extends EnvironmentEditor {

    /**
     * autoexec.bat is always looked up at the root of drive C, whatever the system drive is.
     */
    public static final String rootDir = "C:" + System.getProperty("file.separator");
    public EnvironmentEditorListener listener;

    /*
     * Listeners stuff
     */
    public void setListener(EnvironmentEditorListener listener) {
        this.listener = listener;
    }

    public void write(String batchComment, String variableName,
            String value, int operation,boolean currentUser) throws IOException {
        try {
            // Create a File Writer Object
            EnvironmentFileWriter fw = new EnvironmentFileWriter();
            String originalEnvTxt = "";
            originalEnvTxt = fw.backup(rootDir, "autoexec.bat",
                    rootDir);
            // An empty string from backup means no backup text was found, and the file is then
            // opened with backupFound false.
            boolean backupFound = !originalEnvTxt.equals("");
            ZGFile envFile = fw.open(rootDir, "autoexec.bat",
                    backupFound);

            // Resolve the environment variable we are editing to see if
            // the variable or path is already define
            String rp = (String) VariableManager.getInstance().getVariable("lax.nl.env." + variableName);
            // A result of -1 means no "set" line for the variable was found.
            int assignPOS = envFile.find("set\\s" + variableName + "*", 1, false);
            boolean alreadyDefined = assignPOS != -1;
            boolean vP = (rp == null) || rp.equals("");
            // If we are not conditionally adding a value and the
            // environment variable does not already exist (var or Path)
            // then fall to SET behavior.
            if (!alreadyDefined && vP) {
                // Falls back to set only when there is neither a set line nor an lax.nl.env
                // variable, so append or prepend never start from a value that does not exist.
                operation = 3;
            }
            // We create variable for the comments with those
            // informations
            Vector<Object> newEnvLinesSave = new Vector<Object>();
            // The same count and date close both REM marker lines, so each added block's start and
            // end can be paired.
            int globCount = ++counter;
            String dateVariable = new Date().toString();
            String nl = InstallerUtil.lineSeparator
                    + InstallerUtil.lineSeparator;
            String comment = "REM New environment setting added by " + batchComment
                    + " on " + dateVariable + " " + globCount + ".";
            String commentEnd = "REM End comments by InstallAnywhere on " + dateVariable + " "
                    + globCount + ".";
            // Generating the environment setting
            String windowsBatch = buildSetCommand(
                    operation, variableName, value);
            // Format the lines to be written
            String output = super.formatOutput(windowsBatch, "REM ",
                    originalEnvTxt, comment, commentEnd);
            // Write the file
            fw.write(envFile, output);

            // setListener must be called before write; with no listener this line throws a
            // NullPointerException after the file is already written.
            listener.notifyChange(envFile.getAbsolutePath() + nl
                    + comment + nl + commentEnd, true);

        } catch (IOException e) {
            throw e;
        }
    }

    // Operation 1 appends, 2 prepends and 3 sets the value
    public String buildSetCommand(int operation,
            String name, String value) {
        // Example with PATH and C:\app: 1 gives "set PATH=%PATH%;C:\app", 2 gives "set
        // PATH=C:\app;%PATH%", 3 gives "set PATH=C:\app". Any other code yields an empty string.
        switch (operation) {
        case 1:
            return "set " + name + "=" + '%' + name + '%' + ";"
                    + value;
        case 2:
            return "set " + name + "=" + value + ";" + '%'
                    + name + '%';
        case 3:
            return "set " + name + "=" + value;
        }
        return "";
    }
}
