/*
 * Starts and stops the whole service in a fixed order. Configuration is read and registered in
 * ServiceFactory first. Then the datastore client is connected and waited for, templates and
 * default settings are stored, and authentication, the web deployment and the periodic tasks
 * start. The periodic tasks share one small scheduled pool, and their pending runs are kept in
 * static fields so that rescheduling and stop can cancel them. RUNNING marks a completed start and
 * lets stop act once; exitOnStop and executedFromShutdownhook decide whether stop ends the JVM.
 */
package com.adobe.pms;

import com.adobe.pms.alerts.AlertTasksScheduler;
import com.adobe.pms.bean.settings.ESDetails;
import com.adobe.pms.config.ClusterConfig;
import com.adobe.pms.config.Constants;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.es.client.ClientConstants;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.eshealth.ESStatScheduler;
import com.adobe.pms.mail.MailSchedulerService;
import com.adobe.pms.runtime.AuthenticationServiceImpl;
import com.adobe.pms.runtime.ConfigServiceImpl;
import com.adobe.pms.runtime.DeploymentServiceImpl;
import com.adobe.pms.runtime.ServiceFactory;
import com.adobe.pms.runtime.StartupService;
import com.adobe.pms.scheduler.AutoIndexDeletionTask;
import com.adobe.pms.scheduler.CFHeartBeatAlertTask;
import com.adobe.pms.scheduler.ElasticSearchIndexMaintainerTask;
import com.adobe.pms.service.updatepmt.UpdateServiceImpl;
import com.adobe.pms.settings.GlobalConfig;
import com.adobe.pms.shutdown.ShutdownHook;
import com.adobe.pms.shutdown.ShutdownListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The service's start: reads ${pms.home}/config/application.properties, connects to the
 * datastore, stores the search templates and the default settings, starts the web server and the
 * schedulers; stop undoes it. Usage: java -Dpms.home=DIR com.adobe.pms.PerformanceManagementServer
 */
public class PerformanceManagementServer {

    private static final Logger LOG = LogManager.getLogger(PerformanceManagementServer.class);

    /** The properties of application.properties. */
    public static Properties props = new Properties();

    /** The pending run of the auto-deletion task. */
    public static ScheduledFuture<?> elasticScheduler;
    private static ScheduledFuture<?> indexMaintainerTask;

    /**
     * Three threads serve the heartbeat, index-maintenance and auto-deletion tasks; all are named
     * pms-scheduler and are daemon threads.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(3, r -> {
        Thread t = new Thread(r, "pms-scheduler");
        t.setDaemon(true);
        return t;
    });
    private static ScheduledFuture<?> heartBeatTask;
    /**
     * Volatile so that a value written on one thread is seen by the thread that runs stop.
     */
    private static volatile boolean executedFromShutdownhook;
    /**
     * True only between a completed start and the first stop.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean();
    /** Set by main: the JVM ends once the service stops (the schedulers' threads would keep it up). */
    private static volatile boolean exitOnStop;

    public static void main(String[] args) throws Exception {
        // Without pms.home the process ends with exit code 2 before anything is started.
        if (System.getProperty("pms.home") == null) {
            System.err.println("usage: java -Dpms.home=DIR " + PerformanceManagementServer.class.getName());
            System.exit(2);
        }
        exitOnStop = true;
        // The hook is registered only after start returns, so a start that throws leaves main
        // without a hook.
        start();
        Runtime.getRuntime().addShutdownHook(new ShutdownHook());
    }

