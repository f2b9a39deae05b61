package com.rennemex.webclientplugin;

import com.rennemex.util.FLWUtilities;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Scanner;

import javax.swing.JOptionPane;

/**
 * The Class CustomRegisterPlugin.
 * 
 */
public class CustomRegisterPlugin extends CustomCodeAction {

	/** The installfolder path. */
	private String installfolderPath = null;

	/**
	 * Find out whether the plug-in is already registered or not.
	 * 
	 * To find out set operation to listall and run the register utility with
	 * register.properties file
	 * 
	 * @param sourceFileString
	 *            the source file string used to find out whether the plug-in is
	 *            already registered or not.
	 * @param destinationFileString
	 *            the destination file string used to find out whether the
	 *            plug-in is already registered or not.
	 * 
	 * @return true, if plug-in is already registered
	 */
	protected boolean alreadyRegistered(String sourceFileString,
			String destinationFileString) {

		// Returns true only when a listing run exits with 0 and its output names the plug-in key.
		// Failed runs, exceptions and missing files all yield false, which makes registerPlugin
		// choose "register".
		try {
			modifyPropertiesFileForList(sourceFileString,
					destinationFileString);

			File registratingObject = new File(installfolderPath
					+ File.separator + "WebClientRegistration.jar");

			int cmdLineRegisterationResult = -1;
			int count = 0;
			// At most two attempts are made, and the loop is left by returning on the first exit
			// code 0.
			while (cmdLineRegisterationResult != 0 && count < 2) {
				RunCommandResult result = runJavaCommand(
						registratingObject.getAbsolutePath(),
						destinationFileString);
				cmdLineRegisterationResult = result.resultCode;
				count++;

				if (cmdLineRegisterationResult == 0) {
					// The HTML variant is told apart only by the destination file name suffix, so
					// renaming register.html.properties changes which key is searched for.
					if (destinationFileString.endsWith("register.html.properties")) {
						return result.stdOutString.contains("com.rennemex.renneMexAdapterHTMLPlugin");
					} else {
						return result.stdOutString.contains("com.rennemex.renneMexAdapterPlugin");
					}
				} else {
					System.out
							.println("Failed to get plug-in list after " + count
									+ " attempts");
				}
			}

		} catch (Exception e) {
			System.out.println("e =" + e.toString());

		}

		return false;
	}

	/**
	 * Register plugin.
	 * 
	 * First runs register utility with operation set to listall. Set operation
	 * to register or update accordingly and then run register utility
	 * 
	 * @param SourceFileString
	 *            the source file string
	 * @param DestinationFileString
	 *            the destination file string
	 * 
	 * @return true, if successful
	 */
	protected boolean registerPlugin(String SourceFileString,
			String DestinationFileString) {

		// The listing step writes the destination with operation = listall. modifyPropertiesFile
		// then overwrites it again from the unchanged source, so these two calls must stay in this
		// order.
		try {
			boolean alreadyRegistered = alreadyRegistered(SourceFileString,
					DestinationFileString);
			modifyPropertiesFile(SourceFileString, DestinationFileString,
					alreadyRegistered);

			File registratingObject = new File(installfolderPath
					+ File.separator + "WebClientRegistration.jar");

			RunCommandResult result = runJavaCommand(
					registratingObject.getAbsolutePath(),
					DestinationFileString);
			int cmdLineRegisterationResult = result.resultCode;

			if (cmdLineRegisterationResult == 0) {
				return true;
			}

			// Retry once with the operation forced to update
			modifyPropertiesFile(SourceFileString, DestinationFileString, true);

			result = runJavaCommand(registratingObject.getAbsolutePath(),
					DestinationFileString);
			cmdLineRegisterationResult = result.resultCode;

			if (cmdLineRegisterationResult == 0) {
				return true;
			}

			System.out.println("cmdLineRegisterationResult = "
					+ cmdLineRegisterationResult);

		} catch (Exception e) {
			System.out.println("e =" + e.toString());

		}

		return false;
	}

