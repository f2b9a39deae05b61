/*
 * For each of five command-line installer variables that is still null, fills the value from what
 * AccessUserDetails saved earlier, or sets it explicitly to null when nothing was saved. Values
 * the installer already holds, including empty strings, are left as they are.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.ArrayList;
import java.util.List;

public class GeneraliseInstallerInputs extends CustomCodeConsoleAction {
	ConsoleUtils cu;
	public GeneraliseInstallerInputs() {
		cu = (ConsoleUtils) consoleProxy
				.getService(ConsoleUtils.class);
	}

	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		List<String> cliVariables=new ArrayList<String>();
		cliVariables.add("$DB_BACKUP$");
		cliVariables.add("$CUSTOM_DATA_BACKUP$");
		cliVariables.add("$MEMORY$");
		cliVariables.add("$DB_MAILIDS$");
		cliVariables.add("$DATA_MAILIDS$");
		
		storeUserInputs(cliVariables);
	}

	private void storeUserInputs(List<String> cliVariables) {
		AccessUserDetails userDetails = new AccessUserDetails();
		for (String cliVariable : cliVariables) {
			String userInput = (String) consoleProxy
					.getVariable(cliVariable);
			// Only a null value triggers the lookup, so an empty string supplied by the user is
			// kept.
			if (userInput == null) {
				String userInputFromFile = userDetails.getUserDetails(cliVariable);
				if (userInputFromFile != null) {
					consoleProxy.setVariable(cliVariable,
							userInputFromFile );
				} else {
					consoleProxy.setVariable(cliVariable,null);
				}
			}
		}
	}

}
