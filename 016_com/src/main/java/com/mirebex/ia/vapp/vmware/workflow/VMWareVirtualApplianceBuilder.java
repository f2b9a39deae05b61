/*
 * Builds a VMware vSphere virtual appliance by assembling an ordered list of workflow steps that
 * the inherited builder machinery runs from getStartItem. The constructor fills one workflow data
 * wrapper from the build configuration and installer, and locates the platform build launcher.
 * performInitialization creates the OVA package description and, for VMware credentials, appends
 * steps for server login, datastore folders, per-machine copy, install, scripts, cleanup and
 * export, then OVF creation, optional OVA packaging, deployment and removal. It links them into
 * one linear sequence. The same wrapper object is handed to most steps while per-machine values
 * are set on it. getWorkflowResults reports the output location and, when deploying, polls the
 * server for the deployed machine's IP address.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.amazon.workflow.ObtainApplianceURLExecuteStep;
import com.mirebex.ia.vapp.build.AbstractApplianceBuilder;
import com.mirebex.ia.vapp.build.ApplianceBuildException;
import com.mirebex.ia.vapp.build.ApplianceBuildListener;
import com.mirebex.ia.vapp.build.ApplianceBuilder;
import com.mirebex.ia.vapp.datastructures.ApplicationInstaller;
import com.mirebex.ia.vapp.datastructures.EULA;
import com.mirebex.ia.vapp.datastructures.OperatingSystemPackage;
import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.enums.CredentialType;
import com.mirebex.ia.vapp.datastructures.hardware.VirtualHardDisk;
import com.mirebex.ia.vapp.datastructures.hardware.VirtualHardwareProfile;
import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.mirebex.ia.vapp.ova.OVAPackage;
import com.mirebex.ia.vapp.ova.OVAPackageBuilder;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.WorkFlowEngineResultItem;
import com.mirebex.ia.workflow.WorkFlowEngineResultSubItem;
import com.mirebex.ia.workflow.WorkflowEngine;
import com.mirebex.ia.workflow.WorkflowSequencer;
import com.mirebex.ia.workflow.interfaces.EmptyExecutableItem;
import com.mirebex.ia.workflow.interfaces.ExecutableItem;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import unnamed.ApplicationPathProvider;
import unnamed.ProjectManager;

/**
 * Appliance builder for the vSphere hypervisor; its step list is only produced once
 * performInitialization has run, so getStartItem returns null before that.
 */
public class VMWareVirtualApplianceBuilder extends AbstractApplianceBuilder 
{
	/**
	 * Head of the linked step sequence, or an empty item for configurations of another hypervisor
	 * type; left untouched when the license check returns early.
	 */
	private ExecutableItem startItem;
	private ApplianceBuildConfiguration buildConfiguration; //the configuration we will be building
	/**
	 * Created once in the constructor and returned as the common data, so every step given this
	 * reference sees values written to it later.
	 */
	private VMWareVirtualAppWorkflowDataWrapper workflowData;
	private File installerFile;
	private Installer installer;
	/**
	 * Launcher path resolved by findBuildExecutable and passed to the application installer build
	 * step.
	 */
	private String buildExecutablePath="";
	/**
	 * Filled by createOVAPackage and later given the list of exported disk paths; used by the OVA
	 * package builder step.
	 */
	private OVAPackage ovaPackage;
	
	
	/**
	 * Expects a non-null configuration and installer, since both are dereferenced at once; the
	 * installer file path, appliance settings, installer name and product name are copied into the
	 * shared data here.
	 */
	public VMWareVirtualApplianceBuilder(ApplianceBuildConfiguration acfg,File installerFile,Installer iapInstaller,String pathOfInstallerLauncherExecutable,boolean evaluationOnly) 
	{
		super(acfg.getApplianceSettings());
		buildConfiguration=acfg;
		workflowData=new VMWareVirtualAppWorkflowDataWrapper();
		this.installerFile=installerFile;
		workflowData.getCommonData().setLocationOfEnclosingInstaller(installerFile.getAbsolutePath());
		this.installer=iapInstaller;
		workflowData.getCommonData().setVirtualAppliance(acfg.getApplianceSettings());
		workflowData.getCommonData().setInstallerName(installer.getInstallerName());
		workflowData.getCommonData().setApplianceName(installer.getProductName());
		
		this.buildExecutablePath=findBuildExecutable(pathOfInstallerLauncherExecutable);
		
		// evalMode is a static field of WorkflowEngine, so this setting holds for the whole
		// process and the most recently constructed builder decides it.
		WorkflowEngine.evalMode=evaluationOnly;
		
	}
	
