/*
 * Connects the designer to an update service through a connect client library to fetch
 * notifications, register the product, and record and upload instrumentation events in a
 * transaction log. All state is static: the isus data directory, a host id read by reflection at
 * class load, the pending event vector, and the active connection and product, which
 * fetchNotifications, queueInstrumentationEvent and logInstrumentation each rebuild before use.
 * reportLicensing chooses which licensing facts to send from the license type, and every report
 * method funnels into logInstrumentation. That method checks the transaction log for corruption,
 * then writes the event and, when uploadAfterLog is set, uploads the log.
 */
package unnamed;

import com.flexnet.connect.client.InstrumentationEvent;
import com.flexnet.connect.client.interfaces.ConnectFactory;
import com.flexnet.connect.client.interfaces.IConnect;
import com.flexnet.connect.client.interfaces.IInstrumentationEvent;
import com.flexnet.connect.client.interfaces.IInstrumentationLog;
import com.flexnet.connect.client.interfaces.INotification;
import com.flexnet.connect.client.interfaces.IProduct;
import com.flexnet.connect.client.interfaces.InstrumentationEventFactory;
import com.flexnet.connect.client.interfaces.ProductFactory;
import com.flexnet.lm.FlxException;
import com.zerog.common.java.lang.StringUtil;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.BuildInfo;
import com.zerog.util.ZGUtil;
import com.zerog.xml.parser.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * All members are static, so every caller shares one connection, one product and one event vector.
 */
public class UpdateServiceManager
{
    /**
     * Given to the product when it is first created and set again on it before each notification
     * fetch and each upload.
     */
    static private String notificationServerUrl = "http://updates.software-vendor.example"; //default

    // The ProductId is used for the product registration with the update server.
    private static String productId = "{00000000-0000-0000-0000-000000000000}";

    /**
     * Built once at class load: "19.5.0" when LicenseType.isLicensed() is true, "19.5.0_eval"
     * otherwise, so a later license change is not reflected in this value.
     */
    private static String productVersion = Integer.toString(19)
            + "." + Integer.toString(5)
            + "." + "0" + (LicenseType.isLicensed() ? "" : "_eval");

    // This language code corresponds to the LCID values.
    static private String languageCode = "1033"; // US English (Windows)

    // This is the platform code for the machine hosting the product
    static private String platformName;

    // Directory used for storing the update service data
    static private String isusDirectory = new File(ZGUtil.getResourceDirectory().getParent()) + File.separator + "isus";

    // Notifications
    private static List<INotification> notifications = null;

    /**
     * Lower-cased host id from the static initializer; left null if that lookup fails, and passed
     * as is to every connectCreate call.
     */
    static private String hostId;

    /**
     * Null throughout this class; it is the name handed to getInstrumentationLog, and
     * uploadInstrumentationLog prints it as Default in its not-found message.
     */
    private static String logName = null;

    public static IConnect activeConnection = null;
    public static IProduct activeProduct = null;

    // Name of the transaction log file, derived from the Product Id
    public static final String trlFileName = StringUtil.removeAll(productId, new String[]{"{", "}", "-"}).toUpperCase() + ".trl";

    /**
     * Public switch checked by logInstrumentation after each write; when false the event is
     * written to the log but not uploaded.
     */
    public static boolean uploadAfterLog = true;

    /**
     * Events created by queueInstrumentationEvent and logInstrumentation are appended here;
     * Vector's own locking guards the adds, which queueInstrumentationEvent makes outside any
     * synchronized method.
     */
    static private Vector<InstrumentationEvent> pendingEvents = new Vector<InstrumentationEvent>();

    static {
        // Loads the host id generator by class name through reflection and calls its no-argument
        // getHostID; any exception, including a missing class or a null result, is only logged.
        try {
            Class hostIdClass = Class.forName("com.mirebex.ia.licensing.FlexHostIDGenerator");
            Object instance = hostIdClass.newInstance();
            Method getHostID = hostIdClass.getMethod("getHostID");
            hostId = ((String) getHostID.invoke(instance)).toLowerCase();
        } catch (Exception ex) {
            DesignerLog.log("Failed to get Host Id");
        }
    }

