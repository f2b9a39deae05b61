package com.zerog.ia.installer;

import com.zerog.util.ZGFile;

import java.io.File;
import java.io.IOException;

import unnamed.ClassInfoManager;
import unnamed.InstallerUtil;
import unnamed.TargetEvent;
import unnamed.TargetListener;

/**
 * This action deletes a file or folder. 
 */
public class Delete extends FileAction implements TargetListener
{
  public String fileToDelete;
  public FileAction targetAction;



  static
  {
    ClassInfoManager.register(Delete.class, "Delete File/Folder", null);
  }

  /**
  * Returns the name of the properties in this object that can be serialized into the 
  * installer file.
  */
  public static String[] getSerializableProperties()
  {
    return new String[]{"targetAction", "unixPermissions", "sourceName", "description", "overrideUnixPermissions",
        "fileToDelete", "sourcePath", "shouldUninstall", "destinationName"};
  }

  /**
   * Position of this action in the uninstall sequence.
   */
  public static int getUninstallSequenceNum()
  {
    return 2070;
  }

  public Delete(String filePath)
  {
    fileToDelete = filePath;
  }

  public Delete(File file)
  {
    this(file.getPath());
  }

  public Delete()
  {
    super();
  }


  public void setTargetAction(FileAction t)
  {
    // Only the current target keeps this action as a listener. The old target is unregistered
    // first.
    if (targetAction != null)
    {
      targetAction.removeTargetListener(this);
    }
    targetAction = t;

    if (targetAction != null)
    {
      targetAction.addTargetListener(this);
    }
  }

  public FileAction getTargetAction()
  {
    return targetAction;
  }

  public void targetChanged(TargetEvent e)
  {
    InstallPiece piece = (InstallPiece) e.getSource();
    // Any change to the target drops the link entirely. fileToDelete keeps whatever installSelf
    // last resolved.
    setTargetAction(null);
  }


  public void setFileToDelete(String fileToDelete)
  {
    this.fileToDelete = fileToDelete;
  }

  /**
   * If this accessor is called BEFORE installSelf is called, it may not return the 
   * file name we expect.
   */
  public String getFileToDelete()
  {
    return fileToDelete;
  }

  /**
  * Install actions should override this. Returns an IAStatus that
  * tells what kind of result came from trying to install this action.
  */
  public IAStatus installSelf() throws IOException
  {
    // A linked target wins over any fileToDelete value. The resolved path is stored, so the getter
    // returns it afterwards. Path and name are joined directly, so the path must end with a
    // separator.
    if (targetAction != null)
    {
      fileToDelete = targetAction.getDestinationPath() + targetAction.getDestinationName();
    }
    else if (fileToDelete == null)
    {
      fileToDelete = getDestinationPath() + getDestinationName();
    }

    delete(new File(fileToDelete));
    return new IAStatus(this, IAStatus.SUCCESS);
  }


  /**
  * static methods for deleting a file
  */
  public static void delete(String filePath) throws IOException
  {
    delete(new ZGFile(filePath));
  }


  public static void delete(File file) throws IOException
  {
    File toDeleteFile = null;
    if (file instanceof ZGFile)
    {
      toDeleteFile = file;
    }
    else
    {
      toDeleteFile = new ZGFile(file);
    }

    // A plain delete is tried first. Recursive removal runs only when that fails on a directory.
    if (!toDeleteFile.delete())
    {
      if (toDeleteFile.isDirectory())
      {
        if (!deleteDirectory(toDeleteFile))
        {
          throw new IOException("Couldn't delete " + toDeleteFile.getPath());
        }
      }
      else
      {
        throw new IOException("Couldn't delete " + toDeleteFile.getPath());
      }
    }
  }


  public static boolean deleteDirectory(File directory)
  {
    // first delete all the stuff in the directory
    String[] files = directory.list();
    int size = files.length;

    for (int i = 0; i < size; i++)
    {
      File deadFile =
          new File(directory.getPath() + InstallerUtil.separator + files[i]);

      // A link to a directory is deleted as a link; its target's contents stay.
      if (deadFile.isDirectory() && !java.nio.file.Files.isSymbolicLink(deadFile.toPath()))
      {
        // A nested directory that fails stops the walk at once. A file that fails to delete is
        // ignored here and surfaces when the parent's own delete fails.
        if (!deleteDirectory(deadFile))
        {
          return false;
        }

      }
      deadFile.delete();
    }

    // then delete the directory itself
    return directory.delete();
  }


  public static Class deleteClass;

  public static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }


}
