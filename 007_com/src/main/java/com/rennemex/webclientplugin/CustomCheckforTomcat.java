/*
 * Classifies the target host before installation and records the answer in four installer
 * variables. These are whether Tomcat is present ($Tomcat_Present$), whether the host's own Tomcat
 * is in use ($INSTALLING_ON_VCENTER$), whether web-client cache mode applies
 * ($INSTALLING_ON_VCENTER_WEB_CLIENT$), and whether the HTML plug-in should be installed
 * ($QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$). On Unix-like systems it inspects a fixed appliance
 * directory and the CATALINA_BASE or CATALINA_HOME environment variables. On other systems it
 * reads Tomcat service details and product settings through RegistryReaderUtil. When no Tomcat
 * service is found there, it looks for web client cache directories and may move
 * $USER_INSTALL_DIR$ to their drive.
 */
package com.rennemex.webclientplugin;

import com.rennemex.util.FLWUtilities;
import com.rennemex.util.RegistryReaderUtil;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class CustomCheckforTomcat extends CustomCodeAction
{
	/**
	 * This field is static, so the launch directory read by one install call is seen by every
	 * instance.
	 */
	private static String sInstallerPath=null;
	private String sInstallFolderPath=null;
    public void uninstall( UninstallerProxy ip ) throws InstallException {
    }

    /**
     * On the Unix-like path, the appliance or environment step sets $INSTALLING_ON_VCENTER$ and a
     * first HTML choice, and the shared directory check after it can still override the HTML
     * choice to NO.
     */
    public void install( InstallerProxy ip ) throws InstallException {
    	String os = System.getProperty("os.name");
    	// Unlike CustomCheckWizardRunMode, this test also matches an uppercase AIX.
    	if ((os != null) && ((os.indexOf("nux") >= 0) || (os.indexOf("nix") >= 0) || (os.indexOf("aix") >= 0) || (os.indexOf("AIX") >= 0))) {
    		File catalinaDir = null;
    		File vCenterHome = new File("/usr/lib/vmware-vpx");
    		if (vCenterHome != null && vCenterHome.exists() && vCenterHome.isDirectory()) {
    			catalinaDir = new File(vCenterHome.getAbsolutePath() + File.separator + "tomcat");
    			// An appliance directory without a tomcat subfolder selects web-client mode,
    			// treats Tomcat as present, enables the HTML plug-in, and returns before the
    			// directory check below.
    			if (!catalinaDir.exists()) {
    				FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER$", "NO");
    				FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER_WEB_CLIENT$", "YES");
    				FLWUtilities.setIAVar(ip, "$Tomcat_Present$", "YES");
    				FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "YES");
    				return;
    			} else {
    				System.out.println("CustomCheckforTomcat : vCenter Server Appliance tomcat: " + catalinaDir.getAbsolutePath());
    				FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER$", "YES");
    				FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "NO");
    			}
    		} else {
    			// CATALINA_BASE takes precedence; CATALINA_HOME is read only when the base is
    			// unset or blank. If both are blank, catalinaDir stays null and Tomcat is reported
    			// absent.
    			String catalinaHome = System.getenv("CATALINA_BASE");
    			if ((catalinaHome == null) || (catalinaHome.trim().length() == 0)) {
    				catalinaHome = System.getenv("CATALINA_HOME");
    			}
    			if ((catalinaHome != null) && (catalinaHome.trim().length() > 0)) {
    				catalinaDir = new File(catalinaHome);
    				System.out.println("CustomCheckforTomcat : tomcat: " + catalinaDir.getAbsolutePath());
    			}
    			FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER$", "NO");
    			FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "YES");
    		}
    		String[] fileList = null;
    		// Tomcat counts as present only when the directory exists and lists at least one
    		// entry. An empty folder, or one whose listing returns null, counts as absent.
    		if (catalinaDir != null && catalinaDir.exists() && catalinaDir.isDirectory() &&
    		(fileList = catalinaDir.list()) != null && fileList.length > 0) {
    			System.out.println("CustomCheckforTomcat : Tomcat is present...");
    			FLWUtilities.setIAVar(ip,"$Tomcat_Present$","YES");
    			// A present Tomcat turns the HTML plug-in off, overriding the YES set in the
    			// environment branch.
    			FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "NO");
    			return;
    		} else {
    			System.out.println("CustomCheckforTomcat : Tomcat is not present...");
    			// When Tomcat is absent, the HTML choice made earlier is left as it was.
    			FLWUtilities.setIAVar(ip,"$Tomcat_Present$","NO");
    		}
    	} else {
    		//Windows installation
    		Object obj = ip.getVariable("$INSTALLER_LAUNCH_DIR$");
    		sInstallerPath = obj.toString();
    		System.out.println("installerpath = " +sInstallerPath);
    		obj = ip.getVariable("$USER_INSTALL_DIR$");
    		sInstallFolderPath = obj.toString();
    		System.out.println("installfolderpath = " +sInstallFolderPath);
    		System.out.println("CustomCheckforTomcat Class");
    		System.out.println("Before creating the file");

    		// The service branch needs both the service path for the detected version and the
    		// Tomcat root; if either is missing, the product-version check below runs instead.
    		String sTomcatVersion = RegistryReaderUtil.getInstance().getTomcatVersion();
    		String sServicePath = RegistryReaderUtil.getInstance().getTomcatDirectoryServicePath(sTomcatVersion);
    		String sRoot = RegistryReaderUtil.getInstance().getTomcatDirectoryRoot();

    		if ((sServicePath != null) && (sRoot != null)) {

    			System.out.println("CustomCheckforTomcat : sServicePath = ..." + sServicePath);
    			// Cuts the command line just past .exe. Without quotes the cut keeps one extra
    			// character, which trim removes: a.exe x gives index 1, cut 6, then a.exe after
    			// trim. With quotes the extra character is the closing quote and the substring
    			// starts at 1: "a.exe" x gives index 2, cut 7, substring(1,6) = a.exe. Math.min
    			// keeps the cut inside the string when .exe ends it.
    			int iSpace = sServicePath.indexOf(".exe")+5;
    			iSpace = Math.min(iSpace, sServicePath.length());
    			// Strip the arguments (and surrounding quotes, if any) from the service command line
    			if(sServicePath.indexOf("\"") == -1)
    				sServicePath = sServicePath.substring(0,iSpace).trim();
    			else
    				sServicePath = sServicePath.substring(1,iSpace-1).trim();

    			System.out.println("CustomCheckforTomcat : After sServicePath = ..." + sServicePath);

    			File TomcatServiceFile = new File(sServicePath);
    			System.out.println("tomcat = " +TomcatServiceFile.toString());
    			// Presence is judged by the service executable existing as a regular file, not by
    			// the root folder.
    			boolean bIsTomcatPresent = TomcatServiceFile.isFile();
    			System.out.println("tomcatpresent = " +bIsTomcatPresent);
    			if ( bIsTomcatPresent == false ) {
    				System.out.println("CustomCheckforTomcat : Tomcat is not present...");
    				FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER$", "NO");
    				FLWUtilities.setIAVar(ip,"$Tomcat_Present$","NO");
    			} else {

    				// When isUsingVMWareTomcat reports true, appliance mode is selected and the
    				// HTML plug-in disabled; any other Tomcat enables it.
    				if (RegistryReaderUtil.getInstance().isUsingVMWareTomcat()) {
    					FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER$", "YES");
    					FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "NO");
    				} else {
						FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER$", "NO");
						FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "YES");
					}

    				System.out.println("CustomCheckforTomcat : Tomcat is present...");
    				FLWUtilities.setIAVar(ip,"$Tomcat_Present$","YES");
    					File IA_ViClientWebApp = new File ( sInstallerPath + File.separator + "RenneMexAdapterWebClient.war" );

    					System.out.println("IA_ViClientWebApp: " + IA_ViClientWebApp);
    					File ViClientWebApp = new File(sRoot+File.separator+"webapps"+File.separator+"RenneMexAdapterWebClient.war");
    					System.out.println("ViClientWebApp: " + ViClientWebApp);

    			}
    		}
    		else {
    			// Reached when the service details were missing; the product version read from the
    			// registry decides whether web-client cache mode applies.
    			String vCenterServerVersion = RegistryReaderUtil.getInstance().getRegistryValueFromLocalMachine("SOFTWARE\\VMware, Inc.\\vCenter Server", "ProductVersion");
    			if (vCenterServerVersion != null) {
    				System.out.println("CustomCheckforTomcat : Tomcat is not present... vCenter Server version is: " + vCenterServerVersion);
    				// Accepts versions whose first character is a digit of 6 or more, or whose
    				// first two characters are both digits. So 6.5 and 10.0 pass, while 5.5 fails
    				// because 5 < 6 and . is not a digit.
    				if ((vCenterServerVersion.length() > 0) && (Character.isDigit(vCenterServerVersion.charAt(0))) &&
    				((vCenterServerVersion.charAt(0) >= '6') || (vCenterServerVersion.length() > 1 && Character.isDigit(vCenterServerVersion.charAt(1))))) {
    					FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER$", "NO");
           				FLWUtilities.setIAVar(ip, "$INSTALLING_ON_VCENTER_WEB_CLIENT$", "YES");
           				FLWUtilities.setIAVar(ip, "$Tomcat_Present$", "YES");
           				// The default cache directory is tried first, then the same relative path
           				// under the registry data folder from
           				// findNonDefaultWebClientPluginInstallDir.
           				File webClientCacheDir = new File("C:\\ProgramData\\VMware\\vCenterServer\\cfg\\vsphere-client\\vc-packages\\vsphere-client-serenity");
           				if ((webClientCacheDir == null) || !webClientCacheDir.isDirectory() || !webClientCacheDir.exists()) {
           					webClientCacheDir = findNonDefaultWebClientPluginInstallDir("vCenterServer\\cfg\\vsphere-client\\vc-packages\\vsphere-client-serenity");
           				}
           				if ((webClientCacheDir != null) && webClientCacheDir.isDirectory() && webClientCacheDir.exists()) {
        					// Move the install folder to the drive that holds the web client cache
        					String pluginInstallDirString = new String(FLWUtilities.readIAVar(ip,"$USER_INSTALL_DIR$").toString());
        					// Moves the install folder to the cache's drive by replacing the first
        					// occurrence of the install path's first non-blank character with the
        					// cache path's first character. For example, C:\Program Files\X with a
        					// cache on D:\ becomes D:\Program Files\X. replaceFirst takes a regex,
        					// which a plain drive letter matches literally.
        					if ((pluginInstallDirString != null) && (pluginInstallDirString.trim().length() > 0) && (pluginInstallDirString.trim().charAt(0) != webClientCacheDir.getAbsolutePath().charAt(0))) {
        						FLWUtilities.setIAVar(ip, "$USER_INSTALL_DIR$",
        							pluginInstallDirString.replaceFirst("" + pluginInstallDirString.trim().charAt(0), "" + webClientCacheDir.getAbsolutePath().charAt(0)));
        					}
           					// The HTML plug-in is enabled only if the ui cache directory also
           					// exists, at either the default or the registry-based location.
           					webClientCacheDir = new File("C:\\ProgramData\\VMware\\vCenterServer\\cfg\\vsphere-ui\\vc-packages\\vsphere-client-serenity");
               				if ((webClientCacheDir != null) && webClientCacheDir.isDirectory() && webClientCacheDir.exists()) {
               					FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "YES");
               				} else {
               					webClientCacheDir = findNonDefaultWebClientPluginInstallDir("vCenterServer\\cfg\\vsphere-ui\\vc-packages\\vsphere-client-serenity");
               					if ((webClientCacheDir != null) && webClientCacheDir.isDirectory() && webClientCacheDir.exists()) {
                   					FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "YES");
               					} else {
               						FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "NO");
               					}
               				}
           				}
           				else {
           					// Without the first cache, the ui cache alone decides both the drive
           					// move and the HTML choice.
           					webClientCacheDir = new File("C:\\ProgramData\\VMware\\vCenterServer\\cfg\\vsphere-ui\\vc-packages\\vsphere-client-serenity");
               				if ((webClientCacheDir == null) || !webClientCacheDir.isDirectory() || !webClientCacheDir.exists()) {
               					webClientCacheDir = findNonDefaultWebClientPluginInstallDir("vCenterServer\\cfg\\vsphere-ui\\vc-packages\\vsphere-client-serenity");
               				}
               				if ((webClientCacheDir != null) && webClientCacheDir.isDirectory() && webClientCacheDir.exists()) {
            					String pluginInstallDirString = new String(FLWUtilities.readIAVar(ip,"$USER_INSTALL_DIR$").toString());
            					if ((pluginInstallDirString != null) && (pluginInstallDirString.trim().length() > 0) && (pluginInstallDirString.trim().charAt(0) != webClientCacheDir.getAbsolutePath().charAt(0))) {
            						FLWUtilities.setIAVar(ip, "$USER_INSTALL_DIR$",
            							pluginInstallDirString.replaceFirst("" + pluginInstallDirString.trim().charAt(0), "" + webClientCacheDir.getAbsolutePath().charAt(0)));
            					}

               					FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "YES");
               				}
               				else {
               					FLWUtilities.setIAVar(ip, "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$", "NO");
               				}
           				}
           				// Returns early so the Tomcat-absent defaults below do not overwrite the
           				// web-client settings.
           				return;
           			}
    			}
    			// Reached when the version is missing or fails the test above.
    			System.out.println("CustomCheckforTomcat : Tomcat is not present...");
    			FLWUtilities.setIAVar(ip,"$INSTALLING_ON_VCENTER$","NO");
    			FLWUtilities.setIAVar(ip,"$Tomcat_Present$","NO");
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
     * Joins the relative cache path to the VMWARE_COMMONAPPDATA registry value, adding a separator
     * only when the value lacks a trailing one; D:\Data plus x\y gives D:\Data\x\y. Returns null
     * when the registry value is absent.
     */
    protected File findNonDefaultWebClientPluginInstallDir(String baseWebClientCacheDir) {
    	File webClientCacheDir = null;
    	String webClientCacheDirBaseFromRegistry = RegistryReaderUtil.getInstance().getRegistryValueFromLocalMachine("SOFTWARE\\VMware, Inc.\\vCenter Server", "VMWARE_COMMONAPPDATA");
    	if (webClientCacheDirBaseFromRegistry != null) {
    		if (webClientCacheDirBaseFromRegistry.endsWith(File.separator)) {
    			webClientCacheDir = new File(webClientCacheDirBaseFromRegistry + baseWebClientCacheDir);
    		} else {
    			webClientCacheDir = new File(webClientCacheDirBaseFromRegistry + File.separator + baseWebClientCacheDir);
    		}
    	}
    	return webClientCacheDir;
    }
    
    /**
     * Runs this check and then CustomModifyFiles.install, in that order, printing any
     * InstallException.
     */
    public static void main(String [] args) {
		CustomCheckforTomcat checkforTomcat = new CustomCheckforTomcat();
		CustomModifyFiles modifyFiles = new CustomModifyFiles();
		try {
			checkforTomcat.install(null);
			modifyFiles.install(null);
		} catch (InstallException e) {
			e.printStackTrace();
		}
	}
}
