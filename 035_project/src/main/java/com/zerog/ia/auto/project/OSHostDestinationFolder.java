package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.actions.OSHostable;

import java.util.Vector;

public final class OSHostDestinationFolder extends InstallableObject {
    private DestinationFolder destinationFolder;
    /**
     * Off by default. unixPermissions keeps its value whether or not this flag is set.
     */
    private boolean overrideUnixPermissions = false;
    /**
     * Kept as text, and setUnixPermissions writes it without parsing or validation.
     */
    private String unixPermissions = "775";
    private Vector<OSHostable> children = new Vector<OSHostable>();

    public void setDestinationFolder(DestinationFolder magicFolder) {
        destinationFolder = magicFolder;
    }

    /**
     * get a destination folder which is used by the installer where to place 
     * the files
     * @return the destination folder
     */
    public DestinationFolder getDestinationFolder() {
        return destinationFolder;
    }

    /**
     * get if the UNIX permissions were overwritten
     * @return true if the UNIX permissions were overwritten otherwise return false
     */
    public boolean getOverrideUnixPermissions() {
        return overrideUnixPermissions;
    }

    /**
     * set if the UNIX permissions must be overwritten
     * @param OverrideUnixPermissions : if the UNIX permissions must be overwritten or not
     */
    public void setOverrideUnixPermissions(boolean OverrideUnixPermissions) {
        overrideUnixPermissions = OverrideUnixPermissions;
    }

    /**
     * get the UNIX permissions
     * @return the UNIX permissions
     */
    public String getUnixPermissions() {
        return unixPermissions;
    }

    /**
     * sets UNIX permissions if different from its default
     * @param UnixPermissions : the UNIX permission
     */
    public void setUnixPermissions(String UnixPermissions) {
        // Stores the value unconditionally. No comparison with the default is made here.
        unixPermissions = UnixPermissions;
    }

    /**
     * Returns the live Vector. There is no setter, so children are added through it.
     */
    public Vector<OSHostable> getChildren() {
        return children;
    }
}
