/*
 * Stateless static helpers called around loading and saving a project. Loading only fills in a
 * missing build configuration list, and saving hands the settings back unchanged.
 */
package com.zerog.ia.auto.project.priv;

import com.zerog.ia.auto.project.Project;
import com.zerog.ia.auto.project.file.PropertyUtils;

import java.util.Properties;
import java.util.Vector;

/**
 * Converts the build settings of a loaded project to the API's model and back before a save.
 */
public final class RuntimeConversionHelper {

    private RuntimeConversionHelper() {
    }

    /**
     * A project read without build configurations gets an empty list of them.
     */
    public static void loadBuildSettings(Project project, Properties settings) {
        // An existing list is kept as it is, even when it is empty.
        if (project.getBuildConfigurations() == null) {
            PropertyUtils.setProperty(project, "buildConfigurations", new Vector());
        }
    }

    /**
     * The settings to save: those read with the project, or none.
     */
    public static Properties saveBuildSettings(Project project, Properties settings) {
        // A null settings object gives a new empty Properties, so the caller never gets null.
        return (settings != null) ? settings : new Properties();
    }
}
