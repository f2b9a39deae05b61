/*
 * Undoes a hotfix at uninstall time by putting back the files saved in the backup folder; the
 * install step is empty. uninstall routes IALog through the uninstaller proxy and deletes the
 * files named in the added-files list. It then calls cleanUpOnlyFilesInDir on lib/updates and
 * copies every backed-up file to the same relative path under the install directory. Finally it
 * deletes the backup folder; when no backup folder exists, nothing is changed.
 */
package pmt;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import pmt.utils.CopyUtils;

public class HotfixRestore extends CustomCodeAction
{
   @Override
   public String getInstallStatusMessage()
   {
      return null;
   }

   @Override
   public String getUninstallStatusMessage()
   {
      return "Restoring Performance Monitoring Toolset files";
   }

   @Override
   public void install(InstallerProxy installerProxy) throws InstallException
   {
   }

   @Override
   public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
   {
      // IALog.log writes through the uninstaller proxy only when this flag is true.
      IALog.uninstall = true;
      IALog.unInstallerProxy = uninstallerProxy;
      final String installDir = uninstallerProxy.substitute("$USER_INSTALL_DIR$");
      final String backupDir = uninstallerProxy.substitute("$USER_MAGIC_FOLDER_2$");
      final java.io.File backupRoot = new java.io.File(backupDir);
      final java.io.File installRoot = new java.io.File(installDir);

      if (!backupRoot.exists())
      {
         IALog.log("Hotfix backup directory not found: " + backupDir);
         return;
      }

      // Removal runs before the copy loop, so a listed file that also has a backup is restored
      // rather than left deleted.
      removeAddedLibs(installDir, uninstallerProxy.substitute("$UNINSTALL_ADDED_FILES_LIB$"));
      CopyUtils.cleanUpOnlyFilesInDir(
            installRoot.getAbsolutePath() + java.io.File.separator + "lib" + java.io.File.separator + "updates");

      try
      {
         java.util.List<java.io.File> backupFiles = CopyUtils.getFileListing(backupRoot);
         final String backupRootPath = backupRoot.getAbsolutePath();
         final String installRootPath = installRoot.getAbsolutePath();

         for (java.io.File backupFile : backupFiles)
         {
            if (!backupFile.isFile())
            {
               continue;
            }

            // Example: backup root /bk and file /bk/lib/a.jar with install root /opt/pmt give
            // /opt/pmt/lib/a.jar.
            String destination = installRootPath
                  + backupFile.getAbsolutePath().substring(backupRootPath.length());
            CopyUtils.copyFileToPath(backupFile.getAbsolutePath(), destination);
            IALog.log("Restored: " + destination);
         }
      }
      catch (Exception e)
      {
         IALog.log("Hotfix restore failed: " + e.getMessage());
         // Thrown before deleteDir, so the backup folder remains after a failed restore.
         throw new com.zerog.ia.api.pub.NonfatalInstallException();
      }

      CopyUtils.deleteDir(backupDir);
      IALog.log("Hotfix backup directory removed after restore");
   }

   private void removeAddedLibs(final String installDir, final String csvList)
   {
      if (csvList == null || csvList.trim().isEmpty())
      {
         return;
      }

      java.util.StringTokenizer tokens = new java.util.StringTokenizer(csvList, ",");
      while (tokens.hasMoreTokens())
      {
         String entry = tokens.nextToken().trim();
         if (entry.isEmpty())
         {
            continue;
         }

         // Leading separators are stripped, so "lib/x.jar" and "/lib/x.jar" resolve to the same
         // file.
         while (entry.startsWith("/") || entry.startsWith("\\"))
         {
            entry = entry.substring(1);
         }

         CopyUtils.deleteFile(new java.io.File(installDir, entry).getPath());
      }
   }
}
