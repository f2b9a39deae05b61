/*
 * Collects concrete classes from a folder's .class files or from a ZIP archive's entries under a
 * subpath, loads each under a given package, keeps those that pass an optional subclass filter and
 * exclusion, and sorts the gathered list by class description. loadClasses does all the work; the
 * two wrappers only fix its filter arguments, and elements and getClassList expose the same vector
 * that every load call appends to. isSubclassOf walks superclass chains for the filters and caches
 * the Object class in a static field.
 */
package com.zerog.ia.installer;

import java.util.zip.ZipEntry;

import com.zerog.util.ZGFile;

import java.beans.Beans;
import java.beans.Introspector;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import unnamed.InstallerUtil;
import unnamed.SortKeyProvider;
import unnamed.ZipArchive;

/**
 * Loads classes from a folder or ZIP archive and keeps them sorted by description.
 */

public class DynamicLoader {

    /**
     * Shared result list; loadClasses never clears it before loading, so classes from earlier
     * calls stay and are re-sorted with the new ones, and loading the same path twice adds
     * duplicates.
     */
    public Vector classes = null;

    public DynamicLoader() {
        classes = new Vector();
    }

    public void loadClasses(String path, String basePackage, Class filterClass, Class excludedClass) throws FileNotFoundException {
        String zipFile = null;
        String subdir = null; // relative path in the zip file from which to select
        // 0 means nothing usable was found, 23 a folder and 27 an existing ZIP archive; the switch
        // below dispatches on this value.
        int acceptanceCode = 0; // 0 = completely fail

        File targetFolder = new ZGFile(path);
        if (targetFolder.isDirectory()) {
            acceptanceCode = 23;
        } else {
            String lowercased = path.toLowerCase();
            if (lowercased.indexOf(".zip") == -1) {
                throw new FileNotFoundException("DynamicLoader.loadClassesFromFolder: Folder or ZIP archive cannot be found.");
            }
            // Based on ".zip" in path:

            // We have to pull out a subdirectory starting at 
            //   the end of the zip-filename
            int zipRoot = lowercased.lastIndexOf(".zip") + 4;
            // The archive name ends right after the last ".zip", matched in any letter case; for
            // "lib/Actions.ZIP/com/x" the archive is "lib/Actions.ZIP", made absolute, and the
            // subpath is "/com/x", normalized before entries are matched against it.
            zipFile = path.substring(0, zipRoot);
            File f = new File(zipFile);
            zipFile = f.getAbsolutePath();
            subdir = path.substring(zipRoot);
            subdir = InstallerUtil.normalizePath(subdir);

            // If the archive file does not exist, the code stays 0 and the switch throws.
            if (new File(zipFile).exists()) {
                acceptanceCode += 23 + 4; // isZip
            }
        }

        String candidates[] = null;
        switch (acceptanceCode) {
            case 0:
                throw new FileNotFoundException("DynamicLoader.loadClassesFromFolder: Folder or ZIP archive cannot be found.");
            case 23: // isFolder
                {
                    // Only names ending in ".class" in any letter case are kept; subfolders are
                    // not searched.
                    candidates = targetFolder.list(
                        new FilenameFilter() {
                            public boolean accept(File dir, String name) {
                                return name.toLowerCase().endsWith(".class");
                            }
                        }
                    );
                    break;
                }
            case 23 + 4: // isZip
                {
                    ZipArchive zipClassReader = null;
                    try {
                        zipClassReader = new ZipArchive(zipFile);
                    } catch (IOException ex) {
                         throw new FileNotFoundException("DynamicLoader.loadClassesFromFolder: Couldn't open ZIP archive " + zipFile + " -- it could be corrupt.");
                    }
                    Stack resourceStack = new Stack();
                    Enumeration e = zipClassReader.entries();
                    String lowerSub = subdir.toLowerCase();
                    while (e.hasMoreElements()) {
                        ZipEntry ze = (ZipEntry) e.nextElement();
                        // Entry names are turned to forward slashes and normalized so they compare
                        // with the normalized subpath; the prefix test ignores case, and entries
                        // in deeper folders under the subpath match as well.
                        String fileName = ze.getName().replace('\\','/');
                        fileName = InstallerUtil.normalizePath(fileName);
                        String testName = fileName.toLowerCase();

                        boolean startsWith = testName.startsWith(lowerSub);
                        boolean isClass = testName.endsWith(".class");
                        if (startsWith && isClass) {
                            resourceStack.push(fileName);
                        }
                    }
                    try {
                        zipClassReader.close();
                    } catch (IOException ex) {
                        System.err.println("    DynamicLoader.loadClassesFromFolder: Couldn't close ZIP archive " + zipFile + " -- it could be corrupt.");
                    }

                    // Popping the stack reverses entry order, which the later sort makes
                    // irrelevant; only the text after the last slash is kept, so each class name
                    // is built from basePackage alone.
                    candidates = new String [resourceStack.size()];
                    int size = resourceStack.size();
                    for (int i = 0; i < size; i++) {
                        String s = (String) resourceStack.pop();
                        int lastSlash = s.lastIndexOf('/');
                        candidates[i] = s.substring(lastSlash + 1);
                    }
                    break;
                }
        }

        int len = candidates.length;
        for (int i = 0; i < len; i++) {
            try {
                // Cutting the six characters of ".class" gives the simple name; with basePackage
                // "a.b" and candidate "Delete.class" this loads "a.b.Delete".
                Class actionClass = Class.forName(basePackage + "." + candidates[i].substring(0,candidates[i].length()-6));
                // An abstract base can't be added as an action.
                if (java.lang.reflect.Modifier.isAbstract(actionClass.getModifiers())) {
                    continue;
                }
                // Classes are added only at design time; otherwise this loop loads them but keeps
                // none.
                if (Beans.isDesignTime()) {
                    try {
                        java.beans.BeanInfo bi = Introspector.getBeanInfo(actionClass);
                        java.beans.BeanDescriptor bd = bi.getBeanDescriptor();
                        // Both branches apply the same rule: with no filterClass every class is
                        // added, otherwise it must be a subclass of filterClass and, when
                        // excludedClass is given, not a subclass of it. An exception during
                        // introspection skips the class.
                        if (bd.getCustomizerClass() != null) {
                            if (filterClass != null) { // Show just what's wanted
                                if (isSubclassOf(actionClass, filterClass)) { // if the actionclass  is a subclass of filterClass

                                    if (excludedClass != null) {
                                        if (!isSubclassOf(actionClass, excludedClass)) {
                                            classes.addElement(actionClass);
                                        }
                                    } else {
                                        classes.addElement(actionClass);
                                    }
                                }
                            } else {
                                classes.addElement(actionClass);
                            }
                        } else {
                            if (filterClass != null) { // Show just what's wanted
                                if (isSubclassOf(actionClass, filterClass)) { // if the actionclass  is a subclass of filterClass
                                    if (excludedClass != null) {
                                        if (!isSubclassOf(actionClass, excludedClass)) {
                                            classes.addElement(actionClass);
                                        }
                                    } else {
                                        classes.addElement(actionClass);
                                    }
                                }
                            } else {
                                classes.addElement(actionClass);
                            }
                        }
                    } catch(Exception fg) {
                    }
                }
            } catch (Exception ex) {
                // A class whose loading throws an exception is reported and skipped, and the
                // remaining candidates are still processed.
                System.err.println("    DynamicLoader.loadClassesFromFolder: Class.forName problem: " + ex);
            }
        }

        // The whole vector, old and new entries alike, is copied out, sorted by each class's
        // description from InstallPiece.getClassDescription, and written back in that order.
        Class sortableCandidates[] = new Class [classes.size()];
        classes.copyInto(sortableCandidates);
        InstallerUtil.sort(sortableCandidates, 0, sortableCandidates.length - 1,
            new SortKeyProvider() {
                public String getSortKey(Object toSort) {
                    return InstallPiece.getClassDescription((Class)toSort);
                }
            }
        );

        // Add them to this list
        classes.removeAllElements();
        for (int i = 0; i < sortableCandidates.length; i++) {
            classes.addElement(sortableCandidates[i]);
        }
    }

    public void loadClassesFromFolder(String path, String subpackage) throws FileNotFoundException {
        loadClasses(path, subpackage, null, null);
    }

    public void loadClassesSubclassOf(String path, String subpackage, Class filterClass) throws FileNotFoundException {
        loadClasses(path, subpackage, filterClass, null);
    }

    /**
     * Both accessors hand out the live vector, so later loads change what callers see.
     */
    public Enumeration elements() {
        return classes.elements();
    }

    public Vector getClassList() {
        return classes;
    }


    /**
     * Walks up child's superclass chain: for C extends B extends A, isSubclassOf(C, A) checks C,
     * then B, then A and returns true. The walk stops with false on reaching Object, so Object as
     * parent is found only when child is Object itself.
     */
    public static boolean isSubclassOf(Class child, Class parent) {
        if (child == parent) {
            return true;
        }

        Class currentParent = child.getSuperclass();
        if (currentParent == (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")))) {
            return false;
        }

        return isSubclassOf(currentParent, parent);
    }

    /**
     * Filled lazily by the first isSubclassOf call that gets past the equality check.
     */
    public static Class objectClass;
    /**
     * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
     * handling.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
