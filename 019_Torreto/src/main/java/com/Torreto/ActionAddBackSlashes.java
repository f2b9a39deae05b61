/*
 * Doubles every backslash in seven installer variables that hold user-entered paths and the JDBC
 * connect string, and writes each changed value back so later substitutions see escaped
 * backslashes. Each variable is read with substitute and skipped when it is null or empty. It is
 * rewritten only when it contains at least one backslash.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ActionAddBackSlashes extends CustomCodeAction
	{
		public void install(InstallerProxy ip) throws InstallException
		{
		
		String temp = ip.substitute("$USER_INPUT_RESOURCE_FOLDER$");
		if (!(temp == null || temp == ""))
			{
			// Swapping backslashes for '!' and comparing with the original detects a backslash,
			// because the two strings differ only if one was present.
			String testt = temp.replace('\\','!');
			if (testt.compareTo(temp) != 0)
				{
				// replaceAll treats its second argument as a regex replacement. The Java literal
				// holds four backslashes, and each escaped pair yields one, so every '!' becomes
				// two backslashes: C:\a\b becomes C:\\a\\b.
				testt = testt.replaceAll("!","\\\\\\\\");
				ip.setVariable("$USER_INPUT_RESOURCE_FOLDER$", testt);
				}
			}
		temp = ip.substitute("$USER_INPUT_JDBC_DIRECTORY$");
		if (!(temp == null || temp == ""))
			{
			String testt = temp.replace('\\','!');
			if (testt.compareTo(temp) != 0)
				{
				testt = testt.replaceAll("!","\\\\\\\\");
				ip.setVariable("$USER_INPUT_JDBC_DIRECTORY$", testt);
				}
			}
		temp = ip.substitute("$USER_INPUT_JDBC_CONNECT$");
		if (!(temp == null || temp == ""))
			{
			String testt = temp.replace('\\','!');
			if (testt.compareTo(temp) != 0)
				{
				// The connect string is rewritten with a literal replace on the original value
				// rather than through the '!' and regex route. Each single backslash still becomes
				// two.
				testt = temp.replace("\\","\\\\");
				ip.setVariable("$USER_INPUT_JDBC_CONNECT$", testt);
				}
			}
		temp = ip.substitute("$USER_INPUT_FILES$");
		if (!(temp == null || temp == ""))
			{
			String testt = temp.replace('\\','!');
			if (testt.compareTo(temp) != 0)
				{
				testt = testt.replaceAll("!","\\\\\\\\");
				ip.setVariable("$USER_INPUT_FILES$", testt);
				}
			}
		temp = ip.substitute("$USER_INPUT_DATA_FOLDER$");
		if (!(temp == null || temp == ""))
			{
			String testt = temp.replace('\\','!');
			if (testt.compareTo(temp) != 0)
				{
				testt = testt.replaceAll("!","\\\\\\\\");
				ip.setVariable("$USER_INPUT_DATA_FOLDER$", testt);
				}
			}
		temp = ip.substitute("$USER_INPUT_INSTALL_DIR$");
		if (!(temp == null || temp == ""))
			{
			String testt = temp.replace('\\','!');
			if (testt.compareTo(temp) != 0)
				{
				testt = testt.replaceAll("!","\\\\\\\\");
				ip.setVariable("$USER_INPUT_INSTALL_DIR$", testt);
				}
			}
		temp = ip.substitute("$USER_INPUT_WEB_FOLDER$");
		if (!(temp == null || temp == ""))
			{
			String testt = temp.replace('\\','!');
			if (testt.compareTo(temp) != 0)
				{
				testt = testt.replaceAll("!","\\\\\\\\");
				ip.setVariable("$USER_INPUT_WEB_FOLDER$", testt);
				}
			}
		}
			
		public void uninstall(UninstallerProxy up) throws InstallException{
		}

		public String getInstallStatusMessage()
		{
			return "Add BackSlashes";
		}
	
		public String getUninstallStatusMessage(){
			return "Add BackSlashes";
		}
	}
