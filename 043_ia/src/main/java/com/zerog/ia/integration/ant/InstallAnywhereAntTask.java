/*
 * Runs an external installer build executable from an Ant build file and passes it the settings
 * gathered on this task. Ant fills the string attributes through the setters and adds nested
 * configurations through createConfiguration and createApplianceConfiguration. Then execute checks
 * the project file and optional work directory, resolves the executable and appends arguments to
 * the inherited cmdl. In normal mode the settings reach the tool through -p: either a
 * user-supplied properties file, or a generated iabuild.xml whose "build" root carries one
 * attribute per non-null setting and one child per nested configuration. In appliance mode no file
 * is passed and each appliance configuration adds a "-name" flag instead. Relative paths are
 * resolved against the directory of the build file that holds the task.
 */
package com.zerog.ia.integration.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.ExecTask;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Interfaces with InstallAnywhere as an Ant task.
 *
 */
public class InstallAnywhereAntTask extends ExecTask
{
    /**
     * Handed to IALocator to find the executable; when the build file leaves it unset,
     * setupIALocation fills it from the IALocation project property.
     */
    private String ialocation ;
    
    private String sep;
    
    /**
     * When true, createBuildPropertiesFile logs every setting and each nested configuration before
     * it writes iabuild.xml; it has no effect when propertiesFile is set.
     */
    private boolean debugFlag;
    
    //this is the only required field
    private String iaProjectFile ;
             
    /**
     * The build, location and option fields below are kept as raw strings rather than booleans,
     * and saveAttributesToElement copies each non-null one verbatim into an attribute. Whatever
     * text the build file gives, such as "true" or "yes", therefore reaches the generated XML
     * unchanged.
     */
    private String buildlinuxwithvm ;
             
    private String buildlinuxwithoutvm ;
    
    /**
     * Written as the LinuxVMpackLocation attribute exactly as given; unlike the output and work
     * directories it is not made absolute here.
     */
    private String linuxvmpacklocation;
             
    private String buildHPUXwithvm ;
             
    private String buildHPUXwithoutvm ;
    
    private String HPUXvmpacklocation;
             
    private String buildAIXwithvm ;
             
    private String buildAIXwithoutvm ;
    
    private String AIXvmpacklocation;
             
    private String buildSolariswithvm ;
             
    private String buildSolariswithoutvm ;
    
    private String Solarisvmpacklocation;
             
    private String buildNamedUnixwithvm ;
             
    private String buildNamedUnixwithoutvm ;
    
    private String NamedUnixvmpacklocation;
    
    private String namedUnixtitle;
             
    private String buildWindowswithvm ;
             
    private String buildWindowswithoutvm ;
    
    private String buildWindows64withvm ;
             
    private String buildWindows64withoutvm ;
    
    private String buildUnixAll;
    
    private String Windowsvmpacklocation;
    
    private String Windows64vmpacklocation;
    
    /**
     * Written under the attribute name BuildMacOSXVM, which does not follow the field or setter
     * name.
     */
    private String buildMacOSXWithVM;
    
    /**
     * Written under the attribute name BuildMacOSXNoVM, which does not follow the field or setter
     * name.
     */
    private String buildMacOSXWithoutVM;

    private String buildPureJava;
    
    private String unixDefaultUI ;
    
    private String windowsDefaultUI ;
    
    private String windows64DefaultUI;
    
     
    private String buildCDROMInstaller;
                                          
    private String buildWebInstaller;
             
    private String buildMergeModule ;
              
    private String buildReadOnlyMergeModule ;
    
    /**
     * Made absolute against the build file's directory in execute before iabuild.xml is written,
     * so the generated file always carries an absolute path for it.
     */
    private String buildOutputLocation;
    
    /**
     * Made absolute and created if missing in validateParameters. It is also the directory that
     * receives the generated iabuild.xml.
     */
    private String buildWorkdirLocation ;
             
    private String optimizeCDROMInstaller;
                          
    private String optimizeWebInstaller ;
             
    private String optimizeMergeModule ;
             
    private String installerStdErrRedirect ;
             
    /**
     * Written as InstallerStdOutRedirect, with a capital O that the field name lacks.
     */
    private String installerStdoutRedirect;
	  
    private String installerValidVMList ;
	           
    private String installerInitialHeapSize ;
	              
    private String installerMaxHeapSize ;
	                        
    private String autopopulateLabels ;
	                          
    private String autoCleanComponents ;
    /**
     * When set, this file is passed with -p as given and no iabuild.xml is generated, so none of
     * the other setting fields are written anywhere. It is not resolved against the build file's
     * directory: a relative value resolves against the process working directory.
     */
    private String propertiesFile ;
    private String overrideAllPlatformSettings;
    private String authenticationMacOSX;
    private String authenticationMacOSXShowGUI;
    /**
     * The four version parts are written as same-named attributes only when set; each may be set
     * or left out independently.
     */
    private String ProjectVersionMajor;
    private String ProjectVersionMinor; 
    private String ProjectVersionRevision;
    private String ProjectVersionSubrevision; 
    /**
     * When non-blank, sent on the command line after -i and also stored as a JVM system property
     * of the Ant process itself.
     */
    private String i5OSLogin; //this is for i5OS machine login
    /**
     * Passed after -btv unchanged when non-null and non-empty; it is not resolved against the
     * build file's directory.
     */
    private String buildTimeVarPropFile;
          
	/**
	 * Only the exact, case-sensitive string "true" turns on appliance mode; "True" or "yes" leave
	 * the normal properties-file path in force.
	 */
	private String buildAppliance;
	/**
	 * Adds -nupd only for the exact string "true".
	 */
	private String doNotUploadProfileData;
    private String buildOS400;
    /**
     * Passed to IALocator. When false and IALocator.isWindowsVista() is true, execute also routes
     * the launch through cmd.exe /C.
     */
    private boolean asInvoker;

