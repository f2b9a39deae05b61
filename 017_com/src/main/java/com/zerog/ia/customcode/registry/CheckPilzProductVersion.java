package com.zerog.ia.customcode.registry;

import com.dravera.ie.common.util.prefs.PilzPreferencesFactory;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Custom code action that reads the products registered under the preferences system root and sets
 * $PILZAPP_ACTION$, $PILZAPP_PREVIOUS_PATH$, $PILZAPP_PREVIOUS_VERSION$ and $MANY_APPS$ for the
 * installer.
 */
public class CheckPilzProductVersion  extends CustomCodeAction{

	private InstallerProxy _ip;
	
	public void install(InstallerProxy ip){
		// compareAllVersions only sets installer variables when _ip is set, so a direct call
		// without install reports through its return value alone.
		_ip = ip;
		System.out.println("checking product registry settings....");
		this.compareAllVersions(ip.substitute("$PRODUCT_NAME$"));
		System.out.println("CheckPilzProductVersion.install() $PILZAPP_ACTION$ : " + ip.substitute("$PILZAPP_ACTION$"));
		System.out.println("CheckPilzProductVersion.install() $PILZAPP_PREVIOUS_PATH$ : " + ip.substitute("$PILZAPP_PREVIOUS_PATH$"));
		System.out.println("CheckPilzProductVersion.install() $PILZAPP_PREVIOUS_VERSION$ : " + ip.substitute("$PILZAPP_PREVIOUS_VERSION$"));
		
	}
	
	public String getUninstallStatusMessage(){
		return new String("Done");
	}
	
	public String getInstallStatusMessage(){
		return new String("Done");
	}
	
	public void uninstall(UninstallerProxy up){
		
	}
	
