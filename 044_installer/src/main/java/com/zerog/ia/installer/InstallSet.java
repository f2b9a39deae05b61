/*
 * Models an install set: a named group with an icon that the installer's pieces are linked under
 * as install children. getSize walks the installer's visual tree and counts the pieces this set
 * would install. Each piece's sizeReadAlready flag makes sure a piece is counted at most once
 * across walks, which is why resetAndGetSize clears those flags first. zipTo adds the set's icon
 * to the build archive only when some pre- or post-install ChooseInstallSetAction shows install
 * sets, then hands off to the superclass. The name and image path are stored raw and resolved
 * through variables and pathManager when read.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.ChooseInstallSetAction;
import com.zerog.ia.installer.util.ZipLayer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.BuildLog;
import unnamed.ZeroGExternalizable;
import unnamed.ZipEndEvent;
import unnamed.ZipStartEvent;

public class InstallSet extends InstallPiece implements Cloneable, ShortName, SimpleImageResourceUser, ZeroGExternalizable {
    /**
     * Held in the form pathManager.createPathBasedOnAccessPath produces. getImagePath turns it
     * back through restorePath, while getRawImagePath hands out this stored form.
     */
    private String imagePath;

    private String imageName;

    private String installSetName;

    private String preferredLocalizationVariant = null;

    public static final String V_TYPICAL = "typical";

    public static final String V_MINIMAL = "minimal";

    public static final String V_CUSTOM = "custom";

    public static final String defaultInstallSetImagePath = "com/zerog/ia/installer/images/";

    public static final String defaultInstallSetImageName = "typicalIcon.png";

    private String shortName;

    /**
     * Filled on first use by the static block below through class$, then reused.
     */
    public static Class class$com$zerog$ia$installer$InstallSet;

    /**
     * Names the bean properties saved with the set; unlike getExternalizedProperties, this list
     * also has shortName and preferredLocalizationVariant.
     */
    public static String[] getSerializableProperties() {
        return new String[]{"imagePath", "description", "imageName", "shortName", "installSetName", "preferredLocalizationVariant"};
    }

    /**
     * Starts every new set with a placeholder name, a placeholder description and the default
     * icon, so a fresh set passes isInInvalidState, which looks only at the name.
     */
    public InstallSet() {
        setInstallSetName("<Untitled>");
        setDescription("<Enter Install Set description here>");
        setImagePath(defaultInstallSetImagePath);
        setImageName(defaultInstallSetImageName);
    }

    public String getInstallSetName() {
        // Substitution happens on every read, so a name holding installer variables shows their
        // current values while installSetName keeps the raw text.
        return variables.substitute(installSetName);
    }

    public void setInstallSetName(String s) {
        installSetName = s;
    }

    /**
     * Still sets the name after printing a deprecation message and the caller's stack to stderr.
     */
    public void setVisualName(String s) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
        setInstallSetName(s);
    }

    public String getVisualNameSelf() {
        return getInstallSetName();
    }

    /**
     * Checks the raw name, not the substituted one, so a name made only of variables that resolve
     * to empty still counts as valid.
     */
    public boolean isInInvalidState() {
        return (installSetName == null || installSetName.trim().equals(""));
    }

    /**
     * Clears the flags that sizeOfPiecesInstalledUnder sets before asking for the size, so pieces
     * counted by an earlier walk are counted again.
     */
    public long resetAndGetSize() {
        resetSizeRead();
        return super.getSize();
    }

    /**
     * The size of what choosing this set installs: the installer's pieces that hang under it in the
     * install tree, or under no set or feature (which every set installs), each counted once until
     * resetSizeRead.
     */
    public long getSize() {
        return sizeOfPiecesInstalledUnder(getInstaller());
    }

    /**
     * Depth-first walk below parent that adds each piece's own size, not a subtree size. Every
     * child is descended into whether or not it was counted, so a piece this set installs is found
     * even when its visual parent is not in the set. Example: feature F is not in this set but
     * holds file A linked to this set, so F adds 0 and the recursion into F adds A's size.
     */
    private long sizeOfPiecesInstalledUnder(InstallPiece parent) {
        long total = 0;
        for (Enumeration e = parent.getVisualChildren(); e != null && e.hasMoreElements(); ) {
            InstallPiece piece = (InstallPiece) e.nextElement();
            // sizeReadAlready lives on the piece, so a piece counted by any walk since the last
            // reset is skipped here.
            if (!piece.sizeReadAlready && installs(piece)) {
                piece.sizeReadAlready = true;
                total += piece.getSizeSelf();
            }
            total += sizeOfPiecesInstalledUnder(piece);
        }
        return total;
    }

    /** Whether choosing this set installs the piece, as InstallPiece.evalInstallRules follows its install parents. */
    private boolean installs(InstallPiece piece) {
        // A parent that is another InstallSet ends that path, while a parent that isn't a set,
        // such as a feature, passes the question up to its own install parents.
        Vector parents = piece.getInstallParentsVector();
        for (int i = 0; i < parents.size(); i++) {
            InstallPiece parent = (InstallPiece) parents.elementAt(i);
            // Example: a file whose install parent is feature F, where F's install parent is this
            // set, gets true through installs(F). A file whose only parent is a different set gets
            // false.
            if (parent == this || !(parent instanceof InstallSet) && installs(parent)) return true;
        }
        return parents.isEmpty();
    }

    /**
     * Wraps the build step in ZipStartEvent and ZipEndEvent. Both the icon step and super.zipTo
     * catch and log their failures, so the end event still fires after either one fails.
     */
    public void zipTo(ZipLayer zipLayer, Hashtable table) {
        processEvent(new ZipStartEvent(this));
        boolean hasChooseInstallSetAction = false;
        Vector actions = new Vector();
        actions.addAll(getInstaller().getPreInstallActions());
        actions.addAll(getInstaller().getPostInstallActions());
        if (actions != null) {
            int size = actions.size();
            // The image is only needed when a ChooseInstallSetAction shows install sets, not just bundles
            for (int i = 0; !hasChooseInstallSetAction && i < size; i++) {
                InstallPiece installPiece = (InstallPiece)actions.elementAt(i);
                // The scan stops at the first ChooseInstallSetAction that isn't bundles-only; a
                // bundles-only one leaves the flag false and the scan goes on.
                if (installPiece instanceof ChooseInstallSetAction) hasChooseInstallSetAction = !((ChooseInstallSetAction) installPiece).getBundlesOnly();
            }
        }
        if (imageName != null && hasChooseInstallSetAction)
            try {
                // The resource is read from the substituted stored path and named by imageName.
                // The last argument joins the restored image path and the name with a Unix
                // separator.
                zipLayer.addResource(pathManager.getSubstitutedFilePath(getRawImagePath()), "imagePath", imageName, "imageName", this, 0, Installer.joinUnixPath(getImagePath(), imageName));
            } catch (Exception ex) {
                ex.printStackTrace();
                // An icon that can't be added is logged to the build log against this set and does
                // not stop the build.
                BuildLog.getInstance().addErrorDetail(getVisualNameSelf(), imageName, pathManager.getSubstitutedFilePath(imagePath), ex.getMessage());
            }
        try {
            super.zipTo(zipLayer, table);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        processEvent(new ZipEndEvent(this));
    }

    public void setShortName(String name) {
        shortName = name;
    }

    public String getShortName() {
        // A null, empty or whitespace-only short name falls back to getVisualName.
        if (shortName == null || shortName.trim().equals("")) return getVisualName();
        return shortName;
    }

    public void setImageAbsolute(boolean b) {
    }

    /**
     * A null path resets to the default image directory. Any other path is stored in pathManager's
     * access-path form.
     */
    public void setImagePath(String imagePath) {
        if (imagePath == null)
            setImagePath(defaultInstallSetImagePath);
        else
            this.imagePath = pathManager.createPathBasedOnAccessPath(imagePath);
    }

    public String getImagePath() {
        return pathManager.restorePath(imagePath);
    }

    public String getRawImagePath() {
        return imagePath;
    }

    /**
     * Null falls back to the default icon name rather than clearing the field.
     */
    public void setImageName(String imageName) {
        if (imageName == null)
            setImageName(defaultInstallSetImageName);
        else
            this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Returns only direct install children that are InstallBundles and pass checkRules, gathered
     * into a new Vector on each call.
     */
    public Enumeration getInstallBundles() {
        InstallPiece installPiece = null;
        Vector bundles = new Vector();
        for (Enumeration enumeration = getInstallChildren(); enumeration != null && enumeration.hasMoreElements(); ) {
            installPiece = (InstallPiece)enumeration.nextElement();
            if (installPiece instanceof InstallBundle && installPiece.checkRules()) bundles.addElement(installPiece);
        }
        return bundles.elements();
    }

    /** Puts the piece, and the pieces below it in the visual tree, in this set. */
    public void addInstallChildAndItsVisualChildren(InstallPiece piece) {
        // Recursion follows visual children, not install children, so a whole visual subtree gets
        // linked to this set.
        addInstallChild(piece);
        for (Enumeration e = piece.getVisualChildren(); e != null && e.hasMoreElements(); ) {
            addInstallChildAndItsVisualChildren((InstallPiece) e.nextElement());
        }
    }

    /** Takes the piece, and the pieces below it in the visual tree, out of this set. */
    public void destroyInstallLinksToVisualTree(InstallPiece piece) {
        removeInstallChild(piece);
        for (Enumeration e = piece.getVisualChildren(); e != null && e.hasMoreElements(); ) {
            destroyInstallLinksToVisualTree((InstallPiece) e.nextElement());
        }
    }

    /**
     * The copy gets the raw name and the stored image path, not the substituted ones; shortName
     * and preferredLocalizationVariant are not copied here.
     */
    public Object clone() {
        InstallSet installSet = (InstallSet) super.clone(new InstallSet());
        installSet.imagePath = imagePath;
        installSet.imageName = imageName;
        installSet.installSetName = installSetName;
        // the copy holds the same bundles, as the custom set that starts from a chosen set does
        for (Enumeration e = getInstallChildren(); e != null && e.hasMoreElements(); ) {
            installSet.addInstallChild((InstallPiece) e.nextElement());
        }
        return installSet;
    }

    public String[] getExternalizedProperties() {
        return new String[]{"installSetName", "description", "imagePath", "imageName"};
    }

    public void setPreferredLocalizationVariant(String variant) {
        preferredLocalizationVariant = variant;
    }

    public String getPreferredLocalizationVariant() {
        return preferredLocalizationVariant;
    }

    static {
        // Registers the class with ClassInfoManager under a display name and designer icon when
        // the class loads. The cached Class field spares a second lookup.
        ClassInfoManager.register(class$com$zerog$ia$installer$InstallSet == null ? (class$com$zerog$ia$installer$InstallSet = class$("com.zerog.ia.installer.InstallSet")) : class$com$zerog$ia$installer$InstallSet, "Install Set", "com/zerog/ia/designer/images/installSetIcon.png");
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so the
     * static initializer needs no checked-exception handling.
     */
    public static Class class$(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
