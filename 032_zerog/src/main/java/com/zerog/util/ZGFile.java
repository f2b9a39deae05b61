/*
 * Extends File so that every path given to it goes through the ZGUtil slash helpers, adjusts how
 * the parent and absolute path are reported, and adds file helpers. Joining constructors combine a
 * parent and a child with one separator and then use the single-path constructor. Listing comes in
 * three shapes: list2 gives direct children, rlist gives this entry and, on request, everything
 * below it gathered into one shared Vector by rlistHelper, and listPaths gives the path strings
 * under a folder. touch, getTotalSize, getRelativePath and find work on the file or folder itself.
 */
package com.zerog.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ZGFile extends File {
    /**
     * Only file.getName() is used, so the directory of the given file is dropped.
     */
    public ZGFile(String parent, File file) {
        this(ZGUtil.removeTrailingSlashes(parent) + File.separator + ZGUtil.removeLeadingSlashes(file.getName()));
    }

    public ZGFile(File parent, String child) {
        this(ZGUtil.removeTrailingSlashes(parent.getAbsolutePath()) + File.separator + ZGUtil.removeLeadingSlashes(child));
    }

    public ZGFile(String parent, String child) {
        this(ZGUtil.removeTrailingSlashes(parent) + File.separator + ZGUtil.removeLeadingSlashes(child));
    }

    public ZGFile(String path) {
        super(ZGUtil.removeDoubleSlashes(path));
    }

    public ZGFile(File file) {
        // The parent and the name pass through the helper separately and are joined again by
        // File's two-argument constructor.
        super(ZGUtil.removeDoubleSlashes(file.getParent()), ZGUtil.removeDoubleSlashes(file.getName()));
    }

    public String getParent() {
        String trailingSeperator = System.getProperty("file.separator");
        String superParent = super.getParent();
        // One trailing separator is cut: a parent of "C:\" becomes "C:", and for "/foo" the parent
        // "/" becomes an empty string.
        if (superParent != null && superParent.endsWith(trailingSeperator)) {
            return superParent.substring(0, superParent.length() - 1);
        }
        return superParent;
    }

    public String getAbsolutePath() {
        String absolute = super.getAbsolutePath();
        // When the absolute form ends in a colon, the path as given is returned instead.
        if (absolute.endsWith(":")) {
            absolute = this.getPath();
        }
        return absolute;
    }

    public boolean touch() {
        if (!this.exists()) {
            ZGFile parent = new ZGFile(this.getParent());
            // mkdirs returns false when the folder already exists, so isDirectory is checked as
            // well; the file is then created empty by opening and closing an output stream.
            boolean parentExists = parent.mkdirs() || parent.isDirectory();
            if (parentExists) {
                try {
                    FileOutputStream stream = new FileOutputStream(this);
                    stream.close();
                    return true;
                }
                catch (IOException ioe) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    public ZGFile[] list2() {
        if (this.isDirectory2()) {
            String[] filenames = this.list();
            // A null or empty listing gives an empty array, never null; children are built from
            // getPath, so a relative folder gives relative children.
            if (filenames == null || filenames.length == 0) {
                return new ZGFile[0];
            }
            String fileSeparator = System.getProperty("file.separator");
            ZGFile[] zgFiles = new ZGFile[filenames.length];
            for (int i = 0; i < filenames.length; ++i) {
                zgFiles[i] = new ZGFile(this.getPath() + fileSeparator + filenames[i]);
            }
            return zgFiles;
        }
        return new ZGFile[0];
    }

    public Vector rlist() throws FileNotFoundException {
        return this.rlist(false);
    }

    public Vector rlist(boolean descend) throws FileNotFoundException {
        if (!this.exists()) {
            throw new FileNotFoundException("Can't return contents of non-existent directory.");
        }
        // Wrapping this file in a one-element array makes rlistHelper treat the root like any
        // other entry, so the result always starts with this file.
        ZGFile[] topLevel = new ZGFile[1];
        topLevel[0] = this;
        return this.rlistHelper(null, topLevel, descend);
    }

    public String[] rlistsa() throws FileNotFoundException {
        return this.rlistsa(false);
    }

    public String[] rlistsa(boolean descend) throws FileNotFoundException {
        Vector v = this.rlist(descend);
        String[] fileList = new String[v.size()];
        for (int i = 0; i < v.size(); ++i) {
            // Absolute paths are taken in the same order as rlist, so folders come before their
            // contents.
            fileList[i] = ((ZGFile)v.elementAt(i)).getAbsolutePath();
        }
        return fileList;
    }

    public boolean isDirectory2() {
        if (super.exists()) {
            if (super.isDirectory()) {
                return true;
            }
            // A bare drive such as "C:" counts as a directory
            if (ZGUtil.runningOnPlatform(4) && super.getPath().length() == 2 && super.getAbsolutePath().charAt(1) == ':') {
                return true;
            }
            return false;
        }
        return false;
    }

    private Vector rlistHelper(Vector v, ZGFile[] toRlist, boolean descend) throws FileNotFoundException {
        ZGFile currentFile = null;
        // Only the first call creates the Vector, with capacity 40 when descending and 10
        // otherwise, growing by 25; deeper calls receive bigV, so all levels fill one Vector.
        Vector bigV = v == null ? (descend ? new Vector(40, 25) : new Vector(10, 25)) : v;
        for (int i = 0; i < toRlist.length; ++i) {
            currentFile = toRlist[i];
            // An entry that is gone by the time it is checked is reported on stderr and left out
            // rather than failing the listing.
            if (!currentFile.exists()) {
                System.err.println("ZGFile.rlistHelper: strange absence of: \"" + currentFile.getName() + "\"");
                System.err.println("ZGFile.rlistHelper: probably an icon file.");
                continue;
            }
            bigV.addElement(currentFile);
            // Each entry is added before its children; files, and everything when descend is
            // false, stop here.
            if (!currentFile.isDirectory() || !descend) continue;
            String[] initialLS = currentFile.list();
            if (initialLS == null || initialLS.length <= 0) continue;
            ZGFile[] array = new ZGFile[initialLS.length];
            for (int j = 0; j < initialLS.length; ++j) {
                String parentAbsolutePath = currentFile.getAbsolutePath();
                // A separator is added only when the parent does not already end in one: "C:\" and
                // "x" give "C:\x", while "/opt" and "x" give "/opt/x".
                if (parentAbsolutePath.replace('\\', '/').endsWith("/")) {
                    array[j] = new ZGFile(parentAbsolutePath + initialLS[j]);
                    continue;
                }
                array[j] = new ZGFile(parentAbsolutePath + ZGUtil.FILE_SEPARATOR_AS_STRING + initialLS[j]);
            }
            // The result is ignored because the call appends to bigV itself.
            this.rlistHelper(bigV, array, descend);
        }
        return bigV;
    }

    public boolean renameTo(File to) {
        if (ZGUtil.runningOnPlatformX(1)) {
            String absTo = to.getAbsolutePath();
            String thisAbs = this.getAbsolutePath();
            // When ZGUtil.runningOnPlatformX(1) holds, a rename onto the same absolute path
            // returns true without calling the superclass.
            if (!thisAbs.equals(absTo)) {
                return super.renameTo(to);
            }
            return true;
        }
        return super.renameTo(to);
    }

    public String toString() {
        // Printing or concatenating a ZGFile shows its absolute path.
        return this.getAbsolutePath();
    }

    /** The name of a file, as its last path element. */
    public static String nameOf(File file) {
        return file.getName();
    }

    /** This file's path relative to base, or its absolute path when it lies outside base. */
    public String getRelativePath(String base) {
        String path = getAbsolutePath();
        String basePath = new File(base).getAbsolutePath();
        // Adding the separator keeps "/a/bc" from counting as inside "/a/b"; base "/a/b" and file
        // "/a/b/c/d" give "c/d".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return path.startsWith(basePath) ? path.substring(basePath.length()) : path;
    }

    /** Bytes of this file, or of all files under this folder. */
    public long getTotalSize() {
        if (!isDirectory()) {
            // A missing path also lands here, and File.length gives 0 for it.
            return length();
        }
        long total = 0;
        File[] files = listFiles();
        // A folder whose listing fails counts as 0 bytes.
        for (int i = 0; files != null && i < files.length; i++) {
            total += new ZGFile(files[i]).getTotalSize();
        }
        return total;
    }

    /** The paths under this folder, each folder before what it holds; with recursive, all levels. */
    public String[] listPaths(boolean recursive) {
        Vector paths = new Vector();
        // There is no folder check here, so a plain file or missing path has no listing and gives
        // an empty array.
        collectPaths(this, recursive, paths, null);
        String[] result = new String[paths.size()];
        paths.copyInto(result);
        return result;
    }

    /** The paths under this folder that the filter passes, as listPaths(recursive); a missing folder throws. */
    public String[] listPaths(boolean recursive, java.io.FilenameFilter filter) throws FileNotFoundException {
        if (!isDirectory()) {
            throw new FileNotFoundException(getPath());
        }
        Vector paths = new Vector();
        collectPaths(this, recursive, paths, filter);
        String[] result = new String[paths.size()];
        paths.copyInto(result);
        return result;
    }

    private static void collectPaths(File dir, boolean recursive, Vector paths, java.io.FilenameFilter filter) {
        // The filter applies at every level, and a folder the filter rejects is not entered, since
        // only listed entries are recursed into.
        File[] files = filter == null ? dir.listFiles() : dir.listFiles(filter);
        for (int i = 0; files != null && i < files.length; i++) {
            paths.addElement(files[i].getPath());
            if (recursive && files[i].isDirectory()) {
                collectPaths(files[i], true, paths, filter);
            }
        }
    }

    /**
     * The line number (from 0) of the occurrence-th line (from 1) of this text file that holds a
     * match of the regular expression, case-sensitive or not; -1 when there is none.
     */
    public int find(String regex, int occurrence, boolean caseSensitive) throws java.io.IOException {
        // The pattern is compiled once before any line is read.
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex, caseSensitive ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE);
        // The whole file is read into memory using the platform's default charset.
        java.util.List lines = java.nio.file.Files.readAllLines(toPath(), java.nio.charset.Charset.defaultCharset());
        for (int i = 0; i < lines.size(); i++) {
            // occurrence drops only on matching lines: with 2, the index of the second matching
            // line is returned; 1 or less gives the first match.
            if (p.matcher((String) lines.get(i)).find() && --occurrence <= 0) {
                return i;
            }
        }
        return -1;
    }

    public boolean isExcluded() { return isDirectory(); }

}
