/*
 * Runs in its own VM as an RMI server bound as "UpdateService" in a registry it creates, and
 * carries out the FNCService calls of the designer. An update check resets the flags, asks the
 * agent for notifications and, when one has package type "10", shows UpdateFoundDialog. The user's
 * choice there sets updateOnExit, and reportIAAboutToQuit then starts UpdateDriver in a new VM.
 * The class also logs transactions and profile values through InstrumentationMgr and ProfileMgr,
 * after checking for a corrupt transaction log and deleting it. Check threads and dialog listeners
 * share the boolean flags below.
 */
package com.zerog.ia.designer.update.rmi;

import com.zerog.ia.designer.update.UpdateDriver;
import com.zerog.ia.designer.update.UpdateFoundDialog;
import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.BuildInfo;
import com.zerog.xml.parser.ParseException;

import isus.IInstrumentationMgr;
import isus.INotificationCollection;
import isus.IProfileMgr;
import isus.IUSAgent;
import isus.InstrumentationMgr;
import isus.NotificationProperty;
import isus.ProfileMgr;
import isus.USAgent;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

import unnamed.LicenseFileReader;
import unnamed.DesignerWindow;
import unnamed.UpdateFlags;
import unnamed.EditionChecker;
import unnamed.DesignerFrame;
import unnamed.LicenseType;
import unnamed.MessageDialog;
import unnamed.StringUtil;
import unnamed.LogFileParser;

/**
 * UpdateServiceRemoteServer is the main point for the designer
 * to interact with the update service and the instrumentation hooks.
 */

