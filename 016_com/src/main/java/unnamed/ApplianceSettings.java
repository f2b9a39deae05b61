/*
 * A mutable holder passed between the steps of an appliance build, so each step can read what
 * earlier steps set. String fields start as "" and object fields as null until a step sets them,
 * and no setter checks its value.
 */
package unnamed;

import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.interfaces.CredentialInformation;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.vmware.vim25.mo.ServiceInstance;

/**
 * What the steps of a VMware appliance build share: the appliance and the VM under construction,
 * the folders and files on the datastore, the server sessions, and the guest VM's address and
 * root login once it runs.
 */
public class ApplianceSettings {

	private String locationOfEnclosingInstaller = "";
	private VirtualAppliance virtualAppliance;
	private String installerName = "";
	private String applianceName = "";
	private String applianceFolderOnDatastoreName = "";
	private CredentialInformation credentialInformation;
	/**
	 * Holds whatever VM entity the last setter call passed, by reference.
	 */
	private VirtualMachineEntity currentVirtualMachineUnderConstruction;
	private String folderNameForVMOnDatastore = "";
	private String completeFolderNameForVMOnDatastore = "";
	private String nameOfVMXFileForVM = "";
	/**
	 * With userNameOfBaselineVM below and ipOfVM, this is what getSSHConfi combines into the
	 * guest's SSH login.
	 */
	private String userNameOfBaselineVM = "";
	private String passwordOfBaselineVM = "";
	private String ipOfVM = "";
	/**
	 * Two separate vSphere sessions are kept so a step can use whichever server it needs; both
	 * stay null until set.
	 */
	private ServiceInstance esxSi;
	private ServiceInstance vcenterSi;
	private String deployedApplianceName = "";
	private String resolvedApplianceURL = "";

	/** @return the SSH login of the guest VM: its address and the baseline VM's root account */
	public SSHConfigSpec getSSHConfi() {
		// Builds a new spec from the current address, user and password on each call, in that
		// order. A step must call it only after setIpOfVM, setUserNameOfBaselineVM and
		// setPasswordOfBaselineVM, or the spec carries the "" defaults.
		return new SSHConfigSpec(ipOfVM, userNameOfBaselineVM, passwordOfBaselineVM);
	}

	public String getLocationOfEnclosingInstaller() {
		return locationOfEnclosingInstaller;
	}

	public void setLocationOfEnclosingInstaller(String location) {
		this.locationOfEnclosingInstaller = location;
	}

	public VirtualAppliance getVirtualAppliance() {
		return virtualAppliance;
	}

	public void setVirtualAppliance(VirtualAppliance virtualAppliance) {
		this.virtualAppliance = virtualAppliance;
	}

	public String getInstallerName() {
		return installerName;
	}

	public void setInstallerName(String installerName) {
		this.installerName = installerName;
	}

	public String getApplianceName() {
		return applianceName;
	}

	public void setApplianceName(String applianceName) {
		this.applianceName = applianceName;
	}

	public String getApplianceFolderOnDatastoreName() {
		return applianceFolderOnDatastoreName;
	}

	public void setApplianceFolderOnDatastoreName(String name) {
		this.applianceFolderOnDatastoreName = name;
	}

	public CredentialInformation getCredentialInformation() {
		return credentialInformation;
	}

	public void setCredentialInformation(CredentialInformation credentialInformation) {
		this.credentialInformation = credentialInformation;
	}

	public VirtualMachineEntity getCurrentVirtualMachineUnderConstruction() {
		return currentVirtualMachineUnderConstruction;
	}

	public void setCurrentVirtualMachineUnderConstruction(VirtualMachineEntity vm) {
		this.currentVirtualMachineUnderConstruction = vm;
	}

	public String getFolderNameForVMOnDatastore() {
		return folderNameForVMOnDatastore;
	}

	public void setFolderNameForVMOnDatastore(String name) {
		this.folderNameForVMOnDatastore = name;
	}

	public String getCompleteFolderNameForVMOnDatastore() {
		return completeFolderNameForVMOnDatastore;
	}

	public void setCompleteFolderNameForVMOnDatastore(String name) {
		this.completeFolderNameForVMOnDatastore = name;
	}

	public String getNameOfVMXFileForVM() {
		return nameOfVMXFileForVM;
	}

	public void setNameOfVMXFileForVM(String name) {
		this.nameOfVMXFileForVM = name;
	}

	public String getUserNameOfBaselineVM() {
		return userNameOfBaselineVM;
	}

	public void setUserNameOfBaselineVM(String userName) {
		this.userNameOfBaselineVM = userName;
	}

	public String getPasswordOfBaselineVM() {
		return passwordOfBaselineVM;
	}

	public void setPasswordOfBaselineVM(String password) {
		this.passwordOfBaselineVM = password;
	}

	public String getIpOfVM() {
		return ipOfVM;
	}

	public void setIpOfVM(String ipOfVM) {
		this.ipOfVM = ipOfVM;
	}

	public ServiceInstance getEsxSi() {
		return esxSi;
	}

	public void setEsxSi(ServiceInstance esxSi) {
		this.esxSi = esxSi;
	}

	public ServiceInstance getVcenterSi() {
		return vcenterSi;
	}

	public void setVcenterSi(ServiceInstance vcenterSi) {
		this.vcenterSi = vcenterSi;
	}

	public String getDeployedApplianceName() {
		return deployedApplianceName;
	}

	public void setDeployedApplianceName(String name) {
		this.deployedApplianceName = name;
	}

	public String getResolvedApplianceURL() {
		return resolvedApplianceURL;
	}

	public void setResolvedApplianceURL(String url) {
		this.resolvedApplianceURL = url;
	}
}
