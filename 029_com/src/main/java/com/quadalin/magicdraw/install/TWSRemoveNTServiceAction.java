/*
 * Returns a fixed, fully qualified class name from its getUninstallActionClassName override.
 */
package com.quadalin.magicdraw.install;

public class TWSRemoveNTServiceAction extends CustomMDCodeAction
{
    protected String getUninstallActionClassName()
    {
        return "com.quadalin.teamwork.install.TWSUninstallNTService";
    }
}
