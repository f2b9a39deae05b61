/*
 * Finds and fetches docker images for a docker engine host, either through the docker remote API
 * or by running curl on that host over SSH. Registry searches that go over SSH decrypt the host
 * password with PasswordCipher, build an SSHConfigSpec and run curl through SSHUtils. The command
 * output is then handed to one of the JSON readers, which turn it into lists of names or name
 * pairs. Pulls go through a DockerClient, either built here from registry credentials or passed in
 * by the caller. Almost every failure is caught and turned into a return value: null, an empty
 * list or a status code.
 */
package com.mirebex.ia.docker.utils;

import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.api.command.PullImageCmd;
import com.github.dockerjava.api.model.AuthConfig;
import com.github.dockerjava.api.model.Image;
import com.github.dockerjava.api.model.SearchItem;
import com.github.dockerjava.core.DockerClientBuilder;
import com.github.dockerjava.core.DockerClientConfig;
import com.jcraft.jsch.JSchException;
import com.zerog.ia.installer.Installer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import unnamed.PasswordCipher;
import unnamed.MirebexDialog;

public class DockerImageUtils {

	private List<Image> cachedImages = new ArrayList<Image>();
	
	/**
	 * This method returns all the locally available images on a docker engine.
	 * @param dockerClient - the docker client connected to the docker engine.
	 * @return all locally available docker images on the supplied docker engine.
	 */
	public static List<Image> getExistingDockerImages(DockerClient dockerClient) throws Exception {
		List<Image> existingImages = new ArrayList<Image>();
		return dockerClient.listImagesCmd().exec();
	}
	
