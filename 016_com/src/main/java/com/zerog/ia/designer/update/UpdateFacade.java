/*
 * Starts a separate Java process that serves the update service over RMI, then looks that service
 * up and forwards update, logging and profile calls to it through one shared instance. The
 * constructor picks a port by scanning netstat output, launches the server process on that port,
 * waits five seconds and then fetches the remote stub from the registry on localhost at the same
 * port. Each forwarding method checks the stub first, and prints a message to standard error if
 * the stub is null or the remote call throws. Logging that ignores the CEIP setting runs in this
 * process instead, after it checks the local log file and deletes that file if it fails to parse.
 */
package com.zerog.ia.designer.update;

import com.zerog.ia.designer.update.rmi.FNCService;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ObjectKeeper;
import com.zerog.util.ZGUtil;
import com.zerog.xml.parser.ParseException;

import isus.IInstrumentationMgr;
import isus.IUSAgent;
import isus.InstrumentationMgr;
import isus.USAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Locale;

import unnamed.JavaExecutableLocator;
import com.zerog.common.java.lang.StringUtil;
import unnamed.TransactionLogParser;

public class UpdateFacade
{
	/**
	 * Remote stub for the update server; it stays null if the launch or the lookup fails, and
	 * every forwarding method checks for that before calling.
	 */
	public FNCService service;	
	
	/**
	 * Lazily created single instance handed out by getInstance.
	 */
	private static UpdateFacade instance;

	/**
	 * Log file name built from the braced identifier with braces and dashes removed, upper-cased,
	 * plus ".trl"; isLogFileCorrupt looks for a file of this name.
	 */
	public static final String logFileName = StringUtil.removeAll("{969a2012-f3f7-148f-ab2c-445fdcd2a232}", new String[]{"{","}","-"}).toUpperCase() + ".trl";

	/**
	 * Return codes of logTransactionIrrespectiveOfCEIP; the negative ones mean nothing was logged.
	 */
	public static final int LOG_FILE_CORRUPT = -2;
	public static final int COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA = -3;
	public static final int LOGGING_ISUS_INSTRUMENTATION_DATA_SUCCESS = 0;

	/**
	 * The first call builds the facade and blocks for at least five seconds while the server
	 * process starts; the new instance is also passed to ObjectKeeper.addObject.
	 */
	public static UpdateFacade getInstance()
	{
		if (instance == null)
		{
			instance = new UpdateFacade();
			ObjectKeeper.addObject(instance);
		}
		return instance;
	}

	private IUSAgent usAgent;

	private String javaExecutablePath ="";

	private boolean startedFlag;
	private boolean checkedFlag;
	private boolean registeredFlag;
	private boolean quitFlag;
	private boolean loggedFlag;
	private boolean shutdownFlag;

	private UpdateFacade()
	{
		usAgent = new USAgent();
		startedFlag = false;
		checkedFlag = false;
		registeredFlag = false;
		quitFlag = false;
		loggedFlag = false;
		shutdownFlag = false;
        service = null;
		javaExecutablePath = JavaExecutableLocator.getJavaExecutablePath();

		// The port is chosen before launch so that the same number goes to the child process as
		// its argument and to the registry lookup below.
		int portNumber = this.findAvailablePort();
        String portNumberAsString = Integer.toString(portNumber);
		String classpath = System.getProperty("java.class.path");
		// The locale falls back from the designer locale to the bundle default and then to the JVM
		// default; its language reaches the child as update.facade.language.
		java.util.Locale resLocale = IAResourceBundle.getDesignerLocale();
		if (resLocale==null)
			resLocale = IAResourceBundle.getDefaultLocale();
		if (resLocale==null)
			resLocale = Locale.getDefault(); // highly doubtful it could get here but this is last...

		try {
			System.out.println("Starting Update Service");
			String languageOption = "-Dupdate.facade.language=" + resLocale.getLanguage();
			// Points the child's java.library.path at fnp/libraries under the resource directory
			// so the server process can load native libraries from there.
			String libraryPathOption = "-Djava.library.path=" + ZGUtil.getResourceDirectory() + File.separator + "fnp" + File.separator + "libraries";

			// The child JVM uses the same java executable and class path as this process and runs
			// StartUSServer with the port as its only argument.
			String[] params = new String[] {javaExecutablePath, "-cp", classpath, languageOption, libraryPathOption, "com.zerog.ia.designer.update.rmi.StartUSServer", portNumberAsString};
			Process process = Runtime.getRuntime().exec(params);

            // Following couple of lines output streams from new process in diff threads to prevent hanging
            UpdateFacadeStreamMonitor errorMonitor = new UpdateFacadeStreamMonitor(process.getErrorStream(), "UpdateService-Err");
            UpdateFacadeStreamMonitor outputMonitor = new UpdateFacadeStreamMonitor(process.getInputStream(), "UpdateService-Out");
            errorMonitor.start();
            outputMonitor.start();

			System.out.println("Started Update Service");
		} catch (RemoteException re) {
			System.err.println("Problem creating Update Service. (RemoteException). " + re.getMessage());
		} catch (MalformedURLException mURLe) {
			System.err.println("Problem creating Update Service. (MalformedURLException). " + mURLe.getMessage());
		} catch (IOException e) {
			System.err.println("Problem creating Update Service. (IOException). " + e.getMessage());
		}

		// Give the update service time to start before looking it up
		try
		{
			// Fixed wait for the server to bind its name; if it has not done so within five
			// seconds, the lookup below throws and service stays null.
			Thread.currentThread().sleep(5000);
		}
		catch (InterruptedException ie)
		{
			//do nothing
		}

		System.out.println("Looking up Update Service");
		String host = "localhost";
		String name = "UpdateService";
		try {
			if (portNumberAsString != null && !portNumberAsString.equalsIgnoreCase("")) {
				Registry registry = LocateRegistry.getRegistry(host, Integer.parseInt(portNumberAsString));
				// Looks up the name "UpdateService"; a RemoteException or NotBoundException is
				// printed and leaves service null.
				service = (FNCService) registry.lookup(name);
			}
		} catch (java.rmi.RemoteException re) {
			System.err.println("RemoteException : While looking up Update Service instance. (RemoteException). " + re.getMessage());
		} catch (NotBoundException nbe) {
			System.err.println("NotBoundException : While looking up Update Service instance. (NotBoundException). " + nbe.getMessage());
		}

		if (service == null)
			System.err.println("Update Server could not be looked up...");
	}

