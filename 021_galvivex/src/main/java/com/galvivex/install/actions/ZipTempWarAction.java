/*
 * Writes a shell script, warzip.sh, into the Tomcat webapps directory of the temporary release
 * tree. When run, the script zips the contents of TEMPWAR into nccmweb.war one level up and then
 * deletes TEMPWAR. This action only writes the script and does not run it.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.FileWriter;

public class ZipTempWarAction extends CustomCodeConsoleAction {

	
	@Override
	public void executeConsoleAction() throws PreviousRequestException
	{
		String dirPath = consoleProxy.getVariable("$USER_INSTALL_FOLDER_2$")+"/TEMP/linux_release/webui/tomcat/webapps/";
		
		String warFileName = "nccmweb.war";
		String fileName = "warzip.sh";
		String newLine = "";
		//get newline
		try 
		{
		    newLine = System.getProperty("line.separator");
		} catch(Exception e) { }
		// Falls back to "\n" when the property lookup fails or is empty, so the script lines stay
		// separated.
		if (newLine == null || "".equals(newLine))
		{
		    newLine = "\n";
		}
		// write content
		try {
			// Any write failure is swallowed, which leaves the script missing or partly written
			// with no message.
			FileWriter writer = new FileWriter(dirPath + fileName);
			writer.write("cd \"" + dirPath + "TEMPWAR/\"" + newLine);
			writer.write("zip -r ../" + warFileName + " ." + newLine);
			writer.write("rm -rf \"" + dirPath + "TEMPWAR\"" + newLine);
			writer.close();
		} catch (Exception e) { }
	}

	@Override
	public String getTitle()
	{
		return "Creating the nccm war file...";
	}
}
