/*
 * Rewrites the installer's chosen feature list before installation. It reads
 * CHOSEN_INSTALL_FEATURE_LIST and the upgrade, product and DBA flags from installer variables,
 * drops or expands feature groups by those flags, and appends the GLS group when needed. It then
 * sorts the result into the fixed order of FEATURE_ORDERED_LIST, writes it back to
 * CHOSEN_INSTALL_FEATURE_LIST and also as numbered CHOSEN_FEATURE_n variables, and sets NoSQL mode
 * from whether the incoming list held IDS-JSON. Only install does work.
 */
package com.ibm.informix.install;

import com.ibm.informix.install.ia.InformixCustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ProcessFeatureTree extends InformixCustomCodeAction 
{
	CustomError iadError = null;
	NativeAPI as = NativeAPI.Get();
	String funcName = "ProcessFeatureTree";

	final static String CSDK_DBA_FEATURE = "DBA" + "-" + "DBA";
	/**
	 * Fixes both the permitted feature names and their output order: any selected name absent from
	 * this list is left out of the final list.
	 */
	final static String FEATURE_ORDERED_LIST =  "IDS" + "," +
	"IDS-SVR" + "," +
	"IDS-EXT" + "," +
	"IDS-EXT-JAVA" + "," +
	"IDS-EXT-OPT" + "," +
	"IDS-EXT-CNV" + "," +
	"IDS-EXT-XML" + "," +
	"IDS-DEMO" + "," +
	"IDS-ER" + "," +
	"IDS-CIS" + "," +
	"IDS-LOAD" + "," +
	"IDS-LOAD-ONL" + "," +
	"IDS-LOAD-DBL" + "," +
	"IDS-LOAD-HPL" + "," +
	"IDS-BAR" + "," +
	"IDS-BAR-CHK" + "," +
	"IDS-BAR-ONBAR" + "," +
	"IDS-BAR-TSM" + "," +
	"IDS-ADM" + "," +
	"IDS-ADM-PERF" + "," +
	"IDS-ADM-MON" + "," +
	"IDS-ADM-ADT" + "," +
	"IDS-ADM-IMPEXP" + "," +
	"IDS-JSON" + "," +
	"SDK" + "," +
	"SDK-CPP" + "," +
	"SDK-CPP-DEMO" + "," +
	"SDK-OLE" + "," +
	"SDK-OLE-RT" + "," +
	"SDK-OLE-DEMO" + "," +
	"SDK-ESQL" + "," +
	"SDK-ESQL-DEMO" + "," +
	"SDK-ESQL-ACM" + "," +
	"SDK-NET" + "," +
	"SDK-NET-DEMO" + "," +
	"SDK-LMI" + "," +
	"SDK-ODBC" + "," +
	"SDK-ODBC-DEMO" + "," +
	"DBA" + "-" + "DBA" + "," +
	"CON" + "," +
	"CON-CPP" + "," +
	"CON-NET" + "," +
	"CON-ESQL" + "," +
	"CON-ESQL-ACM" + "," +
	"CON-LMI" + "," +
	"CON-ODBC" + "," +
	"CON-OLE" + "," +
	"CON-OLE-RT" + "," + 
	"GLS" + "," + 
	"GLS" + "-" + "WEURAM" + "," + 
	"GLS" + "-" + "EEUR" + "," + 
	"GLS" + "-" + "JPN" + "," + 
	"GLS" + "-" + "KOR" + "," + 
	"GLS" + "-" + "CHN" + "," + 
	"GLS" + "-" + "OTH" + "," +
	"JDBC";
	
	@Override
	public void install(InstallerProxy ip) throws InstallException 
	{
		iadError = (CustomError) ip.getService(CustomError.class);

		String installFeatureList, selectedFeatureList;
		String[] installFeatures;
		installFeatureList= ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$");
		selectedFeatureList  = "";
		String currentFeatureList = "";
		// Each flag is true only on an exact match; for example, IDS_UPGRADE must read
		// ",IDS-UPGRADE" with its leading comma.
		boolean idsUpgrade = ip.substitute("$IDS_UPGRADE$").equals(",IDS-UPGRADE") ? true : false;
		boolean csdkUpgrade = ip.substitute("$CSDK_UPGRADE$").equals(",SDK-UPGRADE") ? true : false;
		boolean connectUpgrade = ip.substitute("$CONN_UPGRADE$").equals(",CON-UPGRADE") ? true : false;
		
		// These three are true when the matching *_DISABLED variable reads TRUE, and in the loop a
		// true value drops that product's features just as an upgrade flag does.
		boolean idsEnabled = ip.substitute("$IDS_DISABLED$").equals("TRUE") ? true : false;
		boolean csdkEnabled = ip.substitute("$CSDK_DISABLED$").equals("TRUE") ? true : false;
		boolean connectEnabled = ip.substitute("$CONN_DISABLED$").equals("TRUE") ? true : false;

		boolean c_dbaDbaNotEnabled = ip.substitute("$DBA_DBA_INSTALL$").equals("DISABLED") ? true : false;

		as.htenter(1, "ProcessFeatureTree:Install");
		as.trace(3, "Receiving CHOSEN_INSTALL_FEATURE_LIST=" + installFeatureList);


		if(idsUpgrade)
		{
			iadError.appendMessage(funcName+" This is an IDS Upgrade");
			iadError.log();
		}

		// On a C-SDK upgrade, the whole SDK group plus DBA-DBA is added up front if the incoming
		// list contains the substring SDK; the loop then drops the incoming SDK entries so the SDK
		// group appears once.
		if(csdkUpgrade && installFeatureList.contains("SDK"))
		{
			if (!selectedFeatureList.trim().equals(""))
				selectedFeatureList += "," ;
			selectedFeatureList += "SDK" + "," +
			"SDK-CPP" + "," +
			"SDK-CPP-DEMO" + "," +
			"SDK-OLE" + "," +
			"SDK-OLE-RT" + "," +
			"SDK-OLE-DEMO" + "," +
			"SDK-ESQL" + "," +
			"SDK-ESQL-DEMO" + "," +
			"SDK-ESQL-ACM" + "," +
			"SDK-NET" + "," +
			"SDK-NET-DEMO" + "," +
			"SDK-LMI" + "," +
			"SDK-ODBC" + "," +
			"SDK-ODBC-DEMO" + "," +
			"DBA"+"-"+"DBA";
			as.trace(3, "Adding C-SDK Features as this is a Upgrade.");
			as.trace(3, "Current List = " + selectedFeatureList);
		}

		if(connectUpgrade && installFeatureList.contains("CON"))
		{
			if( !selectedFeatureList.equals("") )
				selectedFeatureList += "," ;
			selectedFeatureList += "CON" + "," +
			"CON-CPP" + "," +
			"CON-NET" + "," +
			"CON-ESQL" + "," +
			"CON-ESQL-ACM" + "," +
			"CON-LMI" + "," +
			"CON-ODBC" + "," +
			"CON-OLE" + "," +
			"CON-OLE-RT";
			as.trace(3, "Adding Connect Features as this is an Upgrade.");
			as.trace(3, "Current List = " + selectedFeatureList);
		}

		installFeatures = installFeatureList.split(",");

		boolean enableGls = false;
		boolean alreadyGlsInstalled = false;

		for( int i = 0 ; i < installFeatures.length ; i++ ) 
		{
			// DBA entries are skipped when DBA_DBA_INSTALL reads DISABLED; otherwise they pass on
			// to the checks below and are kept.
			if(installFeatures[i].startsWith("DBA")) 
			{ 	
				if( c_dbaDbaNotEnabled )
				{
					as.trace(3, "CSDK_DBA_FEATURE **not** added");
					continue ;
				} else {
					as.trace(3, "CSDK_DBA_FEATURE added");
				}
			}
			// A feature of an upgraded or flagged product is dropped here, and enableGls records
			// that at least one was dropped.
			if((idsUpgrade || idsEnabled) && installFeatures[i].startsWith("IDS"))
			{
				enableGls = true;
				continue;
			}

			if((csdkUpgrade || csdkEnabled) && installFeatures[i].startsWith("SDK"))
			{
				enableGls = true;
				continue;
			}

			if((connectUpgrade || connectEnabled) && installFeatures[i].startsWith("CON"))
			{
				enableGls = true;
				continue;
			}
			
			// GLS entries from the input are kept and stop the full GLS group from being appended
			// again.
			if( installFeatures[i].startsWith("GLS") )
				alreadyGlsInstalled = true;

			if (!selectedFeatureList.trim().equals(""))
			{
				selectedFeatureList += "," ;
			}
			selectedFeatureList += installFeatures[i];

		} 

		// For example, input "IDS,IDS-SVR" with IDS_UPGRADE set drops both entries, and this step
		// turns the empty list into the seven GLS features.
		if( enableGls && !alreadyGlsInstalled )
		{
			if (!selectedFeatureList.trim().equals(""))
				selectedFeatureList += "," ;
			selectedFeatureList = selectedFeatureList.concat("GLS"+","+
					"GLS"+"-"+"WEURAM"+","+
					"GLS"+"-"+"EEUR"+","+
					"GLS"+"-"+"JPN"+","+
					"GLS"+"-"+"KOR"+","+
					"GLS"+"-"+"CHN"+","+
			"GLS"+"-"+"OTH");
		}
		as.trace(3,selectedFeatureList );
		int nextFeature = 1;
		//put the selected features into the fixed feature order
		installFeatures = selectedFeatureList.split(",");
		String [] orderedFeatureList = FEATURE_ORDERED_LIST.split(",");
		// The outer loop walks the fixed order, so a selection "GLS,SDK" yields
		// CHOSEN_FEATURE_1=SDK and CHOSEN_FEATURE_2=GLS.
		for(int i = 0; i < orderedFeatureList.length; i++)
		{
			for(int j = 0; j < installFeatures.length; j++)
			{
				if( installFeatures[j].equals(orderedFeatureList[i]))
				{
					if( ! currentFeatureList.trim().equals(""))
					{
						currentFeatureList += "," ;
					}
					currentFeatureList += orderedFeatureList[i];
					ip.setVariable("CHOSEN_FEATURE_"+Integer.toString(nextFeature), orderedFeatureList[i]);
					nextFeature++;
				}
			}			
		}		

		ip.setVariable("IDS_DISPLAY_FEATURES", "");
		ip.setVariable("CSDK_DISPLAY_FEATURES", "");
		ip.setVariable("CONN_DISPLAY_FEATURES", "");
		ip.setVariable("CHOSEN_INSTALL_FEATURE_LIST", currentFeatureList);
		as.trace(3, "Returning CHOSEN_INSTALL_FEATURE_LIST=" + 
			ip.substitute ("$CHOSEN_INSTALL_FEATURE_LIST$"));
		as.htexit(1, 0);
		
		// Tests the original incoming list, so IDS-JSON still sets NoSQL mode even when an IDS
		// flag removed it from the output.
		if (installFeatureList.contains("IDS-JSON")) { // NoSQL installation mode
			as.iadSetInstallModeNoSQL(as.mem);
			ip.setVariable("IAD_MODE_NOSQL", "1");
		} else {
			as.iadUnSetInstallModeNoSQL(as.mem);
			ip.setVariable("IAD_MODE_NOSQL", "0");
		}
		
		as.trace(2, ip.substitute (this.getClass().toString() + ":CIFL:"+
		"$" + "CHOSEN_INSTALL_FEATURE_LIST" + "$"));

	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException 
	{

	}

	@Override
	public String getInstallStatusMessage() 
	{
		return this.getClass().toString();
	}

	@Override
	public String getUninstallStatusMessage()  
	{
		return this.getClass().toString();
	}

}