	/**
	 * This is where everything comes together
	 */
    public void execute() throws BuildException
    {
    	// Validation runs before the executable lookup, so a missing project file or an unusable
    	// work directory fails the task before any search for the tool.
    	validateParameters();
    	
        String iaExecutable = setupIALocation();
        
    	setupProjectFile();
        
    	// Resolved before the properties file is written because saveAttributesToElement copies
    	// this field. For example, with the build file at /work/build.xml, "out" becomes
    	// /work/out, while an absolute value is kept as is.
    	if(buildOutputLocation != null){
            File userSpecifiedBuildOutputLocation = new File(buildOutputLocation);
            if (!userSpecifiedBuildOutputLocation.isAbsolute()) {
                //use the task dir as the root since not absolute
                buildOutputLocation = new File(getTaskDirectory(), buildOutputLocation).getAbsolutePath();
            }
        }
        

        // On this branch the command becomes cmd.exe /C <executable> <project> ...; otherwise the
        // executable is launched directly and all later arguments follow it.
        if (IALocator.isWindowsVista() && !asInvoker) {
            cmdl.setExecutable("cmd.exe");
            cmdl.createArgument().setValue("/C");
            cmdl.createArgument().setValue(iaExecutable);
        } else {
            cmdl.setExecutable(iaExecutable);
        }
        // The project file is always the first argument after the executable, ahead of every
        // optional flag.
        cmdl.createArgument().setValue(iaProjectFile);
        
        // Add the applianceMode flag
        if (buildAppliance!=null && !"".equals(buildAppliance) && buildAppliance.equals("true")){
        	cmdl.createArgument().setValue("-applianceMode");
        	applianceMode=true;
        }
        //If doNotUploadProfileData
        if (doNotUploadProfileData!=null && !"".equals(doNotUploadProfileData) && doNotUploadProfileData.equals("true")){
        	cmdl.createArgument().setValue("-nupd");
        }
        // A whitespace-only login is skipped. A non-blank one is passed untrimmed, so surrounding
        // spaces reach both the system property and the -i argument.
        if (i5OSLogin != null && !"".equals(i5OSLogin.trim()))
        {
        	System.setProperty("ia.signon.i5os",i5OSLogin);
        	cmdl.createArgument().setValue("-i");    	
        	cmdl.createArgument().setValue(i5OSLogin);
        }
		
        if (buildTimeVarPropFile != null && !"".equals(buildTimeVarPropFile)){
        	cmdl.createArgument().setValue("-btv");
        	cmdl.createArgument().setValue(buildTimeVarPropFile);
        }	
        // Normal mode always passes exactly one -p file; appliance mode passes none and ignores
        // propertiesFile and the nested build configurations.
        if (!applianceMode) {
            //Now pass the build properties file
            File buildPropertiesFile;
            if (propertiesFile != null) {
                buildPropertiesFile = new File(propertiesFile);
            } else { 
                // Writes iabuild.xml from the current field values, so every field change above,
                // such as the absolute buildOutputLocation, must already be done.
                buildPropertiesFile = createBuildPropertiesFile(); 
            } 
            log("Using Properties set in " + buildPropertiesFile.toString());
            cmdl.createArgument().setValue("-p");
            // getAbsolutePath resolves a relative file, including the default iabuild.xml, against
            // the process working directory, the same place the file was written.
            cmdl.createArgument().setValue(buildPropertiesFile.getAbsolutePath()); 
       } 
       else {
	    	InstallAnywhereApplianceBuildConfiguration bc;
	        // One flag per appliance configuration, in the order the nested elements appear in the
	        // build file, each formed as "-" followed by its name.
	        for ( Iterator iterator = applianceBuildConfigurations.iterator(); iterator.hasNext(); ) {  
	        	bc = (InstallAnywhereApplianceBuildConfiguration) iterator.next();
	        	cmdl.createArgument().setValue("-" + bc.name);
	        }     	
		}
       // ExecTask's prepareExec builds the process runner from cmdl and the task's exec settings,
       // and runExec starts it and waits for it.
       runExec(prepareExec());
        
    }

    /**
     * Defaults every unset VM build setting to "false".
     */
    private void overrideBuildVMProperties() {
    	// Only fields that are still null change; a field already set, even to an empty string,
    	// keeps its value.
    	buildAIXwithoutvm = getPropertyValue(buildAIXwithoutvm,false);
    	buildAIXwithvm = getPropertyValue(buildAIXwithvm,false);
    	buildHPUXwithoutvm = getPropertyValue(buildHPUXwithoutvm,false);
    	buildHPUXwithvm = getPropertyValue(buildHPUXwithvm,false);
    	buildlinuxwithoutvm = getPropertyValue(buildlinuxwithoutvm,false);
    	buildlinuxwithvm = getPropertyValue(buildlinuxwithvm,false);
    	buildMacOSXWithVM = getPropertyValue(buildMacOSXWithVM,false);
    	buildMacOSXWithoutVM = getPropertyValue(buildMacOSXWithoutVM,false);
    	buildNamedUnixwithoutvm = getPropertyValue(buildNamedUnixwithoutvm,false);
    	buildNamedUnixwithvm = getPropertyValue(buildNamedUnixwithvm,false);
    	buildPureJava = getPropertyValue(buildPureJava,false);
    	buildSolariswithoutvm = getPropertyValue(buildSolariswithoutvm,false);
    	buildSolariswithvm = getPropertyValue(buildSolariswithvm,false);
    	buildWindowswithoutvm = getPropertyValue(buildWindowswithoutvm,false);
    	buildWindowswithvm = getPropertyValue(buildWindowswithvm,false);
    	buildWindows64withoutvm = getPropertyValue(buildWindows64withoutvm,false);
    	buildWindows64withvm = getPropertyValue(buildWindows64withvm,false);
    	buildUnixAll = getPropertyValue(buildUnixAll,false);
    	buildOS400 = getPropertyValue(buildOS400,false);
    }
    
    /**
     * Turns null into "true" or "false" according to defaultValue and returns any other value
     * unchanged. For example, (null, false) gives "false" and ("yes", false) gives "yes".
     */
    private String getPropertyValue(String property,boolean defaultValue)
    {
    	if(property==null) property=defaultValue?"true":"false";
    	return property;	
    	
    }
    
