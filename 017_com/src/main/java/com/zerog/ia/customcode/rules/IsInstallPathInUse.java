/*
 * Decides whether the chosen install directory is already recorded for an installed application in
 * a preferences tree. evaluateRule reads the install directory, product name and grade from
 * installer variables, and getPrefix and getSuffix turn the product name into a name prefix by
 * cutting off its last five characters. It then lists the children of the system root node. For
 * each child whose name matches the prefix, it compares the child's "path" value with the install
 * directory. No fields are kept, so each call starts from scratch.
 */
package com.zerog.ia.customcode.rules;

import com.dravera.ie.common.util.prefs.PilzPreferencesFactory;
import com.zerog.ia.api.pub.CustomCodeRule;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Checks the application preferences under the system root against the
 * variables $GRADE$ and $USER_INSTALL_DIR$. The rule is satisfied when an
 * installed application whose name starts with the product name prefix
 * already uses the install directory. It is never satisfied when $GRADE$ is "true".
 * 
 * Forward slashes in the stored path are converted to backslashes before comparing.
 *
 */
public class IsInstallPathInUse extends CustomCodeRule
{

	/**
	 * Returns true only when a matching child stores the same install path. Every other outcome
	 * gives false: $GRADE$ equal to "true", a failed children listing, or no match.
	 */
	public boolean evaluateRule()
	{
		String installPath = ruleProxy.substitute("$USER_INSTALL_DIR$");
		String productName = ruleProxy.substitute("$PRODUCT_NAME$");

         //check if the grade is true
		String grade = ruleProxy.substitute("$GRADE$");

        
        System.out.println("IsInstallPathInUse.evaluateRule() Grade is " + grade);

		// The comparison is exact and case-sensitive, so only the string "true" skips the scan;
		// "TRUE" or an empty value still go on to it.
		if(grade.equals("true"))
		{
			System.out.println("IsInstallPathInUse.evaluateRule() Grade must be true " + grade);
			return false;
		}
        
		System.out.println("IsInstallPathInUse.evaluateRule() Install Path is " + installPath);
		System.out.println("IsInstallPathInUse.evaluateRule() Product is " + productName);

		Preferences rootnode = new PilzPreferencesFactory().systemRoot();
		// childpaths stays null only when childrenNames threw, so the null test below turns a
		// backing-store failure into an unsatisfied rule instead of an exception.
		String[] childpaths = null;
		try
		{
			// get all items under the systemRoot().
			childpaths = rootnode.childrenNames();
		} catch (BackingStoreException e){
			e.printStackTrace();
		}	
		
		//check for null.
		if(childpaths ==null)
			return false;


		//get the app name for the prefs nodes
		String appName = getPrefix(productName).trim();

			for(int i = 0; i < childpaths.length; i++)
			{
				String app = childpaths[i].toString().trim();
				
				
				System.out.print("<IsInstallPathInUse.java> : <evaluateRule> : currentApp");
				System.out.println(app);
				System.out.print("<IsInstallPathInUse.java> : <evaluateRule> : appNamePrefix");
				System.out.println(appName);
				System.out.println("the length of the current App is " + app.length());
				System.out.println("the length of the app name prefix is " + appName.length());
				// equalsIgnoreCase accepts a child that differs only in case, but startsWith is
				// case-sensitive. So prefix "Demo Tool" matches "demo tool" and "Demo Tool 1.0"
				// but not "demo tool 1.0".
				if((app.equalsIgnoreCase(appName)) || app.startsWith(appName)) {
					Preferences node = rootnode.node(app.toLowerCase());
					System.out.println("IsInstallPathInUse.evaluateRule() Application node " + i + ": " + node);
					
					// A child without a "path" key yields "", which after trimming equals only an
					// install directory that is itself blank.
					String instPath = node.get("path","");
					System.out.println("IsInstallPathInUse.evaluateRule() Application install path " + i + ": " + instPath);
				
					//file path for each product
					String currentPath = instPath.replace('/', '\\');
					
					System.out.println("the current path " + currentPath);
				
					System.out.print("<IsInstallPathInUse.java> : <evaluateRule> : installPath ");
					System.out.println(installPath);
				
					// Both sides are trimmed and compared ignoring case. A stored "c:/apps/demo "
					// therefore matches "C:\Apps\Demo" once its slashes have been turned into
					// backslashes.
					String trimmedPath = currentPath.trim();
					installPath = installPath.trim();
						
				
					if (trimmedPath.equalsIgnoreCase(installPath))
					{
						System.out.println("IsInstallPathInUse.evaluateRule() The install paths are true");
					return true;
					}
				}
			
			}
			System.out.println("IsInstallPathInUse.evaluateRule() The install paths are false");
			return false;
		}
	
