/*
 * Gathers Class objects for the .class files found in a folder, or below a path inside a ZIP
 * archive, by loading each file name under a given package prefix. A class is kept when its bean
 * customizer, if it has one, can be instantiated and it passes an optional superclass check. The
 * kept classes are sorted by InstallPiece.getClassDescription and read back through elements().
 * classList is never cleared before a load, so each call adds to the classes found earlier and
 * re-sorts all of them together.
 */
package com.zerog.ia.installer;

import com.zerog.util.SortFilter;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;

import java.beans.Introspector;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DynamicLoader
{
   /**
    * Holds the accumulated result; duplicates are possible if the same source is loaded twice.
    */
   Vector classList = null;

   public DynamicLoader()
   {
      classList = new Vector();
   }

   public void loadClassesFromFolder(String folderName, String prefix, Class superClass) throws java.io.FileNotFoundException
   {
      // These two values only tag the source kind for the switch below; a sourceType of 0 matches
      // neither case.
      final int FOLDER_SOURCE = 23;
      final int ZIP_SOURCE = 27;
      String path = folderName;
      File folder = new ZGFile(folderName);
      String zipPath = null;
      String zipSubPath = null;
      String lowerPath = path.toLowerCase();
      int sourceType = 0;
      if (folder.isDirectory()) {
         sourceType = FOLDER_SOURCE;
      } else {
         if (lowerPath.indexOf(".zip") == -1) {
            throw new FileNotFoundException("DynamicLoader.loadClassesFromFolder: Folder or ZIP archive cannot be found.");
         }
         // Trace: "lib/Actions.ZIP/com/x" lowers to "lib/actions.zip/com/x" with ".zip" at index
         // 11, so the archive name is "lib/Actions.ZIP" and the remainder is "/com/x".
         String zipName = path.substring(0, lowerPath.lastIndexOf(".zip") + 4);
         zipPath = new File(zipName).getAbsolutePath();
         // The remainder, passed through ZGUtil.removeLeadingSlashes, becomes the entry prefix
         // used to filter the archive.
         zipSubPath = ZGUtil.removeLeadingSlashes(path.substring(lowerPath.lastIndexOf(".zip") + 4));
         if (new File(zipPath).exists()) {
            sourceType = ZIP_SOURCE;
         } else {
            throw new FileNotFoundException("DynamicLoader.loadClassesFromFolder: Folder or ZIP archive cannot be found.");
         }
      }
      String[] classFiles = null;
      switch (sourceType) {
         case FOLDER_SOURCE:
            classFiles = folder.list(new FilenameFilter() {
               public boolean accept(File dir, String name) {
                  return name.toLowerCase().endsWith(".class");
               }
            });
            break;
         case ZIP_SOURCE:
            {
               ZipFile zip;
               try {
                  zip = new ZipFile(zipPath);
               } catch (IOException ex) {
                  // A failure to open the archive is reported as a FileNotFoundException, the only
                  // checked exception this method declares.
                  throw new FileNotFoundException("DynamicLoader.loadClassesFromFolder: Couldn't open ZIP archive "
                        + zipPath + " -- it could be corrupt.");
               }
               // collect the .class entries that lie below the requested path inside the archive
               Stack entryNames = new Stack();
               Enumeration entries = zip.entries();
               // Matching is case-insensitive and uses plain prefixes, so "com/x" also matches
               // entries under "com/xy/", and an empty sub-path matches every .class entry.
               String lowerSubPath = zipSubPath.toLowerCase();
               while (entries.hasMoreElements()) {
                  String entryName = ZGUtil.removeLeadingSlashes(((ZipEntry) entries.nextElement()).getName()
                        .replace('\\', '/'));
                  String lowerEntryName = entryName.toLowerCase();
                  boolean startsWith = lowerEntryName.startsWith(lowerSubPath);
                  boolean endsWith = lowerEntryName.endsWith(".class");
                  if (startsWith && endsWith) {
                     entryNames.push(entryName);
                  }
               }
               try {
                  // A failure to close is only logged, because the names have already been
                  // collected.
                  zip.close();
               } catch (IOException ex) {
                  System.err.println("    DynamicLoader.loadClassesFromFolder: Couldn't close ZIP archive "
                        + zipPath + " -- it could be corrupt.");
               }
               classFiles = new String[entryNames.size()];
               int size = entryNames.size();
               for (int k = 0; k < size; k++) {
                  String entryName = (String) entryNames.pop();
                  // Only the file name after the last slash is kept. Popping reverses the
                  // collection order, which the later sort makes irrelevant.
                  classFiles[k] = entryName.substring(entryName.lastIndexOf('/') + 1);
               }
               break;
            }
         default:
            break;
      }
      for (int k = 0; k < classFiles.length; k++) {
         // For example, "Foo.class" with prefix "com.a" loads "com.a.Foo". Any Exception thrown
         // while loading is logged and that file is skipped.
         try {
            // strip the ".class" extension to get the class name
            Class c = Class.forName(prefix + "."
                  + classFiles[k].substring(0, classFiles[k].length() - 6));
            try {
               // An Exception here, from introspection or from instantiating the customizer, is
               // swallowed and the class is silently left out.
               Class customizerClass = Introspector.getBeanInfo(c).getBeanDescriptor().getCustomizerClass();
               if (customizerClass != null) {
                  if (customizerClass.newInstance() != null) {
                     if (superClass != null) {
                        if (isChildOf(c, superClass)) {
                           classList.addElement(c);
                        }
                     } else {
                        classList.addElement(c);
                     }
                  }
               } else if (superClass != null) {
                  if (isChildOf(c, superClass)) {
                     classList.addElement(c);
                  }
               } else {
                  classList.addElement(c);
               }
            } catch (Exception ex) {
            }
         } catch (Exception ex) {
            System.err.println("    DynamicLoader.loadClassesFromFolder: Class.forName problem: " + ex);
         }
      }
      // The sort covers every class in classList, including those added by earlier calls.
      Class[] classes = new Class[ classList.size() ];
      classList.copyInto(classes);
      ZGUtil.xsort(classes, 0, classes.length-1, new SortFilter() {
         public String getSortKey(Object o) {
            return InstallPiece.getClassDescription((Class) o);
         }
      });
      // The list is refilled in sorted order so that elements() enumerates the classes by
      // description.
      classList.removeAllElements();
      for (int k = 0; k < classes.length; k++) {
         classList.addElement( classes[k]);
      }
   }

   public void loadClassesFromFolder(String folderName, String prefix) throws java.io.FileNotFoundException
   {
      // Without a superclass, only the customizer check filters classes.
      loadClassesFromFolder(folderName, prefix, null);
   }

   public Enumeration elements()
   {
      return classList.elements();
   }

   /**
    * Follows only the superclass chain, never implemented interfaces. For example,
    * isChildOf(Integer.class, Number.class) moves to Number on the first step and returns true.
    */
   public static boolean isChildOf(Class subclass, Class superclass) {
      if ( subclass==superclass )
         return true;

      Class currentSuperClass = subclass.getSuperclass();

      // The walk stops before testing Object, so isChildOf(String.class, Object.class) returns
      // false.
      if ( currentSuperClass == Object.class )
         return false;
      else
         return isChildOf( currentSuperClass, superclass );
   }

}
