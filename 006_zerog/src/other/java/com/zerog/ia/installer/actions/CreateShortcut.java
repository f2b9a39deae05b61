/*
 * Creates a shortcut to a target file in one of three branches chosen by ZGUtil.runningOnPlatform:
 * a .lnk file built with Win32ShellLink, an alias made by MacAliasMaker, or a symbolic link made
 * by running ln -s. The target path comes from getTarget, which prefers a linked FileAction's
 * destination over the stored target string. The folder and name come from that linked action or,
 * without one, from the installer's shortcut destination for the branch. unDo removes the .lnk and
 * its icon files, or the symbolic link, with the same folder and name rules, while setTargetAction
 * and targetChanged keep the listener link in step.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.events.StartEvent;
import com.zerog.ia.installer.events.TargetEvent;
import com.zerog.ia.installer.events.TargetListener;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;
import com.zerog.util.nativelib.macos.MacAliasMaker;
import com.zerog.util.nativelib.win32.IcoFile;
import com.zerog.util.nativelib.win32.Win32ShellLink;

import java.awt.Image;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CreateShortcut
  extends FileAction
  implements TargetListener
{
  /**
   * -1 unless set; like dirContainingTarget, targetName, hotKey, description, destination, icon
   * and iconIndex, it is only stored and returned in this class.
   */
  public int targetRelativeTo = -1;
  public String dirContainingTarget;
  public String targetName;
  public String target;
  public int hotKey;
  public String description;
  public String destination;
  public String shortcutName;
  public String icon;
  public int iconIndex;
  /**
   * When set, go writes it out as a .ico file and points the .lnk at it; when null the link gets
   * an empty icon path.
   */
  public Image iconImage = null;
  
  public FileAction targetAction;
  
  // Registers this action with the designer
  static
  {
    if (Beans.isDesignTime()) {
      ClassInfoManager.registerClass(CreateShortcut.class, "Create Shortcut", null);
    }
  }
  
  public void setIconImage(Image iconImage) {
    this.iconImage = iconImage;
  }
  
  public Image getIconImage() {
    return this.iconImage;
  }
  
  public void setTarget(String target) {
    this.target = target;
  }
  
  public String getTarget() {
    // Without a linked action the stored string is returned as is.
    if (getTargetAction() == null) {
      return this.target;
    }
    
    // Under runningOnPlatform(2), a target whose destination folder is the same object as this
    // one's (compared with ==, not equals) is given relative to this action instead of as a full
    // path.
    if ((ZGUtil.runningOnPlatform(2)) && 
      (getTargetAction().getDestinationFolder() == getDestinationFolder())) {
      return getTargetAction().getClasspathRelativeTo(this);
    }
    
    // Path and name are joined with no separator added: "/opt/app/" and "run" give "/opt/app/run".
    return getTargetAction().getDestinationPath() + getTargetAction().getDestinationName();
  }
  
  public void setTargetAction(FileAction targetAction) {
    if (this.targetAction != null) {
      this.targetAction.removeTargetListener(this);
    }
    this.targetAction = targetAction;
    if (this.targetAction != null) {
      this.targetAction.addTargetListener(this);
    }
  }
  
  public FileAction getTargetAction() {
    return this.targetAction;
  }
  
  /**
   * Any change to the target unlinks it; go then uses the installer's shortcut folder and the
   * stored target string.
   */
  public void targetChanged(TargetEvent event)
  {
    InstallPiece source = (InstallPiece)event.getSource();
    setTargetAction(null);
  }
  
  public void setTargetRelativeTo(int targetRelativeTo) {
    this.targetRelativeTo = targetRelativeTo;
  }
  
  public int getTargetRelativeTo() {
    return this.targetRelativeTo;
  }
  
  public void setDirContainingTarget(String dirContainingTarget) {
    this.dirContainingTarget = dirContainingTarget;
  }
  
  public String getDirContainingTarget() {
    return this.dirContainingTarget;
  }
  
  public void setTargetName(String targetName) {
    this.targetName = targetName;
  }
  
  public String getTargetName() {
    return this.targetName;
  }
  
  public void setHotKey(int hotKey) {
    this.hotKey = hotKey;
  }
  
  public int getHotKey() {
    return this.hotKey;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public void setDestination(String destination) {
    this.destination = destination;
  }
  
  public String getDestination() {
    return this.destination;
  }
  
  public void setShortcutName(String shortcutName) {
    this.shortcutName = shortcutName;
  }
  
  public String getShortcutName() {
    return this.shortcutName;
  }
  
  public void setIcon(String icon) {
    this.icon = icon;
  }
  
  public String getIcon() {
    return this.icon;
  }
  
  public void setIconIndex(int iconIndex) {
    this.iconIndex = iconIndex;
  }
  
  public int getIconIndex() {
    return this.iconIndex;
  }
  
  public void go(boolean fireEvents)
    throws Exception
  {
    if (!this.installedAlready) {
      // Start and end events are optional, but installedAlready still makes the whole action run
      // at most once.
      if (fireEvents) {
        processEvent(new StartEvent(this));
      }
      if (checkRules()) {
        Object unused = null;
        
        if (ZGUtil.runningOnPlatform(4)) {
          String shortcutDir;
          // Without a linked action the shortcut goes to the installer's Win32 shortcut folder
          // under a fixed default name; with one, into this action's destination folder, named
          // after the destination with .lnk added, so "App" becomes "App.lnk".
          if (this.targetAction == null) {
            shortcutDir = getInstaller().getFullShortcutDestinationWin32();
            if (getShortcutName() == null) {
              setShortcutName("No Name Shortcut.lnk");
            }
            
            System.err.println("CreateShortcut: Target action null");
          } else {
            shortcutDir = getDestinationPath();
            if (getShortcutName() == null) {
              setShortcutName(getDestinationName() + ".lnk");
            }
          }
          
          // The name cannot be null here, having just been defaulted; an empty folder or name
          // skips the link.
          if ((shortcutDir != null) && (shortcutDir.length() != 0) && (getShortcutName().length() != 0))
          {
            File shortcutFile = new ZGFile(shortcutDir, getShortcutName());
            
            File shortcutDirFile = new File(shortcutDir);
            if (!shortcutDirFile.exists()) {
              // Missing parent folders are created so the link file can be written.
              shortcutDirFile.mkdirs();
            }
            
            Win32ShellLink shellLink = new Win32ShellLink(getTarget(), shortcutFile.getPath());
            shellLink.setWorkingDirectory(getInstaller().getFullInstallationDestination());
            
            shellLink.setShowCommand(5);
            Object image;
            if ((image = getIconImage()) != null) {
              try {
                String installDir = getInstaller().getFullInstallationDestination();
                String name = getShortcutName();
                String iconName;
                // The icon is named after the shortcut with its last extension swapped for .ico,
                // so "App.lnk" gives "App.ico"; a name whose only dot is at the start keeps it, so
                // ".lnk" gives ".lnk.ico".
                int dotIndex = name.lastIndexOf(".");
                if (dotIndex > 0) {
                  iconName = name.substring(0, dotIndex) + ".ico";
                } else {
                  iconName = name + ".ico";
                }
                // The icon goes into the installation folder, not beside the shortcut; unDo looks
                // for it there.
                File iconFile = new ZGFile(installDir, iconName);
                FileOutputStream iconStream = new FileOutputStream(iconFile.getPath());
                try {
                  IcoFile.writeIconFile(iconStream, (Image)image);
                  shellLink.setIcon(iconFile.getPath(), 0);
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
                finally
                {
                  // Flushed and closed even when writing fails; an IOException from opening or
                  // closing is caught by the outer handler and printed.
                  iconStream.flush();
                  iconStream.close();
                }
              }
              catch (IOException e)
              {
                e.printStackTrace();
              }
            } else {
              System.err.println("CreateShortcut:go() - icon was null - setting to null in native code");
              
              shellLink.setIcon("", 0);
            }
            
            shellLink.create(getTarget(), shortcutFile.getPath());
          }
        } else if (ZGUtil.runningOnPlatform(1))
        {
          String shortcutDir;
          // Same choice of folder as the Win32 branch, but the default name gets no extension.
          if (this.targetAction == null) {
            shortcutDir = getInstaller().getFullShortcutDestinationMacOS();
            System.err.println("CreateShortcut: Target action null.");
            
            if (getShortcutName() == null) {
              setShortcutName("No Name Shortcut");
            }
          } else {
            shortcutDir = getDestinationPath();
            if (getShortcutName() == null) {
              setShortcutName(getDestinationName());
            }
          }
          
          // A missing, blank or root folder falls back to the installation folder, and a blank
          // name to one built from the product name, so an alias is still attempted.
          if ((shortcutDir == null) || (shortcutDir.trim().length() <= 0) || (shortcutDir.equals("/")))
          {
            System.err.println("CreateShortcut: Bogus destination using install dir.");
            shortcutDir = getInstaller().getFullInstallationDestination();
          }
          
          if ((getShortcutName() == null) || (getShortcutName().trim().length() <= 0)) {
            setShortcutName("CreateShortcut: Nameless alias for " + getInstaller().getProductName());
          }
          
          if ((shortcutDir != null) && (shortcutDir.length() != 0) && (getShortcutName().length() != 0))
          {
            ZGFile aliasFile = new ZGFile(shortcutDir, getShortcutName());
            
            File shortcutDirFile = new File(shortcutDir);
            if (!shortcutDirFile.exists()) {
              shortcutDirFile.mkdirs();
            }
            try
            {
              // A failure to make the alias is only logged, and the action goes on.
              MacAliasMaker.create(new File(getTarget()), aliasFile);
            }
            catch (IOException e)
            {
              System.err.println("CreateShortcut: Mac Alias failed to be installed.");
            }
          } else {
            System.err.println("CreateShortcut: Either the shortcutLoc:  " + shortcutDir
                + "  or the shortcutName:  " + getShortcutName() + " is null.");
          }
          
        } else if (ZGUtil.runningOnPlatform(2))
        {
          String shortcutDir;
          // With a linked action the name is always replaced by the destination name, whatever was
          // set before; without one the stored name is used and may be null.
          if (this.targetAction == null) {
            shortcutDir = getInstaller().getFullShortcutDestinationSolaris();
          } else {
            shortcutDir = getDestinationPath();
            setShortcutName(getDestinationName());
          }
          
          if ((shortcutDir != null) && (shortcutDir.length() != 0) && (getShortcutName() != null) && (getShortcutName().length() != 0))
          {
            new File(shortcutDir);
            
            // One trailing slash is dropped so joining with "/" below gives a single separator:
            // "/usr/bin/" and "app" give "/usr/bin/app".
            if (shortcutDir.endsWith("/")) {
              shortcutDir = shortcutDir.substring(0, shortcutDir.length() - 1);
            }
            // Doubled slashes in the target are collapsed before it is passed to ln.
            String linkTarget = ZGUtil.removeDoubleSlashes(getTarget());
            try
            {
              // The target and the link path are passed as separate arguments, so either may
              // hold spaces.
              StringBuffer command = new StringBuffer("ln -s ");
              command.append(linkTarget);
              command.append(" ");
              command.append(shortcutDir);
              command.append("/");
              command.append(getShortcutName());
              Process process = Runtime.getRuntime().exec(new String[] { "ln", "-s", linkTarget, shortcutDir + "/" + getShortcutName() });
              
              // Only bytes already available right after the start are read; the process is not
              // awaited, so ln may still be running when go moves on.
              InputStream inputStream = process.getInputStream();
              
              InputStream errorStream = process.getErrorStream();
              
              if (inputStream.available() != 0) {
                byte[] inputBytes = new byte[inputStream.available()];
                inputStream.read(inputBytes);
              }
              
              if (errorStream.available() != 0) {
                byte[] errorBytes = new byte[errorStream.available()];
                errorStream.read(errorBytes);
              }
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          } else {
            System.err.println("CreateShortcut: Shortcut Not Created:  " + this.shortcutName);
            
            System.err.println("CreateShortcut: Name:  " + this.shortcutName);
            System.err.println("CreateShortcut: Name length :  " + (getShortcutName() == null ? 0 : getShortcutName().length()));
            System.err.println("CreateShortcut: Location:  " + shortcutDir);
            System.err.println("CreateShortcut: Location length:  " + shortcutDir.length());
          }
        }
        
        // The superclass step runs only when the rules pass, after the platform work.
        super.go(false);
      }
      
      if (fireEvents) {
        processEvent(new EndEvent(this));
      }
      this.installedAlready = true;
    }
  }
  
  /**
   * Uses the same guard as go: the body runs only while installedAlready is false, and the flag is
   * set at the end.
   */
  public void unDo(boolean fireEvents) throws Exception
  {
    if (!this.installedAlready) {
      if (fireEvents) {
        processEvent(new StartEvent(this));
      }
      if (checkRules()) {
        Object unused = null;
        String shortcutDir;
        if (ZGUtil.runningOnPlatform(4)) {
          if (this.targetAction == null) {
            shortcutDir = getInstaller().getFullShortcutDestinationWin32();
            System.err.println("CreateShortcut: Target action null");
          } else {
            shortcutDir = getDestinationPath();
            setShortcutName(getDestinationName());
            System.err.println("CreateShortcut: dest name = " + getDestinationName());
          }
          
          // Appends ".lnk" unless the name already ends with it. With a target action the name is
          // the destination name, so "App" gives "App.lnk".
          File shortcutFile = new File(shortcutDir + ZGUtil.FILE_SEPARATOR_AS_STRING + getShortcutName() + (getShortcutName().endsWith(".lnk") ? "" : ".lnk"));
          
          shortcutFile.getPath();
          shortcutFile.delete();
          
          // The icon name is derived exactly as go derives it, in the installation folder.
          String installDir = getInstaller().getFullInstallationDestination();
          String name = getShortcutName();
          String iconName;
          int dotIndex = name.lastIndexOf(".");
          if (dotIndex > 0) {
            iconName = name.substring(0, dotIndex) + ".ico";
          } else {
            iconName = name + ".ico";
          }
          File iconFile = new ZGFile(installDir, iconName);
          // Tries "App.ico", then "App.ico (1)", "App.ico (2)" and so on, deleting each, and the
          // first missing file ends the search; only the base and copies (1) to (19) are tried, so
          // if all twenty exist the exception below is thrown.
          int count = 1;
          boolean iconsRemain = true;
          // Deletes the icon and its numbered copies, giving up after twenty
          do {
            if (!iconFile.exists()) {
              File shortcutDirFile = new File(shortcutDir);
              // Once the icons are gone, the shortcut folder is deleted too if its path contains
              // "start menu" in any case; File.delete removes a folder only when it is empty.
              if (shortcutDir.toLowerCase().indexOf("start menu") != -1) {
                shortcutDirFile.delete();
              }
              iconsRemain = false;
              break;
            }
            iconFile.delete();
            iconFile = new ZGFile(installDir, iconName + " (" + count++ + ")");
          } while (count <= 20);
          if (iconsRemain) {
            throw new RuntimeException("Did not delete icons after the twenty of them we found.");
          }
        } else if (!ZGUtil.runningOnPlatform(1) && ZGUtil.runningOnPlatform(2)) {
          // Uses the same folder and name as go.
          if (this.targetAction == null) {
            shortcutDir = getInstaller().getFullShortcutDestinationSolaris();
          } else {
            shortcutDir = getDestinationPath();
            setShortcutName(getDestinationName());
          }
          File linkFile = new File(shortcutDir + ZGUtil.FILE_SEPARATOR_AS_STRING + getShortcutName());
          
          linkFile.delete();
        }
        
        // Under runningOnPlatform(1) no branch above matches, so only this superclass step runs
        // for that case.
        super.unDo(false);
      }
      
      if (fireEvents) {
        processEvent(new EndEvent(this));
      }
      this.installedAlready = true;
    }
  }

  public CreateShortcut() {}
}
