/*
 * An install action that edits one text entry inside a zip archive on the target system. The
 * archive is either the destination of a chosen FileAction (fileTargetType 0) or a typed-in path
 * (fileTargetType 1), and entryPath names the entry. installSelf turns the settings into prepend
 * or append text and a line-ending string. modifyArchive then moves the archive to the installer
 * temp directory, extracts the entry, keeps a backup, and has writeModifiedFile rebuild the entry
 * from that backup. It writes a fresh archive at the original path with the rebuilt entry swapped
 * in and reports failures as a message string that becomes a non-fatal error. The action listens
 * to its target FileAction so that the link is cleared when that target is removed.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.VariablePropertyData;

import java.beans.Beans;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import com.zerog.ia.installer.Installer;

import unnamed.ClassInfoManager;
import unnamed.TargetEvent;
import unnamed.TargetListener;

public class ASCIIFileManipulatorZip extends Action implements TargetListener {
    /**
     * The file action whose installed destination is the archive. setTargetAction keeps the
     * listener registration in step with this field.
     */
    private FileAction targetAction;

    /**
     * Text added before or after the entry's lines, depending on textOptions.
     */
    public String additionalText = "";

    public String systemFilePath = "";

    /**
     * 0, 1 and 2 pick an index into LINE_ENDINGS. Any other value, including the default 3, leaves
     * eol null, so lines end with PrintWriter.println's platform separator.
     */
    public int lineEndings = 3;

    /**
     * 1 prepends additionalText and 0 appends it; the default 2, like any other value, adds
     * nothing.
     */
    public int textOptions = 2;

    /**
     * 0 takes the archive from targetAction and 1 from systemFilePath; for any other value
     * installSelf leaves the archive name empty.
     */
    public int fileTargetType = 0;

    public boolean substituteIAVariables = true;

    public boolean backup = true;

    /**
     * Holds PropertyData entries whose key is the search string and whose first field value is the
     * replacement. writeModifiedFile casts them to VariablePropertyData.
     */
    private Vector searchAndReplaceVector = new Vector();

    /**
     * Path of the entry inside the archive; installSelf turns backslashes into slashes before use.
     */
    private String entryPath = "";

    public static Class class$com$zerog$ia$installer$actions$ASCIIFileManipulatorZip;

    /**
     * Feature id passed to Installer.featureIsEnabled to decide whether the action is offered and
     * allowed to install.
     */
    private static long permissionId = 0L;

    private static final String[] LINE_ENDINGS = new String[]{"\r", "\n", "\r\n"};

    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(permissionId);
    }

    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(permissionId);
    }

    public static boolean canBePreAction() {
        return true;
    }

    public static boolean canBePostAction() {
        return true;
    }

    public String[] getExternalizedProperties() {
        return new String[]{"additionalText"};
    }

    public static String[] getSerializableProperties() {
        return new String[]{"additionalText", "fileTargetType", "targetAction", "systemFilePath", "lineEndings", "textOptions", "searchAndReplaceVector", "substituteIAVariables", "backup", "entryPath"};
    }

    public ASCIIFileManipulatorZip() {
        targetAction = null;
    }

    /**
     * Takes over the other action's target through setTargetAction, so this action also registers
     * as that FileAction's listener.
     */
    public void declone(InstallPiece installPiece) {
        super.declone(installPiece);
        setTargetAction(((ASCIIFileManipulatorZip) installPiece).getTargetAction());
    }

    public void setAdditionalText(String text) {
        additionalText = text;
    }

    public String getAdditionalText() {
        return variables.substitute(additionalText);
    }

    public void setEntryPath(String path) {
        entryPath = path;
    }

    public String getEntryPath() {
        return variables.substitute(entryPath);
    }

    /**
     * Integer overload for bean-style callers; a null Integer throws NullPointerException when
     * unboxed.
     */
    public void setLineEndings(Integer integer) {
        setLineEndings(integer.intValue());
    }

    public void setLineEndings(int i) {
        lineEndings = i;
    }

    public int getLineEndings() {
        return lineEndings;
    }

    public void setTextOptions(Integer integer) {
        setTextOptions(integer.intValue());
    }

    public void setTextOptions(int i) {
        textOptions = i;
    }

    public int getTextOptions() {
        return textOptions;
    }

    public String getLogDescription() {
        StringBuffer stringBuffer = new StringBuffer("Modify Text File - In Archive:   ");
        if (getTargetAction() == null)
            stringBuffer.append("No Target Chosen");
        else
            stringBuffer.append(getTargetAction().getDestinationName());
        return stringBuffer.toString();
    }

    /**
     * Unregisters from the old target before registering with the new one, so the action listens
     * to at most its current target; null detaches it completely.
     */
    public void setTargetAction(FileAction fileAction) {
        if (targetAction != null) targetAction.removeTargetListener(this);
        targetAction = fileAction;
        if (targetAction != null) targetAction.addTargetListener(this);
    }

    public FileAction getTargetAction() {
        return targetAction;
    }

    /**
     * A REMOVED event from the target drops the link, which makes isInInvalidState true while
     * fileTargetType is 0. Other event types are ignored.
     */
    public void targetChanged(TargetEvent targetEvent) {
        if (targetEvent.getType() == TargetEvent.REMOVED) setTargetAction(null);
    }

    /**
     * Detaches from the target's listeners when this action is removed, but keeps the targetAction
     * reference.
     */
    public void installPieceRemoved() {
        if (targetAction != null) targetAction.removeTargetListener(this);
    }

    public void setSystemFilePath(String path) {
        systemFilePath = path;
    }

    public String getSystemFilePath() {
        return variables.substitute(systemFilePath);
    }

    public void setSubstituteIAVariables(boolean b) {
        substituteIAVariables = b;
    }

    public boolean getSubstituteIAVariables() {
        return substituteIAVariables;
    }

    public void setBackup(boolean b) {
        backup = b;
    }

    public boolean getBackup() {
        return backup;
    }

    public void setFileTargetType(int i) {
        fileTargetType = i;
    }

    public int getFileTargetType() {
        return fileTargetType;
    }

    /**
     * At design time, each PropertyData element gets the current installer, and anything else is
     * dropped with a message. The loop runs backward so that a removal doesn't shift elements
     * still to be checked. The Vector passed in is edited and kept, not copied.
     */
    public void setSearchAndReplaceVector(Vector vector) {
        if (Beans.isDesignTime())
            for (int i = vector.size() - 1; i >= 0; i--)
                if (vector.elementAt(i) instanceof PropertyData)
                    ((PropertyData) vector.elementAt(i)).setInstaller(getInstaller());
                else {
                    System.err.println("ASCIIFileManipulatorZip(setSearchAndReplaceVector): Element " + i + " (" + vector.elementAt(i).getClass() + ") is not an instance of PropertyData.  Removing from searchAndReplaceVector");
                    vector.removeElementAt(i);
                }
        searchAndReplaceVector = vector;
    }

    /**
     * Applies the same design-time pass on every read, editing the stored Vector in place.
     */
    public Vector getSearchAndReplaceVector() {
        if (Beans.isDesignTime())
            for (int i = searchAndReplaceVector.size() - 1; i >= 0; i--)
                if (searchAndReplaceVector.elementAt(i) instanceof PropertyData)
                    ((PropertyData) searchAndReplaceVector.elementAt(i)).setInstaller(getInstaller());
                else {
                    System.err.println("ASCIIFileManipulatorZip(getSearchAndReplaceVector): Element " + i + " (" + searchAndReplaceVector.elementAt(i).getClass() + ") is not an instance of PropertyData" + "  Removing from searchAndReplaceVector");
                    searchAndReplaceVector.removeElementAt(i);
                }
        return searchAndReplaceVector;
    }

    /**
     * Shows only the file-name part of the target path. A name with a newline is cut there and
     * gets "...", and one over 63 characters is cut to 60 plus "..." (a 70-character name becomes
     * 63 characters before the prefix is added).
     */
    public String getVisualNameSelf() {
        String visualNameSelf = "";
        String prefix = Beans.isDesignTime() ? "Modify Text File - In Archive: " : "Modifying: ";
        if (fileTargetType == 0) {
            if (targetAction != null) visualNameSelf = getTargetAction().getDestinationName();
        } else
            visualNameSelf = getSystemFilePath();
        if (visualNameSelf != null) {
            File file = new File(visualNameSelf);
            visualNameSelf = file.getName();
        }
        if (visualNameSelf != null && !visualNameSelf.equals("")) {
            if (visualNameSelf.indexOf("\n") != -1)
                visualNameSelf = new StringBuffer().append(visualNameSelf.substring(0, visualNameSelf.indexOf("\n"))).append("...").toString();
            if (visualNameSelf.length() > 63)
                visualNameSelf = new StringBuffer().append(visualNameSelf.substring(0, 60)).append("...").toString();
            visualNameSelf = new StringBuffer().append(prefix).append(visualNameSelf).toString();
        } else
            visualNameSelf = new StringBuffer().append(prefix).append("<No file specified>").toString();
        return visualNameSelf;
    }

    /**
     * Invalid when the chosen kind of target is missing, or whenever the entry path is blank. The
     * checks use the substituted entry and system paths.
     */
    public boolean isInInvalidState() {
        return ((fileTargetType == 0 && targetAction == null) || ((fileTargetType == 1 && (getSystemFilePath() == null || getSystemFilePath().trim().equals(""))) || (getEntryPath() == null || getEntryPath().trim().equals(""))));
    }

    public IAStatus installSelf() throws Exception {
        String fileName = "";
        String toName = "";
        String appendText = null;
        String prependText = null;
        String eol = null;
        // For a FileAction target, the destination path and destination name are concatenated with
        // no separator added here.
        if (fileTargetType == 0)
            fileName = new StringBuffer().append(getTargetAction().getDestinationPath()).append(getTargetAction().getDestinationName()).toString();
        else if (fileTargetType == 1)
            fileName = getSystemFilePath();
        toName = getEntryPath().replace('\\', '/');
        // Empty additional text becomes null, so writeModifiedFile adds no blank line.
        if (getTextOptions() == 1) {
            prependText = getAdditionalText();
            if ("".equals(prependText)) prependText = null;
        }
        if (getTextOptions() == 0) {
            appendText = getAdditionalText();
            if ("".equals(appendText)) appendText = null;
        }
        switch (getLineEndings()) {
            case 0:
                eol = LINE_ENDINGS[0];
                break;
            case 1:
                eol = LINE_ENDINGS[1];
                break;
            case 2:
                eol = LINE_ENDINGS[2];
                break;
            default:
                break;
        }
        String modifiedFile = modifyArchive(fileName, toName, prependText, appendText, getSubstituteIAVariables(), eol);
        // modifyArchive returns an empty string on success and a message otherwise; a failure is
        // reported as non-fatal, so the install continues.
        if (!"".equals(modifiedFile))
            return new IAStatus(this, modifiedFile, IAStatus.NONFATAL_ERROR);
        return new IAStatus(this, IAStatus.SUCCESS);
    }

    /**
     * Returns "" on success or a message naming the archive on failure. synchronized keeps
     * concurrent calls on one instance from interleaving their work on the temp files.
     */
    public synchronized String modifyArchive(String archivePath, String entryName, String prependText, String appendText, boolean substitute, String eol) {
        File file = new File(archivePath);
        // The trailing separator lets file names be appended directly to the temp directory path.
        String tempDir = new StringBuffer().append(variables.substitute("$INSTALLER_TEMP_DIR$")).append(File.separator).toString();
        String backupLocalizedFile = null;
        if (file.exists()) {
            Random random = new Random();
            // The moved archive gets a random numeric name such as 123456.zip in the temp
            // directory.
            String tempName = new StringBuffer().append("").append(Math.abs(random.nextInt())).append(".zip").toString();
            File tempArchive = new File(new StringBuffer().append(tempDir).append(tempName).toString());
            String absolutePath = tempArchive.getAbsolutePath();
            // The original archive is moved to the temp dir and rewritten in place entry by entry
            if (!file.renameTo(tempArchive)) {
                try {
                    CopyFile.copy(file, tempArchive);
                } catch (Exception e) {
                    return new StringBuffer().append("There was a problem editing ").append(archivePath).append(": ").append(e).toString();
                }
            }
            File restoredArchive = new File(archivePath);
            try {
                ZipFile zipFile = new ZipFile(absolutePath);
                String string8 = "";
                String absolutePath2;
                // Only the last path segment names the extracted file, so the entry
                // conf/app.properties is extracted to <temp>/app.properties.
                if (entryName.indexOf("/") != -1)
                    absolutePath2 = new File(new StringBuffer().append(tempDir).append(entryName.substring(entryName.lastIndexOf("/") + 1)).toString()).getAbsolutePath();
                else
                    absolutePath2 = new File(new StringBuffer().append(tempDir).append(entryName).toString()).getAbsolutePath();
                // Throws ZipException when the entry is absent; the catch below then puts the
                // archive back and returns a message.
                extractEntry(zipFile, entryName, absolutePath2);
                String absolutePath3 = absolutePath2;
                // The backup name gets a counter until it is unused: app.properties.backup, then
                // app.properties.1.backup, app.properties.2.backup and so on.
                absolutePath2 = new StringBuffer().append(absolutePath3).append(".backup").toString();
                int explanationsExist = 0;
                while (new File(absolutePath2).exists()) absolutePath2 = new StringBuffer().append(absolutePath3).append(".").append(++explanationsExist).append(".backup").toString();
                CopyFile.copy(absolutePath3, absolutePath2);
                // The backup is the source and the extracted file is the target, so the edited
                // text overwrites the extracted copy while the backup keeps the original.
                writeModifiedFile(absolutePath2, absolutePath3, prependText, appendText, getSubstituteIAVariables(), eol);
                // Opening this stream creates or truncates the file at the archive's original
                // path; from here the old contents exist only in the temp copy.
                ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(archivePath));
                File modifiedEntry = new File(absolutePath3);
                ZipEntry zipEntry = new ZipEntry(entryName);
                ZipEntry entry = zipFile.getEntry(entryName);
                // A missing or directory entry gets method 0 (ZipEntry.STORED); otherwise the old
                // entry's method and comment carry over.
                if (entry == null || entry.isDirectory()) {
                    zipEntry.setMethod(0);
                } else {
                    if (entry.getComment() != null)
                        zipEntry.setComment(entry.getComment());
                    zipEntry.setMethod(entry.getMethod());
                }
                if (modifiedEntry.exists()) {
                    // Size and CRC are set before writing because ZipOutputStream needs both up
                    // front for a STORED entry. The CRC comes from reading the edited file one
                    // byte at a time.
                    zipEntry.setSize(modifiedEntry.length());
                    CRC32 crc32 = new CRC32();
                    FileInputStream fileInputStream = new FileInputStream(modifiedEntry);
                    int i;
                    while ((i = fileInputStream.read()) != -1) crc32.update((byte) i);
                    fileInputStream.close();
                    fileInputStream = null;
                    zipEntry.setCrc(crc32.getValue());
                    Enumeration entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry oldEntry = (ZipEntry) entries.nextElement();
                        InputStream inputStream;
                        // Entries are copied in the old archive's order, and only the entry with
                        // the same name gets the edited bytes.
                        if (oldEntry.getName().equals(zipEntry.getName())) {
                            inputStream = new FileInputStream(modifiedEntry);
                            zipOutputStream.putNextEntry(zipEntry);
                        } else {
                            inputStream = zipFile.getInputStream(oldEntry);
                            ZipEntry copiedEntry = new ZipEntry(oldEntry);
                            // The compressed size is cleared because the data is recompressed and
                            // may come out a different length; a kept old value could make
                            // closeEntry fail on a mismatch.
                            copiedEntry.setCompressedSize(-1);
                            zipOutputStream.putNextEntry(copiedEntry);
                        }
                        int value = 0;
                        byte[] buffer = new byte[8192];
                        while ((value = inputStream.read(buffer)) != -1) zipOutputStream.write(buffer, 0, value);
                        inputStream.close();
                        inputStream = null;
                        zipOutputStream.closeEntry();
                    }
                    zipOutputStream.close();
                    zipOutputStream = null;
                    zipFile.close();
                    // The temp copy of the old archive is deleted only after the new archive is
                    // complete; the extracted file and its backup stay in the temp directory.
                    new File(absolutePath).delete();
                    return "";
                }
                // Reached when the edited file doesn't exist after writing; the temp copy is still
                // deleted and a message returned.
                zipFile.close();
                new File(absolutePath).delete();
                return new StringBuffer().append("There was a problem editing ").append(archivePath).toString();
            } catch (Exception exception) {
                // On any failure, the temp copy is moved or copied back over the archive path,
                // replacing a partly written archive. Errors during this restore are ignored so
                // that the original failure is what gets reported.
                try {
                    if (!new File(absolutePath).renameTo(restoredArchive))
                        CopyFile.copy(new File(absolutePath), restoredArchive);
                } catch (Exception e) {
                }
                return new StringBuffer().append("There was a problem editing ").append(archivePath).append(": ").append(exception).toString();
            }
        } else {
            return new StringBuffer().append(archivePath).append(" Archive was not found.").toString();
        }
    }

    /**
     * Writes, in order, the prepend lines, then the source file's lines after search-and-replace
     * and optional variable substitution, then the append lines. Each line ends with eol, or with
     * the platform separator when eol is null.
     */
    private void writeModifiedFile(String sourcePath, String targetPath, String prependText, String appendText, boolean substitute, String eol) throws Exception {
        InputStreamReader inputStreamReader = null;
        Object lineReader = null;
        BufferedReader bufferedReader = null;
        FileOutputStream fileOutputStream = null;
        PrintWriter printWriter = null;
        StringReader stringReader = null;
        try {
            String line = null;
            fileOutputStream = new FileOutputStream(targetPath);
            printWriter = new PrintWriter(fileOutputStream);
            if (prependText != null) {
                stringReader = new StringReader(prependText);
                bufferedReader = new BufferedReader(stringReader);
                for (line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine())
                    if (eol == null)
                        printWriter.println(line);
                    else
                        printWriter.print(new StringBuffer().append(line).append(eol).toString());
                prependText = null;
                bufferedReader.close();
                bufferedReader = null;
                stringReader.close();
                stringReader = null;
            }
            Vector searchAndReplaceVector = getSearchAndReplaceVector();
            // One row per vector element; rows whose key is null or empty stay null and are
            // skipped below.
            String[][] strings = new String[searchAndReplaceVector.size()][2];
            for (int i = 0; i < searchAndReplaceVector.size(); i++) {
                VariablePropertyData variablePropertyData = (VariablePropertyData) searchAndReplaceVector.elementAt(i);
                if (variablePropertyData.getKey() != null && !variablePropertyData.getKey().equals("")) {
                    strings[i][0] = variablePropertyData.getKey();
                    strings[i][1] = variablePropertyData.getFieldValue(0);
                }
            }
            File file = null;
            if (sourcePath != null) file = new File(sourcePath);
            // A missing source file leaves only the prepend and append text in the output.
            if (file != null && file.exists() && file.isFile()) {
                inputStreamReader = new FileReader(file);
                lineReader = new BufferedReader(inputStreamReader);
                for (line = ((BufferedReader) lineReader).readLine(); line != null; line = ((BufferedReader) lineReader).readLine()) {
                    if (strings != null) {
                        int startVariable = -1;
                        String s = "";
                        // Pairs are applied in vector order, each to the result of the ones before
                        // it, so a later key can match earlier replacement text. Example: a→b
                        // followed by b→c turns "a" into "c".
                        for (int j = 0; j < strings.length; j++)
                            if (strings[j][0] != null && !strings[j][0].equals("")) {
                                startVariable = line.indexOf(strings[j][0]);
                                if (startVariable != -1) {
                                    s = "";
                                    // Each match is replaced and the search resumes after it, so
                                    // the same key never rescans its own replacement. Example: key
                                    // "aa" with value "a" on "aaaa" gives "aa".
                                    while (startVariable != -1) {
                                        s = new StringBuffer().append(s).append(line.substring(0, startVariable)).append(strings[j][1]).toString();
                                        line = line.substring(startVariable + strings[j][0].length());
                                        startVariable = line.indexOf(strings[j][0]);
                                    }
                                    line = new StringBuffer().append(s).append(line).toString();
                                }
                            }
                    }
                    // Variable substitution runs after search-and-replace, so installer variables
                    // inside replacement values are resolved too.
                    if (substitute) line = variables.substitute(line);
                    if (eol == null)
                        printWriter.println(line);
                    else
                        printWriter.print(new StringBuffer().append(line).append(eol).toString());
                }
            }
            if (appendText != null) {
                stringReader = new StringReader(appendText);
                bufferedReader = new BufferedReader(stringReader);
                for (line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine())
                    if (eol == null)
                        printWriter.println(line);
                    else
                        printWriter.print(new StringBuffer().append(line).append(eol).toString());
                appendText = null;
                bufferedReader.close();
                bufferedReader = null;
                stringReader.close();
                stringReader = null;
            }
            // Streams are closed here on success and in the catch on failure. There the exception
            // is rethrown so that modifyArchive restores the archive.
            if (bufferedReader != null) bufferedReader.close();
            if (lineReader != null) ((BufferedReader) lineReader).close();
            if (inputStreamReader != null) inputStreamReader.close();
            if (stringReader != null) stringReader.close();
            if (printWriter != null) {
                printWriter.flush();
                printWriter.close();
            }
            if (fileOutputStream != null) fileOutputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (bufferedReader != null) bufferedReader.close();
            if (lineReader != null) ((BufferedReader) lineReader).close();
            if (inputStreamReader != null) inputStreamReader.close();
            if (stringReader != null) stringReader.close();
            if (printWriter != null) printWriter.close();
            if (fileOutputStream != null) fileOutputStream.close();
            throw ex;
        }
    }

    /**
     * Copies one entry's bytes to targetPath, overwriting any file already there; a missing entry
     * throws ZipException.
     */
    private void extractEntry(ZipFile zipFile, String entryName, String targetPath) throws IOException {
        ZipEntry zipEntry = zipFile.getEntry(entryName);
        if (zipEntry != null) {
            InputStream inputStream = zipFile.getInputStream(zipEntry);
            File file = new File(targetPath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            copyStream(inputStream, fileOutputStream);
            inputStream.close();
            inputStream = null;
            fileOutputStream.flush();
            fileOutputStream.close();
            fileOutputStream = null;
            file = null;
        } else
            throw new ZipException(new StringBuffer().append("Entry: ").append(entryName).append(" not found in zip").toString());
    }

    /**
     * Closes the input but not the output; extractEntry flushes and closes the output itself.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        int value = 0;
        byte[] buffer = new byte[8192];
        while ((value = inputStream.read(buffer)) != -1) outputStream.write(buffer, 0, value);
        inputStream.close();
    }

    static {
        // Registers the action with ClassInfoManager under its display name and designer icon when
        // the class loads.
        ClassInfoManager.register(class$com$zerog$ia$installer$actions$ASCIIFileManipulatorZip == null ? (class$com$zerog$ia$installer$actions$ASCIIFileManipulatorZip = class$("com.zerog.ia.installer.actions.ASCIIFileManipulatorZip")) : class$com$zerog$ia$installer$actions$ASCIIFileManipulatorZip, "Modify Text File - In Archive", "com/zerog/ia/designer/images/actions/ASCIIFileManipulator.png");
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so the
     * static initializer needs no checked-exception handling.
     */
    public static Class class$(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
