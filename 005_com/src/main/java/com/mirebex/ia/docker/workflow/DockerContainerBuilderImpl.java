package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.docker.build.AbstractDockerContainerBuilder;
import com.mirebex.ia.docker.build.DockerContainerBuildException;
import com.mirebex.ia.docker.build.DockerContainerBuildListener;
import com.mirebex.ia.docker.build.DockerContainerBuilder;
import com.mirebex.ia.docker.datastructures.DockerApplicationInstaller;
import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.workflow.WorkFlowEngineResultItem;
import com.mirebex.ia.workflow.WorkFlowEngineResultSubItem;
import com.mirebex.ia.workflow.WorkflowEngine;
import com.mirebex.ia.workflow.WorkflowSequencer;
import com.mirebex.ia.workflow.interfaces.ExecutableItem;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApplicationPathProvider;
import unnamed.ProjectManager;

/**
 * The implementation class for {@link DockerContainerBuilder} for the purpose of building
 * Docker Containers from {@link DockerContainerBuildConfiguration} objects using the {@link DockerContainerBuilderWorkflow}
 * {@link Workflow}.
 */
public class DockerContainerBuilderImpl extends AbstractDockerContainerBuilder {

    /**
     * The start item of the workflow to be executed for the
     * Docker Container build workflow.
     */
    private ExecutableItem startItem;
    /**
     * The linear sequence group child items are executed here.
     */
    private ExecutableItem mainSequence;

    /**
     * The {@link DockerContainerBuildConfiguration} that shall be built.
     */
    private DockerContainerBuildConfiguration buildConfiguration;


    /**
     * Created in performInitialization, so getWorkflowCommonData returns null before
     * initialization or after a cancelled start.
     */
    private DockerContainerBuildWorkflowDataWrapper workflowData;

    /**
     * The enclosing installer (.iap_xml) file.
     */
    private File enclosingInstallerFile;

    /**
     * The enclosing installer(or builder project)'s underlying {@link Installer} object.
     */
    private Installer installer;

    /**
     * The path to the local build executable.
     */
    private String buildExecutablePath = "";


    /**
     * Every step is created in performInitialization, but only those chosen for the current
     * settings are put into the sequence.
     */
    private BuildApplicationInstallersForDockerBuildExecuteStep buildApplicationInstallersStep;

    private ModifyDockerFileExecuteStep  modifyDockerFileStep;

    private CopyFilesToDockerEngineExecuteStep  copyFilesToEngineStep;

    private BuildDockerImageExecuteStep  buildDockerImageStep;

    private SaveDockerImageExecuteStep  saveDockerImageStep;

    private PullGeneratedImageFromDockerEngineExecuteStep  pullGeneratedImageStep;

    private RunDockerContainerExecuteStep  runDockerContainerStep;

    private PushImageToRegistryExecuteStep pushImageToRegistryStep;

    private CleanupAfterBuildExecuteStep  cleanupAfterBuildStep;


    /**
     * The single constructor for initializing this docker contianer build workflow.
     *
     * @param buildConfiguration        The Docker Container configuration that shall be built.
     * @param enclosingInstallerFile    The enclosing installer (.iap_xml) file.
     * @param installer                 The enclosing installer(or builder project)'s underlying {@link Installer} object.
     * @param installerDirectory        The absolute directory location of the installer or builder project.
     * @param designTime                The value set on {@link WorkflowEngine#designTime}.
     */
    public DockerContainerBuilderImpl(DockerContainerBuildConfiguration buildConfiguration,
                                      File enclosingInstallerFile, Installer installer, String installerDirectory,
                                      boolean designTime)
            {
        // buildConfiguration must be non-null, because it is dereferenced before any field is set.
        super(buildConfiguration.getContainerSettings());
        this.buildConfiguration = buildConfiguration;
        this.enclosingInstallerFile = enclosingInstallerFile;
        this.installer = installer;
        // Resolved once, here, so a build executable added to the project directory later is not
        // picked up.
        this.buildExecutablePath = resolveBuildExecutablePath(installerDirectory);
        // designTime is static on WorkflowEngine, so this value applies to every workflow in the
        // same JVM, not just this builder.
        WorkflowEngine.designTime = designTime;
    }

