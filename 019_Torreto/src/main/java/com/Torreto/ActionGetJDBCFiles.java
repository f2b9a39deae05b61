/*
 * Collects the JAR files from the JDBC directory the user entered into one installer variable.
 * install reads $USER_INPUT_JDBC_DIRECTORY$ and writes the joined paths to
 * $USER_INPUT_JDBC_FILES$. It writes the literal NULL when the path is missing, is not a
 * directory, or holds no match.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

import tq.utils.RES;

public class ActionGetJDBCFiles extends CustomCodeAction 
{

	public void install(InstallerProxy ip) throws InstallException {
		
		String myDir = ip.substitute("$USER_INPUT_JDBC_DIRECTORY$");
		String myString = "";
		
		File JDBCDir = new File(myDir);
		// The double negation means this branch runs only when the path exists and is a directory.
		if (!((JDBCDir.exists() == false) || (JDBCDir.isDirectory() == false))
		){
			File[] FileList = JDBCDir.listFiles();
			
			int JarCount = 0;
			
			if (FileList.length > 0)
			{
				for (int i=0;i < FileList.length;i++)
				{
					String f = FileList[i].getAbsolutePath();
					// The match ignores case and finds ".jar" anywhere in the absolute path, so
					// C:\drv\ojdbc.JAR counts.
					if (f.toLowerCase().indexOf(".jar")>=0)
					{
						myString+=FileList[i].getAbsolutePath();
						// Every path, the last one too, is followed by $;$: a.jar and b.jar in /d
						// give "/d/a.jar$;$/d/b.jar$;$".
						myString+="$;$";
						JarCount++;
					}
				}				
			}
			if (JarCount <=0)
			{
				myString = "NULL";
			}
		}
		else
				myString = "NULL";
		
		ip.setVariable("$USER_INPUT_JDBC_FILES$",myString);
		
	}
		
	public void uninstall(UninstallerProxy up) throws InstallException 
	{
	}

	public String getInstallStatusMessage() {
		return RES.s("Get JDBC JAR File List");
	}

	public String getUninstallStatusMessage() {
		return "Get JDBC JAR File List";
	}

	
	
	public ActionGetJDBCFiles() 
	{
		super();
	}
}
