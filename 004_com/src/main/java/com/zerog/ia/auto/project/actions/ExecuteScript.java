/*
 * Holds the settings for running an inline script: the script text, a comment, the variables meant
 * to receive standard output, standard error and exit code, the wait and progress-display flags,
 * the dialog label, the title and the unknown-variable substitution flag. Its fields mirror those
 * of the command-line action, but waiting is on by default and the dialog label comes from the
 * resource bundle. Getters and setters read and write the fields directly.
 */
package com.zerog.ia.auto.project.actions;

import com.zerog.util.IAResourceBundle;

public final class ExecuteScript extends Action implements GeneralAction {

  private String stdoutVar = "$EXECUTE_STDOUT$";
  private String stderrVar = "$EXECUTE_STDERR$";
  private String exitCodeVar = "$EXECUTE_EXITCODE$";
  /**
   * Defaults to true here, whereas the command-line action starts with waiting off.
   */
  private boolean waitForProcess = true;
  private boolean showPleaseWaitPanel = true;
  /**
   * script, comment and title stay null until their setters are called.
   */
  private String script;
  private String comment;
  private boolean showIndeterminateDialog;
  private boolean pleaseWaitConsole;
  /**
   * Looked up from IAResourceBundle once per instance as the field initializer runs, so a
   * setDialogLabel call replaces the localized text for that instance only.
   */
  private String dialogLabel = IAResourceBundle.getValue("Designer.Customizer.executingInstScript");
  /**
   * Starts true; the getter for this flag is named isSubstituteUnknownVariable, while the other
   * boolean getters use get.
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

  public boolean getWaitForProcess() {
    return waitForProcess;
  }

  public void setWaitForProcess(boolean waitForProcess) {
    this.waitForProcess = waitForProcess;
  }

  public void setShowPleaseWaitPanel(boolean showPleaseWaitPanel) {
    this.showPleaseWaitPanel = showPleaseWaitPanel;
  }

  public boolean getShowPleaseWaitPanel() {
    return showPleaseWaitPanel;
  }

  public String getScript() {
    return script;
  }

  public void setScript(String script) {
    this.script = script;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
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
