/*
 * Models a folder in the install tree. At build time zipTo writes it as a directory entry, and at
 * install time go or createDirectory creates it on disk only when it has no visual children.
 * getSize sums the children's sizes plus one for the folder itself, and createDirectory wraps the
 * creation in an IAStatus and records the folder in the install log.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.events.StartEvent;
import unnamed.ClassInfoManager;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;

import java.awt.Image;
import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

public class InstallDirectory
  extends FileAction implements ActionContainer
{
  private transient File originalDirAsFile;
  boolean singleItem;
  boolean sizeHasBeenCalculated = false;
  /**
   * Loaded only at design time, so at run time getInstanceIcon returns null for a folder in the
   * classpath.
   */
  static Image cpIcon;
  public static final String actionDescription = "Install";
  
  static
  {
    if (Beans.isDesignTime()) {
      cpIcon = ZGUtil.loadImage("com/zerog/ia/designer/images/folderCP.gif");
      ClassInfoManager.registerClass(InstallDirectory.class, "Install Folder", ZGUtil.loadImage("com/zerog/ia/installer/images/folder.gif"));
    }
  }
  
  public InstallDirectory()
  {
    this.expanded = false;
  }
  
  public Image getInstanceIcon() {
    if (isInClasspath()) {
      return cpIcon;
    }
    return InstallPiece.getClassIcon(this);
  }
  
  public long getSize() {
    // The total is computed once and cached; while sizeReadAlready stays set, later calls return
    // 1. For example, children of 100 and 250 give 351 on the first call.
    if (!this.sizeReadAlready) {
      this.sizeReadAlready = true;
      if (this.sizeHasBeenCalculated) {
        return this.size;
      }
      this.sizeHasBeenCalculated = true;
      this.size = 1L;
      Enumeration visualChildren = getVisualChildren();
      while (visualChildren.hasMoreElements()) {
        InstallPiece piece = (InstallPiece)visualChildren.nextElement();
        
        this.size += piece.getSize();
      }
      
      return this.size;
    }
    return 1L;
  }
  
  public void zipTo(ZipLayer layer)
  {
    // The trailing slash makes ZipEntry treat the entry as a directory; it is added before
    // super.zipTo runs.
    ZipEntry entry = new ZipEntry(getInstaller().makeArchivePath(getSourceAbsolute(), getSourcePath(), getSourceName()) + "/");
    entry.setSize(0L);
    layer.putDirectoryEntry(entry);
    super.zipTo(layer);
  }
  
  public void go(boolean fireEvents) throws Exception {
    if (!this.installedAlready) {
      processEvent(new StartEvent(this));
      // Only a folder with no visual children is created here, with any missing parents, each
      // logged for the uninstaller.
      if ((checkRules()) && 
        (getNumberVisualChildren() == 0)) {
        File directory = new ZGFile(getDestinationPath() + getDestinationName());
        
        if (!directory.exists()) {
          makeFolders(directory, getShouldUninstall());
        }
      }
      
      processEvent(new EndEvent(this));
      this.installedAlready = true;
    }
  }
  
  /**
   * Installs the folder: creates it when it has no children (the children's files create theirs)
   * and records it, so that the uninstaller removes it once it is empty.
   */
  public IAStatus installSelf() throws Exception {
    return createDirectory(true);
  }

  /** Creates the folder as go does, and gives the status of the result. */
  public IAStatus createDirectory(boolean fireEvents) throws Exception {
    File directory = new ZGFile(getDestinationPath() + getDestinationName());
    IAStatus status = new IAStatus("Install Directory:        " + directory.getAbsolutePath());
    // With events, creation goes through go, which does nothing if the action already ran or its
    // rules fail; without them the folder is made directly, with no rule check.
    if (fireEvents) {
      go(true);
    } else if (!directory.exists()) {
      makeFolders(directory, getShouldUninstall());
    }
    // A folder with children is not created here, so it is never reported as an error even if
    // missing.
    if (getNumberVisualChildren() == 0 && !directory.isDirectory()) {
      status.setStatusCode(IAStatus.NONFATAL_ERROR);
      status.addMessage("Could not create the folder", IAStatus.NONFATAL_ERROR);
    }
    // The log entry is added on every call, whatever the status.
    getInstaller().getInstallLog().addActionEntry(this, directory.getAbsolutePath(), getShouldUninstall());
    return status;
  }

  public void setSingleItem(boolean singleItem) {
    this.singleItem = singleItem;
  }
  
  public boolean getSingleItem() {
    return this.singleItem;
  }
  
  public boolean haveContentsChanged() {
    return this.contentsChanged;
  }
  
  public boolean canBeInClasspath() {
    return true;
  }
}
