package com.zerog.ia.installer.actions;

/**
 * A top-level entry of the uninstaller's action tree (Installer.getUninstallCategories), under
 * which the uninstall steps of one kind are listed.
 */
public interface UninstallCategory {
}
