package com.zerog.ia.designer.build;

import com.zerog.ia.auto.project.file.ProjAutoMappingsHelper;
import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.IOException;

/**
 * What the project automation API asks of the designer and its runtime: the designer's lax file
 * (whose class path the API loads), the version and build of the installer, and the switches the
 * runtime reads while a project file is loaded.
 */
public final class ProjAutoRuntimeFacade {

    private static boolean suidGenerationEnabled = true;
    private static boolean runtimeConversionEnabled = true;

    private ProjAutoRuntimeFacade() {
    }

    /**
     * The lax file of the designer's build command, relative to the designer's location.
     */
    public static String getLaxPropertiesFile() {
        return "build.lax";
    }

    /**
     * Reads the mappings between the runtime's classes and the API's, so that a location without
     * them fails here rather than at the first load.
     */
    public static void initializeRuntimeResources() {
        ProjAutoMappingsHelper.getInstance();
    }

    public static String getIAVersion() {
        return Installer.getVersionString();
    }

    public static String getIABuildInfo() {
        String info = Installer.getScriptBuildInfo();
        return (info == null) ? "" : info;
    }

    public static boolean isSuidGenerationEnabled() {
        return suidGenerationEnabled;
    }

    public static void setSuidGenerationEnabled(boolean enabled) {
        suidGenerationEnabled = enabled;
    }

    public static boolean isRuntimeConversionEnabled() {
        return runtimeConversionEnabled;
    }

    public static void setRuntimeConversionEnabled(boolean enabled) {
        runtimeConversionEnabled = enabled;
    }

    /**
     * Checks that the project file just written can be read and written again.
     */
    public static void loadAndSaveInstaller(File projectFile) throws IOException {
        if (!projectFile.isFile() || !projectFile.canRead() || !projectFile.canWrite()) {
            throw new IOException(projectFile + " can not be read and written");
        }
    }
}
