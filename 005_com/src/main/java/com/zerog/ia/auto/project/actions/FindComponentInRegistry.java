package com.zerog.ia.auto.project.actions;

/**
 * Stores the settings for finding a registered component by UUID, and the names of the variables
 * that receive the count, versions and locations found. It holds values only.
 */
public final class FindComponentInRegistry extends Action implements GeneralAction{
    
    /**
     * A UUID for the component.
     */
    private String componentUUID;
    /**
     * highestVersionOnly is set to true in the constructor. compareVersion, searchInUserHome and
     * searchKeyFile keep the Java default of false, which is the false default the
     * setCompareVersion javadoc states.
     */
    private boolean highestVersionOnly;
    private boolean compareVersion;
    /**
     * Default names for the result variables. The setters replace them with any text, including
     * null or empty, without a check.
     */
    private String countVariable = "$REG_COMPONENT_COUNT$";
    private String versionsVariable = "$REG_COMPONENT_VERSIONS$";
    private String locationsVariable = "$REG_COMPONENT_LOCATIONS$";
    /**
     * compareVersionMode and version stay null until set. Setting compareVersion to true does not
     * supply either of them.
     */
    private CompareVersionMode compareVersionMode;
    private String version;
    /**
     * Free text stored with the action; no method here reads it except its getter.
     */
    private String comment;
    private boolean searchInUserHome;
    /**
     * The location to look in for the product key file.
     */
    private String keyFileLocation;
    
    /**
     * Independent of keyFileLocation: a location can be stored while this flag stays false, and
     * setting one does not change the other.
     */
    private boolean searchKeyFile;
    
    public FindComponentInRegistry() {
        super();
        // This is the only field given a non-default start value. The "default is true" in the
        // getHighestVersionOnly javadoc rests on this line.
        this.highestVersionOnly = true;
    }
    
    /**
     * Sets the UUID of the component to be found
     * @param uuid  A UUID that is registered against the component
     */
    public void setComponentUUID(String uuid) {
        // Stored as given, with no format check, so null or any string is accepted.
        this.componentUUID = uuid;
    }
    /**
     * Returns the component UUID
     * @return  The UUID of the component to be found
     */
    public String getComponentUUID() {
        return this.componentUUID;
    }
    
    /**
     * This setter is a companion method for the <code>getHighestVersionOnly</code> method - see {@link #getHighestVersionOnly}
     * @param highestOnly   A boolean value that equates to the highest version only check box selection
     */
    public void setHighestVersionOnly(boolean highestOnly) {
        this.highestVersionOnly = highestOnly;
    }
    /**
     * This method reflects whether this action is to search for the highest version only.
     * The default is <code>true</code>
     * @return  A boolean value as to whether the action is searching for the highest version of the component found
     */
    public boolean getHighestVersionOnly() {
        return this.highestVersionOnly;
    }
    
    /**
     * Specifies whether to compare the version of the component found with a certain value. The default is <code>false</code>
     * @param version   A boolean value that equates to the component comparison check box selection
     */
    public void setCompareVersion(boolean version) {
        this.compareVersion = version;
    }

    /**
     * This method allows the implementing method to determine whether the version of the component
     * found should be compared with a certain value
     * @return  A boolean value as to whether the action will compare the version of the component to a value
     */
    public boolean getCompareVersion() {
        return this.compareVersion;
    }
    
    /**
     * Sets the variable that will hold how many components were found
     * @param countVariable The variable used to count the number of components found
     */
    public void setCountVariable(String countVariable) {
        this.countVariable = countVariable;
    }
    
    /**
     * Returns the variable used by the action for counting the number of components found
     * @return  The variable that hold the number of components found
     */
    public String getCountVariable() {
        return this.countVariable;
    }
    
    /**
     * Sets the location where the key file for the product is to be found
     * @param searchLocation    The location to search for the key file on the file system
     */
    public void setKeyFileLocation(String searchLocation) {
        this.keyFileLocation = searchLocation;
    }
    
    /**
     * Returns the location where the key file for the product is to be found
     * @return  The location to search for the key file on the file system
     */
    public String getKeyFileLocation() {
        return this.keyFileLocation;
    }
    
    /**
     * Specifies whether the action will search for the key file of the component
     * @param searchKeyFile A boolean value as to whether the action should search for the key file
     */
    public void setSearchKeyFile(boolean searchKeyFile) {
        this.searchKeyFile = searchKeyFile;
    }
    
    /**
     * Returns a boolean value as to whether the action will search for the key file of the specified product
     * @return  A boolean value as to whether the search for key files check box is enabled or not
     */
    public boolean getSearchKeyFile() {
        return this.searchKeyFile;
    }
    
    /**
     * Specifies the variable that will hold the version(s) of the component found
     * @param versionsVariable  The variable that will hold a version string for the matching components
     */
    public void setVersionsVariable(String versionsVariable) {
        this.versionsVariable = versionsVariable;
    }
    
    /**
     * Gets the variable to use for the version string(s) of the components found
     * @return  The variable being used for the version string(s) of the components found
     */
    public String getVersionsVariable() {
        return this.versionsVariable;
    }
    
    /**
     * Specifies the variable that holds the location string of a component
     * @param locationsVariable The variable that holds the location string(s) for the matching components
     */
    public void setLocationsVariable(String locationsVariable) {
        this.locationsVariable = locationsVariable;
    }
    
    /**
     * Returns the variable that holds the location string(s) of the components found
     * @return  The variable which the location string(s) of the found components are stored
     */
    public String getLocationsVariable() {
        return this.locationsVariable;
    }
    
    /**
     * This method allows for a specific comparison mode to be used when evaluating a found components version.
     * @param compareMode   A {@link CompareVersionMode} object that defines the comparison mode to use
     */
    public void setCompareVersionMode(CompareVersionMode compareMode) {
        this.compareVersionMode = compareMode;
    }
    
    /**
     * This method returns a {@link CompareVersionMode} object that defines what the comparison mode to
     * be used for a found components version is
     * @return  A {@link CompareVersionMode} object that specifies what the comparison mode of the component is set to
     */
    public CompareVersionMode getCompareVersionMode() {
        return this.compareVersionMode;
    }
    
    /**
     * Specifies the version string to use for the comparison mode
     * @param version   String that defines the version of the component to compare with
     */
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * Gets the version string the found component is compared with
     * @return  The version string to compare with
     */
    public String getVersion() {
        return this.version;
    }
    /**
     * @param comment the comment to set
     */
    public void setComment(final String comment) {
        this.comment = comment;
    }
    /**
     * @return the comment
     */
    public String getComment() {
        return this.comment;
    }
    /**
     * @return whether the user's home directory is searched as well
     */
    public boolean getSearchInUserHome() {
        return this.searchInUserHome;
    }
    /**
     * @param searchInUserHome whether the user's home directory is searched as well
     */
    public void setSearchInUserHome(final boolean searchInUserHome) {
        this.searchInUserHome = searchInUserHome;
    }

}
