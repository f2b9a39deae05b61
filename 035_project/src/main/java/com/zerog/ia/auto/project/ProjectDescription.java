package com.zerog.ia.auto.project;

public final class ProjectDescription extends ProjectObject{
    
    private String productName;
    private String installerName;
    private String installerTitle;
    private UUID packageID;
    private UUID productID;
    private String productURL;
    private String productDescription;
    private Version productVersion;
    private String supportURL;
    private String vendorName;
    private UUID vendorID;
    private String vendorURL;
    private String email;
    private String copyright;
    
    /**
     * Protected in a final class, so only code in this package can create instances; others edit
     * the one a Project holds.
     */
    protected ProjectDescription(){
        
    }
    
    /**
     * Setters accept null or any string; URL and email fields are plain strings with no format
     * check.
     */
    public void setProductName(String name){
        productName=name;
    }
    
    public String getProductName(){
        return productName;
    }
    
    public String getInstallerName(){
        return installerName;
    }
    
    public void setInstallerName(String name){
        installerName=name;
    }
    
    public void setInstallerTitle(String name){
        installerTitle=name;
    }
    
    public String getInstallerTitle(){
        return installerTitle;
    }
    
    /**
     * Protected, unlike the public product and vendor ID accessors, so only package code can read
     * or change the package ID.
     */
    protected UUID getPackageID(){
        return packageID;
    }
    
    protected void setPackageID(UUID packageID){
        this.packageID=packageID;
    }
    
    public void setProductID(UUID id){
        productID=id;
    }
    
    public UUID getProductID(){
        return productID;
    }
    
    public void setProductURL(String url){
        productURL=url;
    }
    
    public String getProductURL(){
        return productURL;
    }
    
    public void setProductDescription(String desc){
        productDescription=desc;
    }
    
    public String getProductDescription(){
        return productDescription;
    }
    
    public Version getProductVersion(){
        return productVersion;
    }
    
    public void setProductVersion(Version productVersion){
        this.productVersion=productVersion;
    }
    
    public void setSupportURL(String url){
        supportURL=url;
    }
    
    public String getSupportURL(){
        return supportURL;
    }
    
    public void setVendorName(String name){
        vendorName=name;
    }
    
    public String getVendorName(){
        return vendorName;
    }
    
    public void setVendorID(UUID id){
        vendorID=id;
    }
    
    public UUID getVendorID(){
        return vendorID;
    }
    
    public void setVendorURL(String url){
        vendorURL=url;
    }
    
    public String getVendorURL(){
        return vendorURL;
    }
    
    public void setEmail(String mail){
        email=mail;
    }
    
    public String getEmail(){
        return email;
    }
    
    public void setCopyright(String cr){
        copyright=cr;
    }
    
    public String getCopyright(){
        return copyright;
    }
    
}
