/*
 * Holds one build configuration's settings as a mutable bean: its name, identifier, output
 * location, target list, tags, per-platform UI modes and flags, plus two nested setting objects.
 * Every accessor reads or writes a field directly with no checks or copies, so collections and
 * nested objects handed in or out are shared with the caller, and any setter can store null. Most
 * fields start non-null (empty strings, fresh nested objects and an empty tag vector), but the
 * build targets vector starts null until setBuildTargets is called.
 */
package com.zerog.ia.auto.project;

import java.util.Vector;

public final class BuildConfiguration extends ProjectObject {
    /**
     * Left null at construction, unlike the tag vector, so readers must handle null until a target
     * list is set.
     */
    private Vector<BuildTarget> buildTargets;
    /**
     * Each string field gets its own empty String instance, so getters return non-null values
     * unless a setter stores null.
     */
    private String name = new String("");
    private String buildOutputLocation = new String("");
    /**
     * Created eagerly so getBuildDistribution is non-null on a fresh configuration; the setter
     * replaces the whole object rather than merging into it.
     */
    private BuildDistribution buildDistribution = new BuildDistribution();
    private BuildConfigurationLocaleSettings relatedProjectSettings = new BuildConfigurationLocaleSettings();
    private boolean configurationMigratedFromEarlierRelease = false;
    /**
     * Defaults to true, whereas the migration flag above defaults to false.
     */
    private boolean addToProjectBuild = true;
    private Vector<Tag> tagsInConfiguration = new Vector<>();
    private String defaultWindowsUIMode = new String("");
    private String defaultUnixUIMode = new String("");
    private String buildConfigurationId = new String("");

    /**
     * @return the buildTargets
     */
    public Vector<BuildTarget> getBuildTargets() {
        // Returns the stored reference itself, so adding or removing targets on the result changes
        // this configuration.
        return buildTargets;
    }

    /**
     * @param vector the buildTargets to set
     */
    public void setBuildTargets(Vector<BuildTarget> vector) {
        this.buildTargets = vector;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param Name the name to set
     */
    public void setName(String Name) {
        this.name = Name;
    }

    /**
     * @return the buildOutputLocation
     */
    public String getBuildOutputLocation() {
        return buildOutputLocation;
    }

    /**
     * @param location the buildOutputLocation to set
     */
    public void setBuildOutputLocation(String location) {
        this.buildOutputLocation = location;
    }

    /**
     * @return the buildDistribution
     */
    public BuildDistribution getBuildDistribution() {
        return buildDistribution;
    }

    /**
     * @param buildDistribution the buildDistribution to set
     */
    public void setBuildDistribution(BuildDistribution buildDistribution) {
        this.buildDistribution = buildDistribution;
    }

    public BuildConfigurationLocaleSettings getRelatedProjectSettings() {
        return relatedProjectSettings;
    }

    public void setRelatedProjectSettings(BuildConfigurationLocaleSettings relatedProjectSettings) {
        this.relatedProjectSettings = relatedProjectSettings;
    }

    /**
     * @return the configurationMigratedFromEarlierRelease
     */
    public boolean getConfigurationMigratedFromEarlierRelease() {
        return configurationMigratedFromEarlierRelease;
    }

    /**
     * @param buildMigratedFromEarlierRelease the configurationMigratedFromEarlierRelease to set
     */
    public void setConfigurationMigratedFromEarlierRelease(boolean buildMigratedFromEarlierRelease) {
        this.configurationMigratedFromEarlierRelease = buildMigratedFromEarlierRelease;
    }

    public boolean getAddToProjectBuild() {
        return addToProjectBuild;
    }

    public void setAddToProjectBuild(boolean addToProjectBuild) {
        this.addToProjectBuild = addToProjectBuild;
    }

    /**
     * @return the tagsInConfiguration
     */
    public Vector<Tag> getTagsInConfiguration() {
        return tagsInConfiguration;
    }

    /**
     * @param TagsInConfiguration the tagsInConfiguration to set
     */
    public void setTagsInConfiguration(Vector<Tag> TagsInConfiguration) {
        // Stores the caller's vector as is, so later edits by the caller show up here; passing
        // null replaces the default empty vector.
        tagsInConfiguration = TagsInConfiguration;
    }

    /**
     * @return the defaultWindowsUIMode
     */
    public String getDefaultWindowsUIMode() {
        return defaultWindowsUIMode;
    }

    /**
     * @param defaultWindowsUIMode the defaultWindowsUIMode to set
     */
    public void setDefaultWindowsUIMode(String defaultWindowsUIMode) {
        this.defaultWindowsUIMode = defaultWindowsUIMode;
    }

    /**
     * @return the defaultUnixUIMode
     */
    public String getDefaultUnixUIMode() {
        return defaultUnixUIMode;
    }

    /**
     * @param defaultUnixUIMode the defaultUnixUIMode to set
     */
    public void setDefaultUnixUIMode(String defaultUnixUIMode) {
        this.defaultUnixUIMode = defaultUnixUIMode;
    }

    public String getBuildConfigurationId() {
        return buildConfigurationId;
    }

    public void setBuildConfigurationId(String buildConfigurationId) {
        this.buildConfigurationId = buildConfigurationId;
    }

}
