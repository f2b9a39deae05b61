/*
 * Runs a thread that binds a socket on localhost port 9505 and accepts connections one at a time.
 * It reads a line of text from each connection, and when the text equals the fixed shutdown
 * message it leaves the loop and stops the server. stopShutdownListner, called from another
 * thread, sets the stop flag, closes the shared socket to unblock accept, then interrupts and
 * briefly joins the thread. The volatile waitThread and waitSocket fields are that shared state:
 * run publishes them and clears them in its finally block.
 */
package com.adobe.pms.shutdown;

import com.adobe.pms.PerformanceManagementServer;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.runtime.ServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.AccessControlException;
import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ShutdownListener listens for the shutdown command sent over a local socket
 *         and  shuts down the server
 *
 */

public class ShutdownListener extends Thread {

	private volatile boolean stopWait = false;
	private volatile Thread waitThread = null;
	private volatile ServerSocket waitSocket = null;
	private Random random = null;
	private int shutDownPort = 9505;
	private String shutDownMessage = "SHUTDOWNAPS";
	/** Instance variable to log the messages **/
	static final Logger LOG = LogManager.getLogger(ShutdownListener.class);
	private PMTConfig config =  ServiceFactory.getConfigService().getPMSConfig() ;
	
	/**
	 *  Listens to the shutdown command and shuts down when this command is received.
	 */
	public void run() {
		String host = "localhost";
		int port = shutDownPort;
		int backlog = 1;
		boolean stopServer = false;

		try {
			// With backlog 1, at most one pending connection is queued; a bind failure such as the
			// port already in use is logged and the thread ends.
			waitSocket = new ServerSocket(port, backlog, InetAddress.getByName(host));
		} catch (IOException ex) {
			LOG.error(Messages.getString("ShutdownListener.shutdownlistener_create") + host + ":" + port + "]: ", ex);

			return;
		}
		try {
			String str;
			waitThread = Thread.currentThread();
			while (!stopWait) {
				ServerSocket listener = waitSocket;
				if (listener == null) {
					break;
				}
				Socket serverSocket = null;
				StringBuilder commandBuilder = new StringBuilder();

				try {
					serverSocket = listener.accept();
					// A timeout during read is caught by the inner handler, logged and treated as
					// end of input, so the partial text is then compared and rejected.
					serverSocket.setSoTimeout(10 * 1000);
					int expected = 1024;
					InputStream stream = serverSocket.getInputStream();
					for (; expected < shutDownMessage.length(); expected += random.nextInt() % 1024) {

						if (random == null) {
							random = new Random();
						}
					}
					// Reads at most 1024 characters and stops at any byte below 32, which includes
					// newline and the -1 end of stream; for example, SHUTDOWNAPS followed by a
					// newline yields exactly the expected text.
					while (expected > 0) {
						int ch = -1;
						try {
							ch = stream.read();

						} catch (IOException e) {

							LOG.error(Messages.getString("ShutdownListener.read") + e.getMessage());
							ch = -1;
						}

						if (ch < 32) { // Control character or EOF terminates loop
							break;
						}
						commandBuilder.append((char) ch);
						expected--;
					}
				} catch (SocketTimeoutException ste) {
					continue;
				} catch (AccessControlException ace) {

					LOG.error(Messages.getString("ShutdownListener.security_exception") + ace.getMessage());
					continue;
				} catch (IOException e) {

					// Closing the socket from stopShutdownListner makes accept throw; the flag
					// tells that apart from a real failure, which is logged.
					if (stopWait) {
						break;
					}
					LOG.error(Messages.getString("ShutdownListener.accept") + e.getMessage());
					break;
				} finally {
					try {
						if (serverSocket != null)
							serverSocket.close();
					} catch (IOException e) {
					}
				}

				boolean match = commandBuilder.toString().equals(shutDownMessage);
				if (match) {
					str = Messages.getString("ShutdownListener.received_shutdown_command");
					LOG.debug(str);
					stopServer = true;
					break;
				} else {
					str = Messages.getString("ShutdownListener.invalid_command") + commandBuilder.toString()
							+ Messages.getString("ShutdownListener.received");
					LOG.error(str);
				}
			}
		} finally {
			ServerSocket serverSocket = waitSocket;
			waitThread = null;
			waitSocket = null;
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
				}
			}
		}

		// Runs only after the listening socket is closed; any exception from stop is discarded.
		if (stopServer) {
			try {
				PerformanceManagementServer.stop();
			} catch (Exception e) {
			}
		}

		return;

	}

	/**
	 * Stops the listener by closing its socket and waiting briefly for the listening thread to end
	 *
	 */
	public void stopShutdownListner() {
		// The flag is set first so the loop exits once accept fails. Then the socket is closed to
		// unblock accept, and the thread is interrupted and joined for up to 1 second before this
		// returns.
		stopWait = true;
		Thread t = waitThread;
		if (t != null) {
			ServerSocket s = waitSocket;
			if (s != null) {
				waitSocket = null;
				try {
					s.close();
				} catch (IOException e) {
					// Ignore
				}
			}
			t.interrupt();
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				// Ignore
			}

		}

	}
}