    /**
     * Resolves the build executable file path for this builder.
     *
     * @param installerDirectory The absolute File path of the installer (MSI/Zip/Tar) project directory.
     * @return The resolved String path to the build executable for this builder.
     */
    private String resolveBuildExecutablePath(String installerDirectory) {

        // Uses the platform's build file in installerDirectory if it exists. Otherwise it returns
        // the same name one level up without checking that it exists. Example: C:\proj\Installer
        // gives C:\proj\Installer\build.exe, else C:\proj\build.exe.
        String buildExecPath = "";


        // Windows is tested before macOS, and every other platform gets the plain name build.
        if (ZGUtil.WIN32) {
            //installerDirectory/build.exe
            String windowsBuild = installerDirectory + File.separator + "build.exe";
            //check if that file exists
            File f = new File(windowsBuild);
            if(!f.exists())
            {
                //otherwise use build.exe one level up.
                File installerDirFile = new File(installerDirectory);
                // For a directory with no parent, getParent is null and the result begins with the
                // text null.
                String parentPath = installerDirFile.getParent();
                String updatedWindowsBuild = parentPath + File.separator + "build.exe";
                buildExecPath = updatedWindowsBuild;
            }
            else
            {
                buildExecPath = windowsBuild;
            }
        } else if (ZGUtil.MACOSX) {
            //installerDirectory/build.command
            String macBuild = installerDirectory + File.separator + "build.command";
            //check if that file exists
            File f = new File(macBuild);
            if(!f.exists())
            {
                //otherwise use build.command one level up.
                File installerDirFile = new File(installerDirectory);
                String parentPath = installerDirFile.getParent();
                String updatedMacBuild = parentPath + File.separator + "build.command";
                buildExecPath = updatedMacBuild;
            }
            else
            {
                buildExecPath = macBuild;
            }
        } else {
            //installerDirectory/build
            String unixBuild = installerDirectory + File.separator + "build";
            //check if that file exists
            File f = new File(unixBuild);
            if(!f.exists())
            {
                //otherwise use build one level up.
                File installerDirFile = new File(installerDirectory);
                String parentPath = installerDirFile.getParent();
                String updatedUnixBuild = parentPath + File.separator + "build";
                buildExecPath = updatedUnixBuild;
            }
            else
            {
                buildExecPath = unixBuild;
            }
        }

        // Prints the chosen path to standard error on every construction.
        System.err.println(buildExecPath);
        return buildExecPath;
    }


    @Override
    public WorkflowCommonData getWorkflowCommonData() {
        return this.workflowData;
    }

    @Override
    public ExecutableItem getStartItem() {
        return startItem;
    }

    @Override
    public String getNameOfWorkflow() {
        return "Docker Container Builder";
    }

