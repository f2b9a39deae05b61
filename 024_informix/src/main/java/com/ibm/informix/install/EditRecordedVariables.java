/*
 * Decides which installer variables the response-file recorder saves. install first excludes every
 * existing variable except CHOSEN_INSTALL* and CHOSEN_FEATURE_LIST. It then removes exclusions for
 * chosen names and registers them under headings, picking the groups by OS, install type, product
 * id and the user's answers. The fields set at the start of install (isWindows, omitPasswords,
 * iadRecorder and so on) are read by every helper, so they must be assigned before any helper
 * runs. Counts kept by the two recording helpers end up in IAD_SECRET_VARS and
 * IAD_SECRET_VARS_NAMES.
 */
package com.ibm.informix.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.ReplayVariableService;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Enumeration;

public class EditRecordedVariables extends CustomCodeAction
{
	CustomError iadEnvError = null;
	/**
	 * Null until install fetches the service, and used by every recording helper afterward.
	 */
	ReplayVariableService iadRecorder = null;
	boolean isWindows = false;
	/**
	 * True unless IAD_RESPONSE_PASSWORDS equals TRUE in any letter case; when true, secret
	 * variables are registered but kept out of the saved file.
	 */
	boolean omitPasswords = true;
	boolean isTypical = true;
	boolean isBundle = true;

	/**
	 * Incremented once per enableRecording or enableRecordingSecret call.
	 */
	int varsRecorded = 0;
	/**
	 * Counts secret registrations, but only while omitPasswords is true.
	 */
	int varsSecret = 0;
	/**
	 * A comma-and-space separated list of the secret variables counted in varsSecret.
	 */
	String varsSecretNames = "";

	NativeAPI nativeApi = NativeAPI.Get();

	public EditRecordedVariables()
	{
	}

	// The following method is inherited from CustomCodeAction and overridden
	@Override
	public void install( InstallerProxy ip ) throws InstallException
	{
		String choice;
		String value;

		// Any exception in the setup is logged through logError and swallowed, so IAD_API_RETVAL
		// is set to "0" only when every step completes.
		try
		{
            String osName = System.getProperty("os.name");
			String osLower = osName.toLowerCase();
			isWindows = ( -1 != osLower.indexOf("windows") );

			value = ip.substitute("$IAD_RESPONSE_PASSWORDS$");
			omitPasswords = ! value.equalsIgnoreCase("TRUE");

			iadEnvError = (CustomError) ip.getService(CustomError.class);
			iadRecorder = (ReplayVariableService)ip.getService(ReplayVariableService.class);

			choice = ip.substitute("$IDS_INSTALL_TYPE$");
			isTypical = choice.equalsIgnoreCase("typical");

			value = ip.substitute("$PRODUCT_ID$");
			// Only this exact product id, ignoring letter case, counts as the bundle; it gates
			// recording of IDS_INSTALL_TYPE in the custom path.
			isBundle = value.equalsIgnoreCase("3d3980ae-1ef8-11b2-87b6-ca63d9e8e264");

			Enumeration iadVars = ip.getVariables();

            nativeApi.htEnter(2, "NativeAPI:EditRecordedVariables");
            nativeApi.trace(2, "omitPasswords: " + omitPasswords + ".");
            nativeApi.trace(2, "isTypical: " + isTypical + ".");
            nativeApi.trace(2, "isBundle: " + isBundle + ".");
            nativeApi.trace(2, "Mangling the recorded variables");
            if ( ! omitPasswords)
                nativeApi.trace(2, "\tPrinting passwords out in plain text");
            nativeApi.trace(9, "Setting all variables to be excluded from response file: ");

			/*
			 * By default all existing variables will be marked as exceptions (being not saved when
			 * creating the response file). If the variable name matches any of the following substring patterns,
			 * this variable will not be marked as an exception (will be saved into the response file),
			 * otherwise it will keep mark as an exception and thus it is disabled.
			 */
			boolean iadExcept;
			while (iadVars.hasMoreElements())
			{
				value = (String)iadVars.nextElement();
				// Example: CHOSEN_INSTALL_SET is kept because of the prefix, and
				// CHOSEN_FEATURE_LIST is kept because it is an exact match, but
				// CHOSEN_FEATURE_LIST2 is excluded.
				iadExcept = ( ! ( value.startsWith("CHOSEN_INSTALL") ||
								value.equals("CHOSEN_FEATURE_LIST")
							  )
							);

				if (iadExcept)
				{
					nativeApi.trace(9, "Variable " + value + ".");
					iadRecorder.addVariableException(value, 2);
				}
			}

			// Allow these exceptions through, too
			iadRecorder.removeVariableException("IDS_PROD_VER");
			// These two exclusions are lifted without calling register, so they are not counted in
			// varsRecorded.
			iadRecorder.removeVariableException("INTERNAL_PRODUCT_NAME");

			// record these regardless
			enableRecording("UNIX_INSTALLTYPE_SELECT", "Non-Root installation");
			enableRecording("LICENSE_ACCEPTED", "Licensing");
			enableRecording("USER_INSTALL_DIR", "Location and Features");

			// Typical installs record only the install type, directory security and password
			// groups; custom installs also add the Windows account, role separation and instance
			// groups.
			if (isTypical)
			{
				editTypicalVars(ip);
			}
			else
			{
				editCustomInstallVars(ip);
			}

            nativeApi.trace(2, "	done.");

			nativeApi.trace(2, Integer.toString(varsRecorded) + " variables marked for recording, " + Integer.toString(varsSecret) + " of them secret.");
			// Stays unset when no secret was counted, which includes every run where passwords are
			// written in plain text.
			if (varsSecret > 0)
			{
				ip.setVariable("IAD_SECRET_VARS", "1");
				ip.setVariable("IAD_SECRET_VARS_NAMES", varsSecretNames);
				nativeApi.trace(9, "varsSecretNames: " + varsSecretNames + ".");
			}

			ip.setVariable("IAD_API_RETVAL", "0");
		}
		catch (Exception e)
		{
			nativeApi.logError(-1, "Exception caught while setting up the Response File Recording variables.", e);
		}
        nativeApi.htExit(2, 0);
	}

