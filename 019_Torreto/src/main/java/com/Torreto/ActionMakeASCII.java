/*
 * Rewrites two properties files in place through StringConverter.unicodeToAscii: first
 * tqinstall.properties in the install directory, then tq.properties. Both passes take the same
 * steps in their own try block. A failure in the first pass is printed and does not stop the
 * second.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import tq.utils.StringConverter;

public class ActionMakeASCII extends CustomCodeAction {


	  /**
	   * Written after every converted line, so the rewritten file ends each line with CRLF
	   * whatever endings the source used.
	   */
	  public char[] crlf = new char[] { '\r', '\n' };
	
		public void install(InstallerProxy ip) throws InstallException 
		{

			String path,tempPath;
			File file,tempFile;
			// Each file is rewritten line by line into a temporary x.x in the same directory;
			// the original is then deleted and x.x renamed over it.
			path = ip.substitute("$USER_INSTALL_DIR$$/$")+"tqinstall.properties";
			tempPath = ip.substitute("$USER_INSTALL_DIR$$/$")+"x.x";
			file = new File(path);
			try
			{
				FileReader fsr = new FileReader(path);
				BufferedWriter bw = new BufferedWriter(new FileWriter(tempPath));
				BufferedReader br = new BufferedReader(fsr);
				while(br.ready())
				{
					// readLine strips the original line terminator, and the crlf written next
					// replaces it.
					final String p = br.readLine();

					bw.write(StringConverter.unicodeToAscii(p).toString());
					bw.write(crlf);
					
				}
				// Both streams are closed before the delete and rename, so x.x is fully written
				// and neither file is still open.
				bw.close();
				br.close();

				// The original is deleted first so that x.x can be renamed onto its name.
				boolean sucess = file.delete();
				tempFile = new File(tempPath);
				sucess = tempFile.renameTo(file);
			}
			catch (Exception e)
			{
				// Any exception, a missing source file included, is only printed to standard
				// output, and install then goes on.
				String se = e.getMessage();
				System.out.println(se);
				int i = 0;
			}
			
			// tq.properties lives in magic folder 9, and its temporary file x.x is written
			// there too.
			path = ip.substitute("$USER_MAGIC_FOLDER_9$$/$")+"tq.properties";
			tempPath = ip.substitute("$USER_MAGIC_FOLDER_9$$/$")+"x.x";
			file = new File(path);
			try
			{
				FileReader fsr = new FileReader(path);
				BufferedWriter bw = new BufferedWriter(new FileWriter(tempPath));
				BufferedReader br = new BufferedReader(fsr);
				while(br.ready())
				{
					final String p = br.readLine();

					bw.write(StringConverter.unicodeToAscii(p).toString());
					bw.write(crlf);
					
				}
				bw.close();
				br.close();

				boolean sucess = file.delete();
				tempFile = new File(tempPath);
				sucess = tempFile.renameTo(file);
			}
			catch (Exception e)
			{
				String se = e.getMessage();
				System.out.println(se);
				int i = 0;
			}
		}
		
		public void uninstall(UninstallerProxy up) throws InstallException 
		{
		}

		public String getInstallStatusMessage() {
			return "Convert from UTF-8 to ASCII";
		}

		public String getUninstallStatusMessage() {
			return "Add BackSlashes";
		}

		
		public ActionMakeASCII() 
		{
			super();
		}
	}
