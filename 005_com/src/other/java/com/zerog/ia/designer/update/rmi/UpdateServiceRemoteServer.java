/*
 * Runs the designer's update checks and usage reporting as an RMI remote object. The constructor
 * creates an RMI registry on the given port, binds itself there as "UpdateService", then sets the
 * designer locale and paths. A check, either in the background or driven by a dialog, first resets
 * the agent's settings from preferences, asks checkUpdates for a critical file-sync update, then
 * asks for any update. The outcome is kept in fields that reportIAAboutToQuit reads when the
 * designer quits. Transaction logging and profile uploads create fresh IInstrumentationMgr or
 * IProfileMgr instances. Logging first calls isLogFileCorrupt, which deletes a log file that fails
 * to parse.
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
import com.zerog.util.xsc;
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
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

import unnamed.Flexeraaao;
import unnamed.Flexeraacn;
import unnamed.Flexeraadv;
import unnamed.Flexeraah5;
import unnamed.Flexeraaja;
import unnamed.Flexeraama;
import unnamed.Flexeraat7;
import unnamed.Flexeraavc;
import unnamed.Flexeraaxp;

public class UpdateServiceRemoteServer extends UnicastRemoteObject implements FNCService {
    /**
     * The field initializer runs before the constructor body, so the agent exists before
     * startServer binds this object. A RemoteException from createUSAgent leaves the constructor,
     * which declares it.
     */
    private IUSAgent updateService = createUSAgent();
    private static UpdateServiceRemoteServer instance;
    public static final String PRODUCT_CODE = "{2acb23c4-1f25-11b2-ab0b-dd55489735e5}";
    /**
     * Name of the transaction log file that isLogFileCorrupt looks for. It is built by passing
     * PRODUCT_CODE and the strings "{", "}" and "-" to Flexeraavc.ad, upper-casing the result and
     * appending ".trl".
     */
    public static final String CEIP_LOG_NAME = Flexeraavc
                                        .ad(PRODUCT_CODE, 
                                                          new String[]{"{", "}", "-"}).toUpperCase() +
                                                          ".trl";
    /**
     * Status codes returned by logTransactionIrrespectiveOfCEIP: negative for failure, 0 for
     * success. The log helpers compare against them to choose an error message.
     */
    public static final int LOG_FILE_CORRUPT = -2;
    public static final int COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA = -3;
    public static final int LOGGING_ISUS_INSTRUMENTATION_DATA_SUCCESS = 0;

    /**
     * Together with updateOnExit, decides whether reportIAAboutToQuit launches the critical
     * update. resetPreferences clears both at the start of every check.
     */
    private boolean fileSyncUpdateNeeded = false;
    private boolean updatesAvailable = false;
    private boolean updateOnExit = false;
    private boolean checkCanceled = false;
    /**
     * Volatile because a cancel from the dialog sets it while a checking thread reads it.
     */
    private volatile boolean ignoreUpdate = false;
    /**
     * Once set, later calls to startCheckForUpdate start no further background check on this
     * instance.
     */
    private boolean checkOnce = false;
    private int ipPort;
    private Registry registry;
 
    /**
     * The server is started first, so if the registry cannot be created the RemoteException
     * escapes before any locale or path setup.
     */
    public UpdateServiceRemoteServer(int port) throws RemoteException {
        this.startServer(port);
        Beans.setDesignTime(true);
        
        
        // If this parameter is passed we will use it for the language of
        // the update facade, otherwise we will use the System's Locale.
        Locale lang = Locale.getDefault();
        // For example, a value of " ja " trims to "ja" and gives Japanese, "de" falls back to
        // English, and an unset property keeps the JVM's default locale.
        String param = System.getProperty("update.facade.language");
        if (param != null) {
            if (param.trim().equals("en")) {
                lang = Locale.ENGLISH;
                
            } else if (param.trim().equals("ja")) {
                lang = Locale.JAPANESE;
                
            } else { // Default to English if value is unrecognized
                 lang = Locale.ENGLISH;
            }
           
        }
        IAResourceBundle.setDesignerLocale(lang);        
        // Initialised from the locale just set, so setDesignerLocale must come before it.
        BidiUtilFactory.initialize(IAResourceBundle.getDesignerLocale());
        ZGDesignTimePathManager.getInstance().initialize();
    }

    /**
     * createRegistry starts a new registry inside this JVM on the port and fails with a
     * RemoteException if that port is taken. rebind replaces any earlier "UpdateService" binding.
     * RemoteExceptions pass through unchanged; any other exception is replaced by a
     * RemoteException with a fixed message.
     */
    private void startServer(int ipPort) throws RemoteException {
        try {
            this.ipPort = ipPort;
            registry = LocateRegistry.createRegistry(this.ipPort);
            //bind this server
            registry.rebind("UpdateService", this);
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new RemoteException("Can't get inet address");
        }

    }
    
    /**
     * Runs only if the "designer.update.check" preference is true (true when unset) and no check
     * has started before. The check runs on a new thread so the caller returns at once, and any
     * Throwable from it is printed to stderr rather than thrown.
     */
    public void startCheckForUpdate() {
        if (Preferences.getPreferences().getBooleanProperty("designer.update.check", true) && 
            !this.checkOnce) {
            Thread t = new Thread() {
                public void run() {
                    try {
                        doCheckForUpdate();
                    }
                    catch (Throwable t) {
                        System.err.println("Unable to succesfully check for updates:");
                        t.printStackTrace();
                    }
                }
            };
            t.start();
            this.checkOnce = true;
        }
    }

    /**
     * Throws with the localized no-connection message, naming the agent's "Server" value, when the
     * agent reports no connection to the notification server. With critical set, returns true only
     * if some notification's install package type is "10", which the code treats as a file-sync
     * update. Otherwise returns true when there is any notification. For example, with types "1",
     * "10" and "2", the critical check returns true at the second item, and the normal check
     * returns true because the count is 3; an empty collection gives false either way.
     */
    public boolean checkUpdates(String[] remoteOptions, boolean noUI, boolean critical) throws Exception {
        if (!this.updateService.isConnectedToNotificationServer(PRODUCT_CODE)) {
            IAStatement m = new IAStatement(IAResourceBundle.getValue("Designer.Update.noInetConnect"));
            m.setVariable("#HOST#", this.updateService.getValue(PRODUCT_CODE, "Server"));
            throw new Exception(m.toString());
        }

        // Instrumentation is uploaded only when noUI is true, so only checks called with noUI set
        // send it.
        uploadInstrumentationData(noUI);

        INotificationCollection coll =
            this.updateService.getNotificationCollection(PRODUCT_CODE);
        int count = coll.getCount();
        if (critical) {
            //Look for the fileSync notifications
            for (int i = 0; i < count; i++) {
                String typeString =
                    coll.item(i).getProperty(NotificationProperty.NP_INSTALL_PACKAGE_TYPE);
                if ("10".equals(typeString)) //filesync update
                    return true;
            }
            return false;
        }

        return count > 0;
    }

    /**
     * Skipped when isLogFileCorrupt reports a bad log, which that call deletes. Transactions are
     * uploaded first, then default profile data is collected and uploaded. Failures are printed
     * and swallowed so the update check itself goes on.
     */
    private void uploadInstrumentationData(boolean noUI) {
        if (noUI && !isLogFileCorrupt()) {
            try {
                IInstrumentationMgr im = this.createInstrumentationMgr();
                im.uploadTransactions(PRODUCT_CODE);
                IProfileMgr pm = this.createProfileMgr();
                pm.collectDefaultData(PRODUCT_CODE, false); //when in doubt, take the default 
                pm.uploadCollection(PRODUCT_CODE);
            }
            catch (Exception e) {
                System.err.println("Error uploading ISUS instrumentation: " +
                                   e.getMessage());
            }
        }
    }

    private void showUpdateErrDialog(Exception ex) {
        // A null or empty message falls back to the exception's toString, which at least names its
        // class.
        String msg;
        if (ex.getMessage() != null && ex.getMessage().length() > 0)
            msg = ex.getMessage();
        else
            msg = ex.toString();

        Flexeraat7 opt =
            new Flexeraat7(this.getFrame(), IAResourceBundle.getValue("Designer.Update.UpdateFacade.chkUpdateErr.title"),
                                         IAResourceBundle.getValue("Designer.Update.UpdateFacade.chkUpdateErr.desc"),
                                         msg, 1);
        opt.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.ok"));
        opt.show();
    }

    private void showNoUpdatesDialog() {
        Flexeraat7 opt =
            new Flexeraat7(this.getFrame(), IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"),
                                         IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"),
                                         IAResourceBundle.getValue("Designer.Update.UpdateFacade.youGotCurrent"),
                                         2);
        opt.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.ok"));
        opt.show();
    }

    /**
     * Shows a non-modal progress dialog while a worker thread checks. A press of button 1 (cancel)
     * sets ignoreUpdate and hides the dialog, so results that arrive later are dropped. The worker
     * hides the dialog after the critical check. Unless ignored, it then either handles the
     * critical update or runs a second check and shows the agent's notifications or a no-updates
     * dialog. Any exception hides the dialog and shows an error dialog.
     */
    public void startCheckForUpdateWithUI() {
        final Flexeraat7 dlg =
            new Flexeraat7(this.getFrame(), IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForIAupdates"),
                                         IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForUpdates"),
                                         IAResourceBundle.getValue("Designer.Update.UpdateFacade.iaCheckingForUpdates"),
                                         2);
        dlg.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.cancel"));
        dlg.setModal(false);
        dlg.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() == dlg && dlg.getLastButtonPressed() == 1) { //canceled
                        UpdateServiceRemoteServer.this.ignoreUpdate = true;
                        dlg.setVisible(false);
                    }
                }
            });
        Thread t = new Thread() {
            public void run() {
                UpdateServiceRemoteServer.this.resetPreferences();
                try {
                    UpdateServiceRemoteServer.this.fileSyncUpdateNeeded =
                        UpdateServiceRemoteServer.this.checkUpdates(new String[] { }, true, true);
                    dlg.setVisible(false);
                    if (!UpdateServiceRemoteServer.this.ignoreUpdate) {
                        if (UpdateServiceRemoteServer.this.fileSyncUpdateNeeded)
                            UpdateServiceRemoteServer.this.handleCriticalUpdateAvailable();
                        else {
                            // This second check passes noUI false, so uploadInstrumentationData
                            // does nothing and the data sent by the first check is not sent again.
                            UpdateServiceRemoteServer.this.updatesAvailable =
                                    UpdateServiceRemoteServer.this.checkUpdates(new String[] { }, false, false);
                            if (UpdateServiceRemoteServer.this.updatesAvailable)
                                UpdateServiceRemoteServer.this.updateService.showNotifications(PRODUCT_CODE,
                                                                                               8);
                            else
                                UpdateServiceRemoteServer.this.showNoUpdatesDialog();
                        }
                    }
                    //else do nothing
                }
                catch (Exception ex) {
                    System.err.println("Error checking for update: " +
                                       ex);
                    ex.printStackTrace(System.err);
                    if (dlg.isVisible())
                        dlg.setVisible(false);
                    UpdateServiceRemoteServer.this.showUpdateErrDialog(ex);
                }
            }
        };
        t.start();

        dlg.show();

        // The last pressed button is checked again after show returns, so a cancel is recorded
        // even if the listener did not handle it.
        if (dlg.getLastButtonPressed() == 1) { //canceled
            this.ignoreUpdate = true;
        }

    }

    /**
     * Launches the critical update in a new process only when a file-sync update was found and the
     * user chose to update now or on exit. Any Throwable is printed so that quitting goes on.
     */
    public void reportIAAboutToQuit() {
        // Update the designer here only if a critical update was found and the user chose update on exit.
        if (this.fileSyncUpdateNeeded && this.updateOnExit) {
            try {
                UpdateDriver.executeCriticalUpdateNewProcess();
            }
            catch (Throwable t) {
                System.err.println("Please report the following to Acme Engineering:");
                t.printStackTrace();
            }
        }
    }

    /**
     * The background variant calls both checks with noUI true, so instrumentation is uploaded on
     * each of them. If a critical update is found but the check was canceled or ignored, control
     * falls to the else branch and checks for ordinary updates instead.
     */
    private void doCheckForUpdate() throws Exception {
        this.resetPreferences();
        this.fileSyncUpdateNeeded =
                this.checkUpdates(new String[] { }, true, true);

        if (this.fileSyncUpdateNeeded && !this.checkCanceled && !this.ignoreUpdate) {
            this.handleCriticalUpdateAvailable();
        }
        else {
            this.updatesAvailable =
                    this.checkUpdates(new String[] { }, true, false);
            if (this.updatesAvailable && !this.checkCanceled && !this.ignoreUpdate) {
                //triggers UI as well
                this.updateService.showNotifications(PRODUCT_CODE, 8);
            }
        }
    }

    /**
     * Picks the first open frame that is a Flexeraah5 or Flexeraadv and returns null when none is
     * open; the dialogs here take this value as their owner.
     */
    private Frame getFrame() {
        Frame mainFrame = null;
        try {
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length && mainFrame == null; i++) {
                if (frames[i] instanceof Flexeraah5 ||
                    frames[i] instanceof Flexeraadv)
                    mainFrame = frames[i];
            }
        }
        catch (Exception e) {
            System.err.println("It seems like we're running Java 1.x, the designer is only supported under Java 2.");
            System.err.print(e);
        }
        return mainFrame;
    }
    
    /**
     * Lets a designer frame handle quitting through its own aq or ad method. With no such frame,
     * it calls reportIAAboutToQuit itself, so a chosen critical update is still launched, then
     * exits the JVM with status 0.
     */
    private void doQuit() {
        Frame mf = this.getFrame();
        if(mf instanceof Flexeraah5)
            ((Flexeraah5)mf).aq();
        else if (mf instanceof Flexeraadv)
            ((Flexeraadv)mf).ad();
        else {
            reportIAAboutToQuit();
            System.exit(0);
        }
    }

    /**
     * When the dialog fires, whatever its ag method returns is saved and written as
     * "designer.update.check", the preference that startCheckForUpdate reads. Button 1 sets
     * updateOnExit and quits at once. Button 2 only sets updateOnExit, so the update runs when the
     * designer later quits. Button 3 clears it, and any other button changes nothing.
     */
    private void handleCriticalUpdateAvailable() {
        final Preferences prefs = Preferences.getPreferences();
        final Flexeraat7 dlg = createUpdateFoundDialog(getFrame());
        dlg.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() == dlg) {
                        boolean show = dlg.ag();
                        prefs.setBooleanProperty("designer.update.check", show);
                        prefs.writeProperties();
                        dlg.hide();
                        switch (dlg.getLastButtonPressed()) {
                        case 1: //update now
                            UpdateServiceRemoteServer.this.updateNow();
                            break;
                        case 2: //update on exit
                            UpdateServiceRemoteServer.this.updateOnExit();
                            break;
                        case 3: //update later
                            UpdateServiceRemoteServer.this.updateLater();
                            break;
                        default: //do nothing
                            break;
                        }

                    }
                }

            });
        dlg.show();
    }

    private void updateNow() {
        this.updateOnExit = true;
        this.doQuit();
    }

    private void updateLater() {
        this.updateOnExit = false;
    }

    private void updateOnExit() {
        this.updateOnExit = true;
    }

    /**
     * Clears the flags from any earlier check, then copies the proxy preferences into the agent.
     * With the proxy disabled, host and port are blanked so stale values are not kept. For
     * example, enabled with port "8080" gives UseProxy "1" and ProxyPort "8080".
     * RecordDemographics is always set to "false".
     */
    private void resetPreferences() {
        this.updateOnExit = false;
        this.fileSyncUpdateNeeded = false;
        this.ignoreUpdate = false;
        Preferences prefs = Preferences.getPreferences();
        boolean proxy =
            prefs.getBooleanProperty("designer.update.proxy.enabled", false);
        String proxyHost =
            prefs.getStringProperty("designer.update.proxy.address", "");
        String proxyPort =
            prefs.getStringProperty("designer.update.proxy.port", "");
        if (proxy) {
            this.updateService.setValue(PRODUCT_CODE, "UseProxy", "1");
            this.updateService.setValue(PRODUCT_CODE, "ProxyServer", proxyHost);
            this.updateService.setValue(PRODUCT_CODE, "ProxyPort", proxyPort);
        }
        else {
            this.updateService.setValue(PRODUCT_CODE, "UseProxy", "0");
            this.updateService.setValue(PRODUCT_CODE, "ProxyServer", "");
            this.updateService.setValue(PRODUCT_CODE, "ProxyPort", "");
        }
        this.updateService.setValue(PRODUCT_CODE, "RecordDemographics", "false");
    }

    private Flexeraat7 createUpdateFoundDialog(Frame frame) {
        Flexeraat7 ufd = new UpdateFoundDialog(frame);
        // Calls ab(false) on the dialog when Flexeraacn.af or Flexeraacn.ae is set or
        // Flexeraacn.ag is not.
        if (Flexeraacn.af || Flexeraacn.ae || !Flexeraacn.ag)
            ufd.ab(false);
        return ufd;

    }


    /**
     * Logs only if the "designer.update.ceipoptin" preference is true, which is false when unset.
     * The returned status is dropped.
     */
    public synchronized void logTransactionIfCEIP_enabled(String section, String key, Integer type, String data){
         Preferences prefs = Preferences.getPreferences();
         boolean isCEIP_enabled = prefs.getBooleanProperty("designer.update.ceipoptin", false);
         if(isCEIP_enabled){
            logTransactionIrrespectiveOfCEIP(section,key,type,data);
         }
    }


    /**
     * Returns LOG_FILE_CORRUPT without logging when the corruption check fails, in which case that
     * check has already deleted the file. Returns COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA on any
     * Throwable and 0 otherwise. Being synchronized on this object serialises transactions from
     * concurrent remote calls; the private helpers re-enter the same monitor, which Java allows.
     */
    public synchronized int logTransactionIrrespectiveOfCEIP(String section, String key, Integer type, String data) {
           try {
                //Check for CEIP Transaction Log Corrupted - if so delete the file and return.
                if (isLogFileCorrupt()){
                    return LOG_FILE_CORRUPT;
                }
                IInstrumentationMgr im = this.createInstrumentationMgr();
                im.logTransaction(PRODUCT_CODE, section, key, type, data);
                return LOGGING_ISUS_INSTRUMENTATION_DATA_SUCCESS;
           } catch (Throwable t) {
                t.printStackTrace();
                return COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA;
           }
    }


    /**
     * Logs license records whatever the opt-in preference says. Flexeraama.aj and ak are tested
     * before ai, so if both kinds hold, the node-locked set wins. If aa is true but none of the
     * others are, nothing is logged.
     */
    public synchronized void logNonCEIPDataForSales(){
        if (Flexeraama.aj() || Flexeraama.ak()) {  //If NodeLocked (or) SerialOnlyLicense, report serial number.
            logNonCEIPDataForSalesNodeLocked();
        }
        else if (Flexeraama.ai()) { // Report does not include serial number because concurrent case.
            logNonCEIPDataForSalesConcurrent();
        }
        else if (!Flexeraama.aa()) { //User unlicensed
            logNonCEIPDataForUnlicensed();
        }
    }

    private synchronized void logNonCEIPDataForSalesConcurrent(){
        logLicenseType();
        logEdition();
        logUserName();
    }
    private synchronized void logNonCEIPDataForUnlicensed(){
        logLicenseType();
        logUserName();
    }
    private synchronized void logNonCEIPDataForSalesNodeLocked(){
        logLicenseType();
        logSerialNumber();
        logEdition();
        logUserName();
    }
    /**
     * Each helper logs one "Licensing" record with type 1, prints a tagged message on stderr for a
     * failed status, and goes on. If the user.name property is unset, append writes the text
     * "null".
     */
    private synchronized void logUserName(){
        StringBuilder sb= new StringBuilder("");
        sb.append(System.getProperty("user.name"));
        int status = logTransactionIrrespectiveOfCEIP("Licensing", "UserName", 1, sb.toString());
        if (status == LOG_FILE_CORRUPT) {
            System.err.println("ISUS-Txn Log File Corrupt (LT)");
        }
        else if (status == COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
            System.err.println("Problems occurred in logging ISUS-Txn (LT)");
        }
    }
    /**
     * Picks the first matching label in the order NodeLocked, Concurrent, SerialOnlyLicense; when
     * unlicensed it chooses Beta if xsc.b() is not '0' and Evaluation otherwise. When none
     * matches, the empty string is logged.
     */
    private synchronized void logLicenseType(){
        String licType = "";
        if(Flexeraama.aj())
            licType="NodeLocked";
        else if(Flexeraama.ai())
            licType="Concurrent";
        else if(Flexeraama.ak())
            licType="SerialOnlyLicense";
        else if(!Flexeraama.aa()){
            if(xsc.b()!='0'){
                licType="Beta";
            }
            else{
                licType="Evaluation";
            }
        }
        StringBuilder sb= new StringBuilder("");
        sb.append(licType);
        int status = logTransactionIrrespectiveOfCEIP("Licensing", "LicenseType", 1, sb.toString());
        if (status == LOG_FILE_CORRUPT) {
            System.err.println("ISUS-Txn Log File Corrupt (LT)");
        }
        else if (status == COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
            System.err.println("Problems occurred in logging ISUS-Txn (LT)");
        }
    }
    private synchronized void logSerialNumber(){
        // The license file path preference, "" when unset, is passed to Flexeraaao.af and the
        // result is logged as is.
        String snum = Flexeraaao.af(Preferences.getPreferences().getStringProperty("designer.license.file.path",""));
        StringBuilder sb= new StringBuilder("");
        sb.append(snum);
        int status = logTransactionIrrespectiveOfCEIP("Licensing", "SerialNumber", 1, sb.toString());
        if (status == LOG_FILE_CORRUPT) {
            System.err.println("ISUS-Txn Log File Corrupt (Sl)");
        }
        else if (status == COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
            System.err.println("Problems occurred in logging ISUS-Txn (Sl)");
        }
    }
    /**
     * Tests Flexeraaja.af with 20, 15 and 25 in that order; the first true one sets the edition,
     * and "" is logged when none is true.
     */
    private synchronized void logEdition(){
        String edition = "";
        if(Flexeraaja.af(20))
            edition = "ENT"; //for enterprise
        else if(Flexeraaja.af(15))
            edition = "STD"; //for standard
        else if(Flexeraaja.af(25))
            edition = "ECP";
        StringBuilder sb= new StringBuilder("");
        sb.append(edition);
        int status = logTransactionIrrespectiveOfCEIP("Licensing", "Edition", 1, sb.toString());
        if (status == LOG_FILE_CORRUPT) {
            System.err.println("ISUS-Txn Log File Corrupt (Ed)");
        }
        else if (status == COULD_NOT_LOG_ISUS_INSTRUMENTATION_DATA) {
            System.err.println("Problems occurred in logging ISUS-Txn (Ed)");
        }
    }



    /**
     * Each call uses a new profile manager, collects its default data, sets one section/key value
     * and uploads. Unlike the transaction logging, it does not check the log file first, and any
     * Throwable is only printed.
     */
    public synchronized void profileAdd(String section, String key, String data) {
        try {
            IProfileMgr pm = this.createProfileMgr();
            pm.collectDefaultData(PRODUCT_CODE, false); //when in doubt, take the default 
            pm.setValue(PRODUCT_CODE, section, key, data);
            pm.uploadCollection(PRODUCT_CODE);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Re-registers the product version to match the license state. If licensed (aa true) and the
     * stored version ends in "_eval", the version is cut at the first "_eval", so "N_eval" becomes
     * "N". If unlicensed and there is no suffix, "_eval" is appended. Otherwise nothing is
     * registered. A null stored version makes endsWith throw, and that exception is caught and
     * printed.
     */
    public void registerUSAgent() {
      try {
            if((System.getProperty("design.time") != null) && (System.getProperty("design.time").equals("true"))) {
                Beans.setDesignTime(true);
            }            
            this.updateService.setValue(PRODUCT_CODE, "RecordDemographics","false" );
            
            String curVersion = this.updateService.getValue(PRODUCT_CODE, "Version");
            //Update version
            if (Flexeraama.aa() && curVersion.endsWith("_eval")) {
                String versionNoEval = curVersion.substring(0, curVersion.indexOf("_eval"));
                this.updateService.register(PRODUCT_CODE, versionNoEval, 
                                            getAgentLocaleString(), this.updateService.getNotificationServerURL(PRODUCT_CODE),
                                            "Default");
            }else if(!(Flexeraama.aa()||curVersion.endsWith("_eval"))){
                //The version stored in the property file doesn't have _eval appended but
                //we where running with an evaluation license so lets register
                //with an _eval version so that updated to designer feed will show
                //up in the designer.
                String versionEval = curVersion + "_eval";
                this.updateService.register(PRODUCT_CODE, versionEval, 
                                            getAgentLocaleString(), this.updateService.getNotificationServerURL(PRODUCT_CODE),
                                            "Default");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
    }



    /**
     * Looks for the log only under the substituted $IA_HOME$/isus directory, and only when us.jar
     * exists there. Otherwise the parent is null and the log name is resolved against the working
     * directory. A log that fails to parse, with a ParseException or NullPointerException, is
     * deleted and reported as corrupt. A missing file, or one gone by the time it is opened,
     * counts as not corrupt. Any other exception from the parser propagates to the caller.
     */
    public static boolean isLogFileCorrupt() {
        String isusDirName = null;
        FileInputStream usLogFis=null;
        Flexeraaxp usLogParser=null;
        String ISUS_REL_PATH_IN_CODE_SUBST = "isus";
        String preISUSInstall = "$IA_HOME$" + File.separatorChar +
        ISUS_REL_PATH_IN_CODE_SUBST;
        //CEIP Log File corruption check
        if ((new File(ZGPathManager.getInstance().getSubstitutedFilePath(preISUSInstall), "us.jar")).exists()) {
            isusDirName = new File(ZGPathManager.getInstance().getSubstitutedFilePath(preISUSInstall)).getAbsolutePath();
        }

        File usLogFile = new File(isusDirName, CEIP_LOG_NAME);
        if (usLogFile.exists()) {
            try {
                usLogFis=new FileInputStream(usLogFile);
                usLogParser=new Flexeraaxp(usLogFis, new Boolean(true).booleanValue());
                usLogParser.aa().az();
            }
            catch (FileNotFoundException fnfe) {
                return false;
            }
            catch (ParseException pe) {
                //File is probably empty or garbage - destroy
                usLogFile.delete();
                return true;
            }
            catch(NullPointerException npe){
                //Parser dies in this case
                usLogFile.delete();
                return true;
            }
            return false;
        }
        else {     //file does not exist
            return false;
        }
    }

    /**
     * Locale.equals compares language, country and variant, so only the bare language locales
     * match. For example, a German default locale with country DE is not equal to GERMAN and gets
     * the fallback code.
     */
    private String getAgentLocaleString() {
        Locale loc = IAResourceBundle.getDesignerLocale();
        if (loc.equals(java.util.Locale.ENGLISH))
            return "1033";
        if (loc.equals(java.util.Locale.GERMAN))
            return "1031";
        if (loc.equals(java.util.Locale.FRENCH))
            return "1036";
        if (loc.equals(java.util.Locale.JAPANESE))
            return "1041";

        return "1033"; //default just in case
    }

    /**
     * The notification URL is stored under PRODUCT_CODE before register reads it back, so this
     * order must be kept.
     */
    public void initializeUpdateFacade(String basePath, String productId, String version, String url, String ia_productCode) {
        this.updateService.setProductBaseDir(basePath);
        this.updateService.setNotificationServerURL(PRODUCT_CODE, url);
        this.updateService.register(productId, version, ia_productCode, this.updateService.getNotificationServerURL(PRODUCT_CODE), "Defualt");
    }

    public String getAgentProperty(String propertyName) {
        return this.updateService.getValue(PRODUCT_CODE, propertyName);
    }

    /**
     * Also called from the field initializer during construction, so an override runs before a
     * subclass's own fields are set. Each call here returns a new agent.
     */
    public IUSAgent createUSAgent() throws RemoteException {
        return new USAgent();
    }

    /**
     * Each logging or upload call gets a new manager from here; nothing is cached.
     */
    public IInstrumentationMgr createInstrumentationMgr() throws RemoteException {
        return new InstrumentationMgr();
    }

    public IProfileMgr createProfileMgr() throws RemoteException {
        return new ProfileMgr();
    }

    /**
     * Exits with status 0 without calling reportIAAboutToQuit, so a critical update chosen for
     * exit is not launched by this path.
     */
    public void stopAndExitFNCService() throws RemoteException {
        System.exit(0);
    }
    
}