    /**
     * @throws BuildException
     */
    private void validateParameters() {
        //see if we have the mandatory iaProjectFile
        if (iaProjectFile == null) {
            // The project file is the only attribute whose absence stops the task here.
            throw new BuildException("iaProjectFile must be specified");
        }
        
        //see if it really exists
        File iaProjectFileFile = findFile(iaProjectFile);
        if (iaProjectFileFile == null) {
        	throw new BuildException("Could not find the iaProjectFile");
        }
        
        // A relative work directory is rebased on the build file's directory; for example,
        // "tmp/ia" in /work/build.xml becomes /work/tmp/ia.
        if (buildWorkdirLocation != null)  {
        	File workDir = new File(buildWorkdirLocation);
    		if (!workDir.isAbsolute()) {
    			buildWorkdirLocation = new File(getTaskDirectory(),buildWorkdirLocation).getAbsolutePath();
    			workDir = new File(buildWorkdirLocation);
    		}

        	// A missing directory is created with its parents. If the path names an existing
        	// regular file, isDirectory is false and mkdirs fails, so the task stops with this
        	// exception.
        	if (!workDir.isDirectory()) {
        		if (!workDir.mkdirs()) {
        			throw new BuildException("The specified working directory could not be found nor created.");
        		}
        	}
        }
	}

	/**
	 * @throws BuildException
	 */
	private String setupIALocation() throws BuildException {
        //fall back to the IALocation project property when no location was given
    	if (ialocation==null){
    		// getProperty returns null when the property is undefined, and then IALocator receives
    		// null.
    		ialocation = getProject().getProperty("IALocation");
    	}
    	
    	// The task itself is passed along with the location and the asInvoker flag. A null result
    	// means no executable was found and is turned into a BuildException carrying the task
    	// location.
    	String iaExecutable = new IALocator(ialocation,asInvoker,this).getExecutable();
    	
        if (iaExecutable == null) {
            throw new BuildException("No InstallAnywhere location found: " + ialocation, getLocation());
        }
        return iaExecutable;
    }
    
    /**
	 * @throws BuildException 
     * 
     */
    private void setupProjectFile() throws BuildException {
    	//resolve the iaProjectFile to an absolute path
        File actualFile = findFile(iaProjectFile);
        
        // The exists check covers a file that disappeared after validation; in that case the task
        // fails with its location.
        if (actualFile != null && actualFile.exists()) {
            iaProjectFile = actualFile.getAbsolutePath();
        } else {
            throw new BuildException("no InstallAnywhere project specified", getLocation());
        }
    }

   /**
    * Creates the iabuild.xml file that enumerates all the settings, in the
    * working directory if one is set. It is passed to InstallAnywhere with -p.
    */
    private File createBuildPropertiesFile() throws BuildException {
        File propsFile = null;
        // Without a work directory the file is created relative to the process working directory,
        // not the build file's directory. In either place an existing iabuild.xml is overwritten.
        if (buildWorkdirLocation == null) {
            propsFile = new File("iabuild.xml");
        } else {
        	propsFile = new File(buildWorkdirLocation,"iabuild.xml");
		} 
        
        // The debug dump happens only on this generated-file path, after all path resolution, so
        // it shows the final values.
        if (debugFlag) {
            printVariables();
        }
        
      	try {
      		// Any failure, including I/O, parser or transformer errors, prints its stack trace and
      		// becomes a BuildException at the task location; the original exception is not
      		// attached as a cause.
      		createPropertyFile(propsFile);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new BuildException("problem creating build properties for InstallAnywhere, quitting build", getLocation());
		}
		return propsFile;
    }
    
    /**
     * Writes the settings and nested configurations as a "build" XML document.
     * @param filename
     * @throws IOException
     */
    protected void createPropertyFile(File filename) throws IOException, ParserConfigurationException, TransformerException {
    	Element e = null;
    	Node n = null;

    	//DOM APIs
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	DocumentBuilder builder = factory.newDocumentBuilder();
    	Document xmldoc = builder.newDocument();
    	// The root takes all flat settings as attributes first, then one child element per nested
    	// configuration in creation order.
    	Element root = xmldoc.createElement("build");
    	saveAttributesToElement(root);
    	InstallAnywhereBuildConfiguration bc;
    	for ( Iterator iterator = buildConfigurations.iterator(); iterator.hasNext(); ) {
    		bc = (InstallAnywhereBuildConfiguration) iterator.next();
    		// Each child is created by the configuration against this same document, so it can be
    		// appended without importing.
    		root.appendChild(bc.getXML(xmldoc));
    	}

    	// The root is attached only after it is fully built; a document accepts only one root
    	// element.
    	xmldoc.appendChild(root);
    	// FileOutputStream truncates an existing file, so the previous content is replaced rather
    	// than extended.
    	FileOutputStream fos = new FileOutputStream(filename);

    	TransformerFactory tFactory = TransformerFactory.newInstance();
    	// A transformer with no stylesheet copies the DOM as is; no indentation or encoding is
    	// requested, so the library defaults apply.
    	Transformer transformer = tFactory.newTransformer();
    	DOMSource source = new DOMSource(xmldoc);
    	StreamResult result = new StreamResult(fos);
    	transformer.transform(source, result);
    	fos.close();
    }

