package com.rennemex;

/**
 * String constants only; values in $...$ form are names, while values such as "YES" or "FAIL" are
 * plain results.
 */
public class RenneMexConstants
{


	/** public strings for indicating true/false, or yes/no, values for the installer.  */
	public static final String IA_YES = "YES";
	/**
	 * YES/NO are upper case, unlike the lower case "true"/"false" used in the local property file.
	 */
	public static final String IA_NO = "NO";

	/** public strings for indicating the installer UI values for the installer.  */
	public static final String IA_INSTALLER_UI_CONSOLE = "CONSOLE";
	/**
	 * The GUI choice is spelled "SWING", so a check for "GUI" never matches this constant.
	 */
	public static final String IA_INSTALLER_UI_GUI = "SWING";
	public static final String IA_INSTALLER_UI_SILENT = "SILENT";

	/** internal String for indicating that the selected destination folder cannot be written to **/
	public final static String IA_DESTINATION_FOLDER_CANNOT_BE_WRITTEN = "$DESTINATION_FOLDER_CANNOT_BE_WRITTEN$";

	/** public strings for indicating various selections in the installer.  */
	public static final String IA_Tomcat_Present = "$Tomcat_Present$";
	/**
	 * This value keeps the IA_ prefix inside the dollar signs, unlike the Tomcat one above.
	 */
	public static final String IA_Plugin_Registered = "$IA_Plugin_Registered$";


	/** public strings for directories the user might have chosen */
	public static final String IA_USER_INSTALL_DIR = "$USER_INSTALL_DIR$";
	public static final String IA_INSTALLER_LAUNCH_DIR = "$INSTALLER_LAUNCH_DIR$";
	public static final String IA_INSTALLER_UI = "$INSTALLER_UI$";

	/** public strings for version information for the installer.  */
	public static final String IA_PRODUCT_VERSION_NUMBER = "$PRODUCT_VERSION_NUMBER$";
	public static final String IA_PREVIOUS_PRODUCT_VERSION_NUMBER = "$PREVIOUS_PRODUCT_VERSION_NUMBER$";



	/** program directories - used for loading data at Windows */
	public final static String IA_PROGRAMS_DIR_32 = "$PROGRAMS_DIR_32$";
	public final static String IA_PROGRAMS_DIR_64 = "$PROGRAMS_DIR_64$";
	public final static String QL_PREVIOUS_INSTALL_32_BIT = "$QL_PREVIOUS_INSTALL_32_BIT$";
	/** registry information - used for loading data at Windows */
	public static final String IA_PREVIOUS_VERSION_LOCATION = "$REG_COMPONENT_LOCATIONS$";
	/**
	 * The key texts use REG_COMPONENT_ wording, not PREVIOUS_VERSION, so search for both the
	 * constant name and the text.
	 */
	public static final String IA_PREVIOUS_VERSION_NUMBER = "$REG_COMPONENT_VERSIONS$";

	// VM data

	/** vm data - name of the product being installed */
	public final static String IA_PRODUCT_NAME = "$PRODUCT_NAME$";

	/** vm data - did the user input that an install on the machine is on a vCenter server */
	public final static String IA_INSTALLING_ON_VCENTER = "$INSTALLING_ON_VCENTER$";
	public final static String IA_INSTALLING_ON_VCENTER_WEB_CLIENT = "$INSTALLING_ON_VCENTER_WEB_CLIENT$";
	public final static String QL_INSTALL_WEB_CLIENT_PLUGIN = "$QL_INSTALL_WEB_CLIENT_PLUGIN$";
	public final static String QL_INSTALL_HTML_WEB_CLIENT_PLUGIN = "$QL_INSTALL_HTML_WEB_CLIENT_PLUGIN$";

	/** vm data - ip or hostname of the vCenter server. */
	public final static String IA_VCENTER_SERVER_IP = "$USER_INPUT_VCENTER_SERVER_IP$";

	/** vm data - name of the vCenter server user. */
	public final static String IA_VCENTER_USER_NAME = "$USER_INPUT_VCENTER_USER_NAME$";

	/** vm data - password of the vCenter server userId. */
	public final static String IA_VCENTER_PASSWORD = "$USER_SUPPLIED_PASSWORD$";

	/** Tomcat input: server IP */
	public final static String IA_TOMCAT_SERVER_IP = "$USER_INPUT_TOMCAT_SERVER_IP$";

	/** registration result strings**/
	public final static String REGISTRATION_STATUS = "$REGISTRATION_STATUS$";
	/**
	 * FAIL and SUCCESS are plain values for REGISTRATION_STATUS, with no dollar signs.
	 */
	public final static String REGISTRATION_STATUS_FAIL = "FAIL";
	public final static String REGISTRATION_STATUS_SUCCESS = "SUCCESS";


	/** default war file names */
	public final static String DEFAULT_WAR_FILE_NAME = "RenneMexAdapterWebClient.war";
	/**
	 * Differs from the default name only by "HTML" before "WebClient".
	 */
	public final static String DEFAULT_HTML_WAR_FILE_NAME = "RenneMexAdapterHTMLWebClient.war";

	/** registration program file name */
	public final static String REGISTRATION_PROGRAM = "WebClientRegistration.jar";

	/** local property file name */
	public final static String LOCAL_PROPERTY_FILE_NAME = "local.properties";


