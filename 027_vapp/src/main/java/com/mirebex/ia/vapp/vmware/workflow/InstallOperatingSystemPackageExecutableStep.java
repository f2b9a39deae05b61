/*
 * Installs one OS package on the guest through installPackage. When local repository use is
 * enabled and a repository file is given, that file is first copied under its own name into the
 * package manager's source folder. A non-zero result is recorded in the step result and the build
 * continues.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.OperatingSystemPackage;
import com.mirebex.ia.vapp.datastructures.enums.JeOS;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import java.io.File;

/**
 * Installs an operating system package on the guest. When packages come from a local repository,
 * the repository list file is put in place first (/etc/yum.repos.d on CentOS,
 * /etc/apt/sources.list.d on Ubuntu).
 */
public class InstallOperatingSystemPackageExecutableStep extends AbstractGuestExecutableStep {

	private final OperatingSystemPackage osPackage;
	private final String repositoryFile;
	private final boolean fromLocalRepository;

	public InstallOperatingSystemPackageExecutableStep(OperatingSystemPackage osPackage, VMWareVirtualAppWorkflowDataWrapper workflowData,
			String repositoryFile, boolean fromLocalRepository) {
		super(workflowData);
		this.osPackage = osPackage;
		this.repositoryFile = repositoryFile;
		this.fromLocalRepository = fromLocalRepository;
	}

	public void execute() throws ExecuteException {
		if (fromLocalRepository && repositoryFile != null && !"".equals(repositoryFile)) {
			// Only Ubuntu JeOS selects the apt folder; any other targeted JeOS gets the yum
			// folder.
			String folder = osPackage.getTargetedJeOS() == JeOS.LINUX_UBUNTU_JEOS ? "/etc/apt/sources.list.d/" : "/etc/yum.repos.d/";
			// Example: "/repo/local.repo" for a CentOS target goes to
			// "/etc/yum.repos.d/local.repo".
			copyToGuest(repositoryFile, folder + new File(repositoryFile).getName());
		}
		notifyStepUpdates("Installing package " + osPackage.getPackageName());
		if (installPackage(osPackage.getPackageName()) != 0) {
			addErrorMessageToResult("Package " + osPackage.getPackageName() + " could not be installed");
		}
	}

	public String getDisplayName() {
		return "Install Operating System Package";
	}
}
