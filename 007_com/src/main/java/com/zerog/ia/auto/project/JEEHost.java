/*
 * Describes one application server host as an installable object: server path, host and port,
 * credentials with an authenticate flag, a server type, and a flag for bundling local libraries.
 * Accessors read and write fields directly with no checks. JEEHostable children live in a vector
 * created with the object; because there is no setter, callers add children through the reference
 * that getChildren returns.
 */
package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.actions.JEEHostable;

import java.util.Vector;

public final class JEEHost extends InstallableObject {
    private String serverPath;
    private boolean authenticate;
    private String password;
    private String username;
    private String hostname;
    private String port;
    private boolean alreadyEncrypted;
    private boolean bundleLocalLibraries;
    private JEEServerType serverType;


    /**
     * Never reassigned in this class, so the vector is shared by all callers and lives as long as
     * the host.
     */
    private Vector<JEEHostable> children = new Vector<>();

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String ServerPath) {
        this.serverPath = ServerPath;
    }

    public boolean getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(boolean Authenticate) {
        this.authenticate = Authenticate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String Password) {
        this.password = Password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String Username) {
        this.username = Username;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String Hostname) {
        this.hostname = Hostname;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String Port) {
        this.port = Port;
    }

    /**
     * Protected on a final class, so only code in the same package can reach this flag.
     */
    protected boolean getAlreadyEncrypted() {
        return alreadyEncrypted;
    }

    protected void setAlreadyEncrypted(boolean AlreadyEncrypted) {
        this.alreadyEncrypted = AlreadyEncrypted;
    }
    
    public boolean getBundleLocalLibraries() {
        return bundleLocalLibraries;
    }
    

    public void setBundleLocalLibraries(boolean BundleLocalLibraries) {
        this.bundleLocalLibraries = BundleLocalLibraries;
    }

    public JEEServerType getServerType() {
        return serverType;
    }

    public void setServerType(JEEServerType ServerType) {
        this.serverType = ServerType;
    }
    
    //JEEHostable-scheduled Children.  
    public Vector<JEEHostable> getChildren() {
        return children;
    }
    
    
}
