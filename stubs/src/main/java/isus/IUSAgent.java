/*
 * Stand-in for the update agent library (isus), which is not served here. It keeps what it is
 * told in memory and has no notification server behind it, so it never finds an update.
 */
package isus;

public interface IUSAgent {
    boolean isConnectedToNotificationServer(String productCode);

    String getValue(String productCode, String name);

    void setValue(String productCode, String name, String value);

    INotificationCollection getNotificationCollection(String productCode);

    void showNotifications(String productCode, int flags);

    void register(String productCode, String version, String locale, String serverUrl, String profile);

    String getNotificationServerURL(String productCode);

    void setNotificationServerURL(String productCode, String url);

    void setProductBaseDir(String dir);
}