	/** local property file keys and values */
	public final static String LOCAL_PROPERTY_WARFILE_NAME = "WARFilename";
	public final static String LOCAL_PROPERTY_HTML_WARFILE_NAME = "HTMLWARFilename";
	public final static String LOCAL_PROPERTY_PLUGIN_REGISTERED = "Plugin.Registered";
	public final static String LOCAL_PROPERTY_VERSION = "Version";
	public final static String LOCAL_PROPERTY_PLUGIN_MANUAL_DEPLOYED_LOCATION = "Deployed.Location";
	public final static String LOCAL_PROPERTY_PLUGIN_MANUAL_DEPLOYED_LOCATION_HTML = "Deployed.Location.HTML";
	/**
	 * These match Boolean.toString output, so Boolean.parseBoolean reads them back.
	 */
	public final static String LOCAL_PROPERTY_PLUGIN_REGISTERED_TRUE = "true";
	public final static String LOCAL_PROPERTY_PLUGIN_REGISTERED_FALSE = "false";

	/** extension property file name */
	public final static String EXTENSION_PROPERTY_FILE_NAME = "extension.properties";

	/** source property file name */
	public final static String SOURCE_PROPERTY_FILE_NAME = "source.properties";

	/** register property file name */
	public final static String REGISTER_PROPERTY_FILE_NAME = "register.properties";

	/** unregister property file name */
	public final static String UNREGISTER_PROPERTY_FILE_NAME = "unregister.properties";

	/** HTML extension property file name */
	public final static String EXTENSION_HTML_PROPERTY_FILE_NAME = "extension.html.properties";

	/** HTML source property file name */
	public final static String SOURCE_HTML_PROPERTY_FILE_NAME = "source.html.properties";

	/** HTML register property file name */
	public final static String REGISTER_HTML_PROPERTY_FILE_NAME = "register.html.properties";

	/** HTML unregister property file name */
	public final static String UNREGISTER_HTML_PROPERTY_FILE_NAME = "unregister.html.properties";

	/** Tomcat directory environment variable name */
	public final static String CATALINA_BASE_STRING = "CATALINA_BASE";
	public final static String CATALINA_HOME_STRING = "CATALINA_HOME";

	/** VMWare constants */
	public final static String VMWARE_VCENTER_SERVER_APPLIANCE_HOME_DIR = "/usr/lib/vmware-vpx";
	/**
	 * Each "\\" is one backslash: the key is SOFTWARE\VMware, Inc.\vCenter Server, with no hive
	 * prefix, comma and space included.
	 */
	public final static String VMWARE_VCENTER_SERVER_WINDOWS_REGISTRY_KEY = "SOFTWARE\\VMware, Inc.\\vCenter Server";
	public final static String VMWARE_VCENTER_SERVER_WINDOWS_REGISTRY_KEY_NAME_PRODUCT_VERSION = "ProductVersion";
	public final static String VMWARE_VCENTER_SERVER_WINDOWS_REGISTRY_KEY_NAME_INSTALL_DIR = "INSTALLDIR";
	public final static String VMWARE_VCENTER_SERVER_WINDOWS_REGISTRY_KEY_NAME_COMMON_APP_DATA = "VMWARE_COMMONAPPDATA";
	public final static String VMWARE_VCENTER_SERVER_WINDOWS_WEB_CLIENT_CACHE_DIR = "vCenterServer\\cfg\\vsphere-client\\vc-packages\\vsphere-client-serenity";
	/**
	 * Equals "C:\ProgramData\VMware\" followed by the relative directory above.
	 */
	public final static String VMWARE_VCENTER_SERVER_WINDOWS_WEB_CLIENT_CACHE_DIR_DEFAULT = "C:\\ProgramData\\VMware\\vCenterServer\\cfg\\vsphere-client\\vc-packages\\vsphere-client-serenity";
	/**
	 * Appliance paths end with "/", while Windows paths have no trailing separator, so joining
	 * strings needs a separator only for the Windows values.
	 */
	public final static String VMWARE_VCENTER_SERVER_APPLIANCE_WEB_CLIENT_CACHE_DIR = "/etc/vmware/vsphere-client/vc-packages/vsphere-client-serenity/";
	/**
	 * The HTML variants use "vsphere-ui" in place of "vsphere-client"; the last folder name stays
	 * the same.
	 */
	public final static String VMWARE_VCENTER_SERVER_WINDOWS_WEB_CLIENT_HTML_CACHE_DIR = "vCenterServer\\cfg\\vsphere-ui\\vc-packages\\vsphere-client-serenity";
	public final static String VMWARE_VCENTER_SERVER_WINDOWS_WEB_CLIENT_HTML_CACHE_DIR_DEFAULT = "C:\\ProgramData\\VMware\\vCenterServer\\cfg\\vsphere-ui\\vc-packages\\vsphere-client-serenity";
	public final static String VMWARE_VCENTER_SERVER_APPLIANCE_WEB_CLIENT_HTML_CACHE_DIR = "/etc/vmware/vsphere-ui/vc-packages/vsphere-client-serenity/";
	/**
	 * Unlike the appliance cache directories, this path has no trailing "/".
	 */
	public final static String VMWARE_VCENTER_SERVER_APPLIANCE_7x_TOMCAT_DIR = "/var/opt/apache-tomcat";

	/** Default Linux Base directory */
	public final static String LINUX_DEFAULT_BASE_DIR = "/opt/rennemex";
}
