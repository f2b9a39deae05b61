package com.zerog.ia.auto.project.panels;

/**
 * The panel that tells that the install has failed (runtime class InstallFailedAction). The project file keeps it in its place among the
 * actions; its settings stay those the designer gives it.
 */
public final class InstallFailedPanel extends InstallPanelAction {
}
