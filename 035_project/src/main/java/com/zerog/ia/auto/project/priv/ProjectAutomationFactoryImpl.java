/*
 * Each call returns a new reader or writer from the file-format core, so no instance is shared
 * between calls.
 */
package com.zerog.ia.auto.project.priv;

import com.zerog.ia.auto.project.Project;
import com.zerog.ia.auto.project.file.ProjAutoIAPGenerator;
import com.zerog.ia.auto.project.file.ProjAutoIAPGeneratorImpl;
import com.zerog.ia.auto.project.file.ProjAutoIAPReader;
import com.zerog.ia.auto.project.file.ProjAutoIAPReaderImpl;

/**
 * Reads and writes project files (.iap_xml) through the file-format core.
 */
public class ProjectAutomationFactoryImpl implements ProjectAutomationFactory {

    public ProjAutoIAPReader createReader() {
        return new ProjAutoIAPReaderImpl();
    }

    /**
     * The writer keeps the project it is given, so pass the project that is to be saved.
     */
    public ProjAutoIAPGenerator createWriter(Project project) {
        return new ProjAutoIAPGeneratorImpl(project);
    }
}
