/*
 * Holds a project's macOS settings: a permissions string, whether authentication is required,
 * whether authentication always shows a GUI, and a Java version choice. The class is final with a
 * protected constructor, so only code in this package creates it.
 */
package com.zerog.ia.auto.project;

/**
 * MacOSPlatform
 * <p>
 * Wrapper class that holds MacOS platform properties of the project.
 * 
 *
 */
public final class MacOSPlatform {

    /**
     * Starts null until a value is set.
     */
    private String macOSXPermissions;
    private boolean requiresAuthentication;
    private boolean authenticationAlwaysShowGUI = true;
    /**
     * Defaults to VM_1_7_PLUS; the setter accepts null, which the getter then returns.
     */
    private MacJavaVersion jvmForLaunchAnywhere = MacJavaVersion.VM_1_7_PLUS;

    /**
     * Constructor.
     */
    protected MacOSPlatform() {

    }

    public String getMacOSXPermissions() {
        return macOSXPermissions;
    }

    public void setMacOSXPermissions(String permissions) {
        this.macOSXPermissions = permissions;
    }

    public boolean getRequiresAuthentication() {
        return requiresAuthentication;
    }

    public void setRequiresAuthentication(boolean RequiresAuthentication) {
        this.requiresAuthentication = RequiresAuthentication;
    }

    public boolean getAuthenticationAlwaysShowGUI() {
        return this.authenticationAlwaysShowGUI;
    }

    public void setAuthenticationAlwaysShowGUI(boolean AuthenticationAlwaysShowGUI) {
        this.authenticationAlwaysShowGUI = AuthenticationAlwaysShowGUI;
    }

    public MacJavaVersion getJvmForLaunchAnywhere() {
        return this.jvmForLaunchAnywhere;
    }

    public void setJvmForLaunchAnywhere(MacJavaVersion JvmForLaunchAnywhere) {
        this.jvmForLaunchAnywhere = JvmForLaunchAnywhere;
    }

}