	/**
	 * Lifts the exclusion before registering, so the variable is saved under the given heading,
	 * and counts it.
	 */
	private void enableRecording(String variable, String category)
	{
		nativeApi.trace(2, "Recording " + variable + " under heading '" + category + "'");
		iadRecorder.removeVariableException(variable);
		iadRecorder.register(variable, category);
		varsRecorded++;
	}

	/**
	 * Always registers the variable. When passwords are omitted it re-adds an exclusion with mode
	 * 3 and records the name. Example: after IAD_PASSWORD and JSON_PASSWORD, varsSecret is 2 and
	 * varsSecretNames is "IAD_PASSWORD, JSON_PASSWORD".
	 */
	private void enableRecordingSecret(String variable, String category)
	{
		nativeApi.trace(2, "Recording secret variable " + variable + " under heading '" + category + "'");
		iadRecorder.removeVariableException(variable);
		iadRecorder.removeVariableException(variable);
		if (omitPasswords)
		{
			iadRecorder.addVariableException(variable, 3);
		}
		iadRecorder.register(variable, category);
		varsRecorded++;
		if (omitPasswords)
		{
			varsSecret++;
			// The separator goes in only before the second and later names, so the list has no
			// leading comma.
			if ( ! varsSecretNames.equals(""))
				varsSecretNames += ", ";
			varsSecretNames += variable;
		}
	}

	/**
	 * Records IDS_INSTALL_TYPE without the bundle test used in the custom path, then the directory
	 * security and password groups.
	 */
	private void editTypicalVars(InstallerProxy ip)
	{
		nativeApi.trace(2, "	in bundle, not product");
		if (isTypical)
			nativeApi.trace(2, "HEY: we're in the non-typical record function and are also in typical mode");

        nativeApi.trace(2, "EditRecordedVariables:editTypicalVars");

		enableRecording("IDS_INSTALL_TYPE", "Location and Features");

		editDirectorySecurityVars(ip);
		editUserCreationVars(ip);

		return;
	}

	/**
	 * IDS_INSTALL_TYPE is recorded here only for the bundle product id; the five groups are then
	 * applied in turn, each deciding for itself whether it records anything.
	 */
	private void editCustomInstallVars(InstallerProxy ip)
	{
		if (isBundle)
		{
			nativeApi.trace(2, "	in bundle, not product");
            nativeApi.trace(2, "EditRecordedVariables:editCustomInstallVars");
			enableRecording("IDS_INSTALL_TYPE", "Location and Features");
		}

		editDirectorySecurityVars(ip);
		editWindowsAccountVars(ip);
		editUserCreationVars(ip);
		editRoleSeparationVars(ip);
		editInstanceCreationVars(ip);

		return;
	}


