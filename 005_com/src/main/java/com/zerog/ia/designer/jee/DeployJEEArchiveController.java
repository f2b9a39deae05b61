/*
 * Keeps a DeployJEEArchiveAction and a DeployJEEArchiveView in step in both directions. Each
 * change handler first writes the new value into the action. It then tells the view a required
 * field is filled and reports the change through view.propertyChange, and most handlers also call
 * view.updateParentView. refreshView goes the other way: it copies the action's stored settings
 * into the view, then calls updateTabVisibility. That method enables tabs and fields from the
 * host's server type ("tomcat", "websphere" or anything else) and the host's deployment flags.
 * Both file choosers store directory and file name separately on the action, then rerun
 * refreshView so the joined path is shown.
 */
package com.zerog.ia.designer.jee;

import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.jee.DeployJEEArchiveAction;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import unnamed.GfxUtil;

public class DeployJEEArchiveController {

	private DeployJEEArchiveAction action;
	private DeployJEEArchiveView view;
	/**
	 * Assigned only in the constructor, so every later server-type check reads the host found at
	 * construction.
	 */
	private JEEHost host;

	public DeployJEEArchiveController(DeployJEEArchiveAction action, DeployJEEArchiveView view) {
		this.action = action;
		this.view = view;
		host = findJEEHost();
	}
	
	/**
	 * The JEEHost the action sits beneath, else the project's (the action's own host lookup).
	 */
	private JEEHost findJEEHost(){
		return action.getHost();
	}

	public void refreshView() {

		// 0 selects the resource-archive option; any other value selects the existing-archive
		// option.
		if (action.getSourceType() == 0) {
			view.selectResourceArchive();
		} else {
			view.selectExistingArchive();
		}

		if (action.getSourcePath().equals("")) {
			view.notifyResourceArchiveNotSpecified();
		} else {
			String path = action.getSourcePath();
			// Joins directory and name without doubling the separator: on Windows "C:\wars" plus
			// "app.war" gives "C:\wars\app.war", and "C:\wars\" gives the same result.
			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}
			view.setSourcePath(path + action.getSourceName());
		}

		if (action.getExistingPath().equals("")) {
			view.notifyExistingArchiveNotSpecified();
		} else
			view.setExistingPath(action.getExistingPath());

		view.setDisplayName(action.getDisplayName());

		view.setUndeployOnUninstall(action.getUndeployOnUninstall());

		if (action.getPlanType() == 0) {
			view.selectResourcePlan();
		} else {
			view.selectExistingPlan();
		}

