/*
 * Holds the settings for running one command line: the names of the variables meant to receive its
 * standard output, standard error and exit code, the wait and progress-display flags, the dialog
 * label, the title and the unknown-variable substitution flag. Each getter returns its field as it
 * was last set. Each setter stores its value with no checks, so any combination of flags is
 * accepted.
 */
package com.zerog.ia.auto.project.actions;

public class ExecuteCommand extends Action implements GeneralAction {
  /**
   * These three names default to dollar-delimited variable names; the setters accept any string,
   * including null or empty, without validation.
   */
  private String stdoutVar = "$EXECUTE_STDOUT$";
  private String stderrVar = "$EXECUTE_STDERR$";
  private String exitCodeVar = "$EXECUTE_EXITCODE$";
  /**
   * Unlike the please-wait panel flag below, which starts true, this flag starts false, so a new
   * instance does not wait unless setWaitForProcess(true) is called.
   */
  private boolean waitForProcess;
  private boolean showPleaseWaitPanel = true;
  private boolean suppressConsoleWindow;
  private boolean showIndeterminateDialog;
  private boolean pleaseWaitConsole;
  private String dialogLabel = "Executing...";
  /**
   * Null until setCommandLine is called; title is likewise null by default.
   */
  private String commandLine;
  /**
   * Starts true; this is the only boolean property whose getter uses the is prefix rather than
   * get.
   */
  private boolean substituteUnknownVariable = true;
  private String title;

  public String getStdoutVar() {
    return stdoutVar;
  }

  public void setStdoutVar(String stdoutVar) {
    this.stdoutVar = stdoutVar;
  }

  public String getStderrVar() {
    return stderrVar;
  }

  public void setStderrVar(String stderrVar) {
    this.stderrVar = stderrVar;
  }

  public String getExitCodeVar() {
    return exitCodeVar;
  }

  public void setExitCodeVar(String exitCodeVar) {
    this.exitCodeVar = exitCodeVar;
  }

  public void setWaitForProcess(boolean wait) {
    this.waitForProcess = wait;
  }

  public boolean getWaitForProcess() {
    return waitForProcess;
  }

  public void setShowPleaseWaitPanel(boolean show) {
    this.showPleaseWaitPanel = show;
  }

  public boolean getShowPleaseWaitPanel() {
    return showPleaseWaitPanel;
  }

  public void setSuppressConsoleWindow(boolean suppress) {
    this.suppressConsoleWindow = suppress;

  }

  public boolean getSuppressConsoleWindow() {
    return suppressConsoleWindow;
  }

  public void setShowIndeterminateDialog(boolean show) {
    this.showIndeterminateDialog  = show;

  }

  public boolean getShowIndeterminateDialog() {
    return showIndeterminateDialog;
  }

  public void setPleaseWaitConsole(boolean show) {
    this.pleaseWaitConsole = show;

  }

  public boolean getPleaseWaitConsole() {
    return pleaseWaitConsole;
  }

  public void setDialogLabel(String label) {
    this.dialogLabel = label;
  }

  public String getDialogLabel() {
    return dialogLabel;
  }

  public void setCommandLine(String commandLine) {
      this.commandLine = commandLine;
  }
  public String getCommandLine() {
      return commandLine;
  }
  /**
   * Returns the substituteUnknownVariable.
   *
   * @return boolean
   */
  public boolean isSubstituteUnknownVariable() {
    return substituteUnknownVariable;
  }

  /**
   * Sets the substituteUnknownVariable flag.
   *
   * @param substituteUnknownVariable The substituteUnknownVariable to set.
   */
  public void setSubstituteUnknownVariable(boolean substituteUnknownVariable) {
    this.substituteUnknownVariable = substituteUnknownVariable;
  }

  public String getTitle() {
        return title;
  }

  public void setTitle(String title) {
        this.title = title;
  }

}