    /**
     * Connects, registers the product and asks the server for notifications. On any failure it
     * logs and returns the list from the last successful fetch, which is null if none has
     * succeeded, so callers must handle null.
     */
    public static List<INotification> fetchNotifications()
    {
        if (!new File(isusDirectory).exists())
            isusDirectory = ZGUtil.getResourceDirectory() + File.separator + "isus";

        try
        {
            activeConnection = ConnectFactory.connectCreate(UpdateServiceSettings.connectId, isusDirectory, hostId);
            activeProduct = registerProduct(activeConnection);

            // Set again here because an already registered product is reused as stored rather than
            // created with the server address.
            activeProduct.setNotificationServer(notificationServerUrl);

            // Call getNotifications()
            System.err.println("Checking for updates / messages...");
            notifications = activeProduct.getNotifications();

            if (notifications.size()==0)
                System.err.println("No Notifications currently available for this product.");
        }
        catch (Exception ex)
        {
            DesignerLog.log("Connection to server failed. Cannot check for update.");
        }
        return notifications;
    }

    /**
     * Maps the OS flags to a platform code; macOS and other Unix systems are split by whether
     * os.arch contains 64, so amd64 or x86_64 give the 64-bit code and x86 the 32-bit one. Any
     * other OS yields null, which registerProduct passes on unchanged.
     */
    private static String getPlatformName()
    {
        String platform = null;
        if (ZGUtil.WIN32)
        {
            if (ZGUtil.isWinX64())
            {
                platform = "WIN64";
            }
            else
            {
                platform = "WIN32";
            }
        }
        else if (ZGUtil.MACOS || ZGUtil.MACOSX)
        {
            // check if this is the 32 or 64 bit OS version 
            boolean is64 = System.getProperty("os.arch").contains("64");
            if (is64)
            {
                platform = "APPLEOSX64";
            }
            else
            {
                platform = "APPLEOSX32";
            }
        }
        else if (ZGUtil.UNIX)
        {
            // check if this is the 32 or 64 bit OS version
            boolean is64 = System.getProperty("os.arch").contains("64");
            if (is64)
            {
                platform = "LINUX64";
            }
            else
            {
                platform = "LINUX32";
            }
        }
        return platform;
    }

    /**
     * Looks up the instrumentation log and writes an event to it; failures are logged and
     * swallowed, so logInstrumentation goes on to the upload step and can still return 0.
     */
    private static void writeInstrumentationLog(IConnect connect, IProduct product, Vector events)
    {
        InstrumentationEvent event = null;
        IInstrumentationLog log = null;

        for (Iterator i = events.iterator(); i.hasNext();)
        {
            event = (InstrumentationEvent) i.next();
        }

        try
        {
            log = product.getInstrumentationLog(logName);
            for (int ii = 0; ii < 1; ii++)
            {
                log.write(event);
            }
        }
        catch (Exception ex)
        {
            DesignerLog.log("Failed to log instrumentation data");
        }
    }

    /**
     * Uploads the log of activeProduct, so it relies on logInstrumentation having just set that
     * product. FlxException escapes to logInstrumentation, which turns it into -3.
     */
    private static void uploadInstrumentationLog() throws FlxException
    {
        IInstrumentationLog log = null;
        String myLogName = null;
        if (logName == null)
            myLogName = "Default";
        else
            myLogName = logName;

        // Block size passed to log.upload together with the log's full size.
        int DEFAULT_CHUNK_SIZE = 800;

        log = activeProduct.getInstrumentationLog(logName);
        activeProduct.setNotificationServer(notificationServerUrl);
        // Upload the instrumentation log to the server in blocks
        if (log != null)
        {
            log.upload(log.getSize(), DEFAULT_CHUNK_SIZE);

            log.getUploadSize();
            log.getUploadNumEntries();

            log.getNumEntries();
        }
        else
        {
            // A missing log is only reported on standard output; no exception is raised.
            System.out.println("Instrumentation log " + myLogName + " for product "
                    + productId + " not found!");
        }
    }

    /**
     * Reuses the product if the connection already has it registered, otherwise creates and
     * registers it. It also stores the result in activeProduct and refreshes platformName; on
     * failure it logs and returns whatever activeProduct already held, which may be a product from
     * an earlier call or null.
     */
    private static IProduct registerProduct(IConnect connection)
    {
        // Retrieve the platform name for the platform
        platformName = getPlatformName();

        // Set the "active product" to the retrieved (or newly created) product.
        try
        {
            // Has the product already been registered?
            if (connection.isProductRegistered(productId))
            {
                activeProduct = connection.getRegisteredProduct(productId);
            }
            else
            {
                activeProduct = ProductFactory.productCreate(connection,
                        productId,
                        productVersion,
                        languageCode,
                        platformName,
                        notificationServerUrl);
                connection.registerProduct(activeProduct);
            }
        }
        catch (Exception ex)
        {
            // handle failure to register product
            DesignerLog.log("Failed to register product");
        }

        return activeProduct;
    }

