/*
 * Saves an installer project as a progress task. save begins the task, registers itself as a save
 * listener, saves through ProjectManager, clears the installer's dirty flag and finishes. The
 * listener callbacks forward progress and failure messages to the task status.
 */
package unnamed;

import com.zerog.ia.installer.Installer;

public class SaveProjectTask extends ProgressTask 
                        implements InstallerSaveListener
{
    private Installer installer;
    
    public SaveProjectTask(Installer installer)
    {
            this.installer = installer;
    }
    
    @Override
    public String getTitle() 
    {
        return "Saving Project";
    }

    @Override
    public void save() throws Exception
    {
        // Any exception marks the task as failed and is rethrown, so the dirty flag is cleared
        // only after saveInstaller returns normally.
        try
        {
            begin();
            setStatus("Saving Enclosing Installer");

            ProjectManager manager = ProjectManager.getInstance(installer);
            manager.addSaveListener(this);
            ProjectManager.saveInstaller(installer);

            setStatus("Saving Enclosing Installer Completed");
            installer.setSaveDirty(false);
            
            finish();
        }
        catch (Exception e)
        {
            fail();
            throw e;
        }
    
    }
    
    @Override
    public void installerSaveUpdate(String message)
    {
    	setStatus(message);
    }

    @Override
    public void saveFailed(String message)
    {
    	setStatus(message);
    }



}
