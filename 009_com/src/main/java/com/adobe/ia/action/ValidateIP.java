/*
 * Checks the host entered in $PMT_HOSTNAME$ with IPValidate.isAllowedIP and records the answer in
 * $INVALID_IP$ for installer rules to branch on.
 */
package com.adobe.ia.action;

import com.adobe.ia.action.util.IPValidate;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This action sets $INVALID_IP$ to 0 (validated) or 1 (not validated)
 * for the address in $PMT_HOSTNAME$.
 *
 */
public class ValidateIP extends CustomCodeAction {

  public ValidateIP() {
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
    String ipAddress = "";
    // Overwrites the empty initial value; the substituted text goes straight to isAllowedIP.
    ipAddress = installerProxy.substitute("$PMT_HOSTNAME$");
    IPValidate ipValidate = new IPValidate();
    // The flag is inverted: an allowed address gives "0" and a rejected one "1", both stored as
    // strings.
    if(ipValidate.isAllowedIP(ipAddress)) {
      installerProxy.setVariable("$INVALID_IP$", "0");
    } else {
      installerProxy.setVariable("$INVALID_IP$", "1");
    }
  }

  @Override
  public void uninstall(com.zerog.ia.api.pub.UninstallerProxy uninstallerProxy) throws InstallException {}
}