    /**
     * Only when the user has opted in to CEIP: reconnects, registers the product and appends a new
     * event to pendingEvents. Nothing is written or uploaded here, and failures are only logged.
     */
    public static void queueInstrumentationEvent(String category, String action, String details)
    {
        if (Preferences.getPreferences().getBooleanProperty("designer.update.ceipoptin", false))
        {
            try
            {
                // Create a connection object for the specified active connection.
                activeConnection = ConnectFactory.connectCreate(UpdateServiceSettings.connectId, isusDirectory, hostId);
                activeProduct = registerProduct(activeConnection);
                InstrumentationEvent event = (InstrumentationEvent) InstrumentationEventFactory.instrumentationEventCreate(category, action, details, activeProduct);
                pendingEvents.add(event);
            }
            catch (Exception ex)
            {
                // handle failure to obtain a instrumentation event
                DesignerLog.log("Failed to connect to server");
            }
        }
    }

    /**
     * Returns 0 on success, -2 when the transaction log was found corrupt and deleted, and -3 when
     * any Throwable occurs. It is synchronized on the class, the same lock the report methods
     * hold, so their nested calls re-enter without blocking. Unlike reportLicensing and
     * queueInstrumentationEvent, it does not check the CEIP opt-in itself.
     */
    public synchronized static int logInstrumentation(String category, String action, String details)
    {
        if (!new File(isusDirectory).exists())
            isusDirectory = ZGUtil.getResourceDirectory() + File.separator + "isus";
        int result = 0;
        try
        {
            // Checked before connecting, so an event logged while the file is corrupt is dropped
            // rather than added to pendingEvents.
            if (isLogFileCorrupt())
                return -2;
            // Create a connection object for the specified active connection.
            activeConnection = ConnectFactory.connectCreate(UpdateServiceSettings.connectId, isusDirectory, hostId);

            // Set the "active product" to the retrieved (or newly created) product.
            activeProduct = registerProduct(activeConnection);

            // Create the instrumentation event from the provided category, action,
            // and description.
            InstrumentationEvent event = (InstrumentationEvent) InstrumentationEventFactory.instrumentationEventCreate(category, action, details, activeProduct);

            pendingEvents.add(event);

            // pendingEvents is passed whole, including any events added earlier by
            // queueInstrumentationEvent.
            writeInstrumentationLog(activeConnection, activeProduct, pendingEvents);

            // upload
            if (uploadAfterLog) uploadInstrumentationLog();


        }
        catch (Throwable t)
        {
            DesignerLog.log("Failed to log instrumentation data");
            return -3;
        }
        return result;
    }

    /**
     * Node-locked or serial-only licenses report type, serial number, edition and user; concurrent
     * ones report type, edition and user; unlicensed ones report type and user; any other case
     * reports nothing.
     */
    public static synchronized void reportLicensing()
    {
        // Only report when the user opted in to CEIP
        if (Preferences.getPreferences().getBooleanProperty("designer.update.ceipoptin", false))
        {
            if (LicenseType.isNodeLocked() || LicenseType.isSerialOnly())
            {
                reportFullLicensing();
            }
            else if (LicenseType.isConcurrent())
            {
                reportLicenseTypeAndEdition();
            }
            else if (!LicenseType.isLicensed())
            {
                reportLicenseTypeAndUser();
            }
        }
    }

    /**
     * Each report call logs its own event, so this sends three events in the order type, edition,
     * user.
     */
    private synchronized static void reportLicenseTypeAndEdition()
    {
        reportLicenseType();
        reportEdition();
        reportUserName();
    }

    private synchronized static void reportLicenseTypeAndUser()
    {
        reportLicenseType();
        reportUserName();
    }

    private synchronized static void reportFullLicensing()
    {
        reportLicenseType();
        reportSerialNumber();
        reportEdition();
        reportUserName();
    }

    /**
     * Sends the operating system user name from the user.name property as a Licensing/UserName
     * event; a -2 or -3 result is only printed to standard error.
     */
    private synchronized static void reportUserName()
    {
        String category = "Licensing";
        String action = "UserName";
        StringBuilder detl = new StringBuilder("");
        String userName = System.getProperty("user.name");
        detl.append(userName);
        // write userName to isus transaction log
        int status = logInstrumentation(category, action, detl.toString());
        if (status == -2)
        {
            System.err.println("ISUS-Txn Log File Corrupt (LT)");
        }
        else if (status == -3)
        {
            System.err.println("Problems occurred in logging ISUS-Txn (LT)");
        }
    }

