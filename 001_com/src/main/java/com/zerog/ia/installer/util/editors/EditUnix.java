package com.zerog.ia.installer.util.editors;

import java.io.IOException;

import unnamed.UnixShell;
import unnamed.UserInfo;

/**
 * Unix editor base: write edits the global profile when asked for all users and falls back to the
 * current user's profile if that edit fails.
 */
public abstract class EditUnix extends EnvironmentEditor{

    public final static boolean CURRENT_USER = true;
    public final static boolean ALL_USERS = false;


    public void write(String batchComment, String variableName, String value, int operation, boolean currentUser) throws IOException{

        if (currentUser == ALL_USERS){
            try{
                editProfile(batchComment, variableName, value, operation, ALL_USERS);
            } catch(IOException e){
                System.err.println("EditEnvironmentVariable: error editing global " + getUnixEnvironmentName() + " config files." + "Trying user " + new UserInfo().getUser() + " " + getUnixEnvironmentName() + " config files.");
                // An IOException on the global files switches to the current user's files instead
                // of giving up, so the per-user block below runs after it.
                currentUser = CURRENT_USER;
            }
        }

        if (currentUser == CURRENT_USER){
            // Per-user edits are skipped when the current shell would not load this editor's
            // files; the global edit above has no such check.
            if (editorNotCompatibleWithCurrentShell()){
                System.err.println("Ignoring attempt to edit " + getEnvironmentShellName() + " config files.");
                return;
            }

            try{
                editProfile(batchComment, variableName, value, operation, CURRENT_USER);
            } catch(IOException e){
                // Failures here are only logged, so write returns normally even when nothing was
                // edited.
                System.err.println("EditEnvironmentVariable: error editing user " + new UserInfo().getUser() + " " + getUnixEnvironmentName() + " config files.");
            }
        }

    }


    //
    // Abstract methods needed to be implemented by concrete classes as each platform have different behavior
    //

    /* This method should edit the shell environment file */
    public abstract void editProfile(String batchComment, String variableName, String value, int operation, boolean currentUser) throws IOException;

    /* This method should return the unix name of the editor */
    public abstract String getUnixEnvironmentName();

    /* This method should return the unix name of the corresponding shell */
    public abstract String getEnvironmentShellName();



    /*
     * The following method should be used to make sure the installer is not editing stuff that might not get loaded by the
     * current user default shell startup config!
     */
    public boolean editorNotCompatibleWithCurrentShell() {

        try{
            UnixShell shell = new UnixShell();
            String environmentShell = getEnvironmentShellName();
            UnixShell e = new UnixShell(environmentShell);
            return !(shell.isCompatibleWith(e));
        } catch(IOException ioe){
            // If either shell cannot be determined, the editor counts as compatible and the edit
            // goes ahead.
            return false;
        }

    }
}
