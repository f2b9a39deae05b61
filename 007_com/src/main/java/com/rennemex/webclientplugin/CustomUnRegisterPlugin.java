/*
 * Unregisters plug-ins by running a registration jar in a child JVM, from both install and
 * uninstall. For each plug-in whose war file is in the install folder, it copies its properties to
 * a work file with the operation line set to listall, runs the jar and checks the output for the
 * plug-in id. If found, or if the check throws, the work file is rewritten with operation set to
 * unregister and the jar runs again, with one retry on a connection reset. The exit code sets
 * $REGISTRATION_STATUS$, and success also sets Plugin.Registered to false in local.properties. The
 * entry methods set installfolderPath before calling helpers that read it.
 */
package com.rennemex.webclientplugin;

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

/**
 * Install and uninstall hold the same two passes, one per war file, so each pass in one method has
 * a twin in the other.
 */
public class CustomUnRegisterPlugin extends CustomCodeAction {
	
	/**
	 * Install folder taken from $USER_INSTALL_DIR$ at the start of install or uninstall;
	 * alreadyRegistered builds the jar path from this field, so it must be set before that call.
	 */
	private String installfolderPath = null;
	@Override
	public void install(InstallerProxy ip) throws InstallException {
		installfolderPath = ip.getVariable("$USER_INSTALL_DIR$").toString();
				
		try {
			// The same jar performs both the listing and the unregister step; only the properties
			// file passed to it selects the operation.
			File registratingObject = new File(installfolderPath + File.separator + "WebClientRegistration.jar");
			
			// Check here if the war file exists and only unregister if still registered.
			String webClientPluginPathString = new String(installfolderPath + File.separator  + "RenneMexAdapterWebClient.war");
			File plugInFile = new File(webClientPluginPathString);
			if (plugInFile.exists()) {
				// The source properties stay untouched; each run writes a copy to the unregister
				// file, which serves first as the listall input and then as the unregister input.
				String SourceFileString = new String(installfolderPath + File.separator + "extension.properties");
				String DestinationFileString = new String(installfolderPath + File.separator + "unregister.properties");
			
				boolean stillRegistered;
				try {
					stillRegistered = alreadyRegistered(SourceFileString, DestinationFileString); 
				} catch (Exception exp) {
					// An exception from the check counts as still registered, so an unregister is
					// attempted instead of skipped.
					stillRegistered = true;
				}
				if (stillRegistered) {
					modifyPropertiesFile(SourceFileString, DestinationFileString);
						
					// Now call the Registration Jar with the properties file.
					RunCommandResult result = runJavaCommand(registratingObject.getAbsolutePath(), DestinationFileString);
					int cmdLineRegisterationResult = result.resultCode;
					// Only this text in the merged output triggers one extra run; its exit code
					// replaces the first, and no further retry follows even if it resets again.
					if (result.stdOutString.contains("java.net.SocketException: Connection reset")) {
						// retry
						result = runJavaCommand(registratingObject.getAbsolutePath(), DestinationFileString);
						cmdLineRegisterationResult = result.resultCode;
					}
						
					// Exit code 0 from the jar is the only success test; any other code, including
					// one from the retry, reports FAIL.
					if (cmdLineRegisterationResult == 0) {
						System.out.println("Congrats! RenneMex Virtual Center Plug-in is un-Registered!");
						// Both passes write this same variable, so when both war files exist the
						// HTML pass's outcome overwrites this one.
						ip.setVariable("$REGISTRATION_STATUS$", "SUCCESS");
						System.out.println("Setting Plugin-Registered variable to false in local.properties file.");
						File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
						Utilities.setProperty("Plugin.Registered", "false", localpropertiesFile);
					} else {
						System.out.println("Cannot un-Register the Plug-in. Please check the input strings.");
						ip.setVariable("$REGISTRATION_STATUS$", "FAIL");
					}
					System.out.println("cmdLineRegisterationResult = " + cmdLineRegisterationResult);
				} else {
					System.out.println("Not registered, so skipped the unregister code.");
				}
			}
			
			// Second pass for the HTML plug-in: the .html work file name makes alreadyRegistered
			// look for the HTML plug-in id.
			webClientPluginPathString = new String(installfolderPath + File.separator  + "RenneMexAdapterHTMLWebClient.war");
			plugInFile = new File(webClientPluginPathString);
			if (plugInFile.exists()) {
				String SourceFileString = new String(installfolderPath + File.separator + "extension.html.properties");
				String DestinationFileString = new String(installfolderPath + File.separator + "unregister.html.properties");
			
				boolean stillRegistered;
				try {
					stillRegistered = alreadyRegistered(SourceFileString, DestinationFileString); 
				} catch (Exception exp) {
					stillRegistered = true;
				}
				if (stillRegistered) {
					modifyPropertiesFile(SourceFileString, DestinationFileString);
						
					// Now call the Registration Jar with the properties file.
					RunCommandResult result = runJavaCommand(registratingObject.getAbsolutePath(), DestinationFileString);
					int cmdLineRegisterationResult = result.resultCode;
					if (result.stdOutString.contains("java.net.SocketException: Connection reset")) {
						// retry
						result = runJavaCommand(registratingObject.getAbsolutePath(), DestinationFileString);
						cmdLineRegisterationResult = result.resultCode;
					}
						
					if (cmdLineRegisterationResult == 0) {
						System.out.println("Congrats! RenneMex Virtual Center Plug-in is un-Registered!");
						ip.setVariable("$REGISTRATION_STATUS$", "SUCCESS");
						System.out.println("Setting Plugin-Registered variable to false in local.properties file.");
						File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
						Utilities.setProperty("Plugin.Registered", "false", localpropertiesFile);
					} else {
						System.out.println("Cannot un-Register the Plug-in. Please check the input strings.");
						ip.setVariable("$REGISTRATION_STATUS$", "FAIL");
					}
					System.out.println("cmdLineRegisterationResult = " + cmdLineRegisterationResult);
				} else {
					System.out.println("Not registered, so skipped the unregister code.");
				}
			}
		} catch (Exception e) {
			// Any exception in either pass is printed and not propagated, so it ends the remaining
			// passes and the status stays whatever was last set.
			System.out.println("e ="+ e.toString());
		}
	}
	
