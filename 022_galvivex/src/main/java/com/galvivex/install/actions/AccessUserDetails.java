/*
 * Keeps installer answers as key-value pairs in installerInputs.properties inside the folder named
 * by $USER_INSTALL_FOLDER_1$. One step saves a value with setUserDetails and a later step reads it
 * with getUserDetails; each call reopens the file, so the file is the only state they share.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AccessUserDetails extends CustomCodeConsoleAction{

    /**
     * Built once per instance; the trailing slash lets the file name be appended directly.
     */
    String userDetailsPath = (String) consoleProxy.getVariable("$USER_INSTALL_FOLDER_1$")+"/";

    public void executeConsoleAction() throws PreviousRequestException {

    }
    public void setUserDetails(String key, String usrInput) {
        File file = new File(userDetailsPath + "installerInputs.properties");
        Properties properties = new Properties();
        FileInputStream fileInput = null;
        FileOutputStream fileOutput = null;
        try {
            // Existing entries are loaded first because the output stream opened below truncates
            // the file; in the other order every earlier key would be lost.
            if (file.exists()) {
                fileInput = new FileInputStream(file);
                properties.load(fileInput);
            }
            // Overwrites the property file with new property
            fileOutput = new FileOutputStream(file);
            properties.setProperty(key, usrInput);
            properties.store(fileOutput, null);
        } catch (IOException io) {
            // Write failures are only printed, so the caller cannot tell whether the value was
            // saved.
            io.printStackTrace();
        }
        finally { 
            try { if (fileOutput != null) fileOutput.close(); } catch (IOException e) { e.printStackTrace(); } 
        }
    }

    /**
     * Returns null when the file is absent, the key is missing or reading fails, since any
     * exception here is swallowed.
     */
    public String getUserDetails(String key) {
        String usrInput = null;
        File file = new File(userDetailsPath + "installerInputs.properties");
        if (file.exists()) {
            Properties properties = new Properties();
            FileInputStream fileInput = null;
            try {
                fileInput = new FileInputStream(file);
                properties.load(fileInput);
                fileInput.close();
                usrInput = properties.getProperty(key);
                if (usrInput != null || (usrInput != "NA")) {
                    return usrInput;
                }
            } catch (Exception e) {
            }
        }
        return usrInput;
    }

}
