/*
 * Prints the text held in the $USER_CONSOLE_MSG_DISPLAY$ installer variable on the console, with
 * the title "Message  :".
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * Custom Action - Display message on the console.
 *
 */
public class DisplayMessageAction extends CustomCodeConsoleAction {

	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		// The wprintlnWithBreaks form is used so long messages are wrapped by the console service.
		cu.wprintlnWithBreaks((String)consoleProxy.getVariable("$USER_CONSOLE_MSG_DISPLAY$"));

	}
	
	@Override
	public String getTitle() {
		return "Message  :";
	};
	
	
}
