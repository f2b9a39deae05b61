/*
 * Shows a progress dialog while a download runs and keeps a text log that starts with a header of
 * the date, Java and OS properties. Start creates the dialog; progress callbacks update its bar;
 * completion and errors hide it; cancellation also disposes it.
 */
package com.zerog.ia.download.outputListeners;

import com.zerog.ia.download.dialogs.ProgressDialog;
import com.zerog.ia.download.downloaders.ZGDownloader;

import java.util.Date;

public class GUIDownloadListener implements DownloadListener {

  ProgressDialog pd;
  long 			totalBytesInFile;
  long 			bytesDownloaded;
  StringBuffer 		log = new StringBuffer(800);
  String 		friendlyErrorMessage;
  ZGDownloader 		download;

  public void downloadStarted(String filename) {
    pd = new ProgressDialog(download);
  }

  public void downloadCompleted() {
    if (pd != null) pd.hide();
  }

  public void downloadCancelled() {
    if (pd != null) {
	pd.hide();
	// Cancellation also disposes the dialog, but completion and errors only hide it.
	pd.dispose();
    }
    log.append("Download cancelled.\n");
  }

  public void setTotalNumberOfBytesInFile(long bytes) {
    totalBytesInFile = bytes;
  }

  public void setBytesInFileDownloaded(long bytes) {
    bytesDownloaded = bytes;
    // This needs downloadStarted to have created the dialog and a non-zero total set first,
    // because long division by zero throws. Multiplying before dividing keeps precision: 512 of
    // 2048 bytes gives 51200 / 2048 = 25 percent.
    pd.progressBar.setPercentDone((int)(bytes * 100 / totalBytesInFile));
  }

  public void errorOccured() {
    if (pd != null) pd.hide();
  }

  public GUIDownloadListener(ZGDownloader download) {
    this.download = download;
    // The header is written once, when the listener is built, so every later log entry follows it.
    log.append("Date:  " + (new Date()).toString() + "\n");
    log.append("Java Vendor:  " + System.getProperty("java.vendor") + "\n");
    log.append("URL:  " + System.getProperty("java.vendor.url") + "\n");
    log.append("Java Version:  " + System.getProperty("java.version") + "\n");
    log.append("Java Class Version:  " + System.getProperty("java.class.version") + "\n");
    log.append("OS Name:  " + System.getProperty("os.name") + "\n");
    log.append("OS Architecture:  " + System.getProperty("os.arch") + "\n");
    log.append("OS Version:  " + System.getProperty("os.version") + "\n");
    log.append("---------------------------------\n");
  }

}
