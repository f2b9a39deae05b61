/*
 * Builds an HTML summary of the chosen install components from installer variables and stores it
 * in $INSTALL_COMPONENT_SUMMARY$. A single-machine choice gives one fixed line. Otherwise each
 * selected component adds a localized line, and the lines are joined by a break plus indentation.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import tq.utils.RES;

public class ActionCreateComponentSummary extends CustomCodeAction
	{
		public void install(InstallerProxy ip) throws InstallException
		{
		String single_machine = ip.substitute("$USER_INPUT_SINGLE_MACHINE$");
		String do_server = ip.substitute("$USER_INPUT_DO_SERVER$");
		String do_jdbc = ip.substitute("$USER_INPUT_CUSTOM_DB$");
		String do_client = ip.substitute("$USER_INPUT_DO_CLIENT$");
		String do_admin = ip.substitute("$USER_INPUT_DO_ADMIN$");
		String do_resources = ip.substitute("$USER_INPUT_DO_RESOURCES$");

		String Summary = "";
		
		// Flags are tested by substring, so any value containing "true" here, or the character '1'
		// in the checks below, counts as set.
		if (single_machine.indexOf("true") >= 0)
			Summary += (RES.s("All components (non-networked installation)"));
		else
			{
			if (do_server.indexOf('1') >= 0)
				{
				// The database choice is reported only inside the server entry; with no server
				// selected it is ignored.
				if (do_jdbc.indexOf('1') >= 0)
					Summary += (RES.s("Server Component (with custom database)"));
				else
					Summary += (RES.s("Server Component (with default database)"));
				}
				
			if (do_client.indexOf('1') >= 0)
				{
				// The separator goes only between entries, so the first listed component starts
				// without a break.
				if (Summary != "") Summary += "<br>&nbsp;&nbsp;&nbsp;&nbsp;";
				Summary += (RES.s("Client Component"));
				}
			if (do_admin.indexOf('1') >= 0)
				{
				if (Summary != "") Summary += "<br>&nbsp;&nbsp;&nbsp;&nbsp;";
				Summary += (RES.s("Admin Component"));
				}
			if (do_resources.indexOf('1') >= 0)
				{
				if (Summary != "") Summary += "<br>&nbsp;&nbsp;&nbsp;&nbsp;";
				Summary += (RES.s("Resource Component"));
				}
			// The summary is still empty here only when none of the four component flags was set,
			// e.g. all of them are "0".
			if (Summary == "")
				Summary += (RES.s("No Components Selected."));
			}
		ip.setVariable("$INSTALL_COMPONENT_SUMMARY$", Summary);
		
		}
			
		public void uninstall(UninstallerProxy up) throws InstallException{
		}

		public String getInstallStatusMessage()
		{
			return RES.s("Create Component Summary");
		}
	
		public String getUninstallStatusMessage(){
			return "Create Component Summary";
		}
	}
