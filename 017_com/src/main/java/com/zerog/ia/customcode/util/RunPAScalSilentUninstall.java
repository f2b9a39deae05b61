package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *  RunPAScalSilentUninstall.java
 *
 *  Runs the uninstaller of a previous version via
 *  Win32Utils.shellExecute() and waits, by checking
 *  the process listing, until the uninstaller and
 *  remove.exe have finished.
 *
 */
public class RunPAScalSilentUninstall extends CustomCodeAction {

	/**
	 * Runs tlist from sourceDir and returns true on the first output line containing processName
	 * as a substring. Returns false if tlist cannot be started.
	 */
	public static boolean isProcessRunningTList(String processName, String sourceDir) {
		boolean ret = false;
		// get the process list via tlist.exe
		System.out.println("Running tlist");
		try {
			System.out.println("Calling tlist: " + sourceDir+"\\tlist");
			// Quoted so a sourceDir with spaces stays one command token.
			Process plist = Runtime.getRuntime().exec("\""+sourceDir+"\\tlist\"");
			BufferedReader in = new BufferedReader(new InputStreamReader(plist.getInputStream()));

			// check the process list to see if the process is running.
			String line = in.readLine();
			System.out.println("Checking tlist output:");
			System.out.println("\t" + line);
			// The echo after each read also prints "null" once the output ends.
			while (line != null && !ret) {
				if (line.indexOf(processName) != -1){
					ret = true;
					System.out.println("found command" + processName);
				}
				line = in.readLine();
				System.out.println("\t" + line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("returning "+ret);
		return ret;
	}
	
	/**
	 * True when a line of the tasklist output names the process. Falls back to tlist only when starting
	 * tasklist throws.
	 */
	public static boolean isWindowsProcessRunning(String processName, String sourceDir){
		boolean ret = false;
		try{
			Process plist = Runtime.getRuntime().exec("tasklist /FI \"IMAGENAME eq "+processName+"\"");
			BufferedReader in = new BufferedReader(new InputStreamReader(plist.getInputStream()));
			String line = in.readLine();
			System.out.println("isWindowsProcessRunning: " + processName + " :" + line);
			while(line != null && !ret){
				if(line.toLowerCase().indexOf(processName.toLowerCase()) != -1){
					ret = true;
				}
				line = in.readLine();
			}
			in = null;
			plist = null;
		}catch(Exception ex){
			ret = isProcessRunningTList( processName,  sourceDir);
			ex.printStackTrace();
		}
		return ret;	
	}

	/**
	 *  shellExecute() -- runs the uninstaller and blocks until it
	 *			and remove.exe have finished
	 *
	 *  @param	uninstallerPath - full path of the uninstaller to run
	 *  @param	uninstallerParams - parameters for the uninstaller
	 *  @param	previousPath - path of the previous installation
	 *  @param	uninstallerDir - directory of the uninstaller
	 *  @param	previousExe - image name of the uninstaller in the process list
	 *  @param	userdir - directory where tlist is located
	 */
	   void shellExecute(String uninstallerPath, String uninstallerParams, String previousPath, String uninstallerDir, String previousExe, String userdir ) {
		System.out.println("RunSilentUninstall.shellExecute() " + uninstallerPath + " " + uninstallerParams);
		System.out.println("Time before silent uninstall " + System.currentTimeMillis());
		// Completion is judged below from the process listing, not from this call.
		Win32Utils.shellExecute(uninstallerPath, uninstallerParams);
		System.out.println("Time after silent uninstall " + System.currentTimeMillis());

		//1. block until the uninstaller has exited.
		boolean uninstallerRunning = true;
		// Polls every 5 seconds until previousExe is no longer reported. This loop has no upper
		// bound.
		while(uninstallerRunning){
			//check to see if the process is running
			uninstallerRunning = isWindowsProcessRunning(previousExe, userdir);
			System.out.println("Check if uninstaller is still running: " + uninstallerRunning);
			try {
				// The pause also follows the final check, so leaving the loop takes up to 5 more
				// seconds.
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
			}
		}
		
		//2. block until the removal.exe has exited.
		boolean removeRunning = true;
		boolean removeBlocked = false;
		int tries = 0;
		// Exits once remove.exe has been seen and then disappears, or after 11 polls. When it is
		// first seen the counter resets once, so about 55 s is allowed before it appears and about
		// 55 s after.
		while(removeRunning || !removeBlocked){
			removeRunning = isWindowsProcessRunning("remove.exe", userdir);
			System.out.println("Check if remove.exe is still running: " + removeRunning);
			if(!removeBlocked && removeRunning){//remove.exe has been seen running for the first time
				removeBlocked = true;
				tries = 0;
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
			}
			tries++;
			if(tries > 10){//give up waiting after 10 checks
				removeRunning = false;
				removeBlocked = true;
			}
		}
		
		System.out.println("Time exiting  " + System.currentTimeMillis());
	}
	/** Points to the uninstaller in the version specific
	 *  uninstall directory and runs it silently.
	 *
	 *  @param ip - InstallerProxy object
	 *  @exception InstallException
	 */
	public void install(InstallerProxy ip) throws InstallException {
		//// 1. Constants for directory from which to run the Silent Setup
		String userDir = ip.substitute("$prop.user.dir$");
		String uninstallerPath = ip.substitute("$Uninstaller_Path$");
		// Language-specific uninstaller names, each tried in turn below.
		String uninstallerName_en = ip.substitute("$Uninstaller_Name_EN$");
		String uninstallerName_de = ip.substitute("$Uninstaller_Name_DE$");
		String uninstallerName_fr = ip.substitute("$Uninstaller_Name_FR$");
		String uninstallerName_it = ip.substitute("$Uninstaller_Name_IT$");
		String uninstallerName_es = ip.substitute("$Uninstaller_Name_ES$");
		
		String uninstallerParams = ip.substitute("$Uninstaller_Params$");
		String previousPath = ip.substitute("$PILZAPP_PREVIOUS_PATH$");
		String previousVersion = ip.substitute("$PILZAPP_PREVIOUS_VERSION$");
		String previousExe = "";
		System.out.println("RunPAScalSilentUninstall: prop.user.dir" + userDir);
		
		String actualInternationalisedPath = new String("");
		// Forward slashes become backslashes so that later joins with "\\" stay uniform.
		String uninstallerPath2 = uninstallerPath.replace('/','\\');
		System.out.print("<RunSilentUninstall.java> : <uninstallerpath> : ");
		System.out.println(uninstallerPath2);
		if(uninstallerPath2.endsWith("\\")){
			// Drops a trailing backslash so the join below does not double it. The length of
			// uninstallerPath equals uninstallerPath2 because replace keeps the length.
			uninstallerPath2 = uninstallerPath2.substring(0, uninstallerPath.length() - 1);
		}

		// For example "C:/Apps/" with version "2.1" gives "C:\Apps\Uninstall_2.1".
		String uninstallerDir = uninstallerPath2 + "\\" + "Uninstall_"+previousVersion;
		System.out.println("<RunPAScalSilentUninstall.java> : uninstallerPath: " + uninstallerDir);
		//// 2. Internationalised directory from which to run the Silent Setup
		String absolutePathNameEn = uninstallerDir + "\\" + uninstallerName_en + ".exe";
		System.out.print("<RunSilentUninstall.java> : <Absolutepath En> : ");
		System.out.println(absolutePathNameEn);
		File uninstallerEn = new File(absolutePathNameEn);
		// Checked in EN, DE, FR, IT, ES order, and a later match overwrites an earlier one, so the
		// last existing file wins. If none exists, both values stay empty.
		if(uninstallerEn.exists()) {
			actualInternationalisedPath = absolutePathNameEn;
			previousExe = uninstallerName_en+ ".exe";
		}

		String absolutePathNameDe = uninstallerDir + "\\" + uninstallerName_de + ".exe";
		System.out.print("<RunSilentUninstall.java> : <Absolutepath De> : ");
		System.out.println(absolutePathNameDe);
		File uninstallerDe = new File(absolutePathNameDe);
		if(uninstallerDe.exists()) {
			actualInternationalisedPath = absolutePathNameDe;
			previousExe = uninstallerName_de + ".exe";
		}

		String absolutePathNameFr = uninstallerDir + "\\" + uninstallerName_fr + ".exe";
		System.out.print("<RunSilentUninstall.java> : <Absolutepath FR> : ");
		System.out.println(absolutePathNameFr);
		File uninstallerFr= new File(absolutePathNameFr);
		if(uninstallerFr.exists()) {
			actualInternationalisedPath = absolutePathNameFr;
			previousExe = uninstallerName_fr + ".exe";
		}

		String absolutePathNameIt = uninstallerDir + "\\" + uninstallerName_it + ".exe";
		System.out.print("<RunSilentUninstall.java> : <Absolutepath IT> : ");
		System.out.println(absolutePathNameIt);
		File uninstallerIt = new File(absolutePathNameIt);
		if(uninstallerIt.exists()) {
			actualInternationalisedPath = absolutePathNameIt;
			previousExe = uninstallerName_it + ".exe";
		}

		String absolutePathNameEs = uninstallerDir + "\\" + uninstallerName_es + ".exe";
		System.out.print("<RunSilentUninstall.java> : <Absolutepath ES> : ");
		System.out.println(absolutePathNameEs);
		File uninstallerEs = new File(absolutePathNameEs);
		if(uninstallerEs.exists()) {
			actualInternationalisedPath = absolutePathNameEs;
			previousExe = uninstallerName_es + ".exe";
		}

		System.out.println("<RunSilentUninstall.java> : <actualInternationalisedPath> : " + actualInternationalisedPath);
		shellExecute(actualInternationalisedPath, uninstallerParams, previousPath, uninstallerDir, previousExe, userDir);
	}

		public void uninstall(UninstallerProxy up) throws InstallException {

		}


	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	
	/**
	 *  isProcessInTasklist() -- checks whether a process with the given
	 *			image name shows up in the tasklist output
	 *
	 *  @param	processName - image name of the process
	 *
	 *  @return	true if the process is listed or the check failed
	 */
	public static boolean isProcessInTasklist(String processName) {
		// Unlike isWindowsProcessRunning there is no tlist fallback; any failure reports the
		// process as running.
		boolean ret = false;
		try {
			// get the process list via tasklist
			Process pList = Runtime.getRuntime().exec("tasklist /FI \"IMAGENAME eq "+processName+"\"");

			BufferedReader in = new BufferedReader(new InputStreamReader(pList.getInputStream()));

			// check the process list to see if the process is running.
			String line = in.readLine();

			System.out.println("isProcessInTasklist: " + processName + " :" + line);
			while(line != null && !ret){
				if(line.toLowerCase().indexOf(processName.toLowerCase()) != -1){
					ret = true;
				}
				line = in.readLine();
			}
			in = null;
			pList = null;
		} catch (Exception e) {
			e.printStackTrace();
			ret = true;
		}
		return ret;
	}
	
}
