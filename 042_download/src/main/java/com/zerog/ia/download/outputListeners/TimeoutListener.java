/*
 * Acts as a watchdog thread that cancels a download once no progress has been reported for longer
 * than the timeout. The constructor starts the thread. It polls every two seconds until
 * downloadStarted records a timestamp, then checks every five seconds against the last start or
 * progress time. On timeout it cancels, sets a message chosen by whether any bytes arrived,
 * reports an error and stops. Completion, cancellation or an error also end the loop.
 */
package com.zerog.ia.download.outputListeners;

import com.zerog.ia.download.downloaders.FileDownloader;

public class TimeoutListener
	  extends Thread
	  implements DownloadListener {
  
  /**
   * -1 means that downloadStarted has not run yet; the first loop in run waits on this value.
   */
  volatile long 	lastHeardFromTime = -1;
  FileDownloader 	download;
  long 			timeoutLength;
  volatile long 	bytesInFileDownloaded;
  volatile boolean 	stopWaiting = false;

  public void run() {
    while (lastHeardFromTime == -1) {
      try { Thread.sleep(2000); } catch(InterruptedException e) {}
    }
    while (!stopWaiting) {
      try { Thread.sleep(5000); } catch(InterruptedException e) {}
      long currentTime = System.currentTimeMillis();
      // With a 30000 ms timeout, last heard at 100000 and a check at 135000, the gap of 35000
      // exceeds the limit. Because of the five-second sleep, detection can come up to about five
      // seconds late.
      if (currentTime - lastHeardFromTime > timeoutLength) {
        download.cancelDownload();
        if (bytesInFileDownloaded > 0) {
          download.notifySetFriendlyErrorMessage(
    	    "The download has not progressed in over " + (timeoutLength / 1000)
    	      + " seconds.  It is possible your network connection " +
              "has terminated or the server the installer was coming " + 
              "from has gone down."
          );
        } else {
          download.notifySetFriendlyErrorMessage(
    	    "No data has been retrieved from the server.  It is " +
	    "likely that the server's MIME types are misconfigured.  " +
	    "Please notify the server administrator."
          );
        }
        download.notifyErrorOccured(new Exception());
        // This ends the loop, so a stalled download is cancelled and reported only once.
        stopWaiting = true;
      }
    }
  }

  public void downloadStarted(String filename) {
    lastHeardFromTime = System.currentTimeMillis();
  }

  public void downloadCompleted() {
    stopWaiting = true;
  }

  public void downloadCancelled() {
    stopWaiting = true;
  }

  public void setTotalNumberOfBytesInFile(long bytes) {}

  public void setBytesInFileDownloaded(long bytes) {
    bytesInFileDownloaded = bytes;
    lastHeardFromTime = System.currentTimeMillis();
  }

  public void errorOccured() {
    stopWaiting = true;
  }

  public TimeoutListener(FileDownloader download, long millisecondTimeoutLength) {
    this.download = download;
    this.timeoutLength = millisecondTimeoutLength;
    start();
  }

}
