package com.zerog.ia.auto.project.actions;

/**
 * Holds one URL, port and file size per transfer protocol, user names for FTP and SFTP only, and
 * passwords for FTP, SFTP and anonymous FTP. The short protocol value records which set applies;
 * this class never reads one set based on another.
 */
public final class DownloadFile extends FileAction{
    
    /**
     * Every String field starts as an empty string rather than null. Getters therefore return ""
     * until a setter runs, but setters store null as given.
     */
    private String urlForHttp = new String();
    private String urlForSftp = new String();
    private String urlForAnonymousFtp = new String(); 
    private String urlForFtp = new String();
    private String urlForHttps = new String();
     
    /**
     * Anonymous FTP has no user name field, only a password field, so it cannot be handled the
     * same way as the other FTP variants.
     */
    private String userNameForFtp = new String();
    private String userNameForSftp = new String();
     
    /**
     * Passwords are kept as the plain String passed in, with no encoding applied here.
     */
    private String passwordForFtp = new String();
    private String passwordForSftp = new String();
    private String passwordForAnonymousFtp = new String(); 
    
    /**
     * Ports are text, not numbers, and nothing here parses or range-checks them. An empty or
     * non-numeric value is stored as is and must be handled wherever it is read.
     */
    private String portForFtp = new String(); 
    private String portForHttp = new String(); 
    private String portForSftp = new String();
    private String portForAnonymousFtp = new String();
    private String portForHttps = new String(); 
    
    /**
     * The text is kept even when showIndeterminateDialog is false. Neither field is checked
     * against the other.
     */
    private String indeterminateDialogText = new String();
    private boolean showIndeterminateDialog = false;
    
    /**
     * File sizes are also stored as unparsed text, one per protocol, with no unit or format
     * imposed by this class.
     */
    private String fileSizeForFtp = new String();
    private String fileSizeForSftp = new String();
    private String fileSizeForAnonymousFtp = new String();
    private String fileSizeForHttp = new String();
    private String fileSizeForHttps = new String();
    
    /**
     * The default is 1. The setter accepts any short, including negatives, without checking it
     * against the protocols held by the fields above.
     */
    private short protocol = 1;        
    
    /**
     * Returns the urlForHttp.
     * @return String
     */
    public String getUrlForHttp() {
        return urlForHttp;
    }

    /**
     * Sets the urlForHttp.
     * @param UrlForHttp The urlForHttp to set
     */
    public void setUrlForHttp(String UrlForHttp) {
        // Like every setter in this class, this stores the reference unchanged, with no trimming
        // and no URL validation.
        this.urlForHttp = UrlForHttp;
    }

    /**
     * Returns the urlForSftp.
     * @return String
     */
    public String getUrlForSftp() {
        return urlForSftp;
    }

  
    /**
     * Sets the urlForSftp.
     * @param UrlForSftp The urlForSftp to set
     */
    public void setUrlForSftp(String UrlForSftp) {
        this.urlForSftp =  UrlForSftp;
    }
    
    /**
     * Returns the urlForAnonymousFtp.
     * @return String
     */
    public String getUrlForAnonymousFtp() {
        return urlForAnonymousFtp;
    }

    /**
     * Sets the urlForAnonymousFtp.
     * @param UrlForAnonymousFtp The urlForAnonymousFtp to set
     */
    public void setUrlForAnonymousFtp(String UrlForAnonymousFtp) {
        this.urlForAnonymousFtp = UrlForAnonymousFtp;
    }    
    
    /**
     * Returns the urlForFtp.
     * @return String
     */
    public String getUrlForFtp() {
        return urlForFtp;
    }

    /**
     * Sets the urlForFtp.
     * @param UrlForFtp The urlForFtp to set
     */
    public void setUrlForFtp(String UrlForFtp) {
        this.urlForFtp = UrlForFtp;
    }
    

    /**
     * Returns the urlForHttps.
     * @return String
     */
    public String getUrlForHttps() {
        return urlForHttps;
    }

    /**
     * Sets the urlForHttps.
     * @param UrlForHttps The urlForHttps to set
     */
    public void setUrlForHttps(String UrlForHttps) {
        this.urlForHttps = UrlForHttps;
    }
    /**
     * Returns the userNameForFtp.
     * @return String
     */
    public String getUserNameForFtp() {
        return this.userNameForFtp;
    }

    /**
     * Sets the userNameForFtp.
     * @param UserNameForFtp The userNameForFtp to set
     */
    public void setUserNameForFtp(String UserNameForFtp) {
        this.userNameForFtp = UserNameForFtp;
    }
    
    
    /**
     * Returns the userNameForSftp.
     * @return String
     */
    public String getUserNameForSftp() {
        return this.userNameForSftp;
    }

    /**
     * Sets the userNameForSftp.
     * @param UserNameForSftp The userNameForSftp to set
     */
    public void setUserNameForSftp(String UserNameForSftp) {
        this.userNameForSftp = UserNameForSftp;
    }
    
    /**
     * Returns the passwordForFtp.
     * @return String
     */
    public String getPasswordForFtp() {
        return this.passwordForFtp;
    }

    /**
     * Sets the passwordForFtp.
     * @param PasswordForFtp The passwordForFtp to set
     */
    public void setPasswordForFtp(String PasswordForFtp) {
        this.passwordForFtp = PasswordForFtp;
    }
    