    /**
     * Each non-null field becomes one attribute with a fixed name, for example buildlinuxwithvm
     * "true" becoming BuildLinuxWithVM="true". An unset field produces no attribute at all rather
     * than an empty one. Values that travel on the command line (project file, login, build-time
     * variable file, appliance and profile-data flags) are not written here.
     */
    private void saveAttributesToElement(Element element) {
		new Properties();
		if (buildlinuxwithvm != null){
			element.setAttribute("BuildLinuxWithVM", buildlinuxwithvm);
		}
		if (buildlinuxwithoutvm != null){
			element.setAttribute("BuildLinuxWithoutVM", buildlinuxwithoutvm);
		}
		if (linuxvmpacklocation != null){ 
			element.setAttribute("LinuxVMpackLocation", linuxvmpacklocation);
		}
		
		if (buildHPUXwithvm != null){
			element.setAttribute("BuildHPUXWithVM", buildHPUXwithvm);
		}
		if (buildHPUXwithoutvm != null){
			element.setAttribute("BuildHPUXWithoutVM", buildHPUXwithoutvm);
		}
		if (HPUXvmpacklocation != null){ 
			element.setAttribute("HPUXVMpackLocation", HPUXvmpacklocation);
		}
		
		if (buildAIXwithvm != null){
			element.setAttribute("BuildAIXWithVM", buildAIXwithvm);
		}
		if (buildAIXwithoutvm != null){ 
			element.setAttribute("BuildAIXWithoutVM", buildAIXwithoutvm);
		}
		if (AIXvmpacklocation != null) {
			element.setAttribute("AIXVMpackLocation", AIXvmpacklocation);
		}
		
		if (buildSolariswithvm != null){
			element.setAttribute("BuildSolarisWithVM", buildSolariswithvm);
		}
		if (buildSolariswithoutvm != null){
			element.setAttribute("BuildSolarisWithoutVM", buildSolariswithoutvm);
		}
		if (Solarisvmpacklocation != null){
			element.setAttribute("SolarisVMpackLocation", Solarisvmpacklocation);
		}
		
		if (buildNamedUnixwithvm != null)  {
			element.setAttribute("BuildNamedUnixWithVM", buildNamedUnixwithvm);
		}		
		if (buildNamedUnixwithoutvm != null){
			element.setAttribute("BuildNamedUnixWithoutVM", buildNamedUnixwithoutvm);
		}
		if (NamedUnixvmpacklocation != null) {
			element.setAttribute("NamedUnixVMpackLocation", NamedUnixvmpacklocation);
		}
		
		if (namedUnixtitle != null) {
			element.setAttribute("NamedUnixTitle", namedUnixtitle);
		}
		
		if (buildWindowswithvm != null) {
			element.setAttribute("BuildWindowsWithVM", buildWindowswithvm);
		}
		
		if (buildWindowswithoutvm != null)  {
			element.setAttribute("BuildWindowsWithoutVM", buildWindowswithoutvm);
		}		
		if (Windowsvmpacklocation != null){ 
			element.setAttribute("WindowsVMpackLocation", Windowsvmpacklocation);
		}
		
		if (buildWindows64withvm != null){
			element.setAttribute("BuildWindows64WithVM", buildWindows64withvm);
		}
			
		if (buildWindows64withoutvm != null){
			element.setAttribute("BuildWindows64WithoutVM", buildWindows64withoutvm);
		}
		if (Windows64vmpacklocation != null) {
			element.setAttribute("Windows64VMpackLocation", Windows64vmpacklocation);
		}
		
		
		if (buildUnixAll != null) {
			element.setAttribute("BuildUnixAll", buildUnixAll);
		}
		if (buildMacOSXWithVM != null) {
			// The attribute names for the two macOS settings differ from the field names; see the
			// field comments.
			element.setAttribute("BuildMacOSXVM", buildMacOSXWithVM);
		}
	
		if (buildMacOSXWithoutVM != null){
			element.setAttribute("BuildMacOSXNoVM", buildMacOSXWithoutVM);
		}
		if (buildPureJava != null){ 
			element.setAttribute("BuildPureJava", buildPureJava);
		}
		if (unixDefaultUI != null){
			element.setAttribute("UnixDefaultUI", unixDefaultUI);
		}	
		if (windowsDefaultUI != null){
			element.setAttribute("WindowsDefaultUI", windowsDefaultUI);
		}
		
		if (windows64DefaultUI != null){ 
			element.setAttribute("Windows64DefaultUI", windows64DefaultUI);
		}
        // Written only when set.
        if(buildOS400  != null){
			element.setAttribute("BuildOS400", buildOS400);
		}
		if (buildCDROMInstaller != null){ 
			element.setAttribute("BuildCDROMInstaller", buildCDROMInstaller);
		}
		
		if (buildWebInstaller != null) {
			element.setAttribute("BuildWebInstaller", buildWebInstaller);
		}
		
		if (buildMergeModule != null) {
			element.setAttribute("BuildMergeModule", buildMergeModule);
		}
		
		if (buildReadOnlyMergeModule != null) { 
			element.setAttribute("BuildReadOnlyMergeModule", buildReadOnlyMergeModule);
		}
		
		// Already absolute when execute reaches this method, because execute resolves it first.
		if (buildOutputLocation != null) {
			element.setAttribute("BuildOutputLocation", buildOutputLocation);
		}

		// Already absolute, because validateParameters rebased it on the build file's directory.
		if (buildWorkdirLocation != null) {
			element.setAttribute("BuildWorkdirLocation", buildWorkdirLocation);
		}
		
		if (optimizeCDROMInstaller != null) {
			element.setAttribute("OptimizeCDROMInstaller", optimizeCDROMInstaller);
		}
		
		if (optimizeWebInstaller != null) { 
			element.setAttribute("OptimizeWebInstaller", optimizeWebInstaller);
		}
		
		if (optimizeMergeModule != null) { 
			element.setAttribute("OptimizeMergeModule", optimizeMergeModule);
		}
		
		if (installerStdErrRedirect != null) {
			element.setAttribute("InstallerStdErrRedirect", installerStdErrRedirect);
		}
		
		if (installerStdoutRedirect != null) {
			element.setAttribute("InstallerStdOutRedirect", installerStdoutRedirect);
		}
		
		if (installerValidVMList != null){
			element.setAttribute("InstallerValidVMList", installerValidVMList);
		}
		
		if (installerInitialHeapSize != null) {
			element.setAttribute("InstallerInitialHeapSize", installerInitialHeapSize);
		}
		
		if (installerMaxHeapSize != null) { 	
			element.setAttribute("InstallerMaxHeapSize", installerMaxHeapSize);
		}
		
		if (autopopulateLabels != null) {
			element.setAttribute("AutoPopulateLabels", autopopulateLabels);
		}
		
		if (autoCleanComponents != null)  {
			element.setAttribute("AutoCleanComponents", autoCleanComponents);
		}
		
		if (overrideAllPlatformSettings != null)  {
			element.setAttribute("OverrideAllPlatformSettings", overrideAllPlatformSettings);
		}

		if (authenticationMacOSX!=null) {
			element.setAttribute("AuthenticationMacOSX",authenticationMacOSX);
		}
		if (authenticationMacOSXShowGUI!=null) {
			element.setAttribute("AuthenticationMacOSXShowGUI",authenticationMacOSXShowGUI);
		}
		if (ProjectVersionMajor!=null) {
			element.setAttribute("ProjectVersionMajor",ProjectVersionMajor);
		}
		if (ProjectVersionMinor!=null) {
			element.setAttribute("ProjectVersionMinor",ProjectVersionMinor);
		}
		if (ProjectVersionRevision!=null) {
			element.setAttribute("ProjectVersionRevision",ProjectVersionRevision);
		}
		if (ProjectVersionSubrevision!=null) {
			element.setAttribute("ProjectVersionSubrevision",ProjectVersionSubrevision);
		}
	}
   