	/**
	 * Called to begin installation. If multiple calls to this method occur, for
	 * example in a case where multiple Install Sets are defined and the Install
	 * Sets are installed separately, initialize() will be called before each
	 * call to install().
	 * 
	 * @param ip
	 *            InstallerProxy
	 * @throws InstallException
	 *             If an exception is thrown, the installation will either
	 *             rollback or attempt to continue depending on the setting in
	 *             the Exit Code Actions custom panel.
	 * @see com.zerog.ia.api.pub.InstallerProxy
	 */
	@Override
	public void install(InstallerProxy ip) throws InstallException {

		String regStatus = (String) ip.getVariable("$REGISTRATION_STATUS$");

		// The variable's value is passed on as the name to read, then stripped of surrounding
		// quotes. A null result is not "FAIL", so registration still runs.
		if (!("FAIL").equals(getStringWithoutDoubleQuotes(ip, regStatus))) {

			installfolderPath = ip.getVariable("$USER_INSTALL_DIR$").toString();

			try {

				String webClientPluginPathString = new String(
						installfolderPath + File.separator
								+ "RenneMexAdapterWebClient.war");
				File plugInFile = new File(webClientPluginPathString);
	
				// Each WAR is handled on its own. When both exist the HTML one runs second, and
				// its outcome overwrites $REGISTRATION_STATUS$.
				if (plugInFile.exists()) {
					String SourceFileString = new String(installfolderPath
							+ File.separator + "extension.properties");
					String DestinationFileString = new String(installfolderPath
							+ File.separator + "register.properties");
	
					if (registerPlugin(SourceFileString, DestinationFileString)) {
						System.out
								.println("Congrats! RenneMex Virtual Center Plug-in is Registered!");
						ip.setVariable("$REGISTRATION_STATUS$", "SUCCESS");
						System.out
								.println("Setting Plugin-Registered variable to true in local.properties file.");
						File localpropertiesFile = new File(installfolderPath
								+ File.separator + "local.properties");
	
						Utilities.setProperty("Plugin.Registered", "true",
								localpropertiesFile);
	
						Utilities.setProperty("Version",FLWUtilities.readIAVar(ip, "$PRODUCT_VERSION_NUMBER$").toString() , localpropertiesFile);
	
					} else {
						System.out
								.println("Cannot Register the Plug-in. Please check the input strings.");
						ip.setVariable("$REGISTRATION_STATUS$", "FAIL");
						String installerUI = (String) ip.getVariable("$INSTALLER_UI$");
						if ("SWING".equals(installerUI)) {
							// Show error message
							JOptionPane.showMessageDialog(null,
									"Please check the input strings and try again.",
									"Registration Failed!",
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
				else
				{
					System.out.println("CustomRegisterPlugin: plug-in not found here: " + webClientPluginPathString );
				}

				// Both WARs share one try block, so an exception while handling the first one
				// skips this second one as well.
				webClientPluginPathString = new String(
						installfolderPath + File.separator
								+ "RenneMexAdapterHTMLWebClient.war");
				plugInFile = new File(webClientPluginPathString);
				if (plugInFile.exists()) {
					String SourceFileString = new String(installfolderPath
							+ File.separator + "extension.html.properties");
					String DestinationFileString = new String(installfolderPath
							+ File.separator + "register.html.properties");
	
					if (registerPlugin(SourceFileString, DestinationFileString)) {
						System.out
								.println("Congrats! RenneMex Virtual Center Plug-in is Registered!");
						ip.setVariable("$REGISTRATION_STATUS$", "SUCCESS");
						System.out
								.println("Setting Plugin-Registered variable to true in local.properties file.");
						File localpropertiesFile = new File(installfolderPath
								+ File.separator + "local.properties");
	
						Utilities.setProperty("Plugin.Registered", "true",
								localpropertiesFile);
	
						Utilities.setProperty("Version",FLWUtilities.readIAVar(ip, "$PRODUCT_VERSION_NUMBER$").toString() , localpropertiesFile);
	
					} else {
						System.out
								.println("Cannot Register the Plug-in. Please check the input strings.");
						ip.setVariable("$REGISTRATION_STATUS$", "FAIL");
						String installerUI = (String) ip.getVariable("$INSTALLER_UI$");
						if ("SWING".equals(installerUI)) {
							// Show error message
							JOptionPane.showMessageDialog(null,
									"Please check the input strings and try again.",
									"Registration Failed!",
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
				else
				{
					System.out.println("CustomRegisterPlugin: plug-in not found here: " + webClientPluginPathString );
				}
			} catch (Exception e) {
				System.out.println("e =" + e.toString());

			}
		} else {
			System.out
					.println("CustomRegisterPlugin: Status Registration Failed status: "
							+ regStatus);
		}
	}

	/**
	 * Does nothing on uninstall.
	 * 
	 * @param parm1
	 *            the UninstallerProxy
	 * @throws InstallException
	 *             never thrown here
	 */
	@Override
	public void uninstall(UninstallerProxy parm1) throws InstallException {
	}

	/**
	 * Copy the properties file and set the operation to listall
	 * 
	 * @param SourceFileString
	 *            the source file string
	 * @param DestinationFileString
	 *            the destination file string
	 */
	protected void modifyPropertiesFileForList(String SourceFileString,
			String DestinationFileString) {

		System.out.println("Inside ModifyProperties File for list");
		try {
			BufferedReader tmpIn = new BufferedReader(new FileReader(
					SourceFileString));

			String readLine = "";
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new FileWriter(DestinationFileString)));

			// Any line whose text begins with "operation", such as "operations=x", is replaced,
			// and every other line is copied unchanged. FileWriter truncates the destination
			// first, while the source is never written.
			while ((readLine = tmpIn.readLine()) != null) {
				// replace the operation line
				if (readLine.startsWith("operation")) {

					System.out.println("Found Operation; setting it to listall");

					readLine = "operation = listall";
					System.out.println("Operation = " + readLine);
				}
				out.println(readLine);
			}
			out.flush();
			out.close();

			tmpIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Modify the properties file and set the operation to register or update
	 * 
	 * @param SourceFileString
	 *            the source file string
	 * @param DestinationFileString
	 *            the destination file string
	 * @param bUpdate
	 *            set update to true or false
	 */
	protected void modifyPropertiesFile(String SourceFileString,
			String DestinationFileString, boolean bUpdate) {

		System.out.println("Inside ModifyProperties File");
		try {
			BufferedReader tmpIn = new BufferedReader(new FileReader(
					SourceFileString));

			String readLine = "";
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new FileWriter(DestinationFileString)));

			// This is the same rewrite as the listing copy, but the operation is register or
			// update as chosen by bUpdate.
			while ((readLine = tmpIn.readLine()) != null) {
				// replace the operation line
				if (readLine.startsWith("operation")) {

					System.out
							.println("Found Operation; setting it to Register/Update");

					if (bUpdate) {
						readLine = "operation = update";
					} else {
						readLine = "operation = register";
					}
					System.out.println("Operation = " + readLine);
				}
				out.println(readLine);
			}
			out.flush();
			out.close();

			tmpIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strip double quotes from the string if any.
	 * 
	 * @param ip
	 *            the ip
	 * @param value
	 *            the value
	 * 
	 * @return the string without double quotes
	 */
	private String getStringWithoutDoubleQuotes(InstallerProxy ip, String value) {

		String result = (String) FLWUtilities.readIAVar(ip, value);
		if (result != null) {
			// Each pass strips one pair of outer quotes, so nested quoting unwinds fully: ""FAIL""
			// becomes "FAIL" and then FAIL. A lone quote or "" (length under 3) becomes empty,
			// which ends the loop.
			while (result.startsWith("\"") && result.endsWith("\"")) {
				if (result.length() < 3) {
					result = "";
				} else {
					result = result.substring(1, result.length() - 1);
				}
			}
		}
		return result;
	}

	/**
	 * Run java command.
	 * 
	 * @param jarFile
	 *            the jar file name
	 * @param parameter
	 *            the properties file name
	 * 
	 * @return the run command result
	 * 
	 * @throws Exception
	 *             the exception
	 */
	protected RunCommandResult runJavaCommand(String jarFile, String parameter)
			throws Exception {

		// The jar is run with the JRE the installer itself runs on, not whatever java is on the
		// PATH.
		ProcessBuilder registrationProcessBuilder = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin"
						+ File.separator + "java", "-jar", jarFile, parameter);

		registrationProcessBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);

		Process registrationProcess = registrationProcessBuilder.start();

		InputStream inputStream = registrationProcess.getInputStream();

		// read the whole standard output at once
		Scanner s = new Scanner(inputStream)
				.useDelimiter("\\A");

		String stdOutString = s.hasNext() ? s.next() : "";

		inputStream.close();
		s.close();
		// Stdout is drained before waitFor and stderr goes to the installer's own error stream,
		// so the child cannot stall on a full pipe while this thread waits for it to exit.
		return new RunCommandResult(registrationProcess.waitFor(),
				stdOutString);
	}

	/**
	 * The Class RunCommandResult.
	 */
	protected class RunCommandResult {

		/** The result code. */
		public int resultCode;

		/** The std out string. */
		public String stdOutString;

		/**
		 * Instantiates a new run command result.
		 * 
		 * @param code
		 *            the result code
		 * 
		 * @param stdOutString
		 *            the stdout string
		 */
		public RunCommandResult(int code, String stdOutString) {
			resultCode = code;
			this.stdOutString = stdOutString;
		}
	}

	/**
	 * Called after the uninstaller has reported completion.
	 * 
	 * @return The message to show the user after completion.
	 */
	@Override
	public String getUninstallStatusMessage() {
		return "";
	}

	/**
	 * Called after the installer has reported completion.
	 * 
	 * @return The message to show after installation.
	 */
	@Override
	public String getInstallStatusMessage() {
		return "";
	}
}
