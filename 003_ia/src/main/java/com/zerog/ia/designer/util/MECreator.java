/*
 * Creates a launcher in a project in steps. A background scan finds classes with main methods, the
 * user picks one, and a MakeExecutable with a matching CreateShortcut is added to the install
 * tree. The steps share state through fields, so their order matters. searchForMains sets the
 * radiologist that showListOfMains reads, and showListOfMains sets mainClass for setMEProperties.
 * createME or setExe must supply exe before setMEProperties and addMEToTree.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.util.ZGGridBagPanel;
import com.zerog.util.ZGAlert;
import com.zerog.util.ZGDialog;
import com.zerog.util.ZGProgressBarUnknown;
import com.zerog.util.ZGUtil;

import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class MECreator {

  private MakeExecutable exe = null;
  private ClassRadiologist radiologist;
  private String mainClass;
  /**
   * Set by the Cancel button while the scan runs and cleared again once searchForMains sees it.
   */
  boolean mainSearchCancelled = false;

  private Frame parentFrame;
  private Installer installer;


  public MECreator(Installer installer, Frame parentFrame) {
    this.installer = installer;
    this.parentFrame = parentFrame;
  }

  public void searchForMains() {
    radiologist = new ClassRadiologist(installer);

    ZGDialog messageWindow = new ZGDialog(parentFrame, true);
    ZGGridBagPanel gbp = new ZGGridBagPanel();
    Label message0 = new Label("Finding main classes");
    Label message = new Label("Please wait...");
    ZGProgressBarUnknown zgpbu = new ZGProgressBarUnknown();
    Button cancelButton = new Button("Cancel");
    int row = 0;
    gbp.add(message0, 0, row++, 1, 1, 0, new Insets (5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
    gbp.add(message, 0, row++, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
    gbp.add(zgpbu, 0, row++, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
    gbp.add(cancelButton, 0, row++, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
    messageWindow.add("Center", gbp);
    messageWindow.pack();
    messageWindow.setForeground(Color.black);
    messageWindow.setBackground(Color.lightGray);
    messageWindow.setFont(new Font("SansSerif", Font.PLAIN, 12));
    ZGDialog.center(messageWindow);
    // The thread hides messageWindow when the scan ends, which releases the modal setVisible call
    // below.
    IrradiationThread irradiationThread = new IrradiationThread(radiologist, messageWindow,
                                             true);    // find main
    if (ZGUtil.runningOnPlatformX(1)) {
      irradiationThread.setPriority(Thread.MAX_PRIORITY - 2);
    }
    irradiationThread.start();
    // Cancel asks the radiologist to stop; the scanning thread still hides the dialog once
    // scanClasses returns.
    cancelButton.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      radiologist.abort();
      mainSearchCancelled = true;
    }
    });
    // The modal dialog is shown only if the scan has not already finished, because the thread only
    // tries to hide it right after finishing.
    if (!irradiationThread.isIrradiationComplete()) {
      messageWindow.setVisible(true);
    }
    if (mainSearchCancelled) {
      mainSearchCancelled = false;
      return;
    }
  }

  public String showListOfMains() {
    Enumeration e = radiologist.getClassNames().elements();
    // With at least one name, the user picks from a list; with none, an alert is shown and
    // mainClass keeps its previous value, which is null if it was never set.
    if (e.hasMoreElements()) {
      DialogSelectOne dso = new DialogSelectOne(parentFrame,
                              "Choose a main class",
                              false
                           );
      dso.setItems(e);
      parentFrame.setCursor(
        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)
      );
      dso.setVisible(true);
      mainClass = dso.getChosen();
    } else {
//No main classes found - alert user
      ZGAlert alert = new ZGAlert(parentFrame, "None of the files in the project contain main methods.");
      alert.show();
    }
    return mainClass;
  }


  public void createME() {
    // When feature 64 is enabled, a new executable is always made. Otherwise one is made only if
    // the installer has no wizard executable yet; an existing one makes this return without
    // touching exe.
    if ((Installer.featureIsEnabled(64) == true)) {
      exe = new MakeExecutable();
    } else if (installer.getWizardME() != null) {
      System.out.println("For some reason, trying to create new launcher. No way!");
      return;
    } else {
      exe = new MakeExecutable();
    }
    CreateShortcut createShortcut = new CreateShortcut();
    createShortcut.setTargetAction(exe);
    createShortcut.setDestinationName(null);
    // The shortcut targets exe and goes into the ghost directory for MagicFolder.get(158) before
    // being added to the install tree.
    installer.getGhostDirectory(MagicFolder.get(158)).addVisualChild(createShortcut);
    createShortcut.addToInstallTree();
    if (installer.getWizardME() == null) {
      installer.setWizardME(exe);
      installer.setWizardSC(createShortcut);
    }
  }


  public void setMEProperties() {
    String name;
    // Example: in pkg.tool.Main the last dot is at index 8, giving the name Main, while a class
    // with no package is used whole. mainClass must already be set or this throws
    // NullPointerException.
    int i = mainClass.lastIndexOf(".");
    if (i == -1) {
      name = mainClass;
    } else {
      name = mainClass.substring(i + 1);
    }
    exe.setDestinationName(name);
    exe.setMainClass(mainClass);
  }


  public MakeExecutable addMEToTree() {
    // The executable goes into the ghost directory for MagicFolder.get(155) and is returned so the
    // caller can keep using it.
    installer.getGhostDirectory(MagicFolder.get(155))
      .addVisualChild(exe);

    exe.addToInstallTree();
    return exe;
  }

  public void setExe(MakeExecutable exe) {
    this.exe = exe;
  }

}