    /**
     * Checks license kinds in a fixed order, so a license matching more than one is reported by
     * the first. For an unlicensed build a beta version of '0' means Evaluation and any other
     * value Beta; if nothing matches, an empty string is sent.
     */
    private synchronized static void reportLicenseType()
    {
        String licenseType = "";
        if (LicenseType.isNodeLocked())
        {
            licenseType = "NodeLocked";
        }
        else if (LicenseType.isConcurrent())
        {
            licenseType = "Concurrent";
        }
        else if (LicenseType.isSerialOnly())
        {
            licenseType = "SerialOnlyLicense";
        }
        else if (!LicenseType.isLicensed())
        {
            char eval = BuildInfo.getBetaVersion();
            if (eval == '0')
                licenseType = "Evaluation";
            else
                licenseType = "Beta";
        }
        String category = "Licensing";
        String action = "LicenseType";
        StringBuilder detl = new StringBuilder("");
        detl.append(licenseType);
        // write licenseType to isus transaction log
        int status = logInstrumentation(category, action, detl.toString());
        if (status == -2)
        {
            System.err.println("ISUS-Txn Log File Corrupt (LT)");
        }
        else if (status == -3)
        {
            System.err.println("Problems occurred in logging ISUS-Txn (LT)");
        }
    }

    /**
     * Reads the serial number from the license file named by the designer.license.file.path
     * preference, an empty path when unset, and sends it as a Licensing/SerialNumber event.
     */
    private synchronized static void reportSerialNumber()
    {
        //get the serial number
        Preferences prefs = Preferences.getPreferences();
        String licPath = prefs.getStringProperty("designer.license.file.path", "");
        String serialNumberString = LicenseChecker.readSerialNumber(licPath);
        String category = "Licensing";
        String action = "SerialNumber";
        StringBuilder detl = new StringBuilder("");
        detl.append(serialNumberString);
        // write serial number to isus transaction log
        int status = logInstrumentation(category, action, detl.toString());
        if (status == -2)
        {
            System.err.println("ISUS-Txn Log File Corrupt (Sl)");
        }
        else if (status == -3)
        {
            System.err.println("Problems occurred in logging ISUS-Txn (Sl)");
        }
    }

    private synchronized static void reportEdition()
    {
        // Sent as ENT when Installer feature 20 is enabled and as an empty string otherwise.
        String EditionString = "";
        if (Installer.featureIsEnabled(20))
            EditionString = "ENT";
        String category = "Licensing";
        String action = "Edition";
        StringBuilder detl = new StringBuilder("");
        detl.append(EditionString);
        // write edition to isus transaction log
        int status = logInstrumentation(category, action, detl.toString());
        if (status == -2)
        {
            System.err.println("ISUS-Txn Log File Corrupt (Ed)");
        }
        else if (status == -3)
        {
            System.err.println("Problems occurred in logging ISUS-Txn (Ed)");
        }
    }

    /*
    Returns true if the transaction log exists but cannot be parsed; such a file is deleted.
   */
    public static boolean isLogFileCorrupt()
    {
        String isusFolder = null;
        ZGPathManager pathManager = null;
        FileInputStream isusLogIP = null;
        String plugins = "isus";

        // The log is kept in the isus subdirectory of the IA installation.
        String iaInstallPath = "$IA_HOME$";
        String resolvedInstallPath;

        // The path manager replaces the $IA_HOME$ token to locate the installation's isus folder.
        pathManager = ZGPathManager.getInstance();

        resolvedInstallPath = pathManager.getSubstitutedFilePath(iaInstallPath + File.separatorChar + plugins);
        if (new File(resolvedInstallPath).exists())
            isusFolder = new File(resolvedInstallPath).getAbsolutePath();

        File isusLogFile = new File(isusFolder, trlFileName);

        if (isusLogFile.exists())
        {
            try
            {
                isusLogIP = new FileInputStream(isusLogFile);
                // Parsing the whole file is the test: a ParseException or NullPointerException
                // marks it corrupt, the file is deleted and true returned.
                TransactionLogParser parser = new TransactionLogParser(isusLogIP, new Boolean(true).booleanValue());
                parser.parse().getContents();
            }
            catch (ParseException ex)
            {
                isusLogFile.delete();
                return true;
            }
            catch (NullPointerException ex)
            {
                isusLogFile.delete();
                return true;
            }
            catch (FileNotFoundException fnfe)
            {
                // file could not be opened; not treated as corrupt
            }
            // Reached when the file parsed or could not be opened; both count as not corrupt.
            return false;
        }
        else
            // file does not exist
            return false;
    }

}
