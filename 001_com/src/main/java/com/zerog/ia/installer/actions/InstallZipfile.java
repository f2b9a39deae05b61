/*
 * Describes an install-archive action. A static block registers the class with ClassInfoManager
 * under a display label and icon path. Each instance returns a separate icon when the archive is
 * on the installer's classpath, and it decides that by checking whether the installer's classpath
 * holds this object itself, because rootOfClasspath returns this. The static capability methods
 * say the action cannot be displayed or run as a pre- or post-action, and
 * getSerializableProperties names the properties that are saved.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;

import java.awt.Image;

import unnamed.ClassInfoManager;
import unnamed.ImageLoader;

public class InstallZipfile extends InstallFile {
    /**
     * Classpath variant of the icon; it is loaded on the first request and then shared by every
     * instance.
     */
    public static Image classpathIcon;
    public boolean singleItem;
    public static Class selfClass;

    static {
        String unitizeMe = "Install Archive";
        String iconFileName = "com/zerog/ia/designer/images/folderArchive.gif";
        Class scriptClass = null;
        // Reuses the cached Class when it is already set; otherwise the class is loaded by name
        // and cached before it is registered.
        if (selfClass == null) {
            selfClass = scriptClass = class$("com.zerog.ia.installer.actions.InstallZipfile");
        } else {
            scriptClass = selfClass;
        }
        ClassInfoManager.register(scriptClass, unitizeMe, iconFileName);
    }

    public static String[] getSerializableProperties() {
        return new String[]{"unixPermissions", "sourceName", "description", "overrideUnixPermissions", "singleItem",
                "sourcePath", "shouldUninstall", "destinationName"};
    }

    public static int getUninstallSequenceNum() {
        return 2045;
    }

    @Override
    public Image getInstanceIcon() {
        if (isInClasspath()) {
            if (classpathIcon == null) {
                classpathIcon = ImageLoader.loadImage("com/zerog/ia/designer/images/folderArchiveCP.gif");
            }
            return classpathIcon;
        }
        return InstallPiece.getClassIcon(this);
    }

    public void setSingleItem(boolean singleItem) {
        this.singleItem = singleItem;
    }

    public boolean getSingleItem() {
        return singleItem;
    }

    @Override
    public boolean isInClasspath() {
        return getInstaller().getClasspath().contains(rootOfClasspath());
    }

    @Override
    public FileAction rootOfClasspath() {
        return this;
    }

    @Override
    public boolean canBeInClasspath() {
        return true;
    }

    public static boolean canBeDisplayed() {
        return false;
    }

    public static boolean canBePreAction() {
        return false;
    }

    public static boolean canBePostAction() {
        return false;
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so the
     * static block needs no checked-exception handler.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
