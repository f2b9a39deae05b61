package unnamed;

import com.mirebex.ia.docker.build.DockerContainerBuildValidationError;
import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.datastructures.DockerFileData;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Build task that checks every Docker container build configuration up front and fails the task
 * with all problems listed, not only the first.
 */
public class DockerConfigurationValidator extends GeneralStep{

	private List<DockerContainerBuildConfiguration> configurations;
	private Installer installer;
	
	public DockerConfigurationValidator(List<DockerContainerBuildConfiguration> configurations, Installer installer){
		this.configurations = configurations;
		this.installer = installer;
	}
	
	@Override
	public void execute() throws ExecuteException {
		
		// The task is marked started before any check, so it ends as either failed or succeeded
		// even when errors are found.
		notifyStepStartedToListeners();
		
		List<DockerContainerBuildValidationError> validationErrorList = collectErrors(this.configurations);
		// Every error is logged with its details before the failure decision, so the log holds the
		// full set even though the exception message is shorter.
		logErrors(validationErrorList);
		
		if(hasErrors(validationErrorList)){
			notifyStepFailedToListeners();
			// The exception message gets one line per error, type message and message separated by
			// a space, in the order the checks found them.
			StringBuilder validationErrors = new StringBuilder();
			for(DockerContainerBuildValidationError error : validationErrorList){
				validationErrors.append(error.getErrorTypeMessage() + " " + error.getMessage() + "\n");
			}
			throw new ExecuteException("Validation Failed : " + validationErrors.toString());
		}
		notifyStepSucceededToListeners();
	}

	
	/*
	 * Utility method that collects validation errors of all configurations.
	 * 
	 * @Param List<DockerContainerBuild>, configurations for the installer.
	 * @return validationErrors, list of errors for configs
	 */
	private List<DockerContainerBuildValidationError> collectErrors(List<DockerContainerBuildConfiguration> configurations) {
		
		List<DockerContainerBuildValidationError> validationErrors = new ArrayList<DockerContainerBuildValidationError>();
		
		// Every configuration goes through every check with no early exit, so one configuration
		// can add several errors.
		for(DockerContainerBuildConfiguration dockerContainerBuildConfiguration : configurations){
			
			DockerContainer container = dockerContainerBuildConfiguration.getContainerSettings();
			checkContainerSettings(validationErrors, container,dockerContainerBuildConfiguration.getNameOfConfiguration());
			checkDockerFile(validationErrors, container.getDockerImage(), dockerContainerBuildConfiguration.getDockerFileData(), dockerContainerBuildConfiguration.getNameOfConfiguration());
			// This must run before checkImageExists. It calls testAllConnectionsToDockerEngineHost
			// for this engine, and checkImageExists then reads the same DockerEngineUtils flags.
			checkEngineConnection(validationErrors, container.getDockerEngine(), dockerContainerBuildConfiguration.getNameOfConfiguration());
			checkImageExists(validationErrors, container.getDockerImage(), container.getDockerEngine(), dockerContainerBuildConfiguration.getNameOfConfiguration());
		}
		return validationErrors;
		
	}

	
	/*
	 * Utility method that checks if the image specified for the container exists in the Docker engine.
	 * If the image does not exist, error is added to the errorCollection.
	 * 
	 * @Param List<>, errorCollection of validation errors.
	 * @Param DockerImage, image instance.
	 * @Param DockerEngine, engine instance.
	 * @Param String currentConfig, name of the current configuration.
	 */

