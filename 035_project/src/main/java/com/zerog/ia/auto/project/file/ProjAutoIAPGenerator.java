/*
 * A single call writes the whole model to the given file.
 */
package com.zerog.ia.auto.project.file;

import java.io.File;

/**
 * Writes the automation API's model of a project to a project file.
 */
public interface ProjAutoIAPGenerator {
    void generateIAProject(File projectFile);
}
