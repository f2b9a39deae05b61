/*
 * Manages hotfix updates at /updatepmt: reads a remote XML manifest, downloads and verifies a
 * chosen update jar, launches the installer or uninstaller as a separate Java process, and stores
 * the update settings. Download, install and the existence check confine file names to the updates
 * root through UpdateUtil, and install accepts only names found in the manifest. Static state is
 * shared by every instance: the download progress counter, a 60-second manifest cache keyed by
 * URL, and the executor that runs the update mail task. Saving settings clears that cache and
 * restarts the mail schedule.
 */
package com.adobe.pms.service.updatepmt;

import com.adobe.pms.bean.ProxyInfo;
import com.adobe.pms.bean.UpdateConfig;
import com.adobe.pms.bean.UpdateInfo;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.mail.UpdateMailTask;
import com.adobe.pms.runtime.ServiceFactory;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.settings.GenericSettings;
import com.adobe.pms.utils.CommonUtil;
import com.adobe.pms.utils.UpdateUtil;

import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

@Path("/updatepmt")
public class UpdateServiceImpl implements UpdateService {

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static UpdateServiceImpl instance = null;
  /**
   * Download progress from 0 to 100, or -1 after a failed path, checksum or signature check;
   * because it is static, every instance reports the same download.
   */
  static private AtomicInteger percentComplete = new AtomicInteger(0);

  /** How often (in ms) to re-fetch the remote update manifest. */
  private static final long MANIFEST_CACHE_TTL_MS = 60_000L;
  /**
   * The unmodifiable list from the last successful manifest read, with the time and URL of that
   * read; checkUpdates serves it only while the URL matches and the TTL has not passed.
   */
  private static volatile java.util.List<UpdateInfo> cachedUpdates;
  private static volatile long cachedUpdatesAt;
  private static volatile String cachedUpdatesUrl;

  public static UpdateServiceImpl getInstance() {
    if (instance == null) {
      instance = new UpdateServiceImpl();
    }
    return instance;
  }