	/**
	 * Returns whether the jar's listing shows the plug-in for the given properties. It writes the
	 * listall copy to destinationFileString, runs the jar up to twice until it exits with 0, and
	 * on a zero exit searches the output for the plug-in id chosen by the destination file name.
	 */
	protected boolean alreadyRegistered(String sourceFileString, String destinationFileString) throws Exception {
		boolean bRegistered = false;
		
		try {
			modifyPropertiesFileForList(sourceFileString, destinationFileString);
			File registratingObject = new File(installfolderPath + File.separator + "WebClientRegistration.jar");
			
			int cmdLineRegisterationResult = -1;
			int count = 0;
			// Example: first run exits 1, count becomes 1; second run exits 1, count becomes 2 and
			// the loop stops. A zero exit on either run returns at once.
			while (cmdLineRegisterationResult != 0 && count < 2) {
				RunCommandResult result = runJavaCommand (registratingObject.getAbsolutePath(), destinationFileString);
				cmdLineRegisterationResult = result.resultCode;
				if (0 == cmdLineRegisterationResult) {
					// unregister.html.properties ends with this text and picks the HTML plug-in
					// id; unregister.properties does not and falls through to the other id.
					if (destinationFileString.endsWith("register.html.properties")) {
						return result.stdOutString.contains("com.rennemex.renneMexAdapterHTMLPlugin");
					}
					return result.stdOutString.contains("com.rennemex.renneMexAdapterPlugin");
				}
				
				count ++;
				System.out.println("Failed to get plug-in list after " + count + " attempts");
			}
			
			// This exception is caught by the handler below in the same method, so two failed
			// listings end with a return of false rather than reaching the caller.
			if (count >= 2) {
				throw new Exception("Failed to get plug-in list after "+count+" attempts");
			}
		} catch (Exception e) {
			System.out.println("e ="+ e.toString());
		}
		return bRegistered;
	}
	
