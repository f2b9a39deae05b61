package com.zerog.util;

import javax.swing.UIManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 
 * A general-purpose library of static utility methods.
 */
public class ZGUtil {

    private static boolean UNINSTALLING = false;
    public static final int LARGE_ICON_SIZE = 32;
    public static final int SMALL_ICON_SIZE = 16;
    public static final int MAX_IMAGE_AREA_TO_CACHE = 3000;
    public static final long MAX_IMAGE_READ_BUF = 1048576;
    public static final int INPUT_STREAM_BUFFER_SIZE = 8192;
    public static final int NATIVE_INVOCATION_NONE = -1;
    public static final int NATIVE_INVOCATION_JNI = 1;
    public static final int NATIVE_INVOCATION_JRI = 2;
    public static final int NATIVE_INVOCATION_RNI = 4;
    public static final int NATIVE_INVOCATION_JD = 8;
    public static final int NATIVE_INVOCATION_JDi = 16;
    public static final int NATIVE_INVOCATION_NMI = 32;
    public static final int NATIVE_INVOCATION_EXEC = 64;
    private static int nativeMethodInvocationAPIs = -1;
    private static final int INITIAL_IMAGE_HASH_CAPACITY = 163;
    private static final float INITIAL_IMAGE_HASH_LOAD = 0.8F;
    private static final int INITIAL_DIR_HASH_CAPACITY = 20;
    private static final float INITIAL_DIR_HASH_LOAD = 0.8F;
    public static final String FILE_SEPARATOR_AS_STRING;
    public static final char FILE_SEPARATOR;
    public static final String PATH_SEPARATOR;
    public static final String OS_NAME;
    public static String CLASS_PATH;
    private static String jarCache;
    private static String zipCache;
    private static String pathCache;
    private static Hashtable images;
    private static Hashtable directories;
    public static final int PLATFORM_MACOS = 1;
    public static final int PLATFORM_SOLARIS = 2;
    public static final int PLATFORM_WIN32 = 4;
    public static final int PLATFORM_WIN_95 = 8;
    public static final int PLATFORM_WIN_NT = 16;
    public static final int PLATFORM_UNIX = 32;
    public static final int PLATFORM_WIN32_MSJ = 64;
    public static final int PLATFORM_WIN32_SUN = 128;
    public static final int PLATFORM_OS2 = 256;
    public static final int PLATFORM_JDK = 512;
    public static final int PLATFORM_JRE = 1024;
    public static final int PLATFORM_PURE = 32768;
    public static final String PLATFORMNAME_WINDOWS_95 = "Windows 95";
    public static final String PLATFORMNAME_WINDOWS_NT = "Windows NT";
    public static final String PLATFORMNAME_SOLARIS = "Solaris";
    public static final String PLATFORMNAME_MAC_OS = "Mac OS";
    public static final String PLATFORMNAME_UNLISTED_PLATFORMS = "Unlisted Platforms";
    static boolean hack116win32;
    static Boolean runningJDK;
    public static boolean RUNNING_PURE;

    static {
        FILE_SEPARATOR_AS_STRING = System.getProperty("file.separator");
        FILE_SEPARATOR = ZGUtil.FILE_SEPARATOR_AS_STRING.charAt(0);
        PATH_SEPARATOR = System.getProperty("path.separator");
        OS_NAME = System.getProperty("os.name");
        images = new Hashtable(INITIAL_IMAGE_HASH_CAPACITY, INITIAL_IMAGE_HASH_LOAD);
        directories = new Hashtable(INITIAL_DIR_HASH_CAPACITY, INITIAL_DIR_HASH_LOAD);
        hack116win32 = (System.getProperty("java.version").compareTo("1.1.6") >= 0 && runningOnPlatformX(4));
        ZGUtil.runningJDK = null;
        if (System.getProperty("file.separator").length() != 1) {
            System.err.println("ZGUtil: ASSERTION FAILED: file.separator is longer than one char.");
        }
        String classPathForThisJVM = "";
        final StringTokenizer classpathTokenizer = new StringTokenizer(System.getProperty("java.class.path"), ZGUtil.PATH_SEPARATOR);
        while (classpathTokenizer.hasMoreElements()) {
            String nextPath = (String)classpathTokenizer.nextElement();
            final String normalized = removeTrailingSlashes(nextPath.replace('\\', '/').toLowerCase());
            if (!normalized.endsWith("lib/classes.zip") && !normalized.endsWith("lib/classes.jar") && !normalized.endsWith("trustlib/tclasses.zip") && !normalized.endsWith("java/trustlib") && !normalized.endsWith("java/classes") && !normalized.endsWith("classes/classes.zip") && !normalized.endsWith("lib/rt.jar") && !normalized.endsWith("lib/i18n.jar") && !normalized.endsWith("ndeditors.zip") && !normalized.endsWith("ndlicense.zip") && !normalized.endsWith("ndmisc.zip") && !normalized.endsWith("ndui.zip") && !normalized.endsWith("swing.jar") && !normalized.endsWith("support.jar") && !normalized.endsWith("support1.jar") && !normalized.endsWith("windows.jar") && !normalized.endsWith("jlf.jar") && !normalized.endsWith("motif.jar") && !normalized.endsWith("mac.jar") && !normalized.endsWith("classes.ms.zip") && !normalized.endsWith("mrjclasses.zip") && !normalized.endsWith("jdkclasses.zip") && !normalized.endsWith("jreclasses.zip") && new File(nextPath).exists()) {
                classPathForThisJVM = new StringBuffer().append(classPathForThisJVM).append(nextPath).append(ZGUtil.PATH_SEPARATOR).toString();
            }
        }
        ZGUtil.CLASS_PATH = classPathForThisJVM.length() == 0 ? "" : classPathForThisJVM.substring(0, classPathForThisJVM.length() - 1);
        if (runningOnPlatformX(33)) {
            ZGUtil.directories.put("/", new Boolean(true));
        }
        if (runningOnPlatformX(1)) {
            ZGUtil.nativeMethodInvocationAPIs &= 0;
            ZGUtil.nativeMethodInvocationAPIs |= 0x1;
            ZGUtil.nativeMethodInvocationAPIs |= 0x2;
            ZGUtil.nativeMethodInvocationAPIs |= 0x10;
        }
        if (runningOnPlatformX(2)) {
            ZGUtil.nativeMethodInvocationAPIs &= 0;
            ZGUtil.nativeMethodInvocationAPIs |= 0x1;
            ZGUtil.nativeMethodInvocationAPIs |= 0x40;
        }
        if (runningOnPlatformX(4)) {
            ZGUtil.nativeMethodInvocationAPIs &= 0;
            ZGUtil.nativeMethodInvocationAPIs |= 0x40;
            if (System.getProperty("java.vendor").indexOf("Microsoft") != -1) {
                ZGUtil.nativeMethodInvocationAPIs |= 0x4;
                ZGUtil.nativeMethodInvocationAPIs |= 0x8;
            }
            if (System.getProperty("java.vendor").indexOf("Sun") != -1) {
                ZGUtil.nativeMethodInvocationAPIs |= 0x1;
            }
            if (System.getProperty("java.vendor").indexOf("Symantec") != -1) {
                ZGUtil.nativeMethodInvocationAPIs |= 0x1;
            }
        }
        // Walks up from the working directory in the background to warm the directory cache
        final Thread rumba = new Thread() {
            public void run() {
                try {
                    File periodic = new ZGFile(System.getProperty("user.dir"));
                    while (periodic != null) {
                        if (ZGUtil.hack116win32) {
                            final String periodicParentPath = periodic.getAbsolutePath();
                            if (!periodicParentPath.endsWith(":\\")) {
                                periodic = new File(ZGUtil.removeTrailingSlashes(periodicParentPath));
                            }
                        }
                        String parentPath = ZGUtil.getParentDirectory(periodic);
                        if (parentPath == null) {
                            break;
                        }
                        if (!ZGUtil.runningOnPlatformX(1) || !parentPath.equals("/")) {
                            parentPath = ZGUtil.removeTrailingSlashes(parentPath);
                        }
                        try {
                            periodic = ZGUtil.newDirectory(parentPath);
                        }
                        catch (Exception ex) {
                            break;
                        }
                    }
                }
                catch (Exception ex) {}
            }
        };
        rumba.setPriority(Thread.MIN_PRIORITY);
        rumba.setName("DirectoryPrewalker");
        rumba.start();
        ZGUtil.RUNNING_PURE = false;
    }