	/**
	 * Probes ports from 20213 in steps of two, so only odd ports are tried, and returns the first
	 * one that isPortAvailable accepts. For example, if netstat shows 20213 in use but not 20215,
	 * it returns 20215. If no port below 30000 passes, the loop stops at 30001 and that value is
	 * returned.
	 */
	private int findAvailablePort ()
	{
		int port = 20213; /* Start of the port range to start searching from */
		int end = 0; /* Once the port is available, this returns that number back */
		try
		{
			// The loop body is empty; all the work happens in the condition.
			for (end = port; end<30000 && !this.isPortAvailable(end); end=end+2);
		}
		catch (Exception ex)
		{
			// If an exception escapes the probe, end keeps the last port tried, and that port is
			// returned.
			System.err.println("Exception: getIpPort() : while get the avaiable ip port "+ex.getMessage());
		}
		return end;
	}

	/**
	* isPortAvailable:
	*
	* Checks to see if a given port is available (not already used, for example, by running server)
	* Starts "netstat -an" and checks to see if the specified port is already in use.
	*
	* @param port (int) The port whose status is in question.
	*
	* @return boolean - Returns true if no line of the netstat output contains the port, false if port is in use.
	*/
	private boolean isPortAvailable (int port)
	{
		boolean rv = true;
		// Search pattern such as ":20213 ", so a port number that is only a prefix of a longer
		// one, like 202130, does not match.
		String portNumber = ":"+Integer.toString(port) + " ";
		try
		{
			BufferedReader br = null;
			String line = null;

			// Starts one netstat process for each port probed, so a long scan launches many
			// processes.
			Process process = Runtime.getRuntime().exec("netstat -an");
            // Following line outputs errorstream in diff thread to prevent hanging
            UpdateFacadeStreamMonitor errorMonitor = new UpdateFacadeStreamMonitor(process.getErrorStream(), "UpdateService-PortChecker-Err");
            errorMonitor.start();

			br = new BufferedReader(new InputStreamReader(process.getInputStream()));

			while((line=br.readLine()) != null)
			{
				// Only a match after the first character of a line counts. Reading continues to
				// the end without a break, which also drains the process output.
				if ((line.indexOf(portNumber)) > 0)
					rv  = false;
			}
		}
		catch (Exception ex)
		{
			// On any exception rv stays true, so the port is treated as available.
			System.err.println("Exception: isPortAvaiable() : while get the avaiable ip port "+ex.getMessage());
		}
		return rv;
	}

	/**
	 * Forwards to the server. A null stub or a RemoteException only prints a message and nothing
	 * is thrown to the caller; the other forwarding methods below follow the same pattern.
	 */
	public void startCheckForUpdate()
	{
		try {
			if (service != null) {
				service.startCheckForUpdate();
			} else {
				reportServiceUnavailable("startCheckForUpdate()");
			}
		} catch (java.rmi.RemoteException re ) {
			reportServiceUnavailable("startCheckForUpdate()");
		}
	}

	public void startCheckForUpdateWithUI()
	{
		try {
			if (service != null) {
				service.startCheckForUpdateWithUI();
			} else {
				reportServiceUnavailable("startCheckForUpdateWithUI()");
			}
		} catch (java.rmi.RemoteException re ) {
			reportServiceUnavailable("startCheckForUpdateWithUI()");
		}
	}

    /**
     * Tells the server that the designer is about to quit and then asks it to stop. Any Exception
     * from either step is caught and reported as the service being unavailable.
     */
    public void reportIAAboutToQuit(){

		try {
			if (service != null) {
				service.reportIAAboutToQuit();
				stopAndExitFNCService();
			} else {
				reportServiceUnavailable("reportIAAboutToQuit()");
			}
		} catch (Exception nrthe ) {
			reportServiceUnavailable("reportIAAboutToQuit()");
		}
    }

