/*
 * Downloads a file from a URL to a local destination in 4 KB chunks, reporting progress to
 * registered listeners, then hands the file to a FileExecutor to run it. run drives the sequence:
 * downloadFileNow calls copyFileFromServer, which skips the download if a file of the same length
 * is already present, creates parent directories, and checks for disk space by writing and
 * deleting a zero-filled file of the expected size. If an existing file cannot be opened,
 * downloadFileNow retries under numbered names. When an IOException escapes, run asks the user for
 * a new location with a save dialog and calls itself again.
 */
package com.zerog.ia.download.downloaders;

import com.zerog.ia.download.outputListeners.DownloadListener;
import com.zerog.ia.download.shared.DownloadContext;
import com.zerog.ia.download.utility.Gestalt;
import com.zerog.ia.download.utility.Util;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

public class ZGDownloader extends FileDownloader {

  File fileDestination;
  boolean executeFile = false;
  boolean fileToBeDeletedAfterExecute = true;
  /**
   * Running count of bytes read in the current copy, reset to zero before each copy and exposed
   * through getTotalSoFar.
   */
  long totalSoFar;
  long expectedFileSize = -1L;
  /**
   * Built by setFileExecutor after the download returns, and started by run when it is non-null.
   */
  FileExecutor executorObject;

  public void setFileDestination (File newDestination) { fileDestination = newDestination; }

  public File getFileDestination () { return fileDestination; }

  public void setExecuteFile (boolean bool) { executeFile = bool; }

  public boolean getExecuteFile () { return executeFile; }

  public void setFileToBeDeletedAfterExecute (boolean bool) { fileToBeDeletedAfterExecute = bool; }

  public boolean isFileToBeDeletedAfterExecute () { return fileToBeDeletedAfterExecute; }

  public void downloadFileNow (URL fileToDownload) throws Exception {

    super.downloadFileNow(fileToDownload);
    
    boolean loopAgain = true;
    // Attempt counter whose pre-incremented value is put into the file name, so the first retry
    // uses 2.
    int ld = 1;
    while (loopAgain) {
      try {
	copyFileFromServer (fileToDownload, getFileDestination());
	loopAgain = false;
      } catch (InterruptedIOException e) {
	// The existing file could not be opened; retry with a numbered file name.
	if (ld > 10) {
	  notifySetFriendlyErrorMessage("Unable to open file '"+getFileDestination().toString()+"' most likely because the file is marked as 'read-only'.");
	  IOException f = new IOException();
	  throw f;
	}
	// The number goes before the last dot, e.g. "install.exe" becomes "install2.exe". The next
	// retry works from that new name, giving "install23.exe".
	int index = getFileDestination().toString().lastIndexOf('.');
	if (index == -1) {
	  // With no dot, the number goes before the final character, so "setup" becomes "setu2p".
	  index = getFileDestination().toString().length()-1;
	}
	setFileDestination(new File (getFileDestination().toString().substring(0,index)+(++ld)+getFileDestination().toString().substring(index)));
      }
    }

    // Reported only after the copy returns; on cancel, copyFileFromServer has already deleted the
    // partial file.
    if (!isDownloadCancelled()) {
      notifyDownloadCompleted();
    } else {
      notifyDownloadCancelled();
    }

  }

  public void run () {

    try {

      downloadFileNow(fileToDownload);

      setFileExecutor();

      if (executorObject != null) {
	notifyOutputDiagnosticMessage("Attempting to run installer...");
	executorObject.start();
      }

    } catch (java.io.IOException e) {

      FileDialog requestNewLocationDialog = new FileDialog(context.getParentFrame(), "Save to", FileDialog.SAVE);
      requestNewLocationDialog.setFile("install.exe");
      requestNewLocationDialog.show();
      String where = requestNewLocationDialog.getDirectory();
      String fileToDownload = requestNewLocationDialog.getFile();
      // A null directory or file name means the user dismissed the dialog, which is treated as a
      // cancellation.
      if (where == null || fileToDownload == null) {
        notifyDownloadCancelled();
        return;
      }
      // The local String shadows the inherited fileToDownload field, so the recursive run still
      // downloads from the field's URL, now to the chosen path.
      setFileDestination(new File(where+fileToDownload));
      notifyDownloadCancelled();
      // Recursion repeats the whole sequence; each further IOException opens the dialog again.
      run();

    } catch (Exception e) {

      notifyErrorOccured(e);

    } 

  }

