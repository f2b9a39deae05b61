/*
 * Holds the in-memory model of one installer project: product description, install and uninstall
 * action lists, install sets, features, components, hosts, per-platform and UI settings, build
 * settings and the file the project was read from. Every method only stores or returns one field,
 * with no checks, and getters hand back the stored object itself, so edits to a returned Vector or
 * settings object change this project. ProjectAutomation.loadProject fills an instance through a
 * reader and records its file, and saveProject reads back the project file, build settings and
 * installer UI to write it out. The class is final, so its protected accessors are reachable only
 * from this package.
 */
package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.actions.CreateLaunchAnywhere;
import com.zerog.ia.auto.project.priv.SubProject;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

public final class Project extends InstallableObject {

    /**
     * Defaults to "en"; setInputLanguage replaces it with any string, unchecked.
     */
    private String inputLanguage="en";
    /**
     * Both sub-project fields stay null until their setters run.
     */
    private SubProject defaultSubProject;
    private Vector<SubProject> subProjects;
    private ProjectDescription projectDescription=new ProjectDescription();
    /**
     * Stays null until setPreInstallActions runs, as does the post-install list, unlike the
     * uninstall lists below, which start empty. The raw Vector comes back as Vector<ProjectObject>
     * through an unchecked conversion, so element types are not checked.
     */
    private Vector preInstallActions;
    private Vector postInstallActions;
    private InstallSet customInstallSet;
    /**
     * Starts at 0; the setter stores any int without comparing it to the size of installSets.
     */
    private int defaultInstallSetIndex;
    private int splashHeight;
    private int splashWidth;
    private boolean supportsAWTUI;
    private boolean notUpdateGlobalRegistry;
    private InstallFolder installFolder= new InstallFolder();
    private ShortcutFolder shortcutFolder=new ShortcutFolder();
    private CreateLaunchAnywhere wizardME;
    private String rulesFailedMessage;
    /**
     * Null until set. loadProject passes it to RuntimeConversionHelper.loadBuildSettings, and
     * saveProject replaces it with the Properties returned by saveBuildSettings before writing.
     */
    private Properties buildSettings;
    private Vector<MergeModuleAdvertisedVariable> mergeModuleAdvertisedVariables;
    private boolean isMergeModule;
    private Medias CDROMMedias;
    /**
     * Starts as an empty Vector, so the getter returns non-null unless a setter later stores null.
     */
    private Vector preUninstallActions=new Vector();
    private Vector postUninstallActions=new Vector();
    /**
     * Defaults to "off"; the setter accepts any string.
     */
    private String runtimeAccessType="off";
    private Vector<VariableExclusion> variableExclusions=new Vector<VariableExclusion>();
    private boolean responseFileEnabled;
    private Vector<BuildConfiguration> buildConfigurations;
    /**
     * The field shares its type's name, and in an expression the name OSHost means this field, so
     * static members of the OSHost class would need a fully qualified name here.
     */
    private OSHost OSHost=new OSHost();
    private Vector<DBHost> DBHosts=new Vector<DBHost>();
    private Vector<JEEHost> JEEHosts=new Vector<JEEHost>();
    /**
     * installSets, features and components have getters but no setters, so callers change them
     * only by editing the returned Vector in place.
     */
    private Vector<InstallSet> installSets=new Vector<InstallSet>();
    private Vector<Feature> features=new Vector<Feature>();
    private Vector<Component> components=new Vector<Component>();
    private JavaSettings javaSettings=new JavaSettings();
    private InstallerUI installerUI=new InstallerUI();
    private WindowsPlatform windowsPlatform=new WindowsPlatform();
    private UnixPlatform unixPlatform=new UnixPlatform();
    private MacOSPlatform macOSPlatform=new MacOSPlatform();
    private I5OSPlatform i5OSPlatform=new I5OSPlatform();
    private HelpSettings helpSettings=new HelpSettings();
    private LocaleSettings localeSettings=new LocaleSettings();
    private FileSettings fileSettings=new FileSettings();
    private InstallLogSettings installLogSettings=new InstallLogSettings();
    private Vector<DIMReference> DIMReferences=new Vector<DIMReference>();
    private Vector solutionInstallPackages= new Vector();
    /**
     * Null until loadProject or saveProject(project, location) sets it; saveProject(project)
     * writes to whatever this holds.
     */
    private File projectFile;
    private boolean autoCleanComponentsOnBuild;