    public static synchronized void start() throws Exception {
        StartupService.setStartTime();
        ConfigServiceImpl configService = new ConfigServiceImpl();
        configService.configure(Constants.PROPERTIES_FILE_PATH);
        props = configService.getProperties();
        // Registered before the later steps, since code such as UndertowServer.startContainer
        // reads the configuration through ServiceFactory.
        ServiceFactory.setConfigService(configService);
        ClusterConfig.INSTANCE.updateConfig();

        PMTConfig config = configService.getPMSConfig();
        ESDetails datastore = ESDetails.getESDetails(config);
        ElasticSearchClient.INSTANCE.init(datastore.getElasticSearchProtocol(), config.getElasticSearchHost(),
                config.getElasticSearchPort(), datastore.getUsername(), datastore.getPassword());
        // The wait defaults to 60 seconds; a non-numeric datastore.waitseconds makes parseInt
        // throw NumberFormatException, and start fails.
        waitForDatastore(Integer.parseInt(props.getProperty("datastore.waitseconds", "60")));
        // These flags are set only once the wait has seen the datastore answer; otherwise the
        // IOException has already left start.
        GlobalConfig.INSTANCE.setElasticSearchUp(true);
        GlobalConfig.INSTANCE.setOwnElasticSearchConnected(true);
        setUpDatastore();
        GlobalConfig.INSTANCE.readGlobalConfigurations();

        AuthenticationServiceImpl authService = new AuthenticationServiceImpl();
        authService.configure(Constants.USERS_FILE_PATH);
        authService.startService();
        ServiceFactory.setAuthService(authService);

        DeploymentServiceImpl deployment = new DeploymentServiceImpl();
        deployment.setShutdownListener(new ShutdownListener());
        deployment.configure();
        deployment.startService();
        ServiceFactory.setDeploymentService(deployment);

        // The first heartbeat comes after 5 seconds, then each one 5 seconds after the previous
        // run ends, since a fixed delay counts from the end of a run.
        heartBeatTask = SCHEDULER.scheduleWithFixedDelay(new CFHeartBeatAlertTask(), 5, 5, TimeUnit.SECONDS);
        scheduleElasticIndexTask();
        AlertTasksScheduler.instance().start();
        ESStatScheduler esStats = new ESStatScheduler(10, 5, 5);
        esStats.intializeESStatCollector();
        esStats.intializeESStatCalculator();
        UpdateServiceImpl.getInstance().checkPMTUpdates();
        // Set last, so stop does nothing for a start that threw before this point.
        RUNNING.set(true);

        StartupService.setEndTime();
        StartupService.printStartupTime();
        StartupService.printDashboardUrl();
    }

    private static void waitForDatastore(int seconds) throws InterruptedException, IOException {
        // Polls once per second, at most seconds times: 60 gives about a minute, and 0 or less
        // throws at once without a single check.
        for (int i = 0; i < seconds; i++) {
            if (ElasticSearchClient.INSTANCE.isElasticSearchUp()) {
                return;
            }
            Thread.sleep(1000);
        }
        throw new IOException("the datastore does not answer at " + props.getProperty(Constants.ES_HOST_NAME) + ":"
                + props.getProperty(Constants.ES_HOST_PORT));
    }

