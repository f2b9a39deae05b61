package com.norridex.ia.customcode.utils;

import java.util.StringTokenizer;

//--------------------------------------------------------------------------------------
// Retrieve version numbers
//--------------------------------------------------------------------------------------
public class Version {

    /** 
     * Version numbers 1.0.0.0
     */
    private int[] number;
    
    /**
     * Default version numbers
     */
    public Version() {
        number = new int[]{0, 0, 0, 0};
    }
    
    /**
     * The array's length sets how many parts toString prints and equals walks; the getters assume
     * at least four.
     */
    public Version(int[] numbers) {
        number = numbers;
    }
    public void setNumber(int[] numbers) {
        number = numbers;
    }
    
    public Version(String versionString) {
        number = new int[4];
        setVersionFromString(versionString);
    }
    
    /*
     * Set version by string
     * 
     * @param versionString A version string in the format major.minor.revision.build e.g. 1.0.0.333
     */
    public void setVersionFromString(String versionString)  {
        if (versionString == null) 
        	return;
        versionString = versionString.trim();
        // Empty strings, a leading dot or an empty middle part are rejected, leaving the numbers
        // as they were.
        if (versionString.equals("") || (versionString.startsWith(".")) || versionString.indexOf("..") > -1) {
            // invalid version string
            return;
        }
        
        try {
            String token;
            String delimiter = ".";
            StringTokenizer tokens = new StringTokenizer(versionString, delimiter);
            // Parts beyond the array length are ignored; missing ones keep earlier values, e.g.
            // "2.1" on a new Version gives 2.1.0.0.
            for (int i=0 ; i< number.length && tokens.hasMoreElements() ; i++) {
                token = tokens.nextToken();
                // For example, "3.x.5" on a new Version gives 3.0.0.0.
                number[i] = Integer.parseInt(token);
            }
        } catch (NumberFormatException e) {
            // error parsing, leave the remaining numbers unchanged
        }
    }
    
    /*
     * Compare version number with the passed parameter.
     * 
     * @param compare The version number to check against
     * 
     * @result 0 - equals
     *         >0 this version is > passed parameter
     *         <0 this version is < passed parameter
     */
    public int equals(Version compare)  {
        for (int i=0 ; i< number.length ; i++) {
            if (number[i] != compare.number[i]) {
                return number[i] - compare.number[i];
            }
        }
        return 0;
    }

    /*
     * Increment the build number
     */
    public void incrementBuild() {
        // Needs at least four parts.
        number[3]++;
    }
    
    /* 
     * Return version in string format
     * 
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i=0 ; number!=null && i< number.length ; i++) {
            if (i > 0) {
                buffer.append(".");
            }
            buffer.append(number[i]);
        }
        return buffer.toString();
    }

    /* 
     * Return the major number
     */
    public int getMajorNumber() {
        return number[0];
    }

    /* 
     * Return the minor number
     */
    public int getMinorNumber() {
        return number[1];
    }

    /* 
     * Return the revision number
     */
    public int getRevisionNumber() {
        return number[2];
    }
    
    /* 
     * Return the build number
     */
    public int getBuildNumber() {
        return number[3];
    }
}
