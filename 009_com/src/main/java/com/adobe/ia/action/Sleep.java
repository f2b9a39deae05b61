/*
 * Pauses the installer or uninstaller for $SLEEP_TIME_IN_MS$ milliseconds, defaulting to 5000 when
 * the variable is empty, so later steps start after a delay.
 */
package com.adobe.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class Sleep extends CustomCodeAction {

  public Sleep() {
    super();
  }

  @Override
  public java.lang.String getInstallStatusMessage() {
    return null;
  }

  @Override
  public java.lang.String getUninstallStatusMessage() {
    return null;
  }

  @Override
  public void install(com.zerog.ia.api.pub.InstallerProxy installerProxy) throws InstallException {
    String sleepTimeString = installerProxy.substitute("$SLEEP_TIME_IN_MS$");
    // Default: 5 seconds when no explicit time is provided (0 means no sleep)
    long sleepTime;
    if(sleepTimeString != null && !sleepTimeString.isEmpty())
      {
	// A non-numeric value makes parseLong throw NumberFormatException outside the try, ending the
	// action with that exception.
	sleepTime = Long.parseLong(sleepTimeString);
      }
    else
      {
	sleepTime = 5000;
      }
    try
      {
	// A negative value makes Thread.sleep throw IllegalArgumentException, which is swallowed like
	// an interrupt, so the action returns at once.
	Thread.sleep(sleepTime);
      }
    catch(Exception ex)
      {
      }
  }

  @Override
  public void uninstall(com.zerog.ia.api.pub.UninstallerProxy proxy) throws InstallException {
        // Same parsing and 5000 ms default as install, read through the uninstaller proxy.
        String sleepTimeString = proxy.substitute("$SLEEP_TIME_IN_MS$");
	long sleepTime;
	if(sleepTimeString != null && !sleepTimeString.isEmpty())
	{
	    sleepTime = Long.parseLong(sleepTimeString);
	}
	else
	{
	    sleepTime = 5000;
	}
	try
	{
	    Thread.sleep(sleepTime);
	}
	catch(Exception ex)
	{
	}
  }
}
