/*
 * A single call reads the given file and returns the project model.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.Project;

import java.io.File;

/**
 * Loads a project file into the automation API's model.
 */
public interface ProjAutoIAPReader {
    Project loadInstaller(File projectFile);
}
