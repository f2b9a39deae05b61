package com.zerog.ia.auto.project.panels;

/**
 * The panel that sums up the install before it starts (runtime class InstallSummary). The project file keeps it in its place among the
 * actions; its settings stay those the designer gives it.
 */
public final class PreInstallationSummaryPanel extends InstallPanelAction {
}
