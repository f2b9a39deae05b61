/*
 * Console version of the pre-install summary. getMessageText assembles the same optional sections
 * as the panel, switched by the same show* flags, but indents each value with four spaces for
 * plain-text output. Title and step prompt are kept as raw strings and run through variable
 * substitution each time they are read. Disk figures come from a static CheckDiskSpace helper
 * created by the constructor outside design time, and a static initializer registers the class
 * with its description and console icon.
 */
package com.zerog.ia.installer.actions;

import unnamed.CheckDiskSpace;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.InstallPiece;

import java.beans.Beans;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;

import unnamed.LocaleStrings;
import unnamed.ClassInfoManager;

public class InstallSummaryConsole extends InstallConsoleAction {
  /**
   * Set from localized strings when the object is created and stored unsubstituted; getTitle and
   * getStepPrompt substitute variables when read.
   */
  public String title = LocaleStrings.getString("InstallSummaryConsole.title");
  public String stepPrompt = LocaleStrings.getString("InstallSummary.stepPrompt");
  /**
   * getMessageText overwrites this field, so a value stored through setMessageText lasts only
   * until the next call.
   */
  public String messageText = "";
  public boolean showProductName = true;
  public boolean showInstallDir = true;
  public boolean showShortcutDir = true;
  public boolean showInstallSets = false;
  public boolean showInstallBundles = false;
  public boolean showJREDir = false;
  public boolean showDiskSpace = true;
  public static final String DESCRIPTION = "Console: Pre-Install Summary";
  public static final String INSTALL_CONSOLE_CLASS_NAME = "com.zerog.ia.installer.consoles.InstallSummaryConsoleUI";
  /**
   * Static and shared by all instances; each constructor run outside design time replaces it, and
   * at design time it keeps its previous value.
   */
  public static CheckDiskSpace checkDiskSpaceUtil;

  public InstallSummaryConsole() {
    setInstallConsoleClassName(INSTALL_CONSOLE_CLASS_NAME);
    if (!Beans.isDesignTime()) {
      checkDiskSpaceUtil = new CheckDiskSpace();
    }
  }

  public void setMessageText(String str) {
    messageText = str;
  }

