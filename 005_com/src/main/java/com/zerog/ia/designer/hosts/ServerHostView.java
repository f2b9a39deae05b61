/*
 * Defines the screen-side calls the controller makes. Setters show model values, paired notify
 * methods switch the specified and not-specified indicators, and hide and show methods switch
 * field groups by server type. propertyChange and updateParentView report edits outward.
 */
package com.zerog.ia.designer.hosts;

public interface ServerHostView {
  void setServerType(String serverType);
  void setServerPath(String serverPath);
  void setServerName(String serverName);
  void setAuthenticate(boolean authenticate);
  void setUsername(String username);
  void setPassword(String password);
  void setHostname(String hostname);
  void setPort(String port);
  void setBundleAtBuild(boolean bundleAtBuild);
  void setLocalTomcatDeploy(boolean localTomcatDeploy);
  void setRemoteTomcatDeploy(boolean remoteTomcatDeploy);
  void setAmazonEC2TomcatDeploy(boolean amazonEC2TomcatDeploy);
  void setTomcatDoNotDeploy(boolean tomcatDoNotDeploy);
  void updateParentView();
  /**
   * The controller always passes the ServerHost as source and null as oldValue, so implementations
   * see only the new value.
   */
  void propertyChange(Object source, String propertyName, Object oldValue, Object newValue);
  void notifyServerPathNotSpecified();
  void notifyServerPathSpecified();
  void notifyUsernameNotSpecified();
  void notifyUsernameSpecified();
  void notifyPasswordNotSpecified();
  void notifyPasswordSpecified();
  void notifyServerNameSpecified();
  void notifyServerNameNotSpecified();
  /**
   * For non-tomcat types, the controller passes this result straight to hideNonRemoteFields.
   */
  boolean isNonRemoteServerType(String serverType);
  void hideNonRemoteFields(boolean hide);
  void hideRemoteFieldsforWebsphere();
  void hideNonTomcatFields();
  void showWebsphereFields();
  void hideTomcatFields();
  void setLocalRemoteWebsphereDeploy(boolean localRemoteWebsphereDeploy);
  void setSaveArchiveWebsphere(boolean saveArchiveWebsphere);
  void notifyConnectionNameSpecified();
  void notifyConnectionNameNotSpecified();
  void setConnectionName(String connectionName);
  void setWebsphereDependencyPath(String websphereDependencyPath);
  void notifyWebsphereDependencyNotAdded();
  /**
   * The controller passes the model's local/remote WebSphere deploy flag here on every
   * populateView.
   */
  void enableSelectWebsphereDependency(boolean enable);
}
