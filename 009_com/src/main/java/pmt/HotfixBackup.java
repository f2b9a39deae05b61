/*
 * Backs up installed files before a hotfix replaces them. It runs as an installer custom action
 * whose install step does all the work and whose uninstall step does nothing. install clears and
 * recreates the backup folder, then runs passes in a fixed order: platform launcher binaries, the
 * lib/updates tree, files the hotfix payload would overwrite, and two comma-separated lists from
 * installer variables. Every pass mirrors an install-relative path under the backup folder and
 * skips a file whose backup already exists, so the earliest pass wins. Progress is appended to
 * install.log, and an IOException that escapes ends the run as a nonfatal install error.
 */
package pmt;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.FileWriter;
import java.io.IOException;

import pmt.utils.CopyUtils;

public class HotfixBackup extends CustomCodeAction
{
   /**
    * Install-relative paths of the launcher files copied on hosts whose os.name contains "win";
    * the separator is fixed when the class loads.
    */
   private static final String[] PROTECTED_BIN_FILES_WINDOWS = {
         "bin"+java.io.File.separator+"perfmontoolsetsvc.exe",
         "bin"+java.io.File.separator+"perfmontoolsetsvcmsg.dll",
         "bin"+java.io.File.separator+"perfmontoolset.exe"
   };

   private static final String[] PROTECTED_BIN_FILES_UNIX = {
         "bin"+java.io.File.separator+"perfmontoolset"
   };

   @Override
   public String getInstallStatusMessage()
   {
      return "Backing up Performance Monitoring Toolset files";
   }

   @Override
   public String getUninstallStatusMessage()
   {
      return null;
   }

   @Override
   public void install(InstallerProxy installerProxy) throws InstallException
   {
      // Set first so that IALog.log in the catch below has a proxy to write through.
      IALog.installerProxy = installerProxy;
      final String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
      final String backupDir = installerProxy.substitute("$USER_MAGIC_FOLDER_2$");
      // The log lives in a different folder from the backup, so clearing the backup folder below
      // leaves earlier log entries intact.
      final String installLog = installerProxy.substitute("$USER_MAGIC_FOLDER_1$") + java.io.File.separator
            + "install.log";

      try
      {
         // Clearing and recreating the folder means the skip-if-already-backed-up checks only see
         // files saved during this run.
         CopyUtils.deleteDir(backupDir);
         new java.io.File(backupDir).mkdirs();

         // Opened in append mode, so each run adds to the existing log rather than replacing it.
         FileWriter log = new FileWriter(installLog, true);
         log.write("Hotfix backup started\r\n");

         // Order matters because later passes skip files an earlier pass already saved, so these
         // binaries are kept as copies even if a list below names them.
         for (String protectedBin : getProtectedBinFiles())
         {
            backupExistingFile(installDir, backupDir, protectedBin, log, false);
         }

         backupUpdatesDirectory(installDir, backupDir, log);
         backupDistTargets(installDir, backupDir, installerProxy, log);
         // Entries in the first list are moved out of the install tree; entries in the second list
         // are only copied, so they stay installed.
         backupListedFiles(installDir, backupDir, installerProxy.substitute("$DELETE_FILES_LIB$"), log, true);
         backupListedFiles(installDir, backupDir, installerProxy.substitute("$UNINSTALL_ADDED_FILES_LIB$"), log, false);

         log.write("Hotfix backup completed\r\n");
         log.close();
      }
      catch (IOException e)
      {
         // Reached when an IOException escapes a step, for example from opening or writing
         // install.log; the message goes to the installer log and the failure is reported as a
         // NonfatalInstallException.
         IALog.log("Hotfix backup failed: " + e.getMessage());
         throw new com.zerog.ia.api.pub.NonfatalInstallException();
      }
   }

   @Override
   public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
   {
   }

   private String[] getProtectedBinFiles()
   {
      // For example, an os.name starting with "Windows" lowercases to contain "win" and selects
      // the three-file list; any other name selects the single launcher.
      String osName = System.getProperty("os.name").toLowerCase();
      return osName.contains("win") ? PROTECTED_BIN_FILES_WINDOWS : PROTECTED_BIN_FILES_UNIX;
   }

