/*
 * Static helpers shared by the designer's screens: file-name checks, shutdown, resetting the log
 * paths, and the bookkeeping that ties install pieces to components.
 * getInstallComponentForInstallPiece reuses or creates a component for a set of features, and
 * cleanUnassignedComponents removes components left with no pieces; both change
 * installer.installComponents in place. setLogSettings and cleanUnassignedComponents mark the
 * project dirty.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.VMComponent;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Helpers of the designer's screens.
 */
public class DesignerUtil {
    /** The logo the black theme shows under the task tabs; null where the image can't be had. */
    public static javax.swing.JLabel getDesignerThemeBlackLogo() {
        java.awt.Image logo = unnamed.GfxUtil.loadImage("com/zerog/ia/designer/images/Logo.gif");
        return logo == null ? null : new javax.swing.JLabel(new javax.swing.ImageIcon(logo));
    }

    /**
     * Closes the designer's windows and ends it; after a registration the designer must restart.
     */
    public static boolean shutdownIA() {
        // Every frame is disposed before System.exit, so no window stays up while the VM exits.
        for (Frame f : Frame.getFrames())
            f.dispose();
        System.exit(0);
        return true;
    }

    /**
     * Whether the file name names an image the installer can show (gif, jpeg or png), whatever
     * the case of its suffix.
     */
    public static boolean isImage(String fileName) {
        // Lower-casing first lets "Logo.PNG" match as well as "logo.png"; "logo.bmp" gives false.
        // A null name throws NullPointerException.
        String name = fileName.toLowerCase();
        return name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    /** Whether the file name names a Windows icon (.ico), whatever the case of its suffix. */
    public static boolean isIconFile(String fileName) {
        // "APP.ICO" gives true.
        return fileName.toLowerCase().endsWith(".ico");
    }

    /** Set while the designer shows a preview of the installer's screens. */
    private static boolean previewMode;

    public static void setPreviewMode(boolean b) {
        previewMode = b;
    }

    /** The project file's name without its extension: "My App.iap_xml" gives "My App". */
    /** Puts the project's log folders back to the installer's default ones (an empty folder). */
    public static void setLogSettings(com.zerog.ia.installer.Installer installer) {
        // Writes an empty string to each of the five log paths, then marks the project dirty so
        // the change is saved.
        installer.setInstallLogPath("");
        installer.setUninstallLogPath("");
        installer.setAddLogPath("");
        installer.setRemoveLogPath("");
        installer.setRepairLogPath("");
        installer.setSaveDirty(true);
    }

    public static String formatProjectFilename(String fileName) {
        // lastIndexOf finds only the final extension, so "app.v2.iap_xml" gives "app.v2". The dot
        // > 0 test returns ".hidden" whole, and a name with no dot comes back unchanged.
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * The component piece goes into when feature is added to (isSet) or taken from its features:
     * the project's component that exactly those features install, made and added to the project
     * when there is none; null when no feature is left.
     */
    public static InstallComponent getInstallComponentForInstallPiece(InstallPiece piece, InstallPiece feature, boolean isSet, Installer installer) {
        // Starts from the features that install the piece's current component, then applies the
        // change.
        Vector features = new Vector();
        InstallComponent current = piece.getInstallComponent();
        if (current != null) {
            features.addAll(current.getInstallParentsVector());
        }
        // Removing before adding keeps feature from appearing twice when it was already there and
        // isSet is true.
        features.remove(feature);
        if (isSet) {
            features.add(feature);
        }
        // With no features left, the piece belongs to no component.
        if (features.isEmpty()) {
            return null;
        }
        for (int i = 0; i < installer.installComponents.size(); i++) {
            InstallComponent component = (InstallComponent) installer.installComponents.elementAt(i);
            Vector parents = component.getInstallParentsVector();
            // Equal size plus containsAll picks the component whose parents are exactly this
            // feature set, in any order: features {A, B} match parents {B, A} but not {A, B, C}.
            if (parents.size() == features.size() && parents.containsAll(features)) {
                return component;
            }
        }
        // With no match, a new component is made, each feature adds it as an install child, and it
        // is appended to the project's list.
        InstallComponent component = new InstallComponent();
        component.setInstaller(installer);
        for (int i = 0; i < features.size(); i++) {
            ((InstallPiece) features.elementAt(i)).addInstallChild(component);
        }
        installer.installComponents.addElement(component);
        return component;
    }

    /** Takes out of the project each component that installs no piece, except the Java VM's. */
    public static void cleanUnassignedComponents(Installer installer) {
        // Looping over a clone lets removeElement shrink the real list without skipping entries.
        Vector components = (Vector) installer.installComponents.clone();
        for (int i = 0; i < components.size(); i++) {
            InstallComponent component = (InstallComponent) components.elementAt(i);
            if (component.getNumberInstallChildren() == 0 && !(component instanceof VMComponent)) {
                // removeFromTrees detaches the component from its trees before it leaves the
                // project's list.
                component.removeFromTrees();
                installer.installComponents.removeElement(component);
            }
        }
        installer.setSaveDirty(true);
    }

    /** Whether feature installs every piece under container that holds no pieces itself. */
    public static boolean checkAllChildrenHaveFeature(InstallPiece container, InstallBundle feature) {
        // A child that has children of its own is checked by recursion; a leaf must have a
        // component whose parents include feature. The first failure returns false, and a
        // container with no children or a null enumeration gives true.
        Enumeration children = container.getVisualChildren();
        while (children != null && children.hasMoreElements()) {
            InstallPiece child = (InstallPiece) children.nextElement();
            if (child.getNumberVisualChildren() > 0) {
                if (!checkAllChildrenHaveFeature(child, feature)) {
                    return false;
                }
            } else {
                InstallComponent component = child.getInstallComponent();
                // A leaf with no component counts as lacking the feature.
                if (component == null || !component.getInstallParentsVector().contains(feature)) {
                    return false;
                }
            }
        }
        return true;
    }
}
