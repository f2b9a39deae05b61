/*
 * Stand-in for the update agent library (isus), which is not served here. It keeps what it is
 * told in memory and has no notification server behind it, so it never finds an update.
 */
package isus;

import java.util.Properties;

public class ProfileMgr implements IProfileMgr {

    private final Properties collection = new Properties();

    public void collectDefaultData(String productCode, boolean showUI) {
        collection.setProperty(productCode + ".os.name", System.getProperty("os.name"));
        collection.setProperty(productCode + ".java.version", System.getProperty("java.version"));
    }

    public void setValue(String productCode, String section, String name, String value) {
        collection.setProperty(productCode + "." + section + "." + name, value);
    }

    /** With no server to send it to, the collection is dropped. */
    public void uploadCollection(String productCode) {
        collection.clear();
    }
}
