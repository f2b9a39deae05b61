/*
 * Sets up two background schedules that share one static map of per-node sample queues. One polls
 * Elasticsearch node stats every esQueryIntervalSec seconds and the other evaluates the samples
 * every alertIntervalmin minutes. The evaluation starts only after intialAlertIntervalMin, so the
 * queues have had time to fill.
 */
package com.adobe.pms.es.eshealth;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ESStatScheduler {

    /**
     * Static, so every scheduler instance and the tasks it starts share the same queues.
     */
    private static Map<String, LinkedBlockingQueue<ESNodeStat>>  esNodeLists = new HashMap<String, LinkedBlockingQueue<ESNodeStat>>();

    private int esQueryIntervalSec = 10;    // default 10

    private int intialAlertIntervalMin = 5; // default 5 min

    private int bucketSize  = 30;       // Default queue size for saving stats = (intialAlertIntervalMin*60)/esQueryIntervalSec;

    private int slideWindowSize = 6; // Slide Window size =  bucketSize/intialAlertIntervalMin

    private int alertIntervalmin = 1;       // Default alert interval after the intial alert wait time in case of continual breach.

    /**
     * Constructor function to set the interval details.
     *
     * @param esQueryIntervalSec
     * @param intialAlertIntervalMin
     * @param alertIntervalmin
     */
    public ESStatScheduler(int esQueryIntervalSec , int intialAlertIntervalMin , int alertIntervalmin) {

        this.esQueryIntervalSec  = esQueryIntervalSec;
        this.intialAlertIntervalMin = intialAlertIntervalMin;
        // Number of polls that fit in the initial wait, e.g. (5 * 60) / 10 = 30. Integer division
        // truncates, and a zero query interval throws ArithmeticException.
        this.bucketSize = (intialAlertIntervalMin * 60)/ esQueryIntervalSec;
        // Samples dropped per evaluation, e.g. 30 / 5 = 6, which is one minute of 10-second polls.
        // A zero initial interval throws ArithmeticException here.
        this.slideWindowSize = bucketSize / intialAlertIntervalMin;
        this.alertIntervalmin = alertIntervalmin;
    }

    public void intializeESStatCollector() {

        ScheduledExecutorService schedulerService = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ES_HEALTH_STAT_COLLECTOR");
                // Daemon threads, so these schedules do not keep the JVM alive on their own.
                thread.setDaemon(true);
                return thread;
            }
        });
        // First poll after 10 seconds, then every esQueryIntervalSec seconds; each call to this
        // method creates its own executor.
        schedulerService.scheduleAtFixedRate(new ESStatCollector(esNodeLists, bucketSize), 10, esQueryIntervalSec, TimeUnit.SECONDS);
    }

    public void intializeESStatCalculator() {

        ScheduledExecutorService schedulerService = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ES_HEALTH_STAT_CALCULATOR");
                thread.setDaemon(true);
                return thread;
            }
        });

        // First evaluation after the initial wait in minutes, then every alertIntervalmin minutes,
        // using the same bucket and window sizes as the collector.
        schedulerService.scheduleAtFixedRate(new ESStatCalculator(esNodeLists, bucketSize, slideWindowSize), this.intialAlertIntervalMin, this.alertIntervalmin, TimeUnit.MINUTES);

    }
}