    protected SubProject getDefaultSubProject() {
        return defaultSubProject;
    }

    protected void setDefaultSubProject(SubProject subProject) {
        defaultSubProject = subProject;
    }

    protected Vector<SubProject> getSubProjects() {
        return subProjects;
    }

    protected void setSubProjects(Vector<SubProject> subProjects) {
        this.subProjects = subProjects;
    }

    protected void setProjectDescription(ProjectDescription data) {
        projectDescription=data;
    }

    public ProjectDescription getProjectDescription() {
        return projectDescription;
    }

    public Vector<ProjectObject> getPreInstallActions() {
        return this.preInstallActions;
    }

    protected void setPreInstallActions(Vector v){
        this.preInstallActions=v;
    }

    public Vector<ProjectObject> getPostInstallActions() {
        return this.postInstallActions;
    }

    protected void setPostInstallActions(Vector v){
        this.postInstallActions=v;
    }

    /**
     * Null until set; this setter does not add the set to installSets.
     */
    public void setCustomInstallSet(InstallSet installSet) {
        this.customInstallSet=installSet;
    }

    public InstallSet getCustomInstallSet() {
        return customInstallSet;
    }

    public int getDefaultInstallSetIndex() {
        return defaultInstallSetIndex;
    }

    public void setDefaultInstallSetIndex(int defaultSetIndex) {
        this.defaultInstallSetIndex=defaultSetIndex;
    }

    protected int getSplashHeight() {
        return splashHeight;
    }

    protected int getSplashWidth() {
        return splashWidth;
    }

    protected void setSplashHeight(int height) {
        splashHeight=height;
    }

    protected void setSplashWidth(int width) {
        splashWidth=width;
    }

    protected void setSupportsAWTUI(boolean support) {
        supportsAWTUI=support;
    }

    protected boolean getSupportsAWTUI() {
        return supportsAWTUI;
    }

    public void setNotUpdateGlobalRegistry(boolean notUpdateGlobalRegistry) {
        this.notUpdateGlobalRegistry=notUpdateGlobalRegistry;
    }

    public boolean getNotUpdateGlobalRegistry() {
        return notUpdateGlobalRegistry;
    }

    /**
     * Replaces the folder made in the field initializer; outside this package callers can only
     * edit the returned InstallFolder.
     */
    protected void setInstallFolder(InstallFolder installFolderConfig) {
        installFolder=installFolderConfig;
    }

    public InstallFolder getInstallFolder() {
        return installFolder;
    }

    protected void setShortcutFolder(ShortcutFolder shortcutFolderConfig) {
        shortcutFolder=shortcutFolderConfig;
    }

    public ShortcutFolder getShortcutFolder() {
        return shortcutFolder;
    }

    protected CreateLaunchAnywhere getWizardME() {
        return wizardME;
    }

    protected void setWizardME(CreateLaunchAnywhere me) {
        wizardME=me;
    }

    public void setRulesFailedMessage(String rulesFailedMessage) {
        this.rulesFailedMessage=rulesFailedMessage;
    }

    public String getRulesFailedMessage() {
        return rulesFailedMessage;
    }

    protected Properties getBuildSettings() {
        return buildSettings;
    }

    protected void setBuildSettings(Properties settings) {
        buildSettings=settings;
    }

    /**
     * Null until setMergeModuleAdvertisedVariables runs, as is CDROMMedias below.
     */
    public Vector<MergeModuleAdvertisedVariable> getMergeModuleAdvertisedVariables() {
        return this.mergeModuleAdvertisedVariables;
    }

    public void setMergeModuleAdvertisedVariables(Vector<MergeModuleAdvertisedVariable> variables) {
        this.mergeModuleAdvertisedVariables=variables;
    }

    /**
     * False by default; only code in this package can change it.
     */
    protected boolean getIsMergeModule() {
        return isMergeModule;
    }

    protected void setIsMergeModule(boolean isMergeModule) {
        this.isMergeModule=isMergeModule;
    }

    public Medias getCDROMMedias() {
        return CDROMMedias;
    }

