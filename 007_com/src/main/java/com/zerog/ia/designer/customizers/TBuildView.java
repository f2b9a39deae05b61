/*
 * Callback interface through which a BuildTargetUIController pushes edits back into the build
 * screen. Each setter changes one BuildTarget, and updateBuildTargetUI redraws the rows after
 * changes. launchExe and setTryButtonEnabled run a built installer and control the button that
 * does it.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildTarget;

import java.io.File;

/**
 * The build screen that a BuildTargetUIController works for: it writes the controller's changes
 * into the build targets, refreshes the targets' rows and starts a built installer.
 */
public interface TBuildView
{
    void setBuildTargetNoVM(BuildTarget buildTarget, boolean value);

    void setBuildTargetWithVM(BuildTarget buildTarget, boolean value);

    void setBuildTargetBundledVM(BuildTarget buildTarget, String value);

    /** Sets the target's platform, by its id. */
    void setBuildTargetType(BuildTarget buildTarget, int value);

    /** Sets the target's output directory. */
    void setBuildTargetType(BuildTarget buildTarget, String value);

    void setBuildTargetOutputDirectory(BuildTarget buildTarget, String value);

    /** Warns, for a pure Java target, when the project installs into a 64-bit programs or system folder. */
    void checkFor64BitFolderWarning();

    void updateBuildTargetUI();

    void launchExe(File installer);

    void setTryButtonEnabled(boolean value);
}
