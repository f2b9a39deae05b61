/*
 * Decides whether the installer may run on the current platform from two lists of platform names,
 * one to allow and one to forbid. The add methods keep each name in at most one list. checkSelf
 * gives the forbid list priority, then the allow list, and then an "Unlisted Platforms" entry as a
 * catch-all. getReportDescription renders both lists as one readable sentence.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import unnamed.ClassInfoManager;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.util.Enumeration;
import java.util.Vector;

/**
   This Rule checks the platform that the installer is running on.
@see com.zerog.util.ZGUtil
*/
public class PlatformChk extends Rule {
    public Vector installOnPlatformList;
    public Vector doNotInstallOnPlatformList;


    /**
     * A new rule starts with all five names forbidden and nothing allowed, so checkSelf returns
     * false until a platform is added to the allow list.
     */
    public PlatformChk() {
	super();
	installOnPlatformList = new Vector(8, 1);
	doNotInstallOnPlatformList = new Vector(8, 1);
	doNotInstallOnPlatformList.addElement("Windows 95");
	doNotInstallOnPlatformList.addElement("Windows NT");
	doNotInstallOnPlatformList.addElement("Solaris");
	doNotInstallOnPlatformList.addElement("Mac OS");
	doNotInstallOnPlatformList.addElement("Unlisted Platforms");
    }

    static {
	if (Beans.isDesignTime()) {
	    ClassInfoManager.registerClass(PlatformChk.class$com$zerog$ia$installer$rules$PlatformChk != null ? PlatformChk.class$com$zerog$ia$installer$rules$PlatformChk : (class$com$zerog$ia$installer$rules$PlatformChk = class$("com.zerog.ia.installer.rules.PlatformChk")), "Check Platform", null);
	}
    }

    /** The properties a script saves and restores through their get/set pairs. */
    public static String[] getSerializableProperties() {
	// Each name here matches a get/set pair on this class.
	return new String[] {"installOnPlatformList", "doNotInstallOnPlatformList"};
    }

    public static boolean isCompatibleWith(InstallPiece piece) {
	return true;
    }

    /**
     * Moving a name here also removes it from the forbid list, so the two lists stay disjoint;
     * addToDoNotInstallOnPlatformList mirrors this.
     */
    public void addToInstallOnPlatformList(String name) {
	if (!installOnPlatformList.contains(name))
	    installOnPlatformList.addElement(name);
	if (doNotInstallOnPlatformList.contains(name))
	    doNotInstallOnPlatformList.removeElement(name);
    }    

    public void removeFromInstallOnPlatformList(String name) {
	installOnPlatformList.removeElement(name);
    }


    public void addToDoNotInstallOnPlatformList(String name) {
	if (!doNotInstallOnPlatformList.contains(name))
	    doNotInstallOnPlatformList.addElement(name);
	if (installOnPlatformList.contains(name))
	    installOnPlatformList.removeElement(name);
    }    
    

    public void removeFromDoNotInstallOnPlatformList(String name) {
	doNotInstallOnPlatformList.removeElement(name);
    }


    /**
     * Replaces the list outright, without the disjointness check that the add methods apply.
     */
    public void setInstallOnPlatformList(Vector vect) {
	installOnPlatformList = vect;
    }

    public void setDoNotInstallOnPlatformList(Vector vect) {
	doNotInstallOnPlatformList = vect;
    }




    public Vector getInstallOnPlatformList() {
	return installOnPlatformList;
    }

    public Vector getDoNotInstallOnPlatformList() {
	return doNotInstallOnPlatformList;
    }



    public String getReportDescription(int formType) {
	StringBuffer buff= new StringBuffer(80);
	int i = 0, installCount = installOnPlatformList.size(),
	    doNotInstallCount = doNotInstallOnPlatformList.size();
	// An empty allow list is reported first, so if both lists are empty the text is "Do not
	// install on any platforms."
	if (installCount == 0) {
	    return buff.append("Do not install on any platforms.").toString();
	} else if (doNotInstallCount == 0) {
	    return buff.append("Install on all platforms.").toString();
	}
	// Only a non-empty allow list reaches here, so the test always holds. With allow [Solaris, Mac
	// OS] and forbid [Windows NT], the text is "Install on Solaris, Mac OS; do not install on
	// Windows NT".
	if (installCount > 0){
	    buff.append("Install on ");
	    Enumeration platforms = installOnPlatformList.elements();
	    i = 0;
	    while (platforms.hasMoreElements()) {
		i++;
		buff.append((String)platforms.nextElement());
		// The counter leaves out the separator after the last name.
		if (i < installCount)
		    buff.append(", ");
	    }
	}
	if (doNotInstallCount > 0) {
	    buff.append("; do not install on ");
	    Enumeration platforms = doNotInstallOnPlatformList.elements();
	    i = 0;
	    while (platforms.hasMoreElements()) {
		i++;
		buff.append((String)platforms.nextElement());
		if (i < doNotInstallCount)
		    buff.append(", ");
	    }
	}
	return buff.toString();
    }

    /**
       checkSelf returns true or false if the system is
       or is not running on the
       platform specified in the rules.
       @return true if the installer may install on the current platform
       @see com.zerog.util.ZGUtil
    */
    public boolean checkSelf() {
	// The forbid list is checked first, so a platform that appears in both lists is refused.
	Enumeration one = doNotInstallOnPlatformList.elements();
	while (one.hasMoreElements()) {
	    if (ZGUtil.runningOnPlatform((String)one.nextElement())) {
		return false;
	    }
	}
	// The first allowed platform that matches the running system passes the rule.
	Enumeration two = installOnPlatformList.elements();
	while (two.hasMoreElements()) {
	    if (ZGUtil.runningOnPlatform((String)two.nextElement())) {
		return true;
	    }
	}
	// if we're still here, install on any unlisted platform.
	if (installOnPlatformList.contains("Unlisted Platforms"))
	    return true;
	// Reached when nothing matched and "Unlisted Platforms" is not in the allow list.
	return false;
    }

    static Class class$(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    static Class class$com$zerog$ia$installer$rules$PlatformChk;
}