    public void setCDROMMedias(Medias medias) {
        this.CDROMMedias=medias;
    }   

    protected void setPreUninstallActions(Vector preUninstallActions) {
        this.preUninstallActions=preUninstallActions;
    }

    public Vector getPreUninstallActions() {
        return preUninstallActions;
    }

    protected void setPostUninstallActions(Vector postUninstallActions) {
        this.postUninstallActions=postUninstallActions;
    }

    public Vector getPostUninstallActions() {
        return postUninstallActions;
    }

    protected void setRuntimeAccessType(String runtimeAccessType) {
        this.runtimeAccessType=runtimeAccessType;
    }

    protected String getRuntimeAccessType() {
        return this.runtimeAccessType;
    } 

    public Vector<VariableExclusion> getVariableExclusions() {
        return variableExclusions;
    }

    public void setVariableExclusions(Vector<VariableExclusion> variableExclusions) {
        this.variableExclusions=variableExclusions;
    }

    public boolean getResponseFileEnabled() {
        return responseFileEnabled;
    }

    public void setResponseFileEnabled(boolean responseFileEnabled) {
        this.responseFileEnabled=responseFileEnabled;
    }

    public Vector<BuildConfiguration> getBuildConfigurations() {
        return buildConfigurations;
    }

    protected void setBuildConfigurations(Vector<BuildConfiguration> buildConfigurations) {
        this.buildConfigurations=buildConfigurations;
    }

    public OSHost getOSHost() {
        return OSHost;
    }

    /**
     * Unlike javaSettings, installerUI and the platform and settings objects, which have no
     * setters, the OS host object can be replaced; null is stored as given.
     */
    public void setOSHost(OSHost OSHost) {
        this.OSHost = OSHost;
    }

    public Vector<DBHost> getDBHosts() {
        return DBHosts;
    }

    public Vector<JEEHost> getJEEHosts() {
        return JEEHosts;
    }

    public Vector<InstallSet> getInstallSets() {
        return installSets;
    }

    public Vector<Feature> getFeatures() {
        return features;
    }

    public Vector<Component> getComponents() {
        return components;
    }

    public JavaSettings getJavaSettings() {
        return javaSettings;
    }

    public InstallerUI getInstallerUI() {
        return installerUI;
    }

    public WindowsPlatform getWindowsPlatform() {
        return windowsPlatform;
    }

    public UnixPlatform getUnixPlatform() {
        return unixPlatform;
    }

    public MacOSPlatform getMacOSPlatform() {
        return macOSPlatform;
    }

    public I5OSPlatform getI5OSPlatform() {
        return i5OSPlatform;
    }

    public HelpSettings getHelpSettings() {
        return helpSettings;
    }

    public LocaleSettings getLocaleSettings() {
        return localeSettings;
    }

    public FileSettings getFileSettings() {
        return fileSettings;
    }

    public InstallLogSettings getInstallLogSettings() {
        return installLogSettings;
    }

    public Vector<DIMReference> getDIMReferences() {
        return DIMReferences;
    }

    /**
     * Replaces the whole list; Vectors obtained earlier from getDIMReferences still point at the
     * old list.
     */
    public void setDIMReferences(Vector<DIMReference> DIMReferences) {
        this.DIMReferences = DIMReferences;
    }

    protected Vector getSolutionInstallPackages() {
        return solutionInstallPackages;
    }

    protected void setSolutionInstallPackages(Vector SolutionInstallPackages) {
        this.solutionInstallPackages = SolutionInstallPackages;
    }

    /**
     * Protected, so code outside this package cannot set the file directly;
     * ProjectAutomation.saveProject(project, location) sets it.
     */
    protected File getProjectFile() {
        return projectFile;
    }

    protected void setProjectFile(File ProjectFile) {
        this.projectFile = ProjectFile;
    }

    public boolean getAutoCleanComponentsOnBuild() {
        return autoCleanComponentsOnBuild;
    }

    public void setAutoCleanComponentsOnBuild(boolean AutoCleanComponentsOnBuild) {
        this.autoCleanComponentsOnBuild = AutoCleanComponentsOnBuild;
    }

    protected void setInputLanguage(String loc) {
        this.inputLanguage = loc;
    }

    protected String getInputLanguage() {
        return this.inputLanguage;
    }  
}
