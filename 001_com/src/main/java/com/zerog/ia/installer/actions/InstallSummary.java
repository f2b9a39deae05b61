/*
 * Builds the text shown on the pre-install summary panel. getMessageText walks a fixed sequence of
 * optional sections, each switched on by one show* flag, and joins localized labels with values
 * taken from variable substitution and from the installer's chosen install set. Paths are made
 * canonical where possible, the shortcut label depends on the host OS, and disk figures come from
 * a static CheckDiskSpace helper that the constructor creates outside design time. The show* flags
 * and the image, title and prompt settings are the properties listed for serialization, and a
 * static initializer registers the class with ClassInfoManager.
 */
package com.zerog.ia.installer.actions;

import unnamed.CheckDiskSpace;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.ZipLayer;

import java.beans.Beans;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;

import unnamed.LocaleStrings;
import unnamed.ClassInfoManager;

public class InstallSummary extends DisplayScrollingMessage {
  /**
   * Each show* flag switches one section of getMessageText on or off; by default only product
   * name, install directory, shortcut directory and disk space are shown.
   */
  public boolean showProductName = true;
  public boolean showInstallDir = true;
  public boolean showShortcutDir = true;
  public boolean showInstallSets = false;
  public boolean showInstallBundles = false;
  public boolean showJREDir = false;
  public boolean showDiskSpace = true;
  public static final String DESCRIPTION = "Panel: Pre-Install Summary";
  public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.InstallSummaryPanel";
  /**
   * Static, so every instance shares one helper; each constructor run outside design time replaces
   * it with a new one.
   */
  public static CheckDiskSpace checkDiskSpaceUtil;

