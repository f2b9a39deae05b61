/*
 * Supplies the installer's fixed list of standard install folders and converts between a folder's
 * display name, its position in three parallel tables, its numeric folder ID and its variable
 * name. getStandardFolderVector turns a platform bit mask into an ordered list of display names
 * with separators between groups, and the fill methods load that list into an AWT Choice or a
 * Swing JComboBox. getPathFromNumber turns a folder ID into a concrete path through
 * MacFolderFinder or Win32SystemInfo, or into a placeholder of the form rootToIDE + "INTO_" + name
 * where no native lookup applies. isVarOnPlatform groups folders by their position in the tables,
 * so the order of table entries drives every lookup here.
 */
package com.zerog.ia.installer.util;

import javax.swing.JComboBox;
import unnamed.Win32SystemInfo;
import java.awt.Choice;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.util.Enumeration;
import java.util.Vector;

public class StandardFolder {

    /**
     * Platform bit flags that are OR-ed into the subset argument of getStandardFolderVector and
     * fill; a group is included when its bit is set, so GENERIC|WIN32 (3) yields the generic and
     * Windows groups. ALL sets these four bits and other bits that no check here reads.
     */
    public static final int GENERIC = 0x00000001;
    public static final int WIN32 = 0x00000002;
    public static final int MACOS = 0x00000004;
    public static final int SOLARIS = 0x00000008;
    public static final int ALL = 0x000000FF;

    public static final int INSTALL_DIR = 0x0000009B;
    public static final int PROGRAMS_DIRECTORY = 0x0000009F;
    public static final int USER_SELECTED_SHORTCUTS_DIR = 0x0000009e;

    public static final int INSTALL_DRIVE_ROOT = 0x0000009C;
    public static final int SYSTEM_DRIVE_ROOT = 0x0000009D;
    public static final int JAVA_HOME = 0x000003E4;

    public static final int MAC_APPLE_MENU_ITEMS = 0x000003e7;
    public static final int MAC_CONTROL_PANELS = 0x000003e6;
    public static final int MAC_EXTENSIONS = 0x000003e5;

    public static final int SOLARIS_USR_LOCAL_BIN = 0x000003e3;
    public static final int SOLARIS_USR_HOME = 0x000003e2;

    public static final int DO_NOT_INSTALL = 0x000003e1;

    public static final int VARIABLE1 = 0x000003e0;
    public static final int VARIABLE2 = 0x000003df;
    public static final int VARIABLE3 = 0x000003de;
    public static final int VARIABLE4 = 0x000003dd;
    public static final int VARIABLE5 = 0x000003dc;

    /**
     * Variable IDs descend from VARIABLE1 to VARIABLE5, so FIRST_VARIABLE equals VARIABLE5 and the
     * inclusive range 0x3DC..0x3E0 covers all five.
     */
    public static final int FIRST_VARIABLE = 0x000003dc;
    public static final int LAST_VARIABLE = 0x000003e0;

    /**
     * names, varNames and folderIDs are parallel 24-entry arrays in which position i describes the
     * same folder; for example, position 4 holds "Desktop", "WIN_DESKTOP" and ID 16. Every lookup
     * converts between them through that shared position, so an entry added to one must go at the
     * same position in all three. isVarOnPlatform and getStandardFolderVector also rely on the
     * grouping by position: 0-9, 10-12, 13-15, 16-17, 18 and 19-23.
     */
    static String[] names = { "Install Folder", "Programs Folder (Platform Default)", "Shortcuts", "System", "Desktop", "Startup", "Fonts", "Installation drive root", "Boot drive root", "Java Home", "Windows", "Start Menu", "Programs menu", "Apple Menu Items", "Control Panels", "Extensions", "usr/local/bin", "Home Directory",
    "Do not install",
    "Variable 1", "Variable 2", "Variable 3", "Variable 4", "Variable 5"};
    static String[] varNames = { "INSTALL_DIR", "PROGRAMS_DIR", "USER_SHORTCUTS", "WIN_SYSTEM", "WIN_DESKTOP", "WIN_STARTUP", "WIN_FONTS", "INSTALL_DRIVE_ROOT", "SYS_DRIVE_ROOT", "JAVA_HOME", "WIN_WINDOWS", "WIN_START_MENU", "WIN_PROGRAMS_MENU", "MAC_APPLE_MENU_ITEMS", "MAC_CONTROL_PANELS",
    "MAC_EXTENSIONS", "SUN_USR_LOCAL_BIN", "SUN_USR_HOME",
    "DO_NOT_INSTALL", "VARIABLE1", "VARIABLE2", "VARIABLE3", "VARIABLE4", "VARIABLE5"};
    /**
     * The bare numbers 254, 16, 7, 20, 255, 11 and 2 are among the numbers getWin32VarName maps to
     * names, and getPathFromNumber passes them straight to the native folder lookups.
     */
    static int[] folderIDs = { INSTALL_DIR, PROGRAMS_DIRECTORY, USER_SELECTED_SHORTCUTS_DIR, 254, 16, 7, 20, INSTALL_DRIVE_ROOT, SYSTEM_DRIVE_ROOT, JAVA_HOME, 255,
            11, 2, MAC_APPLE_MENU_ITEMS, MAC_CONTROL_PANELS, MAC_EXTENSIONS, SOLARIS_USR_LOCAL_BIN, SOLARIS_USR_HOME,
            DO_NOT_INSTALL, VARIABLE1, VARIABLE2, VARIABLE3, VARIABLE4, VARIABLE5};

