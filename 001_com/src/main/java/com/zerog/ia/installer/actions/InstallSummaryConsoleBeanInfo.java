package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

/**
 * Bean info for InstallSummaryConsole: the project writers save the properties it names, not the
 * summary text that it makes at install time.
 */
public class InstallSummaryConsoleBeanInfo extends SimpleScriptBeanInfo {
}
