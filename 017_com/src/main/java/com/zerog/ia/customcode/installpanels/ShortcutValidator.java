/*
 * Checks the shortcut folder held in $USER_SHORTCUTS$ and returns true when it is unusable. The
 * value must look like a drive path, and the folder must either exist already or be creatable; a
 * folder created for the test is removed again. A null value or "Do Not Install" counts as valid,
 * and any exception, including one from the drive-letter checks, makes the result true.
 */
package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.File;
import java.io.IOException;

public class ShortcutValidator extends CustomCodeRule 
{
        public boolean evaluateRule() 
        {
                // Starts at true, so only the branches below that set it to false can make the
                // rule pass.
                boolean invalid = true;
                String userInstallDir = null;
                
                try 
                {
	                userInstallDir = ruleProxy.substitute("$USER_SHORTCUTS$");
	                System.out.println("ShortcutValidator.evaluateRule() userInstallDir "+userInstallDir);
	                
	                if (userInstallDir == null || userInstallDir.equals("Do Not Install")) 
	                {
	                        invalid = false;
	                }
	                else if(!(userInstallDir.substring(1,2).equals(":") || userInstallDir.substring(2,3).equals("\\") ))
                    {
                    	// A value gets past this check if it has ':' at index 1 or '\' at index 2,
                    	// e.g. "C:\Links". A value shorter than two characters, or shorter than
                    	// three without the colon, throws from substring and ends up in the catch
                    	// below.
                    	throw (new IOException("Path does not contain : or \\"));
                    }
                    else
	                {
		                File installDir = new File(userInstallDir);
	                
		                if (installDir.exists())  invalid = false;
		                else 
		                {
		                	// probe whether the path can be created, then remove it again
		                	installDir.mkdirs();
		                	// Whether the folder exists after mkdirs decides validity; the return
		                	// value of mkdirs is not used.
		                	if (installDir.exists()) 
		                	{
		                		System.err.println("ShortcutValidator: shortcuts directory created "+userInstallDir);
		                		invalid = false;
		                		installDir.delete();
		                	}
		                	else 
		                	{
		                		System.err.println("ShortcutValidator: unable to create shortcut (invalid characters?) "+userInstallDir);
		                	}
		                }
	                }
	        	}
            	catch (Exception e)
				{
					System.err.println("ShortcutValidator: unable to create shortcut (invalid characters?) "+userInstallDir);
					e.printStackTrace();
					invalid = true;
				}
	           
                return invalid;
        }
        
        public static void main(String[] args)
        {
        	PathValidator pv = new PathValidator();
        	pv.evaluateRule();
        }
}
