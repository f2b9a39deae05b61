/*
 * Two factory methods: the reader is made without a project, while each writer is bound to the one
 * project it will write.
 */
package com.zerog.ia.auto.project.priv;

import com.zerog.ia.auto.project.Project;
import com.zerog.ia.auto.project.file.ProjAutoIAPGenerator;
import com.zerog.ia.auto.project.file.ProjAutoIAPReader;

/**
 * Makes the reader and the writer of project files that ProjectAutomation uses.
 */
public interface ProjectAutomationFactory {
    ProjAutoIAPReader createReader();

    ProjAutoIAPGenerator createWriter(Project project);
}
