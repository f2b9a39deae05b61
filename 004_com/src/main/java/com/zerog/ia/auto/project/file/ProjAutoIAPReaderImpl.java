/*
 * Loads a project file by running the base IAPReader parser with the automation reading factory.
 * The parser feeds a fresh ProjAutoObjectBuilder, and the builder then creates the root Project.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.Project;
import com.zerog.ia.auto.project.ProjectAutomationException;
import com.zerog.ia.project.file.base.IAPReader;
import com.zerog.xml.parser.ParseException;

import java.io.File;

public class ProjAutoIAPReaderImpl extends IAPReader implements ProjAutoIAPReader
{
    public ProjAutoIAPReaderImpl() {
        super(new ProjAutoReadingObjectFactory());
    }
    
    /**
     * Parse errors are rethrown as an unchecked ProjectAutomationException. The builder's create()
     * result is cast to Project, so the file's root object must map to that class.
     */
    public Project loadInstaller(final File projectFile) {
        final ProjAutoObjectBuilder builder = new ProjAutoObjectBuilder();
        try {
            this.readIAProject(projectFile, builder);
        }
        catch (ParseException e) {
            throw new ProjectAutomationException("Can not load specified project file.", e);
        }
        return (Project)builder.create();
    }
}