  @RolesAllowed("ADMIN")
  public synchronized Response download(UpdateInfo requestedUpdate) {
    // Reset first so that a poller does not see the previous download's final value while this one
    // runs.
    percentComplete.set(0);

    if (requestedUpdate == null || CommonUtil.isStringEmpty(requestedUpdate.getId())) {
      return Response.status(Status.BAD_REQUEST).build();
    }

    // Only the id is taken from the request; the link, file name and checksum come from the
    // manifest entry, which may come from the cache.
    UpdateInfo updateInfo = UpdateUtil.findUpdateById(checkUpdates(), requestedUpdate.getId());
    if (updateInfo == null
        || CommonUtil.isStringEmpty(updateInfo.getDownloadLink())
        || !UpdateUtil.isSafeUpdateToken(updateInfo.getFileName())) {
      return Response.status(Status.BAD_REQUEST).build();
    }

    UpdateConfig updateConfig = UpdateUtil.getUpdateSettings();
    ProxyInfo proxy = UpdateUtil.getProxyInfoFromUpdateConfig(updateConfig);

    HttpResponse httpResponse =
        UpdateUtil.downloadContent(updateInfo.getDownloadLink().trim(), proxy);

    String filePath;
    try {
      // An IOException here means the name did not resolve under the updates root, and progress is
      // marked as failed.
      filePath = UpdateUtil.resolveJarUnderUpdatesRoot(updateInfo.getFileName());
    } catch (IOException e) {
      percentComplete.set(-1);
      return Response.status(Status.BAD_REQUEST).build();
    }
    FileOutputStream fileop = null;
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    try {
      // Creates the parent directory and the empty file when needed and opens it for writing,
      // using this class's own permissions when a security manager is active.
      fileop =
          AccessController.doPrivileged(
              new PrivilegedExceptionAction<FileOutputStream>() {

                @Override
                public FileOutputStream run() throws Exception {
                  File downloadedFile = new File(filePath);
                  File downloadDir = downloadedFile.getParentFile();
                  if (!downloadDir.exists()) {
                    downloadDir.mkdir();
                  }
                  if (!downloadedFile.exists()) {
                    downloadedFile.createNewFile();
                  }
                  return new FileOutputStream(downloadedFile);
                }
              });
      HttpEntity entity = httpResponse.getEntity();
      // With no entity the file stays as created, so the existence check below still passes and
      // the checksum decides.
      if (entity != null) {
        float downloadedBytes = 0;
        // KB
        float size = (int) (httpResponse.getEntity().getContentLength() / 1024);
        InputStream inp = entity.getContent();
        bis = new BufferedInputStream(inp);
        bos = new BufferedOutputStream(fileop);
        byte[] data = new byte[1024];
        int currRead = 0;
        int percent = 0;
        while ((currRead = bis.read(data)) != -1) {
          bos.write(data, 0, currRead);
          downloadedBytes += currRead / 1024f;
          // downloadedBytes is counted in KB, so after 512,000 bytes of that 2000 KB file the loop
          // reports 500 / 2000 * 100 = 25.
          percent = (int) (downloadedBytes / size * 100);
          percentComplete.set(percent);
        }
        bis.close();
        bos.close();
        fileop.close();
      }
      java.nio.file.Path path = Paths.get(filePath);
      if (!Files.exists(path)) {
        return Response.serverError().build();
      }

    } catch (Exception e) {
      // Streams are closed before the partial file is deleted; if closing or deleting fails, the
      // result is still a server error.
      try {
        if (fileop != null) {
          fileop.close();
          if (bos != null) {
            bos.close();
          }
        }
        Files.deleteIfExists(Paths.get(filePath));
      } catch (IOException ex) {
        return Response.serverError().build();
      }
      return Response.serverError().build();
    }

    // The checksum must equal the manifest value exactly; a mismatch deletes the file and answers
    // with status 420 rather than a standard code.
    try {
      String checksum = UpdateUtil.getChecksum(filePath);
      if (!checksum.equals(updateInfo.getChecksum())) {

        Files.delete(Paths.get(filePath));
        percentComplete.set(-1);
        return Response.status(420).build();
      }
    } catch (Exception e) {
      return Response.serverError().build();
    }

    // Verify the jar signature before it is handed to the installer.
    if (!UpdateUtil.verifyJarSignature(filePath)) {
      // Deletion is attempted but its failure is ignored, so the client still receives 403.
      try {
        Files.deleteIfExists(Paths.get(filePath));
      } catch (IOException ignored) {
        // best-effort; already failing
      }
      percentComplete.set(-1);
      return Response.status(Status.FORBIDDEN).build();
    }

    // Reached only after both the checksum and the signature pass; progress reaches 100 only here.
    UpdateUtil.writeToPropertiesFile();
    percentComplete.set(100);
    return Response.ok().build();
  }

  @RolesAllowed("ADMIN")
  public Response install(UpdateInfo updateInfo) {

    String pmtHome = UpdateUtil.getPMTHome();
    String location = pmtHome + File.separator + "hf-updates";

    // The name must be safe and listed in the current manifest, and this lookup may trigger a
    // remote fetch when the cache has expired.
    if (updateInfo == null
        || !UpdateUtil.isSafeUpdateToken(updateInfo.getFileName())
        || !isKnownUpdateFile(updateInfo.getFileName())) {
      return Response.status(Status.BAD_REQUEST).build();
    }

    String jarPath;
    try {
      jarPath = UpdateUtil.resolveJarUnderUpdatesRoot(updateInfo.getFileName());
    } catch (IOException e) {
      return Response.status(Status.BAD_REQUEST).build();
    }
    // The signature is checked again at install time, independent of the check made after
    // download.
    if (!UpdateUtil.verifyJarSignature(jarPath)) {
      return Response.status(Status.FORBIDDEN).build();
    }
    String propertiesFilePath = location + File.separator + "hotfix.properties";
    String javaHome = UpdateUtil.getJavaHome();
    try {
      // The installer runs detached: its output is not read and the call does not wait, so success
      // means only that the process started.
      new ProcessBuilder(javaHome, "-jar", jarPath, "-i", "silent", "-f", propertiesFilePath)
          .start();
    } catch (IOException e) {
      return Response.serverError().build();
    }
    return Response.ok("{\"Msg\":\"Interrupted by Hotfix\"}").build();
  }

