/*
 * Supplies the $JAVA_HOME$ folder, whose path is recomputed from the JVM chosen by the installer
 * on each getPath call and cannot be set from outside, since setPath ignores its argument.
 * Configuring it also sets the JAVA_DOT_HOME variable and, unless ZeroGd.y or ZeroGd.z is set, the
 * JDK_HOME variable.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.VariableFacade;

import unnamed.ZeroGag;
import unnamed.ZeroGb;
import unnamed.ZeroGd;
import unnamed.ZeroGe;
import unnamed.ZeroGh6;
import unnamed.ZeroGi3;
import unnamed.ZeroGs6;

public class JavaHomeMF extends MagicFolder
{

  private VariableFacade variableFacade = VariableFacade.getInstance();

  public JavaHomeMF()
  {
    super.a = 996;
    this.c = "$JAVA_HOME$";
    this.e = ZeroGag.m;
    this.f = 131072;

    c();
  }

  /**
   * The JavaHomeMF cannot be set by the user, it is determined by the installer, so we
   * do nothing with the path provided.
   * 
   * @param path The path to set for the JAVA_HOME
   */
  public void setPath(String path)
  {
  }

  public String getPath()
  {
    // Reconfigures on every call, so the variables are rewritten each time the path is read.
    configureJavaHome();
    return super.getPath();
  }

  private void logMessage(String message)
  {
    ZeroGb.g("JVM_RESOLUTION - " + message);
  }

  private void setJavaHome(String installerJVMPath, boolean bundledVM)
  {
    logMessage("Setting JAVA_HOME to '" + installerJVMPath + "'");
    // With either flag set, the given path is used unchanged and only JAVA_DOT_HOME is set;
    // otherwise ZeroGh6.b supplies three values: a for this folder, c for JDK_HOME and b for
    // JAVA_DOT_HOME.
    if (ZeroGd.y || ZeroGd.z)
    {
      this.b = installerJVMPath;
      logMessage("Setting JAVA_DOT_HOME to '" + installerJVMPath + "'");
      VariableFacade.getInstance().setVariable("JAVA_DOT_HOME", installerJVMPath);
    }
    else
    {
      ZeroGs6 infoForJREPath = null;

      if (bundledVM)
      {
        // A bundled VM is looked up from the installer rather than from the path.
        infoForJREPath = ZeroGh6.b(getInstaller());
      }
      else
      {
        infoForJREPath = ZeroGh6.b(installerJVMPath);
      }

      this.b = infoForJREPath.a;
      logMessage("Setting JDK_HOME to '" + infoForJREPath.c + "'");
      VariableFacade.getInstance().setVariable("JDK_HOME", infoForJREPath.c);
      logMessage("Setting JAVA_DOT_HOME to '" + infoForJREPath.b + "'");
      VariableFacade.getInstance().setVariable("JAVA_DOT_HOME", infoForJREPath.b);
    }
  }

  public void configureJavaHome()
  {
    logMessage("Configuring JAVA_HOME variable...");

    String jvmPath = getInstaller().getVMSelectedByInstallerOrUser();

    // The java.home fallback applies only when no VM was bundled and no executable path is known.
    if (!getInstaller().vmWasBundled() && (null == jvmPath))
    {
      logMessage("Cannot determine current running Java executable, falling back to the java.home variable");
      b = ZeroGi3.a(System.getProperty("java.home"));
      b = MagicFolder.getCanonicalPath(b);
      setJavaHome(b, false);
    }
    else
    {
      logMessage("Determining JAVA_HOME based on the Java executable path (" + jvmPath + ")");
      // The executable's grandparent is used, so /opt/jre/bin/java gives /opt/jre; the VM counts
      // as bundled only when the path equals the bundled JRE destination exactly.
      setJavaHome(new ZeroGe(jvmPath).getParentFile().getParent(), jvmPath.equals(getInstaller().getBundledJREDestPath()));
    }
  }
}
