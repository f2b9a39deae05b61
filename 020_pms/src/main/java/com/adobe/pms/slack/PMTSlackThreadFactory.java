/*
 * Creates threads whose names are the configured prefix plus a running counter, and logs any
 * uncaught exception under the thread's name.
 */
package com.adobe.pms.slack;

import java.util.concurrent.ThreadFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PMTSlackThreadFactory implements ThreadFactory {
	int counter = 0;
	String threadName = " ";
	Logger logger = LogManager.getLogger(PMTSlackThreadFactory.class);
	
	public PMTSlackThreadFactory(){

	}

	public PMTSlackThreadFactory(String name){
		this.threadName = name;
	}

	@Override
	public Thread newThread(Runnable r) {

		Thread t = new Thread(r);

		// With prefix Slack-Service-Task, the first two threads are Slack-Service-Task0 and
		// Slack-Service-Task1.
		t.setName(threadName + counter);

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