    @Override
    public void performInitialization() {
        // Returning here leaves startItem and workflowData null.
        if (isBuildCancelled()) {
            return;
        }

        //The list of preBuild and postBuild AIS script that shall be run during the build.
        List<File> preBuildScripts = new ArrayList<File>();
        List<File> postBuildScripts = new ArrayList<File>();


        DockerContainer containerSettings =  buildConfiguration.getContainerSettings();

        //The container build archive that shall be generated.
        String containerName = containerSettings.getContainerName();
        // Example: output location C:\out and container web give C:\out\web.tar.
        String containerBuildArchiveToBeGenerated = buildConfiguration.getBuildOutputLocation() + File.separator  + containerName + ".tar" ;
        String eulaFileLocation =  containerSettings.getContainerEULA().getLicenseFilePath();


        //Notify listener that this workflow started building the project.
        if (buildConfiguration != null) {
            notifyMajorMessage(IAResourceBundle.getValue("Designer.build.progressbar.major.status.building.lbl") + " " + buildConfiguration.getNameOfConfiguration() + "...");
        }

        //Create the workflow common data
        //set installer name, output locations etc into it.
        DockerContainerBuildWorkflowDataImpl impl = new DockerContainerBuildWorkflowDataImpl();
        impl.setCurrentDockerFileBeingUsed(buildConfiguration.getDockerFileData());
        impl.setCurrentDockerContainerConstruction(containerSettings);
        impl.setLocationOfEnclosingInstaller(enclosingInstallerFile.getAbsolutePath());
        impl.setInstallerName(installer.getInstallerName());
        impl.setOutputArchiveLocation(containerBuildArchiveToBeGenerated);
        // Uses '/' whatever the local separator is, because this path lives on the Docker Engine
        // host. The pull step appends <container>.tar to it.
        impl.setTempLocationToSaveDockerImage("/home/"  + containerSettings.getDockerEngine().getUserName() +  "/dockerimagesbyIA"+ "/" +  containerName);
        // The Docker file location may hold path variables, so it is substituted before its parent
        // directory is taken.
        impl.setDirectoryToStoreAllResources(new File(ZGPathManager.getInstance().getSubstitutedFilePath(buildConfiguration.getDockerFileData().getLocation())).getParentFile().getAbsolutePath());
        // A new wrapper is made on every initialization, so listeners attached to an earlier
        // wrapper are not carried over.
        workflowData = new DockerContainerBuildWorkflowDataWrapper();
        workflowData.setData(impl);




        //Obtain workflow steps
        buildApplicationInstallersStep = new BuildApplicationInstallersForDockerBuildExecuteStep(workflowData,  buildExecutablePath, installer);
        modifyDockerFileStep = new ModifyDockerFileExecuteStep(workflowData);
        copyFilesToEngineStep = new CopyFilesToDockerEngineExecuteStep(workflowData, installer);
        buildDockerImageStep = new BuildDockerImageExecuteStep(workflowData, installer);
        saveDockerImageStep = new SaveDockerImageExecuteStep(workflowData, installer);
        pullGeneratedImageStep = new PullGeneratedImageFromDockerEngineExecuteStep(workflowData, installer);
        runDockerContainerStep =  new RunDockerContainerExecuteStep(workflowData, installer);
        pushImageToRegistryStep = new PushImageToRegistryExecuteStep(workflowData,installer );
        cleanupAfterBuildStep = new CleanupAfterBuildExecuteStep(workflowData, installer);



        //Based on the settings, determine which steps need to be executed and only those need to be configured for the execution chain.
        //compose the list of Steps, based on what kind of docker build is being performed.

        boolean hasInstallersDefinedInThisInstallUnit = false;

        // With no installation information, nothing is built from installers. One entry marked as
        // this installer is enough to turn the flag on, and it never turns off.
        if(containerSettings.getDockerImage().getAppInstalllationInformation() != null)
        {
            List<DockerApplicationInstaller> installers = containerSettings.getDockerImage().getAppInstalllationInformation().getInstallers();
             for(DockerApplicationInstaller dockerApplicationInstaller : installers)
             {
                 if(dockerApplicationInstaller.isThisInstaller())
                 {
                     hasInstallersDefinedInThisInstallUnit = true;
                 }
             }
        }



            // Every branch keeps the same order: build installers (only when this installer is
            // listed), modify Docker file, copy to engine, build image. Export adds save then
            // pull, since pull copies <temp location>/<container>.tar. Running adds the run step
            // last.
            List<ExecutableItem> stepsList = new ArrayList<ExecutableItem>();
            if(hasInstallersDefinedInThisInstallUnit)
            {
                //Need to build installers inside
                if(containerSettings.isExportToBuildMachine())
                {
                    //GENERATE TAR FILE
                    if(containerSettings.isStartContainerAfterBuild())
                    {
                        //RUN THE CONTAINER
                        stepsList.add(buildApplicationInstallersStep);
                        stepsList.add(modifyDockerFileStep);
                        stepsList.add(copyFilesToEngineStep);
                        stepsList.add(buildDockerImageStep);
                        stepsList.add(saveDockerImageStep);
                        stepsList.add(pullGeneratedImageStep);
                        stepsList.add(runDockerContainerStep);

                    }
                    else
                    {
                        //DON'T RUN THE CONTAINER
                        stepsList.add(buildApplicationInstallersStep);
                        stepsList.add(modifyDockerFileStep);
                        stepsList.add(copyFilesToEngineStep);
                        stepsList.add(buildDockerImageStep);
                        stepsList.add(saveDockerImageStep);
                        stepsList.add(pullGeneratedImageStep);

                    }
                }
                else
                {
                    //DON'T GENERATE TAR FILE
                    if(containerSettings.isStartContainerAfterBuild())
                    {
                        //RUN THE CONTAINER

                        stepsList.add(buildApplicationInstallersStep);
                        stepsList.add(modifyDockerFileStep);
                        stepsList.add(copyFilesToEngineStep);
                        stepsList.add(buildDockerImageStep);
                        stepsList.add(runDockerContainerStep);

                    }
                    else
                    {
                        //DON'T RUN THE CONTAINER
                        stepsList.add(buildApplicationInstallersStep);
                        stepsList.add(modifyDockerFileStep);
                        stepsList.add(copyFilesToEngineStep);
                        stepsList.add(buildDockerImageStep);

                    }

                }

            }
            else
            {
                //No installers to build ( Docker file is self-sufficient. Just copy over resources )

                if(containerSettings.isExportToBuildMachine())
                {
                    //GENERATE TAR FILE
                    if(containerSettings.isStartContainerAfterBuild())
                    {
                        //RUN THE CONTAINER
                        stepsList.add(modifyDockerFileStep);
                        stepsList.add(copyFilesToEngineStep);
                        stepsList.add(buildDockerImageStep);
                        stepsList.add(saveDockerImageStep);
                        stepsList.add(pullGeneratedImageStep);
                        stepsList.add(runDockerContainerStep);

                    }
                    else
                    {
                        //DON'T RUN THE CONTAINER
                        stepsList.add(modifyDockerFileStep);
                        stepsList.add(copyFilesToEngineStep);
                        stepsList.add(buildDockerImageStep);
                        stepsList.add(saveDockerImageStep);
                        stepsList.add(pullGeneratedImageStep);

                    }
                }
                else
                {
                    //DON'T GENERATE TAR FILE
                    if(containerSettings.isStartContainerAfterBuild())
                    {
                        //RUN THE CONTAINER

                        stepsList.add(modifyDockerFileStep);
                        stepsList.add(copyFilesToEngineStep);
                        stepsList.add(buildDockerImageStep);
                        stepsList.add(runDockerContainerStep);

                    }
                    else
                    {
                        //DON'T RUN THE CONTAINER
                        stepsList.add(modifyDockerFileStep);
                        stepsList.add(copyFilesToEngineStep);
                        stepsList.add(buildDockerImageStep);

                    }

                }


            }


            //Append pushtoDockerRegistry if it is set .
            if(containerSettings.getPushToRegistry())
            {
                stepsList.add(pushImageToRegistryStep);
            }

        // Cleanup is always the final step, whatever the settings.
        stepsList.add(cleanupAfterBuildStep);


        // The steps form one linear group, and that group is wrapped again to become the start
        // item.
        mainSequence = WorkflowSequencer.createLinearSequenceGroup(stepsList);
        startItem = WorkflowSequencer.createLinearSequenceGroup(mainSequence);
    }






