package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.events.EndEvent;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.InstallStartEvent;
import unnamed.ZipArchive;

/**
 * Base class for install actions. This class is never instantiated.
 */
public abstract class Action extends InstallPiece implements Installable
{
  public boolean shouldUninstall = true;
  public static long FEATURE_SET = 2097152L;
  public String destinationDirectory;

  static
  {
    ClassInfoManager.register(Action.class, "Action base class, shouldn't be instantiated", "com/zerog/ia/designer/images/actionIcon.gif");
  }


  public Action()
  {
  }


  /**
   * Subclasses of Action should override. Returns an IAStatus that
   * tells what kind of result came from trying to install this action.
   */
  public IAStatus installSelf() throws Exception
  {
    System.err.println("Action: installSelf(): " + this);
    // Subclasses that don't override this report a null status.
    return null;
  }


  /**
   * Installs this action if its rules pass, then installs its visual children.
   */
  public void install() throws Exception
  {
    // Nothing runs, not even the start event, when the install rules fail. Children are then
    // skipped as well.
    if (evalInstallRules())
    {

      processEvent(new InstallStartEvent(this));
      try
      {
        // A null status from an action that doesn't override installSelf is passed straight to the
        // log.
        IAStatus instResult = installSelf();
        IAStatusLog.getInstance().addStatus(instResult);
      }
      catch (Exception ex)
      {
        // If an exception occurred, the failure of this action is logged. 
        // If this action has children, each child that is an action with 
        // passing rules is also logged as failed, not because of something 
        // wrong within that child, but because this action failed.
        IAStatus status = new IAStatus(this.getLogDescription());
        // Only direct children are marked failed here. Deeper descendants get no entry.
        Enumeration installParents = this.getVisualChildren();
        if (installParents != null)
        {
          status.setStatus(ex.toString(), IAStatus.NONFATAL_ERROR, "All Install Actions Beneath this Action have not been installed.");
          IAStatusLog.getInstance().addStatus(status);

          while (installParents.hasMoreElements())
          {
            // Fail every child that is an action whose rules pass and 
            // name this action as the cause.
            InstallPiece currPiece = (InstallPiece) installParents.nextElement();
            if (currPiece instanceof Action && currPiece.evalInstallRules())
            {
              IAStatus childStatus = new IAStatus(currPiece, "Install Parent '" + getVisualNameSelf() + "' failed!", IAStatus.NONFATAL_ERROR);
              IAStatusLog.getInstance().addStatus(childStatus);
            }
          }
        }
        else
        {
          status.setStatus(IAStatus.NONFATAL_ERROR);
          IAStatusLog.getInstance().addStatus(status);
        }
        // The exception is rethrown, so EndEvent is never fired and no child is installed.
        throw ex;
      }

      // EndEvent fires before any child installs, so listeners see this action end while its
      // children are still pending.
      processEvent(new EndEvent(this));

      Enumeration children = this.getVisualChildren();
      if (children == null)
        return;
        
      while (children.hasMoreElements())
      {
        InstallPiece p = (InstallPiece) children.nextElement();
        if ((p != null) && (p instanceof Installable))
        {
          // Each child's failure is caught here, so one child failing does not stop its siblings
          // from installing.
          try
          {
            Installable installable = (Installable) p;
            installable.install();
          }
          catch (Exception e)
          {
            System.err.println("exception occurred while installing");
            e.printStackTrace();
          }
        }
      }

    }
  }

 
  public void insertVisualInstallable(Installable installable, Action child)
  {
    if (installable instanceof HierarchicalScriptObject)
    {
      Vector children = this.getVisualChildrenVector();
      // If the child is not in the list, indexOf gives -1 and the new item goes in at position 0.
      int index = children.indexOf(child) + 1;
      this.addVisualChild((HierarchicalScriptObject) installable, index);
    }
  }

  public static long getFeatureSet()
  {
    return FEATURE_SET;
  }

  public static boolean canBeDisplayed()
  {
    // FEATURE_SET is not final, so changing it also changes getFeatureSet and this check.
    return Installer.featureIsEnabled(FEATURE_SET);
  }


  /**
   * Convenience method for subclasses to get to the installer's zip file.
   */
  public ZipArchive getZipFile()
  {
    return getInstaller().getZipFile();
  }

  /**
   * Implementation for InstallPiece. Gives information on why an action failed.
   * Default is that no remedial actions are taken.
   */
  public String getRemedialActionText()
  {
    return "";
  }

  /**
   * Implementation for InstallPiece.
   */
  public String getLogDescription()
  {
    return "Install Action:           " + getVisualNameSelf();
  }

  public abstract String getVisualNameSelf();

  /**
   * Returns the name of the properties in this object that can be serialized into the 
   * installer file.
   */
  public static String[] getSerializableProperties()
  {
    return new String []{"shouldUninstall"};
  }

  public void setShouldUninstall(boolean shouldUninstall)
  {
    this.shouldUninstall = shouldUninstall;
  }

  public boolean getShouldUninstall()
  {
    return shouldUninstall;
  }

  /**
   * Makes the folder and the missing ones above it, as mkdirs does, and logs each folder it makes
   * as an installed folder when uninstall is set (the action's choice for its files), so that the
   * uninstaller removes it once empty; a folder that stood before is not logged, and stays. True
   * when the folder is there.
   */
  public boolean makeFolders(File folder, boolean uninstall)
  {
    folder = folder.getAbsoluteFile();
    if (folder.isDirectory())
    {
      return true;
    }
    if (folder.getParentFile() != null && !makeFolders(folder.getParentFile(), uninstall) || !folder.mkdir())
    {
      return false;
    }
    getInstaller().getInstallLog().addEntry(InstallDirectory.class, folder.getPath(), uninstall);
    return true;
  }


  public static Class actionClass;

  public static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      // The checked exception becomes an Error, so callers don't need to catch anything.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