    /**
     * Stores every search template of config/es/templates (file name = template id), the
     * request index template, and the default settings documents that are not there yet.
     */
    static void setUpDatastore() throws IOException {
        File templates = new File(Constants.PMS_HOME + ClientConstants.PATH_TO_TEMPLATES);
        // listFiles returns null when the folder is missing or unreadable, and then no templates
        // are stored.
        File[] files = templates.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                // Strips the five characters of ".json": "search.json" becomes id "search".
                String id = file.getName().substring(0, file.getName().length() - 5);
                // The raw file text is turned into a JSON string and wrapped as a mustache script
                // body; every start sends every template again.
                String body = "{\"script\":{\"lang\":\"mustache\",\"source\":"
                        + com.adobe.pms.es.client.JSONConverter.INSTANCE.toJsonString(readFile(file)) + "}}";
                ElasticSearchClient.INSTANCE.performSynchRequest(Arrays.asList("_scripts", id), null, body, "POST");
            }
        }
        File requestTemplate = new File(Constants.PMS_HOME + ClientConstants.PATH_TO_ES + ClientConstants.REQUEST_TEMPLATE);
        if (requestTemplate.exists()) {
            ElasticSearchClient.INSTANCE.performSynchRequest(Arrays.asList("_template", "request-template"), null,
                    readFile(requestTemplate), "PUT");
        }
        // Each pair gives a default settings file under PMS_HOME and the name it is checked and
        // stored under, together with "default".
        String[][] masterData = {
                {ClientConstants.GENERIC_CONFIG_DATA, "generic_settings"},
                {ClientConstants.MONITOR_CONFIG_DATA, "monitor_settings"},
                {ClientConstants.ALERT_CONFIG_DATA, "alert_settings"},
                {ClientConstants.ARCHIVE_CONFIG_DATA, "archive_settings"},
                {ClientConstants.INDEX_DELETE_CONFIG_DATA, "index_delete_settings"}};
        for (String[] data : masterData) {
            File file = new File(Constants.PMS_HOME, data[0]);
            // A document that is already present is left untouched, so stored settings are not
            // reset on restart.
            if (file.exists() && !ElasticSearchClient.INSTANCE.checkDocumentExists(data[1], "default")) {
                ElasticSearchClient.INSTANCE.index(readFile(file), data[1], "default");
            }
        }
    }

    private static String readFile(File file) throws IOException {
        // Reads the whole file into memory and decodes it as UTF-8, whatever the platform charset.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the index maintenance (merge of old indices, archiving) now and every hour. */
    public static void scheduleElasticIndexTask() {
        // Cancelling the pending task first keeps repeated calls from leaving two maintainer
        // schedules running; cancel(true) also interrupts a run in progress.
        if (indexMaintainerTask != null) {
            indexMaintainerTask.cancel(true);
        }
        // With an initial delay of 0 the first run starts at once, and the next one starts one
        // hour after it ends.
        indexMaintainerTask = SCHEDULER.scheduleWithFixedDelay(new ElasticSearchIndexMaintainerTask(), 0, 1, TimeUnit.HOURS);
        // Each call also schedules a new auto-deletion task.
        scheduleAutoDeleteTask();
    }

    /** Runs the auto deletion of old indices now and every hour. */
    public static void scheduleAutoDeleteTask() {
        // The future is kept so that stop can cancel it; cancel(true) interrupts a deletion that
        // is running.
        elasticScheduler = SCHEDULER.scheduleWithFixedDelay(new AutoIndexDeletionTask(false), 0, 1, TimeUnit.HOURS);
    }

    public static void setIsExecutedFromShutdownhook(boolean fromHook) {
        // Must be set before stop is called if stop is to skip System.exit.
        executedFromShutdownhook = fromHook;
    }

    public static void stop() {
        // compareAndSet lets exactly one caller through, even when the hook and another path call
        // stop together; later calls return at once.
        if (!RUNNING.compareAndSet(true, false)) {
            return;
        }
        LOG.info("stopping" + (executedFromShutdownhook ? " (shutdown hook)" : ""));
        // Tasks are cancelled before the services and the datastore client close, so no new run is
        // scheduled after the client is gone.
        if (heartBeatTask != null) {
            heartBeatTask.cancel(true);
        }
        if (elasticScheduler != null) {
            elasticScheduler.cancel(true);
        }
        if (indexMaintainerTask != null) {
            indexMaintainerTask.cancel(true);
        }
        AlertTasksScheduler.instance().stop();
        MailSchedulerService.INSTANCE.shutdown();
        if (ServiceFactory.getDeploymentService() != null) {
            ServiceFactory.getDeploymentService().stopService();
        }
        try {
            ElasticSearchClient.INSTANCE.close();
        } catch (IOException e) {
            LOG.error(e);
        }
        // Exits only when the service was started from main and stop is not running inside the
        // shutdown hook, since calling System.exit during shutdown blocks indefinitely.
        if (exitOnStop && !executedFromShutdownhook) {
            System.exit(0);
        }
    }
}
