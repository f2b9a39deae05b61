package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerFileData;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of {@link DockerContainerBuildWorkFlowData} for the Docker Container Build workflow.
 * Objects of this class hold the data important for building a docker container
 * via the DockerContainer build workflow. This data is passed to each ExecuteStep through the WorkflowEngine
 * Holds the data that is common across the different steps in the workflow.
 */
public class DockerContainerBuildWorkflowDataImpl implements DockerContainerBuildWorkFlowData
{
    /**
     * The {@link DockerContainer} Configuration object that shall describe the actual container.
     */
    private DockerContainer currentDockerContainerConstruction;

    /**
     * The {@link DockerFileData} that shall be used to build the the Docker Image.
     */
    private DockerFileData currentDockerFileBeingUsed;


    /**
     * The installer name.
     */
    private String installerName;


    /**
     * The absolute location of the enclosing IA builder project / IA builder package.
     */
    private String locationOfEnclosingInstaller;

    /**
     * Set during initialization to the absolute parent directory of the Docker file, after path
     * variables in its location are substituted.
     */
    private String directoryToStoreAllResources;


    /**
     * Starts as an empty list, not null, so steps can add to it without calling the setter first.
     * ModifyDockerFileExecuteStep appends each ADD source path and then the Docker file location.
     */
    private List<String> resourceList = new ArrayList<String>();

    /**
     * A path on the Docker Engine host, always built with '/'. Example: engine user dev and
     * container web give /home/dev/dockerimagesbyIA/web.
     */
    private String tempLocationToSaveDockerImage;

    /**
     * Local path of the final archive. Example: output location C:\out and container web give
     * C:\out\web.tar.
     */
    private String outputArchiveLocation;
    public DockerContainer getCurrentDockerContainerConstruction()
    {
        return currentDockerContainerConstruction;
    }


    public void setCurrentDockerContainerConstruction(DockerContainer currentDockerContainerConstruction)
    {
        this.currentDockerContainerConstruction = currentDockerContainerConstruction;
    }

    public DockerFileData getCurrentDockerFileBeingUsed()
    {
        return currentDockerFileBeingUsed;
    }




    public void setCurrentDockerFileBeingUsed(DockerFileData currentDockerFileBeingUsed)
    {
        this.currentDockerFileBeingUsed = currentDockerFileBeingUsed;
    }




     public String getInstallerName()
    {
        return installerName;
    }


    public void setInstallerName(String installerName)
    {
        this.installerName = installerName;
    }


    public String getLocationOfEnclosingInstaller()
    {
        return locationOfEnclosingInstaller;
    }


    public void setLocationOfEnclosingInstaller(String locationOfEnclosingInstaller)
    {
        this.locationOfEnclosingInstaller = locationOfEnclosingInstaller;
    }


    public String getDirectoryToStoreAllResources() {
        return directoryToStoreAllResources;
    }


    public void setDirectoryToStoreAllResources(String directoryToStoreAllResources) {
        this.directoryToStoreAllResources = directoryToStoreAllResources;
    }


    /**
     * Returns the held list itself, so additions made by one step are seen by every later step.
     */
    public List<String> getResourceList() {
        return resourceList;
    }


    /**
     * Replaces the list reference. Passing null makes later add calls by steps throw
     * NullPointerException.
     */
    public void setResourceList(List<String> resourceList) {
        this.resourceList = resourceList;
    }


    public String getTempLocationToSaveDockerImage() {
        return tempLocationToSaveDockerImage;
    }


    public void setTempLocationToSaveDockerImage(String tempLocationToSaveDockerImage) {
        this.tempLocationToSaveDockerImage = tempLocationToSaveDockerImage;
    }


    public String getOutputArchiveLocation() {
        return outputArchiveLocation;
    }


    public void setOutputArchiveLocation(String outputArchiveLocation) {
        this.outputArchiveLocation = outputArchiveLocation;
    }

}
