/*
 * Decides, for an install or uninstall run, whether a registered earlier copy of the web client
 * plug-in is present, and publishes the result as installer variables. install first picks a
 * folder: the user install folder, the recorded component location, or a product-named folder
 * under /opt on Unix-like systems. On other systems it tries a 32-bit program-files counterpart
 * first. checkAndSetupVariables then checks write access, looks for either plug-in archive, and
 * reads Plugin.Registered and Version from the local.properties beside it. uninstall runs the
 * registration check on the install folder without looking for archives, and exceptions inside the
 * checks are printed rather than passed on.
 */
package com.rennemex.webclientplugin;

import com.rennemex.util.FLWUtilities;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/*
 *<installdir>\QLogicAdapterWebClient.war
 *<installdir>\local.properties
 */


public class CustomCheckWizardRunMode extends CustomCodeAction
{
    /**
     * Maps a path into the 32-bit program-files folder. Position by position, each leading
     * component that differs (ignoring case) from the matching component of $PROGRAMS_DIR_32$ is
     * replaced, and the rest are kept. Example: C:\Program Files\Foo\Bar against C:\Program Files
     * (x86) splits into [C:, Program Files, Foo, Bar] and [C:, Program Files (x86)], giving
     * C:\Program Files (x86)\Foo\Bar. If the path has fewer parts than the 32-bit folder, the
     * extra 32-bit parts are not added.
     */
    protected String get32BitFolder(InstallerProxy ip, String path)
	{
		String folder32Bit = ip.getVariable("$PROGRAMS_DIR_32$").toString();
		
		// A path that already contains the 32-bit folder comes back unchanged, which install
		// detects by comparing the result with its input.
		if (path.contains(folder32Bit))
		{
			return path;
		}
		
		// The separator is escaped because split takes a regular expression, and a lone backslash
		// on Windows would not be a valid pattern.
		String[] pathParts = path.split("\\" + File.separator);
		String[] pathParts32 = folder32Bit.split("\\" + File.separator);
		
		StringBuffer resultBuffer = new StringBuffer();
		
		for(int count = 0; count < pathParts.length; ++count)
		{
			if (resultBuffer.length() != 0)
			{
				resultBuffer.append(File.separator);
			}
			
			if (count < pathParts32.length)
			{
				String part = pathParts[count]; 
				String part32 = pathParts32[count]; 
				
				if (!part.equalsIgnoreCase(part32))
				{
					resultBuffer.append(pathParts32[count]);
				} else {
					resultBuffer.append(part);
				}
			} else {
				resultBuffer.append(pathParts[count]);
			}
		}
		
		return resultBuffer.toString();
	}

    /**
     * Sets $DESTINATION_FOLDER_CANNOT_BE_WRITTEN$ from the write check on $USER_INSTALL_DIR$. Only
     * when the folder is writable does it set $IA_Plugin_Registered$, and possibly
     * $PREVIOUS_PRODUCT_VERSION_NUMBER$, from local.properties; unlike install it needs no plug-in
     * archive to be present.
     */
    public void uninstall( UninstallerProxy ip ) throws InstallException {
        String installfolderPath = ip.getVariable("$USER_INSTALL_DIR$").toString();
        
        
		try
        {
			// Check to see if the installation folder has write access. If it doesn't, then don't proceed.
            if ( canWriteToFolder(installfolderPath) ) {
            	FLWUtilities.setIAVar(ip, "$DESTINATION_FOLDER_CANNOT_BE_WRITTEN$", "NO");
                File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
                String Plugin_Registered = "";
                if(localpropertiesFile.exists()){
                	Plugin_Registered = Utilities.getProperty("Plugin.Registered", localpropertiesFile);
                	System.out.println("Plugin_Registered = " + Plugin_Registered);
                	// Only the exact, case-sensitive string false counts as unregistered; any
                	// other returned string takes the registered branch and copies Version.
                	if(Plugin_Registered.equals("false")) {
                		System.out.println("Plugin is not registered");
                        FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","NO");
                	} else {
                		System.out.println("Plugin is registered");
                        FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","YES");
                		String previousPluginVersion = Utilities.getProperty("Version", localpropertiesFile);
                		FLWUtilities.setIAVar(ip,"$PREVIOUS_PRODUCT_VERSION_NUMBER$",previousPluginVersion);
                	}
                } else {
                  System.out.println("Local.properties file doesn't exist...Therefore, Plug-in is not registered...");
                  System.out.println("Plugin is not registered");
                  FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","NO");
                }
            }
            else {
                FLWUtilities.setIAVar(ip, "$DESTINATION_FOLDER_CANNOT_BE_WRITTEN$", "YES");
            }
        }
        catch( Exception e ) {
            // Any exception from the file or property reads is printed and swallowed, leaving
            // whichever variables were already set.
            System.out.println("exception = " +e);
        }
    }
    
    
    /**
     * Uses the same rule as uninstall: true for any value other than the exact string false, so
     * FALSE or yes both count as registered.
     */
    protected boolean isPluginRegistered(File localpropertiesFile) {
		String Plugin_Registered = "";
    	Plugin_Registered = Utilities.getProperty("Plugin.Registered", localpropertiesFile);
    	System.out.println("isPluginRegistered: Plugin_Registered = " + Plugin_Registered);
    	return !(Plugin_Registered.equals("false"));
    }

