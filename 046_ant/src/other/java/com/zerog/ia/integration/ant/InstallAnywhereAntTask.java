/*
 * Runs the InstallAnywhere build executable on a project file as an Ant task. execute checks that
 * the project file exists, finds the executable through IALocator, makes the project path absolute
 * and fills unset platform flags with defaults based on the host OS. It then either uses a
 * properties file named by the caller or writes each non-null option field into a generated
 * properties file. The properties path, "-p" and the project path are added to the inherited
 * command line, and ExecTask's process launch runs it. Ant fills the String fields through the
 * setters before execute, and null means an attribute was not given.
 */
package com.zerog.ia.integration.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.ExecTask;

/**
 * Extends ExecTask so that it can reuse the inherited cmdl command line and the
 * prepareExec/runExec launch. The task only adds build-specific arguments in front of whatever the
 * build file supplies.
 */
public class InstallAnywhereAntTask  extends ExecTask{
    private String sep ;
    
    public InstallAnywhereAntTask(){
        super();
        sep = File.separator;
    }
    /**
     * The order of steps matters. Validation and the executable lookup fail fast before anything
     * is written. prepareBuildVMProperties must run before createBuildPropertiesFile so that the
     * host-based platform defaults end up in the generated file. buildOutputLocation is made
     * absolute before it is saved.
     */
    public void execute() throws BuildException{
        validateParameters();
        String iaExecutable = setupIALocation();
        
        
        setupProjectFile();

        prepareBuildVMProperties();
        
        // The output location is resolved against the directory of the build file, not the JVM
        // working directory. For example, build file /src/build.xml with buildOutputLocation "out"
        // gives /src/out.
        if(buildOutputLocation != null ){
            buildOutputLocation = new File(getTaskDirectory(),buildOutputLocation).getAbsolutePath();
        }
        //need to prepare cmdl
        cmdl.setExecutable(iaExecutable);
        
        File buildPropertiesFile;
        // A caller-supplied properties file is used as it is, and none of the option fields or
        // platform defaults are written into it. A relative path resolves against the JVM working
        // directory, and its existence is not checked here.
        if(propertiesFile != null){
            System.err.println("Using Properties set in " + propertiesFile);
            buildPropertiesFile = new File(propertiesFile);
            
        }else{
            buildPropertiesFile = createBuildPropertiesFile();
        }
        // Each createArgument(true) inserts at the front of the argument list, so after these
        // three calls the order is project path, "-p", properties path, followed by any nested
        // arguments from the build file.
        cmdl.createArgument(true).setValue(buildPropertiesFile.getAbsolutePath());
        cmdl.createArgument(true).setValue("-p");
        cmdl.createArgument(true).setValue(iaProjectFile);
        
        // prepareExec and runExec are inherited from ExecTask. They start the process described by
        // cmdl and apply the usual exec attributes.
        runExec(prepareExec());      
    }

    // Unset platform flags default to "true" or "false" depending on the host OS.
    private void prepareBuildVMProperties(){

        // AIX, HP-UX, named Unix, Mac classic with VM and pure Java default to "false" on every
        // host. The Linux, Solaris and Windows pairs follow their host checks. Mac classic without
        // VM and Mac OS X follow isMacOSX, and unix-all follows isUnix. For example, a Linux host
        // with no attributes gets both Linux flags and unix-all set to "true" if IALocator reports
        // Unix, and the Windows flags set to "false".
        buildAIXwithoutvm =   getPropertyValue(buildAIXwithoutvm,  false);
        buildAIXwithvm =      getPropertyValue(buildAIXwithvm,     false);
        buildHPUXwithoutvm =  getPropertyValue(buildHPUXwithoutvm, false);				
        buildHPUXwithvm =     getPropertyValue(buildHPUXwithvm,    false);
        buildlinuxwithoutvm = getPropertyValue(buildlinuxwithoutvm,IALocator.isLinux());
        buildlinuxwithvm =    getPropertyValue(buildlinuxwithvm,   IALocator.isLinux());
        buildMacClassicwithoutvm = getPropertyValue(buildMacClassicwithoutvm, IALocator.isMacOSX());
        buildMacClassicwithvm = getPropertyValue(buildMacClassicwithvm, false);
        buildMacOSX = getPropertyValue(buildMacOSX, IALocator.isMacOSX());
        buildNamedUnixwithoutvm = getPropertyValue(buildNamedUnixwithoutvm,false);
        buildNamedUnixwithvm = getPropertyValue(buildNamedUnixwithvm, false);
        buildPureJava = getPropertyValue(buildPureJava,false);
        buildSolariswithoutvm = getPropertyValue(buildSolariswithoutvm, IALocator.isSolaris());
        buildSolariswithvm = getPropertyValue(buildSolariswithvm, IALocator.isSolaris());
        buildWindowswithoutvm = getPropertyValue(buildWindowswithoutvm, IALocator.isWindows());
        buildWindowswithvm = getPropertyValue(buildWindowswithvm,IALocator.isWindows());
        buildUnixAll = getPropertyValue(buildUnixAll,IALocator.isUnix());
        
    }

