/*
 * Checks an update server through a single isus Agent and lets the user act on critical updates
 * found there. A check runs in one of two ways: once on a background thread through
 * checkForUpdates, or on demand behind a progress dialog through checkForUpdatesWithDialog. Each
 * check first resets the shared flags and proxy settings in configureProxy, then asks
 * hasUpdateMessages for critical messages and, failing that, for any messages. A critical find
 * opens the update-found dialog, whose buttons set installCriticalUpdate. runCriticalUpdate later
 * starts the update in a new process only when both criticalUpdateAvailable and
 * installCriticalUpdate are true. The same agent also records usage transactions and profile
 * values, gated by the opt-in preference.
 */
package com.zerog.ia.designer.update;

import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.xml.parser.ParseException;

import isus.Agent;
import isus.IMessages;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import unnamed.AlertDialog;
import unnamed.DesignerFrame;
import unnamed.DesignerServices;
import unnamed.DesignerStartFrame;
import unnamed.LicenseInfo;
import unnamed.StringUtil;
import unnamed.SystemInfo;
import unnamed.XmlParser;

public class UpdateFacade
{
  /**
   * Every server call in this class goes through this one agent, so proxy settings made in
   * configureProxy apply to all later checks, uploads and registrations.
   */
  private Agent agent = new Agent();
  /**
   * Created lazily by getInstance; the private constructor leaves getInstance as the only place a
   * facade is made.
   */
  private static UpdateFacade instance;
  /**
   * Log file name built from the id with its braces and dashes removed, upper-cased and given a
   * .trl suffix; isTransactionLogCorrupt looks for this name in the isus folder.
   */
  public static final String TRANSACTION_LOG_FILE = new StringBuffer().append(StringUtil.stripChars("{00000000-0000-0000-0000-000000000000}", new String[] { "{", "}", "-" }).toUpperCase()).append(".trl").toString();
  /**
   * Set by each check from hasUpdateMessages with criticalOnly true, and cleared by configureProxy
   * at the start of every check.
   */
  private boolean criticalUpdateAvailable = false;
  private boolean updateMessagesAvailable = false;
  /**
   * The user's answer in the update-found dialog; runCriticalUpdate acts only when this and
   * criticalUpdateAvailable are both true.
   */
  private boolean installCriticalUpdate = false;
  private boolean suppressDialogs = false;
  /**
   * Set when button 1 of the progress dialog is pressed; while set, a running check shows no
   * further result dialog. Cleared by configureProxy.
   */
  private boolean checkCancelled = false;
  /**
   * Only ever set to true, so checkForUpdates starts at most one background check per facade.
   */
  private boolean backgroundCheckStarted = false;

  public static UpdateFacade getInstance()
  {
    // The first call also registers the new facade with DesignerServices; later calls return the
    // same object unchanged.
    if (instance == null)
    {
      instance = new UpdateFacade();
      DesignerServices.registerUpdateFacade(instance);
    }
    return instance;
  }

  private UpdateFacade()
  {
  }

  public void checkForUpdates()
  {
    // The check runs only while the automatic-check preference (default true) is on; the user can
    // switch it off through the checkbox of the update-found dialog.
    if ((Preferences.getInstance().getBoolean("designer.update.check", true)) && (!this.backgroundCheckStarted))
    {
      // Network calls run off the calling thread; any failure, errors included, is printed and
      // never reaches the caller.
      new Thread()
      {
        public void run()
        {
          try
          {
            UpdateFacade.accessPerformBackgroundCheck(UpdateFacade.this);
          }
          catch (Throwable throwable)
          {
            System.err.println("Unable to succesfully check for updates:");
            throwable.printStackTrace();
          }
        }
      }
      .start();
      // Set right after start, so a second call made while the first check is still running is
      // refused too.
      this.backgroundCheckStarted = true;
    }
  }

