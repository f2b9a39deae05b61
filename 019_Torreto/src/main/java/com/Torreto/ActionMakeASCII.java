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


	  public char[] crlf = new char[] { '\r', '\n' };
	
		public void install(InstallerProxy ip) throws InstallException 
		{

			String s,s2;
			File f,f2;
			// Each file is rewritten line by line into a temporary x.x in the same directory;
			// the original is then deleted and x.x renamed over it.
			s = ip.substitute("$USER_INSTALL_DIR$$/$")+"tqinstall.properties";
			s2 = ip.substitute("$USER_INSTALL_DIR$$/$")+"x.x";
			f = new File(s);
			try
			{
				FileReader fsr = new FileReader(s);
				BufferedWriter bw = new BufferedWriter(new FileWriter(s2));
				BufferedReader br = new BufferedReader(fsr);
				// Every line is written with CRLF, whatever the platform.
				while(br.ready())
				{
					final String p = br.readLine();

					bw.write(StringConverter.unicodeToAscii(p).toString());
					bw.write(crlf);
					
				}
				bw.close();
				br.close();

				// The original is deleted first because renameTo onto an existing file can fail on
				// some platforms.
				boolean sucess = f.delete();
				f2 = new File(s2);
				sucess = f2.renameTo(f);
			}
			catch (Exception e)
			{
				String se = e.getMessage();
				System.out.println(se);
				int i = 0;
			}
			
			// tq.properties lives in magic folder 9, and its temporary file x.x is written
			// there too.
			s = ip.substitute("$USER_MAGIC_FOLDER_9$$/$")+"tq.properties";
			s2 = ip.substitute("$USER_MAGIC_FOLDER_9$$/$")+"x.x";
			f = new File(s);
			try
			{
				FileReader fsr = new FileReader(s);
				BufferedWriter bw = new BufferedWriter(new FileWriter(s2));
				BufferedReader br = new BufferedReader(fsr);
				while(br.ready())
				{
					final String p = br.readLine();

					bw.write(StringConverter.unicodeToAscii(p).toString());
					bw.write(crlf);
					
				}
				bw.close();
				br.close();

				boolean sucess = f.delete();
				f2 = new File(s2);
				sucess = f2.renameTo(f);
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
