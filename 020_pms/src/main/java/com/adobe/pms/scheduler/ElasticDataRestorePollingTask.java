/*
 * Checks on each scheduled run whether a snapshot restore has finished. When it has, it raises a
 * recovery alert, deletes the snapshot and stops polling. The runs counter caps the attempts:
 * after 361 polls the next run only stops polling. Both DAOs come from DaoFactory when the
 * instance is built, and repoName and snapshotName from the two-argument constructor feed the
 * delete and the alert.
 */
package com.adobe.pms.scheduler;

import com.adobe.pms.bean.Notification;
import com.adobe.pms.dao.AlertsDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.ElasticSettingsDao;

import java.util.Arrays;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Monitors the recovery of the data snapshot from PMS elastic cluster.
 *
 */
public class ElasticDataRestorePollingTask implements Runnable {

    /**
     * Counts the polls made so far; nothing resets it, so the cap applies over this instance's
     * whole lifetime.
     */
    int runs = 0;
    int MAX_RUN_LIMIT = 360;
    private String snapshotName, repoName;

    static final Logger LOG = LogManager.getLogger(ElasticDataRestorePollingTask.class);

    ElasticSettingsDao elasticSettingsDao =
            (ElasticSettingsDao) DaoFactory.getDao("elastic_settings");

    AlertsDao alertsDao = (AlertsDao) DaoFactory.getDao("alerts");

    public ElasticDataRestorePollingTask() {
    }

    public ElasticDataRestorePollingTask(String repoName, String snapshotName) {
        this.snapshotName = snapshotName;
        this.repoName = repoName;
    }

    @Override
    public void run() {
        // Because the test is <=, polls happen while runs is 0 through 360, which is 361 times in
        // all.
        if (runs <= MAX_RUN_LIMIT) {
            pollForRecoveryStatus();
            runs++;
        } else {
            elasticSettingsDao.stopPolling();
        }
    }

    private void pollForRecoveryStatus() {
        try {
            String recoveryStatus = elasticSettingsDao.pollESForRecoveryStatus();
            // An empty status string is read as no recovery still in progress; the alert is raised
            // before the snapshot is deleted and polling stopped.
            if (recoveryStatus.length() == 0) {
                alertsDao.raiseAlert(createElasticDataRestoreCompletedAlert());
                elasticSettingsDao.deleteSnapshot(repoName, snapshotName);
                elasticSettingsDao.stopPolling();
            }
        } catch (Throwable ex) {
            LOG.debug("exception in polling for recovery status", ex);
        }
    }

    private Notification createElasticDataRestoreCompletedAlert() {
        Notification notification = new Notification();
        notification.setAlertId(UUID.randomUUID());
        // The snapshot name is the alert's single message parameter.
        notification.setP(Arrays.asList(snapshotName));
        notification.setName(Messages.getString("SNAPSHOT_RESTORE_SUCCESSFUL"));
        notification.setRead(false);
        notification.setTimeStamp(System.currentTimeMillis());
        notification.setAlertState("Active");
        notification.setType("recovery");
        notification.setRecoveryAlert(true);
        return notification;
    }
}
