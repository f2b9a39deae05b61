/*
 * Runs WebInstallerApplet inside WebInstallerHost over a temporary site folder whose index.html
 * lists one installer per platform as applet params. user.home is moved into the temp dir for each
 * test, so downloads land where the test can find them. Each host test waits for a file the run
 * should produce by polling for it. tearDown restores user.home, disposes the frame and stops the
 * host. The last test uses ZGDownloader directly against a local HttpServer that sends a body with
 * no content length.
 */
package com.zerog.ia.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zerog.ia.download.downloaders.ZGDownloader;

import java.awt.Frame;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The web-install applet in its example host (needs a display: run under Xvfb).
 */
class WebInstallerAppletTest {

  @TempDir
  Path dir;
  /**
   * Saved in setUp so that tearDown can put the real user.home back after every test.
   */
  private String home;
  private WebInstallerHost host;
  private Frame frame;

  @BeforeEach
  void setUp() {
    home = System.getProperty("user.home");
    System.setProperty("user.home", dir.resolve("home").toString());
  }

  @AfterEach
  void tearDown() {
    System.setProperty("user.home", home);
    // Both may still be null when a test fails before creating them.
    if (frame != null) frame.dispose();
    if (host != null) host.stop();
  }

  private File site(String extraParam) throws Exception {
    File site = Files.createDirectories(dir.resolve("site")).toFile();
    // The script writes installed.txt next to itself, so the file only appears if the downloaded
    // copy was actually run.
    Files.writeString(new File(site, "install.sh").toPath(), "echo ran > \"$(dirname \"$0\")/installed.txt\"\n");
    // Entry 1 matches only Windows. Entry 2 matches the running os.name, so on other systems entry
    // 2 is the one that fits. extraParam appends params for the test that uses it.
    Files.writeString(new File(site, "index.html").toPath(), "<param name=\"ProductName\" value=\"Demo Product\">"
        + "<param name=\"ImmediateInstall\" value=\"yes\">"
        + "<param name=\"PlatformName1\" value=\"Windows\"><param name=\"runOnPlatformsNamed1\" value=\"Windows\">"
        + "<param name=\"InstallerName1\" value=\"install.exe\">"
        + "<param name=\"PlatformName2\" value=\"This platform\">"
        + "<param name=\"runOnPlatformsNamed2\" value=\"" + System.getProperty("os.name") + "\">"
        + "<param name=\"InstallerName2\" value=\"install.sh\"><param name=\"IsUnix2\" value=\"yes\">" + extraParam);
    return site;
  }

  private static boolean waitFor(File file) throws InterruptedException {
    // Polls at most 200 times with 100 ms between checks, about 20 seconds in all. The final
    // exists check gives the result even if the file appears on the last sleep.
    for (int i = 0; i < 200 && !file.exists(); i++) Thread.sleep(100);
    return file.exists();
  }

  @Test
  void downloadsAndStartsTheInstallerForThisPlatform() throws Exception {
    host = new WebInstallerHost(site(""));
    frame = host.show(new WebInstallerApplet());
    // The product name "Demo Product" shows up in the path as Demo_Product, under IA_Installers in
    // the redirected home.
    assertTrue(waitFor(dir.resolve("home/IA_Installers/Demo_Product/installed.txt").toFile()));
  }

  @Test
  void handsAnInstallerThatCannotRunToTheBrowser() throws Exception {
    File site = site("<param name=\"IsNotRunnable2\" value=\"yes\">");
    host = new WebInstallerHost(site);
    frame = host.show(new WebInstallerApplet());
    // With IsNotRunnable2 set, the file arrives in the site's downloads folder, and no
    // IA_Installers folder is made in home.
    assertTrue(waitFor(new File(site, "downloads/install.sh")));
    assertTrue(!dir.resolve("home/IA_Installers").toFile().exists());
  }

  @Test
  void tellsWhenNoInstallerFitsThisPlatform() throws Exception {
    // The only entry here is for Windows, so on other systems no entry fits.
    File site = Files.createDirectories(dir.resolve("site")).toFile();
    Files.writeString(new File(site, "index.html").toPath(), "<param name=\"PlatformName1\" value=\"Windows\">"
        + "<param name=\"runOnPlatformsNamed1\" value=\"Windows\"><param name=\"InstallerName1\" value=\"install.exe\">");
    host = new WebInstallerHost(site);
    WebInstallerApplet applet = new WebInstallerApplet();
    frame = host.show(applet);
    // One child component remains in the applet, the one that reports that no installer fits.
    assertEquals(1, applet.getComponentCount());
  }

  @Test
  void downloadsFromAServerThatSendsNoLength() throws Exception {
    // Port 0 lets the system choose a free port, and binding to loopback keeps the server local.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    AtomicInteger requests = new AtomicInteger();
    server.createContext("/", x -> {
      requests.incrementAndGet();
      // A length of 0 makes HttpServer send the body with chunked encoding and no Content-Length
      // header.
      x.sendResponseHeaders(200, 0);
      try (OutputStream out = x.getResponseBody()) {
        out.write("echo ran\n".getBytes());
      }
    });
    server.start();
    try {
      ZGDownloader download = new ZGDownloader(new WebInstallerApplet());
      File file = dir.resolve("install.sh").toFile();
      download.setFileDestination(file);
      download.setFileToDownload(new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), "/install.sh"));
      download.start();
      // Waits at most 20 seconds for the download thread to finish.
      download.join(20000);
      // "echo ran\n" is 9 bytes, so a length of 9 means the whole body was saved.
      assertEquals(9, file.length());
      // Exactly one request shows the downloader read the body once, with no second fetch.
      assertEquals(1, requests.get());
    } finally {
      server.stop(0);
    }
  }
}
