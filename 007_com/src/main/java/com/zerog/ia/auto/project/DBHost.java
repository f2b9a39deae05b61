/*
 * Describes one database host as an installable object. It holds connection details (driver class,
 * host, port, database name and an optional custom connection string), credentials with an
 * authenticate flag, a server type, dependency properties, and a list of DBHostable children
 * scheduled against it. Fields are set and read through plain accessors with no validation or
 * copying. The children vector is created once and has no setter, so callers attach children by
 * adding to the vector that getChildren returns.
 */
package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.actions.DBHostable;

import java.util.Vector;

public final class DBHost extends InstallableObject {
    
    
    private String jdbcDriverClass; 
    private String databaseName;
    private String port; 
    private String customConnectionString;
    /**
     * Has no initializer, so getDependencies returns null until setDependencies is called.
     */
    private Vector<DependencyProperty> dependencies; 
    /**
     * The only field here with a non-default starting value; custom driver settings stay on unless
     * they are turned off.
     */
    private boolean customDriverSettings = true; 
    private boolean authenticate;
    private String password;
    private String username;
    private String hostname;
    private boolean alreadyEncrypted;
    private DBServerType serverType;

    /**
     * Created with the object and never replaced by the code shown, so every caller of getChildren
     * sees the same shared vector.
     */
    private Vector<DBHostable> children = new Vector<>();

    public void setJdbcDriverClass(String jdbcDriverClass) {
        this.jdbcDriverClass = jdbcDriverClass;
    }


    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }


    public String getPort() {
        return port;
    }

    public void setPort(String serverPort) {
        this.port = serverPort;
    }        
    
    public String getDatabaseName() {
        return databaseName;
    }

    public String getJdbcDriverClass() {
        return jdbcDriverClass;
    }

    public String getCustomConnectionString() {
        return customConnectionString;
    }

    public void setCustomConnectionString (String customConnectionString) {
        this.customConnectionString = customConnectionString;
    }
      
    public Vector<DependencyProperty> getDependencies() {
        return dependencies;
    }



    public void setDependencies(Vector<DependencyProperty> dependencies) {
        this.dependencies = dependencies;
    }

    public boolean getCustomDriverSettings() {
        return customDriverSettings;
    }
    

    public void setCustomDriverSettings(boolean customDriverSettings) {
        this.customDriverSettings = customDriverSettings;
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

    /**
     * Protected on a final class, so in practice only code in this package can read or set this
     * flag.
     */
    protected boolean getAlreadyEncrypted() {
        return alreadyEncrypted;
    }

    protected void setAlreadyEncrypted(boolean AlreadyEncrypted) {
        this.alreadyEncrypted = AlreadyEncrypted;
    }
    
    public DBServerType getServerType() {
        return serverType;
    }

    public void setServerType(DBServerType ServerType) {
        this.serverType = ServerType;
    }
    
    //DBHostable-scheduled Children.  
    public Vector<DBHostable> getChildren() {
        return children;
    }
    
    
}