	/**
	 * Records nothing on Windows or when ONSECURITY_EXITCODE is "0". Otherwise it records the
	 * three selection booleans, plus the ten ACTION2_ variables when DIR_SEC_SEL_BOOLEAN_3 is "1".
	 */
	private void editDirectorySecurityVars(InstallerProxy ip)
	{
		boolean enabled;
		String value;

		value = ip.substitute("$ONSECURITY_EXITCODE$");
		enabled = ! value.equals("0");

		value = ip.substitute("$DIR_SEC_SEL_BOOLEAN_3$");
		boolean setDetailed = value.equals("1");

		if (enabled && (!isWindows))
		{
			nativeApi.trace(2, "	install directory security");
	        nativeApi.trace(2, "EditRecordedVariables:editDirectorySecurityVars");
			enableRecording("DIR_SEC_SEL_BOOLEAN_1", "Directory security");
			enableRecording("DIR_SEC_SEL_BOOLEAN_2", "Directory security");
			enableRecording("DIR_SEC_SEL_BOOLEAN_3", "Directory security");

			if (setDetailed)
			{
				nativeApi.trace(2, "	detailed security");
				enableRecording("ACTION2_USER_BOOLEAN_1", "Directory security");
				enableRecording("ACTION2_USER_BOOLEAN_2", "Directory security");
				enableRecording("ACTION2_USER_BOOLEAN_3", "Directory security");

				enableRecording("ACTION2_GROUP_BOOLEAN_1", "Directory security");
				enableRecording("ACTION2_GROUP_BOOLEAN_2", "Directory security");
				enableRecording("ACTION2_GROUP_BOOLEAN_3", "Directory security");
				enableRecording("ACTION2_GROUP_BOOLEAN_4", "Directory security");

				enableRecording("ACTION2_PERM_BOOLEAN_1", "Directory security");
				enableRecording("ACTION2_PERM_BOOLEAN_2", "Directory security");
				enableRecording("ACTION2_PERM_BOOLEAN_3", "Directory security");
			}
		}
	}

	/**
	 * Both answers are read on every platform, but variables are registered only on Windows.
	 * WINDOWS_USER_CREATE is recorded only when WINDOWS_USER_SELECT_BOOLEAN_1 is "1", and the
	 * domain pair is recorded unless DISABLE_DOMAIN_INSTALL is TRUE.
	 */
	private void editWindowsAccountVars(InstallerProxy ip)
	{
		String value;

		value = ip.substitute("$WINDOWS_USER_SELECT_BOOLEAN_1$");
		boolean overrideSelectUser = (value.equals("1"));

		value = ip.substitute("$DISABLE_DOMAIN_INSTALL$");
		boolean enabledDomains = (!value.equalsIgnoreCase("TRUE"));

		if (isWindows)
		{
			nativeApi.trace(2, "	server's user account");
	        nativeApi.trace(2, "EditRecordedVariables:editWindowsAccountVars");

        	enableRecording("WINDOWS_USER_SELECT_BOOLEAN_1", "Windows account settings");
			if (overrideSelectUser)
			{
				nativeApi.trace(2, "	create informix anyway");
				enableRecording("WINDOWS_USER_CREATE", "Windows account settings");
			}

			enableRecording("WINDOWS_USER_SELECT_BOOLEAN_2", "Windows account settings");

			if (enabledDomains)
			{
				nativeApi.trace(2, "	domain settings");
				enableRecording("WINDOWS_USER_DOMAIN_SELECT_BOOLEAN_1", "Windows account settings");
				enableRecording("WINDOWS_USER_DOMAIN_SELECT_BOOLEAN_2", "Windows account settings");
			}
		}

		return;
	}

	/**
	 * Lifts the exclusions on the two EXISTS flags without registering them. The userExists and
	 * instanceCreate test only decides whether a trace line is written. IAD_PASSWORD is always
	 * recorded as secret, and JSON_PASSWORD is also recorded on Windows.
	 */
	private void editUserCreationVars(InstallerProxy ip)
	{
		String value;

		nativeApi.trace(2, "	password");
		iadRecorder.removeVariableException("IAD_USER_EXISTS");
		iadRecorder.removeVariableException("IAD_GROUP_EXISTS");

		value = ip.substitute("$IAD_USER_EXISTS$");
		boolean userExists = value.equals("1");

		value = ip.substitute("$IDS_INSTANCE_CREATE$");
		boolean instanceCreate = value.equals("1");

		if (userExists || (isWindows && instanceCreate))
		{
            nativeApi.trace(2, "EditRecordedVariables:editUserCreationVars");
		}

		enableRecordingSecret("IAD_PASSWORD", "Password for user and instance creation");
		if (isWindows)
		{
			enableRecordingSecret("JSON_PASSWORD", "Password for user and instance creation");
		}

		return;
	}

