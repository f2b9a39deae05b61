/*
 * Runs SlackTask deliveries on one shared pool of two threads named from THREAD_NAME_PATTERN. stop
 * lets queued tasks finish but refuses new submissions.
 */
package com.adobe.pms.slack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum SlackSchedulerService {
	INSTANCE;
	
	Logger logger= LogManager.getLogger(SlackSchedulerService.class);
	ExecutorService executor = Executors.newFixedThreadPool(2,
			new PMTSlackThreadFactory(PMTSlackConstants.THREAD_NAME_PATTERN));

	public void submit(SlackTask task){
		logger.debug("submitted slackTask to send slack for ");
		executor.submit(task);
	}

	public void stop() {
		executor.shutdown();
	}
}