    /**
     * Returns a value the user gave unchanged, even if it is not "true" or "false". Only null is
     * replaced. For example, (null, true) returns "true" and ("yes", false) returns "yes".
     */
    private String getPropertyValue(String property, boolean defaultValue){

        if(property == null){
            property = (defaultValue)?"true":"false";
        }
        return property;
    }

    /**
     * Precondition for the rest of execute: iaProjectFile must be non-null and must resolve
     * through findFile. findFile prints its own "Could not find" line before the exception is
     * thrown here.
     */
    private void validateParameters(){
        if(iaProjectFile == null){
            throw new BuildException("iaProjectFile must be specified");
        }

        File iaProjectFileFile = findFile(iaProjectFile);
        
        if(iaProjectFileFile == null){
            throw new BuildException("Could not find the iaProjectFile");
        }        
    }
        
    
	/**
	 * The ialocation attribute takes priority over the project property "IALocation". If both are
	 * missing, IALocator receives null, and a null executable becomes a BuildException whose
	 * message names the location that was tried.
	 */
	private String setupIALocation() throws BuildException{

		if(ialocation == null){
			ialocation = getProject().getProperty("IALocation");
		}
		
        String iaExecutable = new IALocator(ialocation).getExecutable();
		
		if(iaExecutable == null){
			throw new BuildException("No InstallAnywhere location found: " + ialocation, getLocation());
		}		
		return iaExecutable;
	}		
	
    

    /**
     * Replaces iaProjectFile with its absolute path so that the command line does not depend on
     * the working directory of the launched process. findFile only returns files that exist, so
     * the else branch covers the null result.
     */
    private void setupProjectFile() throws BuildException{

    	File actualFile = findFile(iaProjectFile);

    	if(actualFile != null && actualFile.exists()){
    		iaProjectFile = actualFile.getAbsolutePath();
    	}else{
                throw new BuildException("no InstallAnywhere project specified",getLocation());
    	}
    }

