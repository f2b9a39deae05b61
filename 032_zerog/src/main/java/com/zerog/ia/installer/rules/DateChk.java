package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import unnamed.ClassInfoManager;

import java.beans.Beans;

/**
   This Rule holds the criteria for comparing file/folder dates.
*/
public class DateChk extends Rule{
    /** The user wants copy if current is newer*/
    public static final int NEWER_THAN = 0;

    /** The user wants copy if current is newer or same date*/
    public static final int NEWER_THAN_OR_SAME_AS = 1;

    /** The user wants copy if current is older*/
    public static final int OLDER_THAN = 2;

    /** The user wants copy if current is older or same date*/
    public static final int OLDER_THAN_OR_SAME_AS = 3;

    /**
     * Always one of the four constants 0 to 3, because the setter drops anything else. The default
     * is NEWER_THAN.
     */
    private int comparisonCriteria = NEWER_THAN;
    private boolean comparingByCreationDate = false;

    public void setContainer(InstallPiece container) {
	super.setContainer(container);
    }



    /**
       This is used in the UI to tell the UI whether or not to display the 
       Creation Date message.
    */
    public boolean getComparingByCreationDate() {
	return comparingByCreationDate;
    }
    
    /**
       This will get the integer constant identifying the 
       user's desired comparison crtieria on the files.  
       @see #setComparisonCriteria
    */
    public int getComparisonCriteria() {
	return comparisonCriteria;
    }

    /**
       Takes the user's input for comparison criteria and 
       sets the internally used value.  Values outside the known
       constants are ignored.
       @param criteria the button the user chose on the UI
       @see #getComparisonCriteria
    */
    public void setComparisonCriteria(int criteria) {
	// This bound assumes the constants run without gaps from NEWER_THAN to OLDER_THAN_OR_SAME_AS.
	// A new constant outside that span needs this check widened.
	if (criteria < NEWER_THAN || criteria > OLDER_THAN_OR_SAME_AS) {
	    return;
	}
	comparisonCriteria = criteria;
    }

    static {
	// Registration happens only when Beans reports design time, so the class is not registered
	// during an install run.
	if (Beans.isDesignTime()) {
	    ClassInfoManager.registerClass(DateChk.class$com$zerog$ia$installer$rules$DateChk != null ? DateChk.class$com$zerog$ia$installer$rules$DateChk : (class$com$zerog$ia$installer$rules$DateChk = class$("com.zerog.ia.installer.rules.DateChk")), "Compare File/Folder Dates", null);
	}
    }
    
    /**
       @return always false
    */
    public boolean checkSelf() {
	return false;
    }
    
    /**
     * Looks up a class by name and rethrows a missing class as NoClassDefFoundError, an unchecked
     * Error, so the static initializer can call it.
     */
    static Class class$(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    static Class class$com$zerog$ia$installer$rules$DateChk;
    
    /**
     * Returns false for every piece, whatever its type.
     */
    public static boolean isCompatibleWith(InstallPiece piece) {
	return false;
    }
}
