package lorsara;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks whether an existing installation date file is at most 30 days old
 * 
 * 
 */
public class CheckVersion extends CustomCodeRule
{

	/**
	 * Passes when no date file is found in any home folder, or when the saved day number is at
	 * most 30 below today's. An unreadable or malformed file fails the rule.
	 */
	public boolean evaluateRule()
	{
		File fFile;
		String sUserPath = System.getProperty("user.home"); //$NON-NLS-1$
		String sSeparator = System.getProperty("file.separator"); //$NON-NLS-1$
		fFile = new File(sUserPath + sSeparator + "ATJ0805" + sSeparator + "ATJ0805" + ".ini"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		boolean bFileFound = true;
		
		// Look for the file in the other users' home folders
		if (!fFile.exists())
		{
			bFileFound = false;
			fFile = new File(sUserPath);
			// Only folders beside the current home folder are scanned, and the first one holding
			// the file is used.
			File fParent = fFile.getParentFile();
			if (fParent != null)
			{
				File users[] = fParent.listFiles();
				for (int nFolder = 0; nFolder < users.length; nFolder++)
				{
					if (users[nFolder].isDirectory())
					{
						fFile = new File(users[nFolder].getPath() + sSeparator + "ATJ0805" + sSeparator + "ATJ0805" + ".ini"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
						if (fFile.exists())
						{
							bFileFound = true;
							break;
						}
					}
				}
			}
		}
		
		// Day number counted from 2005 with a fixed offset
		GregorianCalendar dDate = new GregorianCalendar();
		// Every year counts as 365 days. Example: day 10 of 2006 gives 1*365 + 10 + 666 = 1041.
		int nDate = (dDate.get(Calendar.YEAR) - 2005)*365 + dDate.get(Calendar.DAY_OF_YEAR) + 666;
		ruleProxy.setVariable("$VARIABLE_DATE$", nDate + ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (bFileFound)
		{
			try
			{
				BufferedReader fin = new BufferedReader(new FileReader(fFile));
				fin.readLine();
				fin.readLine();
				fin.readLine();
				fin.readLine();
				// The day number is the fifth line, as LicenseConfiguration writes it. A missing
				// line makes parseInt throw, and the rule then fails.
				String sLine = fin.readLine();
				int nOldDate = Integer.parseInt(sLine);
				
				// Enables the installation if the saved date is at most 30 days old.
				fin.close();
				if ((nDate - nOldDate <= 30))
				{
					// Keeps the saved day number, so the date file written later carries the first
					// date forward instead of today's.
					ruleProxy.setVariable("$VARIABLE_DATE$", nOldDate + ""); //$NON-NLS-1$ //$NON-NLS-2$
					return true;
				}
				else
					return false;
			}
			catch (Exception x)
			{
				return false;
			}
		}
		else
			return true;
	}
	
}
