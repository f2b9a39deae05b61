/*
 * Placeholder action that registers its display text and icon with ClassInfoManager when the class
 * loads. It reports itself as not displayable, not usable as a pre- or post-install action, and
 * without install permissions.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.Action;

import unnamed.ClassInfoManager;

/**
 * Placeholder piece displayed when there are no further actions
 * to be done in the current run.
 */
public class NoMoreActionsPiece extends Action {

	private static String TEXT = "No Additional Actions Currently Available";
	private static String ICON_LOCATION = "com/zerog/ia/designer/images/IAIconSmall.gif";
	public static Class thisClass;
	
	static{
		// In a static initializer thisClass is still null here, so the class is always resolved by
		// name.
		thisClass = (thisClass == null) ? classForName("com.zerog.ia.designer.util.NoMoreActionsPiece"):thisClass;
		ClassInfoManager.register(
			thisClass,
			TEXT,
			ICON_LOCATION);
			
	}
	
	
	public String getVisualNameSelf() {
		return TEXT;
	}
	
	public static boolean canBeDisplayed(){
		return false;	
	}
	
	public boolean hasInstallPermissions() {
		return false;
	}

	public static boolean canBePreAction() {
		return false;
	}
	
	public static boolean canBePostAction() {
		return false;
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, so the static initializer needs no try
	 * block.
	 */
	public static Class classForName(String name){
		try{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