    /**
     * Trace for GENERIC|WIN32: ten generic names, "------", Windows, Start Menu, Programs menu,
     * "------", Do not install, "------", Variable 1 to Variable 5, giving 22 elements. For subset
     * 0 the list is "Do not install", "------" and the five variables, giving 7 elements with no
     * leading separator.
     */
    public static Vector getStandardFolderVector(int subset) {
        Vector toReturn = new Vector();
        String separator = "------";
        int offset = 0;
        // First add the generic folders
        if ((subset & GENERIC) == GENERIC) {
            // The ten generic entries are positions 0-9 of names, read in order by incrementing
            // offset.
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
        }
        if ((subset & WIN32) == WIN32) {
            // Each later group looks up the position of its first name and takes the next few
            // positions, so the names inside a group must stay adjacent and in this order in
            // names.
            offset = getNumberFromString("Windows");
            // A separator goes only between groups: the size check keeps the list from starting
            // with one, and the last-element check keeps two from ever being adjacent.
            if (toReturn.size() != 0) {
                if (!((String) toReturn.elementAt(toReturn.size() - 1)).equals(separator)) {
                    toReturn.addElement(separator);
                }
            }
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
        }
        if ((subset & MACOS) == MACOS) {
            offset = getNumberFromString("Apple Menu Items");
            if (toReturn.size() != 0) {
                if ( !((String) toReturn.elementAt(toReturn.size() - 1)).equals(separator)) {
                    toReturn.addElement(separator);
                }
            }
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
        }
        if ((subset & SOLARIS) == SOLARIS) {
            offset = getNumberFromString("usr/local/bin");
            if (toReturn.size() != 0) {
                if ( !((String) toReturn.elementAt(toReturn.size() - 1)).equals(separator)) {
                    toReturn.addElement(separator);
                }
            }
            toReturn.addElement(names[offset++]);
            toReturn.addElement(names[offset++]);
        }
        // Now add the generic ones
        offset = getNumberFromString("Do not install");
        // "Do not install" and the five variables are appended whatever subset is passed, each
        // group behind its own separator.
        if (toReturn.size() != 0) {
            if ( !((String) toReturn.elementAt(toReturn.size() - 1)).equals(separator)) {
                toReturn.addElement(separator);
            }
        }
        toReturn.addElement(names[offset++]);
        offset = getNumberFromString("Variable 1");
        if (toReturn.size() != 0) {
            if ( !((String) toReturn.elementAt(toReturn.size() - 1)).equals(separator)) {
                toReturn.addElement(separator);
            }
        }
        toReturn.addElement(names[offset++]);
        toReturn.addElement(names[offset++]);
        toReturn.addElement(names[offset++]);
        toReturn.addElement(names[offset++]);
        toReturn.addElement(names[offset++]);
        return toReturn;
    }

    /**
     * GENERIC alone still brings in "Do not install" and the variables, because
     * getStandardFolderVector always adds them.
     */
    public static void fill(Choice c) {
        fill(c, GENERIC);
    }

    public static void fill(JComboBox c) {
        fill(c, GENERIC);
    }

    /**
     * Clearing first makes refilling replace the items rather than append to them; the "------"
     * separators become ordinary items, so selection handlers see them as strings like any other.
     */
    public static void fill(Choice c, int subset) {
        c.removeAll();
        Enumeration e = getStandardFolderVector(subset).elements();
        while (e.hasMoreElements()) {
            c.addItem((String) e.nextElement());
        }
    }

    public static void fill(JComboBox c, int subset) {
        c.removeAllItems();
        Enumeration e = getStandardFolderVector(subset).elements();
        while (e.hasMoreElements()) {
            c.addItem(e.nextElement());
        }
    }

