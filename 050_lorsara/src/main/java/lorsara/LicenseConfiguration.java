/*
 * Writes the installer's license state to a five-line file under the user's home folder during
 * installation. The lines are the encoded install folder, the encoded license key, a fixed "0",
 * the install event (or "0" when unset) and the day number in $VARIABLE_DATE$. The uninstall
 * action and the version rule read this line order back, and the rule parses the fifth line as an
 * integer. dcl2, which the console action also uses, encodes a string by shifting each character
 * with dcl1 and then adding a cycling offset from its five-entry table. uninstall does nothing.
 */
package lorsara;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;

/**
 * Configures the license
 * 
 * 
 */
public class LicenseConfiguration extends CustomCodeAction
{
	
    public void install(InstallerProxy ip) throws InstallException
	{
	    try
        {
            String sUserPath = System.getProperty("user.home"); //$NON-NLS-1$
            String sSeparator = System.getProperty("file.separator"); //$NON-NLS-1$
            File fFolder = new File(sUserPath + sSeparator + "ATJ0805"); //$NON-NLS-1$
            // mkdir creates only the last folder, so the home folder must already exist.
            if (!fFolder.exists())
                fFolder.mkdir();
            // FileWriter truncates any earlier file, so a reinstall replaces all five lines.
            BufferedWriter fOut = new BufferedWriter(new FileWriter(sUserPath + sSeparator + "ATJ0805" + sSeparator + "ATJ0805" + ".ini")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            
            String sValue = ip.getVariable("$USER_INSTALL_DIR$").toString(); //$NON-NLS-1$
            sValue = dcl2(sValue);
            fOut.write(sValue);
            fOut.newLine();
            
            sValue = ip.getVariable("$LICENSE_KEY$").toString(); //$NON-NLS-1$
            sValue = dcl2(sValue);
            fOut.write(sValue);
            fOut.newLine();

            fOut.write("0"); //$NON-NLS-1$
            fOut.newLine();

            if (ip.getVariable("$INSTALL_EVENT$") != null) { //$NON-NLS-1$
                sValue = ip.getVariable("$INSTALL_EVENT$").toString(); //$NON-NLS-1$
            } else {
                sValue = "0"; //$NON-NLS-1$
            }
            fOut.write(sValue);
            fOut.newLine();
            
            // The date is written unencoded and with no trailing newline; a missing variable
            // throws here and is reported by the dialog below.
            sValue = ip.getVariable("$VARIABLE_DATE$").toString(); //$NON-NLS-1$
            fOut.write(sValue);
            fOut.flush();

            fOut.close();
	    }
	    catch (Exception x)
        {
			JOptionPane.showMessageDialog(null, "Error on setting configuration files: " + x.toString()); //$NON-NLS-1$
	    }
	}
	
	private static String dcl1(String str)
	// Shifts every character by one
	{
		String sOut = ""; //$NON-NLS-1$
		for (int i = 0; i < str.length(); i++)
		{
			sOut = sOut + (char) ((short) str.toCharArray()[i] + 1);
		}
		return sOut;
	}
                                      
	public static String dcl2(String str)
	// Encode string
	{
		String sOut1 = dcl1(str);
		String sOut2 = ""; //$NON-NLS-1$
		int cod[] = {0, 0, 0, 0, 0};
		for (int i = 0; i < sOut1.length(); i++)
			sOut2 = sOut2 + (char) ((short) sOut1.toCharArray()[i] + cod[i % 5]);
		return sOut2;
	}

	public void uninstall(UninstallerProxy up) throws InstallException
	{
	}
	public String getInstallStatusMessage()
	{
		return "ObnoTec installation"; //$NON-NLS-1$
	}

	public String getUninstallStatusMessage()
	{
		return getInstallStatusMessage();
	}
}