	/**
	 * Returns the exactly matching product, the previous install key, "" when nothing matches or
	 * the registry cannot be read, or null when more than one product shares the prefix. The name
	 * must end in a five-character version, e.g. "Tool 1.2.3" gives prefix "tool" and suffix
	 * "1.2.3".
	 */
	public String compareAllVersions(String fullProdName){

		String testingProdName = fullProdName.toLowerCase();
		
		boolean sameProductExists = false;

		// Get all the app products registered under the product key
		PilzPreferencesFactory ppf = new PilzPreferencesFactory();
		Preferences systemRoot = ppf.systemRoot();
		String[] allApps = null;
		// A BackingStoreException leaves allApps null, which is handled the same as an empty
		// registry.
		try { allApps = systemRoot.childrenNames(); }
		catch (BackingStoreException e) { e.printStackTrace(); }
		
		
		if ( allApps == null ){
			if ( _ip != null ){
				_ip.setVariable("$PILZAPP_ACTION$", "DO_NOTHING");
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$", "");
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$", "");
			}
			return "";
		}
		
		// Copy the installed product names to a new array
		String[] installedApps = new String[allApps.length];
		
		for ( int i=0; i < allApps.length; i++ ){
			installedApps[i] = new String(allApps[i]);
		}
				

		// Make sure that the testid product is not installed already. If it is installed, upgrade to the same version
		for ( int i=0; i < allApps.length; i++ ){
			String installedProduct = allApps[i].toString().toLowerCase();
			System.out.println("CheckPilzProductVersion.compareAllVersions() installed application " + i + " is " + installedProduct);
			// An exact, case-insensitive match wins at once, and the lowercased requested name
			// becomes the previous version.
			if ( installedProduct.equalsIgnoreCase(testingProdName) ){
				sameProductExists = true;
				String prevInstPath = systemRoot.node(allApps[i]).get("path", "");
				System.out.println("CheckPilzProductVersion.compareAllVersions() " + installedProduct + " install path is " + prevInstPath );
				if ( _ip != null ){
					_ip.setVariable("$PILZAPP_ACTION$", "SAME");
					_ip.setVariable("$PILZAPP_PREVIOUS_PATH$", prevInstPath);
					_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$", testingProdName);
				}
				return installedProduct;
			}
		}
		
		
		// put out all the installed products that match the prefix
		String prefix = getPrefix(testingProdName).trim();

		ArrayList remaingList = new ArrayList();
		String prevNode = null;
	
		for ( int i =0; i < installedApps.length; i++ ){
			System.out.print("<CheckPilzProductVersion.java> : <compareAllVersions> : ");
			System.out.println("allApps[i] " + installedApps[i]);
			String thisProduct = installedApps[i].toString().trim().toLowerCase();
			// A product registered under the bare prefix counts as version "1.0.0" and sets
			// sameProductExists.
			if ( thisProduct.equals(prefix) ){
				remaingList.add("1.0.0");
				prevNode = installedApps[i];
				sameProductExists = true;
			}
			else {
				// Only names whose own prefix equals the prefix count, so "toolbox 2.0.0" is
				// not taken for prefix "tool".
				if ( thisProduct.startsWith(prefix) && getPrefix(thisProduct).trim().equals(prefix) ) {
					remaingList.add( getSuffix(thisProduct) );
					prevNode = installedApps[i];
					System.out.print("<CheckPilzProductVersion.java> : <compareAll	Versions> : ");
					System.out.println("Adding to the remaing list " + installedApps[i]);
				}
			}
		}
		
		// if there are installed products similar to the product under the test and are NOT identical to the product for a same
		// then record the highest value
		
		System.out.println("");
		System.out.println("CheckPilzProductVersion.compareAllVersions() INITAL array " + remaingList);
		

		// Where are more than one matching items?
		if ( remaingList.size() > 1 ){
			if ( _ip != null )
				_ip.setVariable("$MANY_APPS$", "true");
			return null;
		}
		else {
			if ( _ip != null )
				_ip.setVariable("$MANY_APPS$", "false");
		}
		
		// if there are no matching items in the system at all
		if ( remaingList.size() == 0 ){
			if ( _ip != null ){
				_ip.setVariable("$PILZAPP_ACTION$", "DO_NOTHING");
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$", "");
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$", "");
			}
			return "";
		}



		String returnValue = null;
		String prevInstallString;
		
		// The list now holds exactly one entry; sameProductExists can only come from the
		// bare-prefix branch here, so the name is the prefix itself.
		if ( sameProductExists ){
			prevInstallString = prefix;
		}
		else {
			System.out.println("CheckPilzProductVersion.compareAllVersions() RESULT highest value is " + remaingList);
			returnValue = remaingList.get(0).toString();
			// Rebuilds the product name as prefix, one space and suffix, e.g. "tool" + " " +
			// "1.2.3" gives "tool 1.2.3"; the path is read from the matching node itself.
			prevInstallString = prefix.trim() + " " + returnValue.trim();
		}
		
		// Yields "" when the node has no "path" entry.
		String path = systemRoot.node(prevNode).get("path" , "");

		System.out.println("CheckPilzProductVersion.compareAllVersions() Previous installation is " + prevInstallString);
		System.out.println("CheckPilzProductVersion.compareAllVersions() Path to previous installation is " + path);

		if ( sameProductExists ){
			if ( _ip != null ){
				_ip.setVariable("$PILZAPP_ACTION$", "UPGRADE");
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$", path);
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$", prevInstallString.toUpperCase());
			}
			return prevInstallString;
		}

		// DOWNGRADE when firstArgIsGreater holds for the installed suffix against the requested
		// one, UPGRADE in every other case.
		if ( VersionCheckingAlgorithm.firstArgIsGreater(returnValue, getSuffix(testingProdName)) ){
			if ( _ip != null ){
				_ip.setVariable("$PILZAPP_ACTION$", "DOWNGRADE");
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$", path);
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$", prevInstallString.toUpperCase());
			}
			System.out.println("CheckPilzProductVersion.compareAllVersions() UPAGRADE to version " + prevInstallString.toUpperCase());
		}
		else {
			if ( _ip != null ){
				_ip.setVariable("$PILZAPP_ACTION$", "UPGRADE");
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$", path);
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$", prevInstallString.toUpperCase());
			}
			System.out.println("CheckPilzProductVersion.compareAllVersions() DOWNGRADE to version " + prevInstallString.toUpperCase());
		}
		return prevInstallString;

	}

	// the version suffix is the last 5 characters of the product name
	private static String getSuffix(String inputProdName){
		// Names shorter than five characters make substring throw StringIndexOutOfBoundsException.
		return inputProdName.substring(inputProdName.length() - 5);
	}

