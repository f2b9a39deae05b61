/*
 * Extends the AWT file dialog so it opens in, and remembers, a directory kept in a static field.
 * At design time, as reported by java.beans.Beans.isDesignTime, that directory is exchanged with
 * ZeroGAddFilesDialog's remembered path; otherwise a new dialog starts in the user's home
 * directory. show records the directory of a confirmed choice, and getFullPath joins directory and
 * file name into an absolute path.
 */
package unnamed;


import com.zerog.util.ZGFile;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
import java.beans.Beans;

public class ZeroGFileDialog extends FileDialog {

    /**
     * Shared by all instances; starts as the working directory, and each constructor replaces it
     * unless the source path is null.
     */
    public static String lastDirectory = System.getProperty("user.dir");

    public ZeroGFileDialog(Frame parent, String title) {
        this(parent, title, FileDialog.LOAD);
    }

    public ZeroGFileDialog(Frame parent, String title, int mode) {

        super(parent, title, mode);
        // at design time the directory is shared with the add-files dialog
        if (Beans.isDesignTime()) {
            setLastDirectory(ZeroGAddFilesDialog.getLastDirectoryPath());
        } else {
            setLastDirectory(System.getProperty("user.home"));
        }
        setDirectory(lastDirectory);
    }

    public void show() {
        fixMicrosoftLocation();
        // The file dialog is modal, so this returns once the user closes it; getFile is null after
        // a cancel, so the remembered directory changes only on a confirmed choice.
        super.show();
        if (this.getFile() != null) {
            if (Platform.isMacClassic) {
                // When Platform.isMacClassic is set, the file and directory names pass through
                // ZeroGPlatformFile.convertName before being stored.
                this.setFile(ZeroGPlatformFile.convertName(this.getFile()));
                this.setDirectory(ZeroGPlatformFile.convertName(this.getDirectory()));
            }
            lastDirectory = this.getDirectory();
            if (Beans.isDesignTime()) {
                // share the chosen directory with the add-files dialog
                ZeroGAddFilesDialog.setLastDirectoryPath(lastDirectory);
            }
        }
    }

    public String getFullPath() {
        if (this.getDirectory() != null && this.getFile() != null) {
            // Returns null unless both parts are set, for example after a cancelled show.
            return new ZGFile(this.getDirectory(), this.getFile()).getAbsolutePath();
        } else {
            return null;
        }
    }

    public void fixMicrosoftLocation() {
        String vendorName = (System.getProperty("java.vendor")).toLowerCase();
        // Only for VMs whose java.vendor begins with the checked prefix is the dialog moved 3
        // pixels right and 25 down from the parent frame's corner. The cast holds because both
        // constructors take a Frame parent.
        if (vendorName.startsWith("microsoft")) {
            Frame parent = (Frame) getParent();
            Point where = parent.getLocation();
            setLocation(where.x + 3, where.y + 25);
        }
    }

    public boolean isImageFile() {
        // Matches only lowercase .gif, .jpeg and .jpg endings; anything else, or a null or empty
        // name, logs a message and returns false.
        if (this.getFile() == null || this.getFile().length() == 0 ||
                !(this.getFile().endsWith(".gif") ||
                        this.getFile().endsWith(".jpeg") ||
                        this.getFile().endsWith(".jpg"))) {
            System.err.println("ZGFileDialog:  " + this.getFile() + " is not a jpg, jpeg, or gif file.");
            return false;
        }
        return true;
    }

    public static void setLastDirectory(String newPath) {
        if (newPath != null) {
            lastDirectory = newPath;
        }
    }

    public static String getDefaultDirectory() {
        // At design time this returns the add-files dialog's path, which is null until that dialog
        // has remembered one.
        return (Beans.isDesignTime() ? ZeroGAddFilesDialog.getLastDirectoryPath() : lastDirectory);
    }

}
