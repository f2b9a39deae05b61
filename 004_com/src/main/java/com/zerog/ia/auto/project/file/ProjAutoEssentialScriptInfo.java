/*
 * Supplies the identifying values written into a project file's essential script section when the
 * project is saved through the automation API. The product version and edition come from the
 * runtime facade and installer version. The script ID comes from the script environment's product
 * code. The build ID describes the local operating system, Java runtime, locale and file encoding.
 * The edition, script and build texts are each encoded as UTF-8 and written by concatBytes as
 * comma-separated decimal byte values.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.Project;
import com.zerog.ia.designer.build.ProjAutoRuntimeFacade;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.Version;
import com.zerog.ia.project.file.base.IAPEssentialScriptInfo;
import com.zerog.ia.script.ScriptEnvironment;

public class ProjAutoEssentialScriptInfo implements IAPEssentialScriptInfo
{
    private static final String LINE_SEP = "\n";
    private Project project;
    private ScriptEnvironment scriptEnvironment = null;
    public ProjAutoEssentialScriptInfo(final Project project, final ScriptEnvironment scriptEnvironment) {
        super();
        this.project = null;
        this.scriptEnvironment = null;
        this.project = project;
        this.scriptEnvironment = scriptEnvironment;
    }
    
    /**
     * The version text from the runtime facade is parsed into a fresh Version on every call, so
     * callers never share one instance.
     */
    public Version getProductVersion() {
        final Version v = new Version();
        v.setVersionFromString(ProjAutoRuntimeFacade.getIAVersion());
        return v;
    }
    
    public String getIAEditionComment() {
        return "Project Automation Generated";
    }
    
    /**
     * Joins the installer version and the build info with a space, then returns the UTF-8 bytes of
     * that text as a comma list. If encoding fails, the bytes stay null, the trace goes to
     * standard error and the result is an empty string.
     */
    public String getEditionID() {
        String versionStr = Installer.getVersionString() + " " + this.getBuildInfo();
        if (versionStr == null || versionStr.trim().equals("")) {
            versionStr = "UNKNOWN";
        }
        byte[] versionIDBytes = null;
        try {
            versionIDBytes = versionStr.getBytes("UTF8");
        }
        catch (Exception e) {
            versionIDBytes = null;
            System.err.println("Please report the following to IA Engineering:");
            e.printStackTrace();
        }
        return this.concatBytes(versionIDBytes);
    }
    
    /**
     * Falls back to "UNLICENSED" when no script environment was given or its product code is null
     * or blank. The byte list always follows the fixed three-value prefix.
     */
    public String getScriptID() {
        String productCode = null;
        if (this.scriptEnvironment != null) {
            productCode = this.scriptEnvironment.getProductCode();
        }
        if (productCode == null || productCode.trim().equals("")) {
            productCode = "UNLICENSED";
        }
        byte[] scriptIDBytes = null;
        try {
            scriptIDBytes = productCode.getBytes("UTF8");
        }
        catch (Exception e) {
            scriptIDBytes = null;
            System.err.println("Please report the following to IA Engineering:");
            e.printStackTrace();
        }
        return "12,42,11," + this.concatBytes(scriptIDBytes);
    }
    
    public String getBuildID() {
        // Each system property that is absent becomes "Unknown", so the text always has the same
        // comma and semicolon layout before it is encoded and prefixed.
        String buildID = System.getProperty("os.name", "Unknown");
        buildID = buildID + ", " + System.getProperty("os.version", "Unknown");
        buildID = buildID + ", " + System.getProperty("os.arch", "Unknown");
        buildID = buildID + "; Java " + System.getProperty("java.version", "Unknown");
        buildID = buildID + ", " + System.getProperty("java.vendor", "Unknown");
        buildID = buildID + ", " + System.getProperty("java.vendor.url", "Unknown");
        buildID = buildID + "; " + System.getProperty("user.language", "Unknown");
        buildID = buildID + ", " + System.getProperty("user.region", "Unknown");
        buildID = buildID + "; " + System.getProperty("file.encoding", "Unknown");
        byte[] buildIDBytes = null;
        try {
            buildIDBytes = buildID.getBytes("UTF8");
        }
        catch (Exception e) {
            buildIDBytes = null;
            System.err.println("Please report the following to IA Engineering:");
            e.printStackTrace();
        }
        return "3,13,71," + this.concatBytes(buildIDBytes);
    }
    
    public String getAuthorizationID() {
        return "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
    }
    
    /**
     * Java bytes are signed, so non-ASCII UTF-8 bytes come out negative: "Ab" gives "65,98", while
     * "é" gives "-61,-87". A null or empty array gives "".
     */
    private String concatBytes(final byte[] bytes) {
        final StringBuffer sb = new StringBuffer();
        if (bytes != null) {
            for (int i = 0; i < bytes.length; ++i) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(bytes[i]);
            }
        }
        return sb.toString();
    }
    
    private String getBuildInfo() {
        return ProjAutoRuntimeFacade.getIABuildInfo();
    }
}
