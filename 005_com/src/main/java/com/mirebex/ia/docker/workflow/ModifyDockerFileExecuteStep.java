package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.datastructures.DockerFileData;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.NullPrintStream;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The Modify Docker file Execute Step. Rewrites the Docker file so that the resources
 * named in its ADD commands use underscores instead of whitespace, and records those resources.
 */
public class ModifyDockerFileExecuteStep extends AbstractExecuteStep {

    /**
     * The actual Docker Container build data that shall be utilized by this step.
     */
    private DockerContainerBuildWorkflowDataWrapper workflowData;

    /**
     * Instance of {@link DockerContainer}
     */
    private DockerContainer container;

    /**
     * Instance of {@link DockerEngine}
     */
    private DockerEngine dockerEngine;

    /**
     * The way we get all the details of the dockefile
     */
    private DockerFileData dockerFile;


    /**
     * The {@link NullPrintStream} instance that shall be utilized as the Output Stream for all the
     * command line invocations.
     */
    private NullPrintStream nullOutput = new NullPrintStream();

    /**
     * Holds files which need to be added to Docker files
     */
    private List<String> addedResourceNames = new ArrayList<String>();

    /**
     * The only constructor that shall be utilized by this {@link ExecuteStep} .
     *
     * @param workflowData The actual data object implementing the {@link WorkflowCommonData} emphasized by this step.
     */
    public ModifyDockerFileExecuteStep(DockerContainerBuildWorkflowDataWrapper workflowData) {

        // The container, engine and Docker file are read now, so workflowData must be filled
        // before this step is constructed.
        this.workflowData = workflowData;
        this.container =  this.workflowData.getCommonData().getCurrentDockerContainerConstruction();
        this.dockerEngine = container.getDockerEngine();
        this.dockerFile = this.workflowData.getCommonData().getCurrentDockerFileBeingUsed();
    }

    @Override
    public boolean doesThisStepOfferProgressPercentage() {
        return true;
    }

    public void execute() throws ExecuteException {
   
        this.notifyStepUpdates(getDisplayName()+ ": " + "Started");

        //we shall need to update the Docker file's ADD calls so that the source locations are all zipped up.

        try {

           // The rewrite runs before the save, so the saved file holds the underscored names.
           rewriteDockerFile();

            DockerFileIOUtils.writeAndSaveToDockerFile(workflowData.getCommonData().getCurrentDockerFileBeingUsed());
        } catch (Exception e1) {
            // Every failure, including an ExecuteException from the rewrite, is rewrapped. The
            // cause message is appended with no separator.
            throw new ExecuteException("Fatal error : While editing the Docker file" + e1.getMessage());
        }


        this.notifyStepUpdates(getDisplayName()+ ": " + "Succeeded");


    }

    /**
     * Parses the current Docker file and replaces all the file names specified in ADD
     * command with the underscored ones. The newly generated Docker file is passed to the remote Docker Engine
     * for image building process
     *
     * @throws ExecuteException
     */
    private void rewriteDockerFile() throws ExecuteException {
        // Only lines that start exactly with ADD are rewritten; the match is case-sensitive and
        // allows no leading whitespace. Every line then has its collected resource names
        // underscored. All line endings become \n.
        try {
            BufferedReader reader = new BufferedReader(new FileReader(  ZGPathManager.getInstance().getSubstitutedFilePath(dockerFile.getLocation())));
            String line = reader.readLine();
            StringBuilder contents = new StringBuilder();
            while (line != null) {
                // processAddLine ends its result with \n, so each rewritten ADD line is followed
                // by a blank line.
                if (line.startsWith("ADD")) {
                    line = processAddLine(line);
                }
                // Only names from ADD lines already read are replaced. A name that appears before
                // its ADD line keeps its spaces.
                line = replaceResourceNamesWithUnderscores(line);
                contents.append(line + "\n");
                line = reader.readLine();

            }
            reader.close();

            // Called before setContents, so the version preserved is the one that was read.
            workflowData.getCommonData().getCurrentDockerFileBeingUsed().preserveThisVersionForSave();
            dockerFile.setContents(contents.toString());
            // Added after all ADD sources and without substitution, while those sources are stored
            // substituted.
            workflowData.getCommonData().getResourceList().add(dockerFile.getLocation());
        } catch (Exception e) {
            throw new ExecuteException(e.getMessage());
        }

    }

