/*
 * Keeps the designer's license state in the shared preferences and drives registration. register
 * first clears any earlier license settings through unregister. It then marks the wizard dialog
 * busy while a version 2 or version 3 registration, or a license checker, runs. Both register and
 * unregister act only when BuildInfo reports build type code '0'. The static helpers report
 * whether the designer is in evaluation mode and keep the count of evaluation builds left in the
 * same preferences store.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.RegistrationInfo;
import com.zerog.util.BuildInfo;

import java.lang.reflect.Method;

public class LicenseManager
{

    private String websiteUrl = "http://www.vendor.example/";
    private static LicenseManager instance = null;
    
    private LicenseManager()
    {
        super();
    }

    /**
     * Created on the first call and kept for the life of the class, so every caller shares one
     * manager.
     */
    public static LicenseManager getInstance()
    {
        if (instance == null)
        {
            instance = new LicenseManager();
        }
        return instance;
    }

    public void unregister()
    {
        char c = BuildInfo.getBuildTypeCode();

        if (c != '0')
        {
            System.out.println("Cannot unregister Beta build");
            return;
        }

        Preferences preferences = Preferences.getInstance();
        // All four keys are removed and then saved, so the next start finds no license file,
        // server or serial. The instance store and product code are cleared only after the
        // preferences are saved.
        preferences.properties.remove("designer.license.file.path");
        preferences.properties.remove("designer.license.server.host");
        preferences.properties.remove("designer.license.server.port");
        preferences.properties.remove("designer.license.serial");
        preferences.save();

        InstanceLimiter.getInstance().deleteStore();

        FeatureEnabler.clearProductCode();
    }

    public void register(RegistrationData regParams)
    {
        // Other build types return here without a message, while unregister prints one for them.
        char c = BuildInfo.getBuildTypeCode();

        if (c != '0')
        {
            return;
        }

        // Runs first so that settings from an earlier registration never mix with the new ones.
        unregister();
        RegistrationWizard.getInstance().getWizardDialog().beginBusy();
        // Versions 2 and 3 have their own registration classes; any other version falls back to
        // checking the stored registration info.
        if(regParams.getVersion() == 2)
{
		new Version2Registration(regParams).register();
}
		else
		{
				if(regParams.getVersion() == 3)
                {
				new Version3Registration(regParams).register();
                }
                else
		new LicenseChecker(new RegistrationInfo()).checkRegistration();
		}
                RegistrationWizard.getInstance().getWizardDialog().endBusy();
    }
    public String getHostId()
    {
        String hostId;
               
        // The generator is found by name and called by reflection, so this class needs no
        // compile-time link to it.
        try
        {
        		// Find and instantiate the host ID generator
    			Class hostIdGeneratorClass = Class.forName( "com.mirebex.ia.licensing.FlexHostIDGenerator" );
    			Object hostIdGenObj = hostIdGeneratorClass.newInstance();
    			
    			Method hostIdGenMethod = hostIdGeneratorClass.getMethod( "getHostID", 
                        null );
  
    			hostId = (String) hostIdGenMethod.invoke(hostIdGenObj, null);
    			//just to change the host ID to all lower case
    			hostId = hostId.toLowerCase();
        } 
        catch (Exception ex) 
        {
	        	// Any failure, such as the class not being present or the call throwing, yields an
	        	// empty host ID instead of an exception.
	        	hostId = "";
	        	ex.printStackTrace();
        }
        
        return hostId;
    }

    /**
     * The designer runs as the evaluation edition until it is registered.
     */
    public static boolean isEvaluationMode()
    {
        return !LicenseType.isLicensed();
    }

    /**
     * Whether the designer may build containers and appliances: 0 when licensed, 1 in a beta
     * build, 3 in evaluation mode, which allows a limited number of builds. The callers show the
     * reason.
     */
    public static int checkLicenseStatus(boolean consoleOrGui, boolean reasonToConsole)
    {
        // The build type is tested before the license, so a build with a code other than '0'
        // reports 1 even when licensed.
        if (BuildInfo.getBuildTypeCode() != '0')
        {
            return 1;
        }
        if (isEvaluationMode())
        {
            return 3;
        }
        return 0;
    }

    /**
     * Builds left in evaluation mode, 5 at first.
     */
    public static int getEvalBuildCount()
    {
        return Preferences.getInstance().getInt("designer.evaluation.builds", 5);
    }

    public static void setEvalBuildCount(int count)
    {
        Preferences preferences = Preferences.getInstance();
        // Saved at once, so the count persists even if the designer exits before any other
        // preference change.
        preferences.setInt("designer.evaluation.builds", count);
        preferences.save();
    }
}