  /**
   * Starts from an empty string each call. Each section is a label, a newline with four spaces,
   * the value, then a blank line.
   */
  public String getMessageText() {
    messageText = "";
    if (showProductName) {
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.productName") + "\n    " + variables.substitute("$PRODUCT_NAME$") + "\n\n";
    }
    if (showInstallDir) {
      File file = new File(variables.substitute("$USER_INSTALL_DIR$"));
      String str = null;
      try {
        // If getCanonicalPath throws, the absolute path is used, with "..", "." and links left
        // unresolved.
        str = file.getCanonicalPath();
      }
      catch (Exception e) {
        str = file.getAbsolutePath();
      }
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.installDirectory") + "\n    " + str + "\n\n";
    }
    if (showShortcutDir) {
      String str = "";
      String s = variables.substitute("$USER_SHORTCUTS$");
      // A shortcut value that begins or ends with the substituted do-not-install marker is shown
      // as the marker, not as a path.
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
      // The Mac flags are checked before Windows; every other OS gets the Unix label.
      if ((InstallerUtil.isMacOS) || (InstallerUtil.isMacOSX)) {
        messageText = messageText + LocaleStrings.getString("InstallSummaryUI.MacOS.shortcutDirectory");
      }
      else if (InstallerUtil.isWindows) {
        messageText = messageText + LocaleStrings.getString("InstallSummaryUI.Win32.shortcutDirectory");
      }
      else {
        messageText = messageText + LocaleStrings.getString("InstallSummaryUI.Unix.shortcutDirectory");
      }
      messageText = messageText + "\n    " + str + "\n\n";
    }
    if (showInstallSets) {
      String str = installer.getChosenInstallSet().getVisualNameSelf();
      // Compares against the literal "zg_custominstallsetname" rather than the localized custom
      // name the panel uses; a match is replaced by the user-defined label.
      if (str.equals("zg_custominstallsetname")) {
        str = LocaleStrings.getString("InstallSummaryUI.userDefinedCustomInstallSet");
      }
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.chosenInstallationFeature") + "\n    " + str + "\n\n";
    }
    if (showInstallBundles) {
      Enumeration installBundles = installer.getChosenInstallSet().getInstallBundles();
      String str = null;
      // Joins names with a comma, newline and four spaces; bundles A, B give "A,\n    B".
      for (; installBundles.hasMoreElements(); ) {
        String prefix;
        if (str == null) {
          prefix = "";
        }
        else {
          prefix = str + ",\n    ";
        }
        str = prefix + ((InstallPiece)installBundles.nextElement()).getVisualNameSelf();
      }
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.chosenInstallationComponents") + "\n    " + str + "\n\n";
    }
    if (showJREDir) {
      String str;
      // The label depends on whether a VM is bundled; the value is the substituted $JAVA_HOME$
      // either way.
      if (installer.hasBundledVM()) {
        str = LocaleStrings.getString("InstallSummaryUI.javaVMInstallation1");
      }
      else {
        str = LocaleStrings.getString("InstallSummaryUI.javaVMInstallation2");
      }
      String javaHome = variables.substitute("$JAVA_HOME$");
      messageText = messageText + str + "\n    " + javaHome + "\n\n";
    }
    // Unlike the panel, this section does not consult InstallerUtil.isDiskSpaceCheckDisabled(). It
    // formats whatever getFreeSpace returns, so an unknown result prints as -1.
    if (showDiskSpace) {
      DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
      format.setDecimalSeparatorAlwaysShown(false);
      // The shared helper is given this instance's installer before any size is asked for.
      checkDiskSpaceUtil.setInstaller(installer);
      // Required and available sizes go on separate indented lines, grouped by locale rules, so
      // 1234567 prints as "1,234,567" in US English.
      messageText = messageText + LocaleStrings.getString("InstallSummaryUI.diskspace") + "\n    " + LocaleStrings.getString("InstallSummaryUI.required") + "  " +
          format.format(checkDiskSpaceUtil.getRequiredSpace()) + " " + LocaleStrings.getString("InstallSummaryUI.byte") + "\n    " +
          LocaleStrings.getString("InstallSummaryUI.available") + " " + format.format(checkDiskSpaceUtil.getFreeSpace(variables.substitute("$USER_INSTALL_DIR$"))) + " " +
          LocaleStrings.getString("InstallSummaryUI.byte");
    }
    return messageText;
  }

  public void setTitle(String text) {
    title = text;
  }

  /**
   * Substitution runs on every read, so a title such as "$PRODUCT_NAME$ Summary" always shows the
   * variable's current value.
   */
  public String getTitle() {
    return variables.substitute(title);
  }

  public void setStepPrompt(String text) {
    stepPrompt = text;
  }

  public String getStepPrompt() {
    return variables.substitute(stepPrompt);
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

  public static boolean canBePostAction() {
    return false;
  }

  /**
   * An empty or null substituted title falls back to a placeholder, giving "Console: Pre-Install
   * Summary: <No Title Indicated>".
   */
  public String getVisualNameSelf() {
    String title = getTitle();
    if ((title == null) || (title.equals(""))) {
      title = "<No Title Indicated>";
    }
    return "Console: Pre-Install Summary: " + title;
  }

  /**
   * Only title and stepPrompt are externalized; the flags are not.
   */
  public String[] getExternalizedProperties() {
    return new String[]{"title", "stepPrompt"};
  }

  /**
   * Lists title, prompt and all seven show* flags; unlike the panel, there are no image settings
   * or requiresUserChoice.
   */
  public static String[] getSerializableProperties() {
    return new String[]{"title", "stepPrompt", "showProductName", "showInstallDir", "showShortcutDir", "showInstallSets", "showInstallBundles", "showJREDir", "showDiskSpace"};
  }
  static Class installSummaryConsoleClass;
  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so the static initializer
   * needs no try block.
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
    // The Class object is loaded by name once and cached in installSummaryConsoleClass.
    ClassInfoManager.register(installSummaryConsoleClass == null ? (installSummaryConsoleClass = loadClass("com.zerog.ia.installer.actions.InstallSummaryConsole")) : installSummaryConsoleClass, "Console: Pre-Install Summary", "com/zerog/ia/installer/images/actions/consoleIcon.gif");
  }
}