    /**
     * Returns the passwordForSftp.
     * @return String
     */
    public String getPasswordForSftp() {
        return this.passwordForSftp;
    }

    /**
     * Sets the passwordForSftp.
     * @param PasswordForSftp The passwordForSftp to set
     */
    public void setPasswordForSftp(String PasswordForSftp) {
        this.passwordForSftp = PasswordForSftp;
    }
    /**
     * Returns the passwordForAnonymousFtp.
     * @return String
     */
    public String getPasswordForAnonymousFtp() {
        return this.passwordForAnonymousFtp;
    }

    /**
     * Sets the passwordForAnonymousFtp.
     * @param PasswordForAnonymousFtp The passwordForAnonymousFtp to set
     */
    public void setPasswordForAnonymousFtp(String PasswordForAnonymousFtp) {
        this.passwordForAnonymousFtp = PasswordForAnonymousFtp;
    }
    
    /**
     * Returns the portForFtp.
     * @return String
     */
    public String getPortForFtp() {
        return portForFtp;
    }

    /**
     * Sets the portForFtp.
     * @param PortForFtp The portForFtp to set
     */
    public void setPortForFtp(String PortForFtp) {
        this.portForFtp = PortForFtp;
    }
    
    /**
     * Returns the portForHttp.
     * @return String
     */
    public String getPortForHttp() {
        return portForHttp;
    }

    /**
     * Sets the portForHttp.
     * @param PortForHttp The portForHttp to set
     */
    public void setPortForHttp(String PortForHttp) {
        this.portForHttp = PortForHttp;
    }
    
    /**
     * Returns the portForSftp.
     * @return String
     */
    public String getPortForSftp() {
        return portForSftp;
    }

    /**
     * Sets the portForSftp.
     * @param PortForSftp The portForSftp to set
     */
    public void setPortForSftp(String PortForSftp) {
        this.portForSftp = PortForSftp;
    }
    
    /**
     * Returns the portForAnonymousFtp.
     * @return String
     */
    public String getPortForAnonymousFtp() {
        return portForAnonymousFtp;
    }

    /**
     * Sets the portForAnonymousFtp.
     * @param PortForAnonymousFtp The portForAnonymousFtp to set
     */
    public void setPortForAnonymousFtp(String PortForAnonymousFtp) {
        this.portForAnonymousFtp = PortForAnonymousFtp;
    }
    
    /**
     * Returns the portForHttps.
     * @return String
     */
    public String getPortForHttps() {
        return portForHttps;
    }

    /**
     * Sets the portForHttps.
     * @param PortForHttps The portForHttps to set
     */
    public void setPortForHttps(String PortForHttps) {
        this.portForHttps = PortForHttps;
    }
    
    /**
     * Returns the indeterminateDialogText.
     * @return String
     */
    public String getIndeterminateDialogText() {
        return indeterminateDialogText;
    }
    
    /**
     * Sets the indeterminateDialogText.
     * @param IndeterminateDialogText The indeterminateDialogText to set
     */
    public void setIndeterminateDialogText(String IndeterminateDialogText) {
        this.indeterminateDialogText = IndeterminateDialogText;
    }
    
    /**
     * Returns boolean showIndeterminateDialog.
     * @return boolean
     */
    public boolean getShowIndeterminateDialog() {
        return showIndeterminateDialog;
    }
    
    /**
     * Sets the showIndeterminateDialog.
     * @param ShowIndeterminateDialog The showIndeterminateDialog to set
     */
    public void setShowIndeterminateDialog(boolean ShowIndeterminateDialog) {
        this.showIndeterminateDialog = ShowIndeterminateDialog;
    }
    
    /**
     * Returns  fileSizeForFtp.
     * @return String
     */
    public String getFileSizeForFtp() {
        return fileSizeForFtp;
    }
    
    /**
     * Sets the fileSizeForFtp.
     * @param FileSizeForFtp The fileSizeForFtp to set
     */
    public void setFileSizeForFtp(String FileSizeForFtp) {
        this.fileSizeForFtp = FileSizeForFtp;
    }
    
    public String getFileSizeForSftp() {
        return fileSizeForSftp;
    }
    
    public void setFileSizeForSftp(String FileSizeForSftp) {
        this.fileSizeForSftp = FileSizeForSftp;
    }

    public String getFileSizeForAnonymousFtp() {
        return fileSizeForAnonymousFtp;
    }

    public void setFileSizeForAnonymousFtp(String FileSizeForAnonymousFtp) {
        this.fileSizeForAnonymousFtp = FileSizeForAnonymousFtp;
    }

    public String getFileSizeForHttp() {
        return fileSizeForHttp;
    }

    public void setFileSizeForHttp(String FileSizeForHttp) {
        this.fileSizeForHttp = FileSizeForHttp;
    }

    public String getFileSizeForHttps() {
        return fileSizeForHttps;
    }

    public void setFileSizeForHttps(String FileSizeForHttps) {
        this.fileSizeForHttps = FileSizeForHttps;
    }

    /**
     * Returns the protocol.
     * @return short
     */
    public short getProtocol() {
        return protocol;
    }

    /**
     * Sets the protocol.
     * @param Protocol The protocol to set
     */
    public void setProtocol(short Protocol) {
        this.protocol = Protocol;
    }
       
}
