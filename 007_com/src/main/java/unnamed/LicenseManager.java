package unnamed;

import com.zerog.ia.installer.util.Preferences;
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
        preferences.remove("designer.license.file.path");
        preferences.remove("designer.license.server.host");
        preferences.remove("designer.license.server.port");
        preferences.remove("designer.license.serial");
        preferences.save();

        BuildInstanceManager.getInstance().deleteStore();

        LicenseStatus.reset();
    }

    public void register(RegistrationParameters regParams)
    {
        char c = BuildInfo.getBuildTypeCode();

        if (c != '0')
        {
            return;
        }

        unregister();
        LicenseWizard.getInstance().getBusyIndicator().start();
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
		new DefaultRegistration(regParams).checkRegistration();
		}
                LicenseWizard.getInstance().getBusyIndicator().stop();
    }
    public String getHostId()
    {
        String hostId;
               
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
	        	hostId = "";
	        	ex.printStackTrace();
        }
        
        return hostId;
    }
}