    /**
     * Each whitespace run in a collected name becomes one underscore wherever the name occurs.
     * Example: my  app.jar becomes my_app.jar.
     */
    private String replaceResourceNamesWithUnderscores(String line) {
        for (String resourceName : addedResourceNames) {
            if (line.contains(resourceName)) {
                resourceName = resourceName;
                line = line.replace(resourceName, resourceName.replaceAll("\\s+", "_"));
            }

        }
        return line;

    }

    /**
     * Obtains/ saves the path of the resource specified in ADD command
     * @param line params given to ADD command
     * @return rewrites add command
     */
    private String processAddLine(String line) {
        //ADD src dest
        String contents[] = line.trim().split("\\s+");
        // Every field between the command and the last field is the source, rejoined so sources
        // containing spaces survive. Example: ADD my app.jar /opt/ gives source my app.jar.
        String sourceLocation = joinSourceFields(contents);
        File inputFile = new File(ZGPathManager.getInstance().getSubstitutedFilePath(sourceLocation.trim()));
        // The substituted full path is recorded, not the text written into the Docker file.
        workflowData.getCommonData().getResourceList().add(inputFile.getPath());
        String fileName = inputFile.getName();
        // The original name, spaces included, is kept so later lines can be matched against it.
        addedResourceNames.add(fileName);
        fileName = fileName.replaceAll("\\s+", "_");
        // Only the file name is kept, so the source directory is dropped. An ADD line with fewer
        // than three fields throws ArrayIndexOutOfBoundsException here. Example: ADD C:\res\my
        // app.jar /opt/ gives ADD my_app.jar /opt/.
        line = contents[0] + " " + fileName + " " + contents[Math.max(2, contents.length - 1)] + "\n";
        return line;
    }

    /**
     * Returns empty for fewer than three fields. Otherwise it joins fields 1 through length-2,
     * each followed by a space.
     */
    private String joinSourceFields(String[] contents) {
        String sourceLocation = "";
        if (contents != null && contents.length >= 3) {
            for (int i = 1; i < contents.length - 1; i++) {
                sourceLocation += contents[i] + " ";
            }

        }
        return sourceLocation;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayName() {
        return IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.editingDockerFile");
    }

    /**
     * Manual harness using a sample container and Docker file location. It runs only this step, so
     * the resource list starts empty.
     */
    public static void main(String[] args) {

        DockerContainer container = new DockerContainer();
        container.setContainerName("samplecontainer");
        DockerImage di = new DockerImage();
        di.setRepoTag("ubuntu:latest");
        container.setDockerImage(di);
        DockerEngine dockerEngine = new DockerEngine();
        dockerEngine.setHost(System.getProperty("docker.engine.host", "203.0.113.10"));
        dockerEngine.setPortNumber(System.getProperty("docker.engine.port", "5000"));
        dockerEngine.setUserName("builduser");
        dockerEngine.setPassword("<password>");
        container.setDockerEngine(dockerEngine);
        DockerFileData fd = new DockerFileData();
        fd.setName("Dockerfile");
        fd.setLocation(System.getProperty("docker.harness.dockerfile", "D:\\Dockerf"));
        DockerContainerBuildWorkflowDataImpl workflowData = new DockerContainerBuildWorkflowDataImpl();
        workflowData.setCurrentDockerFileBeingUsed(fd);
        workflowData.setCurrentDockerContainerConstruction(container);
        workflowData.setInstallerName("install");
        workflowData.setDirectoryToStoreAllResources("/home/builduser/temp");
        DockerContainerBuildWorkflowDataWrapper commonData = new DockerContainerBuildWorkflowDataWrapper();
        commonData.setData(workflowData);
        ModifyDockerFileExecuteStep copyStep = new ModifyDockerFileExecuteStep(commonData);


        try {
            copyStep.execute();
        } catch (ExecuteException e) {
            e.printStackTrace();
        }


    }
}
