/*
 * Generates executePerfScripts.sh in serverhm/syshealth/bin under the $USER_INSTALL_FOLDER_2$
 * path. The script changes to the install root rather than to its own folder, so the command path
 * it runs is relative to that root.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.FileWriter;

public class HmScriptsExecuteAction extends CustomCodeConsoleAction {
  public void executeConsoleAction() throws PreviousRequestException {
     String dirPath = this.consoleProxy.getVariable("$USER_INSTALL_FOLDER_2$") + "/serverhm/syshealth/bin/";
     String fileName = "executePerfScripts.sh";
     String newLine = "";
     try
     {
       newLine = System.getProperty("line.separator");
     } catch (Exception e) {
     }
     if ((newLine == null) || ("".equals(newLine)))
       newLine = "\n";
     try
     {
       FileWriter writer = new FileWriter(dirPath + fileName);
       writer.write("cd \"" + this.consoleProxy.getVariable("$USER_INSTALL_FOLDER_2$") + "\"" + newLine);
       // The trailing & starts nccmExecuteCommands in the background, letting the generated script
       // return while the command keeps running.
       writer.write("./serverhm/syshealth/bin/nccmExecuteCommands &" + newLine);
       writer.close();
     }
     catch (Exception e)
     {
     }
   }
}
