/*
 * Runs an RMI server object, reachable only on the loopback interface, that exposes update
 * checking, usage logging and profile recording through the isus agent and manager classes. The
 * constructor exports and binds the object under "UpdateService" in a new registry, then sets
 * design-time mode, the designer locale, bidi support and the path manager. Update checks run on
 * background threads: resetPreferences clears the flags and pushes proxy settings, then
 * checkUpdates looks for a critical notice before a general one. A critical hit opens a dialog
 * whose choice sets updateOnExit, which reportIAAboutToQuit reads at shutdown. Every logging call
 * goes through logTransactionIrrespectiveOfCEIP, which first checks the transaction log with
 * isLogFileCorrupt and deletes the log if it will not parse.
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
import com.zerog.ia.installer.Installer;
import com.zerog.xml.parser.ParseException;

import isus.IInstrumentationMgr;
import isus.INotificationCollection;
import isus.IProfileMgr;
import isus.IUSAgent;
import isus.InstrumentationMgr;
import isus.NotificationProperty;
import isus.ProfileMgr;
import isus.USAgent;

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

import unnamed.AlertDialog;
import unnamed.DesignerFrame;
import unnamed.LicenseChecker;
import unnamed.LicenseType;
import com.zerog.common.java.lang.StringUtil;
import unnamed.TransactionLogParser;
import unnamed.UpdateFlags;
import unnamed.ZeroGProjectWizard;

/**
 * Remote endpoint for one designer process; the update flags below are instance state shared
 * between the check threads, the AWT dialog listeners and the quit path.
 */
public class UpdateServiceRemoteServer extends UnicastRemoteObject implements FNCService {

    /**
     * Created during field initialization, before the constructor body and startServer run; every
     * product query, setting and registration in this class goes through this single agent.
     */
    private IUSAgent updateService = createUSAgent();

    private static UpdateServiceRemoteServer instance = null;

    public static final String PRODUCT_CODE = "{3d56bf88-1f12-11b2-9233-ce599372a9f2}";

    /**
     * The product code with braces and hyphens stripped, upper-cased, plus ".trl"; for example
     * "{ab-c1}" would give "ABC1.trl". isLogFileCorrupt looks for this name under the isus
     * directory.
     */
    public static final String CEIP_LOG_NAME = StringUtil.removeAll(PRODUCT_CODE, new String[] {"{", "}", "-"}).toUpperCase() + ".trl";

    /**
     * Returned by logTransactionIrrespectiveOfCEIP when the log failed to parse and has been
     * deleted.
     */
    public static final int LOG_FILE_CORRUPT = -2;

    /**
     * Returned by logTransactionIrrespectiveOfCEIP when anything is thrown while creating the
     * manager or logging.
     */
    public static final int COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA = -3;

    public static final int LOGGING_ISUS_INSTRUMENTATION_DATA_SUCCESS = 0;

    /**
     * Set by the critical check; reportIAAboutToQuit starts the critical update only when this and
     * updateOnExit are both true.
     */
    private boolean fileSyncUpdateNeeded = false;

    private boolean updatesAvailable = false;

    /**
     * Set by the critical-update dialog choice: true for "now" and "on exit", false for "later".
     */
    private boolean updateOnExit = false;

    private boolean checkCanceled = false;

    /**
     * Written on the AWT event thread when the progress dialog's cancel button is pressed and read
     * by the checking thread, so it is volatile to make the write visible there.
     */
    private volatile boolean ignoreUpdate = false;

    /**
     * Keeps startCheckForUpdate from launching more than one automatic background check per server
     * instance.
     */
    private boolean checkOnce = false;

    private int ipPort;

    private Registry registry;

    /** The registry and the service listen on the loopback interface only. */
    private static final java.rmi.server.RMIServerSocketFactory LOOPBACK =
        port -> new java.net.ServerSocket(port, 0, java.net.InetAddress.getLoopbackAddress());