    /**
     * Ant maps the "debug" attribute here and converts values such as "true", "yes" or "on" to
     * true.
     */
    public void setDebug(boolean debugFlag) {
    	this.debugFlag = debugFlag;
    }
    
    /**
     * @param iaProjectFile The iaProjectFile to set.
     */
    public void setIaProjectFile(String iaProjectFile) {
        // May be relative; validateParameters and setupProjectFile resolve it through findFile.
        this.iaProjectFile = iaProjectFile;
    }

    
    /**
     * The location of InstallAnywhere
     * 
     * @param ialocation
     */
    public void setIalocation(String ialocation) {
        // Takes precedence over the IALocation project property, which is read only when this
        // stays null.
        this.ialocation = ialocation;
    }
    
    /**
     * The I5OS Login setter
     * @param i5osLogin
     */
    public void setI5OSLogin(String i5osLogin){
    	// Kept untrimmed; execute tests it only after trimming.
    	i5OSLogin=i5osLogin;
    }

    /**
     * @param buildlinuxwithvm The buildlinuxwithvm to set.
     */
    
    public void setBuildLinuxWithVM(String buildlinuxwithvm) {
        this.buildlinuxwithvm = buildlinuxwithvm;
    }
    
    /**
	 * @param buildlinuxwithoutvm The buildlinuxwithoutvm to set.
	 */
	
	public void setBuildLinuxWithoutVM(String buildlinuxwithoutvm) {
		this.buildlinuxwithoutvm = buildlinuxwithoutvm;
	}
	
	/**
	 * @param linuxvmpacklocation The linuxvmpacklocation to set.
	 */
	
	public void setLinuxVMpackLocation(String linuxvmpacklocation) {
		this.linuxvmpacklocation = linuxvmpacklocation;
	}


	/**
	 * @param buildHPUXwithvm The buildHPUXwithvm to set.
	 */
	
	public void setBuildHPUXWithVM(String buildHPUXwithvm) {
		this.buildHPUXwithvm = buildHPUXwithvm;
	}
	
	/**
	 * @param buildHPUXwithoutvm The buildHPUXwithoutvm to set.
	 */
	
	public void setBuildHPUXWithoutVM(String buildHPUXwithoutvm) {
		this.buildHPUXwithoutvm = buildHPUXwithoutvm;
	}
	
	/**
	 * @param HPUXvmpacklocation The HPUXvmpacklocation to set.
	 */
	
	public void setHPUXVMpackLocation(String HPUXvmpacklocation) {
		this.HPUXvmpacklocation = HPUXvmpacklocation;
	}
	

	/**
	 * @param buildAIXwithvm The buildAIXwithvm to set.
	 */
	
	public void setBuildAIXWithVM(String buildAIXwithvm) {
		this.buildAIXwithvm = buildAIXwithvm;
	}
	
	/**
	 * @param buildAIXwithoutvm The buildAIXwithoutvm to set.
	 */
	
	public void setBuildAIXWithoutVM(String buildAIXwithoutvm) {
		this.buildAIXwithoutvm = buildAIXwithoutvm;
	}
	
	/**
	 * @param AIXvmpacklocation The AIXvmpacklocation to set.
	 */
	
	public void setAIXVMpackLocation(String AIXvmpacklocation) {
		this.AIXvmpacklocation = AIXvmpacklocation;
	}

	/**
	 * @param buildSolariswithvm The buildSolariswithvm to set.
	 */
	
	public void setBuildSolarisWithVM(String buildSolariswithvm) {
		this.buildSolariswithvm = buildSolariswithvm;
	}
	
	/**
	 * @param buildSolariswithoutvm The buildSolariswithoutvm to set.
	 */
	
	public void setBuildSolarisWithoutVM(String buildSolariswithoutvm) {
		this.buildSolariswithoutvm = buildSolariswithoutvm;
	}
	
	/**
	 * @param Solarisvmpacklocation The Solarisvmpacklocation to set.
	 */
	
	public void setSolarisVMpackLocation(String Solarisvmpacklocation) {
		this.Solarisvmpacklocation = Solarisvmpacklocation;
	}

	/**
	 * @param buildNamedUnixwithvm The buildNamedUnixwithvm to set.
	 */
	
	public void setBuildNamedUnixWithVM(String buildNamedUnixwithvm) {
		this.buildNamedUnixwithvm = buildNamedUnixwithvm;
	}
	
	/**
	 * @param buildNamedUnixwithoutvm The buildNamedUnixwithoutvm to set.
	 */
	
	public void setBuildNamedUnixWithoutVM(String buildNamedUnixwithoutvm) {
		this.buildNamedUnixwithoutvm = buildNamedUnixwithoutvm;
	}
	
	/**
	 * @param NamedUnixvmpacklocation The NamedUnixvmpacklocation to set.
	 */
	
	public void setNamedUnixVMpackLocation(String NamedUnixvmpacklocation) {
		this.NamedUnixvmpacklocation = NamedUnixvmpacklocation;
	}
	
	/**
	 * @param namedUnixtitle The namedUnixtitle to set.
	 */
	
	public void setNamedUnixTitle(String namedUnixtitle) {
		this.namedUnixtitle = namedUnixtitle;
	}

	
	/**
	 * @param buildWindowswithvm The buildWindowswithvm to set.
	 */
	
	public void setBuildWindowsWithVM(String buildWindowswithvm) {
		this.buildWindowswithvm = buildWindowswithvm;
	}
	
	/**
	 * @param buildWindowswithoutvm The buildWindowswithoutvm to set.
	 */
	
	public void setBuildWindowsWithoutVM(String buildWindowswithoutvm) {
		this.buildWindowswithoutvm = buildWindowswithoutvm;
	}
	
	/**
	 * @param buildWindows64withvm The buildWindows64withvm to set.
	 */
	
	public void setBuildWindows64WithVM(String buildWindows64withvm) {
		this.buildWindows64withvm = buildWindows64withvm;
	}
	
	/**
	 * @param buildWindows64withoutvm The buildWindows64withoutvm to set.
	 */
	
	public void setBuildWindows64WithoutVM(String buildWindows64withoutvm) {
		this.buildWindows64withoutvm = buildWindows64withoutvm;
	}
	
	/**
	 * @param buildUnixAll The buildUnixAll to set.
	 */

