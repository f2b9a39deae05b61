package lorsara;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;

/**
 * Confirms uninstallation
 * 
 * 
 */
public class ConfirmUninstallation extends CustomCodeAction
{
	public ConfirmUninstallation()
	{
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		
	}

	/**
	 * Both steps swallow every exception, so uninstalling never stops on a missing file or an
	 * unreachable server.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException
	{
	    try
        {
            // Read the saved install event and date from the configuration file
            String sUserPath = System.getProperty("user.home"); //$NON-NLS-1$
            String sSeparator = System.getProperty("file.separator"); //$NON-NLS-1$
            File fFile = new File(sUserPath + sSeparator + "ATJ0805" + sSeparator + "ATJ0805" + ".ini"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            BufferedReader fin = new BufferedReader(new FileReader(fFile));
            
            fin.readLine(); //Read $USER_INSTALL_DIR$
            fin.readLine(); //Read $LICENSE_KEY$
            // Lines are read in the order LicenseConfiguration writes them: the fourth is the
            // install event and the fifth is the day number.
            fin.readLine();
            String sInstallEvent = fin.readLine();
            up.setVariable("$INSTALL_EVENT$" , sInstallEvent); //$NON-NLS-1$
            String sDays = fin.readLine(); // $VARIABLE_DATE$
            up.setVariable("$VARIABLE_DATE$" , sDays); //$NON-NLS-1$
            fin.close();
        }
        catch (Exception e)
        {
        }

		try
		{
		    // Read the installation event and call the web server with the appropriate parameters
		    String nInstallEvent = up.getVariable("$INSTALL_EVENT$").toString(); //$NON-NLS-1$

		    URL server = new URL("https://www.vendor.example/OnlineValidation/" //$NON-NLS-1$
			        + "ConfirmInstallation.aspx?installevent=" + nInstallEvent //$NON-NLS-1$
			        + "&status=" + 2); //$NON-NLS-1$
			// The response is only opened and closed. Fetching the URL is what sends the uninstall
			// notice with status 2.
			InputStream readData = (InputStream) server.getContent();
			readData.close();
		}
		catch (Exception e)
		{
		}
	}

	public String getInstallStatusMessage()
	{
		return "Confirm ObnoTec uninstallation"; //$NON-NLS-1$
	}

	public String getUninstallStatusMessage()
	{
		return getInstallStatusMessage();
	}
}
