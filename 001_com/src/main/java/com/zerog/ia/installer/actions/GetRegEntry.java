/*
 * Reads one Windows registry value into installer variables. installSelf first opens the
 * substituted key path only to test whether it exists. It writes "true" or "false" into the
 * variable named by varNameForExist, mirrors that in keyExists, and closes the handle. When the
 * key exists it opens the key again, converts the named value to a string with readValue, and
 * stores it in the variable named by varNameForValue. The key and value name pass through variable
 * substitution on each read; the two variable names are used exactly as stored.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.util.nativelib.win32.Registry;
import com.zerog.util.nativelib.win32.Win32Exception;

import unnamed.ClassInfoManager;
import unnamed.InstallerUtil;

/**
 * This class describes an Action that gets registry value name.
 */


public class GetRegEntry extends Action {

    /**
     * Display in the designer and install permission both depend on the same featureSet bit being
     * enabled.
     */
    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(featureSet);
    }

    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(featureSet);
    }

    /**
     *  Boolean to determine whether this action can be a pre-action
     *  @see #canBePostAction
     */
    public static boolean canBePreAction() {
        return true;
    }

    /**
     *  Boolean to determine whether this action can be a post-action
     *  @see #canBePreAction
     */
    public static boolean canBePostAction() {
        return true;
    }

    public String getVisualNameSelf() {
        if (userLabel.equals("")) return "Get Win32 Registry Entry: <No Name Indicated>";
        else return "Get Win32 Registry Entry: " + this.userLabel;
    }

    public String getLogDescription() {
        String retStr = "Get Registry Entry: ";
        retStr = retStr + "      Key: "+ this.getKey() + ", ValueName: "+this.getValueName();
        return retStr;
    }

    /**
     * Registry failures are caught and added as nonfatal entries on the returned status rather
     * than thrown to the caller.
     */
    public IAStatus installSelf() {

        /* setup the status */
        IAStatus installSelfStatus = new IAStatus(this, "", IAStatus.SUCCESS);
        installSelfStatus.setReportLevel(-2);

        // On non-Windows platforms or in designer mode, returns success without touching the
        // registry or setting either variable.
        if (!InstallerUtil.isWindows || InstallerUtil.isDesignerMode()) return installSelfStatus;

        String key = this.getKey();
        String VarNameForValue = this.getVarNameForValue();
        String VarNameForExist = this.getVarNameForExist();
        String valueName = this.getValueName();

        // Zero means no handle was obtained; the finally block closes only a nonzero handle.
        int subKeyHandle = 0;

        try {

            //check for existence of Key
            subKeyHandle = openKey(key);
            // A nonzero handle is the only existence test, and the value itself is not checked
            // here. A key that is present but lacks the value still sets the variable to "true".
            if (subKeyHandle!=0) {
                InstallPiece.variables.setVariable(VarNameForExist, "true");
                keyExists=true;
            }
            else {
                InstallPiece.variables.setVariable(VarNameForExist, "false");
                keyExists=false;
            }

        }
        catch (Win32Exception e) {
            // A failure to open counts as a missing key, so the existence variable is still set
            // before the status entry is added.
            InstallPiece.variables.setVariable(VarNameForExist, "false");
            keyExists=false;
            installSelfStatus.addStatus("Win32Exception", IAStatus.NONFATAL_ERROR);
        }
        finally {
            try {
                if (subKeyHandle!=0) {
                    Registry.closeKey(subKeyHandle);
                }
            }
            catch (Win32Exception ee) {
                 installSelfStatus.addStatus("Failed to close key",
                    IAStatus.NONFATAL_ERROR);
            }
        }

        // The key is opened a second time because the first handle was already closed in the
        // finally block above.
        int valueKeyHandle = 0;

        //if key exists

        if(keyExists) {
            try {

               valueKeyHandle = openKey(key);
               String value = readValue(valueKeyHandle, valueName);
               InstallPiece.variables.setVariable(VarNameForValue, value);
            }
            catch (Win32Exception e) {
                // Covers both a failed open and a missing value, since readValue throws when the
                // type is 0. The value variable then keeps whatever it held before.
                System.err.println("value "+ valueName + " doesn't exist");
                installSelfStatus.addStatus("value "+ valueName + " doesn't exist",
                    IAStatus.NONFATAL_ERROR);
            }
            finally {
                try {
                    if (valueKeyHandle!=0) {
                        Registry.closeKey(valueKeyHandle);
                    }
                }
                catch (Win32Exception ee) {
                     installSelfStatus.addStatus("Failed to close key",
                        IAStatus.NONFATAL_ERROR);
                }
            }

        }

        return installSelfStatus;
    }


    /**
     * Picks a Registry getter by the value's reported type and turns the result into a string.
     */
    public String readValue(int key, String value) throws Win32Exception {

        String returnStr = null;

        // A null or empty name reads the key's own default value, and a null result becomes an
        // empty string.
        if (value == null || value.length() <= 0) {
            returnStr = Registry.getKeyValue(key);
            if (returnStr == null)
                returnStr = "";
        }
        else {
            int valueType = Registry.getValueType(key, value);
            // type 0 means the value is missing
            if (valueType == 0)
                throw new Win32Exception("13");
            switch (valueType) {
                 // string types
                 case 1:
                 case 2: {
                     returnStr = Registry.getStringValue(key, value);
                     break;
                 }
                 // DWORD types
                 case 4:
                 case 5: {
                     int iValue = Registry.getIntValue(key, value);
                     // Formatted as signed decimal, so a DWORD with the top bit set comes out
                     // negative; for example 0xFFFFFFFF gives "-1".
                     returnStr = Integer.toString(iValue);
                     break;
                 }
                 // binary type
                 case 3: {
                     byte [] bval = Registry.getBinaryValue(key, value);
                     returnStr = Registry.toString(bval);
                     break;
                 }
                 case 0:
                 case 6:
                 case 7:
                 case 8:
                 case 9:
                 case 10: {
                     // These listed types are not converted: a message is printed and the result
                     // is an empty string.
                     System.err.println("GetRegEntry: unrecognizable key type: "+valueType);
                     returnStr="";
                     break;
                 }
                 // Any type not listed above leaves returnStr null, and that null is what gets
                 // returned.
                 default:
                     break;
            }
        }
        return returnStr;
    }


    /*
     *  Opens the given key path for reading and returns its handle,
     *  or the top key's handle if the path has no subkey.
     *
     */
    public int openKey(String key) throws Win32Exception {

        int hc_key = 0;
        String sub_key = null;
        int openkey_base_key;

        try {
            openkey_base_key = Registry.parseTopKey(key);
            sub_key=this.subkeyPath(key);
            if (sub_key==null) return openkey_base_key;
            // KEY_READ access
            hc_key=Registry.openKey(openkey_base_key, sub_key,
                131097);
        }
        catch (IllegalArgumentException e) {
            // An IllegalArgumentException from parsing or opening the path is printed and
            // swallowed, and 0 is returned, which installSelf treats as a missing key.
            System.err.println("Invalid Key path: key = " + key);
            e.printStackTrace();
        }
        return hc_key;
    }

    /** Returns the part of the key path after the first backslash,
     * or null if there is none.
     */
    public String subkeyPath(String regkey_path) {
        // Example: "HKEY_LOCAL_MACHINE\SOFTWARE\App" yields "SOFTWARE\App". A path with no
        // backslash, or one whose first backslash is its last character such as
        // "HKEY_CURRENT_USER\", yields null, so openKey returns the top key's handle.
        int index= regkey_path.indexOf('\\');
        if (index!=-1 && index+1<regkey_path.length())
            return regkey_path.substring(index+1);
        else
            return null;
    }



    /**
     *  Returns the featureSet required by this action.
     */
    public static long featureSet = 1024L;


    public String getUserLabel() {
      return this.userLabel;
    }

    public void setUserLabel(String v) {
      this.userLabel = v;
    }

    public String getKey() {
        // Substitution happens on every call, so the path reflects installer variables as they
        // stand when installSelf runs, not when setKey was called.
        return InstallPiece.variables.substitute(this.key);
    }


        public void setKey(String v ){
        this.key = v;
    }

     public String getValueName() {
         return InstallPiece.variables.substitute(this.valueName);
    }


    public void setValueName(String v ) {
        this.valueName = v;
    }

    public String getVarNameForValue() {
        // Returned without substitution, so the stored text is used directly as the variable name.
        return this.varNameForValue;
    }


    public void setVarNameForValue(String v ) {
        this.varNameForValue = v;
    }


    public String getVarNameForExist() {
        return this.varNameForExist;
    }


    public void setVarNameForExist(String v ) {
        this.varNameForExist = v;
    }




    public String userLabel = "";
    public String key = "";
    public String valueName = "";
    public String varNameForValue = "";
    public String varNameForExist = "";
    /**
     * Runtime-only result of the last installSelf run. Transient keeps it out of Java
     * serialization, and installSelf always sets it before reading it.
     */
    public transient boolean keyExists = false;

    static {
        // Registers the action's display name and icon path with ClassInfoManager when the class
        // is loaded.
        ClassInfoManager.register(GetRegEntry.class, "Get Win32 Registry Entry", "com/zerog/ia/installer/images/actions/GetRegEntry.gif");
    }

} //end of class
