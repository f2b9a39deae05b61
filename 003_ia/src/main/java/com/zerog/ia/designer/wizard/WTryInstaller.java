/*
 * Wizard step that reports a finished build, showing where the built installer and the saved
 * project are and turning the navigator's Next button into a "Try It" button that runs the
 * installer. createUI builds the widgets and rewires that button, majorLayout places them, and
 * prepare recomputes whether the button is enabled and then fills the two read-only path fields.
 * Both onPrepare and the click handler read the BuildInstallerStatus passed to setInstallerStatus,
 * so it must be set before the step is prepared. A click picks a file from that status according
 * to the host flags and the project's platform choices, then executes it directly or through a
 * "TryIt" copy.
 */
package com.zerog.ia.designer.wizard;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import com.zerog.ia.designer.util.BuildInstallerStatus;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.actions.ExecFile;
import unnamed.GridBagPanel;
import com.zerog.util.ZGUtil;
import com.zerog.util.nativelib.macos.MB2Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

public class WTryInstaller extends IAWizardStep implements ActionListener {

   private JButton tryButton;
   private JLabel buildCompleteLabel,
                  installerLabel,
                  projectLabel;
   private GridBagPanel locationPanel;
   private JTextField installerField,
                      projectField;
   private String helpPath;
   private String helpImageName = "wTryInstaller.gif";
   /**
    * Supplies the executable path shown to the user and the candidate files to launch; it stays
    * null until setInstallerStatus is called.
    */
   private BuildInstallerStatus installerStatus;


   //////////////////////////////////////////////////////////////////////////
   // Overrides of IAWizardStep methods
   //////////////////////////////////////////////////////////////////////////