  private void copyFileFromServer (URL sourceUrl, File destinationFile) throws Exception  {

    RandomAccessFile fileDestination;
    int bytesUnitRead = 0;

    notifyOutputDiagnosticMessage("copyFileFromServer: sourceUrl = "+sourceUrl.toString());
    notifyOutputDiagnosticMessage("copyFileFromServer: destinationFile = "+destinationFile.toString());

    URLConnection connection;
    InputStream byteStreamIn;    
    try {
      connection = sourceUrl.openConnection();
      connection.connect();
      byteStreamIn = connection.getInputStream();
    } catch (Exception sisSUX) {
      notifySetFriendlyErrorMessage("Problem in opening a connection to the installer on the server.  It is possible that the installer cannot be found or has a different name.");
      throw sisSUX;
    }

    // getContentLength returns -1 when the server gives no length. The space check then probes 0
    // bytes, and the completeness check at the end is skipped.
    long totalFileSize = connection.getContentLength();

    // Let any listeners know what the total length is.
    Enumeration e = downloadListenerList.elements();
    while (e.hasMoreElements()) {
      ((DownloadListener)e.nextElement()).setTotalNumberOfBytesInFile(totalFileSize);
    }

    // For example, a 5000-byte file already on disk with a reported length of 5000 returns here
    // without downloading.
    if (destinationFile.length() == totalFileSize) {
      notifyOutputDiagnosticMessage("File already present on machine; skipping download.");
      return;
    }

    // Thrown as an IOException so that run offers a new location instead of just reporting the
    // error.
    if ( Util.makeLeadingDirectories(destinationFile) == false ) {
       notifyOutputDiagnosticMessage("copyFileFromServer: Fail--leading directories not created (name:  '"+destinationFile.getPath()+"')");
       notifySetFriendlyErrorMessage("This volume is not writeable, you will be asked to choose a new location.");
       throw new IOException("Disk is not writeable.");
    }
    notifyOutputDiagnosticMessage("copyFileFromServer: Success--leading directories created (name:  '"+destinationFile.getPath()+"')");

    // The space check truncates and then deletes the destination, so the RandomAccessFile below
    // starts from an empty file.
    if (checkForSpaceOnVolume(destinationFile, Math.max(totalFileSize, 0L))) {

      try {

        fileDestination = new RandomAccessFile(destinationFile, "rw");

      } catch (Exception e1) {
        // An existing but unopenable file signals downloadFileNow, through InterruptedIOException,
        // to retry under a numbered name.
        if (destinationFile.exists()) {
          InterruptedIOException newException = new InterruptedIOException();
          throw newException;
        }
        notifySetFriendlyErrorMessage("Unable to open output file '"+
        destinationFile+
        "'.");
        throw e1;
      }

      totalSoFar = 0L;
      notifyDownloadStarted(sourceUrl.toString());

      // We want to avoid filling up the memory, so read 4K at a time and write that.

      byte dataBuffer[] = new byte[4096];

      try {
	// read returns -1 at end of stream, which ends the loop.
	while ( (bytesUnitRead = byteStreamIn.read( dataBuffer ) ) > 0)  {
	  totalSoFar += bytesUnitRead;
	  // Checked after counting but before writing, so a cancelled chunk is counted but never
	  // written.
	  if ( isDownloadCancelled())  {
	    notifyOutputDiagnosticMessage("copyFileFromServer: Download cancelled.");
	    break;	    
	  }
	  fileDestination.write(dataBuffer, 0, bytesUnitRead);
	  Enumeration f = downloadListenerList.elements();
	  while (f.hasMoreElements()) {
	    ((DownloadListener)f.nextElement()).setBytesInFileDownloaded(totalSoFar);
	  }
	}
      } catch (Exception exception)  {
	throw exception;
      } finally {
	// Runs on both normal exit and failure, so the connection and the file are closed either way.
	byteStreamIn.close();
	fileDestination.close();
      }
      if (isDownloadCancelled()) {
	destinationFile.delete();
	executorObject = null;
      } else if (totalFileSize >= 0 && destinationFile.length() != totalFileSize) {
	notifySetFriendlyErrorMessage("The entire installer was not downloaded, probably because your disk is full.");
	Exception separateError = new Exception();
	throw separateError;
      }

    } else {

      notifySetFriendlyErrorMessage("No space on this volume to download the installer.");
      throw new IOException("No space on this volume to download the installer.");

    }

  }

  /**
   * Writes fileSize zero bytes in 1 KB blocks plus a remainder, e.g. 2500 gives two 1024-byte
   * blocks and then 452 bytes. A write failure returns false instead of throwing, and the probe
   * file is deleted in the finally block.
   */
  public boolean checkForSpaceOnVolume(File destinationFile, long fileSize) throws Exception {

    boolean didSucceed = true;
    FileOutputStream fileDestination;
    try {
      fileDestination = new FileOutputStream(destinationFile);
    } catch (Exception e) {
      // Same rename-retry signal as in copyFileFromServer when an existing file cannot be opened
      // for truncation.
      if (destinationFile.exists()) {
        InterruptedIOException newException = new InterruptedIOException();
        throw newException;
      }
      // The truncate failed
      notifyDownloadCancelled();
      notifySetFriendlyErrorMessage("Unable to download the installer to the current location, you will be asked to select a new location.");
      throw e;
    }    

    notifyOutputDiagnosticMessage("copyFileFromServer: Making sure there is enough room on volume for file.");

    byte[] dataBuffer = new byte[1024];

    try {
      for (long k=0; k < fileSize/1024; k++) {
        fileDestination.write(dataBuffer, 0, 1024);
      }
      fileDestination.write(dataBuffer, 0, (int)(fileSize%1024));
    } catch (Exception e) {
      didSucceed = false;
    } finally {
      fileDestination.flush();
      fileDestination.close();
      boolean success = destinationFile.delete();
      notifyOutputDiagnosticMessage("Attempt to delete temp file '"+destinationFile.toString()+"' = "+success);    
    }

    notifyOutputDiagnosticMessage("copyFileFromServer: Detected enough room on volume for file.");

    return didSucceed;

  }

  public long getTotalSoFar () { return totalSoFar; }

  /**
   * Uses the current destination, which may already be a numbered name or a user-chosen path.
   */
  void setFileExecutor () {
    setExecutorObject(new FileExecutor(getFileDestination(), this));
  }

  public void setExecutorObject (FileExecutor newObject) { executorObject = newObject; }

  public ZGDownloader(DownloadContext initContext) {
    super(initContext);
  }

}
