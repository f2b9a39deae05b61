/*
 * Starts the designer window, either with a project file loaded or empty, and ends the process
 * once no tracked frame remains. launchWith prepares a temporary directory under the class path
 * entry ending in resource and tries to load the given project. On success it shows the about
 * dialog until a background build is waited out; otherwise it opens an empty designer and adds it
 * to openFrames. closeFrame stops a running install thread, closes the project and exits when
 * openFrames is empty.
 */
package unnamed;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.installer.Installer;
import com.zerog.util.ZGFile;

import java.awt.Frame;
import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public class DesignerLauncher {

  /**
   * Frames still open; closeFrame exits the process with status 0 once this becomes empty.
   */
  public static Vector openFrames = new Vector(3, 1);

  public static boolean closeFrame(Frame frame, Installer installer) {
    Thread t;
    boolean retVal;

    if (installer != null &&
        (t = installer.getInstallThread()) != null) {
      // A live install thread is stopped and given a second to halt before the project is closed.
      if (t.isAlive()) //noinspection deprecation
        t.stop();
      try {
        Thread.sleep(1000);
      } catch (InterruptedException _interruptedException) {
      }
    }
    ProjectManager.getInstance(installer).close();
    retVal = openFrames.removeElement(frame);
    if (openFrames.isEmpty()) {
      System.exit(0);
    }
    return retVal;
  }

  public static String findClassPathEntry(String pSearch) {
    StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"),
                                             System.getProperty("path.separator"));
    String rString = null;

    while (st.hasMoreElements()) {
      rString = ( String )st.nextElement();
      // Returns the first entry whose normalized path ends with pSearch, e.g. searching resource
      // among lib/x.jar and lib/resource gives lib/resource. With no match the last entry is
      // returned, and null only when the class path has no entries.
      if (InstallerUtil.normalizePath(rString).endsWith(InstallerUtil.normalizePath(pSearch))) {
        break;
      }
    }
    return rString;
  }

  public static String getBuildVersion() {
    DataInputStream bv;
    String rString = "Development build";

    try {
      // Reads a four-byte big-endian int from the BuildVersion file, giving for example Build 512;
      // a missing file quietly keeps Development build, and other errors print a trace and keep it
      // too.
      bv = new DataInputStream(new FileInputStream(findClassPathEntry("resource") + File.separator + "BuildVersion"));
      rString = "Build " + bv.readInt();
      bv.close();
    } catch (FileNotFoundException _fileNotFoundException) {
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rString;
  }


  public static void launch() {
    launchWith(null);
  }


  public static void launchWith(String installPath) {
    Beans.setDesignTime(true);
    File tempDir = new File(findClassPathEntry("resource"), "designerTemp");
    // Creating and then deleting a dummy child makes sure designerTemp and its parents exist as
    // directories.
    File tempDirDummy = new ZGFile(tempDir.getPath(), "dummy.txt");
    //noinspection ResultOfMethodCallIgnored
    tempDirDummy.mkdirs();
    //noinspection ResultOfMethodCallIgnored
    tempDirDummy.delete();
    Object o = null;

    File iProjFile = null;
    if (installPath != null) {
      File installFile = new File(installPath);
      iProjFile = new File(installFile.getAbsolutePath());
    }

    Installer i = null;
    if (iProjFile != null && iProjFile.exists()) {
      Frame tempFrame = new Frame();
      // The hidden frame gets a native peer and serves as the parent frame for loading. Load
      // failures are swallowed, leaving i null so the empty designer opens instead.
      tempFrame.addNotify();
      ZeroGFrameHolder.setFrame(tempFrame);
      try {
        i = ProjectManager.loadProject(tempFrame, iProjFile, tempDir, true);
      } catch (Exception e) {
      }
    }

    if (installPath != null && iProjFile.exists() && i != null) {
      AboutDialog s = new AboutDialog(null, true);
      s.setShown(true);
      i.setProjectFile(iProjFile);
      DesignerFrame d = new DesignerFrame(false, tempDir);
      d.initializeUI();
      d.loadInstaller((Object) i);
      // Clears the changed flag set while loading, so a freshly opened project does not count as
      // modified.
      i.setChanged(false);
      ProjectManager.getInstance(i).startBackgroundBuild();
      // The about dialog stays up while the UI is built and the build is started, and the designer
      // becomes visible only after waitUntilFinished returns.
      s.waitUntilFinished();
      s.setShown(false);
      d.setVisible(true);
    } else {
      if (installPath != null) {
        System.err.println("InstallAnywhere: " +
                           installPath +
                           " doesn't exist.");
      }
      DesignerFrame d = null;
      Frame tempFrame = new Frame();
      tempFrame.addNotify();
      try {
        d = new DesignerFrame(tempDir);
        d.initializeUI();
        openFrames.addElement(d);
      } catch (Exception ex) {
        // The stack trace is captured as text for the dialog as well as printed to standard error.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ex.printStackTrace(new PrintWriter(buffer, true));
        ex.printStackTrace();
        ZGStandardDialog alert = new ZGStandardDialog(d, "InstallAnywhere",
                                    "An error has occured. Please report the following\n information to Acme Corp (support@acme.example):\n\n" +
                                    buffer.toString() +
                                    "\n\nYou may be able to continue working, but you should\n save and quit the program to avoid data loss.");
        alert.setDefaultButtonLabel("Continue");
        alert.setCancelButtonLabel("Quit now");
        alert.setCancelButtonVisible(true);
        alert.setVisible(true);
        // Quit now removes the temp directory, which File.delete does only when it is empty, and
        // exits with status 1; Continue returns without adding the frame to openFrames.
        if (alert.getLastButtonPressed() == ZGStandardDialog.CANCEL_BUTTON) {
          //noinspection ResultOfMethodCallIgnored
          tempDir.delete();
          System.exit(1);
        }
      }
    }
  }
}
