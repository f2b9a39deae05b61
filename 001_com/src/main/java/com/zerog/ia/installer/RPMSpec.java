/*
 * Builds an RPM spec file from the package details set on this action and from the files listed in
 * the installer's install log, then hands itself to RPMRegisterer. installSelf drives the
 * sequence: loadFiles parses the log into filePaths, then writeSpec emits the header tags through
 * writeProperties and the %files section through writeFiles. The spec is then registered and,
 * unless its name carries a test prefix, deleted. Every header value is passed through
 * VariableManager expansion before it is written, and several fall back to defaults when blank.
 * filePaths is the state shared by these steps: loadFiles appends to it and writeFiles reads it.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import com.zerog.util.ZGFile;
import unnamed.ClassInfoManager;

/**
 * Registered with ClassInfoManager under "RPMSpecFile", and canBeDisplayed reports false for it.
 */
public class RPMSpec extends com.zerog.ia.installer.Action {

    public String name = "";
    public String version = "";
    public String release = "";
    public String description = "";
    public String summary = "";
    public String copyright = "";
    public String url = "";
    public String distribution = "";
    public String vendor = "";
    public String group = "";
    public String packager = "";
    /**
     * Paths taken from the install log, each wrapped in double quotes by loadFiles; duplicates may
     * collect here and are dropped only when writeFiles prints them.
     */
    public Vector filePaths = new Vector();
    public static final String DESCRIPTION = "RPMSpecFile";
    /**
     * Same text as the literal ": " that writeProperties places between each tag and its value.
     */
    public static final String TAG_VALUE_SEPARATOR = ": ";
    /**
     * Matches the 2 that getFileField returns for InstallFile and ExtractZip lines.
     */
    public static final int DEFAULT_INSTALL_LOG_PATH_FIELD_LOCATION = 2;
    public static final String GHOST_FILE_PREFIX = "%ghost ";
    /**
     * Shared by all instances; substitute uses it to expand variable references in every written
     * value and in the spec file name.
     */
    public static VariableManager variableManager = VariableManager.getInstance();

    static {
        ClassInfoManager.register(RPMSpec.class, "RPMSpecFile", (String) null);
    }

    public RPMSpec() {
    }

