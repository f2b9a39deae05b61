/*
 * Launches a downloaded file as a new process and then tells its listeners that execution started.
 * Windows is detected through Gestalt; Unix through the downloader's context cast to
 * WebInstallerApplet. Failures set a friendly message on the downloader and are rethrown.
 */
package com.zerog.ia.download.downloaders;

import com.zerog.ia.download.WebInstallerApplet;
import com.zerog.ia.download.outputListeners.ExecutorListener;
import com.zerog.ia.download.utility.Gestalt;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class FileExecutor {

  Vector executorListenerList = new Vector (2, 1);
  FileDownloader download;		
  File fileToExecute;

  public void start () throws Exception {
    try {
      download.notifyOutputDiagnosticMessage("execute: Trying to run "+fileToExecute.toString());

      // On Windows the file is executed directly; on platforms that are neither Windows nor Unix
      // nothing runs, yet listeners are still notified below.
      if (Gestalt.getPlatform() == Gestalt.WINDOWS_PLATFORM) {
        Runtime.getRuntime().exec(new String[] {fileToExecute.getPath()});
      } else if (((WebInstallerApplet)download.getContext()).getPlatforms().getRunningOnPlatform().isUnix) {
        // waitFor makes the permission change finish before sh is asked to run the file.
        Runtime.getRuntime().exec(new String[] {"chmod", "u+rwx", fileToExecute.getPath()}).waitFor();
        Runtime.getRuntime().exec(new String[] {"sh", fileToExecute.getPath()});
      }
      
    } catch (Exception e) {
      // Listeners are skipped on failure, because the rethrow leaves before the notification loop.
      download.notifySetFriendlyErrorMessage("File '"+fileToExecute.toString()+"' could not be run.  You may still run the installer yourself outside of the browser by executing the file directly at the aforementioned location."); 
      throw e;      
    }
    
    Enumeration e = executorListenerList.elements();
    while (e.hasMoreElements()) {
      ((ExecutorListener)e.nextElement()).startingExecution();
    }
  }

  public void addExecutorListener(ExecutorListener aListener) {
    executorListenerList.addElement(aListener); }

  public boolean removeExecutorListener(ExecutorListener aListener) { return executorListenerList.removeElement(aListener); }

  public FileExecutor (File initFileToExecute, FileDownloader initFileDownloader) {

    fileToExecute = initFileToExecute;
    download = initFileDownloader;
    
  }
  
}
