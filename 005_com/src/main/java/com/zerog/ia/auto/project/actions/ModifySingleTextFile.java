package com.zerog.ia.auto.project.actions;

import com.zerog.ia.auto.project.KeyedData;

import java.util.Vector;

/**
 * The ModifySingleTextFile action performs operations on a
 * single text file during the installation.
 */
public final class ModifySingleTextFile extends Action implements GeneralAction {

    private String additionalText;
    /**
     * This property is named lineEndingsType, with get/setLineEndingsType, where the sibling text
     * actions use lineEndings. Code shared between them must use the matching accessor names.
     */
    private LineEnding lineEndingsType = LineEnding.PLATFORM_DEFAULT;

    private TextOperation textOperation = TextOperation.NONE;

    /** The file to use to locate the file to create, modify, etc. */
    private FileAction installedFile;    
    
    /** Or use an existing file. Can be a file or directory. */
    private String existingFile;
    
    /** Or use this arbitrary file path. */
    private String newFilePath;

    /** Whether IA variables in this action should be substituted. */
    private boolean substituteIAVariables;
    
    private boolean ignoreUnknownIAVariables;

    /** Whether to back up */
    private boolean backup;

    /**
     * Typed ASCIIFileType here, whereas ModifyTextFileInArchive uses FileType for the same
     * property. The two are not interchangeable.
     */
    private ASCIIFileType fileTargetType;

    private Vector<KeyedData> searchAndReplaceStrings;

    public ModifySingleTextFile() {
        super();
        // Variables are substituted by default, unknown ones are not ignored, and a backup is on.
        this.substituteIAVariables = true;
        this.ignoreUnknownIAVariables=false;
        this.backup = true;
        // Defaults to INSTALLED, so getFileTargetType is non-null on a fresh action.
        this.fileTargetType = ASCIIFileType.INSTALLED;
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
     * Sets the line endings.
     * @param lineEndingsType <code>LineEnding</code> representing the line endings.
     */
    public void setLineEndingsType(LineEnding lineEndingsType) {
        this.lineEndingsType = lineEndingsType;
    }

    /**
     * Returns the line endings type.
     * @return <code>LineEnding</code> representing the line endings.
     */
    public LineEnding getLineEndingsType() {
        return lineEndingsType;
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
        installedFile = file;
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
     * Sets the new file path information. Includes file name.
     */
    public void setNewFilePath(String t) {
        // Expected to include the file name. It is stored as given, with no check.
        this.newFilePath = t;
    }

    /**
     * Returns the new file path information. Includes file name.
     */
    public String getNewFilePath() {
        return newFilePath;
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
        return substituteIAVariables;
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
        return ignoreUnknownIAVariables;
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
     * @param type <code>ASCIIFileType</code>.
     */
    public void setFileTargetType(ASCIIFileType type) {
        fileTargetType = type;
    }

    /**
     * Returns the file target type.
     * @return <code>ASCIIFileType</code>.
     */
    public ASCIIFileType getFileTargetType() {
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
        // Returns the live Vector. Edits to it change this action's search-and-replace pairs.
        return searchAndReplaceStrings;
    }
}