	public void setBuildUnixAll(String buildUnixAll){
		// Written as the BuildUnixAll attribute only when set.
		this.buildUnixAll = buildUnixAll;
	}

	/**
	 * @param Windowsvmpacklocation The Windowsvmpacklocation to set.
	 */
	
	public void setWindowsVMpackLocation(String Windowsvmpacklocation) {
		this.Windowsvmpacklocation = Windowsvmpacklocation;
	}
	

	/**
	 * @param Windows64vmpacklocation The Windows64vmpacklocation to set.
	 */
	
	public void setWindows64VMpackLocation(String Windows64vmpacklocation) {
		this.Windows64vmpacklocation = Windows64vmpacklocation;
	}
	
	/**
	 * 
	 * @param buildMacOSXWithVM
	 */
	public void setBuildMacOSXWithVM(String buildMacOSXWithVM){
		this.buildMacOSXWithVM = buildMacOSXWithVM;
	}
	
	
	public void setBuildMacOSXWithoutVM(String buildMacOSXWithoutVM){
		// Ends up in the BuildMacOSXNoVM attribute.
		this.buildMacOSXWithoutVM = buildMacOSXWithoutVM;
	}
	
	
	public void setBuildPureJava(String buildPureJava){
		// Written as the BuildPureJava attribute only when set.
		this.buildPureJava = buildPureJava;
	}
	
	
	/**
	 * @param unixDefaultUI The unixDefaultUI to set.
	 */
	
	public void setUnixDefaultUI(String unixDefaultUI) {
		this.unixDefaultUI = unixDefaultUI;
	}
	
	/**
	 * @param buildOS400 The buildOS400 to set.
	 */
	public void setBuildOS400(String buildOS400) {
		this.buildOS400 = buildOS400;
	}
	
	/**
	 * Run the installer as invoker
	 * @param asInvoker the boolean to set
	 */
	public void setAsInvoker(boolean asInvoker) {
		// Ant turns the attribute text into a boolean, and anything other than its true words
		// gives false, so the cmd.exe wrapping stays in force.
		this.asInvoker = asInvoker;
	}
	
	
	public boolean getAsInvoker() {
		// Reports the flag that execute reads when choosing whether to launch through cmd.exe.
		return asInvoker;
	}
	
	/**
	 * @param windowsDefaultUI The windowsDefaultUI to set.
	 */
	
	public void setWindowsDefaultUI(String windowsDefaultUI) {
		this.windowsDefaultUI = windowsDefaultUI;
	}
	
	/**
	 * @param windows64DefaultUI The windows64DefaultUI to set.
	 */
	
	public void setWindows64DefaultUI(String windows64DefaultUI) {
		this.windows64DefaultUI = windows64DefaultUI;
	}
	
	
	/**
	 * @param buildCDROMInstaller The buildCDROMInstaller to set.
	 */
	
	public void setBuildCDROMInstaller(String buildCDROMInstaller) {
		this.buildCDROMInstaller = buildCDROMInstaller;
	}
	
	/**
	 * @param buildWebInstaller The buildWebInstaller to set.
	 */
	
	public void setBuildWebInstaller(String buildWebInstaller) {
		this.buildWebInstaller = buildWebInstaller;
	}
	
	/**
	 * @param buildMergeModule The buildMergeModule to set.
	 */

	public void setBuildMergeModule(String buildMergeModule){
		this.buildMergeModule = buildMergeModule;
	}
	
	
	/**
	 * @param buildReadOnlyMergeModule The buildReadOnlyMergeModule to set.
	 */
	
	public void setBuildReadOnlyMergeModule(String buildReadOnlyMergeModule) {
		this.buildReadOnlyMergeModule = buildReadOnlyMergeModule;
	}	
	/**
	 * @param buildOutputLocation The buildOutputLocation to set.
	 */
	
	public void setBuildOutputLocation(String buildOutputLocation) {
		// execute may later replace this value with its absolute form.
		this.buildOutputLocation = buildOutputLocation;
	}
	
	/**
	 * @param buildWorkdirLocation The buildWorkdirLocation to set.
	 */
	
	public void setBuildWorkdirLocation(String buildWorkdirLocation) {
		// validateParameters may replace this value with its absolute form and create the
		// directory.
		this.buildWorkdirLocation = buildWorkdirLocation;
	}

	/**
	 * @param optimizeCDROMInstaller The optimizeCDROMInstaller to set.
	 */
	
	public void setOptimizeCDROMInstaller(String optimizeCDROMInstaller) {
		this.optimizeCDROMInstaller = optimizeCDROMInstaller;
	}

	/**
	 * @param optimizeWebInstaller The optimizeWebInstaller to set.
	 */
	
	public void setOptimizeWebInstaller(String optimizeWebInstaller) {
		this.optimizeWebInstaller = optimizeWebInstaller;
	}
	
	/**
	 * @param optimizeMergeModule The optimizeMergeModule to set.
	 */
	
	public void setOptimizeMergeModule(String optimizeMergeModule) {
		this.optimizeMergeModule = optimizeMergeModule;
	}	
	
	/**
	 * @param installerStdErrRedirect The installerStdErrRedirect to set.
	 */
	
	public void setInstallerStdErrRedirect(String installerStdErrRedirect) {
		this.installerStdErrRedirect = installerStdErrRedirect;
	}

	/**
	 * @param installerStdoutRedirect The installerStdoutRedirect to set.
	 */
	
	public void setInstallerStdOutRedirect(String installerStdoutRedirect) {
		this.installerStdoutRedirect = installerStdoutRedirect;
	}

	/**
	 * @param installerValidVMList The installerValidVMList to set.
	 */
	
	public void setInstallerValidVMList(String installerValidVMList) {
		this.installerValidVMList = installerValidVMList;
	}

	/**
	 * @param installerInitialHeapSize The installerInitialHeapSize to set.
	 */
	
	public void setInstallerInitialHeapSize(String installerInitialHeapSize) {
		this.installerInitialHeapSize = installerInitialHeapSize;
	}

	/**
	 * @param installerMaxHeapSize The installerMaxHeapSize to set.
	 */
	
	public void setInstallerMaxHeapSize(String installerMaxHeapSize) {
		this.installerMaxHeapSize = installerMaxHeapSize;
	}

	/**
	 * @param autopopulateLabels The autopopulateLabels to set.
	 */
	
