package com.zerog.ia.auto.project.actions;

import com.zerog.ia.auto.project.FileType;
import com.zerog.ia.auto.project.KeyedData;

import java.util.Vector;

/**
 * The ModifyTextFileInArchive action performs operations on a
 * text file that is part of an archive during installation.
 */
public final class ModifyTextFileInArchive extends Action implements GeneralAction {

    private String additionalText;
    /**
     * Names the text entry inside the archive, as opposed to the archive file that installedFile
     * or existingFile points to. It is stored unchecked and starts null.
     */
    private String entryPath;
    /**
     * Defaults to PLATFORM_DEFAULT line endings and the NONE operation, so neither getter returns
     * null on a fresh action.
     */
    private LineEnding lineEndings = LineEnding.PLATFORM_DEFAULT;

    private TextOperation textOperation = TextOperation.NONE;

    /** The file to use to locate the file to create, modify, etc. */
    private FileAction installedFile;
    
    /** Or use an existing file. Can be a file or directory. */
    private String existingFile;

    /** Whether IA variables in this action should be substituted. */
    private boolean substituteIAVariables;
    
    private boolean ignoreUnknownIAVariables;
    
    /** Whether to back up */
    private boolean backup;

    /**
     * Typed FileType here, where ModifySingleTextFile uses ASCIIFileType for the same property.
     */
    private FileType fileTargetType;

    private Vector<KeyedData> searchAndReplaceStrings;

    public ModifyTextFileInArchive() {
        super();
        // These are the same defaults as the other text actions: substitution and backup on,
        // unknown variables not ignored.
        this.substituteIAVariables = true;
        this.ignoreUnknownIAVariables=false;
        this.backup = true;
        // Defaults to INSTALLED, so getFileTargetType is non-null until a caller sets null.
        this.fileTargetType = FileType.INSTALLED;
        this.searchAndReplaceStrings = new Vector<KeyedData>();
    }


    /**
     * Sets the additional text to be written.
     * @param additionalText Additional text to be written to the file.
     */
    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    /**
     * Gets the additional text to be written.
     * @return Additional text to be written to the file.
     */
    public String getAdditionalText() {
        return additionalText;
    }

    /**
     * Sets the entry path.
     * @param entryPath the entry path of the file to modify
     */
    public void setEntryPath(String entryPath) {
        this.entryPath = entryPath;
    }

    /**
     * Returns the entry path.
     * @return the entry path of the file to modify
     */
    public String getEntryPath() {
        return entryPath;
    }

    /**
     * Sets the line endings.
     * @param lineEndings <code>LineEnding</code> representing the line endings.
     */
    public void setLineEndings(LineEnding lineEndings) {
        this.lineEndings = lineEndings;
    }

    /**
     * Returns the line endings.
     * @return <code>LineEnding</code> representing the line endings.
     */
    public LineEnding getLineEndings() {
        return lineEndings;
    }

    /**
     * Sets the type of text operation to perform.
     * @param textOperation <code>TextOperation</code> representing operation to perform.
     */
    public void setTextOperation(TextOperation textOperation) {
        this.textOperation = textOperation;
    }

    /**
     * Returns the type of text operation to perform.
     * @return <code>TextOperation</code> representing operation to perform.
     */
    public TextOperation getTextOperation() {
        return textOperation;
    }

    /**
     * Sets the installed file path information.
     */
    public void setInstalledFile(FileAction file) {
        this.installedFile = file;
    }

    /**
     * Returns the installed file path information.
     */
    public FileAction getInstalledFile() {
        return installedFile;
    }

    /**
     * Sets the existing file path information.
     */
    public void setExistingFile(String existingFilePath) {
        this.existingFile = existingFilePath;
    }

    /**
     * Returns the existing file path information.
     */
    public String getExistingFile() {
        return existingFile;
    }

    /**
     * Sets whether variables should be substituted
     */
    public void setSubstituteIAVariables(boolean substitute) {
        this.substituteIAVariables = substitute;
    }

    /**
     * Returns whether variables should be substituted
     */
    public boolean getSubstituteIAVariables() {
        return this.substituteIAVariables;
    }

    /**
     * Sets whether unknown IA variables should be ignored
     */
    public void setIgnoreUnknownIAVariables(boolean ignoreUnknownIAVariables) {
        this.ignoreUnknownIAVariables = ignoreUnknownIAVariables;
    }

    /**
     * Returns whether unknown IA variables should be ignored
     */
    public boolean getIgnoreUnknownIAVariables() {
        return this.ignoreUnknownIAVariables;
    }

    
    /**
     * Sets whether or not to backup
     */
    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    /**
     * Returns whether or not to backup
     */
    public boolean getBackup() {
        return backup;
    }
    
    /**
     * Sets the file target type.
     * @param type <code>FileType</code>.
     */
    public void setFileTargetType(FileType type) {
        this.fileTargetType = type;
    }

    /**
     * Returns the file target type.
     * @return <code>FileType</code>.
     */
    public FileType getFileTargetType() {
        return fileTargetType;
    }

    
    /**
     * Sets the search-and-replace strings.
     * @param searchReplaceStrings <code>Vector</code> of <code>KeyedData</code> that represents the search-and-replace strings.
     */
    public void setSearchAndReplaceStrings(Vector<KeyedData> searchReplaceStrings) {
        // Keeps the caller's Vector rather than a copy. Null replaces the empty default set in the
        // constructor.
        this.searchAndReplaceStrings = searchReplaceStrings;
    }

    /**
     * Returns the search-and-replace strings.
     * @return <code>Vector</code> of <code>KeyedData</code> that represents the search-and-replace strings.
     */
    public Vector<KeyedData> getSearchAndReplaceStrings() {
        // Returns the live Vector, so edits to it change this action's search-and-replace pairs.
        return searchAndReplaceStrings;
    }

}
