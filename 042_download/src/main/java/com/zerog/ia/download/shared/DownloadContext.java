/*
 * The services a download and its dialogs call back into: stopping, reporting errors and
 * diagnostics, and the frame, product name and contact address they show.
 */
package com.zerog.ia.download.shared;

import java.awt.Frame;

/**
 * What a download and its listeners and dialogs need from the page that started them: the
 * applet implements it.
 */
public interface DownloadContext {

  void downloadStopped();

  void notifySetFriendlyErrorMessage(String aString);

  void notifyOutputDiagnosticMessage(String aString);

  void notifyErrorOccured(Throwable aThrowable);

  Frame getParentFrame();

  String getProductName();

  String getTroubleEmailAddress();

}
