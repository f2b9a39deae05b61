/*
 * Keeps diagnostic messages in an in-memory log and shows them in an error dialog when an error is
 * reported. On an error it adds a downloaded-bytes line and the throwable's stack trace to the
 * log. It then opens a dialog over the context's parent frame, passing the friendly message set
 * earlier and the full log text.
 */
package com.zerog.ia.download.outputListeners;

import com.zerog.ia.download.dialogs.ErrorDialog;
import com.zerog.ia.download.shared.DownloadContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GUIContextListener implements ContextListener {

  long 				totalBytesInFile;
  long 				bytesDownloaded;
  StringBuffer 			log = new StringBuffer(800);
  String 			friendlyErrorMessage;
  DownloadContext		context;

  public void outputDiagnosticMessage(String message) {
    log.append(message + "\n");
  }

  public void setFriendlyErrorMessage(String friendlyErrorMessage) {
    this.friendlyErrorMessage = friendlyErrorMessage;
  }

  public void errorOccured(Throwable e) {
    log.append("Downloaded " + bytesDownloaded + " out of " + totalBytesInFile + "\n");
    ByteArrayOutputStream s = new ByteArrayOutputStream();
    // The stack trace is printed into a byte buffer so that it can be appended to the log as text.
    e.printStackTrace(new PrintStream(s, true));
    log.append("\nStack trace:\n" + s.toString());
    new ErrorDialog(
      context.getParentFrame(),
      friendlyErrorMessage,
      log.toString(),
      context
    );
  }

  public GUIContextListener(DownloadContext context) {
    this.context = context;
  }

}