  /**
   * Throws, with a message naming the configured server, when the agent reports no connection.
   * Otherwise it may upload instrumentation, then fetches messages filtered by categories. With
   * criticalOnly it answers whether any message has media type 10; without it, whether there are
   * any at all. Example: three messages, none of type 10, give false with criticalOnly and true
   * without it.
   */
  public boolean hasUpdateMessages(String[] categories, boolean uploadInstrumentation, boolean criticalOnly)
    throws Exception
  {
    if (!this.agent.IsConnected("{00000000-0000-0000-0000-000000000000}"))
    {
      IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Update.noInetConnect"));
      statement.replaceToken("#HOST#", this.agent.getProperty("{00000000-0000-0000-0000-000000000000}", "Server"));
      throw new Exception(statement.toString());
    }
    // Uploading needs the opt-in preference (default false), the caller's consent and a log that
    // parses. Callers here pass true only on their first, critical-only query, so one check
    // uploads at most once.
    if ((Preferences.getInstance().getBoolean("designer.update.ceipoptin", false)) && (uploadInstrumentation) && (!isTransactionLogCorrupt()))
    {
      try
      {
        this.agent.uploadTransactionLog("{00000000-0000-0000-0000-000000000000}");
        this.agent.synchProfiles("{00000000-0000-0000-0000-000000000000}");
      }
      catch (Exception exception)
      {
        // An upload failure is only printed, so the message query below still runs.
        System.err.println(new StringBuffer().append("Error uploading instrumentation: ").append(exception).toString());
        exception.printStackTrace(System.err);
      }
    }
    // Callers in this class always pass an empty array here.
    this.agent.setMsgCategoryFilter(categories);
    IMessages messages = this.agent.GetMessages("{00000000-0000-0000-0000-000000000000}");
    int count = messages.getlength();
    if (criticalOnly)
    {
      // media type 10 marks a critical update
      for (int index = 0; index < count; index++)
      {
        if (messages.item(index).getMediaType() != 10)
          continue;
        return true;
      }
      return false;
    }
    return count > 0;
  }

  private void showCheckError(Exception exception)
  {
    // Falls back to toString when the exception carries a null or empty message, so the dialog's
    // detail text is not blank.
    String message = (exception.getMessage() == null) || (exception.getMessage().length() <= 0) ? exception.toString() : exception.getMessage();
    AlertDialog dialog = new AlertDialog(findDesignerFrame(), IAResourceBundle.getValue("Designer.Update.UpdateFacade.chkUpdateErr.title"), IAResourceBundle.getValue("Designer.Update.UpdateFacade.chkUpdateErr.desc"), message, 1);
    dialog.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.ok"));
    dialog.show();
  }