   private void backupUpdatesDirectory(final String installDir, final String backupDir, FileWriter log)
         throws IOException
   {
      java.io.File updatesDir = new java.io.File(installDir, "lib" + java.io.File.separator + "updates");
      if (!updatesDir.exists())
      {
         return;
      }

      try
      {
         java.util.List<java.io.File> updateFiles = CopyUtils.getFileListing(updatesDir);
         for (java.io.File file : updateFiles)
         {
            if (file.isFile())
            {
               // Strips the install-root prefix: with root /opt/pmt and file
               // /opt/pmt/lib/updates/x.jar this yields /lib/updates/x.jar, which trimSeparators
               // turns into lib/updates/x.jar.
               String relative = file.getAbsolutePath()
                     .substring(new java.io.File(installDir).getAbsolutePath().length());
               // Moved rather than copied, so each saved update file leaves lib/updates.
               backupExistingFile(installDir, backupDir, trimSeparators(relative), log, true);
            }
         }
      }
      catch (Exception e)
      {
         // A listing failure only adds a log line; the remaining passes still run.
         log.write("Skipped lib/updates backup: " + e.getMessage() + "\r\n");
      }
   }

   private void backupDistTargets(final String installDir, final String backupDir, final InstallerProxy installerProxy,
         FileWriter log) throws IOException
   {
      java.util.List<String> candidates = listDistCandidates(installerProxy);

      // Candidates are tried in list order and the first usable payload root is taken.
      String distDir = resolveDistDir(candidates);
      if (distDir == null)
      {
         log.write("Hotfix dist directory not found; skipped dist-based backup\r\n");
         for (String candidate : candidates)
         {
            String normalized = normalizeCandidate(candidate);
            // Logs the trimmed candidate, or the raw value (printed as "null" for null) when
            // normalizeCandidate rejected it.
            log.write(
                  "  tried:\t" + (normalized == null ? candidate : normalized) + "\r\n");
         }
         // Without a payload to compare against, every file under wwwroot is copied instead.
         backupWwwrootFallback(installDir, backupDir, log);
         return;
      }
      log.write("Resolved hotfix payload root:\t" + distDir + "\r\n");

      try
      {
         java.io.File distRoot = new java.io.File(distDir);
         java.util.List<java.io.File> distFiles = CopyUtils.getFileListing(distRoot);
         final String distRootPath = distRoot.getAbsolutePath();
         final String installRootPath = new java.io.File(installDir).getAbsolutePath();

         for (java.io.File distFile : distFiles)
         {
            if (!distFile.isFile())
            {
               continue;
            }

            String relative = distFile.getAbsolutePath().substring(distRootPath.length());
            String installTarget = mapDistRelativeToInstall(trimSeparators(relative), installRootPath);
            // Only files already installed are saved, i.e. those the payload would overwrite;
            // files the payload adds are ignored.
            if (new java.io.File(installTarget).exists())
            {
               String backupTarget = mapInstallPathToBackup(installTarget, installRootPath, backupDir);
               // Same first-pass-wins rule as backupExistingFile, so files already moved or copied
               // above are not copied again.
               if (!new java.io.File(backupTarget).exists())
               {
                  CopyUtils.copyFileToPath(installTarget, backupTarget);
                  log.write("Backed up:\t" + installTarget + "\r\n");
               }
            }
         }
      }
      catch (Exception e)
      {
         log.write("Dist backup warning: " + e.getMessage() + "\r\n");
      }
   }

   private void backupListedFiles(final String installDir, final String backupDir, final String csvList,
         FileWriter log, boolean move) throws IOException
   {
      // A null or blank variable value means the list pass does nothing.
      if (csvList == null || csvList.trim().isEmpty())
      {
         return;
      }

      // StringTokenizer drops empty fields, so "a,,b" yields two entries; blank entries left after
      // trimming are skipped below.
      java.util.StringTokenizer tokens = new java.util.StringTokenizer(csvList, ",");
      while (tokens.hasMoreTokens())
      {
         String entry = trimSeparators(tokens.nextToken());
         if (entry.isEmpty())
         {
            continue;
         }
         backupExistingFile(installDir, backupDir, entry, log, move);
      }
   }

