/*
 * Creates threads named by a prefix plus a running counter, and gives each one a handler that logs
 * any uncaught exception under the thread's name.
 */
package com.adobe.pms.mail;

import java.util.concurrent.ThreadFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PMTMailThreadFactory implements ThreadFactory {

    int counter = 0;

    String threadName = " ";

    Logger logger = LogManager.getLogger(PMTMailThreadFactory.class);

    public PMTMailThreadFactory() {
    }

    public PMTMailThreadFactory(String name) {
        this.threadName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);

        // With the default prefix " ", the first two threads are named " 0" and " 1".
        t.setName(this.threadName + counter);
        counter++;
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                logger.error(t.getName(), e);

            }
        });

        return t;

    }

}