    @Override
    public List<WorkFlowEngineResultItem> getWorkflowResults() {
        // The list stays empty when buildConfiguration is null.
        List<WorkFlowEngineResultItem> results = new ArrayList<WorkFlowEngineResultItem>();

        if (buildConfiguration != null) {
            //Add results for the build itself.
            // Successfully built Output Location
            WorkFlowEngineResultItem item = new WorkFlowEngineResultItem();
            item.setTitleOfResultItem("Build Results");
            item.setShowTitleOfResultItem(true);



            WorkFlowEngineResultSubItem locationSubItem = new WorkFlowEngineResultSubItem("Container Build Output Location", buildConfiguration.getBuildOutputLocation(),true);
            item.addSubItem(locationSubItem);
            results.add(item);
        }

        return results;
    }


    @Override
    public void printResultsSummary() {
        super.printResultsSummary();

        //Write all results to the result log file.
        try {
            // Any failure while writing the results file is printed and not rethrown, so the
            // summary never ends in an exception.
            writeResultsToFile(new File(buildConfiguration.getBuildOutputLocation() + File.separator + resultsFileName));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Manual run harness. It loads a fixed project file, builds its first Docker configuration
     * with a listener that ignores every event, then exits the JVM.
     */
    public static void main(String[] args) {
        Beans.setDesignTime(true);
        ZGPathManager.getInstance().initialize();
        String applicationPath = ApplicationPathProvider.getApplicationPath();
        File installerFile = new File(System.getProperty("docker.harness.project", "D:\\IA Projects\\west\\west.iap_xml"));
        Installer enclosingInstaller = ProjectManager.loadProject(null, installerFile, new File(System.getProperty("java.io.tmpdir")), false);
        // as the designer does after opening it: the project's folder ($IA_PROJECT_DIR$) holds the Dockerfile
        enclosingInstaller.setProjectFile(installerFile);
        // get(0) throws if the project defines no Docker configurations.
        DockerContainerBuildConfiguration config = (DockerContainerBuildConfiguration) enclosingInstaller.getDockerContainerBuildConfigurations().get(0);
        // the build's output folder is made as the build helper makes it
        new File(config.getBuildOutputLocation()).mkdirs();
        DockerContainerBuilder builder = new DockerContainerBuilderImpl(config, installerFile, enclosingInstaller, applicationPath,true);


        builder.addListeners(new DockerContainerBuildListener() {
            public void containerConfigurationStartedBuilding() {

            }

            public void containerConfigurationBuildEndedWithErrors(long buildTimeInMIlliseconds) {

            }

            public void containerConfigurationBuildEndedSuccessfully(long buildTimeInMIlliseconds) {

            }

            public void containerBuildProgressNotification(double finishedProportion) {

            }

            public void containerBuildMessageNotification(String message) {

            }

            public void containerBuildMajorStatusNotification(String majorStatus) {

            }

            public void containerBuildMajorProgressBarUpdate() {

            }

            public void containerConfigurationBuildEndedPrematurely() {

            }

            public void containerConfigurationBuildEndedSuccessfullyButWithErrors(long buildTimeInMIlliseconds) {

            }
        });

        try {
            builder.buildDockerContainer();
        } catch (DockerContainerBuildException e) {
            e.printStackTrace();
        }

        // Exits with status 0 even when the build threw.
        System.exit(0);
    }
}
