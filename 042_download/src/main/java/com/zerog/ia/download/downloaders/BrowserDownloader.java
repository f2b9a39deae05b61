/*
 * Hands the URL to the hosting browser through the applet context instead of transferring bytes
 * itself, then reports completion to listeners immediately.
 */
package com.zerog.ia.download.downloaders;

import com.zerog.ia.download.shared.DownloadContext;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;

public class BrowserDownloader extends FileDownloader {

  public void downloadFileNow(URL url) throws Exception {
    super.downloadFileNow(url);
    // The context must be an Applet.
    Applet appletContext = (Applet) context;
    AppletContext browserContext = appletContext.getAppletContext();
    browserContext.showDocument( url );
    notifyDownloadCompleted();
  }

  public BrowserDownloader ( DownloadContext context ) {
    super(context);
  }

}
