package com.zerog.ia.installer;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

public class FileActionBeanInfo extends SimpleScriptBeanInfo {

    public static String[] scriptProperties;

    public String[] getScriptProperties()
    {
        //
        //These are the properties that are serialized to disk
        //
        if (scriptProperties==null) {
            // Filled on first call and shared by all instances through the static field.
            scriptProperties=FileAction.getSerializableProperties();
        }
        return scriptProperties;
        
    }
} // FileActionBeanInfo