    /**
     * Returns true only when every option field listed here is null. ialocation, iaProjectFile,
     * propertiesFile and debugFlag are not part of the check.
     */
    private boolean useDefaults(){
    	
    	if(buildlinuxwithvm != null){
    		return false;
    	}
    	if(buildlinuxwithoutvm != null){
    		return false;
    	}
    	if(linuxvmpacklocation != null){
    		return false;
    	}
    	if(buildHPUXwithvm != null){
    		return false;
    	}
    	if(buildHPUXwithoutvm != null){
    		return false;
    	}
    	if(HPUXvmpacklocation != null){
    		return false;
    	}
    	if(buildAIXwithvm != null){
    		return false;
    	}
    	if(buildAIXwithoutvm != null){
    		return false;
    	}
    	if(AIXvmpacklocation != null){
    		return false;
    	}
    	if(buildSolariswithvm != null){
    		return false;
    	}
    	if(buildSolariswithoutvm != null){
    		return false;
    	}
    	if(Solarisvmpacklocation != null){
    		return false;
    	}
    	if(buildNamedUnixwithvm != null){
    		return false;
    	}
    	if(buildNamedUnixwithoutvm != null){
    		return false;
    	}
    	if(NamedUnixvmpacklocation != null){
    		return false;
    	}
    	if(namedUnixtitle != null){
    		return false;
    	}
    	if(buildWindowswithvm != null){
    		return false;
    	}
    	if(buildWindowswithoutvm != null){
    		return false;
    	}
    	if(buildUnixAll != null){
    		return false;
    	}
    	if(Windowsvmpacklocation != null){
    		return false;
    	}
    	if(buildMacClassicwithvm != null){
    		return false;
    	}
    	if(buildMacClassicwithoutvm != null){
    		return false;
    	}
    	if(MacClassicvmpacklocation != null){
    		return false;
    	}
    	if(buildMacOSX != null){
    		return false;
    	}
    	if(buildPureJava != null){
    		return false;
    	}
    	if(unixDefaultUI != null){
    		return false;
    	}
    	if(buildCDROMInstaller != null){
    		return false;
    	}
    	if(buildWebInstaller != null){
    		return false;
    	}
    	if(buildMergeModule != null){
    		return false;
    	}
    	if(buildReadOnlyMergeModule != null){
    		return false;
    	}
    	if(buildOutputLocation != null){
    		return false;
    	}
    	if(optimizeCDROMInstaller != null){
    		return false;
    	}
    	if(optimizeWebInstaller != null){
    		return false;
    	}
    	if(optimizeMergeModule != null){
    		return false;
    	}
    	if(installerStdErrRedirect != null){
    		return false;
    	}
    	if(installerStdoutRedirect != null){
    		return false;
    	}
    	if(installerValidVMList != null){
    		return false;
    	}
    	if(installerInitialHeapSize != null){
    		return false;
    	}
    	if(installerMaxHeapSize != null){
    		return false;
    	}
    	if(autopopulateLabels != null){
    		return false;
    	}
    	if(autoCleanComponents != null){
    		return false;
    	}
    	return true;
    }
	
    /**
     * Writes "iabuild.properties" relative to the JVM working directory and replaces any existing
     * file with that name. Properties.store adds the comment line and a timestamp line. Any
     * exception while opening or writing is reported as a single BuildException tied to the task
     * location.
     */
    private File createBuildPropertiesFile() throws BuildException{

    	Properties buildProps = saveSetValuesToProperties();
    	File propsFile = new File("iabuild.properties");
    	
		// With debug on, the key/value pairs are printed before they are written. This shows
		// exactly what the executable will receive.
		if(debugFlag){
			dumpSetProperties(buildProps);
		}
		try{
	    	FileOutputStream fos = new FileOutputStream(propsFile);		
			buildProps.store(fos, "InstallAnywhere build properties for " + iaProjectFile);
			return propsFile;
		}
		catch(Exception ex){
            throw new BuildException("problem creating build properties for InstallAnywhere, quitting build",getLocation());
		}
    }