	/**
	 * Cuts at the first occurrence of the suffix text, e.g. "tool 1.2.3" gives "tool ".
	 */
	private static String getPrefix(String inputProdName){
		return inputProdName.substring(0, inputProdName.indexOf(getSuffix(inputProdName)));
	}

	
	/**
	 * True when some entry, the value itself included, makes firstArgIsGreater(value, entry)
	 * false; a single-entry list is never reduced.
	 */
	private static boolean removeValue(String value, List allValues ){
		if ( allValues.size() == 1 ){
			return false;
		}
		
		System.out.println("CheckPilzProductVersion.removeValue() remaing list " + allValues);
		for ( int i = 0; i  < allValues.size(); i++ ){
			if ( !VersionCheckingAlgorithm.firstArgIsGreater(value , allValues.get(i).toString() ) ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same lookup as compareAllVersions but sets no installer variables, leaves the prefix
	 * untrimmed and prunes the candidates with removeValue before taking the first.
	 */
	public String test(String fullProdName){

		String testingProdName = fullProdName.toLowerCase();
		
		// Get all the app products registered under the product key
		PilzPreferencesFactory ppf = new PilzPreferencesFactory();
		Preferences systemRoot = ppf.systemRoot();
		String[] allApps = null;
		try { allApps = systemRoot.childrenNames(); }
		catch (BackingStoreException e) { e.printStackTrace(); }
		
		
		if ( allApps == null ){
			if ( _ip != null ){
			}
			return "";
		}
		
		// Make sure that the testid product is not installed already. If it is installed, upgrade to the same version
		for ( int i=0; i < allApps.length; i++ ){
			String installedProduct = allApps[i].toString().toLowerCase();
			System.out.println("CheckPilzProductVersion.compareAllVersions() installed application " + i + " is " + installedProduct);
			if ( installedProduct.equalsIgnoreCase(testingProdName) ){
				String prevInstPath = systemRoot.node(installedProduct).get("path", "");
				System.out.println("CheckPilzProductVersion.compareAllVersions() " + installedProduct + " install path is " + prevInstPath );
				if ( _ip != null ){
				}
				return installedProduct;
			}
		}
		
		
		// put out all the installed products that match the prefix
		String prefix = getPrefix(testingProdName);
		ArrayList remaingList = new ArrayList();
		for ( int i =0; i < allApps.length; i++ ){
			String thisProduct = allApps[i].toString().toLowerCase();
			if ( thisProduct.startsWith(prefix) ) {
				remaingList.add( getSuffix(thisProduct) );
			}
		}
		
		// remove all but the highest value from the array
		
		// if there are installed products similar to the product under the test and are NOT identical to the product for a same
		// then record the highest value
		
		System.out.println("");
		System.out.println("CheckPilzProductVersion.compareAllVersions() INITAL array " + remaingList);
		

		
		for ( int i = 0; i < remaingList.size(); i++ ){

			Object value = remaingList.get(i);
			String theValue = value.toString();
			
			System.out.println("CheckPilzProductVersion.compareAllVersions() checking " + theValue);

			if ( removeValue(theValue, remaingList) ){
				System.out.println("CheckPilzProductVersion.compareAllVersions() removing " + theValue);				
				// Stepping i back keeps the loop on the element that shifted into the removed
				// slot.
				remaingList.remove(i);
				i--;
			}
			
		}
		
		System.out.println("CheckPilzProductVersion.compareAllVersions() RESULT highest value is " + remaingList);
		
		// Throws IndexOutOfBoundsException when no installed product starts with the prefix.
		String returnValue = remaingList.get(0).toString();

		String prevInstallString = prefix.trim() + " " + returnValue.trim();
		String path = systemRoot.node(prevInstallString).get("path" , "");
		System.out.println("CheckPilzProductVersion.compareAllVersions() Previous installation is " + prevInstallString);
		System.out.println("CheckPilzProductVersion.compareAllVersions() Path to previous installation is " + path);
		
		
		if ( VersionCheckingAlgorithm.firstArgIsGreater(returnValue, getSuffix(testingProdName)) ){
			if ( _ip != null ){
			}
			System.out.println("CheckPilzProductVersion.compareAllVersions() UPAGRADE to version " + prevInstallString.toUpperCase());
		}
		else {
			if ( _ip != null ){
			}
			System.out.println("CheckPilzProductVersion.compareAllVersions() DOWNGRADE to version " + prevInstallString.toUpperCase());
		}
		return prevInstallString;

	}
}
