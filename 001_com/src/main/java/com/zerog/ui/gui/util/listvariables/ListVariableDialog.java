/*
 * Exposes a single public static flag that starts true and can be read or changed from anywhere.
 */
package com.zerog.ui.gui.util.listvariables;

/**
 * The designer's variables list; isReloadingDialog is false while the Variables tab reloads the
 * list from the project.
 */
public class ListVariableDialog {
	public static boolean isReloadingDialog = true;
}
