package com.zerog.ia.auto.project.panels;

/**
 * The panel where the user chooses the install folder (runtime class InstallDirAction). The project file keeps it in its place among the
 * actions; its settings stay those the designer gives it.
 */
public final class ChooseInstallFolderPanel extends InstallPanelAction {
}
