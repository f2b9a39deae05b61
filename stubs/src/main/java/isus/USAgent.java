/*
 * Stand-in for the update agent library (isus), which is not served here. It keeps what it is
 * told in memory and has no notification server behind it, so it never finds an update.
 */
package isus;

import java.util.Hashtable;
import java.util.Properties;

public class USAgent implements IUSAgent {

    /** Values per product code, shared by every agent in this JVM as the agent's store is. */
    private static final Hashtable products = new Hashtable();
    private static String productBaseDir;

    private static synchronized Properties values(String productCode) {
        Properties values = (Properties) products.get(productCode);
        if (values == null) {
            values = new Properties();
            products.put(productCode, values);
        }
        return values;
    }

    /** The stand-in is its own notification source, so it is always reachable. */
    public boolean isConnectedToNotificationServer(String productCode) {
        return true;
    }

    public String getValue(String productCode, String name) {
        return values(productCode).getProperty(name, "");
    }

    public void setValue(String productCode, String name, String value) {
        values(productCode).setProperty(name, value);
    }

    /** No notification server stands behind the stand-in: the collection is always empty. */
    public INotificationCollection getNotificationCollection(String productCode) {
        return new NotificationCollection();
    }

    public void showNotifications(String productCode, int flags) {
        int count = getNotificationCollection(productCode).getCount();
        System.out.println("Update agent: " + count + " notification(s) for " + productCode);
    }

    public void register(String productCode, String version, String locale, String serverUrl, String profile) {
        Properties values = values(productCode);
        values.setProperty("Version", version);
        values.setProperty("Locale", locale);
        values.setProperty("Server", serverUrl);
        values.setProperty("Profile", profile);
    }

    public String getNotificationServerURL(String productCode) {
        return getValue(productCode, "Server");
    }

    public void setNotificationServerURL(String productCode, String url) {
        setValue(productCode, "Server", url);
    }

    public void setProductBaseDir(String dir) {
        productBaseDir = dir;
    }
}
