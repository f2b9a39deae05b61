/*
 * Holds the settings of an action that deploys an application archive, with no deployment logic of
 * its own: the archive source, an optional deployment plan, Tomcat connection settings and the
 * was-prefixed server settings. The archive and plan locations are each stored as a directory part
 * and a name part. setSourceFile and setDeploymentPlanFile split a full path into those parts, and
 * getSourceFile and getDeploymentPlanFile rejoin them into an absolute path. A getter for a
 * location therefore needs its setter to have run first.
 */
package com.zerog.ia.auto.project.actions;

import com.zerog.ia.auto.project.FileType;

import java.io.File;

/**
 * The DeployAppArchive action deploys an application archive to an application server.
 */
public final class DeployAppArchive extends Action implements JEEHostable {

    private String applicationName;
    private String sourcePath;
    /**
     * Together with sourcePath, this field is filled by setSourceFile. It holds the file name, or
     * an empty string when the source is a directory. sourcePath then holds the parent directory
     * ending in File.separator, the whole directory path, or null when the path has no parent.
     */
    private String sourceName;
    private String existingFile;

    /**
     * Starts as FileType.INSTALLED from the constructor. It becomes null only if a caller passes
     * null to setFileType.
     */
    private FileType fileType;

    private boolean undeployOnUninstall;

    /** This is only used for Tomcat deployment. */
    private boolean restartTomcat;
    
    private String deploymentOptionChoice;

    private String deploymentPlanExistingFile;
    /**
     * planName and planPath are split the same way as sourceName and sourcePath, but by
     * setDeploymentPlanFile.
     */
    private String planName;
    private String planPath;


    private FileType deploymentPlanFileType;
    private String wasDeploymentOptionChoice;
    private String wasHostName;
    /**
     * Ports are kept as strings, the same as tomcatPort, and nothing in this class parses or
     * checks them.
     */
    private String wasSOAPPort;
    private String wasUsername;
    private String wasPassword;
    private String securityEnabledStatus;
    private String truststorePath;
    private String truststorePassword;
    private String managerClass;

    private String tomcatServerPath;
    private String tomcatHostName;
    private String tomcatPort;
    private String tomcatUsername;
    private String tomcatPassword;
    private String tomcatSSLConnectionStatus;

    public DeployAppArchive() {
        super();
        // Both file-type fields get a non-null default here, so a freshly built action already
        // says where its archive and plan come from.
        fileType = FileType.INSTALLED;
        deploymentPlanFileType = FileType.INSTALLED;
    }

    /**
     * Retrieve the name of the application being deployed.
     * @return the name of the application to be deployed. 
     */
    public String getApplicationName() {
        return applicationName;
    }


    /**
     * Sets the name of the application being deployed.
     * @param name the name of the application to be deployed. 
     */
    public void setApplicationName(String name) {
        applicationName = name;
    }


    /**
     * The path parts are protected, so outside callers work through setSourceFile and
     * getSourceFile, which keep the two parts consistent.
     */
    protected String getSourcePath() {
        return sourcePath;
    }

    protected void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    protected String getSourceName() {
        return sourceName;
    }

    protected void setSourceName(String name) {
        sourceName = name;
    }


    public String getExistingFile() {
        return existingFile;
    }
    
