/*
 * Posts Slack webhook payloads through one shared asynchronous HTTP client held by a single enum
 * instance. The client is built and started once, by the constructor or a later
 * createPMTSlackClient call. Its DNS resolver refuses hosts that map to flagged addresses.
 * sendMessageToSlackChannel posts without waiting and records the outcome for the given
 * notifications from a callback. sendPingPayload blocks on the response up to a timeout.
 * closeClient clears the client so that it can be rebuilt.
 */
package com.adobe.pms.slack;

import com.adobe.pms.alerts.NotificationType;
import com.adobe.pms.alerts.PMTAlertNotificationUtil;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.security.NetworkUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.conn.DnsResolver;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.impl.nio.conn.PoolingNHttpClientConnectionManager;
import org.apache.http.impl.nio.reactor.DefaultConnectingIOReactor;
import org.apache.http.nio.reactor.ConnectingIOReactor;
import org.apache.http.nio.reactor.IOReactorException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum PMTSlackClient {

	INSTANCE;
	/**
	 * Stays null until a reactor is created and started, and again after closeClient; both send
	 * methods need it set.
	 */
	private CloseableHttpAsyncClient client;
	Logger logger = LogManager.getLogger(PMTSlackClient.class);
	public static String FLAGNAME = "slack";
	
	/**
	 * A failure to open the I/O reactor is only logged, which leaves the client null until a later
	 * createPMTSlackClient call retries.
	 */
	private PMTSlackClient() {
		try {
			createPMTSlackClient();
		} catch (IOReactorException e) {
			logger.warn("Monitoring Service: Unable to start slack service",e);
		}
	}

	public void createPMTSlackClient()
		throws IOReactorException
	{
		// Repeat calls keep the running client, so this does nothing once one exists.
		if(client == null) {
			final ConnectingIOReactor ioReactor = new DefaultConnectingIOReactor();
			// Every connection from this pool resolves its host through SafeDnsResolver.
			final PoolingNHttpClientConnectionManager cm = new PoolingNHttpClientConnectionManager(ioReactor, null, new SafeDnsResolver());

			client = HttpAsyncClients.custom()
				.setConnectionManager(cm).build();
			client.start();
		}
	}
	
	/**
	 * Refuses to resolve hosts whose addresses are unsafe destinations.
	 */
	private static final class SafeDnsResolver implements DnsResolver {
		/**
		 * Every resolved address is checked, and one flagged address fails the whole lookup with
		 * UnknownHostException, so no connection is attempted.
		 */
		@Override
		public InetAddress[] resolve(String host) throws UnknownHostException {
			InetAddress[] resolved = InetAddress.getAllByName(host);
			for(InetAddress address : resolved) {
				if(NetworkUtil.isUnsafeExternalDestination(address)) {
					throw new UnknownHostException("Unable to resolve destination host.");
				}
			}
			return resolved;
		}
	}
	
	
	public static PMTSlackClient getPMTSlackClient(){
		return PMTSlackClient.INSTANCE;
	}
	
	public void closeClient() throws IOException {
		if(client != null) {
			client.close();
			client = null;
		}
	}
	public  void sendMessageToSlackChannel(String webHookURL,String message,
			final List<Notification> notifications) throws UnsupportedEncodingException {
		HttpPost httpPost = new HttpPost(webHookURL);
		StringEntity entity = new StringEntity(message, "UTF-8");
		httpPost.setEntity(entity);
		httpPost.setHeader("Content-type", "application/json");
		// Returns at once. Exactly one of the three callbacks later records the outcome for every
		// notification in the list.
		client.execute(httpPost, new FutureCallback<HttpResponse>() {

			@Override
			public void failed(Exception exception) {
				//Record failure
				PMTAlertNotificationUtil.updateNotificationWithFailure(FLAGNAME, notifications, exception.getMessage(), "SLACK_FAILED.message", NotificationType.SlackNotification);
				logger.error("Alert notification to slack failed:"+exception);
			}

			@Override
			public void completed(HttpResponse response) {
				int status = response.getStatusLine().getStatusCode();
				// Only 2xx counts as delivered: 200 or 204 pass, while 301 or 500 is recorded as a
				// failure with the status line as its message.
				if (status < HttpStatus.SC_OK || status >= HttpStatus.SC_MULTIPLE_CHOICES) {
					// Record non-2xx response as failure
					PMTAlertNotificationUtil.updateNotificationWithFailure(FLAGNAME, notifications, String.valueOf(response.getStatusLine()), "SLACK_FAILED.message", NotificationType.SlackNotification);
					logger.error("Alert notification to slack failed with status:"+response.getStatusLine());
					return;
				}
				// Record success
				try {
					// An UnsupportedOperationException from the success update is logged, and the
					// debug success line still follows.
					PMTAlertNotificationUtil.updateNotificationWithSuccess(FLAGNAME,
						notifications, "", "SLACK_SUCCESS.message",
						NotificationType.SlackNotification);
				} catch (UnsupportedOperationException e) {
					logger.error("Error occured while sending alert on slack: ", e);
				}
				logger.debug("Alert notification to slack succeeded");
				
			}
			
			// Cancellation is recorded as a failure with an empty message and is not logged.
			@Override
			public void cancelled() {
				//Record cancellation as failure
				PMTAlertNotificationUtil.updateNotificationWithFailure(FLAGNAME, notifications, "", "SLACK_FAILED.message", NotificationType.SlackNotification);				
			}
		});

	}
	
	/**
	 * Send test/ping payload to the Slack WebHook URL
	 * 
	 * @param webHookURL
	 * @param message
	 * @param timeoutSeconds
	 * @return true if the WebHook endpoint returned status 200
	 * @throws IOException
	 */
	public boolean sendPingPayload(String webHookURL,String message, long timeoutSeconds)
			throws IOException {
		HttpPost httpPost = new HttpPost(webHookURL);
		StringEntity entity = new StringEntity(message, "UTF-8");
		httpPost.setEntity(entity);
		httpPost.setHeader("Content-type", "application/json");
		Future<HttpResponse> future = client.execute(httpPost, null);
		HttpResponse response;
		try {
			// Blocks the caller for at most timeoutSeconds, and expiry becomes an IOException.
			response = future.get(timeoutSeconds, TimeUnit.SECONDS);
			// Only exactly 200 returns true, so a 204 gives false here even though the async path
			// accepts it.
			return (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK);
		} catch (ExecutionException e) {
			// Unwraps the failure so the IOException carries the underlying cause, such as a
			// refused DNS lookup, when there is one.
			throw new IOException((e.getCause() != null) ? e.getCause() : e);
		} catch (TimeoutException e) {
			throw new IOException(e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before converting the exception, so callers can still
			// see the interrupt.
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
	}	
}