	/**
	 * Works only when ROLE_SEP_SEL_BOOLEAN_1 is "1". On Unix it records the selector and the
	 * DBSSO, AAO and USERS groups, which makes 4. Windows adds DBSA_GROUP and the two user and
	 * password pairs, which makes 9, two of them secret.
	 */
	private void editRoleSeparationVars(InstallerProxy ip)
	{
		String value;

		iadRecorder.removeVariableException("IAD_USER_EXISTS");
		iadRecorder.removeVariableException("IAD_GROUP_EXISTS");

		value = ip.substitute("$ROLE_SEP_SEL_BOOLEAN_1$");
		if (value.equals("1"))
		{
	        nativeApi.trace(2, "EditRecordedVariables:editRoleSeparationVars");
			iadRecorder.removeVariableException("DBSSO_USER_EXISTS");
			iadRecorder.removeVariableException("AAO_USER_EXISTS");
			iadRecorder.removeVariableException("DBSSO_GROUP_EXISTS");
			iadRecorder.removeVariableException("AAO_GROUP_EXISTS");
			iadRecorder.removeVariableException("USERS_GROUP_EXISTS");

			nativeApi.trace(2, "	role separation");
			enableRecording("ROLE_SEP_SEL_BOOLEAN_1", "Role Separation");

			if (isWindows)
			{
				nativeApi.trace(2, "	rs dbsa group");
				enableRecording("DBSA_GROUP", "Role Separation");
			}
			enableRecording("DBSSO_GROUP", "Role Separation");

			if (isWindows)
			{
				nativeApi.trace(2, "	rs dbsso user/pass");
				enableRecording("DBSSO_USER", "Role Separation");
				enableRecordingSecret("DBSSO_PASSWORD", "Role Separation");
			}

			enableRecording("AAO_GROUP", "Role Separation");

			if (isWindows)
			{
				nativeApi.trace(2, "	rs aao user/pass");
				enableRecording("AAO_USER", "Role Separation");
				enableRecordingSecret("AAO_PASSWORD", "Role Separation");
			}

			enableRecording("USERS_GROUP", "Role Separation");
		}
	}

	/**
	 * Records nothing unless IDS_INSTANCE_CREATE is "1". It then records seven instance variables
	 * and three connection variables. IDS_LICENSESERVER is added when IFMX_CIA_NAME is not exactly
	 * "IBM", and the three DRDA variables when IDS_DRDA_BOOLEAN_1 is "1".
	 */
	private void editInstanceCreationVars(InstallerProxy ip)
	{
		String value;

		value = ip.substitute("$IDS_INSTANCE_CREATE$");
		boolean instanceCreate = value.equals("1");

		value = ip.substitute("$IDS_DRDA_BOOLEAN_1$");
		boolean drdaEnabled = value.equals("1");

		value = ip.substitute("$IFMX_CIA_NAME$");
		boolean isIBM = value.equals("IBM");

		if (instanceCreate)
		{
			nativeApi.trace(2, "	instance creation");
	        nativeApi.trace(2, "EditRecordedVariables:editInstanceCreationVars");
			enableRecording("IDS_INSTANCE_CREATE", "Instance creation");
			enableRecording("IDS_INFORMIXSERVER", "Instance creation");

			enableRecording("IDS_INSTANCE_PATH", "Instance creation");
			enableRecording("IDS_INSTANCE_INIT", "Instance creation");
			enableRecording("IDS_DISK_SIZE_TYPE", "Instance creation");
			enableRecording("IDS_TOTAL_DISK_SIZE", "Instance creation");
			enableRecording("IDS_TOTAL_DISK_PCT", "Instance creation");
			if (!isIBM)
			{
					enableRecording("IDS_LICENSESERVER", "Instance creation");
	        }

			enableRecording("IDS_SERVER_NUMBER", "Connection options");
			enableRecording("IDS_TCP_ALIAS", "Connection options");
			enableRecording("IDS_TCP_PORTNUMBER", "Connection options");

			if (drdaEnabled)
			{
				nativeApi.trace(2, "	drda settings");
				enableRecording("IDS_DRDA_BOOLEAN_1", "Connection options");
				enableRecording("IDS_DRDA_ALIAS", "Connection options");
				enableRecording("IDS_DRDA_PORTNUMBER", "Connection options");
			}
		}

		return;
	}

    // The following method is inherited from CustomCodeAction and overridden
    @Override
    public void uninstall( UninstallerProxy up ) throws InstallException
    {
    }

	@Override
	public String getInstallStatusMessage()
	{
    	return "Recording variables...";
	}

	@Override
	public String getUninstallStatusMessage()
	{
		return "Recording variables...";
	}
}
