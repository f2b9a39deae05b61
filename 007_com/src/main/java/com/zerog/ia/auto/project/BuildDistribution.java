/*
 * Records which installer outputs a build should produce and related options, as a mutable bean of
 * flags, a web page language and suggested media. By default only the web installer and its
 * per-platform optimization are on; CD-ROM and merge-module output and their optimization flags
 * are off. Accessors read and write fields directly with no validation, so any combination of
 * flags can be stored.
 */
package com.zerog.ia.auto.project;

public final class BuildDistribution extends ProjectObject {
    private boolean wantCdRomInstaller = false;
    /**
     * Starts true, as does the web optimization flag below, which makes web output the default.
     */
    private boolean wantWebInstaller = true;
    private boolean wantMergeModule = false;
    private boolean wantOptimizationByPlatformCdRom = false;
    private boolean wantOptimizationByPlatformWeb = true;
    private boolean wantOptimizationByPlatformMerge = false;
    private boolean mergeModuleReadOnly = false;
    /**
     * Defaults to the language code "en"; the setter accepts any string, including null, without
     * checking it.
     */
    private String webPageLanguage = "en";
    /**
     * Has no initializer, so this stays null until setSuggestedMedias is called, and callers of
     * getSuggestedMedias must allow for null.
     */
    private Medias suggestedMedias;

    /**
     * @return the wantCdRomInstaller
     */
    public boolean getWantCdRomInstaller() {
        return wantCdRomInstaller;
    }

    /**
     * @param WantCdRomInstaller the wantCdRomInstaller to set
     */
    public void setWantCdRomInstaller(boolean WantCdRomInstaller) {
        this.wantCdRomInstaller = WantCdRomInstaller;
    }

    public boolean getWantWebInstaller() {
        return wantWebInstaller;
    }

    public void setWantWebInstaller(boolean WantWebInstaller) {
        this.wantWebInstaller = WantWebInstaller;
    }

    public boolean getWantMergeModule() {
        return wantMergeModule;
    }

    public void setWantMergeModule(boolean WantMergeModule) {
        this.wantMergeModule = WantMergeModule;
    }

    public boolean getWantOptimizationByPlatformCdRom() {
        return wantOptimizationByPlatformCdRom;
    }

    public void setWantOptimizationByPlatformCdRom(boolean WantOptimizationByPlatformCdRom) {
        this.wantOptimizationByPlatformCdRom = WantOptimizationByPlatformCdRom;
    }

    public boolean getWantOptimizationByPlatformWeb() {
        return wantOptimizationByPlatformWeb;
    }

    public void setWantOptimizationByPlatformWeb(boolean WantOptimizationByPlatformWeb) {
        this.wantOptimizationByPlatformWeb = WantOptimizationByPlatformWeb;
    }

    public boolean getWantOptimizationByPlatformMerge() {
        return wantOptimizationByPlatformMerge;
    }

    public void setWantOptimizationByPlatformMerge(boolean WantOptimizationByPlatformMerge) {
        this.wantOptimizationByPlatformMerge = WantOptimizationByPlatformMerge;
    }

    public boolean getMergeModuleReadOnly() {
        return mergeModuleReadOnly;
    }

    public void setMergeModuleReadOnly(boolean MergeModuleReadOnly) {
        this.mergeModuleReadOnly = MergeModuleReadOnly;
    }

    public String getWebPageLanguage() {
        return webPageLanguage;
    }

    /**
     * @param WebPageLanguage the webPageLanguage to set
     */
    public void setWebPageLanguage(String WebPageLanguage) {
        this.webPageLanguage = WebPageLanguage;
    }

    public Medias getSuggestedMedias() { return suggestedMedias; }
    
    /**
     * Stores the given object by reference, so changes made to it through other holders are seen
     * here.
     */
    public void setSuggestedMedias(Medias SuggestedMedias) { this.suggestedMedias = 
            SuggestedMedias; } 
    
}
