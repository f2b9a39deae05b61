package com.adobe.pms.shutdown;

import com.adobe.pms.PerformanceManagementServer;

/**
 * ShutdownHook stops the server when the JVM shuts down.
 */

public class ShutdownHook extends Thread{
	
	
	/**
	 * Marks the stop as coming from the shutdown hook and stops the server
	 */
	public void run(){ 
			// Set before stop() so the flag is already visible while stop runs.
			PerformanceManagementServer.setIsExecutedFromShutdownhook(true);
			PerformanceManagementServer.stop();
 	}
 
} // ShutdownHook
