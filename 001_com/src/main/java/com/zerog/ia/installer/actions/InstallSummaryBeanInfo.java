package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

/**
 * Bean info for InstallSummary: the project writers save the properties it names, not the summary
 * text that it makes at install time.
 */
public class InstallSummaryBeanInfo extends SimpleScriptBeanInfo {
}