	/**
	 * Finds the build launcher for this platform in the given directory, or else in its parent.
	 */
	private String findBuildExecutable(String launcherExePath)
	{
		// Each platform branch tries the launcher inside the given directory first; only when that
		// file is missing does it fall back to the parent directory, and that fallback path is
		// returned without checking that it exists.
		String returnValue="";
		if(ZGUtil.WIN32)
		{
			// Example on Windows: for a launcher directory of C:\IA\bin it tries
			// C:\IA\bin\build.exe, else returns C:\IA\build.exe.
			returnValue=launcherExePath+File.separator+"build.exe";
			if(!(new File(returnValue)).exists())
			{
				//Look in the parent
				File f=new File(launcherExePath);
				String parent=f.getParent();
				returnValue=parent+File.separator+"build.exe";
			}
		}
		else if(ZGUtil.MACOSX)
		{
			returnValue=launcherExePath+File.separator+"build.command";
			if(!(new File(returnValue)).exists())
			{
				//Look in the parent
				File f=new File(launcherExePath);
				String parent=f.getParent();
				returnValue=parent+File.separator+"build.command";
			}
		}
		else 
		{			
			// Platforms other than Windows and macOS use a launcher named plain build, e.g.
			// /opt/ia/bin/build, else /opt/ia/build.
			returnValue=launcherExePath+File.separator+"build";
			if(!(new File(returnValue)).exists())
			{
				//Look in the parent
				File f=new File(launcherExePath);
				String parent=f.getParent();
				returnValue=parent+File.separator+"build";
			}
		}
		
		// The chosen path is echoed to standard error so the selected launcher shows in build
		// logs.
		System.err.println(returnValue);
		
		return returnValue;
		
	}
	
	/**
	 * Stand-alone harness: loads one project, builds its first appliance configuration in
	 * evaluation mode and prints listener events to the console.
	 */
	public static void main(String[] args)
	{
		// Design-time mode and path manager initialization are set up before loading the project,
		// because the project loader and path substitution run after this.
		Beans.setDesignTime(true);
		ZGPathManager.getInstance().initialize();
		
		String buildExecutable=ApplicationPathProvider.getApplicationPath();
		
		// The project file comes from the vapp.harness.project system property, with a fixed
		// default path when it is unset.
		File f=new File(System.getProperty("vapp.harness.project", "C:\\Documents and Settings\\builduser\\Desktop\\Test\\killer\\killer.iap_xml"));
		com.zerog.ia.installer.Installer iapInstaller=ProjectManager.loadProject(null,f,new File(System.getProperty("java.io.tmpdir")),false);
		// Only the first appliance build configuration of the project is built; an empty list
		// makes get(0) throw.
		ApplianceBuildConfiguration config=(ApplianceBuildConfiguration)iapInstaller.getApplianceBuildConfigurations().get(0);
		// The output directory is created up front so export steps have a place to write.
		new File(config.getBuildOutputLocation()).mkdirs();
		ApplianceBuilder vsab=new VMWareVirtualApplianceBuilder(config,f,iapInstaller,buildExecutable,true);
		vsab.addListeners(new ApplianceBuildListener() {

			public void applianceBuildConfigurationStartedBuilding() {
				System.out.println("Configuration started Building");
				
			}

			public void applianceBuildMessageNotification(String message) {
				System.out.println(message);			
			}

			public void applianceBuildProgressNotification(double progress) {
				System.err.println("Progress = "+progress);
				
			}

			public void applianceBuildMajorProgressBarUpdate() {
			}

			public void applianceBuildMajorStatusNotification(String message) {
			}

			public void applianceConfigurationBuildEndedSuccessfully(long timeToBuild) {
				System.out.println("Configuration build success in "+timeToBuild+" ms");
			}

			public void applianceConfigurationBuildEndedWithErrors(long timeToBuild) {
				System.out.println("Configuration build ERROR in "+timeToBuild+" ms");
			}
		});
		
		try {
			vsab.buildAppliance();
		} catch (ApplianceBuildException e) {
			e.printStackTrace();
		}
		
		// Ends the JVM explicitly after the build, whether it succeeded or threw, regardless of
		// threads still running.
		System.exit(0);
		
	}
	
