/*
 * Stands in for a browser. The constructor reads the parameters once from index.html, then starts
 * an HTTP server on a system-chosen loopback port. getCodeBase and getDocumentBase point at that
 * server, and show wires the applet to this object before running it. The same object serves as
 * both stub and context, and it remembers the shown applet for getApplet, getApplets and
 * appletResize.
 */
package com.zerog.ia.download;

import com.sun.net.httpserver.HttpServer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Example host that plays the browser for the web-install applet. It serves a folder over HTTP on
 * loopback with the JDK's server, reads the applet's parameters from the folder's index.html
 * (its &lt;param name=".." value=".."&gt; tags), shows the applet in a frame and answers its
 * AppletContext calls. A document the applet hands on is fetched into the folder's "downloads"
 * directory, as a browser saves a file.
 *
 * Usage: java com.zerog.ia.download.WebInstallerHost &lt;folder&gt;
 */
public class WebInstallerHost implements AppletStub, AppletContext {

  /**
   * Matches only tags whose name comes before value, both in double quotes; a later duplicate name
   * overwrites an earlier one.
   */
  private static final Pattern PARAM = Pattern.compile(
      "<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

  private final File folder;
  private final HttpServer server;
  private final Hashtable parameters = new Hashtable();
  private Applet applet;

  public static void main(String[] args) throws Exception {
    // Without an argument the current directory is served.
    WebInstallerHost host = new WebInstallerHost(new File(args.length > 0 ? args[0] : "."));
    Frame frame = host.show(new WebInstallerApplet());
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the frame ends the JVM directly; stop is not called on this path.
        System.exit(0);
      }
    });
  }

  public WebInstallerHost(File folder) throws IOException {
    this.folder = folder;
    // index.html is read before any server exists, so a missing file throws IOException and no
    // server starts.
    Matcher m = PARAM.matcher(new String(Files.readAllBytes(new File(folder, "index.html").toPath()), "UTF-8"));
    while (m.find()) {
      parameters.put(m.group(1), m.group(2));
    }
    // Port 0 lets the system pick a free port, and backlog 0 takes the system default; getCodeBase
    // reads the chosen port back from the server.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      // The request path is resolved under the folder and made canonical before the containment
      // check, so a path such as /../x lands outside the folder and gets 404.
      File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
      if (file.isFile() && file.toPath().startsWith(folder.getCanonicalFile().toPath())) {
        // Sending the exact length gives a fixed-length response rather than a chunked one.
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
          Files.copy(file.toPath(), out);
        }
      } else {
        // A length of -1 means no response body.
        exchange.sendResponseHeaders(404, -1);
      }
      exchange.close();
    });
    server.start();
  }

  /**
   * Puts the applet in a frame, then calls init and start as a browser does.
   */
  public Frame show(Applet applet) {
    this.applet = applet;
    // The stub must be set before init, since the applet's getParameter and getCodeBase calls go
    // through it.
    applet.setStub(this);
    // The title comes from the ProductName parameter and is null when index.html does not declare
    // it.
    Frame frame = new Frame(getParameter("ProductName"));
    frame.add(applet);
    frame.setSize(560, 200);
    frame.setVisible(true);
    // init and start run on the calling thread after the frame is visible, in the order a browser
    // uses.
    applet.init();
    applet.start();
    frame.validate();
    return frame;
  }

  public void stop() {
    // Stops the server at once with no grace period; the code base URLs stop answering afterwards.
    server.stop(0);
  }

  public boolean isActive() {
    // The host never calls the applet's stop, so it always reports active.
    return true;
  }

  public URL getDocumentBase() {
    try {
      // index.html resolves against the code base, so both point at the same loopback server; the
      // result is null if the URL cannot be built.
      return new URL(getCodeBase(), "index.html");
    } catch (IOException e) {
      return null;
    }
  }

  public URL getCodeBase() {
    try {
      // Built from the bound numeric address and the port the system chose, not from a host name.
      return new URL("http", server.getAddress().getAddress().getHostAddress(), server.getAddress().getPort(), "/");
    } catch (IOException e) {
      return null;
    }
  }

  public String getParameter(String name) {
    // Null for any name absent from index.html; lookups are case-sensitive, unlike the tag match.
    return (String) parameters.get(name);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
    applet.setSize(width, height);
  }

  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().createImage(url);
  }

  public Applet getApplet(String name) {
    // Returns the one applet whatever name is asked, or null before show.
    return applet;
  }

  public Enumeration getApplets() {
    return Collections.enumeration(Collections.singletonList(applet));
  }

  public void showDocument(URL url) {
    System.out.println("Browser: opening " + url);
    // Only the last path segment names the file, so the query is dropped and URLs ending in the
    // same name overwrite each other: .../files/setup.bin?x=1 is saved as downloads/setup.bin.
    File target = new File(new File(folder, "downloads"), new File(url.getPath()).getName());
    target.getParentFile().mkdirs();
    // The download blocks the calling thread until it is done, and failures are only printed.
    try (InputStream in = url.openStream()) {
      Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      System.out.println("Browser: saved " + target);
    } catch (IOException e) {
      System.out.println("Browser: " + e);
    }
  }

  public void showDocument(URL url, String target) {
    // The target frame name is ignored.
    showDocument(url);
  }

  public void showStatus(String status) {
    // Empty status text is not printed.
    if (status.length() > 0) {
      System.out.println("Status: " + status);
    }
  }

  /**
   * Streams are not kept: setStream discards its input, getStream returns null and there are no
   * keys.
   */
  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator getStreamKeys() {
    return Collections.emptyIterator();
  }

}