	/**
	 * Copies the source properties line by line to the destination, replacing each line that
	 * starts with operation by operation = listall; other lines are copied unchanged, and a file
	 * with no such line is copied as is.
	 */
	protected void modifyPropertiesFileForList(String SourceFileString, String DestinationFileString) {
		System.out.println ("Inside ModifyProperties File for list");
		try  {
			BufferedReader tmpIn = new BufferedReader(new FileReader(SourceFileString));
			String readLine = "";			
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(DestinationFileString)));
			while((readLine = tmpIn .readLine()) != null ) {
				if(readLine.startsWith("operation")) {
					System.out.println ("Found Operation; setting it to listall");
					readLine = "operation = listall";
					System.out.println ("Operation = " + readLine);
				}
				out.println(readLine);
			}
			out.flush();
			out.close();
			tmpIn.close();
		} catch (Exception e) {
			// Errors are only printed, so the caller goes on to run the jar with whatever
			// destination file exists, possibly partly written or left from an earlier run.
			e.printStackTrace();
		}
    }
	/**
	 * Same copy as modifyPropertiesFileForList but sets operation = unregister, overwriting the
	 * listall copy at the same destination path.
	 */
	protected void modifyPropertiesFile(String SourceFileString, String DestinationFileString) {
		System.out.println ("Inside ModifyProperties File");
		try  {
			BufferedReader tmpIn = new BufferedReader(new FileReader(SourceFileString));
			String readLine = "";			
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(DestinationFileString)));
			while((readLine = tmpIn .readLine()) != null ) {
				if(readLine.startsWith("operation")) {
					System.out.println ("Found Operation; setting it to unregister");
					readLine = "operation = unregister";
					System.out.println ("Operation = " + readLine);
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
	 * Runs the same two passes as install against the uninstaller proxy, writing status to its
	 * variables.
	 */
	@Override
	public void uninstall(UninstallerProxy ip) throws InstallException {
		installfolderPath = ip.getVariable("$USER_INSTALL_DIR$").toString();		
		
		try {
			File registratingObject = new File(installfolderPath + File.separator + "WebClientRegistration.jar");
		
			// Check here if the war file exists and if so, only then attempt unregistration.
			String webClientPluginPathString = new String(installfolderPath + File.separator  + "RenneMexAdapterWebClient.war");
			File plugInFile = new File(webClientPluginPathString);
			if (plugInFile.exists()) {
				String SourceFileString = new String(installfolderPath + File.separator + "extension.properties");
				String DestinationFileString = new String(installfolderPath + File.separator + "unregister.properties");
			
				boolean stillRegistered;
				try {
					stillRegistered = alreadyRegistered(SourceFileString, DestinationFileString); 
				} catch (Exception exp) {
					stillRegistered = true;
				}
				if (stillRegistered) {
					modifyPropertiesFile(SourceFileString, DestinationFileString);
						
					// Now call the Registration Jar with the properties file.
					RunCommandResult result = runJavaCommand(registratingObject.getAbsolutePath(), DestinationFileString);
					int cmdLineRegisterationResult = result.resultCode;
					if (result.stdOutString.contains("java.net.SocketException: Connection reset")) {
						// retry
						result = runJavaCommand(registratingObject.getAbsolutePath(), DestinationFileString);
						cmdLineRegisterationResult = result.resultCode;
					}					
					
					if (cmdLineRegisterationResult == 0) {
						System.out.println("Congrats! RenneMex Virtual Center Plug-in is un-Registered!");
						ip.setVariable("$REGISTRATION_STATUS$", "SUCCESS");
						System.out.println("Setting Plugin-Registered variable to false in local.properties file.");
						File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
						Utilities.setProperty("Plugin.Registered", "false", localpropertiesFile);
					} else {
						System.out.println("Cannot un-Register the Plug-in. Please check the input strings.");
						ip.setVariable("$REGISTRATION_STATUS$", "FAIL");
					}
					System.out.println("cmdLineRegisterationResult = " + cmdLineRegisterationResult);
				} else {
					System.out.println("Not registered, so skipped the unregister code.");
				}
			}
			
			webClientPluginPathString = new String(installfolderPath + File.separator  + "RenneMexAdapterHTMLWebClient.war");
			plugInFile = new File(webClientPluginPathString);
			if (plugInFile.exists()) {
				String SourceFileString = new String(installfolderPath + File.separator + "extension.html.properties");
				String DestinationFileString = new String(installfolderPath + File.separator + "unregister.html.properties");
			
				boolean stillRegistered;
				try {
					stillRegistered = alreadyRegistered(SourceFileString, DestinationFileString); 
				} catch (Exception exp) {
					stillRegistered = true;
				}
				if (stillRegistered) {
					modifyPropertiesFile(SourceFileString, DestinationFileString);
						
					// Now call the Registration Jar with the properties file.
					RunCommandResult result = runJavaCommand(registratingObject.getAbsolutePath(), DestinationFileString);
					int cmdLineRegisterationResult = result.resultCode;
					if (result.stdOutString.contains("java.net.SocketException: Connection reset")) {
						// retry
						result = runJavaCommand(registratingObject.getAbsolutePath(), DestinationFileString);
						cmdLineRegisterationResult = result.resultCode;
					}
						
					if (cmdLineRegisterationResult == 0) {
						System.out.println("Congrats! RenneMex Virtual Center Plug-in is un-Registered!");
						ip.setVariable("$REGISTRATION_STATUS$", "SUCCESS");
						System.out.println("Setting Plugin-Registered variable to false in local.properties file.");
						File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
						Utilities.setProperty("Plugin.Registered", "false", localpropertiesFile);
					} else {
						System.out.println("Cannot un-Register the Plug-in. Please check the input strings.");
						ip.setVariable("$REGISTRATION_STATUS$", "FAIL");
					}
					System.out.println("cmdLineRegisterationResult = " + cmdLineRegisterationResult);
				} else {
					System.out.println("Not registered, so skipped the unregister code.");
				}
			}
		} catch (Exception e) {
			System.out.println("e ="+ e.toString());
		}
	}
	
	/**
	 * Runs java -jar jarFile parameter with the java executable of the JVM running this code,
	 * reads all output, then waits for exit and returns the exit code with the text.
	 */
	protected RunCommandResult runJavaCommand(String jarFile, String parameter) throws Exception {
		ProcessBuilder registrationProcessBuilder=new ProcessBuilder(System.getProperty("java.home")+File.separator+"bin"+File.separator+"java","-jar", jarFile, parameter);    
        registrationProcessBuilder.redirectErrorStream(true);
        Process registrationProcess=registrationProcessBuilder.start(); 
        InputStream inputStream = registrationProcess.getInputStream();
        // The \A delimiter matches only at input start, so next() returns the whole stream as one
        // token; an empty stream yields empty text.
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        String stdOutString = scanner.hasNext() ? scanner.next() : "";
        inputStream.close();
        scanner.close();
        inputStream = registrationProcess.getErrorStream();
        scanner = new Scanner(inputStream).useDelimiter("\\A");
        // Stderr is merged into stdout by the builder, so callers' contains checks match text from either stream.
        stdOutString += scanner.hasNext() ? scanner.next() : "";
        inputStream.close();
        scanner.close();
        // waitFor comes after the output is drained, so the child is not left blocked on a full
        // pipe while the parent waits for it.
        return new RunCommandResult(registrationProcess.waitFor(), stdOutString);
	}
	
	/**
	 * Exit code and merged console text of one jar run; callers test resultCode for 0 and search
	 * stdOutString for fixed strings.
	 */
	protected class RunCommandResult {
		public int resultCode;
		public String stdOutString;
		
		public RunCommandResult(int code, String stdOutString) {
			this.resultCode = code;
			this.stdOutString = stdOutString;
		}
	}

	@Override
	public String getUninstallStatusMessage() {
		return "";
	}

	@Override
	public String getInstallStatusMessage() {
		return "";
	}

}
