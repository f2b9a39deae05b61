/*
 * On each run, first has TaskUtil optimize older indices through the settings DAO, then runs the
 * archive step. Archiving happens only if it is enabled and at least interval days have passed
 * since the last run. It snapshots the indices older than the retention period into the configured
 * repository, then stores the new last-run time back through the DAO. Each snapshot is named from
 * the repository name plus a random UUID, so every archive gets a fresh name.
 */
package com.adobe.pms.scheduler;

import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.ElasticSettingsDao;
import com.adobe.pms.settings.ArchiveSettings;
import com.adobe.pms.settings.GlobalConfig;
import com.adobe.pms.utils.TaskUtil;

import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ElasticSearchIndexMaintainerTask implements Runnable {

    static final Logger LOG = LogManager.getLogger(ElasticSearchIndexMaintainerTask.class);

    ElasticSettingsDao elasticSettingsDao =
            (ElasticSettingsDao) DaoFactory.getDao("elastic_settings");

    @Override
    public void run() {
        TaskUtil.INSTANCE.optimizeOlderIndex(elasticSettingsDao);
        archiveData();
    }

    private void archiveData() {
        try {
            ArchiveSettings archiveSettings = GlobalConfig.INSTANCE.getElasticArchiveSettings();
            if (archiveSettings.isEnabled()) {
                long lastRun = archiveSettings.getLastRun();
                int interval = archiveSettings.getInterval();
                // 1000*60*60*24 is 86,400,000, which fits in an int; the product with interval
                // below is computed as a long.
                long milliSecondsInDay = 1000 * 60 * 60 * 24;
                long currentTimeInMillis = System.currentTimeMillis();
                // Example: with interval 7 and lastRun at day 10, archiving runs once the current
                // time reaches day 17; a lastRun of 0 lets the first check pass.
                if (currentTimeInMillis - (milliSecondsInDay * interval) >= lastRun) {
                    int daysToRetainData = archiveSettings.getDaysToRetainData();
                    String indicesToBeArchived =
                            elasticSettingsDao.getIndicesToProcess(daysToRetainData);
                    String repoName = archiveSettings.getRepoName();
                    elasticSettingsDao.takeSnapShot(
                            repoName, repoName + "-" + UUID.randomUUID().toString(), indicesToBeArchived);
                    // The time stored is the one read before the snapshot, and it is saved only if
                    // takeSnapShot returned without throwing, so a failed snapshot is retried on
                    // the next run.
                    archiveSettings.setLastRun(currentTimeInMillis);
                    elasticSettingsDao.setArchiveSettings(archiveSettings);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any archive failure from propagating out of run.
            LOG.error("Elastic archive run failed", e);
        }
    }
}
