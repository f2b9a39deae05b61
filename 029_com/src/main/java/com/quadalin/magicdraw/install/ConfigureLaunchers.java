/*
 * Adjusts the launcher property files of an installed application once the installer has copied
 * them, driven by installer variables resolved through the InstallerProxy. install sets the
 * install root first, and the cached file list from getPropertyFiles depends on it. The steps then
 * run in a fixed order: JAVA_HOME, locale, memory arguments, the LOCALCONFIG flag, deletion of
 * launchers for the other platform, and recording of a previously found version. Each write step
 * loads a file into Properties, changes JAVA_ARGS or JAVA_HOME, and stores it back over the same
 * file.
 */
package com.quadalin.magicdraw.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigureLaunchers extends CustomCodeAction
{
  private static final String PRO_FILE_EXT = ".properties";
  
  public static final String FOUND_VERSION_FILE_NAME = "found_version.txt";
  
  public static final String LOCATION = "location";
  
  public static final String VERSION = "version";
  
  public static final String DEFAULT_MEMORY_SETTINGS = "DEFAULT_MEMORY_SETTINGS";
  
  public static final String JAVA_ARGS = "JAVA_ARGS";
  
  private String mInstallRoot;
  private List mPropertiesFiles;
  
  /**
   * Picks memory settings per file and merges them into JAVA_ARGS, e.g. with sun.arch.data.model
   * "64" the key DEFAULT_MEMORY_SETTINGS_64 wins over plain DEFAULT_MEMORY_SETTINGS; without that
   * system property nothing is written.
   */
  private void writeMemory(InstallerProxy ip) throws Exception
  {
    String arch = System.getProperty("sun.arch.data.model");
    if (arch == null) {
	return;
    }
    String mainPropertiesFile = MemoryAllocationPanel.getPropertiesFileName(ip);
    String mainXmx = MemoryAllocationPanel.getCustomXmxValue(ip);
    List files = getPropertyFiles();
    for (int i = 0; i < files.size(); i++)
    {
      File f = (File)files.get(i);
      Properties p = new Properties();
      InputStream in = new BufferedInputStream(new FileInputStream(f));
      try {
	p.load(in);
      } finally {
	in.close();
      }
      String settings = p.getProperty("DEFAULT_MEMORY_SETTINGS_" + arch);
      if (settings == null) {
	settings = p.getProperty("DEFAULT_MEMORY_SETTINGS");
      }
      if (settings != null) {
	String args = p.getProperty("JAVA_ARGS", "");
        String mergedArgs = MemoryAllocationPanel.mergeArguments(args, settings);
	// Only the file the memory panel names as main also gets the user's heap size, e.g. a custom
	// value "2048" becomes "-Xmx2048M", merged after the defaults.
	if (f.getName().equals(mainPropertiesFile) && mainXmx != null) {
            mergedArgs = MemoryAllocationPanel.mergeArguments(mergedArgs, "-Xmx" + mainXmx + "M");
	}
	// Compares references, so the file is rewritten only when mergeArguments returned a different
	// String object than the one loaded; the consumed settings keys are removed in that case.
	if (args != mergedArgs) {
	  p.put("JAVA_ARGS", mergedArgs);
	  p.remove("DEFAULT_MEMORY_SETTINGS");
	  p.remove("DEFAULT_MEMORY_SETTINGS_32");
	  p.remove("DEFAULT_MEMORY_SETTINGS_64");
	  FileOutputStream out = new FileOutputStream(f);
	  p.store(out, "");
          out.close();
	}
      }
    }
  }
  
  private void writeJavaHome(String javaHome)
    throws Exception
  {
    // Prefers a jre subfolder when the chosen Java home contains one, and that path is written
    // into every launcher file.
    File jreDir = new File(javaHome, "jre");
    if (jreDir.exists()) {
      javaHome = jreDir.getAbsolutePath();
    }
    List files = getPropertyFiles();
    for (int i = 0; i < files.size(); i++)
    {
      File f = (File)files.get(i);
      Properties p = new Properties();
      InputStream in = new BufferedInputStream(new FileInputStream(f));
      try {
	p.load(in);
      } finally {
	in.close();
      }
      p.put("JAVA_HOME", javaHome);
      FileOutputStream out = new FileOutputStream(f);
      p.store(out, null);
      out.close();
    }
  }
  
  private void writeLocale(String locale)
    throws Exception
  {
    List files = getPropertyFiles();
    for (int i = 0; i < files.size(); i++)
    {
      File f = (File)files.get(i);
      Properties p = new Properties();
      InputStream in = new BufferedInputStream(new FileInputStream(f));
      try {
	p.load(in);
      } finally {
	in.close();
      }
      // The language option is appended to whatever JAVA_ARGS holds, not merged, starting from an
      // empty string when the key is absent.
      String args = p.getProperty("JAVA_ARGS", "") + " -Dinitial.user.language=" + locale;
      p.put("JAVA_ARGS", args);
      FileOutputStream out = new FileOutputStream(f);
      p.store(out, null);
      out.close();
    }
  }
  
  /**
   * Scans once and caches the result for all later steps, so mInstallRoot must be set before the
   * first call; files come from bin, then plugins, then collaboration.
   */
  private List getPropertyFiles()
  {
    if (mPropertiesFiles == null)
    {
      mPropertiesFiles = new ArrayList();
      
      File binDir = new File(mInstallRoot, "bin");
      addPropertiesFilesFromDirectory(binDir, mPropertiesFiles);
      File pluginsDir = new File(mInstallRoot, "plugins");
      addPropertiesFilesFromDirectory(pluginsDir, mPropertiesFiles);
      File collaborationDir = new File(mInstallRoot, "collaboration");
      addPropertiesFilesFromDirectory(collaborationDir, mPropertiesFiles);
    }
    return mPropertiesFiles;
  }

  /**
   * Walks the directory tree recursively; a missing directory adds nothing.
   */
  private void addPropertiesFilesFromDirectory(File binDir, List result) {
    if (!binDir.exists()) {
      return;
    }
    File[] files = binDir.listFiles();
    for (int i = 0; i < files.length; i++)
    {
      File file = files[i];
      if (file.isDirectory()) {
        addPropertiesFilesFromDirectory(file, result);
      }
      else
      {
        String fileName = file.getName();
        // The extension test ignores case, but the launcher name keeps the file's own case, e.g.
        // bin/app.properties counts only if bin/app.exe or bin/app exists beside it.
        if (fileName.toLowerCase(Locale.ENGLISH).endsWith(PRO_FILE_EXT))
        {
          String nameWithoutExtension = fileName.substring(0, fileName.length() - PRO_FILE_EXT.length());
          File exeFile = new File(binDir, nameWithoutExtension + ".exe"); // For Windows launchers.
          File unixLauncherFile = new File(binDir, nameWithoutExtension); // For Unix launchers.
          if ((exeFile.exists()) || (unixLauncherFile.exists())) {
            result.add(file);
          }
        }
      }
    }
  }

  
  /**
   * Writes found_version.txt into the install root with version and location keys, only when the
   * reported old location exists on disk; write errors are printed, not thrown.
   */
  private void writeOldVersionLocation(String oldVersions, String oldLocations)
  {
    if (new File(oldLocations).exists())
    {
      File f = new File(mInstallRoot + File.separator + 
        "found_version.txt");
      Properties p = new Properties();
      p.put("version", oldVersions);
      p.put("location", oldLocations);
      try
      {
        FileOutputStream out = new FileOutputStream(f);
        p.store(out, null);
        out.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  private void writeLocalConfig(boolean localconfig) throws Exception {
    String localConfigTrue = " -DLOCALCONFIG=true";
    String localConfigFalse = " -DLOCALCONFIG=false";
    List files = getPropertyFiles();
    // Matches a whitespace character, -DLOCALCONFIG, an optional escaped equals sign and a word
    // value, e.g. "-Xmx800M -DLOCALCONFIG=false" becomes "-Xmx800M -DLOCALCONFIG=true"; the
    // leading space is consumed and put back by the replacement.
    Pattern pattern = Pattern.compile("(\\s" + "-DLOCALCONFIG" + "\\s*\\\\?=\\s*\\w+)");
    
    String replacement = null;
    
    if (localconfig) {
      replacement = localConfigTrue;
    } else {
      replacement = localConfigFalse;
    }
    
    for (int i = 0; i < files.size(); i++)
    {
      File f = (File)files.get(i);
      Properties p = new Properties();
      InputStream in = new BufferedInputStream(new FileInputStream(f));
      try
      {
        p.load(in); } finally { in.close();
      }
      String javaArgs = (String)p.get("JAVA_ARGS");
      Matcher matcher = pattern.matcher(javaArgs);
      if (matcher.find()) {
        javaArgs = matcher.replaceAll(replacement);
      } else {
        javaArgs = javaArgs + replacement;
      }
      
      p.put("JAVA_ARGS", javaArgs);
      FileOutputStream stream = new FileOutputStream(f);
      p.store(stream, null);
      stream.close();
    }
  }
  
  public void install(InstallerProxy ip)
  {
    // Falls back to the first magic folder variable when the install directory resolves to null or
    // empty.
    mInstallRoot = ip.substitute("$USER_INSTALL_DIR$");
    
    System.out.println("install root1" + mInstallRoot);
    
    if ((mInstallRoot == null) || (mInstallRoot.length() == 0))
    {      
      mInstallRoot = ip.substitute("$USER_MAGIC_FOLDER_1$");
      System.out.println("install root2" + mInstallRoot);
    }
    try
    {
      String javaHome = ip.substitute("$JAVA_HOME$");
      System.out.println("java home" + javaHome);
      writeJavaHome(javaHome);
      String locale = ip.substitute("$INSTALLER_LOCALE$");
      if ((locale != null) && (locale.length() > 0)) {
        writeLocale(locale);
      }
      writeMemory(ip);
      String localConfig = ip.substitute("$LOCALCONFIG$");
      System.out.println("local config" + localConfig);
      // Any value other than "false" in any case, including an unset variable, enables local
      // configuration.
      writeLocalConfig(!"false".equalsIgnoreCase(localConfig));
      
      removeUneededLaunchers();
      String oldVersions = ip.substitute("$REG_COMPONENT_VERSIONS$");
      String oldLocations = ip.substitute("$REG_COMPONENT_LOCATIONS$");
      writeOldVersionLocation(oldVersions, oldLocations);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * On Windows deletes the extensionless Unix launcher next to each properties file; elsewhere
   * deletes the matching .exe.
   */
  private void removeUneededLaunchers()
  {
    String osName = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
    boolean isWindows = osName.indexOf("win") != -1;
    List files = getPropertyFiles();
    for (int i = 0; i < files.size(); i++)
    {
      File f = (File)files.get(i);
      String path = f.getAbsolutePath();
      path = path.substring(0, path.length() - PRO_FILE_EXT.length());
      if (!isWindows) {
        path = path + ".exe";
      }
      File toRemove = new File(path);
      toRemove.delete();
    }
  }
  
  public void uninstall(UninstallerProxy up) {}
  
  public String getInstallStatusMessage()
  {
    return "";
  }
  
  public String getUninstallStatusMessage()
  {
    return "";
  }
}
