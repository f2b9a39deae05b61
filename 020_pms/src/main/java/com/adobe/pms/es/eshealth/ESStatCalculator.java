/*
 * Turns the queued per-node health samples into alert and recovery notifications. On each run it
 * takes a window of samples for every node and reduces the CPU, memory, heap and disk percentages
 * each to a 20th percentile. It then compares each result with its configured threshold. A static
 * map of open alerts keyed per node and metric makes an alert fire once when the value reaches its
 * threshold. The same map makes a single recovery fire, linked to that alert, when the value drops
 * below the threshold. The queues are shared with the collector, which keeps appending while this
 * class removes the oldest samples.
 */
package com.adobe.pms.es.eshealth;

import com.adobe.pms.alerts.NotificationType;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.dao.AlertsDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.runtime.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.math3.stat.StatUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ESStatCalculator implements Runnable {

    /**
     * Looked up once per instance when it is constructed; every raise, recovery and status update
     * goes through this DAO.
     */
    AlertsDao alertsDao = (AlertsDao) DaoFactory.getDao("alerts");

    /**
     * The same map instance the collector writes to: node name to a bounded queue of samples,
     * oldest at the head.
     */
    private Map<String, LinkedBlockingQueue<ESNodeStat>> esNodeLists;

    // This map contains currently raised ES health alerts, keyed by node name,
    // alert name and criterion.
    private static Map<String, UUID> raisedESHealthAlerts = new ConcurrentHashMap<>();

    /**
     * Upper limit on how many samples one run evaluates per node.
     */
    private int bucketSize = 30;

    /**
     * Number of oldest samples removed from each node's queue per run, so the queue moves forward
     * by this many samples between evaluations.
     */
    private int slideWindowSize = 6;

    static final Logger LOG = LogManager.getLogger(ESStatCalculator.class);

    ESStatCalculator(Map<String, LinkedBlockingQueue<ESNodeStat>> esNodeLists, int bucketSize, int slideWindowSize) {
        this.esNodeLists = esNodeLists;
        this.bucketSize = bucketSize;
        this.slideWindowSize = slideWindowSize;
    }

    @Override
    public void run() {
        // The key set is a live view of the shared map, so nodes the collector adds during the
        // loop may or may not be seen in this run.
        Set<String> nodeSet = esNodeLists.keySet();

        for (String nodeName : nodeSet) {
            List<ESNodeStat> list = new LinkedList<ESNodeStat>();
            LinkedBlockingQueue<ESNodeStat> linkedBlockingQueue = esNodeLists.get(nodeName);
            // A node with no queued samples is skipped, so its open alerts stay as they are until
            // new data arrives.
            if (linkedBlockingQueue == null || linkedBlockingQueue.isEmpty())
                continue;
            // Removes up to slideWindowSize of the oldest samples and keeps them for this
            // evaluation. Example: with 30 queued, a window of 6 and a bucket of 30, 6 are removed
            // here and the loop below adds the other 24 without removing them, for 30 samples in
            // all.
            linkedBlockingQueue.drainTo(list, slideWindowSize);
            // Add the samples still queued, up to the bucket size, without removing them
            for (ESNodeStat nodeStat : linkedBlockingQueue) {
                list.add(nodeStat);
                if (list.size() >= bucketSize)
                    break;
            }
            // CPU Utilization comparing over the collected samples
            if (list.size() > 0) {
                double[] cpupercent = list.stream().map(x -> x.getSystemCPU().getCpuPercentage())
                        .mapToDouble(x -> x).toArray();
                calculateCPUPercentile(nodeName, cpupercent);

                // Memory Utilization comparing over the collected samples
                double[] memorypercent = list.stream().map(x -> x.getSysMemory().getUsedPercentage())
                        .mapToDouble(x -> x).toArray();
                calculateMemoryPercentile(nodeName, memorypercent);

                // Heap percent utilization over the collected samples
                double[] heappercent = list.stream().map(x -> x.getJvmStats().getHeapUsedPercentage())
                        .mapToDouble(x -> x).toArray();
                calculateHeapPercentile(nodeName, heappercent);

                // Disk Utilization comparing over the collected samples
                double[] diskUsagePercent = list.stream().map(x -> x.getSystemDisk().getDiskUsagePercent())
                        .mapToDouble(x -> x).toArray();
                calculateDiskPercentile(nodeName, diskUsagePercent);

            }
        }
    }

    /**
     * Each of the four calculate methods reduces its samples to one value and passes it to the
     * alert method for the same metric.
     */
    private void calculateCPUPercentile(String nodeName, double[] cpupercent) {
        double value = percentile(cpupercent);
        raiseCPUAlert(nodeName, value);
    }

    private void calculateMemoryPercentile(String nodeName, double[] memorypercent) {
        double value = percentile(memorypercent);
        raiseMemoryAlert(nodeName, value);
    }

    private void calculateHeapPercentile(String nodeName, double[] heappercent) {
        double value = percentile(heappercent);
        raiseHeapAlert(nodeName, value);
    }

    private void calculateDiskPercentile(String nodeName, double[] diskpercent) {
        double value = percentile(diskpercent);
        raiseDiskAlert(nodeName, value);
    }

    /**
     * This function calculates the 20th percentile of the values captured from
     * an ES Node, rounded to two decimal places.
     *
     */
    double percentile(double[] value) {
        // Values are multiplied by 100, rounded and divided by 100 to keep two decimals, e.g.
        // 87.456 gives 8745.6, which rounds to 8746 and returns 87.46. A 20th percentile at or
        // above a threshold means roughly four fifths of the samples are at or above it.
        return Math.round(StatUtils.percentile(value, 20) * 100.0) / 100.0;
    }

    /**
     * This function raises the ES CPU Utilization Alert, or its recovery
     *
     */
    private void raiseCPUAlert(String nodeName, double cpuPercent) {
        // The key has the form node plus alert name plus criterion, so every node has a separate
        // open-alert slot for each metric.
        String key = createKey(nodeName, Messages.getString(Messages.getString("ES.unhealthy")),
                Messages.getString("ES.CPU.alert"));
        PMTConfig pmsConfig;
        // The config is read on every call, so a threshold changed at runtime is applied on the
        // next run.
        pmsConfig = ServiceFactory.getConfigService().getPMSConfig();

        int esCpuUtilizationPercent = pmsConfig.getEsCpuUtilizationPercent();

        // A new alert is raised only while none is open for this key, so a value that stays high
        // produces one alert and not one per run. Values between runs that stay on the same side
        // of the threshold change nothing.
        if (!alertExist(key) && cpuPercent >= esCpuUtilizationPercent) {
            LOG.info(Messages.getString("ES.CPU.utilization", nodeName, cpuPercent));
            Notification cpuHighAlert = createNotification();
            cpuHighAlert.setName(Messages.getString("ES.CPU.alert"));
            cpuHighAlert.setP(Arrays.asList(nodeName, String.valueOf(cpuPercent)));
            alertsDao.raiseAlert(cpuHighAlert);
            // The generated alert id is stored so the later recovery can mark this alert inactive
            // and refer back to it.
            raisedESHealthAlerts.put(key, cpuHighAlert.getAlertId());

        } else if (alertExist(key) && cpuPercent < esCpuUtilizationPercent) {
            // Recovery path: the stored id is taken out of the map first, so the key is free for a
            // new alert on the next breach. The old alert is set to Inactive and a recovery
            // notification is raised that points to it.
            LOG.info(Messages.getString("ES.CPU.recovered", nodeName));
            UUID previousAlertRaised = raisedESHealthAlerts.get(key);
            raisedESHealthAlerts.remove(key);
            alertsDao.updateAlert(previousAlertRaised.toString(), null, "Inactive");

            Notification cpuHighRecovered = createNotification();
            cpuHighRecovered.setName(Messages.getString("ES.CPU.healthy"));
            cpuHighRecovered.setP(Arrays.asList(nodeName));
            cpuHighRecovered.setRelatedAlertId(previousAlertRaised);
            // The type marks this as a recovery; the alert id of this notification is new and the
            // original id goes only into the related-alert field.
            cpuHighRecovered.setType("recovery");
            alertsDao.raiseAlert(cpuHighRecovered);
        }
    }

    /**
     * Same raise and recover cycle as the CPU alert, using the memory threshold and the
     * memory-used percentile.
     */
    private void raiseMemoryAlert(String nodeName, double memoryPercent) {
        String key = createKey(nodeName, Messages.getString(Messages.getString("ES.unhealthy")),
                Messages.getString("ES.Memory.alert"));
        PMTConfig pmsConfig;
        pmsConfig = ServiceFactory.getConfigService().getPMSConfig();

        int esMemoryUtilizationPercent = pmsConfig.getEsMemoryUtilizationPercent();

        if (!alertExist(key) && memoryPercent >= esMemoryUtilizationPercent) {
            LOG.info(Messages.getString("ES.Memory.utilization", nodeName, memoryPercent));
            Notification memoryHigh = createNotification();
            memoryHigh.setName(Messages.getString("ES.Memory.alert"));
            memoryHigh.setP(Arrays.asList(nodeName, String.valueOf(memoryPercent)));
            alertsDao.raiseAlert(memoryHigh);
            // Stores the id so the recovery branch below can set this alert to Inactive.
            raisedESHealthAlerts.put(key, memoryHigh.getAlertId());

        } else if (alertExist(key) && memoryPercent < esMemoryUtilizationPercent) {
            LOG.info(Messages.getString("ES.Memory.recovered", nodeName));
            UUID previousAlertRaised = raisedESHealthAlerts.get(key);
            raisedESHealthAlerts.remove(key);
            alertsDao.updateAlert(previousAlertRaised.toString(), null, "Inactive");

            Notification memoryHighRecovered = createNotification();
            memoryHighRecovered.setName(Messages.getString("ES.Memory.healthy"));
            memoryHighRecovered.setP(Arrays.asList(nodeName));
            memoryHighRecovered.setRelatedAlertId(previousAlertRaised);
            memoryHighRecovered.setType("recovery");
            alertsDao.raiseAlert(memoryHighRecovered);
        }
    }

    /**
     * Same cycle for JVM heap-used percent against its own configured threshold.
     */
    private void raiseHeapAlert(String nodeName, double heapPercent) {
        String key = createKey(nodeName, Messages.getString(Messages.getString("ES.unhealthy")),
                Messages.getString("ES.Heap.alert"));
        PMTConfig pmsConfig;
        pmsConfig = ServiceFactory.getConfigService().getPMSConfig();

        int esHeapUtilizationPercent = pmsConfig.getEsHeapUtilizationPercent();

        if (!alertExist(key) && heapPercent >= esHeapUtilizationPercent) {
            LOG.info(Messages.getString("ES.Heap.utilization", nodeName, heapPercent));
            Notification heapHigh = createNotification();
            heapHigh.setName(Messages.getString("ES.Heap.alert"));
            heapHigh.setP(Arrays.asList(nodeName, String.valueOf(heapPercent)));
            alertsDao.raiseAlert(heapHigh);
            raisedESHealthAlerts.put(key, heapHigh.getAlertId());

        } else if (alertExist(key) && heapPercent < esHeapUtilizationPercent) {
            LOG.info(Messages.getString("ES.Heap.recovered", nodeName));
            UUID previousAlertRaised = raisedESHealthAlerts.get(key);
            raisedESHealthAlerts.remove(key);
            alertsDao.updateAlert(previousAlertRaised.toString(), null, "Inactive");

            Notification heapHighRecovered = createNotification();
            heapHighRecovered.setName(Messages.getString("ES.Heap.healthy"));
            heapHighRecovered.setP(Arrays.asList(nodeName));
            heapHighRecovered.setRelatedAlertId(previousAlertRaised);
            heapHighRecovered.setType("recovery");
            alertsDao.raiseAlert(heapHighRecovered);
        }
    }

    /**
     * Same cycle for disk usage percent; the percent comes from SystemDisk, which the collector
     * fills with total and free bytes only.
     */
    private void raiseDiskAlert(String nodeName, double diskPercent) {
        String key = createKey(nodeName, Messages.getString(Messages.getString("ES.unhealthy")),
                Messages.getString("ES.Disk.alert"));
        PMTConfig pmsConfig;
        pmsConfig = ServiceFactory.getConfigService().getPMSConfig();

        int esDiskUtilizationPercent = pmsConfig.getEsDiskUtilizationPercent();

        if (!alertExist(key) && diskPercent >= esDiskUtilizationPercent) {
            LOG.info(Messages.getString("ES.Disk.utilization", nodeName, diskPercent));
            Notification diskHigh = createNotification();
            diskHigh.setName(Messages.getString("ES.Disk.alert"));
            diskHigh.setP(Arrays.asList(nodeName, String.valueOf(diskPercent)));
            alertsDao.raiseAlert(diskHigh);
            raisedESHealthAlerts.put(key, diskHigh.getAlertId());

        } else if (alertExist(key) && diskPercent < esDiskUtilizationPercent) {
            LOG.info(Messages.getString("ES.Disk.recovered", nodeName));
            UUID previousAlertRaised = raisedESHealthAlerts.get(key);
            raisedESHealthAlerts.remove(key);
            alertsDao.updateAlert(previousAlertRaised.toString(), null, "Inactive");

            Notification diskHighRecovered = createNotification();
            diskHighRecovered.setName(Messages.getString("ES.Disk.healthy"));
            diskHighRecovered.setP(Arrays.asList(nodeName));
            diskHighRecovered.setRelatedAlertId(previousAlertRaised);
            diskHighRecovered.setType("recovery");
            alertsDao.raiseAlert(diskHighRecovered);
        }
    }

    /**
     * This function is to create the notification object in order to raise ES
     * Health Alert
     *
     */
    private Notification createNotification() {

        PMTConfig pmsConfig = ServiceFactory.getConfigService().getPMSConfig();
        Notification notification = new Notification();
        // Each notification gets a fresh random id; callers store it to link a later recovery back
        // to it.
        notification.setAlertId(UUID.randomUUID());
        notification.setRead(false);
        notification.setTimeStamp(System.currentTimeMillis());
        notification.setAlertState("Active");
        // The mail flag is stored on the notification, and the same config flag adds a mail action
        // below.
        notification.setSendMail(pmsConfig.isEsHealthAlertMail());
        List<Map<String, String>> actionList = new ArrayList<Map<String, String>>();
        // Actions are added in a fixed order: Slack first if it is enabled, then mail; with both
        // off the action list is empty.
        if (pmsConfig.isEsHealthAlertSlack()) {
            notification.setSlack(true);
            setESHealthAction(actionList, NotificationType.SlackNotification);
        }
        if (pmsConfig.isEsHealthAlertMail()) {
            setESHealthAction(actionList, NotificationType.sendmail);
        }
        notification.setActions(actionList);
        return notification;
    }

    private void setESHealthAction(List<Map<String, String>> actionList, NotificationType type) {
        // Each action records the channel as the enum constant's name, with success "true" and an
        // empty message.
        Map mailAction = new HashMap<String, List<String>>();
        mailAction.put("name", type.name());
        mailAction.put("success", "true");
        mailAction.put("message", "");
        actionList.add(mailAction);
    }

    /**
     * To check whether ES Health Alert is already raised / Present in Map
     *
     */
    private boolean alertExist(String key) {
        // Backed by the static ConcurrentHashMap, so open alerts are shared by every calculator
        // instance in this JVM but are not kept across restarts.
        return raisedESHealthAlerts.containsKey(key);
    }

    /**
     * Create the key for Alert map lookup
     *
     */
    private String createKey(String nodeName, String alertName, String Criterion) {
        // Parts are joined with no separator.
        return nodeName + alertName + Criterion;
    }

}
