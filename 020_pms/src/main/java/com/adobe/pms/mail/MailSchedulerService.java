/*
 * Runs submitted mail tasks one at a time, in submission order, on a single worker thread made by
 * PMTMailThreadFactory, and stops that thread for good on shutdown.
 */
package com.adobe.pms.mail;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The pool the alert mail tasks run on, one mail at a time.
 */
public enum MailSchedulerService {
    INSTANCE;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new PMTMailThreadFactory());

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    public void shutdown() {
        // Interrupts the running task and drops queued ones; later submit calls are rejected.
        executor.shutdownNow();
    }
}
