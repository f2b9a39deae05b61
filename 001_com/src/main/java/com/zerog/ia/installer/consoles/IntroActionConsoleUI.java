/*
 * Adds nothing to DisplayMessageConsoleUI; the constructor passes the action on unchanged.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.installer.actions.InstallConsoleAction;

/**
 * The console step's title and message (see DisplayMessageConsoleUI).
 */
public class IntroActionConsoleUI extends DisplayMessageConsoleUI {
	public IntroActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}
}