  private void showNoUpdatesDialog()
  {
    AlertDialog dialog = new AlertDialog(findDesignerFrame(), IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"), IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"), IAResourceBundle.getValue("Designer.Update.UpdateFacade.youGotCurrent"), 2);
    dialog.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.ok"));
    dialog.show();
  }

  /**
   * Unlike checkForUpdates, this ignores the automatic-check preference and
   * backgroundCheckStarted. The worker thread resets state and proxy, asks for critical messages
   * and hides the progress dialog. Unless the user cancelled, it then shows the update-found
   * dialog, the agent's message display or a no-updates notice. Any exception hides the progress
   * dialog and shows an error dialog instead.
   */
  public void checkForUpdatesWithDialog()
  {
    final AlertDialog progressDialog = new AlertDialog(findDesignerFrame(), IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForIAupdates"), IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForUpdates"), IAResourceBundle.getValue("Designer.Update.UpdateFacade.iaCheckingForUpdates"), 2);
    progressDialog.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.cancel"));
    // Not modal, so the worker thread started below can hide it when the check ends.
    progressDialog.setModal(false);
    new Thread()
    {
      public void run()
      {
        UpdateFacade.accessConfigureProxy(UpdateFacade.this);
        try
        {
          // The critical-only query comes first and may upload; the second query below passes
          // false for uploading.
          UpdateFacade.accessSetCriticalUpdateAvailable(UpdateFacade.this, UpdateFacade.this.hasUpdateMessages(new String[0], true, true));
          progressDialog.setVisible(false);
          // A cancel pressed while the server call ran suppresses every result dialog, though the
          // availability flags are still stored.
          if (!UpdateFacade.isDirty(UpdateFacade.this))
          {
            if (UpdateFacade.isPlugged(UpdateFacade.this))
            {
              UpdateFacade.accessShowUpdateFoundDialog(UpdateFacade.this);
            }
            else
            {
              UpdateFacade.accessSetUpdateMessagesAvailable(UpdateFacade.this, UpdateFacade.this.hasUpdateMessages(new String[0], false, false));
              // isDebugInfoCheckBoxSelected returns the updateMessagesAvailable flag just stored,
              // so the agent displays messages only when at least one exists.
              if (UpdateFacade.isDebugInfoCheckBoxSelected(UpdateFacade.this))
              {
                UpdateFacade.accessGetAgent(UpdateFacade.this).DisplayMessages("{00000000-0000-0000-0000-000000000000}");
              }
              else
              {
                UpdateFacade.accessShowNoUpdatesDialog(UpdateFacade.this);
              }
            }
          }
        }
        catch (Exception exception)
        {
          System.err.println(new StringBuffer().append("Error checking for update: ").append(exception).toString());
          exception.printStackTrace(System.err);
          if (progressDialog.isVisible())
          {
            progressDialog.setVisible(false);
          }
          UpdateFacade.accessShowCheckError(UpdateFacade.this, exception);
        }
      }
    }
    .start();
    // A press of button 1 is recorded as a cancel both here and after show returns, whichever way
    // the dialog reports it.
    progressDialog.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (progressDialog.getLastButtonPressed() == 1)
          UpdateFacade.this.checkCancelled = true;
      }
    });
    progressDialog.show();
    if (progressDialog.getLastButtonPressed() == 1)
      this.checkCancelled = true;
  }

  /**
   * Does nothing unless a critical update was found and the user chose to install it; launch
   * failures are printed rather than thrown.
   */
  public void runCriticalUpdate()
  {
    if ((this.criticalUpdateAvailable) && (this.installCriticalUpdate))
      try
      {
        UpdateDriver.executeCriticalUpdateNewProcess();
      }
      catch (Throwable throwable)
      {
        System.err.println("Please report the following to Exampleco Engineering:");
        throwable.printStackTrace();
      }
  }

  /**
   * Same sequence as the dialog check, but failures propagate to the thread in checkForUpdates,
   * which prints them. Each result dialog is skipped while suppressDialogs or checkCancelled is
   * set.
   */
  private void performBackgroundCheck()
    throws Exception
  {
    configureProxy();
    this.criticalUpdateAvailable = hasUpdateMessages(new String[0], true, true);
    if ((this.criticalUpdateAvailable) && (!this.suppressDialogs) && (!this.checkCancelled))
    {
      showUpdateFoundDialog();
    }
    else
    {
      // Also reached when a critical update was found but dialogs are suppressed or cancelled; the
      // display below then stays hidden for the same reason.
      this.updateMessagesAvailable = hasUpdateMessages(new String[0], false, false);
      if ((this.updateMessagesAvailable) && (!this.suppressDialogs) && (!this.checkCancelled))
        this.agent.DisplayMessages("{00000000-0000-0000-0000-000000000000}");
    }
  }

  /**
   * Returns the first DesignerFrame or DesignerStartFrame in Frame.getFrames order, or null when
   * none is open or the lookup throws; dialogs built with a null result get a null owner.
   */
  private Frame findDesignerFrame()
  {
    Frame designerFrame = null;
    try
    {
      Frame[] frames = Frame.getFrames();
      for (int index = 0; (index < frames.length) && (designerFrame == null); index++)
      {
        if ((frames[index] instanceof DesignerFrame) || (frames[index] instanceof DesignerStartFrame))
          designerFrame = frames[index];
      }
    }
    catch (Exception exception)
    {
      System.err.println("It seems like we're running Java 1.x, the designer is only supported under Java 2.");
      System.err.print(exception);
    }
    return designerFrame;
  }

  private void exitDesigner()
  {
    Frame designerFrame = findDesignerFrame();
    // An open designer frame handles shutdown through its own exitDesigner; with none,
    // runCriticalUpdate is called directly before System.exit(0).
    if (designerFrame instanceof DesignerFrame)
      ((DesignerFrame)designerFrame).exitDesigner();
    else if (designerFrame instanceof DesignerStartFrame)
      ((DesignerStartFrame)designerFrame).exitDesigner();
    else
    {
      runCriticalUpdate();
      System.exit(0);
    }
  }

  private void showUpdateFoundDialog()
  {
    final Preferences preferences = Preferences.getInstance();
    final AlertDialog dialog = createUpdateFoundDialog(findDesignerFrame());
    dialog.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Events from other sources are ignored. The checkbox state is saved before the button is
        // acted on, so unticking it stops later checkForUpdates calls even when the user installs
        // now.
        if (event.getSource() == dialog)
        {
          boolean checkAutomatically = dialog.isCheckBoxSelected();
          preferences.setBoolean("designer.update.check", checkAutomatically);
          preferences.save();
          dialog.hide();
          // Button 1 installs now and exits the designer, 2 marks the update for exit, and 3 skips
          // it; any other number leaves installCriticalUpdate unchanged.
          switch (dialog.getLastButtonPressed())
          {
          case 1:
            UpdateFacade.accessInstallNow(UpdateFacade.this);
            break;
          case 2:
            UpdateFacade.accessInstallOnExit(UpdateFacade.this);
            break;
          case 3:
            UpdateFacade.accessSkipCriticalUpdate(UpdateFacade.this);
            break;
          default:
            break;
          }
        }
      }
    });
    dialog.show();
  }

  /**
   * Sets the flag first so that runCriticalUpdate, called directly by exitDesigner when no
   * designer frame is open, acts on it.
   */
  private void installNow()
  {
    this.installCriticalUpdate = true;
    exitDesigner();
  }
  private void skipCriticalUpdate() {
    this.installCriticalUpdate = false;
  }
  /**
   * Only marks the update; it is launched when runCriticalUpdate is later called.
   */
  private void installOnExit() {
    this.installCriticalUpdate = true;
  }
  /**
   * Besides the proxy, this is the reset step for every check: it clears the install, availability
   * and cancel flags, so it must run before hasUpdateMessages. Proxy values come from preferences.
   * When the proxy is disabled, server and port are blanked so values from an earlier enabled run
   * are not reused.
   */
  private void configureProxy() {
    this.installCriticalUpdate = false;
    this.criticalUpdateAvailable = false;
    this.checkCancelled = false;
    Preferences preferences = Preferences.getInstance();
    boolean proxyEnabled = preferences.getBoolean("designer.update.proxy.enabled", false);
    String proxyAddress = preferences.getString("designer.update.proxy.address", "");
    String proxyPort = preferences.getString("designer.update.proxy.port", "");
    if (proxyEnabled)
    {
      this.agent.setProperty("{00000000-0000-0000-0000-000000000000}", "UseProxy", "1");
      this.agent.setProperty("{00000000-0000-0000-0000-000000000000}", "ProxyServer", proxyAddress);
      this.agent.setProperty("{00000000-0000-0000-0000-000000000000}", "ProxyPort", proxyPort);
    }
    else
    {
      this.agent.setProperty("{00000000-0000-0000-0000-000000000000}", "UseProxy", "0");
      this.agent.setProperty("{00000000-0000-0000-0000-000000000000}", "ProxyServer", "");
      this.agent.setProperty("{00000000-0000-0000-0000-000000000000}", "ProxyPort", "");
    }
  }

  private AlertDialog createUpdateFoundDialog(Frame frame)
  {
    AlertDialog dialog = new UpdateFoundDialog(frame);
    // The default button, labelled for installing now by UpdateFoundDialog, is disabled on any
    // platform flagged as Mac or Unix or not flagged as Windows.
    if ((SystemInfo.IS_MAC) || (SystemInfo.IS_UNIX) || (!SystemInfo.IS_WINDOWS))
      dialog.setDefaultButtonEnabled(false);
    return dialog;
  }

  /**
   * Synchronized with setProfileValue, so these two agent writes never run at once on this facade.
   * It logs only with the opt-in preference on and a log that parses; the check deletes a corrupt
   * log, so the next call finds no file and logs again.
   */
  public synchronized void logUsageTransaction(String category, String action, Integer value, String detail)
  {
    if ((Preferences.getInstance().getBoolean("designer.update.ceipoptin", false)) && (!isTransactionLogCorrupt()))
      this.agent.logTransaction("{00000000-0000-0000-0000-000000000000}", category, action, value, detail);
  }

  /**
   * Unlike logUsageTransaction, this does not check the transaction log.
   */
  public synchronized void setProfileValue(String section, String key, String value)
  {
    if (Preferences.getInstance().getBoolean("designer.update.ceipoptin", false))
      this.agent.profileSetValue("{00000000-0000-0000-0000-000000000000}", section, key, value);
  }

  /**
   * Keeps the registered version suffix in step with the license. Licensed with an _eval suffix,
   * it re-registers without it, cut at the first _eval, so 7.1_eval becomes 7.1. Unlicensed
   * without the suffix, it re-registers with it, so 7.1 becomes 7.1_eval. The other two
   * combinations register nothing.
   */
  public void registerEvaluationVersion()
  {
    String version = this.agent.getProperty("{00000000-0000-0000-0000-000000000000}", "Version");
    if ((LicenseInfo.isLicensed()) && (version.endsWith("_eval")))
    {
      String licensedVersion = version.substring(0, version.indexOf("_eval"));
      this.agent.Register("{00000000-0000-0000-0000-000000000000}", licensedVersion, getDesignerLocaleCode());
    }
    else if ((!LicenseInfo.isLicensed()) && (!version.endsWith("_eval")))
    {
      String evalVersion;
      String registeredVersion = evalVersion = new StringBuffer().append(version).append("_eval").toString();
      this.agent.Register("{00000000-0000-0000-0000-000000000000}", registeredVersion, getDesignerLocaleCode());
    }
  }

  // A transaction log that cannot be parsed is deleted and reported as corrupt.
  public static boolean isTransactionLogCorrupt()
  {
    // isusDirectory stays null when us.jar is absent from $IA_HOME$/isus; a File with a null
    // parent then uses the bare file name, resolved against the working directory.
    String isusDirectory = null;
    String isusFolderName = "isus";
    if (new File(ZGPathManager.getInstance().getSubstitutedFilePath(new StringBuffer().append("$IA_HOME$").append(File.separatorChar).append(isusFolderName).toString()), "us.jar").exists())
    {
      isusDirectory = new File(ZGPathManager.getInstance().getSubstitutedFilePath(new StringBuffer().append("$IA_HOME$").append(File.separatorChar).append(isusFolderName).toString())).getAbsolutePath();
    }
    File logFile = new File(isusDirectory, TRANSACTION_LOG_FILE);
    if (logFile.exists())
    {
      FileInputStream stream = null;
      try
      {
        // A file removed between the exists check and this open goes to the empty
        // FileNotFoundException handler and counts as not corrupt; other runtime exceptions
        // propagate to the caller.
        stream = new FileInputStream(logFile);
        // Only whether parsing succeeds matters; the parsed root is discarded.
        new XmlParser(stream, new Boolean(true).booleanValue()).parse().getRoot();
      }
      catch (ParseException parseException)
      {
        logFile.delete();
        return true;
      }
      catch (NullPointerException nullPointerException)
      {
        // A NullPointerException while parsing is handled the same as a parse error: the file is
        // deleted and true is returned.
        logFile.delete();
        return true;
      }
      catch (FileNotFoundException fileNotFoundException)
      {
      }
      finally
      {
        // The stream is closed on every path, including the early returns in the handlers above.
        if (stream != null)
        {
          try
          {
            stream.close();
          }
          catch (IOException ioException)
          {
          }
        }
      }
      return false;
    }
    return false;
  }

  private String getDesignerLocaleCode()
  {
    // Locale.equals compares every field, so only the bare language locales match; anything else,
    // including a country-qualified German or French locale, gets the same code as English.
    Locale designerLocale = IAResourceBundle.getDesignerLocale();
    if (designerLocale.equals(Locale.ENGLISH))
      return "1033";
    if (designerLocale.equals(Locale.GERMAN))
      return "1031";
    if (designerLocale.equals(Locale.FRENCH))
      return "1036";
    if (designerLocale.equals(Locale.JAPANESE))
      return "1041";
    return "1033";
  }

  /**
   * These static bridges let the anonymous thread and listener classes reach private members; the
   * two setters return the value they store.
   */
  public static void accessPerformBackgroundCheck(UpdateFacade facade)
    throws Exception
  {
    facade.performBackgroundCheck();
  }

  public static void accessConfigureProxy(UpdateFacade facade)
  {
    facade.configureProxy();
  }

  public static boolean accessSetCriticalUpdateAvailable(UpdateFacade facade, boolean available)
  {
    return facade.criticalUpdateAvailable = available;
  }

  /**
   * isDirty reports checkCancelled, isPlugged reports criticalUpdateAvailable, and
   * isDebugInfoCheckBoxSelected reports updateMessagesAvailable.
   */
  public static boolean isDirty(UpdateFacade facade)
  {
    return facade.checkCancelled;
  }

  public static boolean isPlugged(UpdateFacade facade)
  {
    return facade.criticalUpdateAvailable;
  }

  public static void accessShowUpdateFoundDialog(UpdateFacade facade)
  {
    facade.showUpdateFoundDialog();
  }

  public static boolean accessSetUpdateMessagesAvailable(UpdateFacade facade, boolean available)
  {
    return facade.updateMessagesAvailable = available;
  }

  public static boolean isDebugInfoCheckBoxSelected(UpdateFacade facade)
  {
    return facade.updateMessagesAvailable;
  }

  public static Agent accessGetAgent(UpdateFacade facade)
  {
    return facade.agent;
  }

  public static void accessShowNoUpdatesDialog(UpdateFacade facade)
  {
    facade.showNoUpdatesDialog();
  }

  public static void accessShowCheckError(UpdateFacade facade, Exception exception)
  {
    facade.showCheckError(exception);
  }

  public static void accessInstallOnExit(UpdateFacade facade)
  {
    facade.installOnExit();
  }

  public static void accessSkipCriticalUpdate(UpdateFacade facade)
  {
    facade.skipCriticalUpdate();
  }

  public static void accessInstallNow(UpdateFacade facade)
  {
    facade.installNow();
  }
}
