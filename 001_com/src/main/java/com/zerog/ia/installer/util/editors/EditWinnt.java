package com.zerog.ia.installer.util.editors;

import com.zerog.ia.api.priv.SimpleRegistryManagerImpl;
import com.zerog.ia.installer.actions.MakeRegEntry;

import unnamed.RegistryAccess;
import unnamed.RegistryAccessMode;
import unnamed.RegistryException;
import unnamed.RegistryKey;
import unnamed.RegistryValue;

/**
 * Writes environment variables to the registry: the machine-wide Session Manager key for all
 * users, HKEY_CURRENT_USER\Environment for the current user.
 */
public class EditWinnt extends EnvironmentEditor {
  public EnvironmentEditorListener listener;

/*
 * Listeners stuff
 */

public void setListener(EnvironmentEditorListener listener) {
    this.listener = listener;
}


// HKEY_LOCAL_MACHINE\SYSTEM\CurrentControlSet\Control\Session Manager\Environment
// HKEY_CURRENT_USER\Environment


public void write(String batchComment,
                  String variableName,
                  String value,
                  int operation,
                  boolean currentUser) {

        // Decides whether the current user's key is written too; it stays true for per-user
        // writes.
        boolean menu = true;
        if ( !currentUser ) {
            try {
                editRegistry(batchComment,variableName,value,operation,false);
                // Also edit the current user's key only if it already defines the variable
                menu = isVariableDefined(getEnvironmentKey(true),variableName);
            } catch ( RegistryException e ) {
                   // A RegistryException leaves menu true, so the current user's key is still
                   // tried; any other exception ends the whole write here.
                   System.err.println("EditEnvironment tried to verify the key "+
                                      getEnvironmentKey(false));
                   e.getMessage();
            } catch ( Exception e ) {
                   System.err.println("Edit Windows NT: Can't edit the environment for all users!");
                   e.printStackTrace();
                   return;
            }
        }

        if ( menu ) {
            try {
                // Errors on the per-user write are only logged; write never throws.
                editRegistry(batchComment,variableName,value,operation,true);
            } catch ( RegistryException e ) {
                System.err.println("EditEnvironment tried to verify the key "+
                                   getEnvironmentKey(true));
                e.getMessage();
            } catch ( Exception e ) {
                System.err.println("Edit Windows NT: Can't edit the environment!");
            }
        }
}





/**
 * Reads the existing value, combines it with the new one according to the operation, writes the
 * result and reports it to the listener.
 */
private void editRegistry(String batchComment,
                          String variableName,
                          String value,
                          int operation,
                          boolean currentUser) throws Exception, RegistryException {

        new MakeRegEntry();
        String key = getEnvironmentKey(currentUser);
        boolean harvestedAllUsersValue = false;
        String s = readRegistryValue(key,variableName);
        if ( currentUser ){
            if ( s == null ) {
                // This is the case when we want to write a CURRENT_USER registry entry
                // but this key (environment variable) does not already exist.
                // So for the operation append and prepend we must get the value from the
                // ALL_USERS variable. We catch it.
                harvestedAllUsersValue=true;
                String allUsersKey=getEnvironmentKey(false);
                s = readRegistryValue(allUsersKey,variableName);
            }
        }
        if ( s == null ) {
                // In that case, there is no previous value,
                // so we do not conditionally append or prepend, just put the value as set value
                operation = 3;
        }
        if ( operation == 3){
            // This is the case when we don't harvest from registry value
            harvestedAllUsersValue = false;
        }

        // Example: value C:\app with existing C:\win gives "C:\win;C:\app" for operation 1 and
        // "C:\app;C:\win" for operation 2.
        String newValue = buildValue(value,s,operation);

        SimpleRegistryManagerImpl.getInstance().setRegistryKeyValue(key,variableName,newValue);


        // Normally only the added piece is reported. When all-users text was copied into the user
        // key, the full combined value is reported instead.
        String valueToLog=value;
        if ( harvestedAllUsersValue == true ) {
            // modify the value for the clean up in the uninstaller
            valueToLog = newValue;
        }

        // The listener must be set beforehand; a null listener throws here after the registry
        // entry is written.
        listener.notifyChange("[key="+key+"]"+
                              "[variable="+variableName+"]"+
                              "[value="+valueToLog+"]",true);


}



public String getEnvironmentKey(boolean currentUser) {
    return currentUser ? "HKEY_CURRENT_USER\\Environment" : "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
}



// Operation 1 appends, 2 prepends and 3 sets the value
public String buildValue(String x,
                            String y,
                            int z){

  // Unknown operation codes return an empty string, which editRegistry would then write as the
  // value.
  switch (z) {
  case 1:
    return y+";"+x;
  case 2:
    return x+";"+y;
  case 3:
    return x;
  }
  return "";
}






/**
 * A variable counts as defined when it has any value, even an empty string.
 */
private boolean isVariableDefined(String pKey, String pVariable) throws Exception{
  String os = readRegistryValue(pKey, pVariable);
  return  (os != null);
}



private String readRegistryValue(String pKey, String pVariable) throws RegistryException{

    RegistryKey root = null;
    Object value = null;
    // The key is opened for reading. A null from openKey or a missing value gives null
    // rather than an exception, and non-String data is returned through toString.
    String [] key = { pKey };

    RegistryAccessMode [] modes = { RegistryAccessMode.READ };

    root = RegistryAccess.openKey(key, modes);


    if ( root != null ){
        RegistryValue variable = root.getValue(pVariable);
        if ( variable != null ){
            value = variable.getData();
        }
    }

    if (value != null ){
        return (value instanceof String)?((String)value):(value.toString());
    }else{
        return null;
    }
}


}