    /**
     * Maps each non-null field to one fixed key and copies the string without validation. Fields
     * that are null get no key at all. Some mappings are not one-to-one by name: buildUnixAll goes
     * to the unix.novm key, buildMacOSX to macosx.novm, and NamedUnixvmpacklocation to
     * vmpack.unix.path.
     */
    private Properties saveSetValuesToProperties(){
    	
    	Properties props = new Properties();
    	
    	if(buildlinuxwithvm != null){

    		props.setProperty("com.zerog.ia.build.platform.linux.vm", buildlinuxwithvm);
    	}
    	if(buildlinuxwithoutvm != null){
    		props.setProperty("com.zerog.ia.build.platform.linux.novm", buildlinuxwithoutvm);
    	}
    	if(linuxvmpacklocation != null){
    		props.setProperty("com.zerog.ia.build.vmpack.linux.path", linuxvmpacklocation);
    	}
    	if(buildHPUXwithvm != null){
    		props.setProperty("com.zerog.ia.build.platform.hpux.vm", buildHPUXwithvm);
    	}
    	if(buildHPUXwithoutvm != null){
    		props.setProperty("com.zerog.ia.build.platform.hpux.novm", buildHPUXwithoutvm);
    	}
    	if(HPUXvmpacklocation != null){
    		props.setProperty("com.zerog.ia.build.vmpack.hpux.path", HPUXvmpacklocation);
    	}
    	if(buildAIXwithvm != null){
    		props.setProperty("com.zerog.ia.build.platform.aix.vm", buildAIXwithvm);
    	}
    	if(buildAIXwithoutvm != null){
    		props.setProperty("com.zerog.ia.build.platform.aix.novm", buildAIXwithoutvm);
    	}
    	if(AIXvmpacklocation != null){
    		props.setProperty("com.zerog.ia.build.vmpack.aix.path", AIXvmpacklocation);
    	}
    	if(buildSolariswithvm != null){
    		props.setProperty("com.zerog.ia.build.platform.solaris.vm", buildSolariswithvm);
    	}
    	if(buildSolariswithoutvm != null){
    		props.setProperty("com.zerog.ia.build.platform.solaris.novm", buildSolariswithoutvm);
    	}
    	if(Solarisvmpacklocation != null){
    		props.setProperty("com.zerog.ia.build.vmpack.solaris.path", Solarisvmpacklocation);
    	}
    	if(buildNamedUnixwithvm != null){
    		props.setProperty("com.zerog.ia.build.platform.named_unix.vm", buildNamedUnixwithvm);
    	}
    	if(buildNamedUnixwithoutvm != null){
    		props.setProperty("com.zerog.ia.build.platform.named_unix.novm", buildNamedUnixwithoutvm);
    	}
    	if(NamedUnixvmpacklocation != null){
    		props.setProperty("com.zerog.ia.build.vmpack.unix.path", NamedUnixvmpacklocation);
    	}
    	if(namedUnixtitle != null){
    		props.setProperty("com.zerog.ia.build.platform.named_unix.name", namedUnixtitle);
    	}
    	if(buildWindowswithvm != null){
    		props.setProperty("com.zerog.ia.build.platform.windows.vm", buildWindowswithvm);
    	}
    	if(buildWindowswithoutvm != null){
    		props.setProperty("com.zerog.ia.build.platform.windows.novm", buildWindowswithoutvm);
    	}
    	if(buildUnixAll != null){
    		props.setProperty("com.zerog.ia.build.platform.unix.novm", buildUnixAll);
    	}
    	if(Windowsvmpacklocation != null){
    		props.setProperty("com.zerog.ia.build.vmpack.windows.path", Windowsvmpacklocation);
    	}
    	if(buildMacClassicwithvm != null){
    		props.setProperty("com.zerog.ia.build.platform.macos9.vm", buildMacClassicwithvm);
    	}
    	if(buildMacClassicwithoutvm != null){
    		props.setProperty("com.zerog.ia.build.platform.macos9.novm", buildMacClassicwithoutvm);
    	}
    	if(MacClassicvmpacklocation != null){
    		props.setProperty("com.zerog.ia.build.vmpack.macos9.path", MacClassicvmpacklocation);
    	}
    	if(buildMacOSX != null){
    		props.setProperty("com.zerog.ia.build.platform.macosx.novm", buildMacOSX);
    	}
    	if(buildPureJava != null){
    		props.setProperty("com.zerog.ia.build.platform.java.novm", buildPureJava);
    	}
    	if(unixDefaultUI != null){
    		props.setProperty("com.zerog.ia.installer.options.platform.unix.ui.default", unixDefaultUI);
    	}
    	if(buildCDROMInstaller != null){
    		props.setProperty("com.zerog.ia.build.options.output.cdrom",buildCDROMInstaller);
    	}
    	if(buildWebInstaller != null){
    		props.setProperty("com.zerog.ia.build.options.output.web",buildWebInstaller);
    	}
    	if(buildMergeModule != null){
    		props.setProperty("com.zerog.ia.build.options.output.merge",buildMergeModule);
    	}
    	if(buildReadOnlyMergeModule != null){
    		props.setProperty("com.zerog.ia.build.options.output.merge.read.only",buildReadOnlyMergeModule);
    	}
    	// When execute runs this, buildOutputLocation has already been turned into an absolute
    	// path against the build file's directory.
    	if(buildOutputLocation != null){
    		props.setProperty("com.zerog.ia.build.options.output.location",buildOutputLocation);
    	}
    	if(optimizeCDROMInstaller != null){
    		props.setProperty("com.zerog.ia.build.options.optimization.platform.cdrom",optimizeCDROMInstaller);
    	}
    	if(optimizeWebInstaller != null){
    		props.setProperty("com.zerog.ia.build.options.optimization.platform.web",optimizeWebInstaller);
    	}
    	if(optimizeMergeModule != null){
    		props.setProperty("com.zerog.ia.build.options.optimization.platform.merge",optimizeMergeModule);
    	}
    	if(installerStdErrRedirect != null){
    		props.setProperty("com.zerog.ia.installer.options.stderr.redirect",installerStdErrRedirect);
    	}
    	if(installerStdoutRedirect != null){
    		props.setProperty("com.zerog.ia.installer.options.stdout.redirect",installerStdoutRedirect);
    	}
    	if(installerValidVMList != null){
    		props.setProperty("com.zerog.ia.installer.options.valid.vm.list",installerValidVMList);
    	}
    	if(installerInitialHeapSize != null){
    		props.setProperty("com.zerog.ia.installer.options.heap.size.initial",installerInitialHeapSize);
    	}
    	if(installerMaxHeapSize != null){
    		props.setProperty("com.zerog.ia.installer.options.heap.size.max",installerMaxHeapSize);
    	}
    	if(autopopulateLabels != null){
    		props.setProperty("com.zerog.ia.build.options.auto-populate.labels",autopopulateLabels);
    	}
    	if(autoCleanComponents != null){
    		props.setProperty("com.zerog.ia.build.options.auto-clean.components",autoCleanComponents);
    	}
    	return props;
		
    }
    