public class UpdateServiceRemoteServer extends UnicastRemoteObject 
	implements FNCService{
	/**
	 * Field initializers run before the constructor body, so the agent exists before the server is
	 * registered.
	 */
	private IUSAgent updateService = createUSAgent();
	private static UpdateServiceRemoteServer instance;

	public static final String PRODUCT_CODE = "{00000000-0000-0000-0000-000000000000}";
	/**
	 * StringUtil.removeDelimiters is given PRODUCT_CODE and the brace and dash delimiters, and the
	 * result is upper-cased with ".trl" appended. isLogFileCorrupt looks for a file of this name.
	 */
	public static final String CEIP_LOG_NAME = StringUtil.removeDelimiters(PRODUCT_CODE, new String[]{"{", "}", "-"}).toUpperCase() + ".trl";
	/**
	 * Return codes of logTransactionIrrespectiveOfCEIP: 0 means logged and each negative value is
	 * one kind of failure.
	 */
	public static final int LOG_FILE_CORRUPT = -2;
	public static final int COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA = -3;
	public static final int LOGGING_ISUS_INSTRUMENTATION_DATA_SUCCESS = 0;

	
    /**
     * Set by the type "10" check; reportIAAboutToQuit starts UpdateDriver only when this flag and
     * updateOnExit are both true.
     */
    private boolean fileSyncUpdateNeeded = false;
    private boolean updatesAvailable = false;
    private boolean updateOnExit = false;
    private boolean checkCanceled = false;
    /**
     * Set when the user cancels the progress dialog; the check thread reads it after its first
     * check returns.
     */
    private boolean ignoreUpdate = false;
	/**
	 * Makes startCheckForUpdate start at most one background check for the life of this server.
	 */
	private boolean checkOnce = false;
	

	private int ipPort;
	private Registry registry;
	
    public UpdateServiceRemoteServer(int port) throws RemoteException{
		// Registration comes first, so the server is reachable remotely before the locale and path
		// set-up below has run.
		startServer(port);

		Beans.setDesignTime(true);
		Locale set = Locale.getDefault();
		
		// A trimmed "en" gives English and a trimmed "ja" gives Japanese, so " ja " also works;
		// any other value gives English, and no property keeps the VM's default locale.
		String liveLocaleString = System.getProperty("update.facade.language");
		if (liveLocaleString != null) {
			if (liveLocaleString.trim().equals("en")) {
				set = Locale.ENGLISH;
			} else if (liveLocaleString.trim().equals("ja")) {
				set = Locale.JAPANESE;
			} else {
				set = Locale.ENGLISH;
			}
		} 
		// The designer locale is set before BidiUtilFactory is initialised with it.
		IAResourceBundle.setDesignerLocale(set);
		BidiUtilFactory.initialize(IAResourceBundle.getDesignerLocale());
		ZGDesignTimePathManager.getInstance().initialize();
    }
    
	private void startServer(int port) throws RemoteException{
		try{
			ipPort = port;
			// Creating the registry fails if one already uses this port. A RemoteException passes
			// through unchanged, any other failure becomes a RemoteException with a fixed message,
			// and rebind replaces an earlier binding under the name.
			registry = LocateRegistry.createRegistry(ipPort);
			registry.rebind("UpdateService",this);
		} catch (RemoteException e){
			throw e;
		} catch (Exception e){
			throw new RemoteException("Can't get inet address");
		}	
	}

	public void startCheckForUpdate(){
		// The automatic check is on unless the preference is set to false.
		if (Preferences.getPreferences().getBooleanProperty("designer.update.check", true)) {
			if(checkOnce == false){
				// The check runs on its own thread so the remote call returns at once, and any
				// Throwable is printed there instead of escaping.
				new Thread() {
					public void run() {
						try {
							doCheckForUpdate();
						}
						catch (Throwable t) {
							System.err.println("Unable to succesfully check for updates:");
							t.printStackTrace();
						}
					}
				}.start();
				// Set as soon as the thread starts, so even a check that fails is not run again.
				checkOnce = true;
			}
        }
	}
		
	/**
	 * Uploads instrumentation data if requested and checks for updates.
	 *
	 * @return true if matching updates are found, false otherwise.
	 *
	 */
	
	public boolean checkUpdates(String[] args, boolean uploadIS_Data, boolean criticalCheck) throws Exception {
		// When the agent is not connected, this throws an Exception whose text is the
		// noInetConnect message with #HOST# replaced by the agent's "Server" value.
		if (!updateService.isConnectedToNotificationServer(PRODUCT_CODE)) {
			IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Update.noInetConnect"));
			statement.setVariable("#HOST#", updateService.getValue(PRODUCT_CODE, "Server") );
			throw new Exception(statement.toString());
		}
		
		int numNotifications;
				
			// Upload, when requested, happens before the notifications are listed.
			uploadInstrumentationData(uploadIS_Data);

             INotificationCollection notificationCollection = updateService.getNotificationCollection(
                    PRODUCT_CODE);
             numNotifications = notificationCollection.getCount();
            
            // A critical check returns true at the first notification of package type "10" and
            // false if there is none, whatever other notifications exist. A plain check returns
            // true when there is any notification at all.
            if (criticalCheck) {
                for (int i = 0; i < numNotifications; i++) {
                    if ("10".equals(notificationCollection
                            .item(i)
                            .getProperty(NotificationProperty.NP_INSTALL_PACKAGE_TYPE))) {
                        return true;
                    }
                }
                return false;
            }

		return (numNotifications > 0);
	}

        
    	/**
		 * Uploads instrumentation data if <code>uploadIS_Data</code> is true
		 * and the log file is not corrupt.
		 *
		 * @param uploadIS_Data True if ISUS instrumentation data needs to be uploaded
		 */
		private void uploadInstrumentationData(boolean uploadIS_Data){
			// isLogFileCorrupt deletes a corrupt log and returns true, so this call skips the
			// upload and the next call finds no log. Upload errors are printed and swallowed so
			// the update check goes on.
			if ((uploadIS_Data) && (UpdateServiceRemoteServer.isLogFileCorrupt() == false)) { 
           
				try {		
					IInstrumentationMgr instrumentationManager = createInstrumentationMgr();
					
					// Transactions are uploaded first, then default profile data is collected and
					// uploaded.
					instrumentationManager.uploadTransactions(PRODUCT_CODE);
					IProfileMgr profileMgr = createProfileMgr();
					
					profileMgr.collectDefaultData(PRODUCT_CODE, false);
					profileMgr.uploadCollection(PRODUCT_CODE);
				}
				catch(Exception e){
				System.err.println("Error uploading ISUS instrumentation: " + e.getMessage());
				}
			}
			
		}    	
    	   
	private void showUpdateErrDialog(Exception ex) {
		String msg;
		// A null or empty message falls back to toString, which includes the exception's class
		// name.
		if(ex.getMessage() != null && ex.getMessage().length() > 0) {
			msg = ex.getMessage();
		} else {
			msg = ex.toString();
		}
		
		MessageDialog dlg = new MessageDialog(getFrame(), 
				IAResourceBundle.getValue("Designer.Update.UpdateFacade.chkUpdateErr.title"), 
				IAResourceBundle.getValue("Designer.Update.UpdateFacade.chkUpdateErr.desc"), 
				msg, 1);
		dlg.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.ok"));
		dlg.show();
	}

    private void showNoUpdatesDialog() {
		MessageDialog dlg = new MessageDialog(getFrame(),
				IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"),
				IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"), 
				IAResourceBundle.getValue("Designer.Update.UpdateFacade.youGotCurrent"), 2);
		dlg.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.ok"));
		dlg.show();
    }
 

	public void startCheckForUpdateWithUI() {

		//get up the "in progress" dialog box
		final MessageDialog dlg = new MessageDialog(getFrame(), IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForIAupdates"),
			IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForUpdates"), 
			IAResourceBundle.getValue("Designer.Update.UpdateFacade.iaCheckingForUpdates"), 2);
		// The only button label set on this dialog is cancel; the listener below treats button 1
		// as that cancel.
		dlg.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.cancel"));
		// Non-modal, so show at the end returns and the check thread's result can hide the dialog.
		dlg.setModal(false);
		//get up the thread to check for updates 
			
		new Thread() {
			public void run() {
				// Flags are cleared and proxy settings pushed to the agent before each check.
				resetPreferences();

				try {
					// The first check uploads instrumentation and looks only for type "10". The
					// second check at 817 does not upload again and counts any notification.
					fileSyncUpdateNeeded = checkUpdates(new String[] {}, true, true);		
					dlg.setVisible(false);
				
					// A cancel during the check suppresses every result dialog, but errors thrown
					// by the check still reach the error dialog.
					if(ignoreUpdate == false){
						if(fileSyncUpdateNeeded == true){
							handleCriticalUpdateAvailable();
						} else {
							updatesAvailable = checkUpdates(new String[] {}, false, false);
							if (updatesAvailable) {
								updateService.showNotifications(PRODUCT_CODE,
									8);                    
							} else {
								showNoUpdatesDialog();
							}
						}
					}
				} catch (Exception e) {
					System.err.println("Error checking for update: " + e);
					e.printStackTrace(System.err);
					if (dlg.isVisible()) {
						dlg.setVisible(false);
					}
					showUpdateErrDialog(e);
				}
			}
		}.start();

		dlg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Button 1 sets ignoreUpdate, which hides the progress dialog and stops the check
				// thread from showing any result.
				if (e.getSource() == dlg && dlg.getLastButtonPressed() == 1) {
					ignoreUpdate = true;
					dlg.setVisible(false);
				}
			}
		});
		dlg.show();
	}

	/**
	 * Starts UpdateDriver only after a type "10" notification was found and the user chose to
	 * update now or on exit. A launch failure is printed, not thrown.
	 */
	public void reportIAAboutToQuit(){
		if (fileSyncUpdateNeeded) {
			if (updateOnExit) {
				try{
					UpdateDriver.executeCriticalUpdateNewProcess();
				}
				catch(Throwable t){
					System.err.println("Please report the following to Example Vendor Engineering:");
					t.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The background check path. When a type "10" update is found and not cancelled or ignored,
	 * the update dialog is shown. Otherwise a second check runs, which here uploads
	 * instrumentation again, and notifications are shown only when some exist. Nothing is shown
	 * when there are none, and the caller prints any errors.
	 */
	private void doCheckForUpdate() throws Exception{

		resetPreferences();	
		fileSyncUpdateNeeded = checkUpdates(new String[] {}, true, true);

		if (fileSyncUpdateNeeded && !checkCanceled && ignoreUpdate == false) {
			handleCriticalUpdateAvailable();
		} else {
			updatesAvailable = checkUpdates(new String[] {}, true, false);
			if (updatesAvailable && !checkCanceled && ignoreUpdate == false) {
				updateService.showNotifications(PRODUCT_CODE,
					8);                    
			}
		}
	}
	
	/**
	 * Returns the first open DesignerFrame or DesignerWindow, or null, in which case the dialogs
	 * open without an owner.
	 */
	private Frame getFrame(){
		Frame frame = null;
		try{
			Frame []frames = Frame.getFrames();
			for (int x = 0; x < frames.length && frame == null; x++){
				if ( frames[x] instanceof DesignerFrame || frames[x] instanceof DesignerWindow )
					frame = frames[x];
			}
		} catch (Exception e){
			System.err.println("It seems like we're running Java 1.x, the designer is only supported under Java 2.");
			System.err.print(e);
		}
		
		return frame;
	}
	
	/**
	 * A DesignerFrame quits and a DesignerWindow closes. With neither open, this VM reports the
	 * quit itself, which may start UpdateDriver, and exits.
	 */
	private void doQuit(){
		Frame frame = getFrame();
	
		if (frame instanceof DesignerFrame)
			((DesignerFrame) frame).quit();
		else if ( frame instanceof DesignerWindow) 
			((DesignerWindow) frame).close();
		else {
			reportIAAboutToQuit();
			System.exit(0); 
		}
	}

	/**
	 * The automatic-check preference is saved before the chosen button is acted on. Button 1
	 * updates now, 2 updates on exit and 3 later; any other button leaves updateOnExit as
	 * resetPreferences set it.
	 */
	private void handleCriticalUpdateAvailable() {
		final Preferences prefs = Preferences.getPreferences();
		final MessageDialog dlg = createUpdateFoundDialog(getFrame()); 
		dlg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == dlg) {
						boolean checkAutomatically = dlg.isCheckAutomatically();
						prefs.setBooleanProperty("designer.update.check", checkAutomatically);
						prefs.writeProperties();
						dlg.hide();
						switch (dlg.getLastButtonPressed()) {
							case 1: updateNow(); break;
							case 2: updateOnExit(); break;
							case 3: updateLater(); break;
							default: break;
						}
				}
			}
		});
		dlg.show();
		
	}

	private void updateNow() {
		// Set before doQuit so that the quit path's reportIAAboutToQuit starts UpdateDriver.
		updateOnExit = true;
		doQuit();
	}

	private void updateLater() {
		updateOnExit = false;
	}

	private void updateOnExit() {
		updateOnExit = true;
	}

    /**
     * Clears the per-check flags. With the proxy enabled, the agent gets UseProxy "1" with the
     * stored address and port; otherwise UseProxy "0" with both cleared, so an earlier proxy does
     * not linger. RecordDemographics is set to "false" on every check.
     */
    private void resetPreferences() {
        updateOnExit = false; 
        fileSyncUpdateNeeded = false;
        ignoreUpdate = false;
        
        Preferences pref = Preferences.getPreferences();
        boolean useProxy = pref.getBooleanProperty("designer.update.proxy.enabled", false);
        String address = pref.getStringProperty("designer.update.proxy.address", "");
        String port = pref.getStringProperty("designer.update.proxy.port", "");
        if (useProxy) {
            updateService.setValue(PRODUCT_CODE, "UseProxy", "1");
            updateService.setValue(PRODUCT_CODE, "ProxyServer", address);
            updateService.setValue(PRODUCT_CODE, "ProxyPort", port);
        } else {
            updateService.setValue(PRODUCT_CODE, "UseProxy", "0");
            updateService.setValue(PRODUCT_CODE, "ProxyServer", "");
            updateService.setValue(PRODUCT_CODE, "ProxyPort", "");
        }

		updateService.setValue(PRODUCT_CODE, "RecordDemographics", "false");
    }

	
    private MessageDialog createUpdateFoundDialog(Frame frame) {
        MessageDialog dialog = new UpdateFoundDialog(frame);

        // Hide the "check for updates" checkbox when it must not be offered
        if ( UpdateFlags.hideCheckBox || UpdateFlags.silentMode || !UpdateFlags.autoCheckAllowed ) {
            dialog.setCheckBoxVisible( false );
        }

        return dialog;
    }

    /**
     * Logs a transaction in ISUS log file only if the user has turned on the
     * participation in Customer Experience Improvement Program (CEIP).
     * @param arg1 The category for this step
     * @param arg2 The label for this step
     * @param arg3 The count for this step
     * @param arg4 The value for this step
     */
    public synchronized void logTransactionIfCEIP_enabled(String arg1,String arg2,Integer arg3,String arg4) {
        // The opt-in preference defaults to false, so nothing is logged unless the user opted in;
        // the result code is dropped.
        if (Preferences.getPreferences().getBooleanProperty("designer.update.ceipoptin", false )== true) {
            this.logTransactionIrrespectiveOfCEIP(arg1, arg2, arg3, arg4);
        }
    }

    /**
     * Logs a transaction in ISUS log file irrespective of the fact whether the user
     * has turned on CEIP or not.
     * @param arg1 The category for this step
     * @param arg2 The label for this step
     * @param arg3 The count for this step
     * @param arg4 The value for this step
     */
    public synchronized int logTransactionIrrespectiveOfCEIP(String arg1,String arg2,Integer arg3,String arg4) {
        try {
                // A corrupt log is reported with LOG_FILE_CORRUPT and nothing is logged. Any
                // Throwable from the manager gives COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA.
                if (UpdateServiceRemoteServer.isLogFileCorrupt()) {
                        return LOG_FILE_CORRUPT;
                }
                IInstrumentationMgr instrumentationManager = createInstrumentationMgr();
                instrumentationManager.logTransaction (PRODUCT_CODE, arg1, arg2, arg3, arg4);
                return LOGGING_ISUS_INSTRUMENTATION_DATA_SUCCESS;
        }
        catch(Throwable t){
                t.printStackTrace();
                return COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA;
        }
    }


    public synchronized void logNonCEIPDataForSales() {
        // Checked in this order: node-locked or serial-only, then concurrent, then unlicensed. A
        // licence of any other kind logs nothing.
        if (LicenseType.isNodeLocked() || LicenseType.isSerialOnly()) {
            this.logNonCEIPDataForSalesNodeLocked();
        } else if(LicenseType.isConcurrent()) {
            this.logNonCEIPDataForSalesConcurrent();
        } else if (!LicenseType.isLicensed()) {
            this.logNonCEIPDataForUnlicensed();
        }
    }

    private synchronized void logNonCEIPDataForSalesConcurrent() {
        this.logLicenseType();
        this.logEdition();
        this.logUserName();
    }

    private synchronized void logNonCEIPDataForUnlicensed() {
        this.logLicenseType();
        this.logUserName();
    }

    /**
     * Node-locked and serial-only licences log type, serial number, edition and user, in that
     * order; concurrent ones log the same without the serial, and unlicensed ones log only type
     * and user.
     */
    private synchronized void logNonCEIPDataForSalesNodeLocked() {
        this.logLicenseType();
        this.logSerialNumber();
        this.logEdition();
        this.logUserName();
    }

    private synchronized void logUserName() {
        StringBuilder userName = new StringBuilder("");
        // If user.name is absent, append writes the text "null", and that is what gets logged.
        userName.append(System.getProperty("user.name"));
        int result = this.logTransactionIrrespectiveOfCEIP("Licensing", "UserName", new Integer(1), userName.toString());
        if (result == UpdateServiceRemoteServer.LOG_FILE_CORRUPT) {
            System.err.println("ISUS-Txn Log File Corrupt (LT)");
        } else if (result == UpdateServiceRemoteServer.COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
            System.err.println("Problems occurred in logging ISUS-Txn (LT)");
        }
    }

    private synchronized void logLicenseType() {
   	String licenseType = "";
    	// The first matching kind wins. Unlicensed builds log "Beta" when
    	// BuildInfo.getBetaVersion() is not '0' and "Evaluation" otherwise; a licensed kind not
    	// listed logs "".
    	if (LicenseType.isNodeLocked()) {
			licenseType = "NodeLocked";
        } else if (LicenseType.isConcurrent()) {
			licenseType = "Concurrent";
        } else if (LicenseType.isSerialOnly()) {
            licenseType = "SerialOnlyLicense";
        }else if (!LicenseType.isLicensed()) {
			if (BuildInfo.getBetaVersion() != '0') {
				licenseType = "Beta";
			} else {
				licenseType = "Evaluation";
			}
		}
   	StringBuilder temp = new StringBuilder("");
    temp.append(licenseType);
    int result = this.logTransactionIrrespectiveOfCEIP("Licensing", "LicenseType", new Integer(1), temp.toString());
    if (result == UpdateServiceRemoteServer.LOG_FILE_CORRUPT) {
		System.err.println("ISUS-Txn Log File Corrupt (LT)");
    } else if (result == UpdateServiceRemoteServer.COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
		System.err.println("Problems occurred in logging ISUS-Txn (LT)");
	}
    }
    
    private synchronized void logSerialNumber() {
    Preferences pref = Preferences.getPreferences();
    String licenseFilePath = pref.getStringProperty("designer.license.file.path", "");
    // A null serial number is appended as the text "null".
    String serialNumber = LicenseFileReader.readSerialNumber(licenseFilePath);
    StringBuilder temp = new StringBuilder("");
    temp.append(serialNumber);
    int result = this.logTransactionIrrespectiveOfCEIP("Licensing", "SerialNumber", new Integer(1), temp.toString());
    if (result == UpdateServiceRemoteServer.LOG_FILE_CORRUPT) {
        System.err.println("ISUS-Txn Log File Corrupt (Sl)");
    } else if (result == UpdateServiceRemoteServer.COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
		System.err.println("Problems occurred in logging ISUS-Txn (Sl)");
	}
    }

    private synchronized void logEdition() {
    String licenseEdition = "";
    // Edition codes are tried in the order 20, 15, 25 and the first one held wins; with none held,
    // "" is logged.
    if (EditionChecker.hasEdition(20)) {
        licenseEdition = "ENT";
    } else if (EditionChecker.hasEdition(15)) {
        licenseEdition = "STD";
    } else if (EditionChecker.hasEdition(25)) {
        licenseEdition = "ECP";
    }
    StringBuilder temp = new StringBuilder("");
    temp.append(licenseEdition);
    int result = this.logTransactionIrrespectiveOfCEIP("Licensing", "Edition", new Integer(1), temp.toString());
    if (result == UpdateServiceRemoteServer.LOG_FILE_CORRUPT) {
        System.err.println("ISUS-Txn Log File Corrupt (Ed)");
    } else if (result == UpdateServiceRemoteServer.COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
		System.err.println("Problems occurred in logging ISUS-Txn (Ed)");
	}
    }

    public synchronized void profileAdd(String arg1, String arg2, String arg3) {
        try {
            // Default data is collected before the one value is set under section and name, then
            // the whole collection is uploaded. Failures are printed, not thrown.
            IProfileMgr profileMgr = createProfileMgr();
            profileMgr.collectDefaultData(PRODUCT_CODE, false);
            profileMgr.setValue(PRODUCT_CODE, arg1, arg2, arg3);
            profileMgr.uploadCollection(PRODUCT_CODE);
        }
        catch(Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Register the ISUS Agent, tell it which language to use,
     * determines the US URL found in the US Registration info,
     * etc.
     */
    public void registerUSAgent() {
        // Registers again only when the version's "_eval" suffix disagrees with the licence.
        // Licensed "9.0_eval" becomes "9.0", unlicensed "9.0" becomes "9.0_eval", and a version
        // that already matches is left unregistered.
        try {
			updateService.setValue(PRODUCT_CODE, "RecordDemographics", "false");

			String verStr = updateService.getValue(PRODUCT_CODE, "Version");
			if (LicenseType.isLicensed() && verStr.endsWith("_eval"))  {
//licensed, so drop the "_eval" suffix from the version
				int index = verStr.indexOf("_eval");
				String newVer = verStr.substring(0,index);
				updateService.register(PRODUCT_CODE, 
										newVer,
										getAgentLocaleString(),
										updateService.getNotificationServerURL(PRODUCT_CODE), "Default"); 
			} else if (!LicenseType.isLicensed() && !verStr.endsWith("_eval")) {
//unlicensed, so mark the version as an evaluation
				String newVer = verStr + "_eval";
				updateService.register(PRODUCT_CODE, 
										newVer,
										getAgentLocaleString(),
										updateService.getNotificationServerURL(PRODUCT_CODE), "Default"); 
			}

        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The ISUS log file could become corrupt or could become empty
     * for various reasons. This method checks for the corruption
     * and deletes a corrupt file.
     * @return True if file is corrupt
     */
    public static boolean isLogFileCorrupt() {
        // Parses and validates the transaction log. A ParseException or NullPointerException
        // closes the stream, deletes the file and returns true, and a missing file returns false.
        // The folder is used only when us.jar exists in it; otherwise the parent is null, and File
        // then resolves the name against the working directory.
        boolean status = false;
        StringBuilder scratchSpace_B = null;
        StringBuilder scratchSpace_I = null;
        String jarFileName = "isus";
        String instrumentationXMLlocation_absolutePath = null;
        String ISUSjarFileName = "us.jar";
        File file_location = new File(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$"+File.separatorChar+jarFileName),ISUSjarFileName);


        if (file_location.exists()) {
            instrumentationXMLlocation_absolutePath = new File(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$"+File.separatorChar+jarFileName)).getAbsolutePath();
        }

        File localPackagePath = new File(instrumentationXMLlocation_absolutePath,UpdateServiceRemoteServer.CEIP_LOG_NAME);
        if (localPackagePath.exists()){
            FileInputStream parsedFileInputStream = null;
            Boolean resolveEntities = new Boolean(true);
            try {
                    parsedFileInputStream = new FileInputStream(localPackagePath);
                    new LogFileParser(parsedFileInputStream, resolveEntities.booleanValue()).getRootElement().validate();
            }
            catch (ParseException ex1) {
                    // The stream is closed before delete because an open file cannot be deleted on
                    // some platforms. Closing again in finally has no further effect.
                    closeStream(parsedFileInputStream);
                    localPackagePath.delete();
                    status = true;
            }
            catch(NullPointerException Nex) {
                    closeStream(parsedFileInputStream);
                    localPackagePath.delete();
                    status = true;
            }
			catch (FileNotFoundException ex2) {
				// a missing file is not treated as corrupt
			}
            finally {
                    closeStream(parsedFileInputStream);
            }
        }
        return status;
    }

    private static void closeStream(FileInputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }


	// maps the designer locale to the agent's language id
	private String getAgentLocaleString(){
		// Locale.equals needs an exact match: ENGLISH gives 1033, GERMAN 1031, FRENCH 1036 and
		// JAPANESE 1041. A locale with a country, such as ja_JP, and every other locale get 1033.
		Locale myLocale = IAResourceBundle.getDesignerLocale();
		String localeString;
		if (myLocale.equals(Locale.ENGLISH) ) {
			localeString = "1033";
		} else if (myLocale.equals(Locale.GERMAN) ) {
			localeString = "1031";
		} else if (myLocale.equals(Locale.FRENCH) ) {
			localeString = "1036";
		} else if (myLocale.equals(Locale.JAPANESE) ) {
			localeString = "1041";
		} else { //default to english
			localeString = "1033";
		}	
		return localeString;
	}

	public void initializeUpdateFacade(String basedir, String prodcode, String version,  String us_url, String language) {
		// Base folder and server URL are set for PRODUCT_CODE, then prodcode is registered with
		// the URL read back for PRODUCT_CODE.
		updateService.setProductBaseDir(basedir);
		updateService.setNotificationServerURL(PRODUCT_CODE, us_url);
		updateService.register(prodcode, version, language, updateService.getNotificationServerURL(PRODUCT_CODE), "Defualt");
	}

	public String getAgentProperty(String key) {
		String retValue;
		retValue = updateService.getValue(PRODUCT_CODE, key);
		return retValue;
	}


	/**
	 * Also called from the field initializer before the constructor body. Each logging or profile
	 * call creates a new manager from the factories below.
	 */
	public IUSAgent createUSAgent() throws RemoteException{
		return new USAgent();
	}

	public IInstrumentationMgr createInstrumentationMgr() throws RemoteException{
		return new InstrumentationMgr();
	}

	public IProfileMgr createProfileMgr() throws RemoteException{
		return new ProfileMgr();
	}


	// exits the facade process
	public void stopAndExitFNCService() throws RemoteException{
        // Exits this VM, so the remote caller may not see a normal return.
        System.exit(0);
	}


}
