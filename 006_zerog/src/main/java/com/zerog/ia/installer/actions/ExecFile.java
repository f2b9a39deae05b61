/*
 * Runs a file as an install action. go works out the target path from a linked FileAction's
 * destination or from this action's own, and publishes it as the EXECUTE_FILE_TARGET variable. It
 * then may mark the file executable with chmod, and launches the substituted command line.
 * setTargetAction keeps this action registered as a listener on its target, and targetChanged
 * drops that link. installSelf runs go and turns a recorded launch failure into a nonfatal status,
 * while the static execFile helpers launch a command line outside the action flow.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.events.StartEvent;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.ClassInfoManager;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;

public class ExecFile
  extends FileAction
  implements TargetListener
{
  public static final String actionDescription = "Exec";
  public String commandLineArgs;
  public boolean waitForProcess = false;
  public FileAction targetAction;
  /**
   * Set by go when the launch throws IOException; installSelf reads it to choose a nonfatal
   * status.
   */
  private IOException launchFailure;
  
  // Registers this action with the designer
  static
  {
    if (Beans.isDesignTime()) {
      ClassInfoManager.registerClass(ExecFile.class, "Execute File", null);
    }
  }
  
  public ExecFile() {}
  
  /**
   * Moves the listener registration from the old target to the new one, so only the current target
   * notifies this action; passing null just unregisters.
   */
  public void setTargetAction(FileAction targetAction) {
    if (this.targetAction != null) {
      this.targetAction.removeTargetListener(this);
    }
    this.targetAction = targetAction;
    if (this.targetAction != null) {
      this.targetAction.addTargetListener(this);
    }
  }
  
  public FileAction getTargetAction() {
    return this.targetAction;
  }
  
  /**
   * Any change to the target unlinks it, so go then falls back to this action's own destination
   * path and name.
   */
  public void targetChanged(TargetEvent event)
  {
    InstallPiece source = (InstallPiece)event.getSource();
    setTargetAction(null);
  }
  
  public void setWaitForProcess(boolean waitForProcess) {
    this.waitForProcess = waitForProcess;
  }
  
  public boolean getWaitForProcess() {
    return this.waitForProcess;
  }

  /** The name the designer shows for this action, and whether Windows hides the first console window. */
  public String userLabel = "";
  public boolean suppressConsoleWindow = false;
  public String getUserLabel() { return this.userLabel; }
  public void setUserLabel(String userLabel) { this.userLabel = userLabel; }
  public boolean getSuppressConsoleWindow() { return this.suppressConsoleWindow; }
  public void setSuppressConsoleWindow(boolean suppressConsoleWindow) { this.suppressConsoleWindow = suppressConsoleWindow; }
  
  public void setCommandLineArgs(String commandLineArgs) {
    this.commandLineArgs = commandLineArgs;
  }
  
  /**
   * A null or empty value is replaced, and stored, with the quoted variable reference, so by
   * default the command is just the target path, kept as one word even if it holds spaces.
   */
  public String getCommandLineArgs() {
    if ((this.commandLineArgs == null) || (this.commandLineArgs.equals(""))) {
      this.commandLineArgs = "\"$EXECUTE_FILE_TARGET$\"";
    }
    return this.commandLineArgs;
  }
  
  public void go(boolean fireEvents)
    throws Exception
  {
    // Runs at most once per instance; fireEvents is not read, so the start and end events fire on
    // that first call whatever it is.
    if (!this.installedAlready) {
      processEvent(new StartEvent(this));
      if (checkRules())
      {
        // The path, chmod and launch steps run only when runningOnPlatform(36) holds; otherwise
        // only the events are fired.
        if (ZGUtil.runningOnPlatform(36)) {
          VariableManager variableManager = getInstaller().getVariableMGR();
          Process process = null;String unused = "";String targetPath;
          if (getTargetAction() == null) {
            targetPath = getDestinationPath() + getDestinationName();
          } else {
            targetPath = this.targetAction.getDestinationPath() + this.targetAction.getDestinationName();
          }
          
          // Must be set before the command line is substituted below, or the default arguments
          // would not resolve to the target path.
          variableManager.setVariable("EXECUTE_FILE_TARGET", targetPath);
          if (ZGUtil.runningOnPlatform(2)) {
            try
            {
              // The path is substituted here too, since a destination may hold variables; waitFor
              // makes the mode change finish before the launch, and a failing chmod is only
              // printed.
              Process chmodProcess = Runtime.getRuntime().exec(new String[] { "chmod", "a+x", variableManager.substitute(targetPath) });
              
              chmodProcess.waitFor();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
          String commandLine = variableManager.substitute(getCommandLineArgs());
          
          try
          {
            // A failed launch is printed and kept for the status, and leaves process null, so no
            // waiting happens.
            process = Runtime.getRuntime().exec(unnamed.InstallerUtil.splitCommand(commandLine));
          }
          catch (IOException e) {
            e.printStackTrace();
            this.launchFailure = e;
          }
          
          // Without waiting, the process is left running and its streams are never read.
          if (this.waitForProcess && process != null) {
            // Both pipes are read while waiting, so a child that writes a lot cannot block on a
            // full pipe and stall waitFor.
            drain(process.getInputStream());
            drain(process.getErrorStream());
            process.waitFor();
          }
        }
      }
      
      processEvent(new EndEvent(this));
      
      this.installedAlready = true;
    }
  }

  /**
   * Reads and discards a stream to its end on a new thread, then closes it; the thread is a daemon
   * so it never keeps the JVM alive, and a read error just ends it.
   */
  private static void drain(final InputStream in) {
    Thread t = new Thread() {
      public void run() {
        byte[] buf = new byte[4096];
        try {
          while (in.read(buf) != -1) {}
        } catch (IOException e) {
        } finally {
          try { in.close(); } catch (IOException e) {}
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  /** Runs the target as go does; the status tells whether it could be started. */
  public IAStatus installSelf() throws Exception
  {
    go(true);
    if (this.launchFailure != null) {
      return new IAStatus(this, this.launchFailure.toString(), IAStatus.NONFATAL_ERROR);
    }
    return new IAStatus(this, IAStatus.SUCCESS);
  }

  /**
   * Runs a command line (quotes keep a word with spaces together); with wait, waits for its end.
   * Returns its exit code (0 without wait, -1 when the wait is interrupted).
   */
  public static int execFile(String command, boolean wait) throws IOException
  {
    Process process = Runtime.getRuntime().exec(unnamed.InstallerUtil.splitCommand(command));
    try {
      return wait ? process.waitFor() : 0;
    } catch (InterruptedException e) {
      // Restores the interrupt flag cleared by the exception, so callers further up still see the
      // interruption.
      Thread.currentThread().interrupt();
      return -1;
    }
  }

  /** Runs a command line as execFile does; a failure to start it is reported under the given name. */
  public static int execFile(String command, boolean wait, String name)
  {
    try {
      return execFile(command, wait);
    } catch (IOException e) {
      // The -1 returned here is also what an interrupted wait returns, so the two cases share one
      // code.
      System.err.println(name + ": " + e.getMessage());
      return -1;
    }
  }
}