   private void backupExistingFile(final String installDir, final String backupDir, final String relativePath,
         FileWriter log, boolean move) throws IOException
   {
      // Trimmed again because callers pass both raw and already-trimmed paths; an empty result
      // names no file.
      String normalized = trimSeparators(relativePath);
      if (normalized.isEmpty())
      {
         return;
      }

      // Relative when installDir is relative; mapInstallPathToBackup works on the absolute form,
      // so both forms map to the same backup path.
      String installPath = new java.io.File(installDir, normalized).getPath();
      java.io.File installFile = new java.io.File(installPath);
      if (!installFile.exists())
      {
         return;
      }

      String backupPath = mapInstallPathToBackup(installPath, new java.io.File(installDir).getAbsolutePath(),
            backupDir);
      // An existing backup is never overwritten, which keeps the copy made by the earliest pass.
      if (new java.io.File(backupPath).exists())
      {
         return;
      }

      // Move takes the file out of the install tree and copy leaves it; the log line is written
      // only when CopyUtils reports success.
      boolean success = move ? CopyUtils.moveFileToPath(installPath, backupPath)
            : CopyUtils.copyFileToPath(installPath, backupPath);
      if (success)
      {
         log.write((move ? "Moved" : "Copied") + " to backup:\t" + installPath + "\r\n");
      }
   }

   /**
    * Mirrors the install-relative part under the backup folder: /opt/pmt/lib/a.jar with root
    * /opt/pmt and backup /bk gives /bk/lib/a.jar.
    */
   private String mapInstallPathToBackup(final String installPath, final String installRootPath, final String backupDir)
   {
      return new java.io.File(backupDir, new java.io.File(installPath).getAbsolutePath()
            .substring(installRootPath.length())).getPath();
   }

   private String mapDistRelativeToInstall(final String relativePath, final String installRootPath)
   {
      // Accepts either separator, e.g. "\wwwroot\js\app.js" becomes "wwwroot/js/app.js" and then
      // the platform form under the install root.
      String normalized = relativePath.replace('\\', '/');
      if (normalized.startsWith("/"))
      {
         normalized = normalized.substring(1);
      }
      return new java.io.File(installRootPath, normalized.replace('/', java.io.File.separatorChar)).getPath();
   }

   private java.util.List<String> listDistCandidates(final InstallerProxy installerProxy)
   {
      final String installerDataDir = installerProxy.substitute("$INSTALLER_DATA_DIR$");
      final String installerTempDir = installerProxy.substitute("$INSTALLER_TEMP_DIR$");
      final String iaProjectDir = installerProxy.substitute("$IA_PROJECT_DIR$");

      java.util.List<String> candidates = new java.util.ArrayList<String>();

   // List order is search order; entries may be null or contain '$', and resolveDistDir skips
   // those.
   candidates.add(installerDataDir);

      if (installerTempDir != null)
      {
         // Specific layouts under the temp folder come first; the bare temp folder is last, so its
         // deeper search runs only when the narrower paths fail.
         candidates.add(installerTempDir + java.io.File.separator + "dist");
      candidates.add(installerTempDir + java.io.File.separator + "InstallerData"
         + java.io.File.separator + "dist");
      candidates.add(installerTempDir + java.io.File.separator + "Windows"
         + java.io.File.separator + "InstallerData" + java.io.File.separator
         + "dist");
      candidates.add(installerTempDir + java.io.File.separator + "InstallerData");
         candidates.add(installerTempDir);
      }

      if (iaProjectDir != null)
      {
         candidates.add(iaProjectDir + java.io.File.separator + ".." + java.io.File.separator + "hotfix-dist");
      }

      // A fixed drive path is tried last of all.
      candidates.add("Z:" + java.io.File.separator + "pmt" + java.io.File.separator + "hotfix-dist");

      return candidates;
   }

   private String resolveDistDir(final java.util.List<String> candidates)
   {
      for (String candidate : candidates)
      {
         String resolved = normalizeCandidate(candidate);
         if (resolved == null)
         {
            continue;
         }
         java.io.File dir = new java.io.File(resolved);
         if (!dir.isDirectory())
         {
            continue;
         }

         // A directory holding wwwroot, lib, bin or config is taken as it is; otherwise its
         // subtree is searched down to depth 8.
         String payloadRoot = looksLikePayloadRoot(dir)
            ? dir.getAbsolutePath()
            : findPayloadRootUnder(dir, 8);
         if (payloadRoot != null)
         {
            return payloadRoot;
         }
      }
      return null;
   }