	// Wraps a value in single quotes so the remote shell treats it as one literal argument.
	private static String shellQuote(String value) {
		// Each embedded quote closes the quoted string, adds an escaped quote and reopens it, so
		// it's becomes 'it'\''s'.
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	// The registry credentials as a curl config line ("user = ..."), which curl reads from standard input
	// ("-K -") so that they stay off the remote command line; head ends that input after the line.
	private static String curlUserConfig(String userName, String password) {
		// Backslashes are escaped before quotes so the added escapes aren't doubled; user a with
		// password p"q gives user = "a:p\"q".
		return "user = \"" + (userName + ":" + password).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
	
	/**
	 * Returns the tag names of a repository in a private registry, found by running curl against
	 * its v1 tags endpoint on the docker host.
	 */
	public static List<String> searchImagesInPrivateRegistry(DockerEngine credentials1, String privateRegistryServerIP, String privateRegistryUserName, String privateRegistryPassword, String privateRegistryPortNumber, String repositoryName, Installer installer) throws RemoteExecutionException, IOException, JSchException {
		String decryptedPassword = null;
		decryptedPassword = (String) PasswordCipher.decrypt(credentials1.getPassword(), installer);
		SSHConfigSpec dockerSSHConnection = new SSHConfigSpec(credentials1.getHost(), credentials1.getUserName(), decryptedPassword);
		StringBuilder getTagsOfRepoCommandOutput = new StringBuilder();
		// The whole URL, repository name included, sits inside one shell quote; the config line
		// goes in as the command's input text.
		SSHUtils.executeSudoCommandWithStatus(dockerSSHConnection, "head -n 1 | curl -s -k -K - -X GET " + shellQuote("https://" + privateRegistryServerIP + ":" + privateRegistryPortNumber + "/v1/repositories/" + repositoryName + "/tags"), curlUserConfig(privateRegistryUserName, privateRegistryPassword), getTagsOfRepoCommandOutput);
		return readPrivateRegistryJsonImageData(getTagsOfRepoCommandOutput.toString());
	}
	
	/**
	 * Runs the caller's search command over SSH and parses its JSON array; returns null if the
	 * command fails or exits with a nonzero status.
	 */
	public static List<String[]> searchImagesInPublicRepository(DockerEngine credentials1, String searchImagesInPublicRepositoryCMD, Installer installer) throws Exception {
		String decryptedPassword = null;
		decryptedPassword = (String) PasswordCipher.decrypt(credentials1.getPassword(), installer);
		SSHConfigSpec dockerSSHConnection = new SSHConfigSpec(credentials1.getHost(), credentials1.getUserName(), decryptedPassword);
		StringBuilder commandOutput = new StringBuilder();
		int exitStatus = -1;
		try {
			// Any exception from the SSH call is folded into status -1, which leads to a null
			// result below.
			exitStatus = SSHUtils.executeSudoCommandWithStatus(dockerSSHConnection, searchImagesInPublicRepositoryCMD, (String) PasswordCipher.decrypt(credentials1.getPassword(), installer), commandOutput);
		} catch (Exception e) {
			exitStatus = -1;
		}
		// Need to do this weird check because of the scenario where, curl is not installed on the target machine. We check for 'sudo: curl: command not found' and trap it as an exception.
		if (commandOutput.toString().contains("sudo: curl: command not found")) {
			throw new Exception("sudo: curl: command not found");
		}
		if (exitStatus!=0) {
			return null;
		} else {
			// The parser input is "[" plus the piece after the first "[" up to any next one, so
			// whatever is printed before the array is dropped.
			String[] preFilteredCmdOutput = commandOutput.toString().split("\\[");
			String filteredCmdOutput = "[" + preFilteredCmdOutput[1];
			return readPublicRepositoryJsonImageData(filteredCmdOutput);
		}
	}

	/**
	 * Expects a JSON array of objects and maps each to a pair: the "layer" value first, then the
	 * "name" value.
	 */
	public static List<String[]> readPublicRepositoryJsonImageData(String response) {
		JSONParser parser = new JSONParser();
	    Object parsed;
	    List<String[]> parsedData = new ArrayList<String[]>();
	    try {
	    	 parsed = parser.parse(new StringReader(response));
	    	 JSONArray jsonObject = (JSONArray) parsed;
	    	 Iterator<JSONObject> iterator = jsonObject.iterator();
	    	 while (iterator.hasNext()) {	    		 
	    		  String imagesAndIds[] = new String[2]; 
	    		  JSONObject j = iterator.next();
	    	      String strJobs = (String) j.get("layer");
		 	      String strOfficial = (String)j.get("name");
		 	      imagesAndIds[0] = strJobs;
		 	      imagesAndIds[1] = strOfficial;
		 	      parsedData.add(imagesAndIds);
	    	 }
	    	 
	    } catch (Exception e) {
	    }
	    // A parse or cast failure is silently caught, so this can be empty or hold only the
	    // entries read before the failure.
	    return parsedData;
	}
	
	/**
	 * Expects a JSON object whose keys are tag names; {"latest":"a","1.0":"b"} gives latest and
	 * 1.0, in the map's own key order.
	 */
	public static List<String> readPrivateRegistryJsonImageData(String response) {
		JSONParser parser = new JSONParser();
	    Object parsed;
	    List<String> parsedData = new ArrayList<String>();
	    try {
	    	 parsed = parser.parse(new StringReader(response));
	    	 JSONObject imageMetaData = (JSONObject) parsed;
	    	 for (Object tag : imageMetaData.keySet() ) {
	  		     // An "error" key is how a failed lookup shows up in this object, so it is kept
	  		     // out of the tag list.
	  		     if (!tag.equals("error")) {
	  		    	 parsedData.add((String) tag);
	  		     }
	    	 }
	    } catch (Exception e) {
	    }
	    return parsedData;
	}
	/**
	 * Returns 2 after a login and a full pull, 1 when the registry login is refused, and 3 on any
	 * exception.
	 */
	public static int pullDockerImageFromPrivateRegistry(String registryUsername, String registryPassword, String registryHostName, String portNumber, String imageName, DockerEngine dockerHost) {
		try {
			AuthConfig authConfig = new AuthConfig();
			authConfig.setUsername(registryUsername);
			authConfig.setPassword(registryPassword);
			authConfig.setServerAddress("https://" + registryHostName + ":" + portNumber);
			authConfig.setEmail("dummy@dummy.com");
			
			// This builder's credentials serve the login check below, while authConfig is attached
			// to the pull itself.
			DockerClientConfig.DockerClientConfigBuilder configBuilder = DockerClientConfig.createDefaultConfigBuilder();
			configBuilder.withPassword(registryPassword);
			configBuilder.withServerAddress("https://" + registryHostName + ":" + portNumber);
			configBuilder.withUsername(registryUsername);
			configBuilder.withEmail("dummy@dummy.com");
			configBuilder.withUri("http://" + dockerHost.getHost() + ":" + dockerHost.getPortNumber());
			
			DockerClient dockerClient = DockerClientBuilder.getInstance(configBuilder.build()).build();
			String authenticationStatus = "";
			authenticationStatus = dockerClient.authCmd().exec().getStatus();
			if (authenticationStatus.equals("Login Succeeded")) {
				// The image is addressed through the registry, so host r, port 5000 and image app
				// give r:5000/app.
				PullImageCmd pullImageCmd = dockerClient.pullImageCmd(registryHostName + ":" + portNumber + "/" + imageName).withAuthConfig(authConfig);
				pullImageCmd.withRegistry("https://" + registryHostName + ":" + portNumber);
				InputStream responsePullImage = pullImageCmd.exec();
				InputStreamReader isr = new InputStreamReader(responsePullImage);
				int l;
			    // The progress stream is read to its end so the method returns only once the
			    // daemon has finished sending it.
			    while ((l = isr.read()) != -1) {
			    }
			    responsePullImage.close();
			    dockerClient.close();
			    return 2;  // Login succeeded
			} else {
				return 1;  // Login failed
			}
		} catch (Exception ex) {
			return 3; // Unknown error
		}
	}
	
	/**
	 * Pulls the image named by the last whitespace-separated word of pullImage, so "docker pull
	 * ubuntu:latest" pulls ubuntu:latest.
	 */
	public static void pullDockerImageFromPublicRepository(DockerClient dockerClient, String pullImage, MirebexDialog jf) {
		String imageName = pullImage.split("\\s+")[pullImage.split("\\s+").length -1];
		InputStream response = null;
		try {
			response = dockerClient.pullImageCmd(imageName).exec();
			InputStreamReader isr = new InputStreamReader(response);
			int l;
		    while ((l = isr.read()) != -1) {
		    }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (response != null) {
					response.close();
				}
				dockerClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			jf.dispose();
		}
	}
	
	/**
	 * Callers must tell null, meaning the search failed, apart from an empty list, meaning no
	 * matches.
	 */
	public static List<SearchItem> searchPublicRepositories(String queryTerm, DockerClient dockerClient) {
		List<SearchItem> searchItems = new ArrayList<SearchItem>();
		try {
			searchItems = dockerClient.searchImagesCmd(queryTerm).exec();
		}
		catch (Exception e) {
			return null;
		}
		return searchItems;
	}
	
	/**
	 * Returns null without searching when the SSH test connection to the docker host fails.
	 */
	public static List<String[]> searchPrivateRegistryRepositories(DockerEngine credentials1, String privateRegistryServerIP, String privateRegistryUserName, String privateRegistryPassword, String privateRegistryPortNumber, String queryTerm, Installer installer) throws RemoteExecutionException, IOException, JSchException {
		
		SSHConfigSpec dockerSSHConnection = new SSHConfigSpec(credentials1.getHost(), credentials1.getUserName(), (String) PasswordCipher.decrypt(credentials1.getPassword(), installer));
		List<String[]> searchResults = null;
		if (SSHUtils.testSSHConnectionToMachine(dockerSSHConnection)) {
			StringBuilder searchCmdOutput = new StringBuilder();
			// The query term is placed unencoded after q= inside the quoted URL.
			SSHUtils.executeSudoCommandWithStatus(dockerSSHConnection, "head -n 1 | curl -s -k -K - -X GET " + shellQuote("https://" + privateRegistryServerIP + ":" + privateRegistryPortNumber + "/v1/search?q=" + queryTerm), curlUserConfig(privateRegistryUserName, privateRegistryPassword), searchCmdOutput);
			searchResults = readPrivateRepositoryJsonData(searchCmdOutput.toString());
		}
		return searchResults;
	}
	
	/**
	 * Expects an object with a "results" array whose entries give name and description pairs.
	 */
	public static List<String[]> readPrivateRepositoryJsonData(String response) {
		JSONParser parser = new JSONParser();
	    Object parsed;
	    List<String[]> parsedData = new ArrayList<String[]>();
	    try {
	    	 parsed = parser.parse(new StringReader(response));
	    	 JSONObject jsonObject = (JSONObject) parsed;
	    	 Iterator<JSONObject> iterator = ((JSONArray) jsonObject.get("results")).iterator();
	    	 while (iterator.hasNext()) {	    		 
	    		  String imagesAndIds[] = new String[2]; 
	    		  JSONObject j = iterator.next();
	    	      String strJobs = (String) j.get("name");
		 	      String strOfficial = (String)j.get("description");
		 	      imagesAndIds[0] = strJobs;
		 	      imagesAndIds[1] = strOfficial;
		 	      // Every "library/" in the name is removed, so library/ubuntu becomes ubuntu.
		 	      imagesAndIds[0] = imagesAndIds[0].replaceAll("library/", "");
		 	      parsedData.add(imagesAndIds);
	    	 }
	    	 
	    } catch (Exception e) {
	    	// An exception stops the loop, and the entries added before it are still returned.
	    	e.printStackTrace();
	    }
	    return parsedData;
	}
}
