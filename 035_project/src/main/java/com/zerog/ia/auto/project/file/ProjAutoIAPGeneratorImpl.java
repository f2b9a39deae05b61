/*
 * Adapts the automation Project to IAPWriter. The constructor gives the writer a
 * ProjAutoWritingObjectFactory over an empty Vector. generateIAProject passes wrapper objects
 * built from the project, with its script info and increment controller, to writeIAProject. An
 * IOException from writing comes back as an unchecked ProjectAutomationException that carries the
 * cause.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.Project;
import com.zerog.ia.auto.project.ProjectAutomationException;
import com.zerog.ia.project.file.base.IAPWriter;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes a project through the file-format writer, each model object presented by a
 * ProjAutoObjectWrapper.
 */
public class ProjAutoIAPGeneratorImpl extends IAPWriter implements ProjAutoIAPGenerator {

    private final Project project;

    public ProjAutoIAPGeneratorImpl(Project project) {
        super(new ProjAutoWritingObjectFactory(new Vector()));
        this.project = project;
    }

    public void generateIAProject(File projectFile) {
        try {
            writeIAProject(projectFile, new ProjAutoObjectWrapper(project, null),
                    new ProjAutoEssentialScriptInfo(project, null), new ProjAutoIncrementController(project));
        } catch (IOException e) {
            throw new ProjectAutomationException("Error saving project! Please check if the file is writable.", e);
        }
    }
}