	@Override
	public WorkflowCommonData getWorkflowCommonData() {
		
		return workflowData;
	}

	@Override
	public ExecutableItem getStartItem() {
		
		return startItem;
	}

	@Override
	public String getNameOfWorkflow() {
		
			return "VMware vSphere Appliance Builder";
	}

	@Override
	public void performInitialization() 
	{
		//Check for evaluation or beta build
		if(getLicenseType())
		{			
			return;
		}
		
		
		// Only hypervisor type 0 gets a real step list; any other type, or a null configuration,
		// gets an empty item.
		if(buildConfiguration!=null && buildConfiguration.getSupportedHypervisorType().getHypervisorType()==0)
		{
			notifyMajorMessage(IAResourceBundle.getValue("Designer.build.progressbar.major.status.building.lbl")+" "+buildConfiguration.getNameOfConfiguration()+"...");
			
			
			//Configure the OVA Package
			createOVAPackage();
			
			// Steps run in the exact order they are added to this list, so each add below fixes
			// its place in the build.
			List myItems=new ArrayList();
			
			//First Login to the Server
			
			//Pick a random appendix
			
			int a=new Random().nextInt()%10000;
			// nextInt() % 10000 lies between -9999 and 9999; negating a negative result gives a
			// suffix in 0..9999, e.g. -1234 becomes 1234.
			if(a<0)
				a=0-a;
			
			
			
			// Only VMware credentials add steps; with any other credential type the list stays
			// empty before sequencing.
			if(buildConfiguration.getCredentialInformation().getCredentialType()==CredentialType.VMWare)
			{
				VMWareCredentialInformation origVMWareInfo=(VMWareCredentialInformation)buildConfiguration.getCredentialInformation();
				// The clone receives the resolved addresses, so the credentials stored in the
				// build configuration keep their host names.
				VMWareCredentialInformation vmwareInfo=(VMWareCredentialInformation)origVMWareInfo.generateMyClone();
				try {
					if(origVMWareInfo.getHostName()!=null && !"".equals(origVMWareInfo.getHostName()))
					{
						// Host names are replaced by their numeric address, e.g. a vCenter name
						// becomes its dotted IPv4 string; an empty or null name is left as is.
						vmwareInfo.setHostName(InetAddress.getByName(origVMWareInfo.getHostName()).getHostAddress());
					}
					if(origVMWareInfo.getAssociatedESXiServer()!=null && !"".equals(origVMWareInfo.getAssociatedESXiServer()))
					{
						vmwareInfo.setAssociatedESXiServer(InetAddress.getByName(origVMWareInfo.getAssociatedESXiServer()).getHostAddress());
					}
				} catch (UnknownHostException e1) {
					System.err.println("Warning - Unknown host: "+e1.getMessage());
				}
							
				
				// Datastore folder for the whole appliance, with spaces stripped: appliance name
				// My App and suffix 42 give MyApp42.
				String nameOfFolderOnDataStore=buildConfiguration.getApplianceSettings().getApplianceName()+a;
				nameOfFolderOnDataStore=nameOfFolderOnDataStore.replaceAll(" ", "");

				LoginToServerExecutableStep loginStep=new LoginToServerExecutableStep(vmwareInfo);
				myItems.add(loginStep);
				
				
				//Create a Folder on the Data Store
				CreateFolderOnDataStoreExecutableStep createDataStore=new CreateFolderOnDataStoreExecutableStep(vmwareInfo,nameOfFolderOnDataStore);
				myItems.add(createDataStore);
				
				
				//There is potentially more than one VM in here - for now we will support only single VM appliances
				VirtualMachineEntity machineName=null;
				List exportFiles=new ArrayList();
				int driveCounter=1;
				// One pass per child virtual machine; each pass overwrites the per-machine fields
				// of the shared data, so after the loop they hold the last machine's values.
				for (Iterator iter = buildConfiguration.getApplianceSettings().getAllChildVirtualMachinesInAppliance().iterator(); iter.hasNext(); ) 
				{
					machineName = (VirtualMachineEntity) iter.next();
					//Create a folder on the data store
					
				workflowData=(VMWareVirtualAppWorkflowDataWrapper)getWorkflowCommonData();
				workflowData.getCommonData().setApplianceFolderOnDatastoreName(nameOfFolderOnDataStore);
				workflowData.getCommonData().setCredentialInformation(vmwareInfo);
				workflowData.getCommonData().setCurrentVirtualMachineUnderConstruction(machineName);
					// Per-machine folder name with the same suffix and spaces removed, e.g. Web
					// Server gives WebServer42, nested as MyApp42/WebServer42.
					String folderName=machineName.getName()+a;
					folderName=folderName.replaceAll(" ", "");
					
					//Folder name for the VM on the data store
					workflowData.getCommonData().setFolderNameForVMOnDatastore(folderName);
					
					String completeFolderName=nameOfFolderOnDataStore+"/"+folderName;
					workflowData.getCommonData().setCompleteFolderNameForVMOnDatastore(completeFolderName);
					
					//Name of the VMX File
					String nameOfVMXFile=machineName.getName()+".vmx";
					workflowData.getCommonData().setNameOfVMXFileForVM(nameOfVMXFile);
					
					//Use the root account of the baseline VM
					workflowData.getCommonData().setUserNameOfBaselineVM("root");					
					// The build logs into the baseline machine as root, with the password taken
					// from the baseline VM settings.
					workflowData.getCommonData().setPasswordOfBaselineVM(VAppUtils.getRootPwdOfBaselineVM(machineName));
					

					// The application installer build step is queued before the machine's
					// datastore folder is created and before the baseline copy.
					BuildApplicationInstallerExecutableStep applicationInstall=new BuildApplicationInstallerExecutableStep(machineName,workflowData,buildExecutablePath,installer);
					CreateFolderOnDataStoreExecutableStep createActualDataStore=new CreateFolderOnDataStoreExecutableStep(vmwareInfo, folderName, nameOfFolderOnDataStore);
				
					myItems.add(applicationInstall);					
					myItems.add(createActualDataStore);
									
				
					
					
					
					//Copy the OS from the selected location
					CopyBaselineVMToExsiServerStep copyOfBaseLine=new CopyBaselineVMToExsiServerStep(vmwareInfo,ZGPathManager.getInstance().getSubstitutedFilePath(machineName.getBaselineVMPath()),workflowData,machineName.getName());
					myItems.add(copyOfBaseLine);

				
					//Add to inventory
					AddToInventoryAndPowerOnExecutableStep addToInventory=new AddToInventoryAndPowerOnExecutableStep(vmwareInfo,buildConfiguration.getApplianceSettings().getName()+a,workflowData);
					myItems.add(addToInventory);
					
					//Get the IP address
					ObtainIPAddressOfVMExecutableStep getIPofVM=new ObtainIPAddressOfVMExecutableStep(vmwareInfo, buildConfiguration.getApplianceSettings().getName()+a,workflowData,25,5);
					myItems.add(getIPofVM);
					
	
					
					//Iterate through the Operating system package information and select only those which match the target Jeos
					for (Iterator iter2 = machineName.getOperatingSystemPackageInformation().iterator(); iter2.hasNext();) {
						OperatingSystemPackage pkg = (OperatingSystemPackage) iter2.next();
						// Only packages whose targeted JeOS matches the machine's JeOS type,
						// compared as strings, get an install step.
						if(pkg.getTargetedJeOS().toString().equals(machineName.getOSInformation().getJeosType().toString()))
						{
							InstallOperatingSystemPackageExecutableStep installOSPackage=new InstallOperatingSystemPackageExecutableStep(pkg, workflowData,ZGPathManager.getInstance().getSubstitutedFilePath(machineName.getOSInformation().getCustomRepositoryForSource()),machineName.getOSInformation().getFetchPackagesFromLocalRepository());						
							myItems.add(installOSPackage);
						}
					}
				
					// openssl and crontab are installed for every machine, after the matching OS
					// packages.
					InstallSpecificOSPackageExecutableStep installADPackage=new InstallSpecificOSPackageExecutableStep(workflowData,new String[] {"openssl","crontab"});	
					myItems.add(installADPackage);
					
					
					// The evaluation or beta check is queued after package installation, with the
					// license mode derived for this machine.
					CheckApplianceForEvaluationOrBetaModeExecutableStep checkBeta=new CheckApplianceForEvaluationOrBetaModeExecutableStep(workflowData,getLicenseMode(machineName));				
					myItems.add(checkBeta);
					
					//Setup the IAApplications directory
					CreateIARelatedDirectoriesExecutableStep setDirsUp=new CreateIARelatedDirectoriesExecutableStep(workflowData);				
					myItems.add(setDirsUp);
					
					//Install Application Installers (build time)
					for (Iterator iterator = machineName.getBuildTimeApplicationInstallationInformation().getInstallers().iterator(); iterator.hasNext();) 
					{
						ApplicationInstaller element = (ApplicationInstaller) iterator.next();
						InstallBuildTimeApplicationInstallerExecutableStep installStep=new InstallBuildTimeApplicationInstallerExecutableStep(element,workflowData,machineName.getProductInformationList());		
						myItems.add(installStep);
					}
					
					//Install Application Installers (first boot)
					for (Iterator iterator = machineName.getFirstBootTimeApplicationInstallationInformation().getInstallers().iterator(); iterator.hasNext();) 
					{
						ApplicationInstaller element = (ApplicationInstaller) iterator.next();
						FirstBootApplicationInstallerPreparationExecutableStep installStep=new FirstBootApplicationInstallerPreparationExecutableStep(element,workflowData,machineName.getProductInformationList());		
						myItems.add(installStep);
					}
					
					EULA appEULA=buildConfiguration.getApplianceSettings().getApplianceEula();
					CopyEULAFile copyLicense=null;
					// A EULA file is copied only when the appliance has a EULA with a non-empty
					// license file path.
					if(appEULA!=null && appEULA.getLicenseFilePath()!=null && !"".equals(appEULA.getLicenseFilePath()))
					{
						copyLicense=new CopyEULAFile(appEULA, workflowData);
						myItems.add(copyLicense);
					}
									
					VersionInformationCopyStep copyStep=new VersionInformationCopyStep(buildConfiguration.getApplianceSettings(), machineName, workflowData);
					myItems.add(copyStep);
					
					
					//First Boot Scripts
					
					SetupFirstBootScriptsExecutableStep setupFirstBoot=new SetupFirstBootScriptsExecutableStep(buildConfiguration.getApplianceSettings(), ZGPathManager.getInstance().getSubstitutedFilePath(machineName.getScriptsInformation().getFirstBootScript()),workflowData);
					myItems.add(setupFirstBoot);
					
					//First Login Scripts
					SetupFirstLoginScriptsExecutableStep setupFirstLogin=new SetupFirstLoginScriptsExecutableStep(buildConfiguration.getApplianceSettings(), ZGPathManager.getInstance().getSubstitutedFilePath(machineName.getScriptsInformation().getFirstLoginScript()),workflowData);
					myItems.add(setupFirstLogin);
					
					//Subseqeunt Boot Scripts
					SetupSubsequentBootScriptsExecutableStep setupBootScript=new SetupSubsequentBootScriptsExecutableStep(ZGPathManager.getInstance().getSubstitutedFilePath(machineName.getScriptsInformation().getSubsequentBootScript()),workflowData);				
					myItems.add(setupBootScript);
					
					//Subsequent Login Scripts
					SetupSubsequentLoginScriptsExecutableStep setupLoginScripts=new SetupSubsequentLoginScriptsExecutableStep(ZGPathManager.getInstance().getSubstitutedFilePath(machineName.getScriptsInformation().getSubsequentLoginScript()),workflowData);				
					myItems.add(setupLoginScripts);
					
					
					//Clean up the VM
						CleanupVMStep clean=new CleanupVMStep(workflowData);
						myItems.add(clean);
					
					
					//Power off
					PowerOffVMExecutableStep powerOff=new PowerOffVMExecutableStep(workflowData,workflowData.getCommonData().getApplianceFolderOnDatastoreName());
					myItems.add(powerOff);
					
					//Export
					
					ExportStreamOptimizedDiskExecutableStep export=new ExportStreamOptimizedDiskExecutableStep(workflowData,vmwareInfo,buildConfiguration);
					myItems.add(export);
					//Delete Folder
					
					DeleteFolderOnDatastoreExecutableStep deleteFolder=new DeleteFolderOnDatastoreExecutableStep(workflowData,folderName,nameOfFolderOnDataStore);
					myItems.add(deleteFolder);
					
					
					DeleteFolderOnDatastoreExecutableStep deleteApplianceFolder=new DeleteFolderOnDatastoreExecutableStep(workflowData,nameOfFolderOnDataStore);
					myItems.add(deleteApplianceFolder);
					
					
					//Build the disk file name
					String diskName=buildConfiguration.getBuildOutputLocation()+File.separator+workflowData.getCommonData().getApplianceFolderOnDatastoreName()+".vmdk";
					
					exportFiles.add(diskName);
					// Drive numbers start at 1 and rise by one per machine, feeding the disk
					// reference names.
					configureFirstHardDisk(driveCounter++);
				}
				
				
				
				// The OVA package lists every exported disk collected in the loop, in machine
				// order.
				ovaPackage.setLocationOfDiskImages(exportFiles);
				
				VirtualAppliance vapp=buildConfiguration.getApplianceSettings();
				
				boolean deployAppliance=buildConfiguration.getApplianceSettings().isDeployAppliance();
				
				// Without deployment the server session ends before the OVF is written; with
				// deployment logoff waits until after the deploy step.
				if(!deployAppliance)
				{
					LogOffServerExecutableStep logoff=new LogOffServerExecutableStep();
					myItems.add(logoff);					
				}
				
				
				String simpleApplianceName=vapp.getApplianceName();
				// Same path as the OVF descriptor set in createOVAPackage, so the OVA builder
				// picks up the file this step writes.
				String locationForOVFFileExport=buildConfiguration.getBuildOutputLocation()+File.separator+simpleApplianceName+".ovf";
				
				CreateOVFXmlForApplianceExecutableStep createOVFFile=new CreateOVFXmlForApplianceExecutableStep(vapp, locationForOVFFileExport, vapp.isSingleVMAppliance());
				myItems.add(createOVFFile);
				
				// Any output option other than 0 adds OVA packaging; option 1 also removes the OVF
				// and disk afterward, so packaging runs before that removal.
				if(vapp.getApplianceOutputOption()!=0)
				{
				//Final step - take OVF and Create parts of the OVA
					OVAPackageBuilder builder=new OVAPackageBuilder(ovaPackage);
					myItems.add(builder);
				}
				
				
				//Finally if we are deploying the Appliance, lets do it
				if(deployAppliance)
				{
					ImportAndDeployVirtualDiskExecutableStep deployApp=new ImportAndDeployVirtualDiskExecutableStep(workflowData,vmwareInfo,buildConfiguration);
					myItems.add(deployApp);
					LogOffServerExecutableStep logoff=new LogOffServerExecutableStep();
					myItems.add(logoff);	
					
					// The appliance URL is obtained only after deployment and logoff.
					ObtainApplianceURLExecuteStep obtainApplianceURL=new ObtainApplianceURLExecuteStep(workflowData, buildConfiguration);
					myItems.add(obtainApplianceURL);
				}
				
				//Remove OVF and Vmdk if necessary
				if(vapp.getApplianceOutputOption()==1)
				{
					RemoveOvfAndDiskExecutableStep cleanup=new RemoveOvfAndDiskExecutableStep(locationForOVFFileExport, nameOfFolderOnDataStore, buildConfiguration);
					myItems.add(cleanup);
				}
				
			}
			
			
			
			
			//Link them all together
			startItem=WorkflowSequencer.createLinearSequenceGroup(myItems);	
		
		
		
				
		}
		else
		{
			startItem=new EmptyExecutableItem();
		}
		
	}
	