   private void backupWwwrootFallback(final String installDir, final String backupDir, FileWriter log) throws IOException
   {
      java.io.File wwwroot = new java.io.File(installDir, "wwwroot");
      if (!wwwroot.isDirectory())
      {
         log.write("wwwroot fallback skipped: directory not found\r\n");
         return;
      }

      log.write("Backing up wwwroot tree (dist payload unavailable)\r\n");
      try
      {
         java.util.List<java.io.File> files = CopyUtils.getFileListing(wwwroot);
         final String installRootPath = new java.io.File(installDir).getAbsolutePath();
         for (java.io.File file : files)
         {
            if (!file.isFile())
            {
               continue;
            }
            // Same prefix stripping as the lib/updates pass, giving paths such as
            // wwwroot/index.html.
            String relative = trimSeparators(file.getAbsolutePath().substring(installRootPath.length()));
            // Copied, not moved, so the site files stay installed.
            backupExistingFile(installDir, backupDir, relative, log, false);
         }
      }
      catch (Exception e)
      {
         log.write("wwwroot fallback warning: " + e.getMessage() + "\r\n");
      }
   }

   private String normalizeCandidate(final String candidate)
   {
      // Rejects null, blank, and any value containing '$'; both resolveDistDir and the "tried" log
      // lines depend on this null result.
      if (candidate == null)
      {
         return null;
      }
      String trimmed = candidate.trim();
      if (trimmed.isEmpty() || trimmed.contains("$"))
      {
         return null;
      }
      return trimmed;
   }

   private boolean looksLikePayloadRoot(final java.io.File dir)
   {
      if (dir == null || !dir.isDirectory())
      {
         return false;
      }
      // Any one of the four subdirectories is enough.
      return new java.io.File(dir, "wwwroot").isDirectory()
            || new java.io.File(dir, "lib").isDirectory()
            || new java.io.File(dir, "bin").isDirectory()
            || new java.io.File(dir, "config").isDirectory();
   }

   // Breadth-first search for the nearest directory that looks like a payload root
   private String findPayloadRootUnder(final java.io.File root, final int maxDepth)
   {
      // A non-positive depth or a root that is not a directory yields null at once.
      if (root == null || !root.isDirectory() || maxDepth <= 0)
      {
         return null;
      }

      java.util.Deque<FileDepth> queue = new java.util.ArrayDeque<FileDepth>();
      queue.add(new FileDepth(root, 0));

      while (!queue.isEmpty())
      {
         FileDepth current = queue.removeFirst();
         // Children one level past maxDepth are still queued but dropped here, so with maxDepth 8
         // the levels 0 through 8 are examined.
         if (current.depth > maxDepth)
         {
            continue;
         }

         java.io.File dir = current.dir;
         if (looksLikePayloadRoot(dir))
         {
            return dir.getAbsolutePath();
         }

         // listFiles returns null on an I/O error or denied access; such directories are skipped.
         java.io.File[] children = dir.listFiles();
         if (children == null)
         {
            continue;
         }
         for (java.io.File child : children)
         {
            if (child.isDirectory())
            {
               // Appending at the tail while taking from the head keeps the order breadth-first,
               // so the shallowest match is returned.
               queue.addLast(new FileDepth(child, current.depth + 1));
            }
         }
      }
      return null;
   }

   /**
    * Pairs a queued directory with its distance from the search root.
    */
   private static final class FileDepth
   {
      private final java.io.File dir;
      private final int depth;

      private FileDepth(final java.io.File dir, final int depth)
      {
         this.dir = dir;
         this.depth = depth;
      }
   }

   private String trimSeparators(String path)
   {
      // Null becomes ""; leading slashes and backslashes are stripped, e.g. " \/lib/x " becomes
      // "lib/x".
      String trimmed = path == null ? "" : path.trim();
      while (trimmed.startsWith("/") || trimmed.startsWith("\\"))
      {
         trimmed = trimmed.substring(1);
      }
      return trimmed;
   }
}