    /**
     * Display name to folder ID, e.g. "Desktop" is at position 4, giving 16. An unknown name makes
     * getNumberFromString return -1, and indexing with -1 throws ArrayIndexOutOfBoundsException.
     */
    public static int getIndexFromString(String name) {
        return folderIDs[getNumberFromString(name)];
    }

    /**
     * Folder ID to display name, e.g. 16 gives "Desktop"; an ID that is not in folderIDs resolves
     * to "Install Folder" through the fallback in getNumberFromIndex.
     */
    public static String getStringFromIndex(int index) {
        return names[getNumberFromIndex(index)];
    }

    public static String getVarNameFromIndex(int index) {
        return varNames[getNumberFromIndex(index)];
    }

    /**
     * Linear search of folderIDs for the position of an ID, e.g. PROGRAMS_DIRECTORY (0x9F) gives
     * 1. After a miss j equals folderIDs.length, so the method prints a message and a stack trace
     * and returns INSTALL_DIR's position instead of failing.
     */
    public static int getNumberFromIndex(int index) {
        int j = 0;
        for (j = 0; j < folderIDs.length; j++) {
            if (folderIDs[j] == index) {
                break;
            }
        }
        if (j >= folderIDs.length) {
            //No match from folderIDs
            System.err.println(new StringBuffer("Bad Standard Folder index ").append(index).toString());
            Thread.dumpStack();
            // The recursive call ends at once because INSTALL_DIR sits at position 0.
            j = getNumberFromIndex(StandardFolder.INSTALL_DIR);
        }
        return j;
    }

    /**
     * Indexes directly with no bounds check; valid numbers are 0 to getCount() - 1.
     */
    public static int getIndexFromNumber(int number) {
        return folderIDs[number];
    }

    public static String getPathFromNumber(int index) {
        String javahome = System.getProperty("java.home");
        String separator = System.getProperty("file.separator");
        String rootToIDE = separator;
        // Derives the prefix for placeholder paths from java.home. With separator "/" and
        // java.home "/Vol/Java", indexOf("/", 2) returns 4 and the root is "/Vol", because the
        // search skips the first two characters. With "\" and "C:\Java\jre", indexOf gives 2 and
        // the root is "C:". A java.home without a separator makes substring throw, and nothing
        // here catches it.
        if (ZGUtil.runningOnPlatformX(1)) {
            // Root of the boot drive: everything before the first separator
            // after the leading characters
            rootToIDE = javahome.substring(0, javahome.indexOf(separator, 2));
        } else if (ZGUtil.runningOnPlatformX(4)) {
            // Root of the drive: everything before the first separator
            rootToIDE = javahome.substring(0, javahome.indexOf(separator));
        } else if (ZGUtil.runningOnPlatformX(2)) {
            rootToIDE = separator;
        } else if (ZGUtil.runningOnPlatformX(32)) {
            rootToIDE = separator;
        } else
            rootToIDE = new StringBuffer(String.valueOf(javahome)).append(separator).toString();
        return getPathFromNumber(index, rootToIDE);
    }

