package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.NullPrintStream;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.installer.Installer;

import java.io.File;

import org.apache.commons.io.FileUtils;

import unnamed.PasswordCipher;

/**
 * The Pull Generated Image From Docker Engine Execute Step. Pulls the locally generated image to build machine.
 *
 */

public class PullGeneratedImageFromDockerEngineExecuteStep extends AbstractExecuteStep {


    /**
     * The actual Docker Container build data that shall be utilized by this step.
     */
    private DockerContainerBuildWorkflowDataWrapper workflowData;


    /**Docker engine used for container creation
     * 
     */
    private DockerEngine dockerEngine;


    /**Docker container being built
     * 
     */
    private DockerContainer container;

    /**
     * The {@link NullPrintStream} instance that shall be utilized as the Output Stream for all the
     * command line invocations.
     */
    private NullPrintStream nullOutput = new NullPrintStream();



    private Installer installer;

    /**
     * The only constructor that shall be utilized by this {@link ExecuteStep} .
     *
     * @param workflowData The actual data object implementing the {@link WorkflowCommonData} emphasized by this step.
     * @param installer The enclosing installer, used to decrypt the Docker Engine password.
     */


    public PullGeneratedImageFromDockerEngineExecuteStep(DockerContainerBuildWorkflowDataWrapper workflowData, Installer installer) {
        // The container and engine are read now, so workflowData must be filled before
        // construction.
        this.workflowData = workflowData;
        this.container =  this.workflowData.getCommonData().getCurrentDockerContainerConstruction();
        this.dockerEngine = container.getDockerEngine();
        this.installer = installer;

    }

    @Override
    public boolean doesThisStepOfferProgressPercentage() {
        return true;
    }


    public void execute() throws ExecuteException {
   
        notifyStepUpdates(getDisplayName()+ ": " + "Started");
      
        // Example: temp location /home/dev/dockerimagesbyIA/web and container web give
        // /home/dev/dockerimagesbyIA/web/web.tar.
        String tempImagePath = workflowData.getCommonData().getTempLocationToSaveDockerImage() + "/" + container.getContainerName() + ".tar";
        File dockerfileOnRemoteMachine = new File(workflowData.getCommonData().getCurrentDockerFileBeingUsed().getLocation());
        String containerArchiveLocation = workflowData.getCommonData().getOutputArchiveLocation();
        String errorMessage = null;



            // When the engine host text equals this machine's Linux IP, the tar is already on
            // local disk and no SSH is used. A host given by name goes the SSH path even if it is
            // this machine.
            if(DockerEngineUtils.getLocalLinuxIP().equalsIgnoreCase(dockerEngine.getHost()))
            {

                copyImageLocally(tempImagePath,containerArchiveLocation);



            }
            else
            {
                //the remote machine case
                SSHConfigSpec sshConfig = new SSHConfigSpec(dockerEngine.getHost() , dockerEngine.getUserName() , (String) PasswordCipher.decrypt(dockerEngine.getPassword(), installer));
                if(!DockerEngineUtils.testSSHConnectionToDockerEngine(dockerEngine,installer))
                {
                    errorMessage = "Could not establish SSH connection to Docker Engine";
                    throw new ExecuteException(errorMessage);
                }
                copyImageFromRemote(sshConfig,tempImagePath,containerArchiveLocation);

                
            }
           

        // Success and the archive location are reported only after the copy returned without
        // throwing.
        notifyStepUpdates(getDisplayName()+ ": " + "Succeeded");
        notifyStepUpdates(getDisplayName()+ ": " + "Location : " + workflowData.getCommonData().getOutputArchiveLocation());

    }

    /**Copies image from the remote machine to the local machine.
     * @param sshConfig  SSH config spec
     * @param tempImagePath path of the image on remote machine
     * @param containerArchiveLocation path to store the copied image on local machine
     * @throws ExecuteException
     */
    private void copyImageFromRemote(SSHConfigSpec sshConfig, String tempImagePath, String containerArchiveLocation) throws ExecuteException {

        try {
            // Arguments are the local target first, then the remote source.
            SSHUtils.copyRemoteFileToLocalMachine(sshConfig, containerArchiveLocation, tempImagePath);
        }catch(Exception e)
        {
            throw new ExecuteException("Failure while copying docker image " +  tempImagePath + " to build output location" + e.getMessage());
        }

    }

    /**Copies image locally on the same machine. Copy it from temp folder to output archive location directory
     * @param tempImagePath path of the image temporarily stored
     * @param containerArchiveLocation path to store the copied image on local machine
     * @throws ExecuteException
     */
    private void copyImageLocally(String tempImagePath, String containerArchiveLocation) throws ExecuteException {
        try{
            // FileUtils.copyFile creates missing parent directories of the target and overwrites
            // an existing archive.
            FileUtils.copyFile(new File(tempImagePath),  new File(containerArchiveLocation));

        }catch(Exception e)
        {
            throw new ExecuteException("Failure while copying docker image " +  tempImagePath + " "  + e.getMessage());

        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayName() {
        return "Exporting to Build Machine";
    }
}
