/*
 * Collects the registry values named childName1, childName2 and so on under parentKey. It stops at
 * the first missing index, so a gap hides any later entries, and finding none gives an empty
 * array.
 */
package com.zerog.ia.customcode.registry;

import java.util.ArrayList;
import java.util.List;

public class RegistryHack {

public static String[] getChildren(SimpleRegistryManagerPlus srm, String parentKey, String childName){
			
			int i = 1;
			List return_values = new ArrayList();
			String return_value;
			while ( ( return_value =(String)srm.getRegistryKeyValue(parentKey, childName + i) ) != null ){
				i++;
				return_values.add(return_value);
			} 
			return (String[])return_values.toArray(new String[0]);
	}


}
