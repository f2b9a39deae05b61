package com.zerog.ia.auto.project.panels;

/**
 * Base of the actions that show a panel of the installer.
 */
public abstract class InstallPanelAction extends com.zerog.ia.auto.project.actions.Action {
}