    /**
     * Gets a valid folder for the standard folder identified by
     * <code>folderIndex</code>
     * 
     * @param folderIndex The folder
     * @param rootToIDE   The prefix used for placeholder paths of folders that cannot be resolved
     */
    public static String getPathFromNumber(int folderIndex, String rootToIDE) {
        // The result stays null when no case or branch below assigns it.
        String pathFromNumber = null;
        String separator = System.getProperty("file.separator");
        String javahome = System.getProperty("user.dir");
        // At design time no native lookup runs and the result is always the empty string.
        if (!Beans.isDesignTime()) {
            try {
                switch (folderIndex) {
                    // Where no native lookup or fixed path applies, the result is a placeholder
                    // such as rootToIDE "/" + "INTO_SYSTEM" = "/INTO_SYSTEM".
                    case 254:
                        if (ZGUtil.runningOnPlatform(1)) {
                            pathFromNumber = MacFolderFinder.getSpecialFolder(16);
                        } else if (ZGUtil.runningOnPlatform(4)) {
                            pathFromNumber = Win32SystemInfo.getSystemInfo(254);
                        } else if (ZGUtil.runningOnPlatform(2)) {
                            pathFromNumber = "/usr/local/bin";
                        } else if (ZGUtil.runningOnPlatformX(32)) {
                            pathFromNumber = "/usr/local/bin";
                        } else {
                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_SYSTEM").toString();
                        }
                        break;
                    case 7:
                        if (ZGUtil.runningOnPlatform(1)) {
                            pathFromNumber = MacFolderFinder.getSpecialFolder(7);
                        } else if (ZGUtil.runningOnPlatform(4)) {
                            pathFromNumber = Win32SystemInfo.getSystemInfo(7);
                        } else {
                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_STARTUP").toString();
                        }
                        break;
                    case 20:
                        if (ZGUtil.runningOnPlatform(1)) {
                            pathFromNumber = MacFolderFinder.getSpecialFolder(20);
                        } else if (ZGUtil.runningOnPlatform(4)) {
                            pathFromNumber = Win32SystemInfo.getSystemInfo(20);
                        } else {
                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_STARTUP").toString();
                        }
                        break;
                    // Takes the drive part of the system folder path, e.g. "C:\Windows\System32"
                    // with separator "\" gives "C:"; the MacFolderFinder branch searches from
                    // index 2. A path without a separator makes substring throw, which the catch
                    // below turns into null.
                    case SYSTEM_DRIVE_ROOT:
                        if (ZGUtil.runningOnPlatform(1)) {
                            String sysRoot = MacFolderFinder.getSpecialFolder(254);
                            pathFromNumber = sysRoot.substring(0, sysRoot.indexOf(separator, 2));
                        } else if (ZGUtil.runningOnPlatform(4)) {
                            String sysRoot = Win32SystemInfo.getSystemInfo(254);
                            pathFromNumber = sysRoot.substring(0, sysRoot.indexOf(separator));
                        } else if (ZGUtil.runningOnPlatform(2)) {
                            pathFromNumber = separator;
                        } else if (ZGUtil.runningOnPlatformX(32)) {
                            pathFromNumber = separator;
                        } else {
                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_SYSTEMROOT").toString();
                        }
                        break;
                    // On the matching platform this is the JVM's user.home property, otherwise a
                    // placeholder.
                    case SOLARIS_USR_HOME:
                        if (ZGUtil.runningOnPlatform(2)) {
                            pathFromNumber = System.getProperty("user.home");
                        } else if (ZGUtil.runningOnPlatformX(32)) {
                            pathFromNumber = System.getProperty("user.home");
                        } else
                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_USR_HOME").toString();
                        break;
                    case SOLARIS_USR_LOCAL_BIN:
                        if (ZGUtil.runningOnPlatform(2)) {
                            pathFromNumber = "/usr/local/bin";
                        } else if (ZGUtil.runningOnPlatformX(32)) {
                            pathFromNumber = "/usr/local/bin";
                        } else
                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_USER_LOCAL_BIN").toString();
                        break;
                    case DO_NOT_INSTALL:
                        pathFromNumber = ""; // We should never parse this string, so we'll just set it to the empty string
                        break;
                    // Any ID not handled by a case is resolved only in the two branches that have
                    // a native lookup; everywhere else the result stays null. Both branches first
                    // require isVarOnPlatform(folderIndex, MACOS), which is false for positions
                    // 0-9, so INSTALL_DIR, for instance, returns null here.
                    default:
                        if (ZGUtil.runningOnPlatform(1)) {
                            // A var is possible; let's test to see
                            if (isVarOnPlatform(folderIndex, MACOS)) {
                                // Try to get it from the Mac Folder Finder
                                pathFromNumber = MacFolderFinder.getSpecialFolder(folderIndex);
                                // A null from the native lookup falls back to a placeholder built
                                // from the display name, not the varNames entry, e.g. rootToIDE
                                // "/" with MAC_EXTENSIONS gives "/INTO_Extensions".
                                if (pathFromNumber == null) {
                                    // Fall back to a placeholder path
                                    String varName = getStringFromNumber(folderIndex);
                                    if (varName != null) {
                                        pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_").append(varName).toString();
                                    } else {
                                        varName = getWin32VarName(folderIndex);
                                        if (varName != null) {
                                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_").append(varName).toString();
                                        } else
                                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_LOCATION_").append(folderIndex).toString();
                                    }
                                }
                            }
                        } else if (ZGUtil.runningOnPlatform(4)) {
                            if (isVarOnPlatform(folderIndex, MACOS)) {
                                // The same fallback chain is used as in the MacFolderFinder
                                // branch: display name, then Win32 variable name, then
                                // "INTO_LOCATION_" followed by the raw ID.
                                pathFromNumber = Win32SystemInfo.getSystemInfo(folderIndex);
                                if (pathFromNumber == null) {
                                    // Fall back to a placeholder path
                                    String varName = getStringFromNumber(folderIndex);
                                    if (varName != null)
                                        pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_").append(varName).toString();
                                    else {
                                        varName = getWin32VarName(folderIndex);
                                        if (varName != null) {
                                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_").append(varName).toString();
                                        } else {
                                            pathFromNumber = new StringBuffer(String.valueOf(rootToIDE)).append("INTO_LOCATION_").append(folderIndex).toString();
                                        }
                                    }
                                }
                            }
                        }
                }
            } catch (Throwable mce) {
                // Any Throwable from the native lookups or from substring makes the result null,
                // so callers must handle null as well as the design-time empty string.
                pathFromNumber = null;
            }
        } else
            pathFromNumber = "";
        return pathFromNumber;
    }