		if (action.getPlanPath().equals("")) {
			view.notifyResourcePlanNotSpecified();
		} else {
			String path = action.getPlanPath();
			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}
			view.setPlanPath(path + action.getPlanName());
		}

		if (action.getExistingPlanPath().equals("")) {
			view.notifyExistingPlanNotSpecified();
		} else {
			view.setExistingPlanPath(action.getExistingPlanPath());
		}
		
		// The type comparison is exact and case-sensitive, and a type equals at most one of the
		// two strings, so at most one of these blocks runs.
		if ("tomcat".equals(host.getServerType())){
			view.setDeploymentOptionChoice(action.getDeploymentOptionChoice());
			view.setTomcatServerPath(action.getTomcatServerPath());
			view.setTomcatHostName(action.getTomcatHostName());
			view.setTomcatPort(action.getTomcatPort());
			view.setTomcatUsername(action.getTomcatUsername());
			view.setTomcatPassword(action.getTomcatPassword());
			view.setRestartTomcat(action.getRestartTomcat());
		}
		
		if ("websphere".equals(host.getServerType())){
			view.setWebShereDeploymentOptionChoice(action.getWasDeploymentOptionChoice());
			view.setWebSphereHostName(action.getWasHostName());
			view.setWebSpherePort(action.getWasSOAPPort());
			view.setWebSphereAdminSecurityEnabled(action.getSecurityEnabledStatus());
			view.setWebSphereUsername(action.getWasUsername());
			view.setWebSpherePassword(action.getWasPassword());
			view.setWebSphereSSLTrustStoreFile(action.getTruststorePath());
			view.setWebSphereSSLTrustStorePassword(action.getTruststorePassword());
		}

		// Runs last so the tabs and fields match the host flags after all values are loaded.
		updateTabVisibility();
	}

	/**
	 * Chooses tabs and field groups from the host's server type. A null type fails both equals
	 * tests and takes the final branch.
	 */
	public void updateTabVisibility() {
		if ("tomcat".equals(host.getServerType())) {
			boolean localTomcatDeploy = (host.getLocalTomcatDeploy()) ? true : false;
			boolean remoteTomcatDeploy = (host.getRemoteTomcatDeploy()) ? true : false;
			boolean remoteAmazonTomcatDeploy = (host.getAmazonEC2TomcatDeploy()) ? true : false;
			boolean tomcatDoNotDeploy = (host.getTomcatDoNotDeploy()) ? true : false;

			// Set tomcat tab visibility
			if (localTomcatDeploy || remoteTomcatDeploy || remoteAmazonTomcatDeploy || tomcatDoNotDeploy) {
				view.enableTomcatSettingsTab();
			} else {
				view.disableTomcatSettingsTab();
			}
			// Set tomcatfield visibility
			if (localTomcatDeploy) {
				if (remoteTomcatDeploy || remoteAmazonTomcatDeploy) {
					view.showTomcatRemoteFields(false);
				} else {
					view.showTomcatLocalFields();
				}
			} else { // local deploy is unchecked
				if (remoteTomcatDeploy || remoteAmazonTomcatDeploy) {
					if(localTomcatDeploy){
						view.showTomcatRemoteFields(false);
					}else{
						view.showTomcatRemoteFields(true);
					}
				} else if (tomcatDoNotDeploy && !localTomcatDeploy && !remoteTomcatDeploy && !remoteAmazonTomcatDeploy) {
					view.hideAllTomcatFields();
				}
			}

			// For generic remote tomcat uninstall...
			view.showTomcatRemoteUndeployNote(remoteTomcatDeploy);

			// Optional settings are disabled for Tomcat and enabled in the final branch; the
			// WebSphere branch leaves them as they were.
			view.disableOptionalSettingsTab();
		} else if ("websphere".equals(host.getServerType())) {
			boolean localRemoteWebsphereDeploy = (host.getLocalRemoteWebsphereDeploy()) ? true : false;
			boolean saveArchiveWebsphere = (host.getSaveArchiveWebsphere()) ? true : false;

			// Either flag enables the tab, but fields are shown only for local/remote deploy, so
			// save-archive alone gives an enabled tab with hidden fields.
			if (localRemoteWebsphereDeploy || saveArchiveWebsphere) {
				view.enableWebsphereSettingsTab();
			} else {
				view.disableWebsphereSettingsTab();
			}

			// Set websphere field visibility
			if (localRemoteWebsphereDeploy) {
				view.showWebSphereFields(true);
			} else {
				view.showWebSphereFields(false);
			}

			// For tomcat-specific remote uninstall...
			view.showTomcatRemoteUndeployNote(false);
		} else {
			view.disableTomcatSettingsTab();
			view.enableOptionalSettingsTab();
			// For tomcat-specific remote uninstall...
			view.showTomcatRemoteUndeployNote(false);
		}
	}

	/**
	 * Stores the type before updating the view and warns only when the chosen option's path is
	 * empty. Unlike the text handlers, it does not call updateParentView.
	 */
	public void sourceTypeChanged(int sourceType) {
		action.setSourceType(sourceType);
		if (sourceType == 0) {
			view.selectResourceArchive();
			if (action.getSourcePath().equals(""))
				view.notifyResourceArchiveNotSpecified();
		} else {
			view.selectExistingArchive();
			if (action.getExistingPath().equals(""))
				view.notifyExistingArchiveNotSpecified();
		}
		view.propertyChange(action, "SourceType", null, new Integer(sourceType));
	}

	public void existingPathChanged(String text) {
		action.setExistingPath(text);
		// Only non-empty text sends a notification; clearing the field sends none, and null is
		// tolerated.
		if (text != null && !text.equals(""))
			view.notifyExistingArchiveSpecified();
		view.propertyChange(action, "ExistingPath", null, text);
		view.updateParentView();
	}

	public void chooseSourceArchive() {
		String title = IAResourceBundle.getValue("Designer.Customizer.AExpandArchive.chooseAnArchive");
		JZGFileChooser chooser = new JZGFileChooser(title, FileDialog.LOAD);

		// Tomcat hosts may pick only .war files; other hosts may also pick .ear.
		if ("tomcat".equals(host.getServerType())) {
			chooser.addExtensionFilter(new String[]{".war"},IAResourceBundle.getValue("Designer.Customizer.AExpandArchive.supportedArchiveFormats"));
		} else {
			chooser.addExtensionFilter(new String[]{".war", ".ear"}, IAResourceBundle.getValue("Designer.Customizer.AExpandArchive.supportedArchiveFormats"));
		}
		// Turning off accept-all and selecting the first filter limits the dialog to the listed
		// extensions.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
		// The view is cast to Component to find the parent frame, so the view must be an AWT
		// component.
		chooser.showDialog(GfxUtil.getParentFrame((Component) view));

		// A null file means the dialog was cancelled; the action is then left unchanged, and the
		// chooser is disposed in both cases.
		if (chooser.getFile() != null) {
			action.setSourcePath(chooser.getDirectory());
			action.setSourceName(chooser.getFile());
			view.propertyChange(action, "sourcePath", null,chooser.getDirectory());
			view.propertyChange(action, "sourceName", null, chooser.getFile());
			view.updateParentView();
			refreshView();
		}
		chooser.dispose();
	}

	public void undeployOnUninstallToggled() {
		// Flips the stored flag instead of reading the checkbox, so one call per click keeps the
		// two in step.
		action.setUndeployOnUninstall(!action.getUndeployOnUninstall());
		view.propertyChange(action, "UndeployOnUninstall", null, new Boolean(action.getUndeployOnUninstall()));
	}
	
	
	// Tomcat Action Listener methods
	public void deploymentOptionChanged(String text) {
		// "".equals(null) is false, so a null text also counts as specified and triggers the
		// notification. All the Tomcat and WebSphere text handlers follow this same store, notify,
		// report, refresh order.
		action.setDeploymentOptionChoice(text);
		if (!"".equals(text))
			view.notifyDeploymentOptionChoiceSpecified();
		view.propertyChange(action, "DeploymentOptionChoice", null, text);
		view.updateParentView();
	}

	public void tomcatServerPathChanged(String text) {
		action.setTomcatServerPath(text);
		if (!"".equals(text))
			view.notifyTomcatServerPathSpecified();
		view.propertyChange(action, "TomcatServerPath", null, text);
		view.updateParentView();
	}

	public void tomcatHostNameChanged(String text) {
		action.setTomcatHostName(text);
		if (!"".equals(text))
			view.notifyTomcatHostNameSpecified();
		view.propertyChange(action, "TomcatHostName", null, text);
		view.updateParentView();
	}

	public void tomcatPortChanged(String text) {
		action.setTomcatPort(text);
		if (!"".equals(text))
			view.notifyTomcatPortSpecified();
		view.propertyChange(action, "TomcatPort", null, text);
		view.updateParentView();
	}

	public void tomcatUsernameChanged(String text) {
		action.setTomcatUsername(text);
		if (!"".equals(text))
			view.notifyTomcatUsernameSpecified();
		view.propertyChange(action, "TomcatUsername", null, text);
		view.updateParentView();
	}

	public void tomcatPasswordChanged(String text) {
		action.setTomcatPassword(text);
		if (!"".equals(text))
			view.notifyTomcatPasswordSpecified();
		view.propertyChange(action, "TomcatPassword", null, text);
		view.updateParentView();
	}
	
	/**
	 * Unlike the other Tomcat settings, refreshView does not copy this value back into the view.
	 */
	public void tomcatSSLConnectionStatusChanged(String text) {
		action.setTomcatSSLConnectionStatus(text);
		if (!"".equals(text))
			view.notifyTomcatSSLConnectionStatusSpecified();
		view.propertyChange(action, "tomcatSSLConnectionStatus", null, text);
		view.updateParentView();
	}

	public void restartTomcatToggled() {
		// Flips the flag like undeployOnUninstallToggled, but also refreshes the parent view.
		action.setRestartTomcat(!(action.getRestartTomcat()));
		view.propertyChange(action, "RestartTomcat", null, new Boolean(action.getRestartTomcat()));
		view.updateParentView();
	}

	// End Tomcat Action Listener methods

	public void planTypeChanged(int planType) {
		// Mirrors sourceTypeChanged: 0 selects the resource plan, and other values select the
		// existing plan.
		action.setPlanType(planType);
		if (planType == 0) {
			view.selectResourcePlan();
			if (action.getPlanPath().equals(""))
				view.notifyResourcePlanNotSpecified();
		} else {
			view.selectExistingPlan();
			if (action.getExistingPlanPath().equals(""))
				view.notifyExistingPlanNotSpecified();
		}
		view.propertyChange(action, "PlanType", null, new Integer(planType));
	}

	public void existingPlanPathChanged(String text) {
		action.setExistingPlanPath(text);
		if (text != null && !text.equals(""))
			view.notifyExistingPlanSpecified();
		view.propertyChange(action, "ExistingPlanPath", null, text);
		view.updateParentView();
	}

	public void choosePlanArchive() {
		String title = IAResourceBundle.getValue("Designer.Customizer.AExpandArchive.chooseAnArchive");
		JZGFileChooser chooser = new JZGFileChooser(title, FileDialog.LOAD);
		// No extension filter is added and accept-all stays on, so any file can be chosen as the
		// plan.
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.showDialog(GfxUtil.getParentFrame((Component) view));

		if (chooser.getFile() != null) {
			action.setPlanPath(chooser.getDirectory());
			action.setPlanName(chooser.getFile());
			view.propertyChange(action, "planPath", null, chooser.getDirectory());
			view.propertyChange(action, "planName", null, chooser.getFile());
			view.updateParentView();
			refreshView();
		}
		chooser.dispose();
	}

	public void displayNameChanged(String text) {
		// Empty names are accepted without a notification, since no specified/not-specified state
		// exists for the display name.
		action.setDisplayName(text);
		view.propertyChange(action, "DisplayName", null, text);
		view.updateParentView();
	}
	
	public void wasDeploymentOptionChanged(String text) {
		// The WebSphere handlers store values that refreshView pushes back only when the host type
		// is "websphere".
		action.setWasDeploymentOptionChoice(text);
		if (!"".equals(text))
			view.notifyWasDeploymentOptionChoiceSpecified();
		view.propertyChange(action, "WasDeploymentOptionChoice", null, text);
		view.updateParentView();
	}

	public void wasHostNameChanged(String text) {
		action.setWasHostName(text);
		if (!"".equals(text))
			view.notifyWasHostNameSpecified();
		view.propertyChange(action, "WasHostName", null, text);
		view.updateParentView();
	}

	public void wasSOAPPortChanged(String text) {
		action.setWasSOAPPort(text);
		if (!"".equals(text))
			view.notifyWasSOAPPortSpecified();
		view.propertyChange(action, "WasSOAPPort", null, text);
		view.updateParentView();
	}

	public void securityEnabledStatusChanged(String text) {
		// Security status is kept as text, not a boolean, and is passed through unchanged.
		action.setSecurityEnabledStatus(text);
		if (!"".equals(text))
			view.notifyWasSecurityEnabledStatusSpecified();
		view.propertyChange(action, "SecurityEnabledStatus", null, text);
		view.updateParentView();
		
	}

	public void wasUsernameChanged(String text) {
		action.setWasUsername(text);
		if (!"".equals(text))
			view.notifyWasUsernameSpecified();
		view.propertyChange(action, "WasUsername", null, text);
		view.updateParentView();
	}

	public void wasPasswordChanged(String text) {
		action.setWasPassword(text);
		if (!"".equals(text))
			view.notifyWasPasswordSpecified();
		view.propertyChange(action, "WasPassword", null, text);
		view.updateParentView();
	}

	public void truststorePathChanged(String text) {
		// The truststore path is typed text; no chooser is offered for it here.
		action.setTruststorePath(text);
		if (!"".equals(text))
			view.notifyTruststorePathSpecified();
		view.propertyChange(action, "TruststorePath", null, text);
		view.updateParentView();
	}

	public void truststorePasswordChanged(String text) {
		action.setTruststorePassword(text);
		if (!"".equals(text))
			view.notifyTruststorePasswordSpecified();
		view.propertyChange(action, "TruststorePassword", null, text);
		view.updateParentView();
	}
}