  @RolesAllowed("ADMIN")
  public List<UpdateInfo> checkUpdates() {

    UpdateConfig updateConfig = UpdateUtil.getUpdateSettings();

    // An empty configured URL falls back to the default manifest URL.
    String url = updateConfig.getUrl();

    if (CommonUtil.isStringEmpty(url)) {
      url = updateConfig.getDefaultUrl();
    }

    java.util.List<UpdateInfo> cached = cachedUpdates;
    // If the manifest was fetched at time T, a call at T+59,999 ms with the same URL returns the
    // cached list; at T+60,000 ms or with a different URL the manifest is fetched again.
    if (cached != null
        && url.equals(cachedUpdatesUrl)
        && (System.currentTimeMillis() - cachedUpdatesAt) < MANIFEST_CACHE_TTL_MS) {
      return cached;
    }

    ProxyInfo proxy = UpdateUtil.getProxyInfoFromUpdateConfig(updateConfig);

    HttpResponse httpResponse = UpdateUtil.downloadContent(url, proxy);

    java.util.List<UpdateInfo> availableUpdates = null;
    try {
      // A read failure leaves availableUpdates null; whatever filterRelevantUpdates returns for
      // null is passed back without being cached.
      availableUpdates = UpdateUtil.convertXmlToUpdateInfo(httpResponse.getEntity().getContent());
    } catch (IOException e) {
      e.printStackTrace();
    }

    java.util.List<UpdateInfo> relevantUpdates =
        UpdateUtil.filterRelevantUpdates(availableUpdates);

    // Only cache when the manifest was read; a failed fetch is retried on the next call.
    if (availableUpdates != null) {
      // The list is made unmodifiable because the same instance is handed to every caller until it
      // expires.
      java.util.List<UpdateInfo> snapshot = Collections.unmodifiableList(relevantUpdates);
      cachedUpdates = snapshot;
      cachedUpdatesAt = System.currentTimeMillis();
      cachedUpdatesUrl = url;
      return snapshot;
    }
    return relevantUpdates;
  }

  /** Force the next checkUpdates() to re-fetch the manifest (e.g. after settings change). */
  private static void invalidateManifestCache() {
    // A null URL makes the URL comparison in checkUpdates fail, which forces a fetch.
    cachedUpdates = null;
    cachedUpdatesUrl = null;
    cachedUpdatesAt = 0L;
  }

  @RolesAllowed("ADMIN")
  public UpdateInfo getUpdateLevel() {

    // Reads installed_updates.xml, not the updates.xml that getInstalledUpdates reads.
    String installedUpdatesFile =
        UpdateUtil.getPMTHome()
            + File.separator
            + "hf-updates"
            + File.separator
            + "installed_updates.xml";
    File hfLocation = new File(installedUpdatesFile);
    UpdateInfo latestInstalled = null;

    try {
      if (hfLocation.exists()) {
        FileInputStream inputStream = null;
        inputStream = new FileInputStream(hfLocation);
        List<UpdateInfo> updateInfos = UpdateUtil.convertXmlToUpdateInfo(inputStream);
        // Picks the entry with the largest numeric build number; for builds 3, 7 and 5 the build-7
        // entry wins. Ties keep the earlier entry, builds of 0 or below are never chosen, and a
        // non-numeric build number throws NumberFormatException.
        Integer latestBuildNo = 0;

        if (updateInfos != null && updateInfos.size() > 0) {
          for (UpdateInfo update : updateInfos) {
            Integer buildNo = Integer.valueOf(update.getBuildNo());
            if (buildNo > latestBuildNo) {
              latestInstalled = update;
              latestBuildNo = buildNo;
            }
          }
        }
      }

    } catch (FileNotFoundException e) {
      // A missing file yields null, as does a file with no entry above build 0.
      return null;
    }

    return latestInstalled;
  }

