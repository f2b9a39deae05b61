/*
 * Runs a build step that saves the enclosing installer project, registering itself as a save
 * listener so the saver's progress and failure messages reach this step's listeners, with start,
 * success or failure reported around the save.
 */
package com.mirebex.ia.vapp;

import com.mirebex.ia.vapp.build.generalsteps.AbstractApplianceBuildGeneralStep;
import com.zerog.ia.installer.Installer;

import unnamed.InstallerSaver;
import unnamed.InstallerSaveListener;

public class SaveInstallerExecutableItem extends AbstractApplianceBuildGeneralStep implements InstallerSaveListener
{

    private Installer enclosingInstaller;

    public SaveInstallerExecutableItem(Installer enclosingInstaller)
    {
        super();
        this.enclosingInstaller = enclosingInstaller;
    }

    @Override
    public void execute() throws Exception
    {
        try
        {
            notifyStepStartedToListeners();        
            notifyMessageToListeners("Saving Enclosing Installer");
            ((InstallerSaver) InstallerSaver.getSaver(enclosingInstaller)).addSaveListener(this);
            InstallerSaver.saveInstaller(enclosingInstaller);
            notifyMessageToListeners("Saving Enclosing Installer Completed");
            // Reached only when saveInstaller returned without throwing, so the dirty flag is
            // cleared just after a completed save.
            enclosingInstaller.setSaveDirty(false);
            notifyStepSucceededToListeners();
        } catch(Exception e)
        {
            // Listeners hear of the failure before the exception goes back to the caller.
            notifyStepFailedToListeners();
            throw e;
        }
    }
    @Override
    public void installerSaveUpdate(String name)
    {
        notifyMessageToListeners(name);
    }
    @Override
    public void saveFailed(String name)
    {
        // Failure messages are only forwarded here; the step is marked failed only through an
        // exception in execute.
        notifyMessageToListeners(name);
    }
    @Override
    public String getName()
    {
        return "Saving Project";
    }

}
