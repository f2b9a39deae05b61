/*
 * Generates a two-line shell script, perfScriptInstall.sh, in the serverhm resources folder under
 * the $USER_INSTALL_FOLDER_2$ path; the script changes into that folder and runs
 * syshealth_installer.sh.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.FileWriter;

public class HmScriptsAction extends CustomCodeConsoleAction
{

    @Override
    public void executeConsoleAction() throws PreviousRequestException
    {
        String dirPath = this.consoleProxy.getVariable("$USER_INSTALL_FOLDER_2$") + "/resources/server/serverhm/";
        String fileName = "perfScriptInstall.sh";
        String newLine = "";
        try
        {
            newLine = System.getProperty("line.separator");
        }
        catch (Exception e)
        {
        }
        // Falls back to a Unix newline when the line.separator property is missing or empty.
        if ((newLine == null) || ("".equals(newLine))) {
            newLine = "\n";
        }
        try
        {
            // FileWriter replaces any existing file, and any exception while writing is swallowed,
            // so the install step carries on either way.
            FileWriter writer = new FileWriter(dirPath + fileName);
            writer.write("cd \"" + dirPath + "\"" + newLine);
            writer.write("sh ./syshealth_installer.sh" + newLine);
            writer.close();
        }
        catch (Exception e) {}
    }

}
