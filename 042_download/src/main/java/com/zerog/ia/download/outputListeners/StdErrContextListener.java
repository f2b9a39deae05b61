/*
 * Writes diagnostic messages to standard error as they arrive. On an error it prints the friendly
 * message set earlier, then the throwable's stack trace.
 */
package com.zerog.ia.download.outputListeners;

import com.zerog.ia.download.shared.DownloadContext;

public class StdErrContextListener implements ContextListener {

  String 		friendlyErrorMessage;
  DownloadContext context;

  public void setFriendlyErrorMessage(String friendlyErrorMessage) {
    this.friendlyErrorMessage = friendlyErrorMessage;
  }

  public void errorOccured(Throwable e) {
    System.err.println(friendlyErrorMessage);
    e.printStackTrace();
  }

  public void outputDiagnosticMessage(String message) {
    System.err.println(message);
  }

  public StdErrContextListener(DownloadContext context) {
    this.context = context;
  }

}
