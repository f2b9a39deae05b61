package com.zerog.ia.integration.ant;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * In order to support multiple configurations like:
 *
 *	<configurations>
 *		<configuration name="default">
 *			<webInstaller enable="false" optimize="false">
 *			</webInstaller>
 *
 *			<cdRomInstaller enable="true" optimize="false">
 *			</cdRomInstaller>
 *
 *			<mergeModule enable="false" readOnly="true" optimize="false">
 *			</mergeModule>
 *
 *			<target platform="1">
 *				<outputDir> toto </outputDir>
 *				<buildWithVM> tutu </buildWithVM>
 *				<buildWithNoVM> tata </buildWithNoVM>
 *				<bundledVM> lolo </bundledVM>
 *			</target>
 *
 *			<target platform="2">
 *			</target>
 *
 *			<target platform="3">
 *			</target>
 *
 *			<target platform="6">
 *			</target>
 *
 *			<target platform="12">
 *			</target>
 *
 *			<target platform="13">
 *			</target>
 *
 *		</configuration>
 *
 *		<configuration name="cdonly">
 *
 *		</configuration>
 *		<configuration name="webonly">
 *
 *		</configuration>
 *  </configurations>
 *
 * Each option is supported by the equivalent setters. 
*/

public class InstallAnywhereBuildConfiguration {
	
	public static final String NAME_TAG = "name";
	public static final String WEB_INSTALLER_TAG = "webInstaller";
	public static final String WEB_PAGE_LANG_TAG = "webPageLanguage";
	public static final String CDROM_INSTALLER_TAG = "cdRomInstaller";
	public static final String MERGE_MODULE_TAG    = "mergeModule";
	
	public static final String CD_ENABLE_ATTR = "enable";
	public static final String CD_OPTIMIZE_ATTR = "optimize";

	public static final String MERGE_ENABLE_ATTR = "enable";
	public static final String MERGE_OPTIMIZE_ATTR = "optimize";
	public static final String MERGE_READONLY_ATTR = "readOnly";

	public static final String WEB_ENABLE_ATTR = "enable";
	public static final String WEB_OPTIMIZE_ATTR = "optimize";
		
	String name;
	String webEnabled;
	String webOptimize;
	/**
	 * Stays "en" unless setWebPageLanguage accepts a replacement; null and unlisted values leave
	 * it unchanged.
	 */
	String webPageLanguage = "en";
	String cdEnabled;
	String cdOptimize;
    String mergeEnabled;
	String mergeOptimize;
	String mergeReadOnly;
	Vector buildTargets = new Vector();
    Vector runtimeLocales = new Vector();
	
	/**
	 * These setters ignore null and keep the previous value; values are stored trimmed and written
	 * to the XML as text.
	 */
	public void setWebEnabled(String webEnabled)
	{
		if (webEnabled != null) this.webEnabled = webEnabled.trim();
	}
	
	public void setWebOptimize(String webOptimize)
	{
		if (webOptimize != null) this.webOptimize = webOptimize.trim();
	}	
	
	public void setWebPageLanguage(String webPageLanguage)
	{
		// The check runs on the untrimmed value, so padded input such as " ja " is ignored.
		// Accepted values are en, english, ja and japanese in any case.
		if  ( (webPageLanguage != null) && (webPageLanguage.equalsIgnoreCase("en") || 
				webPageLanguage.equalsIgnoreCase("english") ||
			webPageLanguage.equalsIgnoreCase("ja") ||
			webPageLanguage.equalsIgnoreCase("japanese")) ) {
			this.webPageLanguage = webPageLanguage.trim();
		}
	}	
		
	public void setCdEnabled(String cdEnabled)
	{
		if (cdEnabled != null) this.cdEnabled = cdEnabled.trim();
	}
	
	public void setCdOptimize(String cdOptimize)
	{
		if (cdOptimize != null) this.cdOptimize = cdOptimize.trim();
	}	
	
	public void setMergeEnabled(String mergeEnabled)
	{
		if (mergeEnabled != null) this.mergeEnabled = mergeEnabled.trim();
	}
	
	public void setMergeOptimize(String mergeOptimize)
	{
		if (mergeOptimize != null) this.mergeOptimize = mergeOptimize.trim();
	}	
		
	public void setMergeReadOnly(String mergeReadOnly)
	{
		if (mergeReadOnly != null) this.mergeReadOnly = mergeReadOnly.trim();
	}	

	
	/**
	 * Ant calls this once per nested target element; targets are written and logged in creation
	 * order.
	 */
	public InstallAnywhereBuildTarget createTarget()
	{
		InstallAnywhereBuildTarget bt = new InstallAnywhereBuildTarget();
		buildTargets.add(bt);
		return bt;		
	}	
    
    /**
     * One locales entry per nested element, in creation order.
     */
    public InstallAnywhereRuntimeLocale createLocales()
    {
        InstallAnywhereRuntimeLocale locale = new InstallAnywhereRuntimeLocale();
        runtimeLocales.add(locale);
        return locale;
    }

    public void setName (String name) {
		// Unlike the other setters, null is not tolerated here: trim on null throws
		// NullPointerException.
		this.name = name.trim();
	}

