/*
 * Saves the installer project as a build step, forwarding save progress and failure messages to
 * the step's listeners; on any exception it reports failure and rethrows.
 */
package com.mirebex.ia.vapp;

import com.mirebex.ia.vapp.build.generalsteps.AbstractApplianceBuildGeneralStep;
import com.zerog.ia.installer.Installer;

import unnamed.InstallerSaveListener;
import unnamed.ProjectManager;

public class SaveInstallerExecutableItem extends AbstractApplianceBuildGeneralStep implements InstallerSaveListener
{
	private Installer installer;

	public SaveInstallerExecutableItem(Installer installer)
	{
		this.installer = installer;
	}


	public void execute() throws Exception
	{
		try
    	{
	    	notifyStepStartedToListeners();
			notifyMessageToListeners("Saving Enclosing Installer");
			
			ProjectManager saveEditor = ProjectManager.getInstance(this.installer);
			// Registered before saving so messages raised during the save reach
			// installerSaveUpdate and saveFailed.
			saveEditor.addSaveListener(this);
			ProjectManager.saveInstaller(this.installer);
			
			notifyMessageToListeners("Saving Enclosing Installer Completed");
			// Reached only if the save returned without throwing.
			this.installer.setSaveDirty(false);
			notifyStepSucceededToListeners();
    	}
    	catch (Exception exception)
    	{	
    		notifyStepFailedToListeners();
    		// Rethrown so the caller still sees the failure.
    		throw exception;
    	}
	}

	public void installerSaveUpdate(String message) 
	{
    	notifyMessageToListeners(message);
	}

	public void saveFailed(String message) 
	{
    	notifyMessageToListeners(message);
	}

	public String getName() 
	{
		return "Saving Project";
	}
}
