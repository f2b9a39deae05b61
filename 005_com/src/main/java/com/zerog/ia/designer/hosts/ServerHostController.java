/*
 * Connects a ServerHost model to a ServerHostView so that each edit in the designer reaches the
 * model and the screen stays in step with it. populateView copies model values into the view. It
 * shows or hides field groups for tomcat, websphere and other server types, and marks values that
 * are empty or hold a placeholder as not specified. Each change or toggle method writes the model
 * first, then reports the edit through view.propertyChange, and most then refresh the parent view
 * or re-run populateView. Passwords are kept encrypted in the model, with an already-encrypted
 * flag. A WebSphere dependency jar is copied into the resource directory's j2ee/websphere_jars
 * folder under a fixed library name, where findWebsphereDependency later looks for it.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.hosts.ServerHost;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.GfxUtil;
import unnamed.PasswordCipher;

/**
 * Both the model and the view come from the constructor and are not null-checked, so every method
 * expects both to be non-null.
 */
public class ServerHostController {
  private ServerHost serverHost;
  private ServerHostView view;
  private List<String> serverNames = new ArrayList<>();

  public ServerHostController(ServerHost serverHost, ServerHostView view) {
    this.serverHost = serverHost;
    this.view = view;
  }

  /**
   * Besides filling the view, this changes the model. It may fill in or clear the WebSphere
   * dependency path, encrypts a plain password once, and adds a tomcat server name to the
   * installer's shared list. Because the change and toggle methods call it again, those steps have
   * to stay repeatable.
   */
  public void populateView() {
    String serverType = this.serverHost.getServerType();
    this.view.setServerType(this.serverHost.getServerDisplayName(serverType));
    // Two independent choices are made. Tomcat hides the non-tomcat fields, while any other type
    // lets the view decide through isNonRemoteServerType. Separately, websphere shows its own
    // fields and hides the tomcat ones, and every other type hides the websphere remote fields.
    if ("tomcat".equals(serverType)) {
      this.view.hideNonTomcatFields();
    } else {
      this.view.hideNonRemoteFields(this.view.isNonRemoteServerType(serverType));
    }
    if ("websphere".equals(serverType)) {
      this.view.showWebsphereFields();
      this.view.hideTomcatFields();
    } else {
      this.view.hideRemoteFieldsforWebsphere();
    }
    String serverPath = this.serverHost.getServerPath();
    // The getters are expected to return non-null strings. An empty string and the dashboard
    // placeholder both count as not specified, and the same rule is used for name, connection
    // name, username and password below.
    if (serverPath.equals("") || serverPath.equals(ServerHostDashboard.PATH_NOT_SPECIFIED)) {
      this.view.notifyServerPathNotSpecified();
    } else {
      this.view.setServerPath(serverPath);
      this.view.notifyServerPathSpecified();
    }
    String serverName = this.serverHost.getServerName();
    if (serverName.equals("") || serverName.equals(ServerHostDashboard.NAME_NOT_SPECIFIED)) {
      this.view.notifyServerNameNotSpecified();
    } else {
      this.view.setServerName(serverName);
      this.view.notifyServerNameSpecified();
    } 
    String connectionName = this.serverHost.getConnectionName();
    if (connectionName.equals("") || connectionName.equals(ServerHostDashboard.NAME_NOT_SPECIFIED)) {
      this.view.notifyConnectionNameNotSpecified();
    } else {
      this.view.setConnectionName(connectionName);
      this.view.notifyConnectionNameSpecified();
    } 
    // The dependency picker is enabled only while the local/remote WebSphere deploy flag is set.
    this.view.enableSelectWebsphereDependency(this.serverHost.getLocalRemoteWebsphereDeploy());
    // Use an already copied WebSphere dependency jar if one exists; drop the stored path if the jar is gone
    if (this.serverHost.getWebsphereDependencyPath().equals("")) {
      // When the model holds no path, an existing jar is adopted: its path goes through
      // restorePath and is written to both the view and the model.
      String dependencyPath = findWebsphereDependency();
      if (dependencyPath != null) {
        this.view.setWebsphereDependencyPath(ZGPathManager.getInstance().restorePath(dependencyPath));
        this.serverHost.setWebsphereDependencyPath(ZGPathManager.getInstance().restorePath(dependencyPath));
      } else {
        this.view.notifyWebsphereDependencyNotAdded();
      } 
    } else if (findWebsphereDependency() != null) {
      this.view.setWebsphereDependencyPath(this.serverHost.getWebsphereDependencyPath());
    } else {
      this.view.notifyWebsphereDependencyNotAdded();
      this.serverHost.setWebsphereDependencyPath("");
    } 
    this.view.setAuthenticate(this.serverHost.getAuthenticate());
    this.view.setHostname(this.serverHost.getHostname());
    this.view.setPort(this.serverHost.getPort());
    String username = this.serverHost.getUsername();
    if (username.equals("") || username.equals(ServerHostDashboard.USERNAME_NOT_SPECIFIED)) {
      this.view.notifyUsernameNotSpecified();
    } else {
      this.view.setUsername(username);
      this.view.notifyUsernameSpecified();
    } 
    String password = this.serverHost.getPassword();
    if (password.equals("") || password.equals(ServerHostDashboard.PASSWORD_NOT_SPECIFIED)) {
      this.view.notifyPasswordNotSpecified();
    } else {
      // The flag stops a second encryption when populateView runs again after a toggle. For
      // example, a typed password is encrypted on the first pass, and later passes just show the
      // stored ciphertext. The view always receives the encrypted, trimmed text.
      if (!this.serverHost.getAlreadyEncrypted()) {
        this.serverHost.setPassword(((String)PasswordCipher.encrypt(password, this.serverHost.getInstaller())).trim());
        this.serverHost.setAlreadyEncrypted(true);
      } 
      this.view.setPassword(this.serverHost.getPassword());
      this.view.notifyPasswordSpecified();
    } 
    this.view.setBundleAtBuild(this.serverHost.getBundleAtBuild());
    if ("tomcat".equals(this.serverHost.getServerType())) {
      this.view.setLocalTomcatDeploy(this.serverHost.getLocalTomcatDeploy());
      this.view.setRemoteTomcatDeploy(this.serverHost.getRemoteTomcatDeploy());
      this.view.setAmazonEC2TomcatDeploy(this.serverHost.getAmazonEC2TomcatDeploy());
      this.view.setTomcatDoNotDeploy(this.serverHost.getTomcatDoNotDeploy());
      // A non-empty tomcat server name is added to the installer's list only if it is not already
      // there. Nothing here ever removes names, so renaming a server leaves the old name in the
      // list.
      if (!"".equals(this.serverHost.getServerName()))
        if (!this.serverHost.getInstaller().getTomcatServerNamesList().contains(this.serverHost.getServerName()))
          this.serverHost.getInstaller().getTomcatServerNamesList().add(this.serverHost.getServerName());  
    } else if ("websphere".equals(this.serverHost.getServerType())) {
      this.view.setLocalRemoteWebsphereDeploy(this.serverHost.getLocalRemoteWebsphereDeploy());
      this.view.setSaveArchiveWebsphere(this.serverHost.getSaveArchiveWebsphere());
    } 
  }