	//Creates the configuration element together with its child elements
	Element getXML (Document xmldoc) {
		//This creates a element "<configuration> <webInstaller> </.>...... </configuration>".
		Element element = xmldoc.createElementNS (null, "configuration");
		
		//This creates the attribute "<configuration name="blah"> <webInstaller> </.>...... </configuration>".
		if(name != null) {
			element.setAttributeNS (null,"name", name);
		}
		
		//This creates a child element "<webInstaller>" and adds it to configuration.
		Element child = xmldoc.createElementNS (null, WEB_INSTALLER_TAG);
		// webInstaller is written only when enable was set; optimize and the language child are
		// dropped with it. Since webPageLanguage starts as "en" and is never set to null, the
		// language child is always present when the element is.
		if ( child != null && webEnabled != null) {
			//This creates an attribute "enable" for the webInstaller and gives it a value.
			child.setAttribute (WEB_ENABLE_ATTR, webEnabled);
			if (webOptimize != null) {
				child.setAttribute (WEB_OPTIMIZE_ATTR, webOptimize);
			}
			Element webPageLang = xmldoc.createElementNS (null, WEB_PAGE_LANG_TAG);
			if ( webPageLang != null && webPageLanguage != null) {
		        webPageLang.appendChild (xmldoc.createTextNode (webPageLanguage));
				child.appendChild(webPageLang);
			}				
			//This adds the child element "<webInstaller>" to the configuration.
			element.appendChild (child);
		}

		// Same rule for cdRomInstaller and mergeModule: no enable value means no element, whatever
		// optimize or readOnly hold.
		child = xmldoc.createElementNS (null, CDROM_INSTALLER_TAG);
 		if ( child != null && cdEnabled != null) {
			child.setAttribute(CD_ENABLE_ATTR, cdEnabled);
			if (cdOptimize  != null) {
				child.setAttribute (CD_OPTIMIZE_ATTR, cdOptimize);
			}		
			//This adds the child element "<cdRomInstaller>" to the configuration.
			element.appendChild (child);
		}				

		child = xmldoc.createElementNS (null, MERGE_MODULE_TAG);
 		if ( child != null && mergeEnabled != null) {
			child.setAttribute(MERGE_ENABLE_ATTR, mergeEnabled);
			if (mergeOptimize  != null) {
				child.setAttribute(MERGE_OPTIMIZE_ATTR, mergeOptimize);
			}		
			if (mergeReadOnly  != null) {
                child.setAttribute(MERGE_READONLY_ATTR, mergeReadOnly);
            }
			//This adds the child element "<mergeModule>" to the configuration.
			element.appendChild (child);
		}
		
		//This creates an element "<locales>" for every runtime locale
		//and then adds it to the configuration
		Iterator locs = runtimeLocales.iterator();
		// Child order is fixed: web, CD, merge module, locales, then targets.
		while (locs.hasNext())
		{
			InstallAnywhereRuntimeLocale runtimeLocale = (InstallAnywhereRuntimeLocale)locs.next();
			element.appendChild (runtimeLocale.getXML (xmldoc));
		}
		
		//This creates an element "<target>" for every target in buildTargets
		//and then adds it to the configuration
		Iterator iterator = buildTargets.iterator();
		while (iterator.hasNext()) {
			InstallAnywhereBuildTarget bt = (InstallAnywhereBuildTarget) iterator.next();
			element.appendChild (bt.getXML (xmldoc));
		}
		return element;
	}

    
    
	
	public Vector getLogContents (String prefix) {
		// contents of the log vector
		Vector logVector = new Vector();
		
		logVector.add (prefix + "type: " + name);
		logVector.add (prefix + "webEnabled: " + webEnabled);
		logVector.add(prefix + "webOptimize: " + webOptimize);
		logVector.add(prefix + "webPageLanguage: " + webPageLanguage);
		logVector.add(prefix + "cdEnabled: " + cdEnabled);
		logVector.add(prefix + "cdOptimize: " + cdOptimize);

		logVector.add(prefix + "mergeEnabled: " + mergeEnabled);
		logVector.add(prefix + "mergeOptimize: " + mergeOptimize);
		logVector.add(prefix + "mergeReadOnly: " + mergeReadOnly);

		// This header ignores prefix, and locales are indented by a fixed three spaces.
		logVector.add ("locales : ");
		Iterator locales = runtimeLocales.iterator(); 
		while(locales.hasNext()) {
			InstallAnywhereRuntimeLocale runtimeLocale = (InstallAnywhereRuntimeLocale) locales.next();
			logVector.addAll (runtimeLocale.getLogContents ("   "));
		}

		
		Iterator iterator = buildTargets.iterator();
		int i = 1;
		while (iterator.hasNext()) {
			InstallAnywhereBuildTarget bt = (InstallAnywhereBuildTarget) iterator.next();
			// Targets are numbered from 1 in creation order.
			logVector.add (prefix + "target : #"  + i);
			logVector.addAll (bt.getLogContents (prefix + "   "));
			i++;
		}
		
		return logVector;
	}
}