	/**
	 * Synchronized, like the other logging and profile methods, so these calls through the facade
	 * run one at a time.
	 */
	public synchronized void logTransactionIfCEIP_enabled(String coookie, String prodName, Integer eventid, String eventMsg)
	{
		try {
			if (service != null) {
				service.logTransactionIfCEIP_enabled(coookie, prodName, eventid, eventMsg);
			} else {
				reportServiceUnavailable("logTransactionIfCEIP_enabled()");
			}
		} catch (java.rmi.RemoteException re ) {
			reportServiceUnavailable("logTransactionIfCEIP_enabled()");
		}
	}

	/**
	 * Logs in this process through a new InstrumentationMgr and does not use the server. It
	 * returns 0 on success, -2 if the log file was corrupt (that file has already been deleted and
	 * nothing is logged), and -3 if anything throws.
	 */
	public synchronized int logTransactionIrrespectiveOfCEIP(String coookie, String prodName, Integer eventid, String eventMsg)
	{
		try
		{
			// A corrupt log file is deleted and nothing is logged
			if (isLogFileCorrupt())
				return LOG_FILE_CORRUPT;
			else
			{
				IInstrumentationMgr instrMgr = new InstrumentationMgr();
				// The same braced identifier from which logFileName is derived.
				instrMgr.logTransaction("{969a2012-f3f7-148f-ab2c-445fdcd2a232}", coookie, prodName, eventid, eventMsg);
				return LOGGING_ISUS_INSTRUMENTATION_DATA_SUCCESS;
			}

		}
		catch (Throwable t)
		{
			t.printStackTrace();
			return COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA;
		}
	}

	public synchronized void logNonCEIPDataForSales()
	{
		try {
			if (service != null) {
				service.logNonCEIPDataForSales();
			} else {
				reportServiceUnavailable("logNonCEIPDataForSales()");
			}
		} catch (java.rmi.RemoteException re ) {
			reportServiceUnavailable("logNonCEIPDataForSales()");
		}
	}

	public synchronized void profileAdd(String profileKey, String profileTag, String profileValue)
	{
		try {
			if (service != null) {
				service.profileAdd(profileKey, profileTag, profileValue);
			} else {
				reportServiceUnavailable("profileAdd()");
			}
		} catch (java.rmi.RemoteException re ) {
			reportServiceUnavailable("profileAdd()");
		}
	}

	public void registerUSAgent()
	{
		try {
			if (service != null) {
				service.registerUSAgent();
			} else {
				reportServiceUnavailable("registerUSAgent()");
			}
		} catch (java.rmi.RemoteException re ) {
			reportServiceUnavailable("registerUSAgent()");
		}
	}

	/**
	 * Looks in $IA_HOME$/isus only when us.jar exists there. Otherwise path stays null and new
	 * File(null, name) resolves the log name against the working directory. A ParseException or
	 * NullPointerException while parsing deletes the file and returns true; a missing or
	 * unopenable file returns false.
	 */
	public static boolean isLogFileCorrupt()
	{
		String path = null;
		Object keeper = null;
		FileInputStream fis = null;
		String USDir = "isus";

		if(new File(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$" + File.separatorChar + USDir), "us.jar").exists()){
			path = new File(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$" + File.separatorChar + USDir)).getAbsolutePath();
		}

		File logFile = new File(path, logFileName);
		if (logFile.exists())
		{
			try
			{
				fis = new FileInputStream(logFile);
				// The whole file is parsed only to see whether it fails; the parsed contents are
				// discarded.
				new TransactionLogParser(fis, new Boolean(true).booleanValue()).parse().getContents();
				return false;
			}
			catch (ParseException pe)
			{
				// The stream is closed before the delete so the file is not held open while it is
				// removed.
				closeQuietly(fis);
				logFile.delete();
				return true;
			}
			catch (NullPointerException npe)
			{
				closeQuietly(fis);
				logFile.delete();
				return true;
			}
			catch (FileNotFoundException fnf)
			{
				return false;
			}
			finally
			{
				// Runs on every path, including after the earlier close; closing an already closed
				// FileInputStream has no effect.
				closeQuietly(fis);
			}
		}
		return false;
	}

	private static void closeQuietly(FileInputStream in)
	{
		if (in != null)
		{
			try { in.close(); } catch (IOException e) { /* ignore */ }
		}
	}

	private void reportServiceUnavailable( String methodName) {
		// The message names NoRouteToHostException whatever the actual failure was.
		System.err.println(methodName + ": NoRouteToHostException: Update Server is not available.");
	}

	/**
	 * Does nothing when the stub is null, and ignores any Throwable from the remote call.
	 */
	public void stopAndExitFNCService()
	{
		try {
			if (service != null) {
				service.stopAndExitFNCService();
			}
		}
		catch (Throwable t) {/*dont care*/}

	}

}
