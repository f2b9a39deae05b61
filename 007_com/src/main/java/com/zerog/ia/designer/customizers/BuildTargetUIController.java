/*
 * Turns row actions in the build target view into reads and changes on a configuration's build
 * targets, where a row is an index into the configuration's target vector. Reads go straight to
 * the BuildTarget, while changes are routed through the TBuildView, which stores them and
 * refreshes its display. The host build platform is chosen once, in the constructor, and is used
 * to ask the platform registry for launchable installers to try out. The static
 * currentConfiguration is shared by all instances and decides whether the web installer option is
 * offered. Methods that write through the view need an instance built with the view constructor.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.util.BuildInstallerStatus;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import unnamed.Features;
import unnamed.LaunchableExe;
import unnamed.Platform;
import unnamed.VmPack;

public class BuildTargetUIController
{

    /**
     * Source of launchable installers for the host platform. It must be set before
     * getAvailableTargets or findLaunchableTarget is called, while the two target checks accept
     * null.
     */
    private BuildInstallerStatus platformRegistry;

    /**
     * Set from the first true Platform flag, with the specific flags tested before isUnix, so
     * GENERIC_UNIX_BUILD_PLATFORM is only the fallback. It stays null when no flag is true.
     */
    private BuildTarget.BuildPlatform buildPlatform;

    /**
     * Only its emptiness matters here: a null or empty vector turns off the web installer option.
     */
    private Vector vmCandidates;

    /**
     * When true, hides the launchable targets and the web installer option.
     */
    private boolean suppressed;

    private TBuildView view;

    private boolean ready;

    public static BuildConfiguration currentConfiguration;

    /**
     * The same text that applyBundledVm refuses as a VM selection.
     */
    public final String separatorText = "------";

    /**
     * Leaves view null.
     */
    public BuildTargetUIController()
    {
        vmCandidates = new Vector();
        ready = Features.isAvailable(Features.BUILD_TARGET_UI);
        if(Platform.isWindows)
            buildPlatform = BuildTarget.WINDOWS_BUILD_PLATFORM;
        else
        if(Platform.isAix)
            buildPlatform = BuildTarget.AIX_BUILD_PLATFORM;
        else
        if(Platform.isMac)
            buildPlatform = BuildTarget.MAC_BUILD_PLATFORM;
        else
        if(Platform.isLinux)
            buildPlatform = BuildTarget.LINUX_BUILD_PLATFORM;
        else
        if(Platform.isHpUx)
            buildPlatform = BuildTarget.HPUX_BUILD_PLATFORM;
        else
        if(Platform.isSolaris)
            buildPlatform = BuildTarget.SOLARIS_BUILD_PLATFORM;
        else
        if(Platform.isUnix)
            buildPlatform = BuildTarget.GENERIC_UNIX_BUILD_PLATFORM;
    }

    public BuildTargetUIController(TBuildView view)
    {
        vmCandidates = new Vector();
        ready = Features.isAvailable(Features.BUILD_TARGET_UI);
        if(Platform.isWindows)
            buildPlatform = BuildTarget.WINDOWS_BUILD_PLATFORM;
        else
        if(Platform.isAix)
            buildPlatform = BuildTarget.AIX_BUILD_PLATFORM;
        else
        if(Platform.isMac)
            buildPlatform = BuildTarget.MAC_BUILD_PLATFORM;
        else
        if(Platform.isLinux)
            buildPlatform = BuildTarget.LINUX_BUILD_PLATFORM;
        else
        if(Platform.isHpUx)
            buildPlatform = BuildTarget.HPUX_BUILD_PLATFORM;
        else
        if(Platform.isSolaris)
            buildPlatform = BuildTarget.SOLARIS_BUILD_PLATFORM;
        else
        if(Platform.isUnix)
            buildPlatform = BuildTarget.GENERIC_UNIX_BUILD_PLATFORM;
        this.view = view;
    }

    public void setVmCandidates(Vector candidates)
    {
        vmCandidates = candidates;
    }

    public Vector getTargets(BuildConfiguration configuration)
    {
        return configuration.getBuildTargets();
    }

    public void setPlatformRegistry(BuildInstallerStatus registry)
    {
        platformRegistry = registry;
    }

    public void setSuppressed(boolean suppress)
    {
        suppressed = suppress;
    }

    public boolean isSuppressed()
    {
        return suppressed;
    }

    public void applyNoVmBuild(BuildConfiguration configuration, int i, boolean noVm)
    {
        BuildTarget target = getTarget(configuration, i);
        view.setBuildTargetNoVM(target, noVm);
        // Only a pure Java target switched to no-VM triggers the 64-bit folder warning check;
        // switching it off does not.
        if(target.getPlatformType() == BuildTarget.PURE_JAVA_BUILD_PLATFORM && noVm == true)
            view.checkFor64BitFolderWarning();
    }

    public void applyVmBuild(BuildConfiguration configuration, int i, boolean withVm)
    {
        view.setBuildTargetWithVM(getTarget(configuration, i), withVm);
    }

    public BuildTarget getTarget(BuildConfiguration configuration, int i)
    {
        // An index outside the target vector throws ArrayIndexOutOfBoundsException from
        // Vector.elementAt.
        return (BuildTarget)getTargets(configuration).elementAt(i);
    }

    public void applyBundledVm(BuildConfiguration configuration, int i, VmPack vmLocator)
    {
        getTargets(configuration);
        if(vmLocator != null)
        {
            // the separator entry of the VM list is not selectable
            if(vmLocator.toString().equals("------"))
                return;
            String vmName = vmLocator.getVmName();
            view.setBuildTargetBundledVM(getTarget(configuration, i), vmName);
        } else
        {
            // A null locator clears the bundled VM by passing an empty name.
            view.setBuildTargetBundledVM(getTarget(configuration, i), "");
        }
    }

    public void applyPlatform(BuildConfiguration configuration, int i, BuildTarget.BuildPlatform platform)
    {
        BuildTarget target = getTarget(configuration, i);
        // Platforms are compared by id, so choosing the target's current platform again changes
        // nothing, not even the bundled VM.
        if(target.getPlatformType().getId() != platform.getId())
        {
            view.setBuildTargetType(target, platform.getId());
            // The target's platform is read again after setBuildTargetType, so these checks see
            // the new type once the view has applied it. A non-empty VM list bundles its first VM;
            // an empty or null list clears the bundled VM and turns off the with-VM build.
            if(target.getPlatformType().getVmList() != null)
            {
                if(target.getPlatformType().getVmList().size() > 0)
                    applyBundledVm(configuration, i, (VmPack)target.getPlatformType().getVmList().elementAt(0));
                else
                {
                    applyBundledVm(configuration, i, null);
                    applyVmBuild(configuration, i, false);
                }
            } else
            {
                applyVmBuild(configuration, i, false);
                applyBundledVm(configuration, i, null);
            }
        }
    }

    public void applyPlatformTypeName(BuildConfiguration configuration, int i, String typeName)
    {
        BuildTarget target = getTarget(configuration, i);
        view.setBuildTargetType(target, typeName);
    }

    public boolean isNoVmBuild(BuildConfiguration configuration, int i)
    {
        return getTarget(configuration, i).isBuildNoVM();
    }

    public boolean isVmBuild(BuildConfiguration configuration, int i)
    {
        return getTarget(configuration, i).isBuildWithVM();
    }

    public String getOutputDir(BuildConfiguration configuration, int i)
    {
        return getTarget(configuration, i).getOutputDir();
    }

    public boolean worksOnAnyJVM(BuildConfiguration configuration, int i)
    {
        // worksOnAnyJVM and hasBundleOptions are true whenever the platform has a VM list, even an
        // empty one, while canSelectVm and showVmChooser need at least one VM.
        return hasVmList(configuration, i);
    }

    private boolean hasVmList(BuildConfiguration configuration, int i)
    {
        return getTarget(configuration, i).getPlatformType().getVmList() != null;
    }

    private int countVms(BuildConfiguration configuration, int i)
    {
        Vector vms = getTarget(configuration, i).getPlatformType().getVmList();
        return vms != null ? vms.size() : 0;
    }

    public boolean hasBundleOptions(BuildConfiguration configuration, int i)
    {
        return hasVmList(configuration, i);
    }

    public Vector getBundledVms(BuildConfiguration configuration, int i)
    {
        if(hasVmList(configuration, i))
            return getTarget(configuration, i).getPlatformType().getVmList();
        else
            return null;
    }

    /**
     * Returns the position of the VM whose name equals the target's bundled VM, 0 when no name
     * matches, and -1 when the platform has no list or an empty one. For VMs named A and B, a
     * bundled "B" gives 1 and an unknown name gives 0.
     */
    public int getSelectedVmIndex(BuildConfiguration configuration, int i)
    {
        if(hasVmList(configuration, i))
        {
            BuildTarget target = getTarget(configuration, i);
            Vector vms = target.getPlatformType().getVmList();
            if(vms.size() > 0)
            {
                for(int j = 0; j < vms.size(); j++)
                    if(((VmPack)vms.elementAt(j)).getVmName().equals(target.getBundledVM()))
                        return j;

                return 0;
            } else
            {
                return -1;
            }
        } else
        {
            return -1;
        }
    }

    private boolean hasVms(BuildConfiguration configuration, int i)
    {
        return countVms(configuration, i) > 0;
    }

    public boolean canSelectVm(BuildConfiguration configuration, int i)
    {
        return hasVms(configuration, i);
    }

    public boolean showVmChooser(BuildConfiguration configuration, int i)
    {
        return hasVms(configuration, i);
    }

    /**
     * Gives the target a directory that differs, ignoring case, from every other target's
     * directory by adding a numeric suffix. For "out", with "out" and "out_1" taken by other
     * targets, it sets "out_2" and refreshes the view. A directory that is already unique is left
     * alone and the view is not refreshed.
     */
    public void makeOutputDirUnique(BuildConfiguration configuration, int i)
    {
        BuildTarget target = getTarget(configuration, i);
        String outputDir = target.getOutputDir();
        Vector targets = configuration.getBuildTargets();
        if(!isOutputDirInUse(target, outputDir, targets))
            return;
        // appends _1, _2, ... until the directory is unused, giving up after 1000 tries
        int j = 0;
        String uniqueDir;
        do
        {
            j++;
            uniqueDir = outputDir + "_" + j;
        } while(isOutputDirInUse(target, outputDir + "_" + j, targets) && j < 1000);
        view.setBuildTargetOutputDirectory(target, uniqueDir);
        view.updateBuildTargetUI();
    }

    private boolean isOutputDirInUse(BuildTarget target, String outputDir, Vector targets)
    {
        boolean inUse = false;
        for(Iterator iterator = targets.iterator(); iterator.hasNext();)
        {
            BuildTarget other = (BuildTarget)iterator.next();
            // Identity comparison keeps the target from clashing with itself, and the
            // case-insensitive match treats "Out" and "out" as the same directory.
            if(other != target && outputDir.equalsIgnoreCase(other.getOutputDir()))
            {
                inUse = true;
                break;
            }
        }

        return inUse;
    }

    public void removeTarget(BuildConfiguration configuration, int i)
    {
        // Later targets move down one index, so a row index held for one of them now points to the
        // next target.
        configuration.getBuildTargets().remove(i);
        configuration.getBuildTargets().size();
        view.updateBuildTargetUI();
    }

    public Vector getAvailableTargets()
    {
        return platformRegistry.getLaunchables(buildPlatform);
    }

    /**
     * Prefers the first launchable whose output file exists, falls back to the first one listed,
     * and returns null when the registry has none.
     */
    public LaunchableExe findLaunchableTarget()
    {
        Vector targets = getAvailableTargets();
        if(targets != null && targets.size() > 0)
        {
            for(Enumeration enumeration = targets.elements(); enumeration.hasMoreElements();)
            {
                LaunchableExe launchableExe = (LaunchableExe)enumeration.nextElement();
                if(launchableExe.getOutputFile() != null && launchableExe.getOutputFile().exists())
                    return launchableExe;
            }

            return (LaunchableExe)targets.elementAt(0);
        } else
        {
            return null;
        }
    }

    public void launchTarget(Object selection)
    {
        // Ignores selections that are not a LaunchableExe; for those that are, the view launches
        // the executable file.
        if(selection instanceof LaunchableExe)
        {
            LaunchableExe launchableExe = (LaunchableExe)selection;
            view.launchExe(launchableExe.getExecutableFile());
        }
    }

    public boolean hasMultipleTargets()
    {
        // True only when a registry is set, the view is not suppressed, and the host platform has
        // more than one launchable.
        if(platformRegistry != null && !isSuppressed() && platformRegistry.getLaunchables(buildPlatform) != null && platformRegistry.getLaunchables(buildPlatform).size() > 1)
            return true;
        else
            return false;
    }

    public boolean hasSingleTarget()
    {
        // Needs at least one launchable, not exactly one, and also needs the registry mode to
        // equal 1.
        if(platformRegistry != null && !isSuppressed() && platformRegistry.getLaunchables(buildPlatform) != null && platformRegistry.getLaunchables(buildPlatform).size() > 0 && platformRegistry.getMode() == 1)
            return true;
        else
            return false;
    }

    public void updateTryButton(Object selection)
    {
        // Enables the Try button only when the executable file exists. Any other kind of selection
        // leaves the button as it was.
        if(selection instanceof LaunchableExe)
        {
            LaunchableExe launchableExe = (LaunchableExe)selection;
            if(launchableExe.getExecutableFile() != null && launchableExe.getExecutableFile().exists())
                view.setTryButtonEnabled(true);
            else
                view.setTryButtonEnabled(false);
        }
    }

    public String getPlatformTypeName(BuildConfiguration configuration, int i)
    {
        BuildTarget target = getTarget(configuration, i);
        return target.getPlatformType().toString();
    }

    public boolean isWebInstallerAvailable()
    {
        // Reads the static currentConfiguration rather than a passed configuration, so the answer
        // follows whichever configuration was last stored there.
        if(vmCandidates != null && vmCandidates.size() > 0 && currentConfiguration != null && !isSuppressed())
        {
            BuildConfiguration configuration = getConfiguration();
            if(configuration.getBuildDistribution().getWantWebInstaller() && configuration.getBuildTargets().size() > 0)
                return true;
        }
        return false;
    }

    public static BuildConfiguration getConfiguration()
    {
        return currentConfiguration;
    }

    /**
     * A target bundles the VM its row shows selected: the one named by its bundled VM, else the
     * first of its platform's VMs.
     */
    public void prepareBuildTarget(BuildConfiguration configuration, int i)
    {
        if(canSelectVm(configuration, i))
        {
            // canSelectVm makes sure the list is not empty, so the index is at least 0 here.
            // applyBundledVm runs only when the stored name differs, for example when no name
            // matched and index 0 was picked.
            VmPack vmPack = (VmPack)getBundledVms(configuration, i).elementAt(getSelectedVmIndex(configuration, i));
            if(!vmPack.getVmName().equals(getTarget(configuration, i).getBundledVM()))
                applyBundledVm(configuration, i, vmPack);
        }
    }

    /**
     * A target whose platform has no VM to bundle is not built with one.
     */
    public void validateWithVMSelection(BuildConfiguration configuration, int i)
    {
        if(isVmBuild(configuration, i) && !canSelectVm(configuration, i))
            applyVmBuild(configuration, i, false);
    }

    /**
     * A Mac target shows its platform instead of an output directory, as the build target panel
     * does.
     */
    public boolean isOutputDirectoryEditable(BuildConfiguration configuration, int i)
    {
        // Compares with the Mac constant by identity.
        return getTarget(configuration, i).getPlatformType() != BuildTarget.MAC_BUILD_PLATFORM;
    }

}