    public void setExistingFile(String existingPath) {
        existingFile = existingPath;
    }
    
    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }
    
    /**
     * Whether to undeploy when the product is uninstalled.
     */
    public boolean getUndeployOnUninstall() {
        return undeployOnUninstall;
    }

    public void setUndeployOnUninstall(boolean undeployOnUninstall) {
        this.undeployOnUninstall = undeployOnUninstall;
    }
    
    /**
     * Gets the deployment option selected by the user.
     * @return The deployment option chosen
     */
    public String getDeploymentOptionChoice() {
        return deploymentOptionChoice;
    }

    public void setDeploymentOptionChoice(String deploymentOptionChoice) {
        this.deploymentOptionChoice = deploymentOptionChoice;
    }
    
    /********************************************
     * tomcat server configuration
     ********************************************/
    public String getTomcatServerPath(){
    	return tomcatServerPath;
    }

    public void setTomcatServerPath(String tomcatServerPath){
    	this.tomcatServerPath = tomcatServerPath;
    }

    public String getTomcatHostName(){
    	return tomcatHostName;
    }

    public void setTomcatHostName(String tomcatHostName){
    	this.tomcatHostName = tomcatHostName;
    }
    
    public String getTomcatPort(){
    	return tomcatPort;
    }

    public void setTomcatPort(String tomcatPort){
    	this.tomcatPort = tomcatPort;
    }
    
    public String getTomcatUsername(){
    	return tomcatUsername;
    }

    public void setTomcatUsername(String tomcatUsername){
    	this.tomcatUsername = tomcatUsername;
    }

    public String getTomcatPassword(){
    	return tomcatPassword;
    }

    public void setTomcatPassword(String tomcatPassword){
    	this.tomcatPassword = tomcatPassword;
    }

    public String getTomcatSSLConnectionStatus(){
    	return tomcatSSLConnectionStatus;
    }

    public void setTomcatSSLConnectionStatus(String tomcatSSLConnectionStatus){
    	this.tomcatSSLConnectionStatus = tomcatSSLConnectionStatus;
    }
    
    public boolean getRestartTomcat() {
        return restartTomcat;
    }

    public void setRestartTomcat(boolean restartTomcat) {
        this.restartTomcat = restartTomcat;
    }
    
    /********************************************
     * tomcat server configuration - end
     ********************************************/

    /********************************************
     * deployment plan configuration
     * ********************************************
     */
    public String getDeploymentPlanExistingFile() {
        return deploymentPlanExistingFile;
    }

    public void setDeploymentPlanExistingFile(String deploymentPlanExistingFile) {
        this.deploymentPlanExistingFile = deploymentPlanExistingFile;
    }
    
    protected String getPlanName() {
        return planName;
    }

    protected void setPlanName(String planName) {
        this.planName = planName;
    }

    protected String getPlanPath() {
        return planPath;
    }

    protected void setPlanPath(String planPath) {
        this.planPath = planPath;
    }
    
    public FileType getDeploymentPlanFileType() {
        return deploymentPlanFileType;
    }

    public void setDeploymentPlanFileType(FileType planFileType) {
        this.deploymentPlanFileType = planFileType;
    }

    /********************************************
     * websphere server configuration
     ********************************************/
    public String getWasDeploymentOptionChoice() {
        return wasDeploymentOptionChoice;
    }

    public void setWasDeploymentOptionChoice(String wasDeploymentOptionChoice) {
    	this.wasDeploymentOptionChoice = wasDeploymentOptionChoice;
    }
    
    public String getWasHostName(){
    	return wasHostName;
    }

    public void setWasHostName(String wasHostName){
    	this.wasHostName = wasHostName;
    }
    
    public String getWasSOAPPort(){
    	return wasSOAPPort;
    }

    public void setWasSOAPPort(String wasSOAPPort){
    	this.wasSOAPPort = wasSOAPPort;
    }
    
    public String getWasUsername(){
    	return wasUsername;
    }

    public void setWasUsername(String wasUsername){
    	this.wasUsername = wasUsername;
    }

    public String getWasPassword(){
    	return wasPassword;
    }

    public void setWasPassword(String wasPassword){
    	this.wasPassword = wasPassword;
    }

    public String getSecurityEnabledStatus(){
    	return securityEnabledStatus;
    }

    public void setSecurityEnabledStatus(String isSecurityEnabled){
    	this.securityEnabledStatus = isSecurityEnabled;
    }

    public String getTruststorePath(){
    	return truststorePath;
    }

    public void setTruststorePath(String truststorePath){
    	this.truststorePath = truststorePath;
    }

    public String getTruststorePassword(){
    	return truststorePassword;
    }

    public void setTruststorePassword(String truststorePassword){
    	this.truststorePassword = truststorePassword;
    }

    public String getManagerClass(){
    	return managerClass;
    }

    public void setManagerClass(String managerClass){
    	this.managerClass = managerClass;
    }
    /********************************************
     * websphere server configuration - end
     ********************************************/

    /**
     * Also determines the <code>sourceName</code> and <code>sourcePath</code>
     * @param path  The full path of the file to be recorded as the source for
     * this <code>DeployAppArchive</code> action.
     */
    public void setSourceFile(String path) {
        // isDirectory checks the real file system at call time, so a path that does not exist yet
        // is always treated as a file. A null path makes the File constructor throw
        // NullPointerException.
        File file = new File(path);
        if (file.isDirectory()) {
            setSourceName("");
            setSourcePath(path);
        } else {
            setSourceName(file.getName());
            // getParent returns null for a bare name, so "app.war" gives name "app.war" and path
            // null. On Unix, "/opt/apps/app.war" gives name "app.war" and path "/opt/apps/", with
            // the separator appended so the directory reads as a prefix.
            setSourcePath(file.getParent() == null ? null : file.getParent() + File.separator);
        }
    }

    /**
     * Retrieves the full path of the application archive source file.
     * @return the full path of the application archive source file.
     */
    public String getSourceFile() {
        // With a null parent, File uses the name alone, and getAbsolutePath then resolves it
        // against the working directory. The trailing separator is normalised away, so
        // "/opt/apps/" plus "app.war" returns "/opt/apps/app.war". For a directory source the name
        // is empty and the directory path comes back. If no name was ever set, the null child
        // makes the File constructor throw NullPointerException.
        File file = new File(getSourcePath(), getSourceName());
        return file.getAbsolutePath();
    }

    /**
     * Also determines the <code>planName</code> and <code>planPath</code>
     * @param path  The full path of the deployment plan file.
     */
    public void setDeploymentPlanFile(String path) {
        File file = new File(path);
        // Follows the same split as setSourceFile, so a plan path that does not exist yet is also
        // treated as a file, not a directory.
        if (file.isDirectory()) {
            setPlanName("");
            setPlanPath(path);
        } else {
            setPlanName(file.getName());
            // Uses the same null-parent rule as the source file, so a bare plan name like
            // "plan.xml" leaves planPath null.
            setPlanPath(file.getParent() == null ? null : file.getParent() + File.separator);
        }
    }

    public String getDeploymentPlanFile() {
        // Rejoins planPath and planName the same way getSourceFile does and has the same
        // precondition: setDeploymentPlanFile or setPlanName must have run, or the null name makes
        // the File constructor throw.
        File file = new File(getPlanPath(), getPlanName());
        return file.getAbsolutePath();
    }
    /********************************************
     * deployment plan configuration - end
     ********************************************/

}