	/**
	 * Sets the OVF file data item correctly
	 *
	 */
	private void configureFirstHardDisk(int disk)
	{
		// Always edits the first hard disk of the first hardware profile of the single child VM,
		// so repeated calls rewrite that same disk entry.
		VirtualHardDisk singleDiskOnly=buildConfiguration.getApplianceSettings().getChildVirtualMachineOfASingleVMVirtualAppliance().getVirtualHardwareInformation().getVirtualHardwareProfileList().get(0).getFirstHardDisk();
		// Example with disk 1 and folder MyApp42: location MyApp42.vmdk, file reference file1,
		// name disk1, host resource ovf:/disk/vmdisk1.
		singleDiskOnly.setLocationOfDiskFile(workflowData.getCommonData().getApplianceFolderOnDatastoreName()+".vmdk");
		singleDiskOnly.setFileReferenceIDOfHardDisk("file"+disk);
		singleDiskOnly.setName("disk"+disk);
		singleDiskOnly.setHostResource("ovf:/disk/vmdisk"+disk);
	}
	
	
	/**
	 * Configures the OVA Package so it can go into the Build phase
	 *
	 */
	private void createOVAPackage()
	{
		// Paths share the output directory and appliance name, e.g. out/MyApp.ovf, out/MyApp.mf
		// and a package named MyApp.ova in out.
		ovaPackage=new OVAPackage();
		String applianceName=buildConfiguration.getApplianceSettings().getApplianceName();
		ovaPackage.setLocationOfOVFDescriptor(buildConfiguration.getBuildOutputLocation()+File.separator+applianceName+".ovf");
		ovaPackage.setLocationOfOVFManifest(buildConfiguration.getBuildOutputLocation()+File.separator+applianceName+".mf");
		ovaPackage.setLocationWherePackageShouldBeCreated(buildConfiguration.getBuildOutputLocation());
		ovaPackage.setNameOfPackage(applianceName+".ova");
	}
		
