/*
 * Inserts two configured lines into a text file directly after each line that starts with a key
 * line, unless some line already starts with a second key. install takes the file path, both keys
 * and both lines from installer variables. It scans the file once for the second key and, only if
 * that key is absent, writes a ".tmp" copy with the insertions and moves it over the original. The
 * public constructor runs the same edit on fixed literals, and main only constructs an instance.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;

/**
 * writes 2 lines below the key line unless a line starting with the second key already exists
 * the fileToModify is the full path and name of the file
 */
public class Append2Lines extends CustomCodeAction
{

	public void install(InstallerProxy ip)
	{
		String fileToModify = ip.substitute("$FILE_TO_MODIFY$");
		String keyLine= ip.substitute("$KEY_LINE$");
		String keyLine2 = ip.substitute("$KEY_LINE_2$");
		String line1 = ip.substitute("$LINE1$");
		String line2 = ip.substitute("$LINE2$");
		System.out.println("<ReplaceLine> modifying file: " + fileToModify);
		System.out.println("<ReplaceLine> putting 2 lines in after the key: "  + keyLine );
		System.out.println("<ReplaceLine> fist line: " + line1);
		System.out.println("<ReplaceLine> second line: " + line2);
	
		//check if lines are already there
		boolean found = false;
		// In this first pass, found becomes true at the first line starting with keyLine2. An
		// empty keyLine2 matches any line, so a non-empty file is then left unchanged. If reading
		// throws, found stays false and the finally block still attempts the rewrite.
		try
		{
			BufferedReader fileInCheck = null;
			File ii = new File(fileToModify);
			FileReader reader =  new FileReader(ii);
			fileInCheck = new BufferedReader(reader);
		
			String line = null;
			while( (line = fileInCheck.readLine())!=null)
			{
				if(line.startsWith(keyLine2))
				{
					found = true;
					break;
				}
			}
			fileInCheck.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (!found)
			{
				System.out.println("<ReplaceLine> lines dont exist");
				BufferedReader fileInCheck2 = null;
				try
				{
					File ii = new File(fileToModify);
					FileReader reader =  new FileReader(ii);
					fileInCheck2 = new BufferedReader(reader);
					File tempFile = new File(fileToModify + ".tmp");
					FileOutputStream fout = new FileOutputStream(tempFile);
					PrintStream mout = new PrintStream(fout);
					String lin2 = null;
					while( (lin2 = fileInCheck2.readLine())!=null)
					{
				
						// Every line beginning with keyLine gets both lines after it, so two key
						// lines yield two inserted pairs. For example, "File#0","x=1" with lines
						// "A","B" becomes "File#0","A","B","x=1". An empty keyLine puts the pair
						// after every line.
						if(lin2.startsWith(keyLine))
						{
							System.out.println("<ReplaceLine> appending lines...");
							System.out.println("<ReplaceLine> " + line1);
							System.out.println("<ReplaceLine> " + line2);
							mout.println(lin2);
							mout.println(line1);
							mout.println(line2);
						}
						else
						{
							mout.println(lin2);
						}
					}
					// Both the reader and the writer are closed before the original is deleted,
					// and the ".tmp" copy is then renamed onto the original's path.
					fileInCheck2.close();
					mout.close();
					File dest = new File(fileToModify);
					System.out.println(dest.getPath());
					dest.delete();
					if(!dest.exists())
					{
						System.out.println(dest.getName() + " is deleted");
					}
					tempFile.renameTo(dest);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
    
    public static void main(String[] args)
    {
        new Append2Lines();
    }
    
    /**
     * Runs the whole check-and-insert on a hard-coded file, keys and lines every time an instance
     * is created, and main relies on this.
     */
    public Append2Lines()
	{
		String fileToModify = "C:\\Projects\\InstallAnywhereCustomCode\\Zenon.ini";
		String keyLine= "File#0";
		String keyLine2 = "Name#1";
		String line1 = "Name#1=john";
		String line2 = "surname=jones";
	
		//check if lines are already there
		boolean found = false;
		try
		{
			BufferedReader fileInCheck = null;
			File ii = new File(fileToModify);
			FileReader reader =  new FileReader(ii);
			fileInCheck = new BufferedReader(reader);
		
			String line = null;
			while( (line = fileInCheck.readLine())!=null)
			{
				if(line.startsWith(keyLine2))
				{
					found = true;
					break;
				}
			}
			fileInCheck.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (!found)
			{
				System.out.println("lines dont exist");
				BufferedReader fileInCheck2 = null;
				try
				{
					File ii = new File(fileToModify);
					FileReader reader =  new FileReader(ii);
					fileInCheck2 = new BufferedReader(reader);
					File tempFile = new File(fileToModify + ".tmp");
					FileOutputStream fout = new FileOutputStream(tempFile);
					PrintStream mout = new PrintStream(fout);
					String lin2 = null;
					while( (lin2 = fileInCheck2.readLine())!=null)
					{
				
						if(lin2.startsWith(keyLine))
						{
							System.out.println("appending lines");
							mout.println(lin2);
							mout.println(line1);
							mout.println(line2);
						}
						else
						{
							mout.println(lin2);
						}
					}
					fileInCheck2.close();
					mout.close();
					File dest = new File(fileToModify);
					System.out.println(dest.getPath());
					dest.delete();
					if(!dest.exists())
					{
						System.out.println(dest.getName() + " is deleted");
					}
					tempFile.renameTo(dest);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

    
	/**
	 * Does nothing, so lines inserted by install are not removed on uninstall.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException
	{
        
	}

	public String getInstallStatusMessage()
	{
		return null;
	}

	public String getUninstallStatusMessage()
	{
		return null;
	}
}