	/**
	 * Returns the last five characters. A name shorter than five characters makes substring throw
	 * StringIndexOutOfBoundsException, which evaluateRule does not catch.
	 */
	private static String getSuffix(String str)
	{
		return str.substring(str.length() - 5);
	}

	/**
	 * Cuts at the first occurrence of the suffix: "Demo Tool 1.2.3" has suffix "1.2.3" at index
	 * 10, giving "Demo Tool ", which the caller trims. If the suffix also appears at the start,
	 * the prefix is empty and startsWith accepts every child.
	 */
	private static String getPrefix(String str)
	{
		return str.substring(0, str.indexOf(getSuffix(str)));
	}
    
    /**
     * Repeats evaluateRule step for step, but takes the install path, product name and grade from
     * fixed literals instead of installer variables. Its log lines still carry the evaluateRule
     * label.
     */
    public boolean testRule()
    {
        String installPath = "C:\\Program Files\\Vendor\\ProductA";
        String productName = "ProductA Configurator 2.0.0";
        String grade = "false";
        
        //check if the grade is true
        System.out.println("IsInstallPathInUse.evaluateRule() Grade is " + grade);

        if(grade.equals("true"))
        {
            System.out.println("IsInstallPathInUse.evaluateRule() Grade must be true " + grade);
            return false;
        }
        
        System.out.println("IsInstallPathInUse.evaluateRule() Install Path is " + installPath);
        System.out.println("IsInstallPathInUse.evaluateRule() Product is " + productName);

        Preferences rootnode = new PilzPreferencesFactory().systemRoot();
        String[] childpaths = null;
        try
        {
            // get all items under the systemRoot().
            childpaths = rootnode.childrenNames();
        } catch (BackingStoreException e){
            e.printStackTrace();
        }	
        
        //check for null.
        if(childpaths ==null)
            return false;


        //get the app name for the prefs nodes
        String appName = getPrefix(productName).trim();

            for(int i = 0; i < childpaths.length; i++)
            {
                String app = childpaths[i].toString().trim();
                
                
                System.out.print("<IsInstallPathInUse.java> : <evaluateRule> : currentApp");
                System.out.println(app);
                System.out.print("<IsInstallPathInUse.java> : <evaluateRule> : appNamePrefix");
                System.out.println(appName);
                System.out.println("the length of the current App is " + app.length());
                System.out.println("the length of the app name prefix is " + appName.length());
                if((app.equalsIgnoreCase(appName)) || app.startsWith(appName)) {
                    Preferences node = rootnode.node(app.toLowerCase());
                    System.out.println("IsInstallPathInUse.evaluateRule() Application node " + i + ": " + node);
                    
                    String instPath = node.get("path","");
                    System.out.println("IsInstallPathInUse.evaluateRule() Application install path " + i + ": " + instPath);
                
                    //file path for each product
                    String currentPath = instPath.replace('/', '\\');
                    
                    System.out.println("the current path " + currentPath);
                
                    System.out.print("<IsInstallPathInUse.java> : <evaluateRule> : installPath ");
                    System.out.println(installPath);
                
                    String s1 = currentPath.trim();
                    installPath = installPath.trim();
                        
                
                    if (s1.equalsIgnoreCase(installPath))
                    {
                        System.out.println("IsInstallPathInUse.evaluateRule() The install paths are true");
                    return true;
                    }
                }
            
            }
            System.out.println("IsInstallPathInUse.evaluateRule() The install paths are false");
            return false;
        }
    
   

}
