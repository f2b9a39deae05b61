/*
 * Asks at the console for the NCCM server heap size in megabytes, loops until it gets a valid
 * value, and stores it in $USER_INPUT_SERVER_MEMORY$, falling back to "1500" on null.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

public class NccmServerMemoryAction extends CustomCodeConsoleAction {

	@Override
	public void executeConsoleAction() throws PreviousRequestException
	{
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		final String subVarMemVal = "$USER_INPUT_SERVER_MEMORY$";
		String memoryValue = "1500";
		memoryValue = getValidatedMemValue(cu);
		if(memoryValue!=null)
			consoleProxy.setVariable(subVarMemVal,memoryValue);
		else 
			consoleProxy.setVariable(subVarMemVal,"1500");
	}

	@Override
	public String getTitle()
	{
		return "Memory to be allocated to the server :";
	}
	
	/**
	 * Repeats the prompt until the input parses as an int in 1000..12500 inclusive. For example,
	 * "999" and "12501" fail the range check, "abc" fails parsing and is caught, and "2048" sets
	 * proceedFlag and ends the loop. A PreviousRequestException from the prompt propagates to the
	 * caller.
	 */
	private String getValidatedMemValue(ConsoleUtils cu) throws PreviousRequestException{
		boolean proceedFlag = false;
		String usrInput = null;
	
		while (!proceedFlag) {	
			cu.wprintln("The memory unit for NCCM server is MegaBytes(MB).");
			cu.wprintln("Please enter a integer(Values allowed: Min - 1000 MB and Max - 12500 MB)");
			usrInput = cu.promptAndGetValue("Memory to be allocated to the NCCM Server(in MB)", true);
			try{
				int usrInputInt = Integer.parseInt(usrInput);
				if (usrInputInt < 1000 || usrInputInt > 12500){
			    	cu.wprintln("INVALID INPUT VALUE !");
			    	cu.wprintln("Please enter a integer value between 1000 and 12500");
					proceedFlag = false;
					continue;
				}else{
					proceedFlag = true;
				}
			}catch(Exception e){
					cu.wprintln("INVALID INPUT VALUE ! ");
			    	cu.wprintln(" Please enter a integer value between 1000 and 12500");
					proceedFlag = false;
			}
		}
		
		// These lines are printed for information only; nothing in this method applies the 16, 24
		// or 32 GB thresholds.
		cu.wprintln("NOTE:");
		cu.wprintln("The Memory allocated will be "+usrInput+"MB , only if the available memory is less than 16 GB");
		cu.wprintln("The default allocation for machines with available space more than 16 GB is as follows:");
		cu.wprintln("16-24 GB -> 12.5 GB allocated to NCCM Server");
		cu.wprintln("24-32 GB -> 18.5 GB allocated to NCCM Server");
		cu.wprintln("above 32 GB -> 24.5 GB allocated to NCCM Server");		
		
		return usrInput;
	}
	
	
}