  @RolesAllowed("ADMIN")
  public Response uninstall(String updateId) {
    String pmtHome = UpdateUtil.getPMTHome();
    String javaHome = UpdateUtil.getJavaHome();

    // The id must be safe and present in updates.xml before any process is launched.
    if (!UpdateUtil.isSafeUpdateToken(updateId) || !isInstalledUpdate(updateId)) {
      return Response.status(Status.BAD_REQUEST).build();
    }

    String uninstaller;
    try {
      // The uninstaller jar is resolved from the uninstall folder under this id's directory in the
      // updates root.
      uninstaller =
          UpdateUtil.resolveJarUnderUpdatesRoot(updateId, "uninstall", "uninstaller.jar");
    } catch (IOException e) {
      return Response.serverError().build();
    }
    String propertiesFilePath =
        pmtHome + File.separator + "hf-updates" + File.separator + "hotfix.properties";
    Process proc;
    try {
      proc =
          new ProcessBuilder(javaHome, "-jar", uninstaller, "-i", "silent", "-f", propertiesFilePath)
              .start();
      // Unlike install, this waits for the uninstaller to finish, then answers OK whatever its
      // exit status.
      try {
        proc.waitFor();
        return Response.ok("{\"Msg\":\"Interrupted by Hotfix\"}").build();
      } catch (InterruptedException e) {
        // Reached only when the wait is interrupted; exitValue throws IllegalThreadStateException
        // if the process is still running.
        proc.exitValue();
      }

    } catch (IOException e) {
      return Response.serverError().build();
    }

    // After an interrupted wait, the result depends on whether the highest-build installed entry
    // carries this id, compared ignoring case.
    UpdateInfo updateLevel = getUpdateLevel();

    if (updateLevel == null
        || updateLevel.getId() == null
        || !updateId.equalsIgnoreCase(updateLevel.getId())) {
      return Response.serverError().build();
    }

    return Response.ok().build();
  }

  @RolesAllowed("ADMIN")
  public Response updateSettings(UpdateConfig updateConfig) {
    // Create GenericSettings object
    GenericSettings genericSettings = new GenericSettings();
    // Attach the settings object to GenericSettings Object
    genericSettings.setUpdateConfig(updateConfig);
		// The password inside the update config is encrypted before the settings are stored.
		CommonUtil.encryptGenericSettingsPassword(genericSettings, "default");
    Map<String, Object> doc = new HashMap<String, Object>();
    // The upsert body {"doc":{"updateConfig":...},"doc_as_upsert":true} replaces only the
    // updateConfig part of the default settings document.
    doc.put("doc", java.util.Collections.singletonMap("updateConfig", genericSettings.getUpdateConfig()));
    // Upsert
    doc.put("doc_as_upsert", true);
    String body = JSONConverter.INSTANCE.toJsonString(doc);
    Response response = null;
    response =
        ServiceFactory.getConfigService().setGenericConfigurationData("default", body);
    // UpdateConfig settings changed - drop the cached remote manifest so the
    // next checkUpdates() reflects the new URL/proxy immediately.
    invalidateManifestCache();
    // Invoking checkPMTUpdates
    checkPMTUpdates();

    // The store's response is returned as is; the cache is cleared and the mail schedule rebuilt
    // whatever status it carries.
    return response;
  }

  @RolesAllowed("ADMIN")
	public UpdateConfig getUpdateSettings() {
		// Reads directly from the config service, whereas the other methods go through
		// UpdateUtil.getUpdateSettings.
		return ServiceFactory.getConfigService().getGenericConfigurationData("default")
				.getUpdateConfig();
  }

  @RolesAllowed("ADMIN")
  public String getDownloadPath() {
    // The returned path ends with a separator.
    return UpdateUtil.getPMTHome()
        + File.separator
        + "hf-updates"
        + File.separator;
  }