	@Override
	public List<WorkFlowEngineResultItem> getWorkflowResults() {
		
	
		List<WorkFlowEngineResultItem> items=new ArrayList<WorkFlowEngineResultItem>();
		// The output location entry is added whenever a configuration exists, deployed or not.
		if(buildConfiguration!=null)
		{
			WorkFlowEngineResultItem osItem=new WorkFlowEngineResultItem();
			osItem.setTitleOfResultItem(IAResourceBundle.getValue("Designer.VirtualApp.Results.BuildResults"));
			osItem.setShowTitleOfResultItem(true);
		
			osItem.addSubItem(new WorkFlowEngineResultSubItem(IAResourceBundle.getValue("Designer.VirtualApp.Results.ApplianceOutputLocation"),buildConfiguration.getBuildOutputLocation(),true));		
			items.add(osItem);
		}
		
		if(workflowData!=null)
		{
			// Deployment results are added only when the appliance settings ask for deployment.
			boolean deploy=buildConfiguration.getApplianceSettings().isDeployAppliance();
			
			int maxRetries=25;
			int retryDelay=1;

			if(deploy)
			{
				WorkFlowEngineResultItem deployStep=new WorkFlowEngineResultItem();
				deployStep.setTitleOfResultItem(IAResourceBundle.getValue("Designer.VirtualApp.Results.DeployResults"));
				deployStep.setShowTitleOfResultItem(true);

				String deployedAppliance=workflowData.getCommonData().getDeployedApplianceName();
				
				String ip="";
				// The server is queried only when the shared data carries a non-blank deployed
				// appliance name; otherwise the IP entry stays empty.
				if(deployedAppliance!=null && !deployedAppliance.trim().equals(""))
				{
					try {
						VMWareCredentialInformation vmwareInfo = (VMWareCredentialInformation)workflowData.getCommonData().getCredentialInformation();
						// Opens a new connection with the stored credentials, whose host may
						// already be the resolved numeric address.
						ServiceInstance si = VAppUtils.getServiceInstance(vmwareInfo.getHostName(),vmwareInfo.getUserName(),vmwareInfo.getPassword(),vmwareInfo.getProtocol());
						if(!buildConfiguration.getApplianceSettings().isSingleVMAppliance())
						{
							// For a multi-machine appliance every member VM is waited on in turn,
							// and ip keeps the address of the last one.
							VirtualMachine [] vmDeploys = VAppUtils.getVirtualAppliance(si, deployedAppliance).getVMs();
							if(vmDeploys != null)
							{
								for(int colImport = 0; colImport < vmDeploys.length; colImport++)
								{
								 ip=waitForIPAddress(si, vmDeploys[colImport].getName());
								
								}
							}
						}else
						{
							ip=waitForIPAddress(si, deployedAppliance);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				// The deploy entry shows the IP, the deployed appliance name and the resolved
				// appliance URL.
				deployStep.addSubItem(new WorkFlowEngineResultSubItem(IAResourceBundle.getValue("Designer.VirtualApp.Results.vmware.ip"),ip,true));				
				deployStep.addSubItem(new WorkFlowEngineResultSubItem(IAResourceBundle.getValue("Designer.VirtualApp.Results.vmware.applianceName"),workflowData.getCommonData().getDeployedApplianceName(),true));				
				deployStep.addSubItem(new WorkFlowEngineResultSubItem(IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.applianceURL"),workflowData.getCommonData().getResolvedApplianceURL(),true));				
				items.add(deployStep);
			}
			
		}
		
		
		return items;
	}
	
	/**
	 * Polls once per second for a machine's IP address and returns it, or an empty string or null
	 * if none arrives within the retry limit.
	 */
	private String waitForIPAddress(ServiceInstance si,String machineName)
	{
		int maxRetries=25;
		int retryDelay=1;

		String ip="";
		int currentRetry=0;
		// Loops until the lookup gives a non-empty string; a null result also counts as no address
		// yet. Lookup exceptions are swallowed, and the attempt still goes through the limit check
		// and the delay.
		while(ip==null || "".equals(ip))
		{
			
			try {
				try {
					ip=VAppUtils.getIPAddress(si, machineName);
				} catch (RemoteException e) {
				
				} catch (MalformedURLException e) {
				
				}
				
				// currentRetry counts finished attempts, so the limit trips on attempt 27
				// (currentRetry 26): up to 27 lookups with about 26 seconds of sleeping.
				if(currentRetry>maxRetries && maxRetries>=0)
				{
					System.err.println("Retries exhausted - waiting for IP of Appliances");
					break;
				}
				
				if(retryDelay>0)
				{
					System.err.println("Waiting for IP Address of Appliance");
					// retryDelay is in seconds, so 1 gives a one-second pause between lookups.
					Thread.currentThread().sleep(retryDelay*1000);
				}
				
			} catch (InterruptedException ie)
			{
				
			}
			
			currentRetry++;
			
		}
		return ip;
	}

	@Override
	public void cleanUpBuildOutput()
	{
		// The inherited cleanup runs first, then the generated file in the output directory is
		// removed.
		super.cleanUpBuildOutput();
		//Delete the generated file
		try
		{
			// Paths are built from the output location and the inherited generated file name; any
			// error is printed, so cleanup never throws to the caller.
			String acFilePath=buildConfiguration.getBuildOutputLocation()+File.separator+super.generatedFileName;
			File fileToDelete=new File(acFilePath);
			deleteFile(fileToDelete);
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}


}
