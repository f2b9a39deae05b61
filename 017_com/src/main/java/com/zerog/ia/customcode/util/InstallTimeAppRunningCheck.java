/*
 * At install time reads dialog texts and an application name from installer variables, then counts
 * the running instances of that application. While the count reaches MAX_NO_OF_APPS, the user sees
 * a Retry/Cancel warning. Retry checks again and Cancel ends the JVM. Uninstall does nothing.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * InstallTimeAppRunningCheck
 * 
 * Asks the user to retry or cancel while the application is already running;
 * cancelling aborts the installation.
 *
 */
public class InstallTimeAppRunningCheck extends CustomCodeAction {
	// in case when multiple instances can be allowed
	private final static int MAX_NO_OF_APPS = 1; 
	
	public InstallTimeAppRunningCheck() { }

	public String getUninstallStatusMessage() {
		return null;
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public void install(com.zerog.ia.api.pub.InstallerProxy installerProxy) throws com.zerog.ia.api.pub.InstallException{
		_title = installerProxy.substitute("$AppRunningCheck_InstallTitle$");
		_message = installerProxy.substitute("$AppRunningCheck_InstallMessage$");
		_button = installerProxy.substitute("$AppRunningCheck_InstallRetryButton$");
		_button2 = installerProxy.substitute("$AppRunningCheck_InstallCancelButton$");
		_name = installerProxy.substitute("$AppRunningCheck_InstallApplicationName$");
		// checkApp reads the fields assigned above, so they must be set before it runs.
		checkApp();
	}
	
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
	}
	
	private void checkApp(){
	  int instancesInUse = PilzAppLock.instancesInUse(_name);
	  if(instancesInUse >= MAX_NO_OF_APPS){
	  	System.out.println("InstallTimeAppRunningCheck.uninstall() Application already in use: " + instancesInUse);
		// Each Retry recurses into checkApp, so the dialog reappears as long as the count stays at
		// or above the limit. Any other choice calls System.exit(0), which ends the whole
		// installer process.
		if(showRetryCancelMessageBox(new JFrame(),_title,_message,_button,_button2)==JOptionPane.OK_OPTION)
	    	checkApp();
	    else
	    	System.exit(0);
	  }
	}
	
	private String _title, _message, _button, _button2, _name;
	private UninstallerProxy _up;
	//// method to create a messagebox with a retrymessage ///
	public static int showRetryCancelMessageBox(java.awt.Frame frame, String title, String message, String retryText, String cancelText)
	{
		JDialog dialog;
		JOptionPane optionPane;

		Object[] options = { retryText, cancelText };
	
		optionPane = new JOptionPane(new String(message + "\n"),JOptionPane.WARNING_MESSAGE);
		optionPane.setOptions(options);
		dialog = optionPane.createDialog(frame, title);
		// disable the window close button
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.show();
	
		// Compares by reference. This works because getValue returns the same String object that
		// was placed in options; anything else yields 1.
		if (optionPane.getValue()==retryText)
			return JOptionPane.OK_OPTION;
		else
			return 1;
	}
	
}