  @RolesAllowed("ADMIN")
  public List<UpdateInfo> getInstalledUpdates() {
    List<UpdateInfo> updates = new ArrayList<UpdateInfo>();
    String updateFileLoc = getDownloadPath() + File.separator + "updates.xml";
    File updatesFile = new File(updateFileLoc);
    // A missing or zero-length updates.xml yields an empty list.
    if (updatesFile.exists() && updatesFile.length() != 0) {
      FileInputStream inputStream = null;
      try {
        inputStream = new FileInputStream(updateFileLoc);
        updates = UpdateUtil.convertXmlToUpdateInfo(inputStream);
      } catch (FileNotFoundException e) {

      }
    }
    return updates;
  }

  @RolesAllowed("ADMIN")
  public int getCompletionPercentage() {
    // Shared with any download in progress on another instance, because the counter is static.
    return percentComplete.get();
  }

  @RolesAllowed("ADMIN")
  public boolean fileExists(String path) {
    // Reduce input to a bare file name and confine resolution to the hf-updates
    // dir, so the input (e.g. "../../../etc/passwd") cannot probe arbitrary paths.
    try {
      String fileName = new File(path).getName();
      if (!UpdateUtil.isSafeUpdateToken(fileName)) {
        return false;
      }
      // Any resolution failure yields false rather than an error.
      File file = new File(UpdateUtil.resolveJarUnderUpdatesRoot(fileName));
      return file.exists();
    } catch (IOException e) {
      return false;
    }
  }

	@Override
	@RolesAllowed("ADMIN")
	public String ping() {
		// Returns a fixed reply with no side effects.
		return "pong-updated";
	}

  /** True only when the file name matches an entry in the current update manifest. */
  private boolean isKnownUpdateFile(String fileName) {
    // Matching is exact and case-sensitive against the manifest's file names.
    java.util.List<UpdateInfo> updates = checkUpdates();
    if (updates == null) {
      return false;
    }
    for (UpdateInfo update : updates) {
      if (update != null && fileName.equals(update.getFileName())) {
        return true;
      }
    }
    return false;
  }

  /** True when the id belongs to an entry recorded in the installed-updates manifest. */
  private boolean isInstalledUpdate(String id) {
    // Checked against updates.xml in the download directory.
    java.util.List<UpdateInfo> updates = getInstalledUpdates();
    if (updates == null) {
      return false;
    }
    for (UpdateInfo update : updates) {
      if (update != null && id.equals(update.getId())) {
        return true;
      }
    }
    return false;
  }

  // Scheduler
  private static ScheduledExecutorService updateExecutorService;

  /**
   * Mail checks are scheduled only when periodic checking is on and both sender and recipient
   * addresses are set; otherwise any running schedule is stopped.
   */
  public void checkPMTUpdates() {

    UpdateConfig updateConfig = UpdateUtil.getUpdateSettings();
    boolean sendMail = false;

    // Verify update configuration setting
    if (updateConfig != null
        && Boolean.valueOf(updateConfig.getCheckPeriodically())
        && !CommonUtil.isStringEmpty(updateConfig.getFromEmail())
        && !CommonUtil.isStringEmpty(updateConfig.getToEmail())) {
      sendMail = true;
    }

    // checking for email option
    if (sendMail) {

      // shutting down the already created scheduler instances & recreating
      if (updateExecutorService != null) {
        // shutdown cancels the old periodic task under the executor's default policy, so only the
        // new executor keeps running the task, first at once and then every configured number of
        // days.
        updateExecutorService.shutdown();
      }

      // updateMailTask runs at the configured interval
      UpdateMailTask updateMailTask = new UpdateMailTask();

      // update scheduler Executor instance to run updateMailTask thread as per specified Interval
      // Single Thread
      updateExecutorService = Executors.newScheduledThreadPool(1);
      // Execute updateMailTask at a fixed interval
      updateExecutorService.scheduleAtFixedRate(
          updateMailTask, 0, updateConfig.getInterval(), TimeUnit.DAYS);
    } else {
      // shutting down the already running schedulers(if any)
      if (updateExecutorService != null) {
        // The field keeps the shut-down executor, and calling shutdown on it again has no effect.
        updateExecutorService.shutdown();
      }
    }
  }
}
