/*
 * Base for installer actions whose uninstall logic lives in the installed product's own jars.
 * install writes the resolved install directory into the installer's log stream, and at uninstall
 * invokeUninstallForClass reads it back, builds a class loader over the product's lib folder and
 * reflectively calls uninstall(String) on the class a subclass names. The install record is
 * therefore what lets uninstall find the product.
 */
package com.quadalin.magicdraw.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CustomMDCodeAction extends CustomCodeAction
{
  public void install(InstallerProxy ip)
    throws InstallException
  {
    try
    {
      DataOutput dout = ip.getLogOutput();
      // Stores the install directory so uninstall can read it back as the first UTF string of the
      // log input.
      dout.writeUTF(ip.substitute("$USER_INSTALL_DIR$"));
    } catch (IOException e) {}
  }
  
  public void uninstall(UninstallerProxy up)
    throws InstallException
  {
    invokeUninstallForClass(up, getUninstallActionClassName());
  }
  
  protected abstract String getUninstallActionClassName();
  
  public String getInstallStatusMessage()
  {
    return "";
  }
  
  public String getUninstallStatusMessage()
  {
    return "";
  }
  
  /**
   * Collects every file under lib, excluding two jars, sorts by path and moves patch.jar to the
   * front so the loader searches it before the other jars.
   */
  public static URLClassLoader createClassLoader(String installDirPath)
    throws MalformedURLException
  {
    File libDir = new File(installDirPath, "lib");
    List<File> jars = new ArrayList();
    collectFiles(libDir, jars);
    jars.remove(new File(libDir, "md_commontw.jar"));
    jars.remove(new File(libDir, "md_commontw_api.jar"));
    Collections.sort(jars);
    
    File patchJar = new File(libDir, "patch.jar");
    if (jars.remove(patchJar)) {
      jars.add(0, patchJar);
    }
    URL[] urls = new URL[jars.size()];
    for (int i = 0; i < jars.size(); i++)
    {
      File file = jars.get(i);
      urls[i] = file.toURI().toURL();
    }
    return new URLClassLoader(urls);
  }
  
  /**
   * The log file is written only if it already exists in the install directory; any Throwable from
   * loading or invoking the class is printed to standard error and to that file, not rethrown.
   */
  public static void invokeUninstallForClass(UninstallerProxy up, String className)
  {
    PrintWriter pw = null;
    DataInput din = up.getLogInput();
    try {
      String installDirPath = din.readUTF();
      File file = new File(installDirPath, "ia_uninstall_output.log");
      if ((file.exists()) && (file.isFile())) {
        try {
          pw = new PrintWriter(file);
        }
        catch (Exception e) { }
      }
      URLClassLoader classLoader = createClassLoader(installDirPath);
      Class clazz = classLoader.loadClass(className);
      Object classInstance = clazz.newInstance();
      // The target class needs a public no-argument constructor and a public uninstall(String)
      // method that receives the install directory.
      Method method = clazz.getMethod("uninstall", new Class[] { String.class });
      method.invoke(classInstance, new Object[] { installDirPath });
    }
    catch (Throwable ioe) {
      ioe.printStackTrace();
      if (pw != null) {
        ioe.printStackTrace(pw);
        pw.flush();
      }
    }
    if (pw != null) {
        pw.close();
    }
  }
  
  /**
   * Recurses into subdirectories; listFiles returning null for an unreadable or absent directory
   * adds nothing.
   */
  private static void collectFiles(File dir, List<File> files)
  {
    File[] array = dir.listFiles();
    if (array != null) {
      for (int i = array.length - 1; i >= 0; i--)
      {
        File file = array[i];
        if (file.isFile()) {
          files.add(file);
        } else {
          collectFiles(file, files);
        }
      }
    }
  }
}
