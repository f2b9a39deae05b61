/*
 * Sets up the magic folder's id, variable name, short name and platforms on construction. initPath
 * then asks MacFolderFinder for the folder's path by that id.
 */
package unnamed;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import com.zerog.ia.installer.util.MacFolderFinder;
import unnamed.InstallerUtil;

/**
 * The Mac OS folder Preferences; Mac OS tells its path.
 */
public class Id981MF extends MagicFolder {
    public Id981MF() {
        this.setId(981);
        this.setVariableName("$MAC_PREFERENCES$");
        this.setShortVisualName("Preferences");
        this.setPlatforms(2);
        this.add();
    }

    public void initPath() {
        try {
            // Set only on Mac OS and outside designer mode; elsewhere the path is left as it was.
            if (InstallerUtil.isMacOS && !InstallerUtil.isDesignerMode()) {
                setPath(MacFolderFinder.getSpecialFolder(getId()));
            }
        } catch (Exception e) {
            // On failure only a message is printed, and the path stays unchanged.
            System.err.println("MagicFolder: Could not set Preferences.");
        }
    }
}
