package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.File;
import java.io.IOException;

/**
 * This class is executed on the customer's pc. The parameters (like
 * <code>$USER_INSTALL_DIR$</code>) used in the function body are defined
 * in the {@link com.zerog.ia.api.pub.InstallerProxy#substitute(String) substitute} 
 * and {@link com.zerog.ia.api.pub.InstallerProxy#setVariable(String, Object) setVariable} 
 * calls.<br>
 * <br>
 * This rule enforces the rule that the target directory 
 * must be a valid one. It takes the <code>$USER_INSTALL_DIR$</code> so that validation 
 * can be done on that. It uses the directory creation error as the error. If a directory 
 * can't be created the rule fails.
 *
 **/
public class PathValidator extends CustomCodeRule
{
// -------------------------------------------------------------------------
    /**
    * Returns <code>true</code> if the <code>$USER_INSTALL_DIR$</code>
    * directory is not valid.
    *
    * @return <code>false</code> for success
    * @see com.zerog.ia.api.pub.CustomCodeRule#evaluateRule()
    */
public boolean evaluateRule() {
	// Inverted sense throughout: true rejects the path, false accepts it.
	String dir = null;
	System.out.print("Alex's version of PathValidator");
	try
	{
		/* Check to ensure the startup directory is a valid NTFS dir */
		dir = ruleProxy.substitute("$USER_INSTALL_DIR$");
		// Accepts a colon at index 1 ("C:...") or a backslash at index 2; anything else throws
		// into the catch and is rejected. A value too short to test, such as "C", throws
		// StringIndexOutOfBoundsException and is rejected the same way.
		if ((dir.substring(1,2).equals(":") ||
			 dir.substring(2,3).equals("\\") ) ){
			
			System.out.print("searching for %");
			boolean returnvalue = false;
			if (dir.indexOf('%') != -1) {
				System.out.print("<PathValidator.java> : <evaluateRule> : ");
				System.out.println("Contains a %");
				return true;
			}
			
			else if (dir.indexOf(';') != -1) {
				System.out.print("<PathValidator.java> : <evaluateRule> : ");
				System.out.println("Contains a ;");
				return true;
			}
			else if (dir.length() > 190) {
				System.out.print("<PathValidator.java> : <evaluateRule> : ");
				System.out.println("Path too long");
				return true;
			}
			
			else {
				java.io.File visualUser = new java.io.File(dir);
			System.out.println("<PathValidator.java> canonical path" + visualUser.getCanonicalPath());
			System.out.println("<PathValidator.java> absolute path" + visualUser.getAbsolutePath());
			System.out.println("<PathValidator.java> file object " + visualUser);
			// An existing path is accepted without any write test, whether it is a file or a
			// directory.
			if(  visualUser.exists() ) {
				System.err.println("Dircetory already exists" + dir);
				return false;
			} else {
		  		// The path is tested by creating it; the mkdirs result is ignored and exists()
		  		// decides.
		  		visualUser.mkdirs();
				if ( !visualUser.exists() ) {
				System.err.println("PathValidator: unable to create dir (invalid characters?) " + dir);
					return true;
				} else {
				System.err.println("PathValidator: install directory created " + dir);
					// Delete.
					visualUser.delete();
					return false;
				}
			}
		}					
		} else	{
				// fail if we are installing to a share versus an x:
				throw new IOException("Path does not contain : or \\");
		}
	}
	catch( Exception e ) {
		// Every exception, including the missing-drive case above, rejects the path.
		System.err.println("PathValidator: unable to create dir (invalid characters?) " + dir);
		e.printStackTrace();
		return true;
	}
}

public static void main(String args[]){
	PathValidator pth = new PathValidator();
	pth.evaluateRule();
}

} // PathValidator
