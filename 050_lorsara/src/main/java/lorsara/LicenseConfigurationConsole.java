/*
 * Console counterpart of the license setup: it prints a status line, then writes the same
 * five-line file in the user's home folder from the console installer's variables. The install
 * folder and license key are encoded with LicenseConfiguration.dcl2. A value that begins with a
 * double quote is unwrapped first by dropping its first and last characters, so quoted console
 * input is stored the same way as values from the graphical action. Errors are printed to the
 * console rather than raised.
 */
package lorsara;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * Configures the license from console
 * 
 * 
 */
public class LicenseConfigurationConsole extends CustomCodeConsoleAction
{
	
    public void executeConsoleAction() throws PreviousRequestException
	{
        // Console output goes through the ConsoleUtils service obtained from the proxy.
        ConsoleUtils cu=(ConsoleUtils)consoleProxy.getService(ConsoleUtils.class);
        cu.wprintln("License configuration..."); //$NON-NLS-1$
        
	    try
        {
            String sUserPath = System.getProperty("user.home"); //$NON-NLS-1$
            String sSeparator = System.getProperty("file.separator"); //$NON-NLS-1$
            File fFolder = new File(sUserPath + sSeparator + "ATJ0805"); //$NON-NLS-1$
            if (!fFolder.exists())
                fFolder.mkdir();
            BufferedWriter fOut = new BufferedWriter(new FileWriter(sUserPath + sSeparator + "ATJ0805" + sSeparator + "ATJ0805" + ".ini")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            
            String sValue = consoleProxy.getVariable("$USER_INSTALL_DIR$").toString(); //$NON-NLS-1$
            // For example, "\"C:\\App\"" becomes C:\App. A value that is a lone quote becomes
            // empty after the first substring, so the second one throws and control lands in the
            // catch.
            if (sValue.startsWith("\"")) //$NON-NLS-1$
            {
                sValue = sValue.substring(1);
                sValue = sValue.substring(0, sValue.length() - 1);
            }
            sValue = LicenseConfiguration.dcl2(sValue);
            fOut.write(sValue);
            fOut.newLine();
            
            sValue = consoleProxy.getVariable("$LICENSE_KEY$").toString(); //$NON-NLS-1$
            if (sValue.startsWith("\"")) //$NON-NLS-1$
            {
                sValue = sValue.substring(1);
                sValue = sValue.substring(0, sValue.length() - 1);
            }
            sValue = LicenseConfiguration.dcl2(sValue);
            fOut.write(sValue);
            fOut.newLine();

            // The third line is fixed at "0", matching the graphical action, so the readers' line
            // positions stay the same.
            fOut.write("0"); //$NON-NLS-1$
            fOut.newLine();

            // A missing install event falls back to "0" before the quote check, so only a real
            // value is unwrapped.
            if (consoleProxy.getVariable("$INSTALL_EVENT$") != null) { //$NON-NLS-1$
                sValue = consoleProxy.getVariable("$INSTALL_EVENT$").toString(); //$NON-NLS-1$
            } else {
                sValue = "0"; //$NON-NLS-1$
            }
            if (sValue.startsWith("\"")) //$NON-NLS-1$
            {
                sValue = sValue.substring(1);
                sValue = sValue.substring(0, sValue.length() - 1);
            }
            fOut.write(sValue);
            fOut.newLine();

            // The date is neither unquoted nor encoded; it is echoed to the console and then
            // written as the last line without a newline.
            sValue = consoleProxy.getVariable("$VARIABLE_DATE$").toString(); //$NON-NLS-1$
            
            cu.wprintln("License configuration...sValue:"+sValue); //$NON-NLS-1$
            fOut.write(sValue);
            fOut.flush();

            fOut.close();
	    }
	    catch (Exception x)
        {
	        cu.wprintln("Error on setting configuration files: " + x.toString()); //$NON-NLS-1$
	    }
	}
}