    /**
     * Names properties as strings; filePaths is absent from this list.
     */
    public static String[] getSerializableProperties() {
        return new String[]{"name", "version", "release", "description", "summary", "copyright", "icon", "url", "distribution", "vendor", "group", "packager"};
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameTag() {
        return "Name";
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionTag() {
        return "Version";
    }

    public String getRelease() {
        return this.release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getReleaseTag() {
        return "Release";
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Unlike the other tags, this one is printed alone on its line, with the description text on
     * the line after it.
     */
    public String getDescriptionTag() {
        return "%description";
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummaryTag() {
        return "Summary";
    }

    public String getCopyright() {
        return this.copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCopyrightTag() {
        return "Copyright";
    }

    public String getURL() {
        return this.url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getURLTag() {
        return "URL";
    }

    public String getDistribution() {
        return this.distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getDistributionTag() {
        return "Distribution";
    }

    public String getVendor() {
        return this.vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVendorTag() {
        return "Vendor";
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupTag() {
        return "Group";
    }

    public String getPackager() {
        return this.packager;
    }

    public void setPackager(String packager) {
        this.packager = packager;
    }

    public String getPackagerTag() {
        return "Packager";
    }

    public java.util.Vector getFilePaths() {
        return this.filePaths;
    }

    /**
     * Section header printed by writeFiles before the list of %ghost entries.
     */
    public String getFilePathsTag() {
        return "%files";
    }

    public String getVisualNameSelf() {
        return "RPMSpecFile";
    }

    /**
     * Only these five action class names yield file paths; a log line starting with any other
     * token leaves the path empty and adds nothing.
     */
    private boolean hasFileField(String actionName) {
        return "com.zerog.ia.installer.actions.InstallFile".equals(actionName) || "com.zerog.ia.installer.actions.CreateShortcut".equals(actionName) || "com.zerog.ia.installer.actions.MakeExecutable".equals(actionName) || "com.zerog.ia.installer.actions.ExpandFile".equals(actionName) || "com.zerog.ia.installer.actions.ExtractZip".equals(actionName);
    }

    // Index of the token in an install log line where the file path starts
    private int getFileField(String actionName) {
        // Numbering counts tokens after the action name from 1, as loadFiles does: InstallFile and
        // ExtractZip take the path from the second such token, and MakeExecutable, CreateShortcut
        // and ExpandFile from the first.
        return !"com.zerog.ia.installer.actions.MakeExecutable".equals(actionName) && !"com.zerog.ia.installer.actions.CreateShortcut".equals(actionName) && !"com.zerog.ia.installer.actions.ExpandFile".equals(actionName) ? 2 : 1;
    }

    private void addFilePath(String path) {
        this.filePaths.addElement(path);
    }

    /**
     * Takes the first whitespace-separated token of each log line as the action name and rejoins
     * every token from the file field onward with single spaces, so a path containing spaces is
     * rebuilt, though tabs or runs of spaces become one space. On an IOException it prints a
     * message and stops; paths already added stay in filePaths.
     */
    public void loadFiles(ZGFile logFile) {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(logFile), 65536);

            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                StringTokenizer tokenizer = new StringTokenizer(line);
                String path = "";
                String actionName = "";
                if (tokenizer.hasMoreTokens()) {
                    actionName = tokenizer.nextToken();
                }

                if (this.hasFileField(actionName)) {
                    int fileField = this.getFileField(actionName);
                    // Starts at 1 because the action name has already been consumed, matching the
                    // numbering of getFileField.
                    int fieldIndex = 1;

                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken();
                        if (fieldIndex == fileField) {
                            path = path + token;
                        }

                        // Example: an ExpandFile line whose remaining tokens are "/opt/my" and
                        // "app/x.txt" has fileField 1, so path becomes "/opt/my app/x.txt".
                        if (fieldIndex > fileField) {
                            path = path + " " + token;
                        }

                        ++fieldIndex;
                    }
                }

                File file = new File(path);
                // Only paths naming an existing file that is not a directory are kept; the quotes
                // keep a path with spaces as one entry in the %files list.
                if (file.exists() && !file.isDirectory() && !"".equals(path)) {
                    this.addFilePath("\"" + path + "\"");
                }
            }
        } catch (IOException e) {
            System.err.println(" RPMSpec.loadFiles(): installer log failed to be created.");
        }

    }

    /**
     * Example: "1.0 beta" becomes "1.0_beta".
     */
    private String mungeSpaces(String s) {
        return s.replace(' ', '_');
    }

    /**
     * Replaces each of the seven characters with an underscore, so "My/App" becomes "My_App";
     * applied to the name, which also forms the file name, and to version and release.
     */
    private String mungeBadPathChars(String s) {
        return s.replace('<', '_').replace('>', '_').replace('/', '_').replace('\\', '_').replace('*', '_').replace('?', '_').replace('|', '_');
    }

    /**
     * Header tags are written before the %files section, and the writer is flushed so the output
     * reaches the stream before registration.
     */
    public void writeSpec(PrintWriter writer) {
        this.writeProperties(writer);
        this.writeFiles(writer);
        writer.flush();
    }

    /**
     * True only for a non-null string with at least one non-whitespace character; "   " counts as
     * no information.
     */
    private boolean hasInfo(String s) {
        return s != null && !"".equals(s) && s.trim() != null && !"".equals(s.trim());
    }

    private String substitute(String s) {
        return variableManager.expand(s);
    }

    private void writeProperties(PrintWriter writer) {
        // Munging happens before the blank check, so the fallback product name is written as
        // returned, without munging.
        String nameValue = this.mungeBadPathChars(this.substitute(this.getName()));
        if (!this.hasInfo(nameValue)) {
            nameValue = this.getInstaller().getProductName();
        }

        writer.println(this.getNameTag() + ": " + nameValue);
        // Example: "2.0 b/1" gives "2.0_b_1"; release applies the two replacements in the other
        // order, which yields the same text because the replaced character sets do not overlap.
        String versionValue = this.mungeBadPathChars(this.mungeSpaces(this.substitute(this.getVersion())));
        if (!this.hasInfo(versionValue)) {
            versionValue = "1";
        }

        writer.println(this.getVersionTag() + ": " + versionValue);
        String releaseValue = this.mungeSpaces(this.mungeBadPathChars(this.substitute(this.getRelease())));
        if (!this.hasInfo(releaseValue)) {
            releaseValue = "1";
        }

        writer.println(this.getReleaseTag() + ": " + releaseValue);
        String summaryValue = this.substitute(this.getSummary());
        if (!this.hasInfo(summaryValue)) {
            summaryValue = "<none>";
        }

        writer.println(this.getSummaryTag() + ": " + summaryValue);
        String copyrightValue = this.substitute(this.getCopyright());
        if (this.hasInfo(copyrightValue)) {
            writer.println(this.getCopyrightTag() + ": " + copyrightValue);
        }

        String urlValue = this.substitute(this.getURL());
        if (this.hasInfo(urlValue)) {
            writer.println(this.getURLTag() + ": " + urlValue);
        }

        String distributionValue = this.substitute(this.getDistribution());
        if (!this.hasInfo(distributionValue)) {
            distributionValue = "<none>";
        }

        writer.println(this.getDistributionTag() + ": " + distributionValue);
        String vendorValue = this.substitute(this.getVendor());
        if (this.hasInfo(vendorValue)) {
            writer.println(this.getVendorTag() + ": " + vendorValue);
        }

        String groupValue = this.substitute(this.getGroup());
        if (!this.hasInfo(groupValue)) {
            groupValue = "Applications/System";
        }

        writer.println(this.getGroupTag() + ": " + groupValue);
        String packagerValue = this.substitute(this.getPackager());
        if (this.hasInfo(packagerValue)) {
            writer.println(this.getPackagerTag() + ": " + packagerValue);
        }

        writer.println(this.getDescriptionTag());
        writer.println(this.substitute(this.getDescription()));
    }

    /**
     * Removes duplicates while keeping first-seen order, using Vector.contains with equals, then
     * prints each remaining path after "%ghost ". Example: "/a", "/b", "/a" produce two lines,
     * %ghost "/a" then %ghost "/b".
     */
    private void writeFiles(PrintWriter writer) {
        writer.println(this.getFilePathsTag());
        java.util.Vector paths = this.getFilePaths();
        java.util.Vector uniquePaths = new java.util.Vector();

        int i;
        for(i = 0; i < paths.size(); ++i) {
            if (!uniquePaths.contains(paths.elementAt(i))) {
                uniquePaths.addElement(paths.elementAt(i));
            }
        }

        for(i = 0; i < uniquePaths.size(); ++i) {
            writer.println("%ghost " + uniquePaths.elementAt(i));
        }

    }

    /**
     * Uses the same expansion and munging as the Name tag but no product-name fallback, so a name
     * "My/App" gives "My_App.spec".
     */
    public String getFileName() {
        return this.mungeBadPathChars(this.substitute(this.getName())) + ".spec";
    }

    /**
     * Points at the same folder and file name that installSelf writes the spec to.
     */
    public String getSpecFilePath() {
        return (new ZGFile(MagicFolder.get(155).getPath(), this.getFileName())).getAbsolutePath();
    }

    /**
     * Reads install.log from the UninstallerData folder beneath magic folder 155, writes the spec
     * beside that folder, and returns the status from RPMRegisterer.register; an exception from
     * opening the output file propagates to the caller.
     */
    public IAStatus installSelf() throws Exception {
        new IAStatus(this, IAStatus.SUCCESS);
        ZGFile logFile = new ZGFile(MagicFolder.get(155).getPath() + System.getProperty("file.separator") + "UninstallerData", "install.log");
        this.loadFiles(logFile);
        ZGFile specFile = new ZGFile(MagicFolder.get(155).getPath(), this.getFileName());
        FileOutputStream stream = new FileOutputStream(specFile);
        PrintWriter writer = new PrintWriter(stream);
        this.writeSpec(writer);
        IAStatus status = RPMRegisterer.register(this);
        // Spec files whose name starts with "testingspecfiledont" are kept
        if (this.getName() != null && (this.getName().length() < 19 || !"testingspecfiledont".equals(this.getName().substring(0, 19)))) {
            specFile.delete();
        }

        return status;
    }

    public void setInstaller(Installer installer) {
        super.setInstaller(installer);
    }

    /**
     * Returns a new RPMRegisterer on each call; installSelf calls the static register method
     * instead of using this one.
     */
    public RPMRegisterer getRPMRegisterer() {
        return new RPMRegisterer();
    }

    public static boolean canBeDisplayed() {
        return false;
    }
}
