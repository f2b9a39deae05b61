/*
 * Names the license tracking class whose uninstall method runs when this action is uninstalled.
 */
package com.quadalin.magicdraw.install;

public class MDLTAction extends CustomMDCodeAction
{
  protected String getUninstallActionClassName()
  {
    return "com.quadalin.magicdraw.license.tracking.MDLT";
  }
}