	public void setAutoPopulateLabels(String autopopulateLabels) {
		this.autopopulateLabels = autopopulateLabels;
	}	

	/**
	 * @param autoCleanComponents The autoCleanComponents to set.
	 */
	
	public void setAutoCleanComponents(String autoCleanComponents)  {
		this.autoCleanComponents = autoCleanComponents;
	}
	
	
	/**
	 * @param propertiesFile The propertiesFile to set.
	 */

	public void setPropertiesFile(String propertiesFile) {
		// Setting this skips iabuild.xml generation entirely, so all other setting attributes on
		// the task are not passed to the tool.
		this.propertiesFile= propertiesFile;
	}
	

	/**
	 * @param overrideAllPlatformSettings The overrideAllPlatformSettings to set.
	 */
	
	public void setOverrideAllPlatformSettings(String overrideAllPlatformSettings)  {
		this.overrideAllPlatformSettings = overrideAllPlatformSettings;
	}	
	
	/**
	 * Retrieve authenticationMacOSX setting
	 */
	protected String getAuthenticationMacOSX() {
		return authenticationMacOSX;
	}
	/**
	 * Set the Mac OS X authentication setting
	 */
	protected void setAuthenticationMacOSX(String wantAuthenticationMacOSX) {
		// Protected, so callable from subclasses and this package; the value is written as
		// AuthenticationMacOSX when non-null.
		authenticationMacOSX = wantAuthenticationMacOSX;
	}

	/**
	 * Retrieve authenticationMacOSXShowGUI setting
	 */
	protected String getAuthenticationMacOSXShowGUI() {
		return authenticationMacOSXShowGUI;
	}
	/**
	 * Set the Mac OS X authentication show GUI setting
	 */
	protected void setAuthenticationMacOSXShowGUI(String wantAuthenticationMacOSXShowGUI) {
		// Protected like its getter; the value is written as AuthenticationMacOSXShowGUI when
		// non-null.
		authenticationMacOSXShowGUI = wantAuthenticationMacOSXShowGUI;
	}
	
	
	private void printVariables() {
		// Logs through Task.log at its default level, one line per field, including unset ones
		// shown as "null".
		log("ialocation: " + ialocation);
        log("iaProjectFile: " + iaProjectFile);
        log("buildlinuxwithvm: " + buildlinuxwithvm);
        log("buildlinuxwithoutvm: " + buildlinuxwithoutvm);
        log("linuxvmpacklocation: " + linuxvmpacklocation);
        log("buildHPUXwithvm: " + buildHPUXwithvm);
        log("buildHPUXwithoutvm: " + buildHPUXwithoutvm);
        log("HPUXvmpacklocation: " + HPUXvmpacklocation);
        log("buildAIXwithvm: " + buildAIXwithvm);
        log("buildAIXwithoutvm: " + buildAIXwithoutvm);
        log("AIXvmpacklocation: " + AIXvmpacklocation);
        log("buildSolariswithvm: " + buildSolariswithvm);
        log("buildSolariswithoutvm: " + buildSolariswithoutvm);
        log("Solarisvmpacklocation: " + Solarisvmpacklocation);
        log("buildNamedUnixwithvm: " + buildNamedUnixwithvm);
        log("buildNamedUnixwithoutvm: " + buildNamedUnixwithoutvm);
        log("NamedUnixvmpacklocation: " + NamedUnixvmpacklocation);
        log("namedUnixtitle: " + namedUnixtitle);
        log("buildWindowswithvm: " + buildWindowswithvm);
        log("buildWindowswithoutvm: " + buildWindowswithoutvm);
        log("buildWindows64withvm: " + buildWindows64withvm);
        log("buildWindows64withoutvm: " + buildWindows64withoutvm);
        log("buildUnixAll: " + buildUnixAll);
        log("Windowsvmpacklocation: " + Windowsvmpacklocation);
        log("Windows64vmpacklocation: " + Windows64vmpacklocation);
        log("buildMacOSXWithVM: " + buildMacOSXWithVM);
        log("buildMacOSXWithoutVM: " + buildMacOSXWithoutVM);
        log("buildPureJava: " + buildPureJava);
        log("unixDefaultUI: " + unixDefaultUI);
        log("windowsDefaultUI: " + windowsDefaultUI);
        log("windows64DefaultUI: " + windows64DefaultUI);
        log("buildCDROMInstaller: " + buildCDROMInstaller);
        log("buildWebInstaller: " + buildWebInstaller);
        log("buildMergeModule: " + buildMergeModule);
        log("buildReadOnlyMergeModule: " + buildReadOnlyMergeModule);
        log("buildOutputLocation: " + buildOutputLocation);
        log("buildWorkdirLocation: " + buildWorkdirLocation);
        log("optimizeCDROMInstaller: " + optimizeCDROMInstaller);
        log("optimizeWebInstaller: " + optimizeWebInstaller);
        log("optimizeMergeModule: " + optimizeMergeModule);
        log("installerStdErrRedirect: " + installerStdErrRedirect);
        log("installerStdoutRedirect: " + installerStdoutRedirect);
        log("installerValidVMList: " + installerValidVMList);
        log("installerInitialHeapSize: " + installerInitialHeapSize);
        log("installerMaxHeapSize: " + installerMaxHeapSize);
        log("autopopulateLabels: " + autopopulateLabels);
        log("autoCleanComponents: " + autoCleanComponents);
        log("overrideAllPlatformSettings: " + overrideAllPlatformSettings);
        log("authenticationMacOSX: " + authenticationMacOSX);
        log("authenticationMacOSXShowGUI: " + authenticationMacOSXShowGUI);
        log("ProjectVersionMajor: " + ProjectVersionMajor);
        log("ProjectVersionMinor: " + ProjectVersionMinor);
        log("ProjectVersionRevision: " + ProjectVersionRevision);
        log("ProjectVersionSubrevision: " + ProjectVersionSubrevision);
        log("buildOS400:"+buildOS400);
        log("asInvoker:"+asInvoker);
        
			// Configurations are numbered from 1 in the order Ant created them, and each one's
			// contents are logged after its number.
			InstallAnywhereBuildConfiguration bc;
        int i = 1;
        	for ( Iterator iterator = buildConfigurations.iterator(); iterator.hasNext(); ) {  
            	bc = (InstallAnywhereBuildConfiguration) iterator.next();
            	log("configuration : #" + i);
            	log(bc.getLogContents("   "));
            	i++;
            }        
   }

