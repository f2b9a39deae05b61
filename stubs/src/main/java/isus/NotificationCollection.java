/*
 * Stand-in for the update agent library (isus), which is not served here. It keeps what it is
 * told in memory and has no notification server behind it, so it never finds an update.
 */
package isus;

import java.util.Vector;

class NotificationCollection implements INotificationCollection {

    private final Vector notifications = new Vector();

    public int getCount() {
        return notifications.size();
    }

    public INotification item(int index) {
        return (INotification) notifications.elementAt(index);
    }
}
