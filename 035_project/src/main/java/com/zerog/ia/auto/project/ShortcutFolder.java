/*
 * Describes where shortcuts go on each platform: for Unix, Mac, Mac OS and Windows a magic folder
 * plus a subfolder name, and for OS400 a subfolder name only. Each method stores or returns one
 * field without checks, and the Mac and OS400 accessors are protected while the rest are public.
 * Project creates one in its field initializer and exposes it through getShortcutFolder.
 */
package com.zerog.ia.auto.project;

public final class ShortcutFolder extends ProjectObject implements DestinationFolder{
    
    private DestinationFolder unixMagicFolder;
    private DestinationFolder macMagicFolder;
    private DestinationFolder macOSMagicFolder;
    private DestinationFolder windowsMagicFolder;
    private String unixSubFolder;
    private String macSubFolder;
    private String macOSSubFolder;
    private String windowsSubFolder;
    private String OS400SubFolder;
    /**
     * Fixed here with no setter, so getId returns this value for every instance.
     */
    private int id=158;
    
    /**
     * Protected in a final class, so only code in this package can create one.
     */
    protected ShortcutFolder(){
        
    }
    
    /**
     * Magic folder and subfolder are set separately and never checked against each other; each
     * stays null until its setter runs.
     */
    public void setUnixMagicFolder(DestinationFolder magicFolder) {
        unixMagicFolder=magicFolder;
    }
    
    protected void setMacMagicFolder(DestinationFolder magicFolder) {
        macMagicFolder=magicFolder;
    }
    
    public void setMacOSMagicFolder(DestinationFolder magicFolder) {
        macOSMagicFolder=magicFolder;
    }
    
    public void setWindowsMagicFolder(DestinationFolder magicFolder) {
        windowsMagicFolder=magicFolder;
    }
    
    public void setUnixSubFolder(String folderName) {
        unixSubFolder=folderName;
    }
    
    protected void setMacSubFolder(String folderName) {
        macSubFolder=folderName;
    }
    
    public void setMacOSSubFolder(String folderName) {
        macOSSubFolder=folderName;
    }
    
    public void setWindowsSubFolder(String folderName) {
        windowsSubFolder=folderName;
    }
    
    protected void setOS400SubFolder(String folderName) {
        OS400SubFolder=folderName;
    }
    
    public DestinationFolder getUnixMagicFolder() {
        return unixMagicFolder;
    }
    
    protected DestinationFolder getMacMagicFolder() {
        return macMagicFolder;
    }
    
    public DestinationFolder getMacOSMagicFolder() {
        return macOSMagicFolder;
    }
    
    public DestinationFolder getWindowsMagicFolder() {
        return windowsMagicFolder;
    }
    
    protected String getOS400SubFolder() {
        return OS400SubFolder;
    }
    
    public String getUnixSubFolder() {
        return unixSubFolder;
    }
    
    protected String getMacSubFolder() {
        return macSubFolder;
    }
    
    public String getMacOSSubFolder() {
        return macOSSubFolder;
    }
    
    public String getWindowsSubFolder() {
        return windowsSubFolder;
    }
    
    public int getId() {
        return id;
    }
    
}