	/**
	 * Logs each non-null entry as its own line and casts every element to String, so a non-String
	 * element raises ClassCastException.
	 */
	private void log(Vector logVector) {
		Iterator iterator = logVector.iterator();
		while (iterator.hasNext()) {
			String line = (String) iterator.next();
			if (line != null) {
				log(line);
			}
		}
	}

    /**
     * @param p
     */
    private void dumpSetProperties(java.util.Properties p) {
			// Prints each entry as "key-value" with a running index from 0. The order follows the
			// Hashtable key enumeration, which is not the insertion order.
			Enumeration elements;
			int i = 0;
			for (elements = p.keys(); elements.hasMoreElements();) {
				String key = (String) elements.nextElement();			
				String value = p.getProperty(key);
				log("Set Properties[" + i + "]: " + key + "-" + value);
				i++;
			}
    }

    
    /**
     * Constructor
     */
    public InstallAnywhereAntTask() {
        super();
        // File.separator is "/" on Unix-like systems and "\" on Windows.
        sep = File.separator;
    }
    
    /**
     * @return the directory containing the build file of this task
     */
    private File getTaskDirectory() {
        // Resolves to the directory of the build file that declares this task; for example,
        // /work/build.xml gives /work.
        return new File(getLocation().getFileName()).getParentFile();
    }
    
    public File findFile( String path )
    {
        // A relative path is first checked against the process working directory.
        File outPath = new File(path);
        if(outPath.exists()) {
            return outPath;
        } 
        // Fallback relative to the build file's directory. For example, "app.iap" with the build
        // file at /work/build.xml and a different working directory resolves to /work/app.iap.
        outPath = new File(getTaskDirectory(),path);
        if(outPath.exists()){
        	return outPath;
        }
		// Callers treat null as "not found" and fail; the log line records which path was tried.
		log("Could not find: "+path);
        return null;
    }
	/**
	 * @return Returns the buildAppliance.
	 */
	public String getBuildAppliance() {
		// Returns the raw string; appliance mode is turned on only when it is exactly "true".
		return buildAppliance;
	}
	/**
	 * @param buildAppliance The buildAppliance to set.
	 */
	public void setBuildAppliance(String buildAppliance) {
		this.buildAppliance = buildAppliance;
	}

	/**
	 * Sets the Build Time variable property file name.
	 * @param buildTimeVarPropFile
	 */
	public void setBuildTimeVarPropFile(String buildTimeVarPropFile)
	{
		this.buildTimeVarPropFile=buildTimeVarPropFile;
	}

	/**
	 * Starts false and is set only in execute, just before it decides between the -p file and the
	 * appliance flags.
	 */
	boolean applianceMode=false;
	/**
	 * Filled by createConfiguration and read by createPropertyFile and printVariables; used only
	 * when a properties file is generated.
	 */
	Vector buildConfigurations=new Vector();
	/**
	 * Filled by createApplianceConfiguration and used only in appliance mode, one command-line
	 * flag per entry.
	 */
	Vector applianceBuildConfigurations=new Vector();
	/**
	 * Create a nested configuration object
	 * @return
	 */
	public InstallAnywhereBuildConfiguration createConfiguration() {
		 // Ant calls this once per nested configuration element and then sets attributes on the
		 // returned object. It is stored first, so later configuration of that same object is what
		 // createPropertyFile reads.
		 InstallAnywhereBuildConfiguration bc = new InstallAnywhereBuildConfiguration();
		 buildConfigurations.add(bc);
		return bc;
	}
	
	
	/**
	 * @return the ProjectVersionMajor
	 */
	public String getProjectVersionMajor() {
		return ProjectVersionMajor;
	}
	
	
	/**
	 * @param projectVersionMajor the project version major to set
	 */
	public void setProjectVersionMajor(String projectVersionMajor) {
		// Written as the ProjectVersionMajor attribute only when set.
		ProjectVersionMajor = projectVersionMajor;
	}
	
	
	/**
	 * @return the project version minor component
	 */
	public String getProjectVersionMinor() {
		return ProjectVersionMinor;
	}
	
	
	/**
	 * @param projectVersionMinor the project version minor component to set
	 */
	public void setProjectVersionMinor(String projectVersionMinor) {
		// Written as the ProjectVersionMinor attribute only when set.
		ProjectVersionMinor = projectVersionMinor;
	}
	
	
	/**
	 * @return the ProjectVersionRevision
	 */
	public String getProjectVersionRevision() {
		return ProjectVersionRevision;
	}
	
	
	/**
	 * @param projectVersionRevision the Project Version Revision to set
	 */
	public void setProjectVersionRevision(String projectVersionRevision) {
		// Written as the ProjectVersionRevision attribute only when set.
		ProjectVersionRevision = projectVersionRevision;
	}
	
	
	/**
	 * @return the ProjectVersionSubrevision
	 */
	public String getProjectVersionSubrevision() {
		return ProjectVersionSubrevision;
	}
	
	
	/**
	 * @param projectVersionSubrevision the Project Version Subrevision component to set
	 */
	public void setProjectVersionSubrevision(String projectVersionSubrevision) {
		// Written as the ProjectVersionSubrevision attribute only when set.
		ProjectVersionSubrevision = projectVersionSubrevision;
	}
	
	
	/**
	 * @return the DoNotUploadProfileData flag
	 */
	public String getDoNotUploadProfileData() {
		return doNotUploadProfileData;
	}
	
	
	/**
	 * @param doNotUploadProfileData DoNotUploadProfileData flag to set
	 */
	public void setDoNotUploadProfileData(String doNotUploadProfileData) {
		// Only the exact value "true" adds -nupd; any other value has no effect.
		this.doNotUploadProfileData = doNotUploadProfileData;
	}
	
	/**
	 * Create a nested applianceconfiguration object
	 * @return
	 */
	public InstallAnywhereApplianceBuildConfiguration createApplianceConfiguration() {
		// Stored before Ant configures it, so the name read in execute is the one Ant set
		// afterwards on this same object.
		InstallAnywhereApplianceBuildConfiguration appBuildConfg = new InstallAnywhereApplianceBuildConfiguration();
		applianceBuildConfigurations.add(appBuildConfg);
		return appBuildConfg;
	}
	
}
