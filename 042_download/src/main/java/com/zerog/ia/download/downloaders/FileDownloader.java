/*
 * Base thread for one download. Callers set the URL and add listeners, then call start(); run()
 * passes the URL to downloadFileNow, which subclasses override, and turns any exception into an
 * error notification. Listeners live in a shared Vector, and every completed, cancelled or error
 * notification ends by calling context.downloadStopped(). Cancellation is only a flag that
 * subclasses poll.
 */
package com.zerog.ia.download.downloaders;

import com.zerog.ia.download.outputListeners.DownloadListener;
import com.zerog.ia.download.shared.DownloadContext;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class FileDownloader extends Thread {

  /**
   * Read by run(), so it must be set through setFileToDownload before start().
   */
  URL fileToDownload;
  DownloadContext context;
  /**
   * Set by cancelDownload; nothing here stops the work, so subclass copy loops must check
   * isDownloadCancelled themselves.
   */
  boolean downloadCancelled = false;
  Vector downloadListenerList = new Vector (3, 1);

  public void start () {
    setPriority (Thread.MIN_PRIORITY);
    super.start ();
  }

  public void run () {
    super.run();
    try {
      downloadFileNow (fileToDownload);
    } catch (Exception e) {
      notifyErrorOccured (e);      
    }
  }  

  /**
   * Does nothing here; subclasses call it first through super and then do the real transfer.
   */
  public void downloadFileNow (URL fileToDownload) throws Exception {
  }

  public void setFileToDownload ( URL value ) {
    fileToDownload = value;
  }

  public boolean isDownloadCancelled () {
    return downloadCancelled;
  }

  public void cancelDownload () {
    downloadCancelled = true;
  }

  public void notifyDownloadStarted(String urlName) {
    Enumeration e = downloadListenerList.elements();
    while (e.hasMoreElements()) {
      ((DownloadListener)e.nextElement()).downloadStarted(urlName);
    }
  }

  public void notifyDownloadCompleted() {
    Enumeration e = downloadListenerList.elements();
    while (e.hasMoreElements()) {
      ((DownloadListener)e.nextElement()).downloadCompleted();
    }
    context.downloadStopped();
  }

  public void notifyDownloadCancelled() {
    Enumeration e = downloadListenerList.elements();
    while (e.hasMoreElements()) {
      ((DownloadListener)e.nextElement()).downloadCancelled();
    }

    context.downloadStopped();
  }

  public void notifySetFriendlyErrorMessage(String aString) {
    getContext().notifySetFriendlyErrorMessage(aString);
  }
  
  public void notifyOutputDiagnosticMessage(String aString) {
    getContext().notifyOutputDiagnosticMessage(aString);
  }

  /**
   * Listeners hear errorOccured first, then the context is told the download stopped, and last it
   * receives the throwable itself.
   */
  public void notifyErrorOccured(Throwable aThrowable) {
    Enumeration e = downloadListenerList.elements();
    while (e.hasMoreElements()) {
      DownloadListener x = (DownloadListener)e.nextElement();
      x.errorOccured();
      System.err.println("DownloadListener = "+x);
    }
    context.downloadStopped();
    getContext().notifyErrorOccured(aThrowable);
  }

  public void addDownloadListener(DownloadListener aListener) {
    downloadListenerList.addElement(aListener);
  }

  public void removeDownloadListener(DownloadListener aListener) {
    downloadListenerList.removeElement(aListener);
  }

  public Vector getDownloadListenerList() {
    return downloadListenerList;
  }

  public DownloadContext getContext() {
    return context;
  }

  /**
   * Every notify method dereferences context, so a null context makes them throw
   * NullPointerException.
   */
  public FileDownloader (DownloadContext initContext) {
    context = initContext;
  }

}