    /**
     * Checks the folder for the standard web client archive first and then the HTML web client
     * archive. It returns true as soon as an archive exists alongside a local.properties that
     * reports registration, setting $PREVIOUS_PRODUCT_VERSION_NUMBER$ from Version. It returns
     * false when the folder is not writable, when neither archive gives a registered result, or on
     * an exception. Variables set along the way stay set even on false, so a later call overwrites
     * them.
     */
    protected boolean checkAndSetupVariables(InstallerProxy ip, String installfolderPath) {
		try
        {
			// Check to see if the installation folder has write access. If it doesn't, then don't proceed.
            if ( canWriteToFolder(installfolderPath) ) {
            	FLWUtilities.setIAVar(ip, "$DESTINATION_FOLDER_CANNOT_BE_WRITTEN$", "NO");
            	String webClientPluginPathString = new String(installfolderPath + java.io.File.separator + "RenneMexAdapterWebClient.war");
            	File plugInFile = new File(webClientPluginPathString);
            	if( plugInFile.exists() ) {
            		File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
            		// Both archives share one local.properties, so if the first archive is
            		// unregistered, the second archive (when present) reads the same file and gets
            		// the same answer.
            		if (localpropertiesFile.exists()) {
            			if(isPluginRegistered(localpropertiesFile)) {
            				System.out.println("Plugin is registered");
            				FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","YES");
            				String previousPluginVersion = Utilities.getProperty("Version", localpropertiesFile);
            				FLWUtilities.setIAVar(ip,"$PREVIOUS_PRODUCT_VERSION_NUMBER$",previousPluginVersion);
            				return true;
            			} else {
                    		System.out.println("Plugin is not registered");
                            FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","NO");
            			}

            		} else {
            			System.out.println("Local.properties file doesn't exist...Therefore, Plug-in is not registered...");
            			System.out.println("Plugin is not registered");
            			FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","NO");
            		}
            	} else {
            		System.out.println("CustomCheckWizardRunMode: plug-in not found here: " + webClientPluginPathString);
            	}
            	
            	// Reached when the first archive is missing or unregistered.
            	webClientPluginPathString = new String(installfolderPath + java.io.File.separator + "RenneMexAdapterHTMLWebClient.war");
            	plugInFile = new File(webClientPluginPathString);
            	if( plugInFile.exists() ) {
            		File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
            		if (localpropertiesFile.exists()) {
            			if(isPluginRegistered(localpropertiesFile)) {
            				System.out.println("Plugin is registered");
            				FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","YES");
            				String previousPluginVersion = Utilities.getProperty("Version", localpropertiesFile);
            				FLWUtilities.setIAVar(ip,"$PREVIOUS_PRODUCT_VERSION_NUMBER$",previousPluginVersion);
            				return true;
            			} else {
                    		System.out.println("Plugin is not registered");
                            FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","NO");
            			}
            		} else {
            			System.out.println("Local.properties file doesn't exist...Therefore, Plug-in is not registered...");
            			System.out.println("Plugin is not registered");
            			FLWUtilities.setIAVar(ip,"$IA_Plugin_Registered$","NO");
            		}
            	} else {
            		System.out.println("CustomCheckWizardRunMode: plug-in not found here: " + webClientPluginPathString);
            	}
            }
            else {
                FLWUtilities.setIAVar(ip, "$DESTINATION_FOLDER_CANNOT_BE_WRITTEN$", "YES");
            }
        }
        catch( Exception e ) {
            System.out.println("exception = " +e);
        }
        return false;
	}
    
    
    /**
     * Resolves which folder holds the earlier install and runs checkAndSetupVariables on it. On
     * systems not matched as Unix-like it also sets $QL_PREVIOUS_INSTALL_32_BIT$.
     */
    public void install( InstallerProxy ip ) throws InstallException {
    	String installfolderPath = ip.getVariable("$USER_INSTALL_DIR$").toString();
    	File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
    	// If the chosen folder has no local.properties, the component location recorded by the
    	// installer is used instead, when that variable is set.
    	if(!localpropertiesFile.exists()) {
    		Object obj = ip.getVariable("$REG_COMPONENT_LOCATIONS$");
    		if (obj != null) {
    			installfolderPath = obj.toString();
    		}
    	}
    	String os = System.getProperty("os.name");
    	// The OS test is a case-sensitive substring match: Linux matches nux, names ending in nix
    	// match, and only a lowercase aix matches.
    	if ((os != null) && ((os.indexOf("nux") >= 0) || (os.indexOf("nix") >= 0) || (os.indexOf("aix") >= 0))) {
    		// With no folder known, it falls back to a product-named folder under the fixed /opt
    		// base.
    		if ((installfolderPath == null) || (installfolderPath.trim().length() == 0)) {
            	Object obj = ip.getVariable("$PRODUCT_NAME$");
            	String productName = obj.toString();
    			// Strips one leading quote and, only when a leading one was stripped, one trailing
    			// quote: 'Adapter' becomes Adapter, while Adapter' stays unchanged.
    			if (productName.startsWith("'")) {
    				productName = productName.substring(1);
    				if (productName.endsWith("'")) {
    					productName = productName.substring(0, productName.length() - 1);
    				}
    			}
    			installfolderPath = "/opt/rennemex" + File.separator + productName;
    		}
    		checkAndSetupVariables(ip, installfolderPath);
    	} else {
        	// On other systems the 32-bit counterpart is tried first; for example, C:\Program
        	// Files\App can map to C:\Program Files (x86)\App.
        	String installFolderPath32 = get32BitFolder(ip, installfolderPath);
        	System.out.println("CustomCheckWizardRunMode: got 32 bit folder: " + installFolderPath32);
        	
        	// The 32-bit folder is checked only when it differs from the original and exists.
        	// Because && short-circuits, checkAndSetupVariables runs on it only in that case.
        	File folder = new File(installFolderPath32);
        	// If there is a 32 bit installation folder, check for older installation   
    		if ( (!installfolderPath.equalsIgnoreCase(installFolderPath32)) &&
    			 folder.exists() &&	
    			 checkAndSetupVariables(ip, installFolderPath32) ) {
    			System.out.println("CustomCheckWizardRunMode: 32 bit folder found and exists " + installFolderPath32);
    			// Now I know that there is a previous installation
    			FLWUtilities.setIAVar(ip,"$QL_PREVIOUS_INSTALL_32_BIT$","YES");
    		} else {
    			// If the 32-bit check ran but returned false, this second check on the original
    			// folder overwrites its variables, so the original folder's result wins.
    			System.out.println("CustomCheckWizardRunMode: 32 bit folder NOT found " + installfolderPath);
    			checkAndSetupVariables(ip, installfolderPath);
    			FLWUtilities.setIAVar(ip,"$QL_PREVIOUS_INSTALL_32_BIT$","NO");
    		}
    	}
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

     public String getInstallStatusMessage()
    {
        return "";
    }
    
    /**
     * Example: for C:\A\B where only C:\ exists, the loop steps to C:\A (missing), then C:\, and
     * returns whether C:\ is writable. It returns false when no ancestor exists, such as a
     * relative name with no parent.
     */
    protected boolean canWriteToFolder( String path ) {
		//  Determines whether or not the current user has write permissions
		//  to the specified folder, or to its nearest existing parent.
		File folder = new File(path);
		if ( folder.exists() ) {
            return folder.canWrite();
        } else {
            String parent = folder.getParent();
            while (( parent != null ) && (!folder.exists())) {
                folder = new File( parent );
                if ( folder.exists() ) {
                    return folder.canWrite();
                }
                parent = folder.getParent();
            }
        }
        return false;
    }
}
