package com.galvivex.install.actions;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * This class is to get the input data required for memory allotment for the Dash server from the user.
 */
public class NccmServerMemoryAction extends CustomCodeConsoleAction {
	/**
	 * This method gives a constructor for the class.
	 */
	public NccmServerMemoryAction() {
	}
	/**
	 * This method is used to set the memory parameter used for server.
	 */
	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) consoleProxy
				.getService(ConsoleUtils.class);
		String subVarMemVal = "$USER_INPUT_SERVER_MEMORY$";
		// 1500 MB is the value stored when getValidatedMemValue returns null.
		String memoryValue = "1500";
		memoryValue = getValidatedMemValue(cu);
		if (memoryValue != null) {
			consoleProxy.setVariable(subVarMemVal, memoryValue);
		} else {
			consoleProxy.setVariable(subVarMemVal, "1500");
		}
	}
	/**
	 * Returns the title of this console action.
	 * @return the title
	 */
	public String getTitle() {
		return "Memory to be allocated to the server :";
	}
	/**
	 * This method is used to set the Validate memory parameter used for server.
	 * @param cu the console utilities used for prompting the user.
	 * @return the validated memory value
	 * @throws PreviousRequestException the previous request exception
	 */
	private String getValidatedMemValue(ConsoleUtils cu) throws PreviousRequestException {
		// On a silent upgrade the stored $MEMORY$ value is used without a range check. Otherwise
		// the prompt repeats until an integer from 1000 to 12500 inclusive is entered. "999",
		// "12501" and "abc" are rejected.
		String silentUpgrade= (String) consoleProxy
				.getVariable("$SILENT_UPGRADE$");
		AccessUserDetails userDetails = new AccessUserDetails();
		boolean proceedFlag = false;
		String usrInput="";
		if(!silentUpgrade.equals(null)&&!silentUpgrade.equals("")&&silentUpgrade.toUpperCase().equals("YES")){
			usrInput= (String) consoleProxy
					.getVariable("$MEMORY$");
		}
		if(usrInput == null||usrInput.equals("")){
			while (proceedFlag != true) {
				cu.wprintln("The memory unit for NCCM server is MegaBytes(MB).");
				cu.wprintln("Please enter a integer(Values allowed: Min - 1000 MB and Max - 12500 MB)");
				usrInput = cu.promptAndGetValue(
						"Memory to be allocated to the NCCM Server(in MB)", true);
				try {
					// convert String into integer
					int usrInputInt = Integer.parseInt(usrInput);
					if (usrInputInt >= 1000 && usrInputInt <= 12500) {
						proceedFlag=true;
						// Only a validated interactive answer is saved for later reuse.
						userDetails.setUserDetails("$MEMORY$", usrInput);
					} else {
						cu.wprintln("INVALID INPUT VALUE !");
						cu.wprintln("Please enter a integer value between 1000 and 12500");
					}
					
				} catch (Exception e) {
					cu.wprintln("INVALID INPUT VALUE ! ");
					cu.wprintln(" Please enter a integer value between 1000 and 12500");
					proceedFlag = false;
				}
			}
		}
		else{
			cu.wprintln("The memory unit for NCCM server is MegaBytes(MB).");
		}
			// This note is printed on both paths and shows usrInput verbatim.
			cu.wprintln("NOTE:");
			cu.wprintln("The Memory allocated will be "+usrInput+"MB , only if the available memory is less than 16 GB");
			cu.wprintln("The default allocation for machines with available space more than 16 GB is as follows:");
			cu.wprintln("16-24 GB -> 12.5 GB allocated to NCCM Server");
			cu.wprintln("24-32 GB -> 18.5 GB allocated to NCCM Server");
			cu.wprintln("above 32 GB -> 24.5 GB allocated to NCCM Server");
		return usrInput;
	}
}
