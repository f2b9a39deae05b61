/*
 * Shows the install locations published as ia.instance.location.N, counted by $ia.instance.count$,
 * as a numbered console choice, and stores the chosen path in $ia.selected.instance$. setup must
 * run first because it fetches the ConsoleUtils service that executeConsoleAction prints and
 * prompts through.
 */
package com.mirebex.hotfix.packager;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * Constructs a console panel to choose an available IA instance
 *
 */
public class ChooseIAInstanceConsole extends CustomCodeConsoleAction {

	private ConsoleUtils cu;

	public void executeConsoleAction() throws PreviousRequestException {
		
		Object countObj = consoleProxy.getVariable("$ia.instance.count$");		
		// A count that is not an Integer stays at -1, so no list is built and nothing is printed
		// or set.
		int count = -1;
		
		if (countObj instanceof Integer) {
			count = (Integer) countObj;
		}
		
		String instances[] = null;
		
		if (count > 0) {
			instances = new String[count];			
			for (int i = 0; i < count; i++) {				
				String instance = (String) consoleProxy.getVariable("$ia.instance.location." + i + "$");
				instances[i] = instance;			
			}
		}
		
		if ( instances != null) {
			cu.wprintln(consoleProxy.substitute(PackagerResourceBundle.getKey("chooseIAInstanceConsole.title"))); 
			cu.wprintln("------------------------------------------"); 
			cu.wprintln("\n"); 
			cu.wprintln(consoleProxy.substitute(PackagerResourceBundle.getKey("chooseIAInstanceConsole.subtitle")));			
			cu.wprintln("\n");
			// The returned value is an index into instances, and 0 makes the first location the
			// default.
			int choice = cu.createChoiceListAndGetValue(consoleProxy.substitute(PackagerResourceBundle.getKey("chooseIAInstanceConsole.prompt")), instances, 0);
			consoleProxy.setVariable("$ia.selected.instance$", instances[choice]);
		}
	}

	public boolean setup() {
		boolean okay = true;
		cu = (ConsoleUtils)this.consoleProxy.getService(ConsoleUtils.class);
		
		return okay;
	}

}
