/*
 * Mutable holder for the registration details that the wizard pages fill in and WizardPanel.finish
 * passes to LicenseManager. The version field records the license kind chosen in the wizard.
 */
package unnamed;

public class RegistrationData {

    /**
     * Starts at 1; the wizard pages set 2 for node-locked and 3 for concurrent.
     */
    private short version = 0x01;

    private String title;

    private boolean hidden = false;

    private boolean active = true;

    private boolean locked = false;

    private String path;

    private String description;

    private String note;

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHidden(boolean h) {
        hidden = h;
    }

    public void setActive(boolean a) {
        active = a;
    }

    /**
     * Text fields become empty strings here, while a new instance leaves them null; locked and
     * note are left untouched.
     */
    public void reset() {
        version = 0x01;
        title = "";
        hidden = false;
        active = true;
        path = "";
        description = "";
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean b) {
        locked = b;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
