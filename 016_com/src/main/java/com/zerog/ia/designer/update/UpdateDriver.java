/*
 * Runs as its own process, started by executeCriticalUpdateNewProcess, and walks the update
 * agent's notifications for the product while an UpdateProgressUI shows the progress. The UI can
 * call cancelUpdate from its own thread, which stops the walk early, and terminateProcess, which
 * ends this VM with a status that tells whether it was cancelled.
 */
package com.zerog.ia.designer.update;

import com.zerog.ia.designer.update.rmi.UpdateServiceRemoteServer;
import com.zerog.util.IAResourceBundle;

import isus.INotification;
import isus.INotificationCollection;
import isus.IUSAgent;
import isus.NotificationProperty;
import isus.USAgent;

import java.io.IOException;

import unnamed.JavaExecutableLocator;

/**
 * Installs the critical updates the update agent has found, in a VM of its own so the designer
 * can quit meanwhile, and shows their progress in an UpdateProgressUI.
 */
public class UpdateDriver {

    /**
     * Volatile because cancelUpdate is called from the UI's thread while run loops on another.
     */
    private volatile boolean cancelled = false;

    /**
     * Starts the driver in a new VM with this VM's class path.
     */
    public static void executeCriticalUpdateNewProcess() throws IOException {
        // The array form of exec passes the class path as one argument even when it has spaces,
        // and the inherited class path lets the child's main find the same classes.
        Runtime.getRuntime().exec(new String[] { JavaExecutableLocator.getJavaExecutablePath(), "-cp",
                System.getProperty("java.class.path"), UpdateDriver.class.getName() });
    }

    public static void main(String[] args) {
        new UpdateDriver().run();
    }

    /**
     * Lists each critical notification (package type 10), until done or cancelled, and asks the
     * agent once to show them.
     */
    void run() {
        UpdateProgressUI ui = new UpdateProgressUI(IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.updateAvailable"), this);
        ui.setVisible(true);
        IUSAgent agent = new USAgent();
        INotificationCollection notifications = agent.getNotificationCollection(UpdateServiceRemoteServer.PRODUCT_CODE);
        int count = notifications.getCount();
        boolean shown = false;
        // The loop stops at the next index once cancelled is set, leaving the remaining
        // notifications unlisted.
        for (int i = 0; i < count && !cancelled; i++) {
            INotification notification = notifications.item(i);
            if ("10".equals(notification.getProperty(NotificationProperty.NP_INSTALL_PACKAGE_TYPE))) {
                ui.addStatusText(notification + "\n");
                // Every type "10" notification is listed, but the agent is asked to show
                // notifications only on the first match.
                if (!shown) {
                    agent.showNotifications(UpdateServiceRemoteServer.PRODUCT_CODE, 10);
                    shown = true;
                }
            }
            // Integer percentage of notifications walked: with count 4 it reports 25, 50, 75 and
            // 100. When count is 0 the loop body never runs, so there is no division by zero, and
            // the next line still reports 100.
            ui.setPercentDone((i + 1) * 100 / count);
        }
        ui.setPercentDone(100);
        ui.updateComplete();
    }

    public void cancelUpdate() {
        cancelled = true;
    }

    public void terminateProcess() {
        // Exit status 1 if the user cancelled, otherwise 0.
        System.exit(cancelled ? 1 : 0);
    }
}