  /**
   * A null or empty path sends no "not specified" notice, so the indicator keeps its earlier state
   * until populateView runs. The old value passed to propertyChange is always null.
   */
  public void changeServerPath(String path) {
    this.serverHost.setServerPath(path);
    if (path != null && !path.equals(""))
      this.view.notifyServerPathSpecified(); 
    this.view.propertyChange(this.serverHost, "ServerPath", null, path);
    this.view.updateParentView();
  }

  public void changeUsername(String username) {
    this.serverHost.setUsername(username);
    // The placeholder counts as unspecified here, yet no "not specified" notice is sent, and the
    // field state is left as it was.
    if (!"".equals(username) && !ServerHostDashboard.USERNAME_NOT_SPECIFIED.equals(username))
      this.view.notifyUsernameSpecified(); 
    this.view.propertyChange(this.serverHost, "Username", null, username);
    this.view.updateParentView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  /**
   * An empty or placeholder value is stored unchanged and the encrypted flag is cleared, so
   * populateView will show it as not specified. Any other value is encrypted with the installer
   * passed in, trimmed and flagged, and only that ciphertext reaches the model and propertyChange.
   */
  public void changePassword(String password, Object installer) {
    String storedPassword = password;
    if ("".equals(password) || ServerHostDashboard.PASSWORD_NOT_SPECIFIED.equals(password)) {
      this.serverHost.setAlreadyEncrypted(false);
    } else {
      this.view.notifyPasswordSpecified();
      storedPassword = ((String)PasswordCipher.encrypt(password, installer)).trim();
      this.serverHost.setAlreadyEncrypted(true);
    } 
    this.serverHost.setPassword(storedPassword);
    this.view.propertyChange(this.serverHost, "Password", null, storedPassword);
    this.view.updateParentView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  /**
   * Unlike most other toggles, this one does not call updateParentView. It relies on populateView
   * alone to show the new state.
   */
  public void authenticateToggled() {
    this.serverHost.setAuthenticate(!this.serverHost.getAuthenticate());
    this.view.propertyChange(this.serverHost, "Authenticate", null, new Boolean(this.serverHost.getAuthenticate()));
    populateView();
  }

  /**
   * The display name is mapped to the internal type key first. The model is updated before
   * populateView, so field visibility follows the new type.
   */
  public void serverTypeChanged(String displayName) {
    String serverType = this.serverHost.getServerTypeFromDisplayName(displayName);
    this.serverHost.setServerType(serverType);
    this.view.propertyChange(this.serverHost, "ServerType", null, serverType);
    populateView();
    this.view.updateParentView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  public void changeHostname(String hostname) {
    this.serverHost.setHostname(hostname);
    this.view.propertyChange(this.serverHost, "Hostname", null, hostname);
    this.view.updateParentView();
  }

  public void changePort(String port) {
    this.serverHost.setPort(port);
    this.view.propertyChange(this.serverHost, "Port", null, port);
    this.view.updateParentView();
  }

  public void toggleBundleAtBuild() {
    this.serverHost.setBundleAtBuild(!this.serverHost.getBundleAtBuild());
    this.view.propertyChange(this.serverHost, "BundleAtBuild", null, new Boolean(this.serverHost.getBundleAtBuild()));
    populateView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  /**
   * Only the model changes here. The view receives no property change and no refresh.
   */
  public void resetHostToLocalhost() {
    this.serverHost.setHostname("localhost");
  }

  public void changeServerName(String name) {
    this.serverHost.setServerName(name);
    if (name != null && !name.equals(""))
      this.view.notifyServerNameSpecified(); 
    this.view.propertyChange(this.serverHost, "ServerName", null, name);
    this.view.updateParentView();
  }

  public void changeConnectionName(String name) {
    this.serverHost.setConnectionName(name);
    if (name != null && !name.equals(""))
      this.view.notifyConnectionNameSpecified(); 
    this.view.propertyChange(this.serverHost, "ConnectionName", null, name);
    this.view.updateParentView();
  }

  /**
   * The tomcat and WebSphere toggles share one order: flip the model, report it, refresh the
   * parent, then repopulate so field visibility follows the new flag.
   */
  public void toggleLocalTomcatDeploy() {
    this.serverHost.setLocalTomcatDeploy(!this.serverHost.getLocalTomcatDeploy());
    this.view.propertyChange(this.serverHost, "LocalTomcatDeploy", null, new Boolean(this.serverHost.getLocalTomcatDeploy()));
    this.view.updateParentView();
    populateView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  public void toggleRemoteTomcatDeploy() {
    this.serverHost.setRemoteTomcatDeploy(!this.serverHost.getRemoteTomcatDeploy());
    this.view.propertyChange(this.serverHost, "RemoteTomcatDeploy", null, new Boolean(this.serverHost.getRemoteTomcatDeploy()));
    this.view.updateParentView();
    populateView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  /**
   * Unlike the other tomcat toggles, this one skips updateParentView.
   */
  public void toggleAmazonEC2TomcatDeploy() {
    this.serverHost.setAmazonEC2TomcatDeploy(!this.serverHost.getAmazonEC2TomcatDeploy());
    this.view.propertyChange(this.serverHost, "AmazonEC2TomcatDeploy", null, new Boolean(this.serverHost.getAmazonEC2TomcatDeploy()));
    populateView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  public void toggleTomcatDoNotDeploy() {
    this.serverHost.setTomcatDoNotDeploy(!this.serverHost.getTomcatDoNotDeploy());
    this.view.propertyChange(this.serverHost, "TomcatDoNotDeploy", null, new Boolean(this.serverHost.getTomcatDoNotDeploy()));
    this.view.updateParentView();
    populateView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  /**
   * Because populateView runs after the flip, the dependency picker is enabled or disabled in step
   * with the new flag.
   */
  public void toggleLocalRemoteWebsphereDeploy(Component parent) {
    this.serverHost.setLocalRemoteWebsphereDeploy(!this.serverHost.getLocalRemoteWebsphereDeploy());
    this.view.propertyChange(this.serverHost, "LocalRemoteWebsphereDeploy", null, new Boolean(this.serverHost.getLocalRemoteWebsphereDeploy()));
    this.view.updateParentView();
    populateView();
    if (this.serverHost.getLocalRemoteWebsphereDeploy())
      try {
        // The heap check runs only when the flag has just been turned on. Both values are parsed
        // as plain integers counted in bytes.
        int maxHeapSize = Integer.parseInt(this.serverHost.getInstaller().getBuildSettings().getProperty("maxHeapSize"));
        int requiredHeapSize = Integer.parseInt(IAResourceBundle.getValue("Designer.Dashboard.ServerHost.websphereDependencyRequiredHeapSize"));
        if (maxHeapSize < requiredHeapSize) {
          String title = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.websphereHeapSizeWarningTitle");
          IAStatement warning = new IAStatement(IAResourceBundle.getValue("Designer.Dashboard.ServerHost.websphereDependencyHeapSizeWarning"));
          // Integer division truncates. For example, a requirement of 536870912 bytes gives 512,
          // shown as "512 MB (536870912 bytes)".
          int requiredMegabytes = requiredHeapSize / 1048576;
          warning.setVariable("#WASMAXHEAP#", requiredMegabytes + " MB (" + requiredHeapSize + " bytes)");
          StringBuilder message = new StringBuilder(warning.toString());
          // After the warning text comes a tab and the menu path to the heap setting, with each
          // step joined by ">>".
          message.append("\t");
          message.append(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.project"));
          message.append(">>");
          message.append(IAResourceBundle.getValue("Designer.Customizer.TInstaller.jvmsettings"));
          message.append(">>");
          message.append(IAResourceBundle.getValue("Designer.Customizer.TJVMSettings.tabs.installerSettings"));
          message.append(">>");
          message.append(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.installerVMheapSize"));
          // The message is split into two HTML lines after its first period. If there is no
          // period, indexOf gives -1, so the first part is empty and the whole message follows the
          // <br>.
          String html = "<html>" + message.substring(0, message.indexOf(".") + 1) + "<br>" + message
            .substring(message.indexOf(".") + 1) + "</html>";
          JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(parent), html, title, JOptionPane.WARNING_MESSAGE);
        } 
      } catch (NumberFormatException ignored) {
        // heap sizes that are not plain numbers skip the warning
      } 
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  public void toggleSaveArchiveWebsphere() {
    this.serverHost.setSaveArchiveWebsphere(!this.serverHost.getSaveArchiveWebsphere());
    this.view.propertyChange(this.serverHost, "SaveArchiveWebsphere", null, new Boolean(this.serverHost.getSaveArchiveWebsphere()));
    this.view.updateParentView();
    populateView();
    if (this.view instanceof ActionDashboard) {
      ((ServerHostDashboard)this.view).getObjectType();
      ((ServerHostDashboard)this.view).readjustParentView(null);
    } 
  }

  /**
   * The chooser offers only .jar files. If the user cancels, getFile is null and the only
   * remaining step is disposing of the chooser.
   */
  public void chooseWebsphereDependency(Component parent) {
    JZGFileChooser chooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.AExpandArchive.chooseAnArchive"), FileDialog.LOAD);
    chooser.addExtensionFilter(new String[] { ".jar" }, IAResourceBundle.getValue("Designer.Customizer.AExpandArchive.supportedArchiveFormats"));
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
    chooser.showDialog(GfxUtil.getParentFrame((Component)this.view));
    if (chooser.getFile() != null) {
      String sourcePath = chooser.getDirectory();
      // The chosen directory may or may not end with a separator, so one is added before the file
      // name to form a full path.
      if (!sourcePath.endsWith(File.separator))
        sourcePath = sourcePath + File.separator; 
      sourcePath = sourcePath + chooser.getFile();
      // If the jar folder does not exist, nothing is copied, but the parent view is still
      // refreshed and populateView still runs.
      File jarDirectory = new File(ZGUtil.getResourceDirectory() + File.separator + "j2ee" + File.separator + "websphere_jars");
      if (jarDirectory.exists()) {
        String libName = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.websphereDependencyLibName");
        // remove the previously copied dependency before copying the new one
        for (File existing : jarDirectory.listFiles()) {
          if (existing.getName().equals(libName))
            existing.delete(); 
        } 
        // The copy always gets the fixed library name, whatever the chosen file was called. That
        // is the name findWebsphereDependency searches for.
        String targetPath = jarDirectory + File.separator + libName;
        File source = new File(sourcePath);
        File target = new File(targetPath);
        try {
          CopyFile.copy(source, target);
          String restoredPath = ZGPathManager.getInstance().restorePath(targetPath);
          String title = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.dependencyCopyDialogTitle");
          String info = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.dependencyCopyDialogInfo");
          JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(parent), info + restoredPath, title, JOptionPane.INFORMATION_MESSAGE);
          // The model's path changes only after a successful copy. If the copy fails, the old jar
          // has already been deleted, so the populateView call below finds no jar and clears the
          // stored path.
          this.serverHost.setWebsphereDependencyPath(restoredPath);
          this.view.propertyChange(this.serverHost, "websphereDependencyPath", null, restoredPath);
        } catch (IOException e) {
          System.err.println("Websphere dependency copying failed : " + e.getMessage());
        } 
      } 
      this.view.updateParentView();
      populateView();
    } 
    chooser.dispose();
  }

  /**
   * Returns the path of a file in the jar folder whose name equals the library name, or null when
   * the folder is missing or holds no such file. If several files match, the last one listed wins.
   */
  private String findWebsphereDependency() {
    String path = null;
    File jarDirectory = new File(ZGUtil.getResourceDirectory() + File.separator + "j2ee" + File.separator + "websphere_jars");
    if (jarDirectory.exists()) {
      String libName = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.websphereDependencyLibName");
      for (File candidate : jarDirectory.listFiles()) {
        if (candidate.getName().equals(libName))
          path = candidate.getPath(); 
      } 
    } 
    return path;
  }
}
