/*
 * Runnable job that first asks TaskUtil to optimize older indexes, then deletes indexes older than
 * the retention period. Deletion needs the global delete settings to exist, be enabled and have
 * waited at least the configured number of days since the stored last run. The force flag skips
 * the enabled and interval checks. After a deletion the run time is saved through the settings
 * DAO, and that saved time gates the next run.
 */
package com.adobe.pms.scheduler;

import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.ElasticSettingsDao;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.settings.GlobalConfig;
import com.adobe.pms.settings.IndexDeleteSettings;
import com.adobe.pms.utils.TaskUtil;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AutoIndexDeletionTask  implements Runnable {
   /**
    * When true, deletion runs even if it is disabled or the interval has not elapsed; null
    * settings still stop it.
    */
   boolean force;

    final static Logger LOG = LogManager.getLogger(AutoIndexDeletionTask.class);
    ElasticSettingsDao elasticSettingsDao = (ElasticSettingsDao) DaoFactory.getDao("elastic_settings");

    public AutoIndexDeletionTask(boolean force) {
        this.force = force;
    }

    @Override
    public void run() {
        TaskUtil.INSTANCE.optimizeOlderIndex(elasticSettingsDao);
        try {
            deleteIndexes();
        } catch (IOException e) {
            LOG.error("Error in auto deletion scheduler");
        }
    }

    private void deleteIndexes() throws IOException {
        IndexDeleteSettings indexDeleteSettings = GlobalConfig.INSTANCE.getIndexDeleteSettings();
        if (indexDeleteSettings==null || (!indexDeleteSettings.isEnabled() && !force)) {
            /*If indexdelete settings is null or auto deletion is disabled*/
            return;
        }

        long lastRun= indexDeleteSettings.getLastRun();
        int interval=indexDeleteSettings.getInterval();
        long milliSecondsInDay= 24*60*60*1000;
        long currentTimeInMillis=System.currentTimeMillis();
        /* Checking whether interval between two consecutive runs is reached or not. */
        if (!((currentTimeInMillis - (milliSecondsInDay*interval)) >= lastRun) && !force) {
            /*If the time interval between two consecutive runs is not reached*/
            return;
        }

        LOG.info("starting auto deletion task");
        int daysToRetainData=indexDeleteSettings.getDaysToRetainData();
        String indicesToBeDeleted=elasticSettingsDao.getIndicesToProcess(daysToRetainData);
        LOG.info("deleting indexes:"+indicesToBeDeleted);
        ElasticSearchClient.INSTANCE.deleteIndex(indicesToBeDeleted);
        indexDeleteSettings.setLastRun(currentTimeInMillis);
        elasticSettingsDao.setIndexDeleteSettings(indexDeleteSettings);
        LOG.info("ending auto deletion task");
    }
}
