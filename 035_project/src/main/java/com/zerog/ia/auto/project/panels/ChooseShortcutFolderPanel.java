package com.zerog.ia.auto.project.panels;

/**
 * The panel where the user chooses the shortcut folder (runtime class ShortcutLocAction). The project file keeps it in its place among the
 * actions; its settings stay those the designer gives it.
 */
public final class ChooseShortcutFolderPanel extends InstallPanelAction {
}