    /**
     * Exact, case-sensitive match on display names, returning the first hit; a miss prints a
     * message and returns -1, which callers use as an array index without checking.
     */
    public static int getNumberFromString(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        System.err.println("Bad Standard Folder name");
        return -1;
    }

    /**
     * Unlike getNumberFromIndex, a missing ID gives null rather than a fallback; for example,
     * DO_NOT_INSTALL (0x3E1) gives "Do not install".
     */
    public static String getStringFromNumber(int folderID) {
        int i = 0;
        while (i < folderIDs.length && folderIDs[i] != folderID) {
            i++;
        }
        if (i >= folderIDs.length) {
            System.err.println("bad folder id");
            return null;
        }
        return names[i];
    }

    /**
     * Equals the length of every parallel table, currently 24.
     */
    public static int getCount() {
        return names.length;
    }

    /**
     * Tests whether or not this standard folder is defined for the specified
     * platform.
     * 
     * @param thisVar The ID of the standard folder to test
     * @param onPlatform One of GENERIC, WIN32, MACOS or SOLARIS
     *    
     */
    public static boolean isVarOnPlatform(int thisVar, int onPlatform) {
        // When thisVar is not found, idx ends at folderIDs.length (24) and the final else returns
        // false.
        int idx = 0;
        // Consider generic vars
        while (idx < folderIDs.length && folderIDs[idx] != thisVar) {
            idx++;
        }
        // Positions 3-6 hold IDs 254, 16, 7 and 20 and count as generic here, so
        // isVarOnPlatform(16, WIN32) is false while isVarOnPlatform(16, GENERIC) is true.
        if (idx >= 0 && idx <= 9) {
            return onPlatform == GENERIC;
        } else if (idx > 9 && idx <= 12) {
            //consider Win32 vars
            if (onPlatform == WIN32)
                return true;
            else {
                // All three IDs in this range (255, 11, 2) have a Win32 variable name, so this
                // branch returns true for any onPlatform.
                if (getWin32VarName(thisVar) != null)
                    return true;
                else
                    return false;
            }
        } else
            //consider MacOS vars
            if (idx > 12 && idx <= 15) {
            // Example: MAC_EXTENSIONS sits at position 15, so only MACOS returns true.
            return onPlatform == MACOS;
        } else
            //consider Sun vars
            if (idx > 15 && idx <= 17) {
            return onPlatform == SOLARIS;
        } else
            //consider IA vars
            if (idx > 17 && idx <= 18) {
            return onPlatform == GENERIC;
        } else if (idx > 18 && idx <= 23) {
            return onPlatform == GENERIC;
        } else
            return false;
    }

    /**
     * Returns the Win32 variable name of a Windows special folder ID,
     * or null if there is none.
     */
    public static String getWin32VarName(int index) {
        // ID 7 is the only name carrying the "Sys." prefix. IDs 6, 8, 9, 19 and 21-25 have names
        // here even though folderIDs does not hold them.
        switch (index) {
            case 254:
                return "WIN32_SYSTEM";
            case 255:
                return "WIN32_WINDOWS";
            case 2:
                return "WIN32_PROGRAMS";
            case 6:
                return "WIN32_FAVORITES";
            case 8:
                return "WIN32_RECENT";
            case 9:
                return "WIN32_SENDTO";
            case 11:
                return "WIN32_START_MENU";
            case 16:
                return "WIN32_DESKTOP";
            case 19:
                return "WIN32_NETHOOD";
            case 20:
                return "WIN32_FONTS";
            case 21:
                return "WIN32_SHELLNEW";
            case 22:
                return "WIN32_COMMON_STARTMENU";
            case 23:
                return "WIN32_COMMON_PROGRAMS";
            case 24:
                return "WIN32_COMMON_STARTUP";
            case 25:
                return "WIN32_COMMON_DESKTOP";
            case 7:
                return "Sys.WIN32_STARTUP";
        }
        return null;
    }
}
