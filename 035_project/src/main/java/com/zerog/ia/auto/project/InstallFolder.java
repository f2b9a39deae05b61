package com.zerog.ia.auto.project;

/**
 * Holds one destination per platform as a magic folder plus a sub-folder string. Unix, macOS and
 * Windows have both parts; OS400 has only a sub-folder.
 */
public final class InstallFolder extends ProjectObject implements DestinationFolder {
  private DestinationFolder unixMagicFolder;
  private DestinationFolder macOSMagicFolder;
  private DestinationFolder windowsMagicFolder;
  private String unixSubFolder;
  private String macOSSubFolder;
  private String windowsSubFolder;

  /**
   * The OS400 sub-folder is reachable only through protected accessors, unlike the public
   * accessors of the other platforms.
   */
  private String OS400SubFolder;

  /**
   * Fixed at 155 for every instance. Nothing in this class assigns it again, and there is no
   * setter.
   */
  private int id = 155;

  /*
   * Constructor should never be called outside of the serialization code.
   */
  protected InstallFolder() {
    // All fields except id start null, so every getter returns null until its setter runs.
    super();
  }

  /**
   * set the corresponding magic folder with a magic folder defined in AutoIntaller
   * @param magicFolder : the corresponding "magic folder"
   * @see MagicFolder 
   */
  public void setUnixMagicFolder(DestinationFolder magicFolder) {
    // Stores the reference as given, null included. None of the setters here validate or copy
    // their argument.
    unixMagicFolder = magicFolder;
  }

  /**
   * set the corresponding magic folder with a magic folder defined in AutoIntaller
   * @param magicFolder : the corresponding "magic folder"
   * @see MagicFolder 
   */
  public void setMacOSMagicFolder(DestinationFolder magicFolder) {
    macOSMagicFolder = magicFolder;
  }

  /**
   * set the corresponding magic folder with a magic folder defined in AutoIntaller
   * @param magicFolder : the corresponding "magic folder"
   * @see MagicFolder 
   */
  public void setWindowsMagicFolder(DestinationFolder magicFolder) {
    windowsMagicFolder = magicFolder;
  }

  /**
   * set the sub-folder path the installer will use to install the product
   * @param folderName : the sub-folder path the installer will use to install the product
   */
  public void setUnixSubFolder(String folderName) {
    unixSubFolder = folderName;
  }

  /**
   * set the sub-folder path the installer will use to install the product
   * @param folderName : the sub-folder path the installer will use to install the product
   */
  public void setMacOSSubFolder(String folderName) {
    macOSSubFolder = folderName;
  }

  /**
   * set the sub-folder path the installer will use to install the product
   * @param folderName : the sub-folder path the installer will use to install the product
   */
  public void setWindowsSubFolder(String folderName) {
    windowsSubFolder = folderName;
  }

  
  /**
   * set the sub-folder path the installer will use to install the product
   * @param folderName : the sub-folder path the installer will use to install the product
   */
  protected void setOS400SubFolder(String folderName) {
    OS400SubFolder = folderName;
  }

  /**
   * get the corresponding magic folder with a magic folder defined in AutoIntaller
   * @return the corresponding "magic folder"
   * @see MagicFolder 
   */
  public DestinationFolder getUnixMagicFolder() {
    return unixMagicFolder;
  }

  /**
   * get the corresponding magic folder with a magic folder defined in AutoIntaller
   * @return the corresponding "magic folder"
   * @see MagicFolder 
   */
  public DestinationFolder getMacOSMagicFolder() {
    return macOSMagicFolder;
  }

  /**
   * get the corresponding magic folder with a magic folder defined in AutoIntaller
   * @return the corresponding "magic folder"
   * @see MagicFolder 
   */
  public DestinationFolder getWindowsMagicFolder() {
    return windowsMagicFolder;
  }

  /**
   * get the sub-folder path the installer will use to install the product
   * @return the sub-folder path the installer will use to install the product
   */
  protected String getOS400SubFolder() {
    return OS400SubFolder;
  }

  
  /**
   * get the sub-folder path the installer will use to install the product
   * @return the sub-folder path the installer will use to install the product
   */
  public String getUnixSubFolder() {
    return unixSubFolder;
  }

  /**
   * get the sub-folder path the installer will use to install the product
   * @return the sub-folder path the installer will use to install the product
   */
  public String getMacOSSubFolder() {
    return macOSSubFolder;
  }
  
  /**
   * get the sub-folder path the installer will use to install the product
   * @return the sub-folder path the installer will use to install the product
   */
  public String getWindowsSubFolder() {
    return windowsSubFolder;
  }

  /**
   * Returns the same value, 155, for every InstallFolder.
   */
  public int getId() {
    return id;
  }

}