    public ZGUtil() {
    }

    public static synchronized void setUnInstalling(boolean b) {
        ZGUtil.UNINSTALLING = b;
    }

    public static synchronized boolean getUnInstalling() {
        return ZGUtil.UNINSTALLING;
    }

    public static Image loadSmallIcon(String str, Component component) {
        Image image = loadImage(str, component, 16, 16);
        if (image != null) {
            return image;
        }
        image = loadImage("noIconSmall.gif", component);
        return image;
    }

    public static Image loadLargeIcon(String str, Component component) {
        Image image = loadImage(str, component, 32, 32);
        if (image != null) {
            return image;
        }
        image = loadImage("noIconLarge.gif", component);
        return image;
    }

    public static Image loadImage(String name, Component component, int desiredWidth, int desiredHeight) {
        try {
            final Image image = loadImage(name, component);

            if (image == null) {
                return null;
            }

            final int imageWidth = image.getWidth(component);
            final int imageHeight = image.getHeight(component);

            /**
             * If either dimension already matches, just return the image we already got
             */

            if (imageWidth == desiredWidth || imageHeight == desiredHeight) {
                return image;
            }


            /**
             * If the image is too small, draw it centered and leave blank space around it
             */
            if (imageWidth <= desiredWidth && imageHeight <= desiredHeight) {

                int numPixelsWide = (desiredWidth - imageWidth) / 2;
                int numPixelsHigh = (desiredHeight - imageHeight) / 2;

                final Image img = component.createImage(desiredWidth, desiredHeight);

                boolean imageIsDone = img.getGraphics().drawImage(image, numPixelsWide, numPixelsHigh, imageWidth, imageHeight, component);


                if (!imageIsDone) {
                    ZGUtil.blockUntilLoaded(img, component);
                }

                return img;
            }


            /**
             * Neither matched exactly?  We must have to scale.  Which one is bigger?  
             */
            float widthFactor = (float) imageWidth / desiredWidth;
            float heightFactor = (float) imageHeight / desiredHeight;


            boolean widthFactored;

            if (widthFactor > heightFactor) {
                widthFactored = true;
            } else {
                widthFactored = false;
            }

            /**
             * Width is bigger?  Then width is factored.
             */
            if (widthFactored) {
                int imageWidthAfterScaling = desiredWidth;
                int imageHeightAfterScaling = (int) (imageHeight / widthFactor);

                int numPixelsHigh = (desiredHeight - imageHeightAfterScaling) / 2;

                final Image img = component.createImage(desiredWidth, desiredHeight);

                boolean imageIsDone = img.getGraphics().drawImage(image, 0, numPixelsHigh, imageWidthAfterScaling, imageHeightAfterScaling, component);


                if (!imageIsDone) {
                    ZGUtil.blockUntilLoaded(img, component);
                }

                return img;
            } else {
                int imageHeightAfterScaling = desiredHeight;
                int imageWidthAfterScaling = (int) (imageWidth / heightFactor);

                int numPixelsWide = (desiredWidth - imageWidthAfterScaling) / 2;

                System.out.println("loaded image: " + name + ". size: " + desiredWidth + " -- " + desiredHeight);

                final Image img = component.createImage(desiredWidth, desiredHeight);

                System.out.println(img);
                boolean imageIsDone = img.getGraphics().drawImage(image, numPixelsWide, 0, imageWidthAfterScaling, imageHeightAfterScaling, component);

                if (!imageIsDone) {
                    ZGUtil.blockUntilLoaded(img, component);
                }

                return img;
            }
        } catch (Exception e) {
            System.err.println("ZGUtil.loadImage(scale): " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public static Image loadImage(String name) {
        return ZGUtil.loadImage(name, new ZGComponent());
    }

    public static Image loadImage(String name, Component component) {
        if (name == null || name.length() < 1) {
            System.err.println("### null or length 0 string passed to ZGUtil.loadImage()");
            return null;
        }
        name = removeDoubleSlashes(name.trim()).replace('\\', '/');
        Image loadedImage = (Image)ZGUtil.images.get(name);
        if (loadedImage != null) {
            return loadedImage;
        }
        String specifier = "";
        try {
            try {
                boolean isOnCurrentDirectory = false;
                String newName = name;
                if (runningOnPlatform(35) && name.charAt(0) != ZGUtil.FILE_SEPARATOR) {
                    newName = new StringBuffer().append(ZGUtil.FILE_SEPARATOR).append(name).toString();
                }
                if (!System.getProperty("os.name").toLowerCase().equals("os/2")) {
                    isOnCurrentDirectory = new File(newName).exists();
                }
                if (isOnCurrentDirectory) {
                    loadedImage = Toolkit.getDefaultToolkit().getImage(newName);
                    blockUntilLoaded(loadedImage, component);
                    selectiveHashPut(newName, loadedImage, component);
                } else if (name.toLowerCase().indexOf(".zip") != -1) {
                    specifier = name.substring(0, name.lastIndexOf(".zip") + 4);
                    ZipFile zipFile = null;
                    zipFile = openZipFile(specifier);
                    final String relPathOfImageInZip = name.substring(name.lastIndexOf(".zip") + 4);
                    loadedImage = getImageFromZip(zipFile, relPathOfImageInZip);
                    blockUntilLoaded(loadedImage, component);
                    if (loadedImage == null) {
                        throw new IOException(new StringBuffer().append("ZGUtil.loadImage: couldn't load from ZIP: ").append(specifier).append("*").append(relPathOfImageInZip).toString());
                    }
                    selectiveHashPut(relPathOfImageInZip, loadedImage, component);
                    closeZipFile(zipFile);
                } else if (name.toLowerCase().indexOf(".jar") != -1) {
                    specifier = name.substring(0, name.lastIndexOf(".jar") + 4);
                    ZipFile zipFile = null;
                    zipFile = openZipFile(specifier);
                    final String relPathOfImageInJar = name.substring(name.lastIndexOf(".jar") + 4);
                    loadedImage = getImageFromJar(zipFile, relPathOfImageInJar);
                    blockUntilLoaded(loadedImage, component);
                    if (loadedImage == null) {
                        throw new IOException(new StringBuffer().append("ZGUtil.loadImage: couldn't load from JAR: ").append(specifier).append("*").append(relPathOfImageInJar).toString());
                    }
                    selectiveHashPut(relPathOfImageInJar, loadedImage, component);
                    closeZipFile(zipFile);
                } else if ((specifier = findDirectory(name)) != null) {
                    if (specifier.toLowerCase().endsWith(".zip/")) {
                        ZipFile zipFile = null;
                        zipFile = openZipFile(specifier.substring(0, specifier.length() - 1));
                        loadedImage = getImageFromZip(zipFile, name);
                        blockUntilLoaded(loadedImage, component);
                        selectiveHashPut(name, loadedImage, component);
                        closeZipFile(zipFile);
                    } else if (specifier.toLowerCase().endsWith(".jar/")) {
                        ZipFile zipFile = null;
                        zipFile = openZipFile(specifier.substring(0, specifier.length() - 1));
                        loadedImage = getImageFromJar(zipFile, name);
                        blockUntilLoaded(loadedImage, component);
                        selectiveHashPut(name, loadedImage, component);
                        closeZipFile(zipFile);
                    } else if (isDirectory(new File(specifier))) {
                        loadedImage = Toolkit.getDefaultToolkit().getImage(new StringBuffer().append(specifier).append(name).toString());
                        blockUntilLoaded(loadedImage, component);
                        selectiveHashPut(name, loadedImage, component);
                    } else {
                        throw new IOException(new StringBuffer().append("ZGUtil.loadImage: can't load this kind of specifier: ").append(specifier).append("*").append(name).toString());
                    }
                } else {
                    throw new FileNotFoundException(new StringBuffer().append("ZGUtil.loadImage: findDirectory couldn't find a path for: ").append(name).toString());
                }
                if (loadedImage == null) {
                    throw new IOException(new StringBuffer().append("ZGUtil.loadImage: loading failed for ").append(specifier).append("*").append(name).toString());
                }
            } catch (Exception loadException) {
                loadException.printStackTrace();
                loadedImage = null;
            }
        } catch (Throwable t) {
        }
        return loadedImage;
    }

    private static void blockUntilLoaded(final Image image, final Component component) throws IOException {
        if (image != null) {
            MediaTracker mt = new MediaTracker(component);
            mt.addImage(image, 23);
            try {
                mt.waitForAll();
                if (mt.isErrorID(23)) {
                    mt = null;
                    throw new IOException("mt.isError == true");
                }
            } catch (InterruptedException e) {
                System.err.println("ZGUtil.blockUntilLoaded(): ");
                e.printStackTrace();
            }
            mt = null;
        }
    }

    private static synchronized void selectiveHashPut(final String key, final Image image, final Component component) {
        if (image != null) {
            final int imageArea = image.getWidth(component) * image.getHeight(component);
            if (imageArea <= 3000) {
                ZGUtil.images.put(key, image);
            }
        }
    }

    private static ZipFile openZipFile(final String zipPath) throws IOException {
        ZipFile zipFile = null;
        String zipPathNoSlashes = zipPath;
        try {
            zipFile = new ZipFile(removeTrailingSlashes(zipPathNoSlashes));
        } catch (IOException e) {
            throw new IOException(new StringBuffer().append("ZGUtil.openZipFile(): Couldn't open ").append(zipPathNoSlashes).toString());
        }
        return zipFile;
    }

    private static void closeZipFile(final ZipFile zipFile) throws IOException {
        try {
            zipFile.close();
        } catch (IOException e) {
            throw new IOException(new StringBuffer().append("ZGUtil.closeZipFile: couldn't close ").append(zipFile.getName()).toString());
        }
    }

    private static long getSizeOfZipEntry(final ZipFile zipFile, final String relPathInZip) throws IOException {
        final String relPathInZipNoSlashes = removeLeadingSlashes(relPathInZip);
        ZipEntry zipEntry = null;
        zipEntry = zipFile.getEntry(relPathInZipNoSlashes);
        if (zipEntry == null) {
            throw new IOException(new StringBuffer().append("ZGUtil.getSizeOfZipEntry: ").append(relPathInZipNoSlashes).append(" is not in ").append(zipFile.getName()).toString());
        }
        return zipEntry.getSize();
    }

    public static InputStream getInputStreamFromZipEntry(final ZipFile zipFile, final String relPathInZip) throws IOException {
        final String relPathInZipNoSlashes = removeLeadingSlashes(relPathInZip);
        ZipEntry zipEntry = null;
        zipEntry = zipFile.getEntry(relPathInZipNoSlashes);
        if (zipEntry == null) {
            throw new IOException(new StringBuffer().append("ZGUtil.getInputStreamFromZipEntry: ").append(relPathInZipNoSlashes).append(" is not in ").append(zipFile.getName()).toString());
        }
        InputStream inputStream = null;
        try {
            inputStream = zipFile.getInputStream(zipEntry);
        } catch (IOException e) {
            throw new IOException(new StringBuffer().append("ZGUtil.getInputStreamFromZipEntry (a): couldn't get InputStream for ").append(zipFile.getName()).append("*").append(relPathInZipNoSlashes).toString());
        }
        if (inputStream == null) {
            throw new IOException(new StringBuffer().append("ZGUtil.getInputStreamFromZipEntry (b): couldn't get InputStream for ").append(zipFile.getName()).append("*").append(relPathInZipNoSlashes).toString());
        }
        return inputStream;
    }

    public static ZGZipInputStream getInputStreamFromZipEntryX(final String zipPath, final String relPathInZip) throws IOException {
        final ZipFile zipFile = openZipFile(zipPath);
        final String relPathInZipNoSlashes = removeLeadingSlashes(relPathInZip);
        ZipEntry zipEntry = null;
        zipEntry = zipFile.getEntry(relPathInZipNoSlashes);
        if (zipEntry == null) {
            throw new IOException(new StringBuffer().append("ZGUtil.getInputStreamFromZipEntryX: ").append(relPathInZipNoSlashes).append(" is not in ").append(zipFile.getName()).toString());
        }
        InputStream inputStream = null;
        try {
            inputStream = zipFile.getInputStream(zipEntry);
        } catch (IOException e) {
            throw new IOException(new StringBuffer().append("ZGUtil.getInputStreamFromZipEntryX (a): couldn't get InputStream for ").append(zipFile.getName()).append("*").append(relPathInZipNoSlashes).toString());
        }
        if (inputStream == null) {
            throw new IOException(new StringBuffer().append("ZGUtil.getInputStreamFromZipEntryX (b): couldn't get InputStream for ").append(zipFile.getName()).append("*").append(relPathInZipNoSlashes).toString());
        }
        return new ZGZipInputStream(zipFile, inputStream);
    }

    public static Image getImageFromZip(final ZipFile zipFile, final String relPathInZip) throws IOException {
        final long zipEntrySizeInBytes = getSizeOfZipEntry(zipFile, relPathInZip);
        final InputStream is = getInputStreamFromZipEntry(zipFile, relPathInZip);
        return imageFromInputStream(is, zipEntrySizeInBytes);
    }

    public static Image imageFromInputStream(final InputStream is, final long numBytesExpected) throws IOException {
        final byte[] imageBytes = new byte[(int)numBytesExpected];
        final byte[] buffer = new byte[102400];
        int writePtr = 0;
        for (int numRead = is.read(buffer); numRead != -1; numRead = is.read(buffer)) {
            System.arraycopy(buffer, 0, imageBytes, writePtr, numRead);
            if (numRead != -1) {
                writePtr += numRead;
            }
        }
        is.close();
        return Toolkit.getDefaultToolkit().createImage(imageBytes);
    }

    public static Image getImageFromJar(final ZipFile jarFile, final String relPathInJar) throws IOException {
        return getImageFromZip(jarFile, relPathInJar);
    }

    public static String findDirectory(final String relPath) {
        return findDirectory(relPath, null);
    }

    public static synchronized String findDirectory(final String relPath, final String firstZipToSearch) {
        boolean zipCacheTried = false;
        boolean jarCacheTried = false;
        boolean path = false;
        boolean zipSearchTried = false;
        boolean jarSearchTried = false;
        boolean pathSearchTried = false;
        if (firstZipToSearch != null && isInZip(firstZipToSearch, relPath)) {
            ZGUtil.zipCache = firstZipToSearch;
            return post(firstZipToSearch, relPath);
        }
        if (ZGUtil.zipCache != null) {
            zipCacheTried = true;
            if (isInZip(ZGUtil.zipCache, relPath)) {
                return post(ZGUtil.zipCache, relPath);
            }
        }
        if (ZGUtil.jarCache != null) {
            jarCacheTried = true;
            if (isInJar(ZGUtil.jarCache, relPath)) {
                return post(ZGUtil.jarCache, relPath);
            }
        }
        if (ZGUtil.pathCache != null) {
            path = true;
            if (isInPath(ZGUtil.pathCache, relPath)) {
                return post(ZGUtil.pathCache, relPath);
            }
        }
        if (!everythingCached()) {
            if (!zipCacheTried) {
                zipSearchTried = true;
                final String foundIn = findInZips(relPath);
                if (foundIn != null) {
                    ZGUtil.zipCache = removeTrailingSlashes(foundIn);
                    return post(ZGUtil.zipCache, relPath);
                }
            }
            if (!jarCacheTried) {
                jarSearchTried = true;
                final String foundIn = findInJars(relPath);
                if (foundIn != null) {
                    ZGUtil.jarCache = removeTrailingSlashes(foundIn);
                    return post(ZGUtil.jarCache, relPath);
                }
            }
            if (!path) {
                pathSearchTried = true;
                final String foundIn = findInPaths(relPath);
                if (foundIn != null) {
                    ZGUtil.pathCache = removeTrailingSlashes(foundIn);
                    return post(ZGUtil.pathCache, relPath);
                }
            }
        }
        if (!zipSearchTried) {
            final String foundIn = findInZips(relPath);
            if (foundIn != null) {
                ZGUtil.zipCache = removeTrailingSlashes(foundIn);
                return post(ZGUtil.zipCache, relPath);
            }
        }
        if (!jarSearchTried) {
            final String foundIn = findInJars(relPath);
            if (foundIn != null) {
                ZGUtil.jarCache = removeTrailingSlashes(foundIn);
                return post(ZGUtil.jarCache, relPath);
            }
        }
        if (!pathSearchTried) {
            final String foundIn = findInPaths(relPath);
            if (foundIn != null) {
                ZGUtil.pathCache = removeTrailingSlashes(foundIn);
                return post(ZGUtil.pathCache, relPath);
            }
        }
        return null;
    }

    public static String removeTrailingSlashes(final String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        if (s.length() == 1 && (s.charAt(0) == '/' || s.charAt(0) == '\\')) {
            return s;
        }
        String copy;
        char last;
        for (copy = s; (last = copy.charAt(copy.length() - 1)) == '/' || last == '\\'; copy = copy.substring(0, copy.length() - 1)) {
            if (copy.length() <= 1) {
                break;
            }
        }
        return copy;
    }

    public static String stripChar(final String src, final char strip) {
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < src.length(); ++i) {
            if (src.charAt(i) != strip) {
                buf.append(src.charAt(i));
            }
        }
        return buf.toString();
    }

    public static String removeDoubleSlashes(final String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        if (s.length() < 2) {
            return s;
        }
        String copy = s;
        // Double slashes are located on a forward-slash copy; the original separators are kept
        String forwardSlashed = s.replace('\\', '/');
        int lastDoubleSlashIndex;
        while ((lastDoubleSlashIndex = forwardSlashed.lastIndexOf("//")) != -1) {
            copy = new StringBuffer().append(copy.substring(0, lastDoubleSlashIndex)).append(copy.substring(lastDoubleSlashIndex + 1)).toString();
            forwardSlashed = new StringBuffer().append(forwardSlashed.substring(0, lastDoubleSlashIndex)).append(forwardSlashed.substring(lastDoubleSlashIndex + 1)).toString();
        }
        return copy;
    }

    public static void main(final String[] args) {
        System.out.println(args[0]);
        System.out.println(removeTrailingSlashes(args[0]));
        System.out.println(removeDoubleSlashes(args[0]));
        System.out.println(removeLeadingSlashes(args[0]));
    }

    public static String removeLeadingSlashes(final String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        if (s.length() == 1 && (s.charAt(0) == '/' || s.charAt(0) == '\\')) {
            return s;
        }
        String copy;
        char first;
        for (copy = s; (first = copy.charAt(0)) == '/' || first == '\\'; copy = copy.substring(1)) {
            if (copy.length() <= 1) {
                break;
            }
        }
        return copy;
    }

    private static String post(final String foundInZipJarOrPath, final String relPathToImage) {
        return new StringBuffer().append(foundInZipJarOrPath).append("/").toString();
    }

    private static boolean everythingCached() {
        final String splitPath = ZGUtil.CLASS_PATH.replace(ZGUtil.FILE_SEPARATOR, '/');
        final StringTokenizer st = new StringTokenizer(splitPath, ZGUtil.PATH_SEPARATOR, false);
        boolean somethingIsNotCached = false;
        while (st.hasMoreTokens()) {
            String p = st.nextToken();
            try {
                p = new File(p).getCanonicalPath();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            p = removeTrailingSlashes(p);
            if (!p.equals(ZGUtil.zipCache) && !p.equals(ZGUtil.jarCache) && !p.equals(ZGUtil.pathCache)) {
                somethingIsNotCached = true;
                break;
            }
        }
        if (somethingIsNotCached) {
            return false;
        }
        return true;
    }

    private static String findInPaths(final String relPathToImage) {
        final String splitPath = ZGUtil.CLASS_PATH.replace(ZGUtil.FILE_SEPARATOR, '/');
        final StringTokenizer st = new StringTokenizer(splitPath, ZGUtil.PATH_SEPARATOR, false);
        String canonicalPath;
        String canonicalPathNoSlashes;
        do {
            if (!st.hasMoreTokens()) {
                return null;
            }
            canonicalPath = st.nextToken();
            try {
                canonicalPath = new File(canonicalPath).getCanonicalPath();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            canonicalPathNoSlashes = removeTrailingSlashes(canonicalPath);
        } while (!isDirectory(new File(canonicalPathNoSlashes)) || !isInPath(canonicalPathNoSlashes, relPathToImage));
        return canonicalPathNoSlashes;
    }

    private static boolean isInPath(final String pathWithNoTrailingSlashes, final String relPathToImage) {
        String canonicalPathWithSlashes = pathWithNoTrailingSlashes.replace(ZGUtil.FILE_SEPARATOR, '/');
        if (canonicalPathWithSlashes.charAt(canonicalPathWithSlashes.length() - 1) != '/') {
            canonicalPathWithSlashes = canonicalPathWithSlashes.concat("/");
        }
        if (new File(new StringBuffer().append(canonicalPathWithSlashes).append(relPathToImage).toString()).exists()) {
            return true;
        }
        return false;
    }

    private static String findInZips(final String relPathInZip) {
        final String splitPath = ZGUtil.CLASS_PATH;
        final StringTokenizer st = new StringTokenizer(splitPath, ZGUtil.PATH_SEPARATOR, false);
        String canonicalPath;
        String canonicalPathNoSlashes;
        do {
            if (!st.hasMoreTokens()) {
                return null;
            }
            canonicalPath = st.nextToken();
            try {
                canonicalPath = new File(canonicalPath).getCanonicalPath();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            canonicalPathNoSlashes = removeTrailingSlashes(canonicalPath);
        } while (!canonicalPathNoSlashes.toLowerCase().endsWith(".zip") || !isInZip(canonicalPathNoSlashes, relPathInZip));
        return canonicalPathNoSlashes;
    }

    private static boolean isInZip(final String zipFilePathWithNoTrailingSlashes, final String relPathInZip) {
        final String zipPathWithSlashes = zipFilePathWithNoTrailingSlashes.replace(ZGUtil.FILE_SEPARATOR, '/');
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPathWithSlashes);
        } catch (IOException ioException) {
            return false;
        }
        if (zipFile.getEntry(relPathInZip) != null) {
            try {
                zipFile.close();
            } catch (IOException ex) {
            }
            return true;
        }
        final Enumeration en = zipFile.entries();
        while (en.hasMoreElements()) {
            String potentialMatchNoSlashes = ((ZipEntry)en.nextElement()).getName().replace('\\', '/');
            potentialMatchNoSlashes = removeLeadingSlashes(potentialMatchNoSlashes);
            if (potentialMatchNoSlashes.lastIndexOf(47) == -1) {
                if (removeTrailingSlashes(relPathInZip).equals(potentialMatchNoSlashes)) {
                    try {
                        zipFile.close();
                    } catch (IOException ex) {
                    }
                    return true;
                }
                continue;
            } else {
                if (removeTrailingSlashes(relPathInZip).equals(potentialMatchNoSlashes.substring(0, potentialMatchNoSlashes.lastIndexOf(47)))) {
                    try {
                        zipFile.close();
                    } catch (IOException ex) {
                    }
                    return true;
                }
                continue;
            }
        }
        try {
            zipFile.close();
        } catch (IOException ex) {
        }
        return false;
    }

    private static String findInJars(final String relPathInJar) {
        final String splitPath = ZGUtil.CLASS_PATH;
        final StringTokenizer st = new StringTokenizer(splitPath, ZGUtil.PATH_SEPARATOR, false);
        String canonicalPath;
        String canonicalPathNoSlashes;
        do {
            if (!st.hasMoreTokens()) {
                return null;
            }
            canonicalPath = st.nextToken();
            try {
                canonicalPath = new File(canonicalPath).getCanonicalPath();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            canonicalPathNoSlashes = removeTrailingSlashes(canonicalPath);
        } while (!canonicalPathNoSlashes.toLowerCase().endsWith(".jar") || !isInJar(canonicalPathNoSlashes, relPathInJar));
        return canonicalPathNoSlashes;
    }

    private static boolean isInJar(final String jarFilePathWithNoTrailingSlashes, final String relPathInJar) {
        return isInZip(jarFilePathWithNoTrailingSlashes, relPathInJar);
    }

    public static Frame findFrame(final Component comp) {
        Component parent;
        for (parent = comp.getParent(); parent != null && !(parent instanceof Frame); parent = parent.getParent()) {
        }
        return (Frame)parent;
    }

    public static boolean isDirectory(final File file) {
        return isDirectoryHelper(file, file.getPath()) || isDirectoryHelper(file, file.getAbsolutePath());
    }

    private static boolean isDirectoryHelper(final File file, final String fileString) {
        boolean isDir;
        if (!runningOnPlatformX(1) && (!file.exists() || (fileString.endsWith(":") && fileString.length() != 2))) {
            isDir = false;
        } else {
            final Boolean knownBoolean = (Boolean)ZGUtil.directories.get(fileString);
            if (knownBoolean != null) {
                isDir = knownBoolean.booleanValue();
            } else if (file.list() != null) {
                isDir = true;
            } else {
                isDir = false;
            }
        }
        ZGUtil.directories.put(fileString, new Boolean(isDir));
        return isDir;
    }

    public static File newDirectory(String dirName) {
        if (ZGUtil.hack116win32) {
            try {
                final ZGFile happyCase = new ZGFile(new StringBuffer().append(dirName).append(ZGUtil.FILE_SEPARATOR).toString());
                if (isDirectory(happyCase)) {
                    return happyCase;
                }
            } catch (NullPointerException ex) {}
        }
        try {
            final ZGFile happyCase = new ZGFile(dirName);
            if (isDirectory(happyCase)) {
                return happyCase;
            }
        } catch (NullPointerException ex) {}
        try {
            final ZGFile almostHappyCase = new ZGFile(dirName.substring(0, dirName.length() - 1));
            if (isDirectory(almostHappyCase)) {
                return almostHappyCase;
            }
        } catch (NullPointerException ex) {}
        catch (StringIndexOutOfBoundsException ex) {
            final File almostHappyCase = new File("/");
            if (isDirectory(almostHappyCase)) {
                return almostHappyCase;
            }
        }
        try {
            final ZGFile almostHappyCase = new ZGFile(new StringBuffer().append(dirName).append(ZGUtil.FILE_SEPARATOR).toString());
            if (isDirectory(almostHappyCase)) {
                return almostHappyCase;
            }
        } catch (NullPointerException ex) {}
        return null;
    }

    public static String getParentDirectory(final File file) {
        if (file == null) {
            return "";
        }
        final String parentDir = file.getAbsolutePath();
        final int numCharsToRemove = file.getName().length();
        if (numCharsToRemove == 0) {
            return null;
        }
        return parentDir.substring(0, parentDir.length() - numCharsToRemove);
    }

    public static InputStream getInputStream(final String name) {
        String specifier = "";
        String normalizedName = name.trim().replace('\\', '/');
        normalizedName = removeDoubleSlashes(normalizedName);
        InputStream inputStream = null;
        try {
            try {
                boolean isInCurrentDirectory = false;
                String newName = normalizedName;
                if (runningOnPlatform(35) && normalizedName.charAt(0) != ZGUtil.FILE_SEPARATOR) {
                    newName = new StringBuffer().append(ZGUtil.FILE_SEPARATOR).append(normalizedName).toString();
                }
                if (!System.getProperty("os.name").toLowerCase().equals("os/2")) {
                    isInCurrentDirectory = new File(newName).exists();
                }
                if (isInCurrentDirectory) {
                    inputStream = new FileInputStream(newName);
                } else if (normalizedName.toLowerCase().indexOf(".zip") != -1) {
                    specifier = normalizedName.substring(0, normalizedName.lastIndexOf(".zip") + 4);
                    final String relPathInZip = normalizedName.substring(normalizedName.lastIndexOf(".zip") + 4);
                    inputStream = getInputStreamFromZipEntryX(specifier, relPathInZip);
                    if (inputStream == null) {
                        throw new IOException(new StringBuffer().append("ZGUtil.getInputStream: couldn't load from ZIP: ").append(specifier).append("*").append(relPathInZip).toString());
                    }
                } else if (normalizedName.toLowerCase().indexOf(".jar") != -1) {
                    specifier = normalizedName.substring(0, normalizedName.lastIndexOf(".jar") + 4);
                    final String relPathInJar = normalizedName.substring(normalizedName.lastIndexOf(".jar") + 4);
                    inputStream = getInputStreamFromZipEntryX(specifier, relPathInJar);
                    if (inputStream == null) {
                        throw new IOException(new StringBuffer().append("ZGUtil.getInputStream: couldn't load from JAR: ").append(specifier).append("*").append(relPathInJar).toString());
                    }
                } else {
                    if ((specifier = findDirectory(normalizedName)) == null) {
                        throw new IOException(new StringBuffer().append("ZGUtil.getInputStream: findDirectory couldn't find a path for: ").append(normalizedName).toString());
                    }
                    if (specifier.toLowerCase().endsWith(".zip/")) {
                        inputStream = getInputStreamFromZipEntryX(specifier, normalizedName);
                    } else if (specifier.toLowerCase().endsWith(".jar/")) {
                        inputStream = getInputStreamFromZipEntryX(specifier, normalizedName);
                    } else if (isDirectory(new File(specifier))) {
                        inputStream = new FileInputStream(new StringBuffer().append(specifier).append(normalizedName).toString());
                    } else {
                        throw new IOException(new StringBuffer().append("ZGUtil.getInputStream: can't load this kind of thing: ").append(specifier).append("*").append(normalizedName).toString());
                    }
                }
            } catch (Exception e) {
                System.err.println(new StringBuffer().append("ZGUtil.getInputStream(): ").append(e.getMessage()).toString());
                e.printStackTrace();
                inputStream = null;
            }
        } catch (Throwable t) {
        }
        return inputStream;
    }

    public static boolean getRunningPure() {
        return ZGUtil.RUNNING_PURE;
    }

    public static synchronized void setRunningPure(final boolean newRunningPure) {
        ZGUtil.RUNNING_PURE = newRunningPure;
    }

    public static boolean runningOnPlatform(final int flags) {
        return runningOnPlatform(flags, true);
    }

    public static boolean runningOnPlatform(String osName) {
        if (osName.equals("MacOS")) {
            osName = "Mac OS";
        }
        return osName.equals(ZGUtil.OS_NAME) || ZGUtil.OS_NAME.matches(osName);
    }

    public static boolean runningOnPlatformX(final int flags) {
        return runningOnPlatform(flags, false);
    }

    private static boolean runningOnPlatform(final int flags, final boolean honorPure) {
        boolean runningOnPlatform = false;
        if (honorPure) {
            if (getRunningPure()) {
                return false;
            }
        } else if ((flags & 0x8000) != 0x0) {
            runningOnPlatform = getRunningPure();
        }
        if ((flags & 0x1) != 0x0 && (ZGUtil.OS_NAME.equals("MacOS") || ZGUtil.OS_NAME.equals("Mac OS"))) {
            runningOnPlatform = true;
        }
        if ((flags & 0x2) != 0x0 && ZGUtil.OS_NAME.equals("Solaris")) {
            runningOnPlatform = true;
        }
        if ((flags & 0x4) != 0x0 && (ZGUtil.OS_NAME.equals("Windows 95") || ZGUtil.OS_NAME.equals("Windows NT"))) {
            runningOnPlatform = true;
        }
        if ((flags & 0x8) != 0x0 && (ZGUtil.OS_NAME.equals("Windows 95") || ZGUtil.OS_NAME.equals("Windows 95"))) {
            runningOnPlatform = true;
        }
        if ((flags & 0x10) != 0x0 && ZGUtil.OS_NAME.equals("Windows NT")) {
            runningOnPlatform = true;
        }
        if ((flags & 0x100) != 0x0 && ZGUtil.OS_NAME.equals("OS/2")) {
            runningOnPlatform = true;
        }
        if ((flags & 0x40) != 0x0 && (ZGUtil.OS_NAME.equals("Windows 95") || ZGUtil.OS_NAME.equals("Windows NT")) && System.getProperty("java.vendor").indexOf("Microsoft") != -1) {
            runningOnPlatform = true;
        }
        if ((flags & 0x80) != 0x0 && (ZGUtil.OS_NAME.equals("Windows 95") || ZGUtil.OS_NAME.equals("Windows NT")) && (System.getProperty("java.vendor").toLowerCase().indexOf("sun") != -1 || System.getProperty("java.vendor").toLowerCase().indexOf("symantec") != -1)) {
            runningOnPlatform = true;
        }
        if ((flags & 0x200) != 0x0) {
            if (ZGUtil.runningJDK == null) {
                try {
                    Class.forName("sun.tools.javac.Main");
                    ZGUtil.runningJDK = new Boolean(true);
                }
                catch (Exception e) {
                    ZGUtil.runningJDK = new Boolean(false);
                }
            }
            runningOnPlatform = (boolean)ZGUtil.runningJDK;
        }
        if ((flags & 0x400) != 0x0) {
            if (ZGUtil.runningJDK == null) {
                try {
                    Class.forName("sun.tools.javac.Main");
                    ZGUtil.runningJDK = new Boolean(true);
                }
                catch (Exception e) {
                    ZGUtil.runningJDK = new Boolean(false);
                }
            }
            runningOnPlatform = !(boolean)ZGUtil.runningJDK;
        }
        if ((flags & 0x20) != 0x0) {
            final String unixName = ZGUtil.OS_NAME.toLowerCase();
            if (unixName.indexOf("unix") != -1 || unixName.indexOf("irix") != -1 || unixName.indexOf("netbsd") != -1 || unixName.indexOf("freebsd") != -1 || unixName.indexOf("bsdi") != -1 || unixName.indexOf("bsd") != -1 || unixName.indexOf("unixware") != -1 || unixName.indexOf("aix") != -1 || unixName.indexOf("dg/ux") != -1 || unixName.indexOf("dgux") != -1 || unixName.indexOf("linux") != -1 || unixName.indexOf("machten") != -1 || unixName.indexOf("nextstep") != -1 || unixName.indexOf("rhapsody") != -1 || unixName.indexOf("hp-ux") != -1 || unixName.indexOf("hpux") != -1 || unixName.indexOf("sunos") != -1 || unixName.indexOf("solaris") != -1) {
                runningOnPlatform = true;
            }
        }
        return runningOnPlatform;
    }

    public static void xsort(final String[] strCol, final int min, final int max) {
        if (min >= max) {
            return;
        }
        final String pivotElement = strCol[min].toLowerCase();
        int left = min;
        int right = max;
        while (left < right) {
            while (left <= max && strCol[left].toLowerCase().compareTo(pivotElement) <= 0) {
                ++left;
            }
            while (right >= min && strCol[right].toLowerCase().compareTo(pivotElement) > 0) {
                --right;
            }
            if (left < right) {
                final String temp = strCol[left];
                strCol[left] = strCol[right];
                strCol[right] = temp;
            }
        }
        final int pivotIndex = right;
        final String temp = strCol[min];
        strCol[min] = strCol[pivotIndex];
        strCol[pivotIndex] = temp;
        xsort(strCol, min, pivotIndex - 1);
        xsort(strCol, pivotIndex + 1, max);
    }

    public static void xsort(final Object[] strCol, final int min, final int max, final SortFilter filter) {
        if (min >= max) {
            return;
        }
        final String pivotElement = filter.getComparisonValue(strCol[min]).toLowerCase();
        int left = min;
        int right = max;
        while (left < right) {
            while (left <= max && filter.getComparisonValue(strCol[left]).toLowerCase().compareTo(pivotElement) <= 0) {
                ++left;
            }
            while (right >= min && filter.getComparisonValue(strCol[right]).toLowerCase().compareTo(pivotElement) > 0) {
                --right;
            }
            if (left < right) {
                final Object temp = strCol[left];
                strCol[left] = strCol[right];
                strCol[right] = temp;
            }
        }
        final int pivotIndex = right;
        final Object temp = strCol[min];
        strCol[min] = strCol[pivotIndex];
        strCol[pivotIndex] = temp;
        xsort(strCol, min, pivotIndex - 1, filter);
        xsort(strCol, pivotIndex + 1, max, filter);
    }

    public static void xsort(final Object[] strCol, final int min, final int max, final ObjectCompare filter) {
        if (min >= max) {
            return;
        }
        final Object pivotElement = strCol[min];
        int left = min;
        int right = max;
        while (left < right) {
            while (left <= max && filter.compare(strCol[left], pivotElement) <= 0) {
                ++left;
            }
            while (right >= min && filter.compare(strCol[right], pivotElement) > 0) {
                --right;
            }
            if (left < right) {
                final Object temp = strCol[left];
                strCol[left] = strCol[right];
                strCol[right] = temp;
            }
        }
        final int pivotIndex = right;
        final Object temp = strCol[min];
        strCol[min] = strCol[pivotIndex];
        strCol[pivotIndex] = temp;
        xsort(strCol, min, pivotIndex - 1, filter);
        xsort(strCol, pivotIndex + 1, max, filter);
    }

    public static void randomizeArray(final long seed, final Object[] body, int min, int max) {
        if (min > max) {
            return;
        }
        final Object[] replica = new Object[body.length];
        final Random r = new Random(seed);
        final int range = max - min + 1;
        final boolean[] filled = new boolean[range];
        int numLeftToSet = range;
        while (numLeftToSet > 0) {
            int aRandom = Math.abs(r.nextInt());
            boolean settedIt = false;
            while (!settedIt) {
                if (!filled[aRandom % range]) {
                    replica[aRandom % range] = body[max + 1 - numLeftToSet];
                    filled[aRandom % range] = true;
                    settedIt = true;
                    --numLeftToSet;
                } else {
                    aRandom = Math.abs(aRandom + 23);
                }
            }
        }
        // replica holds the shuffled range starting at index 0
        for (int q = min; q <= max; ++q) {
            body[q] = replica[q - min];
        }
    }

    public static void prettyPrintProperties(final PrintStream ps) {
        ps.println("java.class.path = ");
        StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator"));
        while (tokenizer.hasMoreElements()) {
            ps.println((String)tokenizer.nextElement());
        }
        ps.println("----------");
        ps.println("ZGUtil.CLASS_PATH = ");
        tokenizer = new StringTokenizer(ZGUtil.CLASS_PATH, System.getProperty("path.separator"));
        while (tokenizer.hasMoreElements()) {
            ps.println((String)tokenizer.nextElement());
        }
        ps.println("----------");
        ps.println(new StringBuffer().append("file.separator == ").append(System.getProperty("file.separator")).toString());
        ps.println(new StringBuffer().append("java.version == ").append(System.getProperty("java.version")).toString());
        ps.println(new StringBuffer().append("java.vendor == ").append(System.getProperty("java.vendor")).toString());
        ps.println(new StringBuffer().append("java.vendor.url == ").append(System.getProperty("java.vendor.url")).toString());
        ps.println(new StringBuffer().append("java.home == ").append(System.getProperty("java.home")).toString());
        ps.println(new StringBuffer().append("java.class.version == ").append(System.getProperty("java.class.version")).toString());
        ps.println(new StringBuffer().append("os.name == ").append(System.getProperty("os.name")).toString());
        ps.println(new StringBuffer().append("os.arch == ").append(System.getProperty("os.arch")).toString());
        ps.println(new StringBuffer().append("os.version == ").append(System.getProperty("os.version")).toString());
        ps.println(new StringBuffer().append("path.separator == ").append(System.getProperty("path.separator")).toString());
        ps.println(new StringBuffer().append("line.separator == ").append(System.getProperty("line.separator")).toString());
        ps.println(new StringBuffer().append("file.separator == ").append(System.getProperty("file.separator")).toString());
        ps.println(new StringBuffer().append("user.name == ").append(System.getProperty("user.name")).toString());
        ps.println(new StringBuffer().append("user.home == ").append(System.getProperty("user.home")).toString());
        ps.println(new StringBuffer().append("user.dir == ").append(System.getProperty("user.dir")).toString());
    }

    public static String getEOLs(final Reader reader) throws IOException {
        final BufferedReader br = new BufferedReader(reader);
        String eols = "";
        try {
            int ch;
            do {
                if ((ch = br.read()) == -1) {
                    return eols;
                }
            } while (ch != 13 && ch != 10);
            eols = String.valueOf((char)ch);
            final int nextEOLChar = br.read();
            if ((nextEOLChar == 13 || nextEOLChar == 10) && nextEOLChar != ch) {
                eols = new StringBuffer().append(eols).append(String.valueOf((char)nextEOLChar)).toString();
            }
            return eols;
        } catch (IOException e) {
            e.printStackTrace();
            return eols;
        }
    }

    public static long bufStreamCopy(final InputStream in, final OutputStream out, final int bufferSize) throws IOException {
        return bufStreamCopy(in, out, new byte[bufferSize]);
    }

    public static long bufStreamCopy(final InputStream in, final OutputStream out, final byte[] buffer) throws IOException {
        long totalCount = 0L;
        int bytesRead = 0;
        for (bytesRead = in.read(buffer, 0, buffer.length); bytesRead != -1; bytesRead = in.read(buffer, 0, buffer.length)) {
            out.write(buffer, 0, bytesRead);
            totalCount += bytesRead;
        }
        out.flush();
        return totalCount;
    }

    public static long concatenateFiles(final ZGFile dest, final ZGFile source1, final ZGFile source2) throws IOException, FileNotFoundException {
        return concatenateFiles(dest, source1, source2, 65536);
    }

    public static long concatenateFiles(final ZGFile dest, final ZGFile source1, final ZGFile source2, final int bufferSize) throws IOException, FileNotFoundException {
        return concatenateFiles(dest, source1, source2, new byte[bufferSize]);
    }

    public static long concatenateFiles(final ZGFile dest, final ZGFile source1, final ZGFile source2, final byte[] buffer) throws IOException, FileNotFoundException {
        long length = 0L;
        final FileOutputStream out = new FileOutputStream(dest);
        final FileInputStream in = new FileInputStream(source1);
        final FileInputStream in2 = new FileInputStream(source2);
        length += bufStreamCopy(in, out, buffer);
        in.close();
        length += bufStreamCopy(in2, out, buffer);
        in2.close();
        out.close();
        return length;
    }

    public static void appendStringToFile(final ZGFile file, final String str) throws IOException, FileNotFoundException {
        if (!runningOnPlatformX(1)) {
            final FileOutputStream out = new FileOutputStream(file.getAbsolutePath(), true);
            out.write(str.getBytes());
            out.flush();
            out.close();
        } else {
            final RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.seek(raf.length());
            raf.write(str.getBytes());
            raf.close();
        }
    }

    public static void appendStringsToFile(final ZGFile file, final byte[] separator, final String[] strings) throws IOException, FileNotFoundException {
        if (!runningOnPlatformX(1)) {
            final FileOutputStream out = new FileOutputStream(file.getAbsolutePath(), true);
            for (int i = 0; i < strings.length; ++i) {
                out.write(strings[i].getBytes());
                out.write(separator);
            }
            out.flush();
            out.close();
        } else {
            final RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.seek(raf.length());
            for (int i = 0; i < strings.length; ++i) {
                raf.write(strings[i].getBytes());
                raf.write(separator);
            }
            raf.close();
        }
    }

    public static int[] getImagePixels(final Image image) throws Exception {
        final int width = image.getWidth(null);
        final int height = image.getHeight(null);
        final int[] pixels = new int[width * height];
        final PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        }
        catch (InterruptedException e) {
            throw new Exception("PixelGrabber interrupted while getting pixels for Image");
        }
        if ((pg.getStatus() & 0x80) != 0x0) {
            throw new Exception("PixelGrabber aborted while getting pixels for Image");
        }
        return pixels;
    }

    public static void setLookAndFeel() {
        try {
            if (runningOnPlatformX(1)) {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.mac.MacLookAndFeel");
            } else if (runningOnPlatformX(4)) {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            } else {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            }
        } catch (Exception exc) {
            System.err.println(exc);
        }
    }

    public static String normalizeLineEndings(final String src) {
        String dest = src;
        final String toEOL = System.getProperty("line.separator");
        int loc;
        do {
            loc = dest.indexOf("\r\n");
            if (loc != -1) {
                dest = new StringBuffer().append(dest.substring(0, loc)).append("\u0004").append(dest.substring(loc + 2)).toString();
            }
        } while (loc != -1);
        do {
            loc = dest.indexOf("\r");
            if (loc != -1) {
                dest = new StringBuffer().append(dest.substring(0, loc)).append("\u0004").append(dest.substring(loc + 1)).toString();
            }
        } while (loc != -1);
        do {
            loc = dest.indexOf("\n");
            if (loc != -1) {
                dest = new StringBuffer().append(dest.substring(0, loc)).append("\u0004").append(dest.substring(loc + 1)).toString();
            }
        } while (loc != -1);
        do {
            loc = dest.indexOf("\u0004");
            if (loc != -1) {
                dest = new StringBuffer().append(dest.substring(0, loc)).append(toEOL).append(dest.substring(loc + 1)).toString();
            }
        } while (loc != -1);
        return dest;
    }

    /**
     * The text with the chosen kinds of line end (CR LF, a lone CR, a lone LF) written as eol; the
     * other kinds stay as they are.
     */
    public static String normalizeLineEndings(String src, boolean crlf, boolean cr, boolean lf, String eol) {
        StringBuffer dest = new StringBuffer(src.length());
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c == '\r' && i + 1 < src.length() && src.charAt(i + 1) == '\n') {
                dest.append(crlf ? eol : "\r\n");
                i++;
            } else if (c == '\r') {
                dest.append(cr ? eol : "\r");
            } else if (c == '\n') {
                dest.append(lf ? eol : "\n");
            } else {
                dest.append(c);
            }
        }
        return dest.toString();
    }

    public static boolean isJitProbablyOn() {
        boolean jitProbablyOn = true;
        final String javaCompiler = System.getProperty("java.compiler");
        final String mrjLax = System.getProperty("LAX.NL.macos.internal.property.0");
        if (javaCompiler == null || javaCompiler.equals("") || javaCompiler.equals("none") || javaCompiler.equals("disabled") || javaCompiler.equals("off") || (mrjLax != null && mrjLax.equals("off"))) {
            jitProbablyOn = false;
        }
        if (runningOnPlatformX(4) && (System.getProperty("java.version").compareTo("1.1.5") <= 0 || System.getProperty("java.version").equals("11"))) {
            try {
                final File javaiDLLFile = new File(new StringBuffer().append(System.getProperty("java.home")).append("\\bin\\javai.dll").toString());
                if (javaiDLLFile.exists()) {
                    final long size = javaiDLLFile.length();
                    if (size < 750000L && size > 600000L) {
                        jitProbablyOn = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return jitProbablyOn;
    }

    public static byte[] byteArrayConcat(final byte[] sourceOne, final byte[] sourceTwo) {
        if (sourceOne != null && sourceTwo != null) {
            final byte[] targetArray = new byte[sourceOne.length + sourceTwo.length];
            System.arraycopy(sourceOne, 0, targetArray, 0, sourceOne.length);
            System.arraycopy(sourceTwo, 0, targetArray, sourceOne.length, sourceTwo.length);
            return targetArray;
        }
        throw new NullPointerException();
    }

    public static String escapeBackslashes(final String src) {
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < src.length(); ++i) {
            if (src.charAt(i) == '\\') {
                buf.append("\\\\");
            } else {
                buf.append(src.charAt(i));
            }
        }
        return buf.toString();
    }

    public static String[] listFromZip(final String rootPort, final ZipFile zF) {
        final Vector answer = new Vector();
        final Enumeration entries = zF.entries();
        final int port = rootPort.length();
        final String portWithSlash = new StringBuffer().append(rootPort).append("/").toString();
        while (entries.hasMoreElements()) {
            final String entryName = ((ZipEntry)entries.nextElement()).getName();
            if (entryName.length() > port + 1 && entryName.startsWith(portWithSlash)) {
                final String toAdd = entryName.substring(port + 1);
                if (toAdd.substring(0, toAdd.length() - 1).indexOf(47) == -1) {
                    answer.addElement(toAdd);
                }
            }
        }
        final String[] finalAnswer = new String[answer.size()];
        for (int i = 0; i < answer.size(); ++i) {
            finalAnswer[i] = (String)answer.elementAt(i);
        }
        return finalAnswer;
    }

    public static int getNativeCallingConventions() {
        return ZGUtil.nativeMethodInvocationAPIs;
    }

    public static String[] getStringArrayFromDelimitedString(final String delimitedString, final String delimiter) {
        final Vector tempStringVector = new Vector(4, 4);
        if (delimitedString == null) {
            return null;
        }
        final StringTokenizer tokenizer = new StringTokenizer(delimitedString, delimiter);
        while (tokenizer.hasMoreElements()) {
            tempStringVector.addElement(tokenizer.nextToken());
        }
        final String[] finalAnswer = new String[tempStringVector.size()];
        tempStringVector.copyInto(finalAnswer);
        return finalAnswer;
    }

    public static String getDelimitedString(final String[] array, final String delimiter) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return null;
        }
        final StringBuffer buf = new StringBuffer((array[0].length() + delimiter.length()) * array.length);
        int currentBufSize = 0;
        for (int i = 0; i < array.length; ++i) {
            currentBufSize += array[i].length() + delimiter.length();
            buf.ensureCapacity(currentBufSize);
            buf.append(array[i]);
            buf.append(delimiter);
        }
        return buf.toString();
    }

    public static String getDelimitedString(final Vector vector, final String delimiter) {
        String[] tempArray = new String[vector.size()];
        vector.copyInto(tempArray);
        return getDelimitedString(tempArray, delimiter);
    }

    public static String systemGetPropertyNoCase(final String key) {
        final Properties props = System.getProperties();
        final Enumeration en = props.propertyNames();
        while (en.hasMoreElements()) {
            final String nextKey = (String)en.nextElement();
            if (nextKey.toLowerCase().equals(key)) {
                return System.getProperty(nextKey);
            }
        }
        return null;
    }

    /** The designer's resource folder (the class path entry ending in "resource"). */
    public static File getResourceDirectory() {
        return com.zerog.ia.installer.util.Preferences.findResourceDir();
    }

    /** Whether the designer runs on Windows or on Mac OS X (from os.name, like the platform tests above). */
    public static final boolean WIN32 = OS_NAME.startsWith("Windows");
    public static final boolean MACOSX = OS_NAME.startsWith("Mac OS X");
    /** Whether the designer runs on the Mac OS before Mac OS X. */
    public static final boolean MACOS = OS_NAME.startsWith("Mac OS") && !MACOSX;
    /** Whether the designer runs on a 64-bit Windows. */
    public static boolean isWinX64() {
        return WIN32 && System.getProperty("os.arch", "").indexOf("64") != -1;
    }

    /** A folder and a file name joined into one path, with one separator between them. */
    public static String makeFileSourcePath(final String path, final String name) {
        if (path == null || path.length() == 0) {
            return name == null ? "" : name;
        }
        if (name == null || name.length() == 0) {
            return path;
        }
        return path.endsWith("/") || path.endsWith(File.separator) ? path + name : path + File.separator + name;
    }

    /** Whether the file name names an icon image the installer can show (png or gif). */
    public static boolean isIconImageFile(final String name) {
        final String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".gif");
    }
    /** Whether the designer runs on a Unix (Linux, Solaris, Mac OS X...). */
    public static final boolean UNIX = !WIN32 && !MACOS;

    /** Whether the text is a whole number that fits an int. */
    public static boolean isIntegerNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether the text is a whole number that fits a long. */
    public static boolean isLongNumber(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The rule expression without the given rule id and the operator that joined it: "a && b && c"
     * without b gives "a && c". An expression without the id comes back unchanged.
     */
    public static String reconstructRuleExpression(String expression, String ruleId) {
        if (expression == null || ruleId == null) {
            return expression;
        }
        java.util.List tokens = new java.util.ArrayList(java.util.Arrays.asList(expression.trim().split("\\s+")));
        int i = tokens.indexOf(ruleId);
        if (i < 0) {
            return expression;
        }
        tokens.remove(i);
        if (i < tokens.size() && isRuleOperator((String) tokens.get(i))) {
            tokens.remove(i);
        } else if (i > 0 && isRuleOperator((String) tokens.get(i - 1))) {
            tokens.remove(i - 1);
        }
        return String.join(" ", tokens);
    }

    private static boolean isRuleOperator(String token) {
        return token.equals("&&") || token.equals("||");
    }

    /** The text with every occurrence of find replaced, taken literally. */
    public static String replaceAll(String text, String find, String replacement) {
        return text.replace(find, replacement);
    }
}
