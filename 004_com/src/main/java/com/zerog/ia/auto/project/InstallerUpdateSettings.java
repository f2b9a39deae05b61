/*
 * Holds a project's installer update settings as plain fields with getters and setters. Automatic
 * update starts off, forced install starts on, and the download URL, prompt title and prompt
 * message start as empty strings rather than null.
 */
package com.zerog.ia.auto.project;

public final class InstallerUpdateSettings extends ProjectObject {

    private boolean automaticUpdate = false;
    private boolean forceInstall = true;
    /**
     * Each string starts empty, but its setter stores any value given, null included, and the
     * getter returns it unchanged.
     */
    private String downloadURL = new String();
    private String promptTitle = new String();
    private String promptMessage = new String();

    public boolean getAutomaticUpdate() {
        return this.automaticUpdate;
    }

    public void setAutomaticUpdate(boolean AutomaticUpdate) {
        this.automaticUpdate = AutomaticUpdate;
    }

    public boolean getForceInstall() {
        return this.forceInstall;
    }

    public void setForceInstall(boolean ForceInstall) {
        this.forceInstall = ForceInstall;
    }

    public String getDownloadURL() {
        return this.downloadURL;
    }

    public void setDownloadURL(String DownloadURL) {
        this.downloadURL = DownloadURL;
    }

    public String getPromptTitle() {
        return this.promptTitle;
    }

    public void setPromptTitle(String PromptTitle) {
        this.promptTitle = PromptTitle;
    }

    public String getPromptMessage() {
        return this.promptMessage;
    }

    public void setPromptMessage(String PromptMessage) {
        this.promptMessage = PromptMessage;
    }

}
