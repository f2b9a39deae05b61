/*
 * Copies one file into a destination folder at install time, and builds the labels shown for the
 * action in the designer, during install and in the install log. The source is either the
 * installed output of another action (the target action) or a fixed existing path, chosen by
 * getUseInstalledFile. installSelf resolves the source, picks the target name, creates folders,
 * lets checkTarget refuse the target, copies the file, keeps the source timestamp, optionally logs
 * the file for uninstall and records the result path. A missing source, a directory in the way, a
 * folder-creation failure and a copy failure each come back as a WARNING status rather than an
 * exception.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;

import unnamed.ClassInfoManager;
import unnamed.TargetListener;

public class CopyFileAction extends AbstractFileOperations implements TargetListener
{
  /**
   * The trailing space lets a file name be appended directly; getVisualNameSelf and
   * getLogDescription rely on this.
   */
  public static final String COPY_FILE_PREFIX = IAResourceBundle.getValue("Designer.Action.CopyFileAction.copyFile") + " ";
  public static final String COPYING_FILE_PREFIX = IAResourceBundle.getValue("Designer.Action.CopyFileAction.copyingFile") + " ";
  public static final String VISUAL_NAME = IAResourceBundle.getValue("Designer.Action.CopyFileAction.visualName");

  static {
    // Runs once when the class is loaded, pairing the class with its display name and icon path.
    ClassInfoManager.register(CopyFileAction.class, VISUAL_NAME, "com/zerog/ia/designer/images/actions/CopyFile.png");
  }

  public static boolean canBeDisplayed()
  {
    // The action is offered only when the shared file-operations feature set is enabled.
    return Installer.featureIsEnabled(AbstractFileOperations.FEATURE_SET);
  }

  public static boolean canBePreUninstallAction()
  {
    return true;
  }

  public static boolean canBePostUninstallAction()
  {
    return true;
  }

  /**
   * Builds "prefix + name": the design-time prefix in the designer and the running prefix
   * otherwise, with placeholder names when no target action or source path is set.
   */
  public String getVisualNameSelf()
  {
    String visualName = "";
    String prefix;

    // If this is the Designer
    if( Beans.isDesignTime() )
    {
      prefix = COPY_FILE_PREFIX;
    }
    else
    {
      prefix = COPYING_FILE_PREFIX;
    }

    if (getUseInstalledFile())
    {
      if (getTargetAction() != null)
      {
        visualName = prefix + getTargetAction().getDestinationName();
      }
      else
      {
        visualName = prefix + AbstractFileOperations.NO_TARGET_NAME;
      }
    }
    else
    {
      // A null path and an empty path get the same placeholder.
      if (getExistingFilePath() == null || "".equals(getExistingFilePath()))
      {
        visualName = prefix + AbstractFileOperations.NO_SOURCE_NAME;
      }
      else
      {
        visualName = prefix + getExistingFilePath();
      }
    }
    return visualName;
  }

  public IAStatus installSelf()
    throws IOException
  {
    // This is a folder; the file name inside it is chosen below.
    String sPath = getDestination();

    String sSourcePath = "";

    if (getUseInstalledFile())
    {
      // The destination path and name are joined with no separator added between them.
      sSourcePath = getTargetAction().getDestinationPath() + getTargetAction().getDestinationName();
    }
    else
    {
      sSourcePath = getExistingFilePath();
    }

    File f = new File(sSourcePath);

    // If the source file doesn't exist
    if (!f.exists())
    {
      StringBuffer sb = new StringBuffer("Source ");
      sb.append(f.getAbsolutePath());
      sb.append(" does not exist.");
      return new IAStatus(this, sb.toString(), IAStatus.WARNING);
    }

    File target = null;

    String sTargetFileName = null;
    if (getRenames())
    {
      sTargetFileName = getDestinationRename();
    }
    else
    {
      sTargetFileName = f.getName();
    }
    // For example, source /a/b.txt with renaming off gives sPath/b.txt; with renaming on, the
    // rename value replaces b.txt.
    target = new File(sPath, sTargetFileName);
    // An existing directory at the target path stops the action before any folders are made.
    if (target.isDirectory())
    {
      return new IAStatus(this, "Tried to move file to directory of same name.", IAStatus.WARNING, target.getAbsolutePath());
    }
    else
    {
      try
      {
        // A false result becomes an IOException so that both failure kinds go through the single
        // catch below.
        if (!makeFolders(new File(sPath), getShouldUninstall()))
        {
          throw new IOException("cannot create " + sPath);
        }
      }
      catch (Exception e)
      {
        System.err.println("error creating directories: " + e);
        return new IAStatus(this, "Exception encountered creating directories for target.", IAStatus.WARNING, target.getAbsolutePath());
      }
      System.err.println("CopyFileAction: source:      " + sSourcePath);
      System.err.println("CopyFileAction: destination: " + target.getAbsolutePath());
      long srcModTime = new File(sSourcePath).lastModified();

      // A non-null result means the target was refused, and that status is returned as is.
      IAStatus fileCheck = checkTarget(target);
      try
      {
        // When the check refuses the target, its own status is passed back and the file is left
        // uncopied.
        if (fileCheck != null)
        {
          // return the status reported by the check
          return fileCheck;
        }
        else
        {
          CopyFile.copy(new File(sSourcePath), target);
          target.setLastModified(srcModTime);
        }
      }
      catch (Exception e)
      {
        StringBuffer sb = new StringBuffer("There was a problem copying ");
        sb.append(target.getAbsolutePath());
        return new IAStatus(this, sb.toString(), IAStatus.WARNING);
      }
      // Only a successfully copied file reaches this point, so only such files are logged.
      if (getUninstallFlag())
      {
        logInstalledFile(target.getAbsolutePath());
      }
    }

    // Reached only after a successful copy; every early return leaves the result path unset.
    setResultPath(target.getAbsolutePath());

    return new IAStatus(this, IAStatus.INFO);
  }

  public String getLogDescription()
  {
    StringBuffer buffer = new StringBuffer();
    String sDestinationName = "";

    if (getUseInstalledFile())
    {
      sDestinationName = getTargetAction().getDestinationName();
    }
    else
    {
      File f = new File(getExistingFilePath());
      sDestinationName = f.getName();
    }
    String targetPath = "";

    // The full path is logged only when the destination already exists as a directory; otherwise
    // the path part stays empty.
    File destinationDir = new File(getDestination());
    if (destinationDir.isDirectory())
    {
      StringBuffer targetPathBuffer = new StringBuffer(destinationDir.getPath());
      targetPathBuffer.append(File.separator);
      targetPathBuffer.append(sDestinationName);
      targetPath = targetPathBuffer.toString();
    }

    // Left-aligns the prefix and pads it with spaces to 26 characters so log columns line up; a
    // longer prefix is not cut.
    buffer.append(String.format("%-26s", COPY_FILE_PREFIX));
    buffer.append(IAResourceBundle.getValue("Installer.installLog.copyFileAction.destination"));
    buffer.append(targetPath);
    return buffer.toString();
  }

}