    /**
     * Ant converts attribute text such as "true", "yes" or "on" into the boolean for this setter.
     * Debug mode only affects console output of the generated properties.
     */
    public void setDebug(boolean debugFlag){
        this.debugFlag = debugFlag;
    }
    
    /**
     * Ant matches attribute names to these setters without regard to case. For example, attribute
     * buildlinuxwithvm reaches setBuildLinuxWithVM.
     */
    public void setIaProjectFile(String iaProjectFile){
        this.iaProjectFile = iaProjectFile;
    }
    
    public void setIalocation(String ialocation){
        this.ialocation = ialocation;
    }
    
	/**
	 * Platform flags are kept as raw strings, so any value a user writes is passed through. Only
	 * unset flags are defaulted, in prepareBuildVMProperties.
	 */
	public void setBuildLinuxWithVM(String buildlinuxwithvm){
		this.buildlinuxwithvm = buildlinuxwithvm;
	}	
	public void setBuildLinuxWithoutVM(String buildlinuxwithoutvm){
		this.buildlinuxwithoutvm = buildlinuxwithoutvm;
	}	
	public void setLinuxVMpackLocation(String linuxvmpacklocation){
		this.linuxvmpacklocation = linuxvmpacklocation;
	}	
	public void setBuildHPUXWithVM(String buildHPUXwithvm){
		this.buildHPUXwithvm = buildHPUXwithvm;
	}	
	public void setBuildHPUXWithoutVM(String buildHPUXwithoutvm){
		this.buildHPUXwithoutvm = buildHPUXwithoutvm;
	}	
	public void setHPUXVMpackLocation(String HPUXvmpacklocation){
		this.HPUXvmpacklocation = HPUXvmpacklocation;
	}	
	public void setBuildAIXWithVM(String buildAIXwithvm){
		this.buildAIXwithvm = buildAIXwithvm;
	}	
	public void setBuildAIXWithoutVM(String buildAIXwithoutvm){
		this.buildAIXwithoutvm = buildAIXwithoutvm;
	}	
	public void setAIXVMpackLocation(String AIXvmpacklocation){
		this.AIXvmpacklocation = AIXvmpacklocation;
	}	
	public void setBuildSolarisWithVM(String buildSolariswithvm){
		this.buildSolariswithvm = buildSolariswithvm;
	}	
	public void setBuildSolarisWithoutVM(String buildSolariswithoutvm){
		this.buildSolariswithoutvm = buildSolariswithoutvm;
	}	
	public void setBuildNamedUnixWithVM(String buildNamedUnixwithvm){
		this.buildNamedUnixwithvm = buildNamedUnixwithvm;
	}	
	public void setBuildNamedUnixWithoutVM(String buildNamedUnixwithoutvm){
		this.buildNamedUnixwithoutvm = buildNamedUnixwithoutvm;
	}	
	public void setNamedUnixVMpackLocation(String NamedUnixvmpacklocation){
		this.NamedUnixvmpacklocation = NamedUnixvmpacklocation;
	}	
	public void setNamedUnixTitle(String namedUnixtitle){
		this.namedUnixtitle = namedUnixtitle;
	}	
	public void setBuildWindowsWithVM(String buildWindowswithvm){
		this.buildWindowswithvm = buildWindowswithvm;
	}	
	public void setBuildWindowsWithoutVM(String buildWindowswithoutvm){
		this.buildWindowswithoutvm = buildWindowswithoutvm;
	}	
	public void setBuildUnixAll(String buildUnixAll){
		this.buildUnixAll = buildUnixAll;
	}	
	public void setWindowsVMpackLocation(String Windowsvmpacklocation){
		this.Windowsvmpacklocation = Windowsvmpacklocation;
	}	
	public void setBuildMacClassicWithVM(String buildMacClassicwithvm){
		this.buildMacClassicwithvm = buildMacClassicwithvm;
	}	
	public void setBuildMacClassicWithoutVM(String buildMacClassicwithoutvm){
		this.buildMacClassicwithoutvm = buildMacClassicwithoutvm;
	}	
	/**
	 * The argument is discarded, so MacClassicvmpacklocation stays null and the macos9 vmpack key
	 * is never written to the generated file.
	 */
	public void setMacClassicVMpackLocation(String MacClassicVMpackLocation){
	} //not supported	
	public void setBuildMacOSX(String buildMacOSX){		
		this.buildMacOSX = buildMacOSX;
	}
	public void setBuildPureJava(String buildPureJava){
		this.buildPureJava = buildPureJava;
	}	
	public void setUnixDefaultUI(String unixDefaultUI){
		this.unixDefaultUI = unixDefaultUI;
	}	
	public void setBuildCDROMInstaller(String buildCDROMInstaller){
		this.buildCDROMInstaller = buildCDROMInstaller;
	}	
	public void setBuildWebInstaller(String buildWebInstaller){
		this.buildWebInstaller = buildWebInstaller;
	}	
	public void setBuildMergeModule(String buildMergeModule){
		this.buildMergeModule = buildMergeModule;
	}	
	public void setBuildReadOnlyMergeModule(String buildReadOnlyMergeModule){
		this.buildReadOnlyMergeModule = buildReadOnlyMergeModule;
	}	
	/**
	 * A relative value is later resolved against the build file's directory, not the working
	 * directory.
	 */
	public void setBuildOutputLocation(String buildOutputLocation){
		this.buildOutputLocation = buildOutputLocation;
	}	
	public void setOptimizeCDROMInstaller(String optimizeCDROMInstaller){
		this.optimizeCDROMInstaller = optimizeCDROMInstaller;
	}	
	public void setOptimizeWebInstaller(String optimizeWebInstaller){
		this.optimizeWebInstaller = optimizeWebInstaller;
	}	
	public void setOptimizeMergeModule(String optimizeMergeModule){
		this.optimizeMergeModule = optimizeMergeModule;
	}	
	public void setInstallerStdErrRedirect(String installerStdErrRedirect){
		this.installerStdErrRedirect = installerStdErrRedirect;
	}	
	public void setInstallerStdOutRedirect(String installerStdoutRedirect){
		this.installerStdoutRedirect = installerStdoutRedirect;
	}	
	public void setInstallerValidVMList(String installerValidVMList){
		this.installerValidVMList = installerValidVMList;
	}	
	public void setInstallerInitialHeapSize(String installerInitialHeapSize){
		this.installerInitialHeapSize = installerInitialHeapSize;
	}	
	public void setInstallerMaxHeapSize(String installerMaxHeapSize){
		this.installerMaxHeapSize = installerMaxHeapSize;
	}	
	public void setAutoPopulateLabels(String autopopulateLabels){
		this.autopopulateLabels = autopopulateLabels;
	}	
	public void setAutoCleanComponents(String autoCleanComponents){
		this.autoCleanComponents = autoCleanComponents;
	}	

