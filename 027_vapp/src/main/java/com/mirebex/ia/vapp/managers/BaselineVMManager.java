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

	private static BaselineVMManager instance;
	private final Map<String, BaselineVM> read = new HashMap<String, BaselineVM>();

	public static synchronized BaselineVMManager getInstance() {
		if (instance == null) {
			instance = new BaselineVMManager();
		}
		return instance;
	}

	public List<BaselineVM> getInstalledBaseLineVMs(SupportedHypervisorType hypervisor, JeOS os) {
		List<BaselineVM> result = new ArrayList<BaselineVM>();
		File dir = new File(ZGUtil.getResourceDirectory(), "BaselineVMs" + File.separator + hypervisor.getHypervisorType() + File.separator + os);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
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
		File file = new File(ZGPathManager.getInstance().getSubstitutedFilePath(path)).getAbsoluteFile();
		BaselineVM vm = read.get(file.getPath());
		if (vm == null) {
			vm = BaselineVMInfoReaderWriter.readBaselineVMXml(file);
			vm.setPathOfBaselineInfoXML(file.getPath());
			read.put(file.getPath(), vm);
		}
		return vm;
	}

	/** Keeps the baseline VM template folders that the resource preferences name. */
	public synchronized void storeBaselinevmResourcePaths(String paths, Preferences preferences) {
		preferences.setStringProperty("designer.resource.paths.vmtemplates", paths);
	}
}
