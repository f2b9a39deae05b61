package com.mirebex.ia.docker.utils;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.api.command.RemoveImageCmd;
import com.github.dockerjava.api.model.AuthConfig;
import com.github.dockerjava.api.model.Image;
import com.github.dockerjava.api.model.Version;
import com.github.dockerjava.core.DockerClientBuilder;
import com.github.dockerjava.core.DockerClientConfig;
import com.zerog.ia.installer.Installer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import unnamed.PasswordCipher;

/**
 * Contains utility methods for interactions with the docker remote API and SSH.
 *
 */
public class DockerEngineUtils {
	
	private static DockerClient dockerClient;
	private static String httpPrefix = "http://";
	public static Boolean IPADDRESS_EMPTY = false;
	public static Boolean PORT_NUMBER_EMPTY = false;
	public static Boolean PORT_NUMBER_INVALID = false;
	public static Boolean USERNAME_EMPTY = false;
	public static Boolean PASSWORD_EMPTY = false;
	public static Boolean DOCKER_CONNECTION_SUCCESS = false;
	public static Boolean SSH_CONNECTION_SUCCESS = false;
	public static boolean localDocker = false;
	private static StringBuilder sshOutput = new StringBuilder();
	public static boolean AUTH_FAILURE = false;
		
	/**
	 * Tests to see if on the user supplied docker engine host, the host name / ip address, portnumber, username and password fields are populated.
	 * We don't abort early. We set flags for all the empty fields.
	 * @param credentials1 - DockerEngine data structure containing the docker engine attributes.
	 * @param localDocker - if true, the username and password fields are not checked.
	 * @return value of true if all values are populated and valid, false otherwise 
	 */
	public static Boolean testIfDockerCredentialsAreEmpty(DockerEngine credentials1, Boolean localDocker) {
		Boolean no_nulls_found = true;
		if ((credentials1.getHost() == null) || ((credentials1.getHost() != null) && (credentials1.getHost().trim().equals("")))) {
			IPADDRESS_EMPTY = true;
			no_nulls_found = false;
		} else {
			IPADDRESS_EMPTY = false;
		}
		if ((credentials1.getPortNumber() == null) || ((credentials1.getPortNumber() != null) && (credentials1.getPortNumber().trim().equals("")))) {
			PORT_NUMBER_EMPTY = true;
			no_nulls_found = false;
		} else {
			PORT_NUMBER_EMPTY = false;
		}
		if ((credentials1.getPortNumber() != null) && !(credentials1.getPortNumber().trim().equals("")) ) {
			if ((!credentials1.getPortNumber().matches("\\d+"))) {
				PORT_NUMBER_INVALID = true; 
				no_nulls_found = false;
			} else {
				PORT_NUMBER_INVALID = false;
			}
		} else {
			PORT_NUMBER_INVALID = false;
		}
		if (localDocker == false) {
			try {
				if ((credentials1.getUserName() == null) || ((credentials1.getUserName() != null) && (credentials1.getUserName().trim().equals("")) && (!InetAddress.getLocalHost().getHostAddress().equals(credentials1.getHost())) && (!InetAddress.getLocalHost().getHostName().equalsIgnoreCase(credentials1.getHost())))) {
					USERNAME_EMPTY = true;
					no_nulls_found = false;
				} else {
					USERNAME_EMPTY = false;
				}
				if ((credentials1.getPassword() == null) || ((credentials1.getPassword() != null) && (credentials1.getPassword().trim().equals("")) && (!InetAddress.getLocalHost().getHostAddress().equals(credentials1.getHost())) && (!InetAddress.getLocalHost().getHostName().equalsIgnoreCase(credentials1.getHost())))) {
					PASSWORD_EMPTY = true;
					no_nulls_found = false;
				}  else {
					PASSWORD_EMPTY = false;
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return no_nulls_found;
	}

	/**
	 * Tests if the connections with the supplied docker host and port are operational.
	 * If the host is the local machine, only the docker remote API connection is tested; otherwise the SSH connection
	 * is tested as well and {@code AUTH_FAILURE} is set when the SSH login was rejected.
	 * @param credentials - an object of the type DockerEngine that contains data about the user provided docker host ip / host name and port number.
	 * @param installer - the {@code Installer} used to decrypt the stored password.
	 */
	public static void testAllConnectionsToDockerEngineHost(DockerEngine credentials, Installer installer) {
		
		int loop = 1;
		if (testIfDockerCredentialsAreEmpty(credentials, false)) {
		    if (getLocalLinuxIP().equalsIgnoreCase(credentials.getHost())) {
				localDocker = true;
				DOCKER_CONNECTION_SUCCESS = testDockerClientOnDockerEngine(credentials);
			} else {
				localDocker = false;
				DOCKER_CONNECTION_SUCCESS = testDockerClientOnDockerEngine(credentials);
				SSH_CONNECTION_SUCCESS = testSSHConnectionToDockerEngine(credentials, installer);
				AUTH_FAILURE = sshOutput.toString().equalsIgnoreCase("Auth fail");
			}
		}
	}
	
	/**
	 * A utility method that detects the IP of the local Linux machine and returns it back.
	 * @return - the IP address of the local Linux machine.
	 */
	public static String getLocalLinuxIP() {
		String host_ip = "";
		InetAddress thisIp = null;
		try {
			thisIp = InetAddress.getLocalHost();
			host_ip = thisIp.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return host_ip;
	}

	/**
	 * This method returns all the locally available images on a docker engine.
	 * @param credentials - DockerEngine data structure containing the docker engine host ip / host name and port number.
	 * @return all locally available docker images on the supplied docker engine.
	 */
	public static List<DockerImage> getExistingDockerImages(DockerEngine credentials) throws Exception {
		dockerClient = DockerClientBuilder.getInstance(httpPrefix + credentials.getHost() + ":" + credentials.getPortNumber()).build();
		List<Image> existingImages = new ArrayList<Image>();
		List<DockerImage> postProcessImages = new ArrayList<DockerImage>();
		existingImages = dockerClient.listImagesCmd().exec();
		for (Image image : existingImages) {
			for (String repoTag : image.getRepoTags()) {
				DockerImage dockerImage = new DockerImage();
				dockerImage.setRepoTag(repoTag);
				dockerImage.setSize((image.getVirtualSize())+"");
				dockerImage.setId(image.getId().substring(0, 12));
				dockerImage.setRepositoryName(StringUtils.substring(repoTag, 0, repoTag.indexOf(":")).trim());
				postProcessImages.add(dockerImage);
			}
		}
		return postProcessImages;
	}
	
	/**
	 * This method checks whether the supplied dockerImage exists on the currently operational docker engine. 
	 * @param dockerImage - the DockerImage data structure containing the particulars of the docker image whose presence on the docker engine we are interested in ascertaining.
	 * 	Note that this method matches the repo tag exactly. So if we have provided ubuntu:latest as the image to check for, then this matches the exact image name and tag (in this case
	 *  ubuntu:latest) and will return false for something like ubuntu:13.10 or something similar.
	 * @param credentials - the DockerEngine datastructure containing details of the docker host ip / host name and port number
	 * @return {@code true} if the docker image associated with the repotag exists on the docker engine, {@code false} otherwise 
	 */
	public static boolean doesImageExistInDockerEngine(DockerImage dockerImage, DockerEngine credentials) throws Exception {
		boolean exists = false;
		dockerClient = DockerClientBuilder.getInstance(httpPrefix + credentials.getHost() + ":" + credentials.getPortNumber()).build();
		List<DockerImage> existingImages = getExistingDockerImages(credentials);
		for (DockerImage image : existingImages) {
			if (image.getRepoTag().equals(dockerImage.getRepoTag())) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * Returns the IP address on which the Boot2Docker Virtual Machine is running
	 * @return - the IP address
	 */
	public static String determineIpOfBoot2DockerVM() {
		String b2d_ip = "";
		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		try {
			process = runtime.exec("boot2docker ssh ifconfig");
			InputStream is = process.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = br.readLine();
			while (line != null) {
				if (line.contains("eth0")) {
					line = br.readLine();
					b2d_ip = line.substring(line.indexOf("inet addr:") +10, line.indexOf("inet addr:")+10+14);
					break;
				}
			    line = br.readLine();    
			}
			b2d_ip = b2d_ip.replaceAll("[^\\d.]", "");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b2d_ip.trim();
	}
	
	/**
	 * To determine if we can establish a proper connection to the potentially running Boot2Docker VM, we make an external call to Boot2Docker
	 * to execute docker version.
	 * @return true if boot2docker is up and running, false otherwise.
	 */
	public static boolean testConnectionToBoot2Docker(DockerEngine credentials) {
		
		String line = "";
		Process process = null;
		Runtime runtime = Runtime.getRuntime();
		try {
			InputStream is = null;
			process = runtime.exec("boot2docker ssh docker version");
			is = process.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			line = br.readLine();
		} catch (IOException e) {
		}
		if (line != null && line.contains("Client version")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A utility method that uses the docker java client API to connect to the supplied docker engine.
	 * @param credentials - DockerEngine data structure containing the docker host ip / host name and port number
	 * @return {@code true} if we are able to retrieve server version through the remote api, or false otherwise.
	 */
	public static boolean testDockerClientOnDockerEngine(DockerEngine credentials) {
		
		boolean connected = true;
		dockerClient = DockerClientBuilder.getInstance(httpPrefix + credentials.getHost() + ":" + credentials.getPortNumber()).build();
		try {
			Version version = dockerClient.versionCmd().exec();
		} catch(Exception e) {
			connected = false;
		}
		return connected;
	}
	
	/**
	 * A utility method that establishes a SSH session to the docker host to test if SSH connectivity is operational.
	 * @param credentials - DockerEngine datastructure holding docker engine host ip / host name, port number, username / password data.
	 * @param installer - the {@code Installer} used to decrypt the stored password.
	 * @return {@code true} if an SSH session was established, false otherwise.
	 */
	public static boolean testSSHConnectionToDockerEngine(DockerEngine credentials, Installer installer) {
		
		boolean connectionSuccessful = false;
		String decryptedPassword = (String) PasswordCipher.decrypt(credentials.getPassword(), installer);
		return SSHUtils.testSSHConnectionToMachine(new SSHConfigSpec(credentials.getHost(), credentials.getUserName(), decryptedPassword), sshOutput);
	}
	
	/**
	 * Removes the specified docker image from the user specified docker engine.
	 * @param credentials - DockerEngine datastructure containing the docker host ip / host name and port number 
	 * @param dockerContainer - the DockerContainer instance containing details of the docker image that needs to be deleted.
	 * @throws Exception - throws remote API related exceptions if any.
	 */
	public static void removeImageFromDockerEngine(DockerEngine credentials, DockerContainer dockerContainer) throws Exception {
		dockerClient = DockerClientBuilder.getInstance(httpPrefix + credentials.getHost() + ":" + credentials.getPortNumber()).build();
		RemoveImageCmd removeImageCmd = dockerClient.removeImageCmd(dockerContainer.getContainerName().trim().toLowerCase() + ":" + dockerContainer.getContainerVersion().trim().toLowerCase());
		removeImageCmd.withForce();
		removeImageCmd.exec();
	}
	
	/**
	 * Checks whether the docker engine can log in to the private docker registry with the supplied credentials.
	 * @param registryUsername - the username to login.
	 * @param registryPassword - the password to use.
	 * @param registryHostName - the host name / ip address of the docker private registry in question
	 * @param portNumber - the port number of the private registry.
	 * @param credentials - DockerEngine datastructure containing the docker host ip / host name and port number
	 * @return {@code true} if the login succeeded, {@code false} otherwise.
	 */
	public static boolean checkIfDockerEngineHasPrivateRegistryDockerCertificates(String registryUsername, String registryPassword, String registryHostName, String portNumber, DockerEngine credentials) {
		boolean loggedIn = false;
		try {
			AuthConfig authConfig = new AuthConfig();
			authConfig.setUsername(registryUsername);
			authConfig.setPassword(registryPassword);
			authConfig.setServerAddress("https://" + registryHostName + ":" + portNumber);
			authConfig.setEmail("dummy@dummy.com");
			
			DockerClientConfig.DockerClientConfigBuilder configBuilder = DockerClientConfig.createDefaultConfigBuilder();
			configBuilder.withPassword(registryPassword);
			configBuilder.withServerAddress("https://" + registryHostName + ":" + portNumber);
			configBuilder.withUsername(registryUsername);
			configBuilder.withEmail("dummy@dummy.com");
			configBuilder.withUri(httpPrefix  + credentials.getHost() + ":" + credentials.getPortNumber());
			DockerClient dockerClient = DockerClientBuilder.getInstance(configBuilder.build()).build();
			String authenticationStatus = "";
			authenticationStatus = dockerClient.authCmd().exec().getStatus();
			if (authenticationStatus.equals("Login Succeeded")) {
			    loggedIn = true;
			}
		} catch (Exception ex) {
			loggedIn = false;
		}
		return loggedIn;
	}
	
	/**
	 * Echoes a command's standard error on a thread of its own while its standard output is read,
	 * so a command that fills one pipe while the other is read can't block.
	 */
	private static Thread printErrorInBackground(InputStream errToCmd) {
		final BufferedReader errReader = new BufferedReader(new InputStreamReader(errToCmd));
		Thread errThread = new Thread() {
			public void run() {
				try {
					String cmdErrLine = errReader.readLine();
					while(cmdErrLine != null){
						System.err.append(cmdErrLine + "\n");
						cmdErrLine = errReader.readLine();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		errThread.start();
		return errThread;
	}

	public static int executeSudoCmd(String sudoCmd, String password, StringBuilder commandOutput){
	    
        int exitVal = -1;
        OutputStream out = null;
        try {
            Runtime run = Runtime.getRuntime();
            Process process = run.exec(sudoCmd);
           
            InputStream fromCmd = process.getInputStream();
            out = process.getOutputStream();
            InputStream errToCmd = process.getErrorStream();
           
            out.write((password+"\n").getBytes());
            out.flush();
           
            Thread errThread = printErrorInBackground(errToCmd);
           
            BufferedReader reader = new BufferedReader(new InputStreamReader(fromCmd));
            String line = reader.readLine();
            System.out.println();
            while(line != null){
                commandOutput.append(line + "\n");
                line = reader.readLine();
            }
           
            errThread.join();
            process.waitFor();
            exitVal = process.exitValue();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return exitVal;
    }
	
	public static int executeSudoCmd(String sudoCmd, String password, PrintStream writeOutput){
	    
        int exitVal = -1;
        OutputStream out = null;
        try {
            Runtime run = Runtime.getRuntime();
            Process process = run.exec(sudoCmd);
           
            InputStream fromCmd = process.getInputStream();
            out = process.getOutputStream();
            InputStream errToCmd = process.getErrorStream();
           
            out.write((password+"\n").getBytes());
            out.flush();
           
            Thread errThread = printErrorInBackground(errToCmd);
           
            BufferedReader reader = new BufferedReader(new InputStreamReader(fromCmd));
            String line = reader.readLine();
            while(line != null){
                writeOutput.append(line + "\n");
                line = reader.readLine();
            }
            errThread.join();
            process.waitFor();
            exitVal = process.exitValue();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return exitVal;
    }
	
	/**
	 * Removes an untagged image (repository name {@code <none>}) by tagging it with a temporary name and tag
	 * and then force-removing that tag.
	 * @param credentials -  DockerEngine datastructure containing the docker host ip / host name and port number
	 * @param dockerImage - DockerImage datastructure containing the docker image details.
	 */
	public static void removeUntaggedInvalidImageFromDockerEngine(DockerEngine credentials, DockerImage dockerImage) {
		
		dockerClient = DockerClientBuilder.getInstance(httpPrefix + credentials.getHost() + ":" + credentials.getPortNumber()).build();
		String temporaryName = "tobedel";
		String tempTag = "tobedel";
		if (dockerImage.getRepositoryName().equals("<none>")) {
		     dockerClient.tagImageCmd(dockerImage.getId(), temporaryName, tempTag).exec();
		     RemoveImageCmd removeImageCmd = dockerClient.removeImageCmd(temporaryName + ":" + tempTag);
		     removeImageCmd.withForce();
		     removeImageCmd.exec();
		}
	}
}