    public UpdateServiceRemoteServer(int portNum) throws java.rmi.RemoteException
    {
        // Exports this object on an anonymous port (0) with default client sockets and the
        // loopback-only server socket factory, so it is already remotely usable when startServer
        // binds it.
        super(0, null, LOOPBACK);
        // Binding happens before the locale and path setup below, so the registry entry exists as
        // soon as this line returns.
        startServer(portNum);

        Beans.setDesignTime(true);
        Locale locale = Locale.getDefault();
        String testLocale = System.getProperty("update.facade.language");
        // The property overrides the JVM default locale: after trimming, "en" gives English, "ja"
        // gives Japanese, and any other value, such as "de", also gives English rather than the
        // default.
        if(testLocale != null)
        {
            if(testLocale.trim().equals("en"))
            {
                locale = Locale.ENGLISH;
            }
            else if(testLocale.trim().equals("ja"))
            {
                locale = Locale.JAPANESE;
            }
            else
            {
                locale = Locale.ENGLISH;
            }
        }
        // The designer locale must be set first because the next line reads it back to initialize
        // bidi handling.
        IAResourceBundle.setDesignerLocale(locale);
        BidiUtilFactory.initialize( IAResourceBundle.getDesignerLocale() );
        ZGDesignTimePathManager.getInstance().initialize();
    }

    private void startServer(int portNum) throws RemoteException
    {
        try
        {
            ipPort = portNum;
            // Creates a new registry in this JVM on the given port, served through the loopback
            // factory; a port already in use surfaces as a RemoteException, which is rethrown
            // unchanged.
            registry = LocateRegistry.createRegistry(ipPort, null, LOOPBACK);
            // rebind replaces any existing binding of the name instead of failing with
            // AlreadyBoundException.
            registry.rebind("UpdateService", this);
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Any non-remote exception from registry setup is reported as a RemoteException with
            // this fixed message.
            throw new RemoteException("Can't get inet address");
        }
    }

    public void startCheckForUpdate()
    {
        // Automatic checking is on unless the preference is explicitly false; the same preference
        // is rewritten by the critical-update dialog's checkbox.
        if(Preferences.getInstance().getBoolean("designer.update.check", true) && !checkOnce) {
            new Thread() {
                public void run()
                {
                    try
                    {
                        doCheckForUpdate();
                    }
                    catch(Throwable e)
                    {
                        System.err.println("Unable to succesfully check for updates:");
                        e.printStackTrace();
                    }
                }
            }.start();
            checkOnce = true;
        }
    }

    /**
     * Throws if the agent reports no connection to the notification server, putting the agent's
     * "Server" value into the message for #HOST#. With wantFileSync true it returns true only if
     * some notice has package type "10"; otherwise it returns true when there is at least one
     * notice, so zero notices gives false.
     */
    public boolean checkUpdates(String[] urlList, boolean criticalsOnly, boolean wantFileSync) throws java.lang.Exception {
        boolean iaNoticeGrabbed = Boolean.FALSE;
        if(!updateService.isConnectedToNotificationServer(PRODUCT_CODE)) {
            IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Update.noInetConnect"));
            statement.setVariable("#HOST#", updateService.getValue(PRODUCT_CODE, "Server"));
            throw new Exception(statement.toString());
        }
        // Runs before the notifications are fetched; it does nothing unless criticalsOnly is true,
        // and never throws.
        uploadInstrumentationData(criticalsOnly);
        INotificationCollection col = updateService.getNotificationCollection(PRODUCT_CODE);
        int numberNotices = col.getCount();
        if(wantFileSync) {
            for(int i = 0; i < numberNotices; i++) {
                 if("10".equals(col.item(i).getProperty(NotificationProperty.NP_INSTALL_PACKAGE_TYPE)))
                 {
                    iaNoticeGrabbed = true;
                    break;
                 }
            }
        }
        else {
            iaNoticeGrabbed = (numberNotices>0) ? true : false;
        }
        return iaNoticeGrabbed;
    }

    /**
     * Uploads stored transactions, then collects and uploads default profile data, only when
     * criticalsOnly is true and the transaction log parses. Failures are printed, not thrown, so
     * the update check carries on.
     */
    private void uploadInstrumentationData (boolean criticalsOnly) {
        if(criticalsOnly) {
            if (!isLogFileCorrupt()) {
               try
               {
                  IInstrumentationMgr instMgr = createInstrumentationMgr();
                  instMgr.uploadTransactions(PRODUCT_CODE);
                  IProfileMgr profileMgr = createProfileMgr();
                  profileMgr.collectDefaultData(PRODUCT_CODE, false);
                  profileMgr.uploadCollection(PRODUCT_CODE);
               }
               catch(Exception e) {
                  System.err.println("Error uploading ISUS instrumentation: " + e.getMessage());
               }
            }
        }
    }

