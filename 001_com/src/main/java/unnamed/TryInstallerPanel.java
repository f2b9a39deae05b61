/*
 * After a build, shows where the installer and the project file lie and turns the navigation bar's
 * next button into a "Try It" button that runs the installer for the host platform. initialize
 * builds the widgets and wires the button, layoutComponents places them, and onEnter sets the
 * button's state and fills both path fields. setInstallerFiles must be called before onEnter and
 * before any click, since onRefresh and the file lookups read installerFiles. A click picks one
 * file per platform and runs it through /bin/sh on Unix, directly on Windows, or via runMacBinary
 * on Mac.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TryInstallerPanel extends AbstractCustomizerPanel implements ActionListener {

  public JButton tryButton;
  public JLabel buildCompleteLabel;
  public JLabel installerLocationLabel;
  public JLabel projectLocationLabel;
  public GridBagPanel installerLocationPanel;

  public JTextField installerPathField;
  public JTextField projectPathField;

  public String resourcePath;
  public String imageFileName = "wTryInstaller.gif";

  public BuildSettings installerFiles;

  public static final String fileSeparator = System.getProperty("file.separator");

  public void initialize() {
    
    super.initialize();
    
    // The image directory comes from the header, so this relies on super.initialize() having
    // created it.
    resourcePath = getHeader().getImageDirectory();
    
    setIcon(ImageLoader.loadImageFromSpecifier(resourcePath + imageFileName, this));
    setTitle("Below you will find the locations of your installer(s) and your InstallAnywhere project.");
    
    installerLocationPanel = new GridBagPanel();

    buildCompleteLabel = new JLabel("Build Complete!");
    installerLocationLabel = new JLabel("Your Installer is Located at:");
    installerPathField = new JTextField();
    projectLocationLabel = new JLabel("Your Project is Saved at:");
    projectPathField = new JTextField();
    // No new button is made: the navigation bar's next button is reused, relabelled below and
    // given this panel as an extra action listener.
    tryButton = super.navigationBar.getNextButton();

    installerPathField.setEditable(false);
    projectPathField.setEditable(false);
      
    // On Unix the read-only fields are shaded from the panel's own background; elsewhere they get
    // a fixed light gray.
    if (Platform.isUnix) {
      installerPathField.setBackground(getBackground().darker());
      projectPathField.setBackground(getBackground().darker());
    } else {
      installerPathField.setBackground(Color.lightGray);
      projectPathField.setBackground(Color.lightGray);
    }


    tryButton.setText("Try It");      
      
    installerLocationPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(getBackground().brighter(), getBackground().darker()), " Installer Location ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));      

    buildCompleteLabel.setFont(new Font(getFont().getName(), Font.BOLD, 16));      


    registerListeners();
    setupTryButton();
    
  }

  public void layoutComponents() {

    super.layoutComponents();
    
    installerLocationPanel.addComponent(installerLocationLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
    installerLocationPanel.addComponent(installerPathField, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);    
    installerLocationPanel.addComponent(projectLocationLabel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
    installerLocationPanel.addComponent(projectPathField, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 10, 10), GridBagConstraints.NORTH, 1, 1);

    addToLayout(buildCompleteLabel, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
    addToLayout(installerLocationPanel, 0,1, 1,1, 1, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);

  }

  public void setupTryButton() {


    // The four help messages are stored as client properties under fixed keys so
    // updateTryButtonState can pick one by key without repeating the strings.
    tryButton.putClientProperty("default", "Click to try your new installer.");
    tryButton.putClientProperty("alternate", "An installer was not built for this platform.");
    tryButton.putClientProperty("Platforms w/o TryInstaller", "This feature is currently not available on this platform.");
    tryButton.putClientProperty("Native library not loaded", "This feature is currently not available.");
    
    setHelpText(super.navigationBar.getBackButton(), "Click to go back to the \"Build Installer\" step.");
    setHelpText(tryButton, (String)tryButton.getClientProperty("default"));


  }

  private void registerListeners() {
    tryButton.addActionListener(this);
  }

  public void populate() {
  }

  /**
   * The button state is set before the fields are refreshed.
   */
  public void onEnter() {
    updateTryButtonState();
    onRefresh();
  }

  public void onRefresh() {

    super.onRefresh();
    
    // Dereferences installerFiles, so calling this before setInstallerFiles throws a
    // NullPointerException.
    installerPathField.setText(installerFiles.getScriptFile().getAbsolutePath());
    
    projectPathField.setText(getInstaller4().getProjectFile().getAbsolutePath());
    
  }

  /**
   * Enables the button only when the project wants an installer for the running platform: either
   * Windows flag on Windows, either Mac flag on Mac, and on Unix the no-VM flag or the Solaris or
   * Linux flag matching the host. For example, on Linux with only getWantSolaris true, enable
   * stays false.
   */
  private void updateTryButtonState() {

    boolean enable = false;    
    boolean manuallyUpdated = false;

    if (Platform.isWindows) {
      if (getInstaller4().getWantWindows() || getInstaller4().getWantWindowsNoVM()) {
        enable = true;
      }
      // On Windows 95 or 98 without the native library the button is forced off with its own help
      // text; manuallyUpdated keeps the later branch from overwriting that text.
      if (!InstallAnywhere.nativeLoaded && (Platform.isWindows95 || Platform.isWindows98)) {
        enable = false;
        setHelpText(tryButton, (String)tryButton.getClientProperty("Native library not loaded"));
        manuallyUpdated = true;
      }
    }
    else if (Platform.isMac) {
      if (getInstaller4().getWantMacOS() || getInstaller4().getWantMacOSNoVM()) {
        enable = true;
      }
    }
    else if (Platform.isUnix) {
      if (getInstaller4().getWantUnixNoVM()) {
        enable = true;
      }
      else if (Platform.isSolaris && getInstaller4().getWantSolaris()) {
        enable = true;
      }
      else if (Platform.isLinux && getInstaller4().getWantLinux()) {
        enable = true;
      }
    }
    
    // On any other platform none of the branches above ran, so enable stays false and the
    // "Platforms w/o TryInstaller" message is shown.
    if (!(Platform.isWindows || Platform.isMac || Platform.isUnix)) {
      setHelpText(tryButton, (String)tryButton.getClientProperty("Platforms w/o TryInstaller"));

    } else {
      if (!manuallyUpdated) {
        // Chooses the default or alternate text from the button's current enabled state, which the
        // setEnabled call below has not yet changed.
        setHelpText(tryButton, (String)tryButton.getClientProperty(tryButton.isEnabled() ? "default" : "alternate"));
      }
    }
	
    // Finally ... update the try button
    tryButton.setEnabled(enable);
  }


  public void actionPerformed(ActionEvent ae) {
    // Only the try button is handled; events from other sources do nothing.
    if ((Component)ae.getSource() == tryButton) {

      File file = getInstallerFile();
      String name = (file == null) ? "null" : FileUtil.getPath(file);
      // A null file (no lookup for this platform) or a file that does not exist is only logged to
      // stderr, and nothing is run.
      if (file == null || !file.exists()) {
        System.err.println("Cannot execute desired installer: " + name);
        return;
      }

      System.err.println("Try Installer: " + name);

	  
      if (Platform.isMac) {
        runMacBinary(file);	
      }
      else if (Platform.isUnix) {	  
        // On Unix the shell is given the installer path as its argument; Windows and other
        // platforms pass the path alone as the command.
        InstallerUtil.execute(new String[] {"/bin/sh", name}, false, "", true, false);	
      }
      else {
        InstallerUtil.execute(new String[] {name}, false, "", true, false);
	  }
    }
  }

  public void setInstallerFiles(BuildSettings iFiles) {
    this.installerFiles = iFiles; 
  }

  /**
   * Returns null on platforms other than Windows, Mac and Unix.
   */
  private File getInstallerFile() {

    File installerFile = null;
      
    if (Platform.isWindows) {
      installerFile = getWindowsInstallerFile();
    }
    else if (Platform.isMac) {
      installerFile = getMacInstallerFile();
    }
    else if (Platform.isUnix) {
      installerFile = getUnixInstallerFile();
    }

    return installerFile;
  }
  
  private File getWindowsInstallerFile() {

    File file = null;
          
    // With getWantWindows set the build-directory entry of installerFiles is used, otherwise the
    // icon-file entry.
    if (getInstaller4().getWantWindows()) {
      file = installerFiles.getBuildDirectory();
    }
    else {
      file = installerFiles.getIconFile();
    }
    
    return file;
  }

  private File getMacInstallerFile() {
    if (getInstaller4().getWantMacOS()) {
      return installerFiles.getTempDirectory();
    } else {
      return installerFiles.getSplashFile();
    }
  }

  private File getUnixInstallerFile() {
    // Linux is checked first, then Solaris on SPARC or x86 with the Solaris flag; every other Unix
    // case falls back to getManifestFile.
    if (Platform.isLinux && getInstaller4().getWantLinux()) {
      return installerFiles.getExeFile();
    }
    else if ((Platform.isSolarisSparc || Platform.isSolarisX86) && getInstaller4().getWantSolaris()) {
      return installerFiles.getResourceDirectory();
    }
    else {
      return installerFiles.getManifestFile();
    }
  }


  public static void runMacBinary(File file) {
    // The extract name is the file name cut before the first ".bin": "setup.bin" gives "setup",
    // "a.bin.x" gives "a"; with no ".bin" it stays empty.
    String macExtractName = "";
    int binIndexOf = file.getName().indexOf(".bin");
    if (binIndexOf != -1) {
      macExtractName = file.getName().substring(0, binIndexOf);
    }
    
    // binCopyFile sits in the same directory as the source because extraction below writes into
    // file.getParent().
    File binCopyFile = new File(file.getParent(), macExtractName);

    // Path logging is best effort; a failure to resolve a canonical path is swallowed so
    // extraction still goes ahead.
    try {
      System.err.println("MacTryInstaller: MacBinaried File to Exec: " + file.getCanonicalPath());
      System.err.println("MacTryInstaller: Copy of MacBinary File: " + binCopyFile.getCanonicalPath());
    } catch (Exception ex) {
    }
      
    try {
      System.err.println("Decoding file...");
      System.err.flush();
      MacBinaryExtractor.extract(new MacBinaryFile(new FileInputStream(file), macExtractName), file.getParent());
      System.err.println();
      System.err.flush();
      
      System.err.println("Debugging Info:");
      System.err.flush();
      // The existence checks only log what is there and never stop the run.
      if (new File(binCopyFile.getAbsolutePath()).exists()) {
        System.err.println("   File (binCopyFile): " + binCopyFile.getAbsolutePath() + " exists.");
      } else {
        System.err.println("   File (binCopyFile): " + binCopyFile.getAbsolutePath() + " does not exist.");
      }
      if (new File(file.getAbsolutePath()).exists()) {
        System.err.println("   File (exe): " + file.getAbsolutePath() + " exists.");
      } else {
        System.err.println("   File (exe):" + file.getAbsolutePath() + " does not exist.");
      }
      System.err.println();
      System.err.flush();
      System.err.println("Exec'ing binCopyFile:" + binCopyFile.getCanonicalPath());
      System.err.flush();
      
      try {
        // The path is quoted so splitCommand keeps a path with spaces as one argument; if this
        // canonical-path attempt throws, one retry uses the absolute path, and any exception from
        // the retry or extraction is only printed.
        InstallerUtil.execute(InstallerUtil.splitCommand("\"" + binCopyFile.getCanonicalPath() + "\""), false, "Try Mac Installer 1", true, true);
      } catch (Exception ex) {
        System.err.println("Initial attempt to exec failed. Retrying...");
        System.err.flush();
        ex.printStackTrace();
        System.err.println();
        System.err.flush();
        InstallerUtil.execute(InstallerUtil.splitCommand("\"" + binCopyFile.getAbsolutePath() + "\""), false, "Try Mac Installer 2", true, true);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