	private void checkImageExists(List<DockerContainerBuildValidationError> errorCollection, DockerImage image, DockerEngine engine, String currentConfig) {
		
		// Starts as true so that a skipped or failed lookup adds no "image does not exist" error
		// on top of the error already reported.
		boolean imageExists = true;
		
		try{
			
			// The lookup runs only when both IP address and port are present; otherwise
			// checkEngineConnection has already added the engine-empty error.
			if(!DockerEngineUtils.IPADDRESS_EMPTY && !DockerEngineUtils.PORT_NUMBER_EMPTY){
				imageExists  = DockerEngineUtils.doesImageExistInDockerEngine(image,engine);
			}
		}
		catch(Exception e){
			
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.cannotConnectToEngine");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}
		
		if(!imageExists){
			
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.imageDoesNotExist");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}
		
	}


	/*
	 * Utility method that checks if the engine is accessible and credentials are valid.
	 * 
	 * If any error is encountered, error is added to the errorCollection.
	 * 
	 * @Param List<>, errorCollection of validation errors.
	 * @Param DockerEngine, engine instance.
	 * @Param String, name of the current configuration.
	 */	
	
	private void checkEngineConnection(
			List<DockerContainerBuildValidationError> errorCollection,
			DockerEngine dockerEngine, String currentConfig) {
		
		// Local address of the builder, compared with the engine host to decide whether the SSH
		// check applies.
		String docker_host = DockerEngineUtils.getLocalLinuxIP();
		// Sets the DockerEngineUtils flags that the checks below read; they are not read before
		// this call.
		DockerEngineUtils.testAllConnectionsToDockerEngineHost(dockerEngine, this.installer);
		
		/*
		 * IP Address or Port Number is empty
		 */
		if(DockerEngineUtils.IPADDRESS_EMPTY || DockerEngineUtils.PORT_NUMBER_EMPTY){
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.engineempty");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}
		
		/*
		 * Username or password is empty
		 */
		if(DockerEngineUtils.USERNAME_EMPTY || DockerEngineUtils.PASSWORD_EMPTY){
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.credentialsempty");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}

		/*
		 * SSH connection failure to Docker Host when
		 * the host machine is not the local machine(builder).
		 */
		if(!docker_host.equalsIgnoreCase(dockerEngine.getHost())){
			if(!DockerEngineUtils.SSH_CONNECTION_SUCCESS){
				String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.sshFail");
				errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
			}
		}	
			
		/*
		 * Docker Engine connection failure	
		 */
		if(!DockerEngineUtils.DOCKER_CONNECTION_SUCCESS){
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.dockerEngineConnectFail");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}
	}
	

	/*
	 * Utility method that checks Docker file properties and content validity
	 * for the current configuration.
	 * 
	 * If any error is encountered, error is added to the errorCollection.
	 * 
	 * @Param List<>, errorCollection of validation errors.
	 * @Param DockerImage, image instance.
	 * @Param DockerFileData, instance of Docker file
	 * @Param String, name of the current configuration.
	 */		
	private void checkDockerFile(List<DockerContainerBuildValidationError> errorCollection, DockerImage image,
			DockerFileData dockerFileData, String currentConfig) {
		
		/*
		 * Dockerfile is invalid 
		 */
		if(!dockerFileData.getName().equals("Dockerfile")){
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.dockerFileInvalid");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}

		/*
		 * Docker File does not exist at the specified location
		 */
		String fileLocation = ZGPathManager.getInstance().getSubstitutedFilePath(dockerFileData.getLocation());
		File docker = new File(fileLocation);
		if(!docker.exists()){
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.dockerFileDoesNotExist");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}
				
				
		/*
		 * Docker file content is empty
		 */
		if(dockerFileData.getContents().isEmpty()){
			String errorTypeMessage = IAResourceBundle.getValue("The Dockerfile cannot be empty");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}
			
		/*
		 * Checks if resources are missing.
		 */	
		List<String> resourcesMissingList = DockerFileIOUtils.validateDockerFileResources(dockerFileData,image);
		// The missing names are joined in list form, e.g. "[app.jar, run.sh]" after the colon.
		if(resourcesMissingList.size() > 0){	
			String errorTypeMessage = "Following Dockerfile resource(s) not found :" + resourcesMissingList;
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));		
		}
	}
		
	/*
	 * Utility method that validates container data
	 * 
	 * If any error is encountered, error is added to the errorCollection.
	 * 
	 * @Param List<>, errorCollection of validation errors.
	 * @Param Container, instance of container object
	 * @Param String, name of the current configuration.
	 */		
	private void checkContainerSettings(
			List<DockerContainerBuildValidationError> errorCollection,
			DockerContainer container, String currentConfig) {
		
		/*
		 * Container name empty
		 */
		if(container.getContainerName() == null || (container.getContainerName() != null && container.getContainerName().trim().isEmpty())){
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.containerNameEmpty");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}
		
		/*
		 * Container version empty
		 */
		if(container.getContainerVersion() == null || (container.getContainerVersion() != null && container.getContainerVersion().trim().isEmpty())){
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.containerVersionEmpty");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}	
		
		/*
		 * Container start command is invalid
		 */
		if(container.isStartContainerAfterBuild() && !container.getStartUpCommand().trim().startsWith("docker run")){
			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.invalidStartCommand");
			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
		}
		
		// The registry fields are checked only when pushing. Each check is independent, so a blank
		// username reports both the blank error and the invalid-username error.
		if(container.getPushToRegistry()){
    		// A repository name made only of spaces fails here, not at the blank check below.
    		if(container.getPushRepositoryName().contains(" ")){
    			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.pushRepositoryHasSpace");
    			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
    		}
			
    		if(container.getPushRepositoryName().equals("")){
    			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.pushRepositoryBlank");
    			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
    		}
			
    		if(container.getPushRegistryUsername().equals("")){
    			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.pushRegistryUsernameBlank");
    			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
    		}
			
    		if(container.getPushRegistryPassword().equals("")){
    			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.pushRegistryPasswordBlank");
    			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
    		}
			
    		// The username must contain "@".
    		if(container.getPushRegistryUsername().indexOf("@") == -1){
    			String errorTypeMessage = IAResourceBundle.getValue("Designer.DockerContainerBuild.build.pushRegistryInvalidUsername");
    			errorCollection.add(new DockerContainerBuildValidationError((short) 13, errorTypeMessage , currentConfig));
    		}			
		}

	}

	
	/*
	 * Utility method that logs each validation error with its details.
	 * 
	 * @Param DockerContainerBuildValidationError, errorCollection.
	 */	
	private void logErrors(List<DockerContainerBuildValidationError> validationErrorList) {
		
		for(DockerContainerBuildValidationError error : validationErrorList){
			notifyMessageToListeners(error.getDockerConfigName() + ": " + "Type: " + error.getErrorTypeMessage());
			notifyMessageToListeners(error.getDockerConfigName() + ": " + "Message: " + error.getMessage());
		
			// Cause and correction step are logged only when present and non-empty, each on its
			// own line after a line break.
			if(error.getCause() != null && !error.getCause().isEmpty()){
				notifyMessageToListeners("\n" + error.getDockerConfigName() + ": " + "Cause: " + error.getCause());			
			}
			
			if(error.getWorkaroundOrCorrectionStep() != null && !error.getWorkaroundOrCorrectionStep().isEmpty()){
				notifyMessageToListeners("\n" + error.getDockerConfigName() + ": " + "Correction Step: " + error.getWorkaroundOrCorrectionStep());				
			}
		}
		
	}

	/*
	 * @Param List<DockerContainerBuildValidationError>, collection of errors
	 * @return boolean, returns true if errors exist for the concerned build chain
	 */
	private boolean hasErrors(List<DockerContainerBuildValidationError> validationErrors){
		// Returns true on the first element whatever its error type, so any error in the list
		// fails the build; an empty list gives false.
		for(DockerContainerBuildValidationError err : validationErrors){
			if( (err.getErrorType() == 12 || err.getErrorType() == 13)){
					notifyMessageToListeners("Build Failed");					
					return true;
			}
			return true;
		}
		return false;
	}
	
	public String getLabel(){
		return("Validating Docker Configurations");
	}

}
