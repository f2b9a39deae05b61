/*
 * Checks two InstallAnywhere designer preferences on the build machine before a command-line
 * build. main first makes sure the resource manager behavior is "fail", and prints repair steps
 * when it is not. It then switches off the project path manager preference. Both steps read and
 * write the same Preferences singleton, and the first step's outcome does not affect the second.
 */
package com.ibm.informix.build;

import com.zerog.ia.installer.util.Preferences;

// Verify that IA was configured properly on the build machine
public class CheckBuildSettings
{
    /**
     * Returns quietly when the preference already reads "fail". Otherwise it writes "fail" through
     * Preferences and prints where to fix the setting by hand, along with the old value.
     */
    static void CheckIACommandLineFail ()
    {
        Preferences prefs = Preferences.getInstance();

        // A missing key yields the "" default, so an unset preference is handled like a wrong one
        // and the warning is printed.
        String value = prefs.getString("designer.resource.manager.behavior", "");
        if (value.equals("fail"))
            return;

        String location = null;
        // Picks the Windows path form when os.name contains "windows" in any letter case, and the
        // $HOME form on every other system.
        if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
        {
            location =  "%USERPROFILE%\\InstallAnywhere\\165\\Premier\\preferences\\com.zerog.ia.Designer.properties";
        }
        else
        {
   			location =  "$HOME/.InstallAnywhere/165/Premier/preferences/com.zerog.ia.Designer.properties";
        }

		System.out.println("WARNING: designer.resource.manager.behavior is not set properly");
		prefs.setString("designer.resource.manager.behavior", "fail");

		System.out.println("Install Anywhere is not setup correctly for building");
		System.out.println("To correct the problem - take any 'ONE' of these actions (as root on unix and as the user used for building on windows)");
		System.out.println("1)	Launch InstallAnywhere and Change the 'Command Line Builds' Setting to 'Fail (Recomended)' ");
		System.out.println("2)	Edit the file");
		System.out.println("	" + location);
		System.out.println("	Setting the property 'designer.resource.manager.behavior' to 'fail'");

		System.out.println("behavior: " + value);
    }

    /**
     * Writes only when the flag is currently true, so an unset or false flag leaves the
     * preferences untouched and prints nothing.
     */
    static void UnsetDefaultIAProjectDir ()
    {
        Preferences prefs = Preferences.getInstance();

        boolean enabled = prefs.getBoolean("designer.path.manager.ia.project.enabled", false);
        if (enabled)
        {
          System.out.println("Current setting of designer.path.manager.ia.project.enabled: " + enabled);
          // Turn off this feature
          System.out.println("	Setting the property 'designer.resource.manager.behavior' to 'false'");

          prefs.setBoolean("designer.path.manager.ia.project.enabled", false);
        }
    }

	/**
	 * Runs the behavior check first and the project directory change second, on every run.
	 */
	public static void main( String[] args )
	{
	    CheckIACommandLineFail();

	    UnsetDefaultIAProjectDir();
	}
}
