/*
 * Finds and caches baseline VM information files. A single shared instance lists the XML files in
 * one hypervisor and OS folder and reads each through BaselineVMInfoReaderWriter. Every parsed
 * BaselineVM is kept in a map keyed by absolute path, so repeated lookups return the same object.
 * The static path constants are built once from the resource directory when the class loads, and
 * the kickstart and ISO code uses them.
 */
package com.mirebex.ia.vapp.managers;

import com.mirebex.ia.vapp.baselinevm.BaselineVM;
import com.mirebex.ia.vapp.baselinevm.BaselineVMInfoReaderWriter;
import com.mirebex.ia.vapp.datastructures.enums.JeOS;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration.SupportedHypervisorType;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The baseline VMs installed with the designer: the information files (XML) under
 * resource/BaselineVMs/&lt;hypervisor type&gt;/&lt;OS&gt;/. A file is read once; later requests for it
 * return the same object.
 */
public class BaselineVMManager {

	/**
	 * The VMware (hypervisor type 0) baseline VMs' folder, and in it the files that making a
	 * baseline VM's ISO uses: a kickstart (ks.cfg) per OS flavor, the ISO builder and VMware tools
	 * scripts per distribution, and the perl RPMs that CentOS 32-bit needs for the tools.
	 */
	public static final String VMWARE_ESXI_VM_DIR_PATH = ZGUtil.getResourceDirectory() + File.separator + "BaselineVMs" + File.separator + "0";
	/**
	 * Each per-flavor folder sits directly under the VMware folder; a flavor's kickstart is
	 * written to and read from its folder.
	 */
	public static final String UBUNTU32_KICKSTART_DIR = VMWARE_ESXI_VM_DIR_PATH + File.separator + "ubuntu_32";
	public static final String UBUNTU64_KICKSTART_DIR = VMWARE_ESXI_VM_DIR_PATH + File.separator + "ubuntu_64";
	public static final String CENTOS32_KICKSTART_DIR = VMWARE_ESXI_VM_DIR_PATH + File.separator + "centos_32";
	public static final String CENTOS64_KICKSTART_DIR = VMWARE_ESXI_VM_DIR_PATH + File.separator + "centos_64";
	public static final String UBUNTU_SCRIPT_DIR = VMWARE_ESXI_VM_DIR_PATH + File.separator + "scripts" + File.separator + "ubuntu";
	public static final String CENTOS_SCRIPT_DIR = VMWARE_ESXI_VM_DIR_PATH + File.separator + "scripts" + File.separator + "centos";
	public static final String CENTOS_32_PERL_RPM_MAIN = CENTOS32_KICKSTART_DIR + File.separator + "perl-5.10.1-119.el6_1.1.i686.rpm";
	public static final String CENTOS_32_PERL_RPM_LIB = CENTOS32_KICKSTART_DIR + File.separator + "perl-libs-5.10.1-119.el6_1.1.i686.rpm";
	public static final String CENTOS_32_PERL_RPM_ESCAPES = CENTOS32_KICKSTART_DIR + File.separator + "perl-Pod-Escapes-1.04-119.el6_1.1.i686.rpm";
	public static final String CENTOS_32_PERL_RPM_PLUGGABLE = CENTOS32_KICKSTART_DIR + File.separator + "perl-Module-Pluggable-3.90-119.el6_1.1.i686.rpm";
	public static final String CENTOS_32_PERL_RPM_SIMPLE = CENTOS32_KICKSTART_DIR + File.separator + "perl-Pod-Simple-3.13-119.el6_1.1.i686.rpm";
	public static final String CENTOS_32_PERL_RPM_VERSION = CENTOS32_KICKSTART_DIR + File.separator + "perl-version-0.77-119.el6_1.1.i686.rpm";

	/**
	 * Created lazily on the first getInstance call; the synchronized method makes concurrent first
	 * calls share one instance.
	 */
	private static BaselineVMManager instance;
	/**
	 * Maps an absolute, variable-substituted path to its parsed VM; entries are never removed, so
	 * a file changed on disk is not read again.
	 */
	private final Map<String, BaselineVM> read = new HashMap<String, BaselineVM>();

	public static synchronized BaselineVMManager getInstance() {
		if (instance == null) {
			instance = new BaselineVMManager();
		}
		return instance;
	}

	public List<BaselineVM> getInstalledBaseLineVMs(SupportedHypervisorType hypervisor, JeOS os) {
		List<BaselineVM> result = new ArrayList<BaselineVM>();
		// The last folder is the string form of os, as in BaselineVMs/0/<os> under the resource
		// directory.
		File dir = new File(ZGUtil.getResourceDirectory(), "BaselineVMs" + File.separator + hypervisor.getHypervisorType() + File.separator + os);
		File[] files = dir.listFiles();
		// listFiles returns null when the folder is missing or cannot be read, and the result is
		// then an empty list.
		if (files != null) {
			for (File f : files) {
				// The suffix test is case-sensitive, so a file named "VM.XML" is skipped.
				if (f.getName().endsWith(".xml")) {
					try {
						result.add(getBaselineVMDetailsForSpecifiedXML(f.getAbsolutePath()));
					} catch (Exception e) {
						System.err.println("Could not read the baseline VM " + f + ": " + e.getMessage());
					}
				}
			}
		}
		return result;
	}

	/** The baseline VM whose information file is at the path, which may hold path variables. */
	public synchronized BaselineVM getBaselineVMDetailsForSpecifiedXML(String path) throws Exception {
		// Variables are substituted first and the path is then made absolute, so a relative path
		// and its absolute form share one cache key.
		File file = new File(ZGPathManager.getInstance().getSubstitutedFilePath(path)).getAbsoluteFile();
		BaselineVM vm = read.get(file.getPath());
		if (vm == null) {
			vm = BaselineVMInfoReaderWriter.readBaselineVMXml(file);
			// The path is set on the object before caching, so toString can name its folder.
			vm.setPathOfBaselineInfoXML(file.getPath());
			read.put(file.getPath(), vm);
		}
		return vm;
	}

	/** Keeps the baseline VM template folders that the resource preferences name. */
	public synchronized void storeBaselinevmResourcePaths(String paths, Preferences preferences) {
		// The whole string replaces any earlier value; it is not merged with it.
		preferences.setStringProperty("designer.resource.paths.vmtemplates", paths);
	}
}
