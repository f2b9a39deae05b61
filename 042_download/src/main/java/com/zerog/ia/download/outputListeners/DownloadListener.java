/*
 * Callbacks a download uses to report its file name, its size and progress in bytes, and how it
 * ended.
 */
package com.zerog.ia.download.outputListeners;

/**
 * Follows the progress of one download.
 */
public interface DownloadListener {

  void downloadStarted(String filename);

  void downloadCompleted();

  void downloadCancelled();

  void setTotalNumberOfBytesInFile(long bytes);

  void setBytesInFileDownloaded(long bytes);

  void errorOccured();

}