  public InstallSummary() {
    setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);
    setRequiresUserChoice(false);
    setTitle(LocaleStrings.getString("InstallSummary.title"));
    setStepPrompt(LocaleStrings.getString("InstallSummary.stepPrompt"));
    // At design time no helper is created, so the field keeps its previous value, which is null if
    // no runtime instance was ever built.
    if (!Beans.isDesignTime()) {
      checkDiskSpaceUtil = new CheckDiskSpace();
    }
  }

  /**
   * Resets the inherited messageText field to empty on each call, so no earlier text carries over,
   * and it is synchronized because it builds that shared field step by step. Each section is a
   * label, a newline and tab, the value, then a blank line.
   */
  public synchronized String getMessageText() {
    messageText = "";
    if (showProductName) {
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.productName") + "\n\t" + variables.substitute("$PRODUCT_NAME$") + "\n\n";
    }
    if (showInstallDir) {
      File file = new File(variables.substitute("$USER_INSTALL_DIR$"));
      String str = null;
      try {
        // getCanonicalPath can throw an IOException; the absolute path used instead still shows a
        // full path but leaves "..", "." and links unresolved.
        str = file.getCanonicalPath();
      }
      catch (Exception e) {
        str = file.getAbsolutePath();
      }
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.installDirectory") + "\n\t" + str + "\n\n";
    }
    if (showShortcutDir) {
      String str = "";
      String s = variables.substitute("$USER_SHORTCUTS$");
      // If the shortcut value begins or ends with the substituted do-not-install marker, the
      // marker itself is shown instead of being turned into a file path.
      if (
          (s.startsWith(variables.substitute("$DO_NOT_INSTALL$")))
              || (s.endsWith(variables.substitute("$DO_NOT_INSTALL$")))
          )
      {
        str = variables.substitute("$DO_NOT_INSTALL$");
      }
      else {
        File file = new File(s);
        try {
          str = file.getCanonicalPath();
        }
        catch (Exception e) {
          str = file.getAbsolutePath();
        }
      }
      // The Mac flags are checked before Windows, and any other OS gets the Unix label.
      if ((InstallerUtil.isMacOS) || (InstallerUtil.isMacOSX)) {
        messageText = messageText + LocaleStrings.getString("InstallSummaryUI.MacOS.shortcutDirectory");
      }
      else if (InstallerUtil.isWindows) {
        messageText = messageText + LocaleStrings.getString("InstallSummaryUI.Win32.shortcutDirectory");
      }
      else {
        messageText = messageText + LocaleStrings.getString("InstallSummaryUI.Unix.shortcutDirectory");
      }
      messageText = messageText + "\n\t" + str + "\n\n";
    }
    if (showInstallSets) {
      String str = installer.getChosenInstallSet().getVisualNameSelf();
      // A visual name equal to the localized custom-set name means the user assembled the set, so
      // the user-defined label replaces it.
      if (str.equals(LocaleStrings.getString("CustomizeBundlesPanel.custom.visualName"))) {
        str = LocaleStrings.getString("InstallSummaryUI.userDefinedCustomInstallSet");
      }
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.chosenInstallationFeature") + "\n" + "\t" + str + "\n\n";
    }
    if (showInstallBundles) {
      Enumeration installBundles = installer.getChosenInstallSet().getInstallBundles();
      String str = null;
      // Joins bundle names with a comma, newline and tab, with no prefix before the first; bundles
      // A, B, C give "A,\n\tB,\n\tC".
      for (; installBundles.hasMoreElements(); ) {
        String prefix;
        if (str == null) {
          prefix = "";
        }
        else {
          prefix = str + ",\n\t";
        }
        str = prefix + ((InstallPiece)installBundles.nextElement()).getVisualNameSelf();
      }
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.chosenInstallationComponents") + "\n\t" + str + "\n\n";
    }
    if (showJREDir) {
      String str;
      // The label depends on whether a VM is bundled, but the value is the substituted $JAVA_HOME$
      // in both cases.
      if (installer.hasBundledVM()) {
        str = LocaleStrings.getString("InstallSummaryUI.javaVMInstallation1");
      }
      else {
        str = LocaleStrings.getString("InstallSummaryUI.javaVMInstallation2");
      }
      String javaHome = variables.substitute("$JAVA_HOME$");
      messageText = messageText + str + "\n\t" + javaHome + "\n\n";
    }
    // The whole disk section is left out when disk space checking is disabled globally, even if
    // showDiskSpace is true.
    if ((showDiskSpace) && (!InstallerUtil.isDiskSpaceCheckDisabled())) {
      // The default-locale formatter groups digits by locale rules, so 1234567 prints as
      // "1,234,567" in US English, and no trailing decimal point is shown.
      DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
      format.setDecimalSeparatorAlwaysShown(false);
      // The shared static helper is given this instance's installer before any size is asked for,
      // since another instance may have set a different one.
      checkDiskSpaceUtil.setInstaller(installer);
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.diskspace") + "\n\t" + LocaleStrings.getString("InstallSummaryUI.required") + "   \t" +
                    format.format(checkDiskSpaceUtil.getRequiredSpace()) + " " + LocaleStrings.getString("InstallSummaryUI.byte");

      // A result of -1 means free space could not be determined; otherwise getFreeSpace is called
      // again to get the number to print.
      if (checkDiskSpaceUtil.getFreeSpace(variables.substitute("$USER_INSTALL_DIR$")) != -1L)
        messageText = messageText + "\n\t" + LocaleStrings.getString("InstallSummaryUI.available") + "   \t" +
                      format.format(checkDiskSpaceUtil.getFreeSpace(variables.substitute("$USER_INSTALL_DIR$"))) + " " +
                      LocaleStrings.getString("InstallSummaryUI.byte");
      else {
        // When free space is unknown, the available line shows the alert label text instead of a
        // figure.
        messageText = messageText + "\n\t" + LocaleStrings.getString("InstallSummaryUI.available") + "   \t" +
                      LocaleStrings.getString("ShortcutLocActionPanel.alertDialog.label");
      }
    }
    return messageText;
  }

  public void setShowProductName(boolean show) {
    showProductName = show;
  }

  public boolean getShowProductName() {
    return showProductName;
  }

  public void setShowInstallDir(boolean show) {
    showInstallDir = show;
  }

  public boolean getShowInstallDir() {
    return showInstallDir;
  }

  public void setShowShortcutDir(boolean show) {
    showShortcutDir = show;
  }

  public boolean getShowShortcutDir() {
    return showShortcutDir;
  }

  public void setShowInstallSets(boolean show) {
    showInstallSets = show;
  }

  public boolean getShowInstallSets() {
    return showInstallSets;
  }

  public void setShowInstallBundles(boolean show) {
    showInstallBundles = show;
  }

  public boolean getShowInstallBundles() {
    return showInstallBundles;
  }

  public void setShowJREDir(boolean show) {
    showJREDir = show;
  }

  public boolean getShowJREDir() {
    return showJREDir;
  }

  public void setShowDiskSpace(boolean showDiskSpace) {
    this.showDiskSpace = showDiskSpace;
  }

  public boolean getShowDiskSpace() {
    return showDiskSpace;
  }

  /**
   * Falls back to a placeholder when the title is null or empty; a title of "Summary" gives
   * "Panel: Pre-Install Summary: Summary".
   */
  public String getVisualNameSelf() {
    String title = getTitle();
    if ((title == null) || (title.equals(""))) {
      title = "<No Title Indicated>";
    }
    return "Panel: Pre-Install Summary: " + title;
  }

  /**
   * Only the panel's images are written to the zip layer.
   */
  public void zipTo(ZipLayer layer) throws Exception {
    zipImages(layer);
  }

  public static boolean canBeDisplayed() {
    return true;
  }

  public boolean hasInstallPermissions() {
    return true;
  }

  /**
   * Only the image and text properties are externalized; the show* flags are left out.
   */
  public String[] getExternalizedProperties() {
    return new String[]{"imagePath", "imageName", "title", "stepPrompt"};
  }

  /**
   * Lists the image settings, title, prompt, requiresUserChoice and all seven show* flags.
   */
  public static String[] getSerializableProperties() {
    return new String[]{"imageOption", "imagePath", "imageName", "title", "stepPrompt", "requiresUserChoice", "showProductName", "showInstallDir", "showShortcutDir", "showInstallSets", "showInstallBundles", "showJREDir", "showDiskSpace"};
  }

  public static boolean canBePostAction() {
    return false;
  }
  static Class installSummaryClass;
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the static
   * initializer can call it without a try block.
   */
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Registers this action's description and icon.
  static {
    // The Class object is loaded by name on first use and cached in installSummaryClass.
    ClassInfoManager.register(installSummaryClass == null ? (installSummaryClass = InstallSummary.loadClass("com.zerog.ia.installer.actions.InstallSummary")) : installSummaryClass, "Panel: Pre-Install Summary", "com/zerog/ia/installer/images/actions/panelIcon.gif");
  }
}
