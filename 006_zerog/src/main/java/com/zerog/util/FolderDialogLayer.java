package com.zerog.util;

import com.zerog.util.nativelib.macos.MacFolderDialog;
import com.zerog.util.nativelib.win32.Win32FolderDialog;

import java.awt.Frame;

/**
 * Picks exactly one dialog at construction: native on platform 1, native on platform 4, otherwise
 * the Java FolderSelectDialog. Exactly one of the three fields is non-null.
 */
public class FolderDialogLayer {

  String defaultDirectory;
  boolean showFiles;
  String title;
  String prompt;

  // set these to true whenever we have native folder dialogs to use.
  public static boolean haveNativeCodeForMac = false;
  /**
   * The constructor reads these flags, so they must be set before an instance is built. Setting
   * them later does not switch an existing instance.
   */
  public static boolean haveNativeCodeForWindows = false;


  MacFolderDialog macDialog = null;
  Win32FolderDialog win32Dialog = null;
  FolderSelectDialog javaDialog = null;

  public FolderDialogLayer(Frame parentFrame) {
    this(parentFrame, ZGFileDialog.defaultDirectory, true);
  }

  public FolderDialogLayer(Frame parentFrame, boolean showFiles) {
    this(parentFrame, ZGFileDialog.defaultDirectory, showFiles);
  }

  public FolderDialogLayer(Frame parentFrame, String defaultDirectory) {
    this(parentFrame, defaultDirectory, true);
  }

  public FolderDialogLayer(Frame parentFrame, String defaultDirectory, boolean showFiles) {
    this(parentFrame, defaultDirectory, showFiles, "Select a folder", "Selected:");
  }

  private FolderDialogLayer(Frame parentFrame, String defaultDirectory, boolean showFiles, String title, String prompt) {
    this.defaultDirectory = defaultDirectory;
    this.showFiles = showFiles;

    boolean opened = false;

    // MAC
    // Try loading the mac native folder dialog.
    if(ZGUtil.runningOnPlatformX(1) && haveNativeCodeForMac) {
      System.err.println("Opening MacOS native folder chooser");
      macDialog = new MacFolderDialog(parentFrame, defaultDirectory);
      opened = true;
    }

    // WINDOWS
    // Try loading windows native folder dialog.
    if(!opened &&               // To keep from running both dialogs.
       ZGUtil.runningOnPlatformX(4) &&
       haveNativeCodeForWindows) {

      System.err.println("Creating Win32 native folder chooser");
      win32Dialog = new Win32FolderDialog(defaultDirectory, showFiles, title, prompt);
      opened = true;
    }

    // JAVA.
    // Fall back to our own dialog..
    if(!opened) {
      javaDialog = new FolderSelectDialog(parentFrame, title, prompt);
      javaDialog.loadDirectory(defaultDirectory);
    }

  }

  // Constructor with title and prompt args.
  public FolderDialogLayer(Frame parentFrame, String title, String prompt) {
    this(parentFrame, ZGFileDialog.defaultDirectory, true, title, prompt);

    this.title = title;
    this.prompt = prompt;
  }

  /**
   * The path is saved and forwarded only to the dialog that was created.
   */
  public void setDefaultDirectory(String path) {
    // Save to pass to win32dialog. 

    defaultDirectory = path;

    if(macDialog != null) {
      macDialog.setDefaultDirectory(path);
    } else if(win32Dialog != null) {
      win32Dialog.setDefaultDirectory(path);
    } else if(javaDialog != null) {
      javaDialog.loadDirectory(path);
    }
  }

  /**
   * Returns whatever the native dialog gives back. For the Java dialog it returns null on cancel.
   */
  public String getDirectory() {
    // MAC
    // Check if we have a native dialog to open.
    if(macDialog != null) {
      System.err.println("Showing MacOS native dialog");
      String mac_selectedPath = macDialog.getDirectory();
      System.err.println("Selected: "+mac_selectedPath);
      return mac_selectedPath;
    }

    // WINDOWS
    // Check if we have a native dialog to open.
    if(win32Dialog != null) {
      System.err.println("Showing Windows native dialog");
      String win32_selectedPath = win32Dialog.getDirectory();
      System.err.println("Selected: "+win32_selectedPath);
      return win32_selectedPath;
    }

    // JAVA
    javaDialog.pack();
    // isAccepted is read right after show, so this expects show to return only once the dialog has
    // been closed.
    javaDialog.show();
    if(javaDialog.isAccepted()) {
      return javaDialog.getInstallFolder();
    }

    return null;
  }

  /**
   * Test entry point. Any Throwable from loading the library leaves the flag false, so the Java
   * dialog is used. The flag is set before the constructor reads it.
   */
  public static void main(String args[]) {
    try {
      //try loading windows native folder dialog.
      System.load("iawin32.dll");
      System.out.println("Loaded windows library");
      haveNativeCodeForWindows = true;
    } catch(Throwable t) {
      t.printStackTrace();
    }

    Frame frame = new Frame();
    frame.pack();
    frame.show();

    FolderDialogLayer fdl = new FolderDialogLayer(frame);

    System.out.println(fdl.getDirectory());
  }

}
