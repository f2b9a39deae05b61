/*
 * Records wall-clock start and end times in static fields and logs the startup duration and the
 * dashboard address. printStartupTime needs setStartTime and setEndTime to have run first, since
 * an unset field stays 0 and the logged difference is then meaningless.
 */
package com.adobe.pms.runtime;

import com.adobe.pms.config.PMTConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StartupService {
    private static long startTime;
    private static long endTime;
    private static final Logger LOG = LogManager.getLogger(StartupService.class);

    public static long getStartTime() {
        return startTime;
    }

    public static void setStartTime() {
        StartupService.startTime = System.currentTimeMillis();
    }

    public static long getEndTime() {
        return endTime;
    }

    public static void setEndTime() {
        StartupService.endTime = System.currentTimeMillis();
    }

    public static void printStartupTime(){
        LOG.info(Messages.getString("StartupService.server_started_in") + (endTime-startTime) + Messages.getString("StartupService.milliseconds"));
    }

    public static void printDashboardUrl(){
        // Needs ServiceFactory's config service to be set before this runs.
        PMTConfig config = ServiceFactory.getConfigService().getPMSConfig();
        boolean sslEnabled = ServiceFactory.getConfigService().isSSLEnabled();
        String serverHost = (config.getUndertowHost() != null && config.getUndertowHost().indexOf("0.0.0.0") == -1 && !config.getUndertowHost().equals("") ?
                                config.getUndertowHost() :
                                "127.0.0.1");
        LOG.info(Messages.getString("StartupService.dashboard_url") + " - " + (sslEnabled ? "https" : "http") +
                "://" + serverHost + ":" + config.getUndertowHttpPort() + "/dashboard");
    }
}
