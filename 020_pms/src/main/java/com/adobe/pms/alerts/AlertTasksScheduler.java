package com.adobe.pms.alerts;

import com.adobe.pms.slack.PMTSlackThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Eagerly created singleton that runs every AlertFetcherTaskNames task on a shared pool.
 */
public class AlertTasksScheduler {
	
	private static AlertTasksScheduler instance = new AlertTasksScheduler();


	/*
	 * Returns the single shared instance of this class
	 */
	public static AlertTasksScheduler instance() {
		return instance;
	}  

	private AlertTasksScheduler() {
	}

	Logger logger = LogManager.getLogger(AlertTasksScheduler.class);

	ScheduledExecutorService schedulerService;
	
	ScheduledFuture alertFetcherTask;

	/**
	 * Starts the scheduler task for every 60 seconds
	 */
	public void start() {		
		logger.info("started Alert Fetcher Scheduler Task");		
		 logger.info("load all the tasks");
		 
		AlertFetcherTaskNames[] arr= AlertFetcherTaskNames.values();
		   
		try {
			// A pool of two threads runs all the enum tasks. Each task first runs 10 seconds after
			// start and then every 60 seconds.
			schedulerService = Executors.newScheduledThreadPool(2, new PMTSlackThreadFactory("Alert-Fetcher-Tasks-Scheduler"));
			for (int i = 0; i < arr.length; i++) {
				AlertFetcherTask fetchAlertTask = arr[i].getValue();
				
				// Overwritten on each iteration, so it ends up holding the future of the last enum
				// constant; stop shuts the whole pool down.
				alertFetcherTask = schedulerService.scheduleAtFixedRate(
						fetchAlertTask,10 ,  60, TimeUnit.SECONDS);		

			}
					
		} catch (Throwable th) {
			// A startup failure is logged and not passed to the caller.
			logger.error("Exception while starting slack scheduler task", th);
		}							
	}


	public void stop() {
		if (alertFetcherTask != null) {
			// false lets a run already in progress finish.
			alertFetcherTask.cancel(false);
			schedulerService.shutdown();
			logger.debug("stopped slack Scheduler Task");
		}
	}
}
