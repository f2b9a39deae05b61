/*
 * Holds the settings of an action that runs SQL scripts on install and on uninstall. For each
 * direction it keeps a statement delimiter, a script given as an existing file or as a resource
 * path plus file name, and a FileType. It also keeps database connection details and a
 * create-database flag. Most members are plain getters and setters with no checks. The
 * installed-file methods hold the only logic: on set they split a full path into the protected
 * path and file fields, and on get they join those back into an absolute path, so both views stay
 * in step.
 */
package com.zerog.ia.auto.project.actions;

import com.zerog.ia.auto.project.FileType;

import java.io.File;

public final class RunSQLScript extends Action implements DBHostable {
    /**
     * Both delimiters default to a semicolon until set; a null or empty value is stored as given.
     */
    private String installScriptDelimiter = ";";
    private String uninstallScriptDelimiter = ";";
    private String installScriptExistingFile;
    private String installScriptResourcePath;
    private String installScriptResourceFile;
    /**
     * Each script type starts as FileType.INSTALLED until a setter changes it.
     */
    private FileType installScriptType = FileType.INSTALLED;
    private String uninstallScriptExistingFile;
    private String uninstallScriptResourcePath;
    private String uninstallScriptResourceFile;
    private FileType uninstallScriptType = FileType.INSTALLED;
    private String customConnectionString;
    /**
     * The port is kept as text, so no range or number check happens here.
     */
    private String port;
    private String databaseNameOrSIDName;
    private String serverPath;
    private String username;
    private String password;
    private boolean createDatabase = false;

    public String getInstallScriptDelimiter() {
        return this.installScriptDelimiter;
    }

    public void setInstallScriptDelimiter(String delimiter) {
        this.installScriptDelimiter = delimiter;
    }

    public String getUninstallScriptDelimiter() {
        return this.uninstallScriptDelimiter;
    }

    public void setUninstallScriptDelimiter(String uninstallScriptDelimiter) {
        this.uninstallScriptDelimiter = uninstallScriptDelimiter;
    }

    public String getInstallScriptExistingFile() {
        return this.installScriptExistingFile;
    }

    public void setInstallScriptExistingFile(String existingFile) {
        this.installScriptExistingFile = existingFile;
    }

    protected String getInstallScriptResourcePath() {
        return this.installScriptResourcePath;
    }

    protected String getInstallScriptResourceFile() {
        return this.installScriptResourceFile;
    }

    protected void setInstallScriptResourcePath(String installScriptResourcePath) {
        this.installScriptResourcePath = installScriptResourcePath;
    }

    protected void setInstallScriptResourceFile(String installScriptResourceFile) {
        this.installScriptResourceFile = installScriptResourceFile;
    }

    public FileType getInstallScriptType() {
        return this.installScriptType;
    }

    public void setInstallScriptType(FileType installScriptType) {
        this.installScriptType = installScriptType;
    }

    public String getUninstallScriptExistingFile() {
        return this.uninstallScriptExistingFile;
    }

    public void setUninstallScriptExistingFile(String uninstallScriptExistingFilePath) {
        this.uninstallScriptExistingFile = uninstallScriptExistingFilePath;
    }

    protected String getUninstallScriptResourcePath() {
        return this.uninstallScriptResourcePath;
    }

    protected void setUninstallScriptResourcePath(String uninstallScriptResourcePath) {
        this.uninstallScriptResourcePath = uninstallScriptResourcePath;
    }

    protected String getUninstallScriptResourceFile() {
        return this.uninstallScriptResourceFile;
    }

    protected void setUninstallScriptResourceFile(String uninstallScriptResourceFile) {
        this.uninstallScriptResourceFile = uninstallScriptResourceFile;
    }

    public FileType getUninstallScriptType() {
        return this.uninstallScriptType;
    }

    public void setUninstallScriptType(FileType uninstallScriptType) {
        this.uninstallScriptType = uninstallScriptType;
    }

    public String getCustomConnectionString() {
        return this.customConnectionString;
    }

    public void setCustomConnectionString(String customConnectionString) {
        this.customConnectionString = customConnectionString;
    }

    public void setPort(String serverPort) {
        this.port = serverPort;
    }

    public String getDatabaseNameOrSIDName() {
        return this.databaseNameOrSIDName;
    }

    public String getPort() {
        return this.port;
    }

    public void setDatabaseNameOrSIDName(String databaseName) {
        this.databaseNameOrSIDName = databaseName;
    }

    public String getServerPath() {
        return this.serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isCreateDatabase() {
        return this.createDatabase;
    }

    public void setCreateDatabase(boolean createDatabase) {
        this.createDatabase = createDatabase;
    }

    /**
     * Splits a path into directory and name. isDirectory looks at the disk at call time, so a path
     * that does not exist yet counts as a file. Example: "/opt/app/init.sql" gives file "init.sql"
     * and path "/opt/app/". A bare "init.sql" has no parent, so the path becomes null. An existing
     * directory "/opt/app" keeps the whole path with an empty file name.
     */
    public void setInstallScriptInstalledFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            this.setInstallScriptResourceFile("");
            this.setInstallScriptResourcePath(path);
        } else {
            this.setInstallScriptResourceFile(file.getName());
            // The null check keeps a parentless path as null instead of the text "null" followed
            // by a separator.
            this.setInstallScriptResourcePath(file.getParent() == null ? null : file.getParent() + File.separator);
        }
    }

    /**
     * Joins the stored path and file with File(parent, child) and resolves the result against the
     * working directory. A null path yields just the file name, so "init.sql" becomes an absolute
     * path under the current directory. An empty file name leaves the directory itself. The file
     * name must be set first, since File throws NullPointerException on a null child.
     */
    public String getInstallScriptInstalledFile() {
        File file = new File(this.getInstallScriptResourcePath(), this.getInstallScriptResourceFile());
        return file.getAbsolutePath();
    }

    /**
     * Mirrors setInstallScriptInstalledFile for the uninstall script and writes only the uninstall
     * path and file fields.
     */
    public void setUninstallScriptInstalledFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            this.setUninstallScriptResourceFile("");
            this.setUninstallScriptResourcePath(path);
        } else {
            this.setUninstallScriptResourceFile(file.getName());
            this.setUninstallScriptResourcePath(file.getParent() == null ? null : file.getParent() + File.separator);
        }
    }

    /**
     * Mirrors getInstallScriptInstalledFile for the uninstall fields, with the same null-path and
     * empty-name cases.
     */
    public String getUninstallScriptInstalledFile() {
        File file = new File(this.getUninstallScriptResourcePath(), this.getUninstallScriptResourceFile());
        return file.getAbsolutePath();
    }
}
