/*
 * Holds the connection details for a container registry: URL, port, username, password, repository
 * name and registry type. Values are stored as given with no validation and read back unchanged.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;

public final class DockerRegistry extends ProjectObject {
	
		private String registryURL = new String();
		/**
		 * The port is kept as a string and is not parsed, so it can hold any text.
		 */
		private String portNumber= new String();
		private String userName = new String();
		private String password = new String();
		/**
		 * Null until set; RegistryType currently defines only Private.
		 */
		private RegistryType registryType = null;
		private String repositoryName = new String();
		
		public String getRegistryURL() {
			return registryURL;
		}
		/**
		 * Stores the value as given, with no check on its format.
		 */
		public void setRegistryURL(String RegistryURL) {
			registryURL = RegistryURL;
		}
		public String getPortNumber() {
			return portNumber;
		}
		public void setPortNumber(String PortNumber) {
			portNumber = PortNumber;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String UserName) {
			userName = UserName;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String Password) {
			password = Password;
		}
		public RegistryType getRegistryType() {
			return registryType;
		}
		public void setRegistryType(RegistryType type) {
			registryType = type;
		}
		public String getRepositoryName() {
			return repositoryName;
		}
		public void setRepositoryName(String RepositoryName) {
			repositoryName = RepositoryName;
		}
}