	/**
	 * Setting this skips createBuildPropertiesFile completely. The named file becomes the only
	 * source of build options.
	 */
	public void setPropertiesFile(String propertiesFile){
		this.propertiesFile = propertiesFile;
	}			
	
	
	/**
	 * Prints each field's raw value to standard output, including unset fields, which appear as
	 * "null".
	 */
	private void printVariables(){
		System.out.println("ialocation: " + ialocation);
		System.out.println("iaProjectFile: " + iaProjectFile);
		System.out.println("buildlinuxwithvm: " + buildlinuxwithvm);
		System.out.println("buildlinuxwithoutvm: " + buildlinuxwithoutvm);
		System.out.println("linuxvmpacklocation: " + linuxvmpacklocation);
		System.out.println("buildHPUXwithvm: " + buildHPUXwithvm);
		System.out.println("buildHPUXwithoutvm: " + buildHPUXwithoutvm);
		System.out.println("HPUXvmpacklocation: " + HPUXvmpacklocation);
		System.out.println("buildAIXwithvm: " + buildAIXwithvm);
		System.out.println("buildAIXwithoutvm: " + buildAIXwithoutvm);
		System.out.println("AIXvmpacklocation: " + AIXvmpacklocation);
		System.out.println("buildSolariswithvm: " + buildSolariswithvm);
		System.out.println("buildSolariswithoutvm: " + buildSolariswithoutvm);
		System.out.println("Solarisvmpacklocation: " + Solarisvmpacklocation);
		System.out.println("buildNamedUnixwithvm: " + buildNamedUnixwithvm);
		System.out.println("buildNamedUnixwithoutvm: " + buildNamedUnixwithoutvm);
		System.out.println("NamedUnixvmpacklocation: " + NamedUnixvmpacklocation);
		System.out.println("namedUnixtitle: " + namedUnixtitle);
		System.out.println("buildWindowswithvm: " + buildWindowswithvm);
		System.out.println("buildWindowswithoutvm: " + buildWindowswithoutvm);
		System.out.println("buildUnixAll: " + buildUnixAll);
		System.out.println("Windowsvmpacklocation: " + Windowsvmpacklocation);
		System.out.println("buildMacClassicwithvm: " + buildMacClassicwithvm);
		System.out.println("buildMacClassicwithoutvm: " + buildMacClassicwithoutvm);
		System.out.println("MacClassicvmpacklocation: " + MacClassicvmpacklocation);
		System.out.println("buildMacOSX: " + buildMacOSX);
		System.out.println("buildPureJava: " + buildPureJava);
		System.out.println("unixDefaultUI: " + unixDefaultUI);
		System.out.println("buildCDROMInstaller: " + buildCDROMInstaller);
		System.out.println("buildWebInstaller: " + buildWebInstaller);
		System.out.println("buildMergeModule: " + buildMergeModule);
		System.out.println("buildReadOnlyMergeModule: " + buildReadOnlyMergeModule);
		System.out.println("buildOutputLocation: " + buildOutputLocation);
		System.out.println("optimizeCDROMInstaller: " + optimizeCDROMInstaller);
		System.out.println("optimizeWebInstaller: " + optimizeWebInstaller);
		System.out.println("optimizeMergeModule: " + optimizeMergeModule);
		System.out.println("installerStdErrRedirect: " + installerStdErrRedirect);
		System.out.println("installerStdoutRedirect: " + installerStdoutRedirect);
		System.out.println("installerValidVMList: " + installerValidVMList);
		System.out.println("installerInitialHeapSize: " + installerInitialHeapSize);
		System.out.println("installerMaxHeapSize: " + installerMaxHeapSize);
		System.out.println("autopopulateLabels: " + autopopulateLabels);
		System.out.println("autoCleanComponents: " + autoCleanComponents);		
		
		
	}
	/**
	 * Properties keys come back in hash-table order, not in insertion order, so the index i is
	 * only the position in this enumeration. A line looks like "Set Properties[0]: key-value".
	 */
	private void dumpSetProperties(Properties p){
		Enumeration elements = p.keys();
		String key;
		String value;
		int i = 0; 
		while(elements.hasMoreElements()){
			key=(String)elements.nextElement();
			value= p.getProperty(key);
			System.out.println("Set Properties"+"["+i+"]: " + key + "-" + value);
			
			i++;
		}
	}
    
	
	/**
	 * Defaults to false, so the generated properties are not printed unless debug is set.
	 */
	private boolean debugFlag;
	/**
	 * When null at execute time, this is filled from the project property "IALocation".
	 */
	private String ialocation;	
	/**
	 * Holds the path as written in the build file until setupProjectFile replaces it with the
	 * absolute path.
	 */
	private String iaProjectFile;
	/**
	 * For all option fields below, null means the attribute was not given. Platform flags among
	 * them may be filled with host defaults during execute.
	 */
	private String buildlinuxwithvm;
	private String buildlinuxwithoutvm;
	private String linuxvmpacklocation;
	private String buildHPUXwithvm;
	private String buildHPUXwithoutvm;
	private String HPUXvmpacklocation;
	private String buildAIXwithvm;
	private String buildAIXwithoutvm;
	private String AIXvmpacklocation;
	private String buildSolariswithvm;
	private String buildSolariswithoutvm;
	private String Solarisvmpacklocation;
	private String buildNamedUnixwithvm;
	private String buildNamedUnixwithoutvm;
	private String NamedUnixvmpacklocation;
	private String namedUnixtitle;
	private String buildWindowswithvm;
	private String buildWindowswithoutvm;
	private String buildUnixAll;
	private String Windowsvmpacklocation;
	private String buildMacClassicwithvm;
	private String buildMacClassicwithoutvm;
	private String MacClassicvmpacklocation;
	private String buildMacOSX;
	private String buildPureJava;
	private String unixDefaultUI;
	private String buildCDROMInstaller;
	private String buildWebInstaller;
	private String buildMergeModule;
	private String buildReadOnlyMergeModule;
	private String buildOutputLocation;
	private String optimizeCDROMInstaller;
	private String optimizeWebInstaller;
	private String optimizeMergeModule;
	private String installerStdErrRedirect;
	private String installerStdoutRedirect;
	private String installerValidVMList;
	private String installerInitialHeapSize;
	private String installerMaxHeapSize;
	private String autopopulateLabels;
	private String autoCleanComponents;		
	/**
	 * Path to an existing properties file. When non-null, the fields above are not written
	 * anywhere.
	 */
	private String propertiesFile;
    
    /**
     * Location.getFileName() gives the path of the build file that declares this task. Its parent
     * is the directory used to resolve relative paths.
     */
    private File getTaskDirectory(){
    	File taskLocation = new File(getLocation().getFileName()).getParentFile();
    	return taskLocation;
    }            
    
    /**
     * Tries the path as given first, which is relative to the JVM working directory, and then
     * relative to the build file's directory. For example, with "proj.iap", working directory
     * /home and build file /src/build.xml, it checks /home/proj.iap and then /src/proj.iap. If
     * neither exists it prints a message and returns null.
     */
    public File findFile(String path){
    	
    	File outPath = new File(path);
    	
    	if(outPath.exists()){
    		return outPath; 
    	}
    	
    	outPath = new File(getTaskDirectory(),path);
    	if(outPath.exists()){
    		return outPath;
    	}
    	System.out.println("Could not find: "+path);
    	return null;
    }
}
