/*
 * Sets up the magic folder's id, variable name, short name and platforms on construction. initPath
 * then asks MacFolderFinder for the folder's path by that same id.
 */
package unnamed;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import com.zerog.ia.installer.util.MacFolderFinder;
import unnamed.InstallerUtil;

/**
 * The Mac OS folder Temporary Items; Mac OS tells its path.
 */
public class Id983MF extends MagicFolder {
    public Id983MF() {
        this.setId(983);
        this.setVariableName("$MAC_TEMPORARY_ITEMS$");
        this.setShortVisualName("Temporary Items");
        this.setPlatforms(2);
        this.add();
    }

    public void initPath() {
        try {
            // Set only on Mac OS and outside designer mode; in other cases the path is left as it
            // was.
            if (InstallerUtil.isMacOS && !InstallerUtil.isDesignerMode()) {
                setPath(MacFolderFinder.getSpecialFolder(getId()));
            }
        } catch (Exception e) {
            // On failure only a message is printed, and the path keeps its earlier value.
            System.err.println("MagicFolder: Could not set Temporary Items.");
        }
    }
}