   protected void createUI() {
      super.createUI();

      // The help image path is the wizard help's image folder followed by the fixed name in
      // helpImageName.
      helpPath = getWizardHelp().getImagePath();
      setWizardHelpImage(ZGUtil.loadImage(helpPath + helpImageName, this));
      setWizardHelpText("Below you will find the locations of your installer(s) and your InstallAnywhere project.");

      locationPanel = new GridBagPanel();

      buildCompleteLabel = new JLabel("Build Complete!");
      installerLabel = new JLabel("Your Installer is Located at:");
      installerField = new JTextField();
      projectLabel = new JLabel("Your Project is Saved at:");
      projectField = new JTextField();
      // No separate button is created: the navigator's Next button is relabelled and given this
      // step as a listener, so its clicks reach actionPerformed here.
      tryButton = wizardNavigator.getNextButton();

		installerField.setMargin(new Insets(2,3,2,3));
      // The fields only display paths; their text is set in onPrepare each time the step is
      // prepared.
      installerField.setEditable(false);
		projectField.setMargin(new Insets(2,3,2,3));
      projectField.setEditable(false);
      // In dialog-window mode the fields take a darker shade of the step's background, otherwise a
      // fixed light gray.
      if (IAWizard.useDialogWindows) {
         installerField.setBackground(getBackground().darker());
         projectField.setBackground(getBackground().darker());
      } else {
         installerField.setBackground(Color.lightGray);
         projectField.setBackground(Color.lightGray);
      }
      tryButton.setText("Try It");
      locationPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(getBackground().brighter(), getBackground().darker()), "Installer Location", TitledBorder.LEFT, TitledBorder.TOP, new Font("SansSerif", Font.BOLD | Font.ITALIC, 12)));
      Font f = getFont();
      buildCompleteLabel.setFont(new Font(f.getName(), Font.BOLD, 16));
      // Both calls use tryButton, so they must stay after it is taken from the navigator above.
      addButtonListener();
      setupTryButton();
   }

   /**
    * Builds the location panel as one column of four rows (label, field, label, field), then
    * stacks the heading above that panel in the step's own grid.
    */
   protected void majorLayout() {
      super.majorLayout();
      int inset = 10;
      int row = 0;

   // INSTALLER SUB-PANEL
      locationPanel.addComponent(installerLabel,
                     0, row++, 1, 1, GridBagConstraints.NONE,
                     new Insets(inset, inset, 0, 0),
                     GridBagConstraints.WEST,
                     0, 0);
      locationPanel.addComponent(installerField,
                     0, row++, 1, 1, GridBagConstraints.HORIZONTAL,
                     new Insets(2, inset, 0, inset),
                     GridBagConstraints.CENTER,
                     1, 0);
      locationPanel.addComponent(projectLabel,
                     0, row++, 1, 1, GridBagConstraints.NONE,
                     new Insets(inset * 2, inset, 0, 0),
                     GridBagConstraints.WEST,
                     0, 0);
      // Only this last row has weighty 1 and a NORTH anchor, so spare height in the panel collects
      // below the project field and the four rows stay packed at the top.
      locationPanel.addComponent(projectField,
                     0, row++, 1, 1, GridBagConstraints.HORIZONTAL,
                     new Insets(2, inset, inset, inset),
                     GridBagConstraints.NORTH,
                     1, 1);
   // END INSTALLER SUB-PANEL
      row = 0;
      addToContainer(    buildCompleteLabel, 0, row++, 1, 1, GridBagConstraints.NONE,
                           new Insets(0, 0, 0, 0),
                           GridBagConstraints.CENTER,
                           0, 0);
      // The panel fills both directions with weights 1 and 1, taking the leftover space while the
      // heading keeps its natural size.
      addToContainer(    locationPanel, 0, row++, 1, 1, GridBagConstraints.BOTH,
                           new Insets(0, 0, 0, 0),
                           GridBagConstraints.CENTER,
                           1, 1);
   }

   //////////////////////////////////////////////////////////////////////////
   // UI Initialization
   //////////////////////////////////////////////////////////////////////////


   protected void setupTryButton() {
      // The three help messages are stored on the button under these keys; updateButtonState later
      // picks one by key.
      tryButton.putClientProperty("default", "Click to try your new installer.");
      tryButton.putClientProperty("alternate", "An installer was not built for this platform.");
      tryButton.putClientProperty("Platforms w/o TryInstaller", "This feature is not currently available on this platform.");
      addHelpText(wizardNavigator.getBackButton(), "Click to go back to the \"Build Installer\" step.");
      addHelpText(tryButton, (String) tryButton.getClientProperty("default"));
   }

   private void addButtonListener() {
      tryButton.addActionListener(this);
   }

   //////////////////////////////////////////////////////////////////////////
   // Wizard step callbacks
   //////////////////////////////////////////////////////////////////////////

   public void refresh() {
   }

   /**
    * The button state is settled before the path fields are filled.
    */
   public void prepare() {
      updateButtonState();
      onPrepare();
   }

   public void onPrepare() {
      super.onPrepare();
      // Fails with a NullPointerException if setInstallerStatus was never called.
      installerField.setText(installerStatus.getExeFile().getAbsolutePath());
      projectField.setText(this.getInstaller2().getProjectFile().getAbsolutePath());
   }

   // Ensure enabled-status of Try Installer button is correct.
   private void updateButtonState() {
      // Cannot possibly try installer if installer isn't running on the same platform
      if (!IAWizard.runningOnPlatform4 && !(IAWizard.runningOnPlatform2 && (this.getInstaller2().getWantSolaris()))) {
         // Reached unless runningOnPlatform4 is set, or runningOnPlatform2 is set and Solaris is
         // wanted; it returns early so the help shows the unsupported-platform text instead of the
         // "alternate" one.
         tryButton.setEnabled(false);
         addHelpText(tryButton, (String) tryButton.getClientProperty("Platforms w/o TryInstaller"));
         return;
      }

      // Past the first check, the button is disabled when neither variant for the host flag is
      // wanted; for example, with runningOnPlatform4 set and both getWantWindows and
      // getWantWindowsNoVM false, it is disabled and the help text becomes "alternate".
      if (IAWizard.runningOnPlatform4 && !this.getInstaller2().getWantWindows() && !this.getInstaller2().getWantWindowsNoVM()) {
         tryButton.setEnabled(false);
      } else if (IAWizard.runningOnPlatform2 && !this.getInstaller2().getWantSolaris() && !this.getInstaller2().getWantUnixNoVM()) {
         tryButton.setEnabled(false);
      } else if (IAWizard.runningOnPlatform1 && !this.getInstaller2().getWantMacOS() && !this.getInstaller2().getWantMacOSNoVM()) {
         tryButton.setEnabled(false);
      } else {
         tryButton.setEnabled(true);
      }
      addHelpText(tryButton, (String) tryButton.getClientProperty(tryButton.isEnabled() ? "default" : "alternate"));
   }

   //////////////////////////////////////////////////////////////////////////
   // Button Listener
   //////////////////////////////////////////////////////////////////////////

   public void actionPerformed(ActionEvent e) {
      // Events from any other source are ignored.
      if (e.getSource() == tryButton) {
         File installerFile = getInstallerFile();
         // With no file chosen or no file on disk, the click does nothing and shows no message.
         if (installerFile == null || !installerFile.exists()) {
            return;
         }
         // Under runningOnPlatform1 the installer is copied and the copy launched; everywhere else
         // the quoted absolute path is executed directly.
         if (IAWizard.runningOnPlatform1) {
            launchTryInstaller(installerFile);
         } else {
            ExecFile.execFile("\"" + installerFile.getAbsolutePath() + "\"", false, "Try Installer");
         }
      }
   }

   //////////////////////////////////////////////////////////////////////////
   // Access
   //////////////////////////////////////////////////////////////////////////

   public void setInstallerStatus(BuildInstallerStatus stat) {
      this.installerStatus = stat;
   }

   /**
    * The flags are tested in this order, so runningOnPlatform4 wins if several are set; null makes
    * actionPerformed return without launching.
    */
   private File getInstallerFile() {
      if (IAWizard.runningOnPlatform4) {
         return getWindowsInstallerFile();
      } else if (IAWizard.runningOnPlatform1) {
         return getMacOSInstallerFile();
      } else if (IAWizard.useDialogWindows) {
         return getSolarisInstallerFile();
      } else {
         return null;
      }
   }

   private File getWindowsInstallerFile() {
      // For example, with getWantWindows true the data file is returned, otherwise the temp file.
      if (this.getInstaller2().getWantWindows()) {
         return installerStatus.getDataFile();
      } else {
         return installerStatus.getTempFile();
      }
   }

   private File getMacOSInstallerFile() {
      // With getWantMacOS true the icon file is returned, otherwise the log file.
      if (this.getInstaller2().getWantMacOS()) {
         return installerStatus.getIconFile();
      } else {
         return installerStatus.getLogFile();
      }
   }

   private File getSolarisInstallerFile() {
      // With getWantSolaris true the help file is returned, otherwise the manifest file.
      if (this.getInstaller2().getWantSolaris()) {
         return installerStatus.getHelpFile();
      } else {
         return installerStatus.getManifestFile();
      }
   }


   //////////////////////////////////////////////////////////////////////////
   // Misc
   //////////////////////////////////////////////////////////////////////////

   // Copies the installer next to itself as "TryIt" and launches the copy.
   public static void launchTryInstaller(File fromInstaller) {
      String tempName = "TryIt";
      // The copy sits in the installer's own folder; if the installer path has no parent, Java
      // resolves "TryIt" against the working directory.
      File tempFile = new File(fromInstaller.getParent(), tempName);
      try {
         CopyFile.copy(fromInstaller, tempFile);
         // An IOException from any step is printed and the remaining steps are skipped, so nothing
         // is launched.
         MB2Utils.setFileName(tempFile, tempName);
         MB2Utils.prepareForLaunch(tempFile);
         ExecFile.execFile("\"" + tempFile.getAbsolutePath() + "\"", false, "Try Installer");
      } catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }
}
