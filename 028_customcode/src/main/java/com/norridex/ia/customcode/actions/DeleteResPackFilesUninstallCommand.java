package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 *
 * This custom action runs during uninstall and deletes files recursively that
 *  - are in a .lproj (language) directory and have the suffix ".res" (resource)
 *  - are in the "conf" directory and have the suffix ".pack"
 * .
 *
 */
public class DeleteResPackFilesUninstallCommand extends CustomCodeAction
{

   /**
    * Reads back the single UTF string written by install(). The number and order of reads must
    * match the writes in install().
    */
   public void uninstall(UninstallerProxy uninstallerProxy)
      throws InstallException
   {
      DataInput in = uninstallerProxy.getLogInput();
      try
      {
         // read USER_INSTALL_DIR that was logged during install
         String userInstallDir = in.readUTF();
         
         // run method
         deleteResPackFilesRecursively(new File(userInstallDir), false, false);
      }
      catch (IOException e)
      {
         // The failure is reported as nonfatal, so the uninstall continues, but no .res or .pack
         // files are deleted.
         System.err.println("DeleteResPackFilesUninstallCommand: "); //$NON-NLS-1$
         e.printStackTrace();
         throw new NonfatalInstallException("DeleteResPackFilesUninstallCommand ERROR");
      }
   }

   /**
    * This runs at install time only to record USER_INSTALL_DIR in the log, because uninstall()
    * reads the directory from there.
    */
   public void install(InstallerProxy installerProxy) throws InstallException
   {
      // get USER_INSTALL_DIR
      String userInstallDir = installerProxy.substitute("$USER_INSTALL_DIR$");
      
      // log data to be able to run this during uninstall
      DataOutput out = installerProxy.getLogOutput();
      try
      {
         // log USER_INSTALL_DIR
         out.writeUTF(userInstallDir);
      }
      catch (IOException e)
      {
         System.err.println("DeleteResPackFilesUninstallCommand: "); //$NON-NLS-1$
         e.printStackTrace();
         throw new NonfatalInstallException("DeleteResPackFilesUninstallCommand ERROR");
      }
      
   }
   
   /**
    * This method recursively deletes files in directories that: 
    * - end with .lproj (language directories) and for those:
    *   - end with .res
    * - are "conf" and for those:
    *   - end with .pack
    */
   private static void deleteResPackFilesRecursively(File f, boolean isInLProjDirectory, boolean isInConfDirectory)
   {
      // is this a directory?
      if (f.isDirectory())
      {
         // decide if we are in a *.lproj directory
         if (f.getName().endsWith(".lproj")) //$NON-NLS-1$
            isInLProjDirectory = true;
         
         // decide if we are in a conf directory
         if (f.getName().equalsIgnoreCase("conf")) //$NON-NLS-1$
            isInConfDirectory = true;
         
         // call this method recursively for all files/directories in this directory
         File[] filesAndDirectories = f.listFiles();
         // The flags are passed by value, so a *.lproj or conf directory marks all of its
         // descendants at any depth but not its siblings. For example, conf/sub/a.pack is deleted,
         // while conf.bak/a.pack is not. "conf" matches in any case, but ".lproj", ".res" and
         // ".pack" are case-sensitive. Directories themselves are never deleted.
         for (int i = 0; i < filesAndDirectories.length; i++)
         {
            // call this method recursively for all files/directories in this directory
            deleteResPackFilesRecursively(filesAndDirectories[i], isInLProjDirectory, isInConfDirectory);
         }
         
      }
      else if ((isInLProjDirectory && f.getName().endsWith(".res"))
            || (isInConfDirectory && f.getName().endsWith(".pack")))
      {
            // we are in a .lproj directory and got a *.res file
            // -or- we are in a conf directory and got a *.pack file
            // -> delete
            f.delete();
      }
   }
   
   /**
    * Test method.
    */
   public static void main(String[] args)
   {
      deleteResPackFilesRecursively(new File("V:\\Test"), false, false);
   }
   
   /**
    * Both status messages are null, so no text is supplied for this action.
    */
   public String getInstallStatusMessage()
   {
      return null;
   }

   public String getUninstallStatusMessage()
   {
      return null;
   }

}