    private void showUpdateErrDialog(Exception e) {
        // Falls back to toString when the message is null or empty; a NullPointerException without
        // a message would show as "java.lang.NullPointerException".
        String errMsg = (e.getMessage() != null && e.getMessage().length() > 0) ?
                        e.getMessage() : e.toString();
        AlertDialog dlg = new AlertDialog(getFrame(),
            IAResourceBundle.getValue("Designer.Update.UpdateFacade.chkUpdateErr.title"),
            IAResourceBundle.getValue("Designer.Update.UpdateFacade.chkUpdateErr.desc"),
            errMsg,
            1);
        dlg.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.ok"));
        dlg.show();
    }

    private void showNoUpdatesDialog() {
        AlertDialog dlg = new AlertDialog(getFrame(),
            IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"),
            IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"),
            IAResourceBundle.getValue("Designer.Update.UpdateFacade.youGotCurrent"),
            2);
        dlg.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.ok"));
        dlg.show();
    }

    /**
     * Manual check with a progress dialog. The worker thread is started before the cancel listener
     * is attached and before the dialog is shown, and it hides the dialog itself once the critical
     * check returns.
     */
    public void startCheckForUpdateWithUI() {
        final AlertDialog dlg = new AlertDialog(getFrame(),
            IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForIAupdates"),
            IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForUpdates"),
            IAResourceBundle.getValue("Designer.Update.UpdateFacade.iaCheckingForUpdates"),
            2);
        dlg.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.cancel"));
        dlg.setModal(false);

        new Thread() {
            public void run() {
                // Recover potentially messed up update settings.
                resetPreferences();
                try {
                    // Check for critical updates first.
                    fileSyncUpdateNeeded = checkUpdates(new String[] {}, true, true);
                    dlg.setVisible(false);
                    // A cancel press while the first check was running sets ignoreUpdate, which
                    // suppresses every dialog and the second check.
                    if(!ignoreUpdate) {
                        if (fileSyncUpdateNeeded) {
                            handleCriticalUpdateAvailable();
                        }
                        else {
                            // Check for recommended updates.
                            updatesAvailable = checkUpdates(new String[] {}, false, false);
                            if (updatesAvailable) {
                                updateService.showNotifications(PRODUCT_CODE, 8);
                            }
                            else {
                                showNoUpdatesDialog();
                            }
                        }
                    }
                } catch(Exception e) {
                    System.err.println("Error checking for update: " + e);
                    e.printStackTrace(System.err);
                    // The progress dialog may still be up when the first check throws, so it is
                    // hidden before the error dialog appears.
                    if(dlg.isVisible()) dlg.setVisible(false);
                    showUpdateErrDialog(e);
                }
            }
        }.start();

        // The dialog is not modal, so show() returns at once; the press is caught as it happens.
        dlg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only button 1 of this progress dialog counts as a cancel; the check thread is
                // not stopped, its results are just ignored.
                if(e.getSource() == dlg && dlg.getLastButtonPressed() == 1) {
                    ignoreUpdate = true;
                    dlg.setVisible(false);
                }
            }
        });
        dlg.show();
    }

    /**
     * Launches the critical update in a new process only when a critical notice was found and the
     * user picked "now" or "on exit". doQuit calls it directly when no designer frame exists.
     */
    public void reportIAAboutToQuit() {
        if(fileSyncUpdateNeeded && updateOnExit) {
            try {
                UpdateDriver.executeCriticalUpdateNewProcess();
            } catch(Throwable t) {
                System.err.println("Please report the following to Example Vendor Engineering:");
                t.printStackTrace();
            }
        }
    }


    /**
     * Silent variant used by startCheckForUpdate: no progress, "no updates" or error dialogs, and
     * any exception is left to the calling thread's catch.
     */
    private void doCheckForUpdate() throws Exception {
        // Recover potentially messed up update settings.
        resetPreferences();

        // Check for critical updates first.
        fileSyncUpdateNeeded = checkUpdates(
            new String[] {},
            true, true);
        if (fileSyncUpdateNeeded && !checkCanceled && !ignoreUpdate) {
            handleCriticalUpdateAvailable();
        }
        else {
            // Check for recommended updates.
            updatesAvailable = checkUpdates(
                new String[] {},
                true, false);
            if (updatesAvailable && !checkCanceled && !ignoreUpdate) {
                updateService.showNotifications(PRODUCT_CODE, 8);
            }
        }
    }

    /**
     * Returns the first open frame that is a DesignerFrame or ZeroGProjectWizard, or null if there
     * is none, in which case the alert dialogs get a null owner.
     */
    private java.awt.Frame getFrame() {
        java.awt.Frame frame = null;

        try
        {
            java.awt.Frame[] frameArray = java.awt.Frame.getFrames();
            for (int i=0; i < frameArray.length && frame == null; i++) {
                if( frameArray[i] instanceof DesignerFrame ||
                    frameArray[i] instanceof ZeroGProjectWizard) {

                    frame = frameArray[i];
                }
            }
        }
        catch (Exception ex)
        {
            System.err.println("It seems like we're running Java 1.x, the designer is only supported under Java 2.");
            System.err.print(ex);
        }

        return frame;
    }

    /**
     * Quits through the owning frame's own exit path when there is one; with no such frame nothing
     * else would run reportIAAboutToQuit, so it is called here before System.exit.
     */
    private void doQuit() {
        java.awt.Frame frame = getFrame();
        if( frame instanceof DesignerFrame ) {
            ((DesignerFrame)frame).exitDesigner(true);
        }
        else if( frame instanceof ZeroGProjectWizard) {
            ((ZeroGProjectWizard)frame).windowClosing(null);
        }
        else {
            reportIAAboutToQuit();
            System.exit(0);
        }
    }

    /**
     * Any button saves the checkbox state as the automatic-check preference before acting. Button
     * 1 updates now, 2 on exit and 3 later; any other value leaves updateOnExit unchanged.
     */
    private void handleCriticalUpdateAvailable() {
        final Preferences prefs = Preferences.getInstance();
        final AlertDialog dlg = createUpdateFoundDialog(getFrame());
        dlg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (evt.getSource() == dlg)
                {
                    boolean autoCheck = dlg.isCheckboxSelected();
                    prefs.setBoolean("designer.update.check", autoCheck);
                    prefs.save();
                    dlg.hide();

                    switch(dlg.getLastButtonPressed()) {
                        case 1: updateNow();
                            break;
                        case 2: updateOnExit();
                            break;
                        case 3: updateLater();
                            break;
                    }
               }
            }
        });
        dlg.show();
    }

    private void updateNow() {
       // The flag must be set before doQuit so that the quit path's call to reportIAAboutToQuit
       // starts the update.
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
     * Making sure that any incorrect settings from before are being nuked (Sanity check...)
     */
    private void resetPreferences() {
        // Clears the choices of any earlier check, so an old "update on exit" answer cannot start
        // an update after a check that finds nothing critical.
        updateOnExit = false;
        fileSyncUpdateNeeded = false;
        ignoreUpdate = false;

        Preferences prefs = Preferences.getInstance();
        boolean useProxy = prefs.getBoolean("designer.update.proxy.enabled", false);
        String proxyServer = prefs.getString("designer.update.proxy.address", "");
        String proxyPort = prefs.getString("designer.update.proxy.port", "");

        // Proxy settings are copied from the preferences to the agent on every check; with the
        // proxy disabled the server and port are blanked, so stale values do not remain in the
        // agent.
        if (useProxy) {
            updateService.setValue(PRODUCT_CODE, "UseProxy", "1");
            updateService.setValue(PRODUCT_CODE, "ProxyServer", proxyServer);
            updateService.setValue(PRODUCT_CODE, "ProxyPort", proxyPort);
        }
        else {
            updateService.setValue(PRODUCT_CODE, "UseProxy", "0");
            updateService.setValue(PRODUCT_CODE, "ProxyServer", "");
            updateService.setValue(PRODUCT_CODE, "ProxyPort", "");
        }

        updateService.setValue(PRODUCT_CODE, "RecordDemographics", "false");
    }

    private AlertDialog createUpdateFoundDialog(java.awt.Frame frame) {
        final AlertDialog dlg =
            new UpdateFoundDialog(frame);

        // The auto-check checkbox is hidden if any of these flags asks for it; the listener still
        // saves isCheckboxSelected regardless.
        if (UpdateFlags.hideCheckBox || UpdateFlags.silentMode || !UpdateFlags.autoCheckAllowed)
            dlg.setCheckboxVisible(false);

        return dlg;
    }

    // logTransactionIfCEIP_enabled() records a transaction only when the
    //    CEIP preference is enabled.
    public synchronized void logTransactionIfCEIP_enabled(String category, String tag,
                                    Integer numItems, String data) {
      // The preference defaults to false, so nothing is logged here until the user has opted in.
      boolean isCEIP_enabled = Preferences.getInstance().getBoolean("designer.update.ceipoptin", false);
      if(isCEIP_enabled == true)
      {
          logTransactionIrrespectiveOfCEIP(category, tag, numItems, data);
      }
    }

    // logTransactionIrrespectiveOfCEIP() should be called only by internal
    //     callers who want to record something irrespective of the CEIP preference.
    public synchronized int logTransactionIrrespectiveOfCEIP(String category, String tag,
                                    Integer numItems, String data) {
      try
      {
         // isLogFileCorrupt deletes a log that fails to parse, so the next call starts from a
         // missing log and can succeed.
         if(isLogFileCorrupt()) {
            return LOG_FILE_CORRUPT;
         }
         IInstrumentationMgr instrumentationMgr = createInstrumentationMgr();
         instrumentationMgr.logTransaction(PRODUCT_CODE, category, tag, numItems, data);
         return LOGGING_ISUS_INSTRUMENTATION_DATA_SUCCESS;
      }
      catch(Throwable t)
    {
            t.printStackTrace();
    }
    return COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA;
    }

      public synchronized void logNonCEIPDataForSales() {
         // The first matching license test wins: node-locked or serial-only logs type, serial,
         // edition and user; concurrent logs type, edition and user; unlicensed logs type and
         // user. Any other state logs nothing.
         if (LicenseType.isNodeLocked() || LicenseType.isSerialOnly()) {
            logNonCEIPDataForSalesNodeLocked();
         }
         else if (LicenseType.isConcurrent()) {
            logNonCEIPDataForSalesConcurrent();
         }
         else if (LicenseType.isLicensed() == false) {
            logNonCEIPDataForUnlicensed();
         }
      }

    private synchronized void logNonCEIPDataForSalesConcurrent() {
       logLicenseType();
       logEdition();
       logUserName();
    }

    private synchronized void logNonCEIPDataForUnlicensed() {
       logLicenseType();
       logUserName();
    }

    private synchronized void logNonCEIPDataForSalesNodeLocked() {
       logLicenseType();
       logSerialNumber();
       logEdition();
       logUserName();
    }

    private synchronized void logUserName() {
      // StringBuilder.append turns a missing user.name property into the literal text "null"
      // instead of throwing.
      String userName = new StringBuilder("")
                        .append(System.getProperty("user.name"))
                        .toString();
      int retVal = logTransactionIrrespectiveOfCEIP("Licensing", "UserName", new Integer(1), userName);
  
      if(retVal == LOG_FILE_CORRUPT) {
           System.err.println("ISUS-Txn Log File Corrupt (LT)");
      }
      else if(retVal == COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
           System.err.println("Problems occurred in logging ISUS-Txn (LT)");
      }
    }

    /**
     * Tests run in the order node-locked, concurrent, serial-only, unlicensed. An unlicensed build
     * logs "Beta" when the beta flag is any character other than '0', otherwise "Evaluation"; a
     * licensed build matching none of the first three logs an empty string.
     */
    private synchronized void logLicenseType() {
      String lType = "";
      if (LicenseType.isNodeLocked()) {
         lType = "NodeLocked";
      }
      else if (LicenseType.isConcurrent()) {
         lType = "Concurrent";
      }
      else if (LicenseType.isSerialOnly()) {
           lType = "SerialOnlyLicense";
      }
      else if (LicenseType.isLicensed() == false) {
           char beta_flag = BuildInfo.getBetaVersion();
           if (beta_flag != '0')
          {
             lType = "Beta";
      }
      else
         {
            lType = "Evaluation";
      }
    }
      String licenseType = new StringBuilder("")
                     .append(lType)
                     .toString();
      int retVal = logTransactionIrrespectiveOfCEIP("Licensing", "LicenseType", new Integer(1), licenseType);
  
      if(retVal == LOG_FILE_CORRUPT) {
           System.err.println("ISUS-Txn Log File Corrupt (LT)");
      }
      else if(retVal == COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
           System.err.println("Problems occurred in logging ISUS-Txn (LT)");
      }
    }

    private synchronized void logSerialNumber() {
        // The preference holds a license file path, empty by default, which readSerialNumber turns
        // into the serial; a null result would be logged as "null" by the append below.
        String productKey = Preferences.getInstance().getString("designer.license.file.path", "");
        productKey = LicenseChecker.readSerialNumber(productKey);
        String pKey = new StringBuilder("")
                      .append(productKey)
                      .toString();
        int retVal = logTransactionIrrespectiveOfCEIP("Licensing", "SerialNumber", new Integer(1), pKey);
        if(retVal == LOG_FILE_CORRUPT) {
          System.err.println("ISUS-Txn Log File Corrupt (Sl)");
     }
     else if(retVal == COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
          System.err.println("Problems occurred in logging ISUS-Txn (Sl)");
     }
    }

    private synchronized void logEdition() {
       String productEdition = "";
       // Maps the edition rank to a code: 20 gives "ENT", 15 "STD", 25 "ECP"; any other rank is
       // logged as an empty string.
       if (Installer.rankEdition() == 20) {
          productEdition = "ENT";
       }
       else if (Installer.rankEdition() == 15) {
            productEdition = "STD";
         }
         else if (Installer.rankEdition() == 25) {
              productEdition = "ECP";
         }
         String pEd = new StringBuilder("")
                      .append(productEdition)
                      .toString();
         int retVal = logTransactionIrrespectiveOfCEIP("Licensing", "Edition", new Integer(1), pEd);
  
     if(retVal == LOG_FILE_CORRUPT) {
          System.err.println("ISUS-Txn Log File Corrupt (Ed)");
     }
     else if(retVal == COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
          System.err.println("Problems occurred in logging ISUS-Txn (Ed)");
      }
    }

    // profileAdd() can be called by anyone interested in recording anything.
    public synchronized void profileAdd(String section, String name, String value) {
        try {
           IProfileMgr profMgr = createProfileMgr();
           profMgr.collectDefaultData(PRODUCT_CODE, false);

           profMgr.setValue(PRODUCT_CODE, section, name, value);
           profMgr.uploadCollection(PRODUCT_CODE);
        }
        catch(Throwable t) {
            t.printStackTrace();
        }
    }

     /**
      * Re-registers the product with the update agent, adding or removing the
      * "_eval" version suffix to match the current license state.
      */
     public void registerUSAgent () 
     {
          try {
               // Design-time mode is turned on only when the property is exactly "true"; the
               // constructor already sets it unconditionally.
               if (System.getProperty("design.time") != null && System.getProperty("design.time").equals("true")) {
                     java.beans.Beans.setDesignTime(true);
               }
               updateService.setValue(PRODUCT_CODE, "RecordDemographics", "false");
          
               String versionFull = updateService.getValue(PRODUCT_CODE, "Version");          
               // Licensed with "5.0_eval" re-registers as "5.0"; unlicensed with "5.0"
               // re-registers as "5.0_eval"; when the suffix already matches the license state,
               // nothing is registered. A null Version throws here and is printed by the catch.
               if (LicenseType.isLicensed() && versionFull.endsWith("_eval")) {
                    String versionEval = versionFull.substring(0, versionFull.indexOf("_eval"));
                    updateService.register(PRODUCT_CODE, versionEval, getAgentLocaleString(), updateService.getNotificationServerURL(PRODUCT_CODE), "Default");
               } else if (!LicenseType.isLicensed() && !versionFull.endsWith("_eval")) {
                    versionFull += "_eval";
                    updateService.register(PRODUCT_CODE, versionFull, getAgentLocaleString(), updateService.getNotificationServerURL(PRODUCT_CODE), "Default");
               }
          } catch(Exception e) {
               e.printStackTrace();
          }
     }

     /**
      * Returns true only when the log exists and parsing throws ParseException or
      * NullPointerException, in which case the file is deleted. A missing log, or one that parses,
      * gives false.
      */
     public static boolean isLogFileCorrupt() {
      String installDir = null;
       String zgHome = null;
       String isusJarPath = null;

       String extractHereDir = "isus";
    File extractLocation = new File(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$"+File.separatorChar+extractHereDir), "us.jar");
    if (extractLocation.exists())
    {
        // installDir stays null when us.jar is absent, and new File(null, name) then resolves the
        // log name against the working directory.
        installDir = new File(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$"+File.separatorChar+extractHereDir)).getAbsolutePath();
    }
    File ceipFile = new File(installDir, CEIP_LOG_NAME);

    if(ceipFile.exists()) {
         FileInputStream fInputStream = null;
         try {
            fInputStream = new FileInputStream(ceipFile);
                TransactionLogParser kParser = new TransactionLogParser(fInputStream, new Boolean(true).booleanValue());
            // The log is parsed fully only to check that it is well formed; the parsed contents
            // are thrown away.
            kParser.parse().getContents();
               }
               catch(ParseException pe) {
                    // The stream is closed before the delete because an open handle can stop
                    // deletion on some platforms; the finally block closes it again, which is
                    // harmless for a closed stream.
                    closeStream(fInputStream);
                    ceipFile.delete();
                    return true;
               }
        catch(NullPointerException npe) {
                    closeStream(fInputStream);
                    ceipFile.delete();
                    return true;
               }
         catch(FileNotFoundException fileNotFoundExp) {  return false;  }
         finally {  closeStream(fInputStream);  }
    }
    else {  return false;  }
    return false;
     }

     /**
      * Null-tolerant close used by the corruption check; close failures are ignored because the
      * stream is no longer needed.
      */
     private static void closeStream(FileInputStream in) {
          if (in != null) {
               try {
                    in.close();
               } catch (IOException e) {
                    // ignore
               }
          }
     }

     /**
      * Turns the designer locale into the agent's locale string; only English, German, French and
      * Japanese have their own codes, and any other locale gets the English one.
      */
     private String getAgentLocaleString() {
          Locale designerLocale = IAResourceBundle.getDesignerLocale();
          if (designerLocale.equals(Locale.ENGLISH)) {
               return "1033";
          } else if (designerLocale.equals(Locale.GERMAN)) {
               return "1031";
          } else if (designerLocale.equals(Locale.FRENCH)) {
               return "1036";
          } else if (designerLocale.equals(Locale.JAPANESE)) {
            return "1041";
          } else
               return "1033";                       
     }
    
    /**
     * The server URL is stored and read back under PRODUCT_CODE, while the registration itself
     * uses the caller's prodCode, version and locale string.
     */
    public void initializeUpdateFacade(String installDir, String prodCode, String localeStr,
                                       String serverSubStr, String version) {
        updateService.setProductBaseDir(installDir);        
		  updateService.setNotificationServerURL(PRODUCT_CODE, serverSubStr);
		  updateService.register(prodCode, version, localeStr, updateService.getNotificationServerURL(PRODUCT_CODE), "Defualt");
    }
    
    /**
     * Reads a setting from the agent's PRODUCT_CODE entry, such as the "Server" or "Version"
     * values used above.
     */
    public String getAgentProperty(String propName) {
        return updateService.getValue(PRODUCT_CODE, propName);  
    }
    
    public IUSAgent createUSAgent() throws RemoteException
    {
        return new USAgent();    
    }

    /**
     * Each call builds a fresh manager; the logging and upload methods create one per call and do
     * not keep it.
     */
    public IInstrumentationMgr createInstrumentationMgr() throws RemoteException
    {
        return new InstrumentationMgr();    
    }
    
    public IProfileMgr createProfileMgr() throws RemoteException
    {
        return new ProfileMgr();
    }

    /**
     * Ends this JVM at once; unlike the no-frame path in doQuit, it does not call
     * reportIAAboutToQuit first.
     */
    public void stopAndExitFNCService() throws RemoteException
    {
        System.exit(0);
    }

}
