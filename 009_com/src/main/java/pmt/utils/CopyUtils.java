/*
 * Provides the static file helpers used by the hotfix backup and restore actions. Most report
 * failure through a boolean result and don't throw. getFileListing instead throws when its
 * argument is not a folder. The copy and move helpers first create the target's parent folders.
 */
package pmt.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers of the hotfix backup and restore actions.
 */
public class CopyUtils
{
   /**
    * Deletes the folder with all it holds; a missing folder counts as deleted.
    */
   public static boolean deleteDir(final String dir)
   {
      return deleteTree(new File(dir));
   }

   private static boolean deleteTree(final File file)
   {
      // listFiles returns null for a plain file or an unreadable path, which ends the recursion at
      // leaves.
      File[] children = file.listFiles();
      if (children != null)
      {
         for (File child : children)
         {
            // Children's results are ignored. If any child survives, the parent's own delete fails
            // and false is returned.
            deleteTree(child);
         }
      }
      // A missing path is true, as is one that was deleted. For example, deleting a folder that
      // was never there succeeds.
      return !file.exists() || file.delete();
   }

   public static boolean deleteFile(final String path)
   {
      File file = new File(path);
      // This is false for a folder or a missing path, since nothing is tried for either.
      return file.isFile() && file.delete();
   }

   /**
    * Deletes the files directly in the folder and leaves its subfolders.
    */
   public static void cleanUpOnlyFilesInDir(final String dir)
   {
      File[] children = new File(dir).listFiles();
      // A missing path or one that is not a folder is silently ignored.
      if (children == null)
      {
         return;
      }
      for (File child : children)
      {
         if (child.isFile())
         {
            // Failed deletes are ignored, and the method reports nothing back.
            child.delete();
         }
      }
   }

   /**
    * Every file and folder under dir, at any depth, in name order, each folder before what it
    * holds.
    */
   public static List<File> getFileListing(final File dir) throws FileNotFoundException
   {
      if (!dir.isDirectory())
      {
         throw new FileNotFoundException("Directory does not exist: " + dir);
      }
      List<File> result = new ArrayList<File>();
      File[] children = dir.listFiles();
      // Sorting by File's natural order compares path names, so each level comes out in name
      // order, and the case rules follow the platform.
      Arrays.sort(children);
      for (File child : children)
      {
         result.add(child);
         if (child.isDirectory())
         {
            // This builds a pre-order walk. For a folder holding b.txt and a/ with x.txt inside,
            // the result is a, a/x.txt, b.txt.
            result.addAll(getFileListing(child));
         }
      }
      return result;
   }

   /**
    * Copies the file, creating the target's folder and replacing a file there.
    */
   public static boolean copyFileToPath(final String source, final String target)
   {
      try
      {
         File to = new File(target);
         // getAbsoluteFile gives a bare file name a parent folder. The mkdirs result is ignored,
         // since a missing folder then makes the copy throw.
         to.getAbsoluteFile().getParentFile().mkdirs();
         // COPY_ATTRIBUTES keeps attributes such as the modification time on the copy.
         Files.copy(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING,
               StandardCopyOption.COPY_ATTRIBUTES);
         return true;
      }
      catch (IOException e)
      {
         // Any I/O failure, including a missing source, returns false, and the cause is discarded.
         return false;
      }
   }

   public static boolean moveFileToPath(final String source, final String target)
   {
      try
      {
         File to = new File(target);
         to.getAbsoluteFile().getParentFile().mkdirs();
         // The move replaces an existing target but, unlike the copy, asks for no attribute
         // copying.
         Files.move(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
         return true;
      }
      catch (IOException e)
      {
         return false;
      }
   }
}
