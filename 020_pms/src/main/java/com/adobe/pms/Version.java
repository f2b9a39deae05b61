/*
 * Provides product version details: a fixed product name and major/minor constants, plus values
 * looked up by key through RB.getString. getVersionString joins the trimmed base version, possibly
 * adjusted for the update level, and the trimmed build number with a comma. The other lookup
 * methods each return one value, either trimmed with a default or exactly as returned.
 */
package com.adobe.pms;

import com.adobe.pms.utils.CommonUtil;

public class Version {
    private static final String BASEVERSION = "aps.baseversion";
    private static final String CURRENTBUILDNUMBER = "aps.buildno";
    private static final String BASEBUILDNUMBER = "aps.basebuildno";
    private static final String UPDATE_LEVEL = "aps.hotfixversion";
    private static final String build_date = "aps.builddate";
    private static final String VERSION_SEPERATOR = ",";
    private static final String product_name = "PMT Server";
    private static final String major = "2025";//No I18N
    private static final String minor = "0";
    private static final String service_pack = "0";
    private static final String productVersionPrev ="2023"; //No I18N
    public static String getVersionString() {
        String version = RB.getString(Version.class, BASEVERSION);
        String updateLevel = RB.getString(Version.class, UPDATE_LEVEL);
        String build_no = RB.getString(Version.class, CURRENTBUILDNUMBER);
        if (version == null) {
            version = "";
        } else {
        	String[] versions = version.split(VERSION_SEPERATOR);
        	version = version.trim();
        	// A non-empty update level other than "0" replaces the part after the last comma,
        	// padded to two digits when at most 9. For example, base "2025,0,0" with level "3"
        	// gives "2025,0,03", and with "12" gives "2025,0,12". The base must contain a comma
        	// and the level must be numeric, or substring or Integer.valueOf throws.
        	if(!CommonUtil.isStringEmpty(updateLevel) && !updateLevel.equals("0")){
				version = version.substring(0,version.lastIndexOf(VERSION_SEPERATOR)) + VERSION_SEPERATOR + (Integer.valueOf(updateLevel.trim()) <= 9 ? 0+updateLevel.trim() : updateLevel.trim());
        	}      
        }
        // A null build number leaves a trailing comma, e.g. "2025,0,03,".
        if (build_no == null) {
            build_no = "";  //No I18N
        } else {
            build_no = build_no.trim();//No I18N
        }
        return version +VERSION_SEPERATOR+ build_no;
    }
    
    public static String getVersion() {
        String version = RB.getString(Version.class, BASEVERSION);
        if (version == null) {
            version = "";
        } else {
        	version = version.trim();
        }
        return version;
    }
    
    public static Integer getBuildNo() {
        String build_no = RB.getString(Version.class, CURRENTBUILDNUMBER);
        if (build_no == null) {
        	// A missing build number counts as 0, and non-numeric text makes Integer.valueOf throw
        	// NumberFormatException.
        	build_no = "0";
        } else {
            build_no = build_no.trim();
        }
        return Integer.valueOf(build_no);
    }
    public static String getProductName() {
        return product_name;
    }
    /**
     * Returns the looked-up value untrimmed and possibly null, unlike getBuildNo.
     */
    public static String getBuild() {
        return RB.getString(Version.class, CURRENTBUILDNUMBER);
    }
    public static String getBaseBuild() {
        return RB.getString(Version.class, BASEBUILDNUMBER);
    }
    public static String getBuildDate() {
        return RB.getString(Version.class, build_date);
    }
    public static String getMajor() {
        return major;
    }
    public static String getMinor() {
        return minor;
    }
    public static String getBaseVersion() {
        return RB.getString(Version.class, BASEVERSION);
    }
}
