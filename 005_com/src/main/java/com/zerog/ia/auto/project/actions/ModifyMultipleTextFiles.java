package com.zerog.ia.auto.project.actions;

import com.zerog.ia.auto.project.KeyedData;

import java.util.Vector;

/**
 * The ModifyMultipleTextFiles action performs operations on
 * multiple text files during the installation.
 */
public final class ModifyMultipleTextFiles extends Action implements GeneralAction {

    private String additionalText;
    /**
     * The defaults keep these fields non-null: PLATFORM_DEFAULT line endings and the NONE
     * operation. A fresh action therefore names no text operation.
     */
    private LineEnding lineEndings = LineEnding.PLATFORM_DEFAULT;

    private TextOperation textOperation = TextOperation.NONE;

    /** The file to use to locate the file to create, modify, etc.  */
    private FileAction installedFile;

    /** OR use an existing file. Can be a file or directory. */
    private String existingFile;

    /** Whether IA variables in this action should be substituted. */
    private boolean substituteIAVariables;
    
    /**
     * Starts false in the constructor, while substituteIAVariables and backup start true. These
     * are the same defaults as in the single-file and archive text actions.
     */
    private boolean ignoreUnknownIAVariables;

    /** Whether to back up */
    private boolean backup;

    /**
     * Starts as an empty Vector and becomes null only if a caller passes null to the setter.
     */
    private Vector<KeyedData> searchAndReplaceStrings;

    /**
     * Starts false. installedFile and existingFile are stored independently of this flag, so
     * either may be set whatever its value.
     */
    private boolean useInstalledFile;
    
    private FilterPatternMatcher patternMatcher;

    public ModifyMultipleTextFiles() {
        super();
        this.substituteIAVariables = true;
        this.ignoreUnknownIAVariables=false;
        this.backup = true;
        this.useInstalledFile = false;
        this.searchAndReplaceStrings = new Vector<KeyedData>();
        // Created here, so getPatternMatcher returns null only after setPatternMatcher is given
        // null.
        this.patternMatcher = new FilterPatternMatcher();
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
     * Returns the existing file.
     * This can be a directory or a file. 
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
    
    public void setUseInstalledFile(boolean useInstalledFile) {
        this.useInstalledFile = useInstalledFile;
    }

    public boolean getUseInstalledFile() {
        return useInstalledFile;
    }

    
    /**
     * Sets the search-and-replace strings.
     * @param searchReplaceStrings <code>Vector</code> of <code>KeyedData</code> that represents the search-and-replace strings.
     */
    public void setSearchAndReplaceStrings(Vector<KeyedData> searchReplaceStrings) {
        // Keeps the caller's Vector rather than a copy, so the caller's later edits show up here.
        // Passing null replaces the empty default with null.
        this.searchAndReplaceStrings = searchReplaceStrings;
    }

    /**
     * Returns the search-and-replace strings.
     * @return <code>Vector</code> of <code>KeyedData</code> that represents the search-and-replace strings.
     */
    public Vector<KeyedData> getSearchAndReplaceStrings() {
        // Returns the live Vector. Adding or removing entries changes this action's settings.
        return searchAndReplaceStrings;
    }


    public FilterPatternMatcher getPatternMatcher() {
        return patternMatcher;
    }

    /**
     * Protected, unlike the getter. Outside this package and its subclasses, the matcher can only
     * be changed through the object getPatternMatcher returns.
     */
    protected void setPatternMatcher(FilterPatternMatcher patternMatcher) {
        this.patternMatcher = patternMatcher;
    }

}
