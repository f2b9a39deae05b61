package com.zerog.ia.auto.project.panels;

/**
 * The panel that introduces the installer (runtime class IntroAction). The project file keeps it in its place among the
 * actions; its settings stay those the designer gives it.
 */
public final class IntroductionPanel extends InstallPanelAction {
}
