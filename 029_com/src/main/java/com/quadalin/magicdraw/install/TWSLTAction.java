/*
 * Overrides getUninstallActionClassName to return one fixed, fully qualified class name.
 */
package com.quadalin.magicdraw.install;

public class TWSLTAction extends CustomMDCodeAction
{
    protected String getUninstallActionClassName()
    {
        return "com.quadalin.teamwork.license.tracking.TWSLT";
    }
}
