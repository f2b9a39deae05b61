package com.adobe.pms.alerts;

import com.adobe.pms.bean.Notification;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.runtime.ServiceFactory;
import com.adobe.pms.utils.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Base class for the alert fetchers that AlertTasksScheduler runs every 60 seconds.
 */
public abstract class AlertFetcherTask implements Runnable {

	public static String alertPageUrl = "";

	private static final String alertPath = "/misc/alerts";
	
	/**
	 * The URL is built once and cached in a static field shared by every subclass, with the empty
	 * string meaning "not built yet". If building the URL fails, the field stays empty and the
	 * next call tries again.
	 */
	protected String getAlertPageUrl() {
		if(!alertPageUrl.equalsIgnoreCase("")){
			return alertPageUrl;
		}
		PMTConfig pmsConfig = ServiceFactory.getConfigService().getPMSConfig();
		try {						
			String protocol =pmsConfig.isHttpsEnabled() ? "https" : "http";
			String host = CommonUtil.getIpAddress(pmsConfig);				
			int port = pmsConfig.getUndertowHttpPort();
			URL url = new URL(protocol, host, port, alertPath);
			alertPageUrl = url.toString();
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		return alertPageUrl;
	}


	/*
	 * Implement run always !important
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public abstract void run();

	/*
	 * Implement this to fetch the alerts to be notified
	 * 
	 * @param days
	 * 
	 * @return alertsList
	 */
	public abstract List<Notification> getAlerts(long days);

	/*
	 * Implement this to fetch the notification configuration for the alert
	 * 
	 * @param alert
	 * @return Object
	 */
	public abstract Object getConfig(Notification alert);

}
