/*
 * Computes a progress value from the project's pre-install and post-install action counts, plus
 * any amounts added through inc.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.Project;
import com.zerog.ia.project.file.base.IAPIncrementController;

public class ProjAutoIncrementController implements IAPIncrementController
{
    private int increments;
    private Project project;
    
    public ProjAutoIncrementController(final Project project) {
        super();
        this.increments = 0;
        this.project = null;
        this.project = project;
    }
    
    public int getValue() {
        // For example, with 3 pre-install actions, 2 post-install actions and no increments, the
        // value is (3 + 2 + 2) * 21 + 140 = 287.
        return this.increments + (this.project.getPreInstallActions().size() + this.project.getPostInstallActions().size() + 2) * 21 + 140;
    }
    
    public void inc(final int value) {
        this.increments += value;
    }
}
