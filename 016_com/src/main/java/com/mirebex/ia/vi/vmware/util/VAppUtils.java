package com.mirebex.ia.vi.vmware.util;

import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.vapp.baselinevm.BaselineVM;
import com.mirebex.ia.vapp.baselinevm.BaselineVMInfoReaderWriter;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.mirebex.ia.vi.vmware.exceptions.ESXConnectException;
import com.mirebex.ia.workflow.NullPrintStream;
import com.jcraft.jsch.JSchException;
import com.vmware.vim25.FileAlreadyExists;
import com.vmware.vim25.InvalidPowerState;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineToolsStatus;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.FileManager;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.VirtualMachine;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

import com.rennemex.util.Encryption;
import unnamed.LicenseMode;

/**
 * This class contains all the helper methods required in implementing various actions against an ESX server. Note that these
 * help methods works on an instance of vmwares service instance object
 */
public class VAppUtils implements VAppUtilConstants {
	
	/**
	 * String results of findLicenseStatusOfVAppBuilder; callers compare against these constants
	 * rather than against literal text.
	 */
	public static final String LIC_LICENSED = "licensed"; 
	public static final String LIC_BETA = "beta"; 
	public static final String LIC_EVALUATION = "evaluation";
	
	/**
	 * Shared sink passed to every SSH call here, so command output is discarded and only the exit
	 * status or completion matters.
	 */
	private static NullPrintStream nullOutput = new NullPrintStream();

	/**
	 * Opens a private session, collects the names of every Datacenter found recursively under the
	 * root folder, then logs out; remote and URL errors are rethrown as ESXConnectException
	 * carrying only the message.
	 */
	public static List<String> getDataCenterNamesForESX(String host,
			String user, String password) throws ESXConnectException {
		
		List<String> dataCenterNames = new ArrayList<String>();
		ServiceInstance serviceInstance;
		try {
			serviceInstance = new ServiceInstance(new URL("https://" + host + "/sdk"),user,password, true);
			Folder rootFolder = serviceInstance.getRootFolder();
			ManagedEntity[] dataCenters = new InventoryNavigator(
					rootFolder).searchManagedEntities(
					new String[][] {{"Datacenter", "name"},}, true);
			for (int itr = 0 ; itr < dataCenters.length ; itr++) {
				String name = dataCenters[itr].getName();
				dataCenterNames.add(name);
			}
			// Logout runs only after the names have been read, because the Datacenter entities
			// belong to this session.
			serviceInstance.getServerConnection().logout();
		} catch (RemoteException e) {
			throw new ESXConnectException(e.getMessage());
		} catch (MalformedURLException e) {
			throw new ESXConnectException(e.getMessage());
		}				
		return dataCenterNames;
	
	}

	/**
	 * Same result as the host/user/password overload but reuses the caller's session and does not
	 * log out, so it can be called repeatedly on one connection.
	 */
	public static List<String> getDataCenterNamesForESX(ServiceInstance serviceInstance) throws ESXConnectException {
		List<String> dataCenterNames = new ArrayList<String>();
		List<Datacenter> dataCenters = getDataCentersESX(serviceInstance);
		for (Datacenter dataCenter : dataCenters) {
			dataCenterNames.add(dataCenter.getName());
		}
		return dataCenterNames;
	}
	
	
	/**
	 * Recursive inventory search for type Datacenter, with each hit cast to Datacenter; an
	 * inventory with no datacenters yields an empty list, not an error.
	 */
	public static List<Datacenter> getDataCentersESX(ServiceInstance serviceInstance) throws ESXConnectException {
		
		List<Datacenter> dataCenters = new ArrayList<Datacenter>();
		try {
			Folder rootFolder = serviceInstance.getRootFolder();
			ManagedEntity[] managedEntities = new InventoryNavigator(
					rootFolder).searchManagedEntities(
					new String[][] {{"Datacenter", "name"},}, true);
			for (int itr = 0 ; itr < managedEntities.length ; itr++) {
				Datacenter dataCenter = (Datacenter)managedEntities[itr];
				dataCenters.add(dataCenter);
			}
		} catch (RemoteException e) {
			throw new ESXConnectException(e.getMessage());			
		}		
		return dataCenters;
	}
	
	/**
	 * Opens its own session, lists the names of every ResourcePool in the inventory, and logs out;
	 * the list variable holds pool names despite its name.
	 */
	public static List<String> getResourcePoolNamesForESX(String host,
			String user, String password) throws ESXConnectException {
		
		List<String> dataStoreNames = new ArrayList<String>();
		ServiceInstance serviceInstance;
		try {
			serviceInstance = new ServiceInstance(new URL("https://" + host + "/sdk"),user,password,true);
			Folder rootFolder = serviceInstance.getRootFolder();
			ManagedEntity[] managedEntities = new InventoryNavigator(
					rootFolder).searchManagedEntities(
					new String[][] {{"ResourcePool", "name"},}, true);
			for (int itr = 0 ; itr < managedEntities.length ; itr++) {
				String name = managedEntities[itr].getName();
				dataStoreNames.add(name);
			}
			serviceInstance.getServerConnection().logout();
		} catch (RemoteException e) {
			throw new ESXConnectException(e.getMessage());
		} catch (MalformedURLException e) {
			throw new ESXConnectException(e.getMessage());
		}
		
		return dataStoreNames;
	
	}

	
	/**
	 * Maps getResourcePoolsForESX to names on the caller's session; pools with equal names in
	 * different datacenters appear once each.
	 */
	public static List<String> getResourcePoolNamesForESX(ServiceInstance serviceInstance) throws ESXConnectException {		
		List<String> dataStoreNames = new ArrayList<String>();
		List<ResourcePool> resourcePools =	getResourcePoolsForESX(serviceInstance);
		for (ResourcePool resourcePool : resourcePools) {
		  dataStoreNames.add(resourcePool.getName());
		}	
		return dataStoreNames;
	}
	
	
	/**
	 * Recursive search for all ResourcePool entities from the root, cast one by one; no datacenter
	 * filter is applied here, unlike getResourcePool.
	 */
	public static List<ResourcePool> getResourcePoolsForESX(ServiceInstance serviceInstance) throws ESXConnectException {		
		List<ResourcePool> resourcePools = new ArrayList<ResourcePool>();		
		try {
			Folder rootFolder = serviceInstance.getRootFolder();
			ManagedEntity[] managedEntities = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][] {{"ResourcePool", "name"},}, true);
			for (int itr = 0 ; itr < managedEntities.length ; itr++) {
				ResourcePool resourcePool = (ResourcePool)managedEntities[itr];
				resourcePools.add(resourcePool);
			}
		} catch (RemoteException e) {
			throw new ESXConnectException(e.getMessage());
		}		
		return resourcePools;
	}
	
	
	/**
	 * Opens its own session and returns the summary names of the datastores attached to the first
	 * HostSystem the search finds. At least one host must exist in the inventory.
	 */
	public static List<String> getDataStoreNamesForESX(String host, String user, String password) throws ESXConnectException {
		
		List<String> dataStoreNames = new ArrayList<String>();
		
		ServiceInstance serviceInstance;
		try {
			serviceInstance = new ServiceInstance(new URL("https://" + host + "/sdk"),user,password, true);
			Folder rootFolder = serviceInstance.getRootFolder();
			ManagedEntity[] hostSystames = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][] {{"HostSystem", "name"},}, true);
			// Only element 0 is used, so on a multi-host inventory the datastores of the other
			// hosts are not listed.
			String hostName = hostSystames[0].getName();
			// The host is looked up a second time by the name just read, so the result is a
			// HostSystem that getDatastores can be called on.
			HostSystem hostSystem = (HostSystem) new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntity("HostSystem",hostName);		
			Datastore[] allStores = hostSystem.getDatastores();		
			for (int itr = 0 ; itr < allStores.length ; itr++) {
				Datastore store = allStores[itr];
				String storeName = store.getSummary().getName();
				dataStoreNames.add(storeName);
			}
			serviceInstance.getServerConnection().logout();
		} catch (RemoteException e) {
			throw new ESXConnectException(e.getMessage());
		} catch (MalformedURLException e) {
			throw new ESXConnectException(e.getMessage());
		}
		
		return dataStoreNames;
	
	}
	
	/**
	 * Name view of getDataStoresForESX on the caller's session; each name comes from the datastore
	 * summary, which costs one property read per datastore.
	 */
	public static List<String> getDataStoreNamesForESX(ServiceInstance serviceInstance) throws ESXConnectException {		
		List<String> dataStoreNames = new ArrayList<String>();
		List<Datastore> dataStores =	getDataStoresForESX(serviceInstance);
		for (Datastore dataStore : dataStores) {
			dataStoreNames.add(dataStore.getSummary().getName());
		}	
		return dataStoreNames;
	}
	
	
	/**
	 * Returns the datastores of the first HostSystem found, using the same lookup by name as the
	 * host/user/password overload.
	 */
	public static List<Datastore> getDataStoresForESX(ServiceInstance serviceInstance) throws ESXConnectException {		
		List<Datastore> dataStores = new ArrayList<Datastore>();		
		try {
			Folder rootFolder = serviceInstance.getRootFolder();
			ManagedEntity[] hostSystames = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][] {{"HostSystem", "name"},}, true);
			String hostName = hostSystames[0].getName();
			HostSystem hostSystem = (HostSystem) new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntity("HostSystem",hostName);		
			Datastore[] allStores = hostSystem.getDatastores();
			// Arrays.asList gives a fixed-size list backed by the array, so callers must not add
			// to or remove from the result.
			dataStores = Arrays.asList(allStores);			
		} catch (RemoteException e) {
			throw new ESXConnectException(e.getMessage());
		}		
		return dataStores;
	}
	
	
	/**
	 * Collects VMs by walking every datastore of the first host and appending each datastore's
	 * VMs. A VM whose files use several datastores is therefore added once per datastore.
	 */
	public static List<VirtualMachine> getVirtualMachinesFromESX(ServiceInstance serviceInstance) throws ESXConnectException {		
		List<VirtualMachine> vms = new ArrayList<VirtualMachine>();		
		try {
			Folder rootFolder = serviceInstance.getRootFolder();
			ManagedEntity[] hostSystames = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][] {{"HostSystem", "name"},}, true);
			String hostName = hostSystames[0].getName();
			HostSystem hostSystem = (HostSystem) new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntity("HostSystem",hostName);		
			Datastore[] allStores = hostSystem.getDatastores();
			List<VirtualMachine> virtualMachines = null;
			for (int itr = 0; itr < allStores.length; itr++) {
				// Delegates to the Datastore overload below; the result is appended immediately,
				// so the reused variable keeps no state between iterations.
				virtualMachines = getVirtualMachinesFromESX(allStores[itr]);
				vms.addAll(virtualMachines);
			}
		} catch (RemoteException e) {
			throw new ESXConnectException(e.getMessage());
		}		
		return vms;
	}
	
	
	/**
	 * Names of the VMs from getVirtualMachinesFromESX, in datastore order and with the same
	 * repeats.
	 */
	public static List<String> getVirtualMachineNamesFromESX(ServiceInstance serviceInstance) throws ESXConnectException {
		List<String> vmNames = new ArrayList<String>();
		List<VirtualMachine> vmFromESX = getVirtualMachinesFromESX(serviceInstance);
		for (VirtualMachine aVM : vmFromESX) {
			vmNames.add(aVM.getName());
		}
		return vmNames;
	}
	
	
	/**
	 * Linear scan over getVirtualMachinesFromESX with a case-sensitive name match; returns the
	 * first match or null when no VM has that name.
	 */
	public static VirtualMachine getReferenceToVirtualMachineWhoseNameIs(ServiceInstance serviceInstance, String vmName) throws ESXConnectException {		
		VirtualMachine virtualMachine = null;
		List<VirtualMachine> vmsList = getVirtualMachinesFromESX(serviceInstance);
		for (VirtualMachine virtualMachine2 : vmsList) {
			if (virtualMachine2.getName().equals(vmName)) {
				virtualMachine = virtualMachine2;
				break;
			}
		}		
		return virtualMachine;
	}
	
	/**
	 * Wraps the datastore's VM array in a fixed-size list without any extra remote calls beyond
	 * getVms.
	 */
	public static List<VirtualMachine> getVirtualMachinesFromESX(Datastore dataStore) throws ESXConnectException {		
		VirtualMachine[] virtualMachines = dataStore.getVms();
		return Arrays.asList(virtualMachines);
	}
	
	/**
	 * Proves the credentials work by logging in and straight back out; it never returns false,
	 * since every failure surfaces as ESXConnectException.
	 */
	public static boolean canConnectToEsx(String host, String user, String password) throws ESXConnectException {
		//Returns true if login and logout succeed, otherwise throws
		boolean status = true;;
		ServiceInstance serviceInstance;
		try {
			serviceInstance = new ServiceInstance(new URL("https://" + host + "/sdk"),user,password, true);
			serviceInstance.getServerConnection().logout();
		} catch (RemoteException e) {
			throw new ESXConnectException(e.getMessage());
		} catch (MalformedURLException e) {
			throw new ESXConnectException(e.getMessage());
		}
		return status;
	
	}
	
	/**
	 * Returns the guest host name from the VM summary's guest info. A missing VM or a guest that
	 * reports no host name both give "", so callers cannot tell the two apart by the result.
	 */
	public static String getDNSName(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException, MalformedURLException {
		String dnsName = "";
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		if(vm == null) {
			System.err.println("No VM " + virtualMachineName + " found");
			return dnsName;
		}
		dnsName = vm.getSummary().getGuest().getHostName();
		if(dnsName == null) {
			dnsName = "";
		}
		return dnsName;
	}
	
	/**
	 * Same lookup as getDNSName but reads the guest's primary IP address; "" when the VM is
	 * missing or no address is reported.
	 */
	public static String getIPAddress(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException, MalformedURLException {		
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		String ipAddress = "";
		if(vm == null) {
			System.err.println("No VM " + virtualMachineName + " found");
			return ipAddress;
		}
		ipAddress = vm.getSummary().getGuest().getIpAddress();
		if(ipAddress == null) {
			ipAddress = "";
		}
		return ipAddress;
	}
	
	/**
	 * Reads guest.toolsStatus directly by property path and treats every status except
	 * toolsNotInstalled as installed, including toolsNotRunning and toolsOld.
	 */
	public static boolean isVMWareToolsInstalled(VirtualMachine vm) {
		boolean isInstalled = false;
		
		VirtualMachineToolsStatus toolsStatus = (VirtualMachineToolsStatus)vm.getPropertyByPath("guest.toolsStatus");
		// Comparing the constant against the read value keeps the equals call on a non-null
		// object.
		if(!VirtualMachineToolsStatus.toolsNotInstalled.equals(toolsStatus)){
			isInstalled = true;
		}
		return isInstalled;
	}
	
	/**
	 * Stricter than isVMWareToolsInstalled: only toolsOk and toolsOld count as running, so
	 * toolsNotRunning returns false.
	 */
	public static boolean isVMWareToolsRunning(VirtualMachine vm) {
		boolean isInstalled = false;
		
		VirtualMachineToolsStatus toolsStatus = (VirtualMachineToolsStatus)vm.getPropertyByPath("guest.toolsStatus");
		if(VirtualMachineToolsStatus.toolsOk.equals(toolsStatus) ||
				VirtualMachineToolsStatus.toolsOld.equals(toolsStatus)){
			isInstalled = true;
		}
		return isInstalled;
	}

	/**
	 * Anything other than poweredOff or suspended, in practice poweredOn, counts as powered on.
	 */
	public static boolean isVMPoweredOn(VirtualMachine vm) {
		int status = 0;
		VirtualMachinePowerState powerState = (VirtualMachinePowerState)vm.getPropertyByPath("summary.runtime.powerState");		
		if(powerState.equals(VirtualMachinePowerState.poweredOff)) {
			return false;
		} else if(powerState.equals(VirtualMachinePowerState.suspended)) {
			return false;
		}
		return true;
	}

	
	/**
	 * Maps guest.guestState to a boolean; only "running" and "notrunning" are decided. Any
	 * transitional state throws, so callers must handle the exception, for example by retrying.
	 */
	public static boolean isGuestRunning(VirtualMachine vm) throws Exception {
		boolean status = false;		
		String guestState = (String)vm.getPropertyByPath("guest.guestState");
		if(guestState.equals("running")) {
			status = true;
		} else if(guestState.equals("notrunning")) {
			status = false;
		} else {
			throw new Exception("Can not determine guest status as the guest is either resetting / shutting down or in stand-by mode");
		}
		return status;
	}

	/**
	 * Powers a VM on by name and waits for the task. It returns true when the VM ends up on or was
	 * already on, and false on a missing VM, a failed task, an interrupt or a RuntimeFault. Other
	 * remote errors propagate to the caller.
	 */
	public static boolean powerOn(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException, MalformedURLException {		
		boolean status = false;		
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		if(vm == null) {
			System.err.println("No VM " + virtualMachineName + " found. Can not power on.");
			return status;
		}		
		Task task = null;		
		try {			
			VirtualMachineRuntimeInfo vmRi = vm.getRuntime();			
			// Only a poweredOff VM is started; suspended or poweredOn states take the else branch
			// and are reported as already on.
			if(VirtualMachinePowerState.poweredOff.equals(vmRi.getPowerState())) {				
				task = vm.powerOnVM_Task(null);				
				if(task != null ) {					
					String result = task.waitForTask();					
					if(result == Task.SUCCESS) {						
						System.err.println(virtualMachineName + " powered on");
						status = true;
					}
				}  				
			} else {				
				System.err.println(virtualMachineName + " is already powered on");
				status = true;
			}			
		} catch (InvalidPowerState e) {			
			System.err.println(virtualMachineName + " is already running");
			status = true;			
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (RuntimeFault e) {
			System.err.println("Failed to power on " + virtualMachineName);
		}		
		return status;
	}

	/**
	 * Mirror of powerOn: hard power-off and wait, with true also when the VM was already off. This
	 * lets unregisterVirtualMachineFromInventory treat both outcomes as ready.
	 */
	public static boolean powerOff(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException, MalformedURLException {
		boolean status = false;
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		if(vm == null) {
			System.err.println("No VM " + virtualMachineName + " found");
			return status;
		}		
		Task task = null;		
		try {			
			VirtualMachineRuntimeInfo vmRi = vm.getRuntime();			
			if(!VirtualMachinePowerState.poweredOff.equals(vmRi.getPowerState())) {				
				task = vm.powerOffVM_Task();
				String result = task.waitForTask();					
				if(result == Task.SUCCESS) {						
					System.err.println(virtualMachineName + " powered off");
					status = true;
				}
			} else {				
				System.err.println(virtualMachineName + " is not running");
				status = true;
			}			
		} catch (InvalidPowerState e) {			
			System.err.println(virtualMachineName + " is already powered off");
			status = true;			
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (RuntimeFault e) {
			System.err.println("Failed to power off " + virtualMachineName);
		}		
		return status;
	}

	/**
	 * Asks the guest OS to shut down through VMware Tools. The call returns without waiting, so
	 * true means the request was sent, not that the VM has reached poweredOff.
	 */
	public static boolean shutdown(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException, MalformedURLException {
		boolean status = false;
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		if(vm == null) {
			System.err.println("No VM " + virtualMachineName + " found");
			return status;
		}
		try {				
			// When Tools are absent the method prints a message and returns false without touching
			// the VM.
			if(isVMWareToolsInstalled(vm)) {	//Guest shutdown works only when VMWare Tools are installed.			
				VirtualMachineRuntimeInfo vmRi = vm.getRuntime();			
				if(!VirtualMachinePowerState.poweredOff.equals(vmRi.getPowerState())) {					
					vm.shutdownGuest();								
					status = true;
				} else {					
					System.err.println(virtualMachineName + " is not running");
				}
			} else {
				System.err.println("To shutdown, VMWare tools need to be installed in the "+"Virtual Machine " + virtualMachineName);
			}
		} catch (InvalidPowerState e) {			
			System.err.println(virtualMachineName + " is already shutdown");
		} catch (RuntimeFault e) {
			System.err.println("Failed to shutdown " + virtualMachineName);
		}		
		return status;
	}

	/**
	 * Same flow as shutdown but requests a guest reboot; true only means the reboot request was
	 * accepted, and the VM may still be restarting when this returns.
	 */
	public static boolean reboot(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException, MalformedURLException {		
		boolean status = false;
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		if(vm == null) {
			System.err.println("No VM " + virtualMachineName + " found");
			return status;
		}
		try {				
			if(isVMWareToolsInstalled(vm)) {	//Guest reboot works only when VMWare Tools are installed.			
				VirtualMachineRuntimeInfo vmRi = vm.getRuntime();			
				if(!VirtualMachinePowerState.poweredOff.equals(vmRi.getPowerState())) {					
					vm.rebootGuest();								
					status = true;
				} else {					
					System.err.println(virtualMachineName + " is not running");
				}
			} else {
				System.err.println("To reboot, VMWare tools need to be installed in the "+"Virtual Machine " + virtualMachineName);
			}
		} catch (InvalidPowerState e) {			
			System.err.println(virtualMachineName + " is not running");
		} catch (RuntimeFault e) {
			System.err.println("Failed to reeboot " + virtualMachineName);
		}		
		return status;
	}

	/**
	 * Checks whether a folder exists by trying to create it. Success means it was absent, so the
	 * new folder is deleted again and false is returned. A FileAlreadyExists failure returns true.
	 */
	public static boolean doesFolderExistInDatastore(ServiceInstance serviceInstance,
			String dataCenterName, String dataStoreName,
			String folderName) throws MalformedURLException, InterruptedException {		
		boolean status = false;
		try {			
			// The true flag lets makeDirectory create missing parent folders, so only the final
			// folder's existence decides the result.
			createFolderInDataStore(serviceInstance, dataCenterName, dataStoreName, folderName, true);			
			//Will reach here only when the folder does not exists in the datastore. Hence call the delete function
			deleteFolderFromDatastore(serviceInstance, dataCenterName, dataStoreName, folderName);
		} catch (RemoteException e) {
			// Other RemoteExceptions are caught and leave status false, so a connection failure
			// reads the same as "does not exist".
			if(e instanceof FileAlreadyExists) {
				status = true;
				System.err.println("Folder " + folderName +" already exists in datastore " + dataStoreName);
			}
		}		
		return status;
	}

	/**
	 * Resolves the datacenter by name from the root folder and hands off to the Datacenter
	 * overload; an unknown name passes a null datacenter on.
	 */
	public static void createFolderInDataStore(ServiceInstance serviceInstance, 
			 String dataCenterName, String dataStoreName,
			String folderName, boolean createParentFoldersIfNecessary) throws RemoteException, MalformedURLException {
		
		final Datacenter dataCenter = (Datacenter) new InventoryNavigator(
				serviceInstance.getRootFolder()).searchManagedEntity("Datacenter",dataCenterName);
		
		createFolderInDataStore(serviceInstance, dataCenter, dataStoreName, folderName, createParentFoldersIfNecessary);
	}
	
	/**
	 * Builds a datastore path and calls FileManager.makeDirectory. Of all remote failures only
	 * FileAlreadyExists reaches the caller, as a fresh instance; every other RemoteException is
	 * dropped and the method returns normally.
	 */
	public static void createFolderInDataStore(ServiceInstance serviceInstance, 
			Datacenter dataCenter, String dataStoreName,
			String folderName, boolean createParentFoldersIfNecessary) throws RemoteException, MalformedURLException {
		
		//create the folder in the datastore
		final FileManager fileMgr = serviceInstance.getFileManager();
		if (fileMgr == null) {
			System.err.println("FileManager not available.");
			return;
		}		
		// Datastore paths take the form "[name]/folder", for example store "ds1" and folder "vm1"
		// give "[ds1]/vm1".
		String datastoreString = "[" + dataStoreName + "]";
		String dirInDatastore = datastoreString + "/" + folderName;
		try {
			fileMgr.makeDirectory(dirInDatastore, dataCenter, createParentFoldersIfNecessary);
		} catch (RemoteException e) {
			if(e instanceof FileAlreadyExists){
				throw new FileAlreadyExists();
			}
		}		
	}

	/**
	 * Registers a VM with the datacenter's VM folder under the named resource pool and waits for
	 * the task; true only when the task reports success.
	 */
	public static boolean registerVirtualMachineToInventory(
			ServiceInstance serviceInstance, String dataCenterName,
			String resourcePoolName, String vmName, 
			String dataStoreName, boolean overwriteVM) throws RemoteException,	InterruptedException {		
		boolean status = false;
		Datacenter dataCenter = getDataCenter(serviceInstance, dataCenterName);
		ResourcePool resourcePool = getResourcePool(serviceInstance, dataCenterName, resourcePoolName);		
		// vmName and dataStoreName are passed as the first two registerVM_Task arguments, with
		// false for the template flag and null for the host.
		Task registerVMTask = dataCenter.getVmFolder().registerVM_Task(vmName, dataStoreName, false, resourcePool, null);		
		if(registerVMTask.waitForTask() == Task.SUCCESS) {
			System.err.println("VM registered sucessfully");
			status = true;
		} else {
			System.err.println("VM could not be registered");
		}		
		return status;
	}

	/**
	 * Powers the VM off first and unregisters it only when powerOff returns true, so a failed
	 * power-off leaves the VM registered and is reported only by powerOff's messages.
	 */
	public static void unregisterVirtualMachineFromInventory(
			ServiceInstance serviceInstance,
			String virtualMachineName) throws RemoteException, MalformedURLException {
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		if(vm == null) {
			System.err.println("Can not unregister the virtual machine: " + virtualMachineName);
			return;
		}
		//Before un-registering, power off the virtual machine
		if(powerOff(serviceInstance, virtualMachineName)) {
			vm.unregisterVM();
		}
	}

	/**
	 * True when the VM's runtime info holds a pending question that blocks it; a missing VM prints
	 * a message and returns false.
	 */
	public static boolean isVMBlockedOnAQuestion(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException {
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		if(vm == null) {
			System.err.println("Can not answer the virtual machine question" + virtualMachineName);
			return false;
		}
		if(vm.getRuntime().getQuestion() == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Answers the VM's current question with the fixed choice key "2". A question must be pending,
	 * so call isVMBlockedOnAQuestion first.
	 */
	public static void answerPowerOnVMCopiedOrNotQuestion(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException {
		VirtualMachine vm = getVirtualMachine(serviceInstance, virtualMachineName);
		if(vm == null) {
			System.err.println("Can not answer the virtual machine question" + virtualMachineName);
			return;
		}
		vm.answerVM(vm.getRuntime().getQuestion().getId(), "2");
	}

	/**
	 * Deletes a file or folder from a datastore through FileManager and waits for the task. The
	 * path is "[" + store + "]" followed directly by folderName, with no separator added.
	 */
	public static boolean deleteFolderFromDatastore(
			ServiceInstance serviceInstance, String dataCenterName,
			String dataStoreName, String folderName) throws RemoteException, MalformedURLException, InterruptedException {		
		boolean status = false;		
		Folder rootFolder = serviceInstance.getRootFolder();
		Datacenter dataCenter = getDataCenter(serviceInstance, dataCenterName);		
		// Failures reported by the task give false; faults raised when starting the task propagate
		// as RemoteException.
		Task task = serviceInstance.getFileManager().deleteDatastoreFile_Task("[" + dataStoreName + "]" + folderName, dataCenter);
		if(task.waitForTask() == Task.SUCCESS) {
			System.err.println("Folder/File " + folderName + " deleted successfully from datastore " + dataStoreName);
			status = true;
		} else {
			System.err.println("Folder/File " + folderName + " could not be deleted from datastore " + dataStoreName);
		}		
		return status;
	}

	/**
	 * Distinguishes a direct host connection from a vCenter connection by the API type in the
	 * service's about info. Any value other than "VirtualCenter", ignoring case, counts as a host
	 * agent, and missing service content gives false.
	 */
	public static boolean isServerTypeHostAgent(ServiceInstance serviceInstance) {
		boolean isHostAgent = false;		
		ServiceContent serviceContent =	serviceInstance.getServiceContent();
		if(serviceContent != null && !serviceContent.getAbout().getApiType().equalsIgnoreCase("VirtualCenter")) {
			isHostAgent = true;
		}		
		return isHostAgent;
	}

	/**
	 * Recursive name search for a VirtualMachine from the root folder; returns null when no VM has
	 * that name, which every per-VM helper above checks.
	 */
	public static VirtualMachine getVirtualMachine(ServiceInstance serviceInstance, String virtualMachineName) throws RemoteException {
		Folder rootFolder = serviceInstance.getRootFolder();
		return (VirtualMachine) new InventoryNavigator(rootFolder).searchManagedEntity("VirtualMachine", virtualMachineName);
	}

	/**
	 * Finds a Datacenter by exact name anywhere under the root folder, or null.
	 */
	public static Datacenter getDataCenter(ServiceInstance serviceInstance, String dataCenterName) throws RemoteException {		
		Folder rootFolder = serviceInstance.getRootFolder();
		return (Datacenter) new InventoryNavigator(rootFolder).searchManagedEntity("Datacenter",dataCenterName);
	}

	/**
	 * The pool search starts at the named datacenter, so a pool with the same name in another
	 * datacenter is never returned.
	 */
	public static ResourcePool getResourcePool(ServiceInstance serviceInstance,
			String dataCenterName, String resourcePoolName) throws RemoteException {		
		Folder rootFolder = serviceInstance.getRootFolder();
		Datacenter dataCenter = getDataCenter(serviceInstance, dataCenterName);		
		return (ResourcePool) new InventoryNavigator(dataCenter).searchManagedEntity("ResourcePool", resourcePoolName);
	}
	
	public static ServiceInstance getServiceInstance(String host, String user,
			String password, String protocol) throws RemoteException, MalformedURLException {		
		ServiceInstance si = null;		
		if(!nullOrEmpty(host) && !nullOrEmpty(user) && !nullOrEmpty(password)) {
			return new ServiceInstance(new URL(protocol+"://" + host + "/sdk"), user, password, true);
		}		
		return si;	
	}
	
	/**
	 * Only null and the zero-length string count as empty; a string of spaces does not.
	 */
	public static boolean nullOrEmpty(String value) {
		return (value == null || "".equals(value) ? true : false);
	}
	
	/**
	 * Maps null to "" and returns any other value unchanged.
	 */
	public static String nullToEmpty(String value) {
		if(value == null) {
			value = "";
		}
		return value;
	}
	
	

	 /**
	  * Destroys a VM and its files only when it is poweredOff; a suspended or running VM is
	  * refused with false. Remote errors are printed and rethrown as ESXConnectException.
	  */
	 public static boolean deleteVMfromDisk(ServiceInstance serviceInstance, String virtualMachineName)  
			 throws ESXConnectException, InterruptedException {
		boolean status = false;
		Task task = null;
		VirtualMachine vm;	
		try {
			vm = getVirtualMachine(serviceInstance, virtualMachineName);
			if(vm == null) {
				System.err.println("No VM " + virtualMachineName + " found");
				return status;
			}
			VirtualMachineRuntimeInfo vmRi = vm.getRuntime();
			if(VirtualMachinePowerState.poweredOff.equals(vmRi
					.getPowerState())) {
				task = vm.destroy_Task();
				if (task != null) {
					String result = task.waitForTask();
					if (result == Task.SUCCESS) {
						System.err.println("Deleted the "+virtualMachineName+" VM successfully !!!");
						status = true;
					}
				}
			} else {
				System.err.println("Cannot delete the VM: "+virtualMachineName+" as its powered on !!! ");
				status = false;
			}
		} catch (RemoteException e) {					
			e.printStackTrace();
			throw new ESXConnectException(e.getMessage());
		}
		return status;
	 }

	/**
	 * Picks the login profile file for the SSH user. Each "ls -a" probe's exit status tells
	 * whether the file exists, and $HOME is expanded by the remote shell.
	 */
	public static String determineProfileFileName(SSHConfigSpec spec) throws IOException, JSchException, RemoteExecutionException {
		String result = "";
		String profileFileStr 		= "$HOME/.profile";
		String bashProfileFileStr 	= "$HOME/.bash_profile";
		String command = "ls -a ";
		int retStatus = 0;
		
		// .bash_profile is tried first. If it exists the result is "$HOME/.bash_profile" and
		// .profile is never probed.
		retStatus = SSHUtils.executeCommandWithStatus(spec, (command + bashProfileFileStr), nullOutput);
		if (retStatus == 0) {
			result = bashProfileFileStr;
		} else {
			retStatus = SSHUtils.executeCommandWithStatus(spec, (command + profileFileStr), nullOutput);
			if (retStatus == 0) {
				result = profileFileStr;
			}
		}
		// When neither file exists, .bash_profile is created empty, so callers always get a path
		// to an existing file.
		if (result.equals("")) {
			SSHUtils.executeCommand(spec, ("touch " + bashProfileFileStr), nullOutput);
			result = bashProfileFileStr;
		}
		return result;
	}
	
	
	/**
	 * Reads the baseline VM XML named by the entity's path after path-variable substitution and
	 * returns its root password. A missing file or a read error gives "", and read errors are only
	 * printed.
	 */
	public static String getRootPwdOfBaselineVM(VirtualMachineEntity vmEntity) {
		String rootPassword = "";
		File baselineXmlFile = new File(ZGPathManager.getInstance().getSubstitutedFilePath(vmEntity.getBaselineVMPath()));
		if (baselineXmlFile.exists()) {
			try {
				BaselineVM baselineVMObj = BaselineVMInfoReaderWriter.readBaselineVMXml(baselineXmlFile);
				rootPassword = baselineVMObj.getRootPassword();
			} catch (JAXBException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rootPassword;
	}
	
	/**
	 * Reads the build date from the baseline VM XML and decrypts it with Encryption; "" when the
	 * file is missing or cannot be read.
	 */
	public static String getDecryptedBVMBuildDate(VirtualMachineEntity vmEntity) {
		String encryptedBVMExpirydate = "";
		String decryptedString = "";
		Encryption cipher = new Encryption();
		File baselineXmlFile = new File(ZGPathManager.getInstance().getSubstitutedFilePath(vmEntity.getBaselineVMPath()));
		if (baselineXmlFile.exists()) {
			try {
				BaselineVM baselineVMObj = BaselineVMInfoReaderWriter.readBaselineVMXml(baselineXmlFile);
				encryptedBVMExpirydate = baselineVMObj.getBvmBuildDate();
				decryptedString = cipher.decrypt(encryptedBVMExpirydate);
			} catch (JAXBException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return decryptedString;
	}
	

	/**
	 * Same flow as getDecryptedBVMBuildDate but decrypts the stored expiry date.
	 */
	public static String getDecryptedBVMExpiryDate(VirtualMachineEntity vmEntity) {
		String encryptedBVMExpirydate = "";
		String decryptedString = "";
		Encryption cipher = new Encryption();
		File baselineXmlFile = new File(ZGPathManager.getInstance().getSubstitutedFilePath(vmEntity.getBaselineVMPath()));
		if (baselineXmlFile.exists()) {
			try {
				BaselineVM baselineVMObj = BaselineVMInfoReaderWriter.readBaselineVMXml(baselineXmlFile);
				encryptedBVMExpirydate = baselineVMObj.getBvmExpiryDate();
				decryptedString = cipher.decrypt(encryptedBVMExpirydate);
			} catch (JAXBException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return decryptedString;
	}
	
	/**
	 * Same flow again for the license type; the value read from getLicenseType is held in
	 * expiryDate before decryption.
	 */
	public static String getDecryptedLicenseType(VirtualMachineEntity vmEntity) {
		String decryptedString = "";
		String expiryDate = "";
		Encryption cipher = new Encryption();
		File baselineXmlFile = new File(ZGPathManager.getInstance().getSubstitutedFilePath(vmEntity.getBaselineVMPath()));
		if (baselineXmlFile.exists()) {
			try {
				BaselineVM baselineVMObj = BaselineVMInfoReaderWriter.readBaselineVMXml(baselineXmlFile);
				expiryDate = baselineVMObj.getLicenseType();
				decryptedString = cipher.decrypt(expiryDate);
			} catch (JAXBException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return decryptedString;
	}
	

	/**
	 * Greps /etc/issue for "Ubuntu", ignoring case, over SSH. Exit status 0 gives "ubuntu", and
	 * every other status, including a missing file or a failed grep, gives "centos".
	 */
	public static String findLinuxFlavor(SSHConfigSpec spec)
			throws IOException, JSchException, RemoteExecutionException {
		String result = "";
		
		String command = "cat /etc/issue | grep -i \'Ubuntu\'";
		int retStatus = SSHUtils.executeCommandWithStatus(spec, command, nullOutput);
		if(retStatus == 0) {
			result = "ubuntu";
		} else {
			result = "centos";
		}
		return result;
	}

	/**
	 * Runs openssl on the remote machine to write a Base64 copy of sourceFile to targetFile; both
	 * paths are remote and inserted as given.
	 */
	public static void encodeUsingBase64(SSHConfigSpec spec, String sourceFile, String targetFile)
			throws IOException, JSchException, RemoteExecutionException {
		String command = "openssl base64 -in " + sourceFile + " -out " + targetFile;
		SSHUtils.executeCommand(spec, command, nullOutput);
	}

	/**
	 * Inverse of encodeUsingBase64: the -d flag makes openssl decode the remote Base64 file back
	 * to binary.
	 */
	public static void decodeUsingBase64(SSHConfigSpec spec, String sourceFile, String targetFile)
			throws IOException, JSchException, RemoteExecutionException {
		String command = "openssl base64 -d -in " + sourceFile + " -out " + targetFile;
		SSHUtils.executeCommand(spec, command, nullOutput);
	}
	
	/**
	 * Recursive name search for a VirtualApp; null when none matches.
	 */
	public static VirtualApp getVirtualAppliance(ServiceInstance serviceInstance, String vAppName) throws RemoteException {
		Folder rootFolder = serviceInstance.getRootFolder();
		return (VirtualApp) new InventoryNavigator(rootFolder).searchManagedEntity("VirtualApp", vAppName);
	}

	/**
	 * Starts a vApp and waits for the task. The outcome is only printed: already-running,
	 * interrupt and RuntimeFault cases all return normally, and other remote errors propagate.
	 */
	public static void powerOnVirtualAppliance(ServiceInstance serviceInstance, String virtualApplianceName) throws RemoteException, MalformedURLException {		
		VirtualApp vApp = getVirtualAppliance(serviceInstance, virtualApplianceName);
		if(vApp == null) {
			System.err.println("No Virtual Appliance " + virtualApplianceName + " found. Can not power on.");
			return;
		}		
		Task task = null;		
		try {    
			task = vApp.powerOnVApp_Task();				
			if(task != null ) {					
				String result = task.waitForTask();					
				if(result == Task.SUCCESS) {						
					System.err.println(virtualApplianceName + " powered on");
				}
			}  									
		} catch (InvalidPowerState e) {			
			System.err.println(virtualApplianceName + " is already running");
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (RuntimeFault e) {
			System.err.println("Failed to power on " + virtualApplianceName);
		}		
		return;
	}
	
	/**
	 * Whole days from dateIssued to dateNow, truncated toward zero. For example, 2.5 days apart is
	 * 216,000,000 ms divided by 86,400,000, giving 2, and -1.5 days gives -1. Null dates or
	 * non-positive timestamps return -999.
	 */
	public static int getDaysDifference(Date dateIssued, Date dateNow) {
		int daysDiff = -999; // invalid
		if ((dateIssued != null) && (dateNow != null) && (dateIssued.getTime() > 0 && dateNow.getTime() > 0)) {
			daysDiff = (int)(((dateNow.getTime() - dateIssued.getTime()) / (1000*60*60*24)));
		}
		return daysDiff;
	}

	
	/**
	 * Returns whatever SSHUtils.testSSHConnectionToMachine reports for the spec.
	 */
	public static boolean isHostReachableviaSSH(SSHConfigSpec spec) {
		boolean canConnectToMachine = false;
		int sshPort = 0;
		canConnectToMachine= SSHUtils.testSSHConnectionToMachine(spec);   
		return canConnectToMachine;
	}
	
	/**
	 * Maps LicenseMode to one of the LIC_ constants; beta is checked first, so it wins if both
	 * beta and evaluation report true.
	 */
	public static String findLicenseStatusOfVAppBuilder() {
		String status = "";
		/*
		 * To find if VAppBuilder is running without a license, 
		 * use isBeta() and isEvaluation() from class LicenseMode as shown below.
		 * They tell if
		 *        a) VAppBuilder is running in beta mode 
		 *        b) VAppBuilder is running in evaluation mode
		 *        c) VAppBuilder is running after licensing it...
		 */
		if (LicenseMode.isBeta()) {			// beta mode
			status = LIC_BETA;
		} else if (LicenseMode.isEvaluation()) {   // evaluation mode
			status = LIC_EVALUATION; 
		} else {						// licensed mode
			status = LIC_LICENSED;
		}
		return status;
	}
	
	/**
	 * Same substituted path the baseline readers above use, exposed so callers can check or open
	 * the file themselves.
	 */
	public static String getPathOfBVMInfoXML(VirtualMachineEntity vmEntity) {
		return ZGPathManager.getInstance().getSubstitutedFilePath(vmEntity.getBaselineVMPath());
	}

	/**
	 * Reads the baseline VM XML without the exists check or error swallowing the getters above
	 * use; JAXB and IO errors reach the caller.
	 */
	public static BaselineVM readBVMInfoXML(String baselineXmlFilePath) throws JAXBException, IOException {
		return BaselineVMInfoReaderWriter.readBaselineVMXml(new File (baselineXmlFilePath));
	}
	
	/**
	 * Decrypts a whole script file into targetFile. The target is recreated empty before the
	 * source is read. The source is read as UTF-8 lines rejoined with "\n", so CRLF endings become
	 * LF and a trailing newline is always added before decryption.
	 */
	public static void decryptScriptFile(File sourceFile, File targetFile) throws IOException {
		  Encryption cipher = new Encryption();
		  String decryptedString = "";
		  StringBuffer buff = new StringBuffer();
		  String fileText = "";
		  // Deleting and recreating leaves an empty target even if decryption fails later.
		  if(!targetFile.exists()) {
			  targetFile.createNewFile();
		  } else {
			  targetFile.delete();
			  targetFile.createNewFile();
		  }
		  FileInputStream fileStream = new FileInputStream(sourceFile);
		  BufferedReader reader = new BufferedReader(new InputStreamReader(fileStream,"UTF-8"));
		  while ((fileText = reader.readLine()) != null) {
			  buff.append(fileText).append("\n");
		  }
		  // The whole text is decrypted in one call, so the source must be exactly what
		  // encryptScriptFile wrote.
		  decryptedString = cipher.decrypt(buff.toString());
		  // A null result from decrypt is taken to mean the input was altered; the target stays
		  // empty and an IOException is thrown.
		  if (decryptedString == null ) {			//To check if the scripts have been tampered
			  throw new IOException("The script files have been tampered with... : Failed ");
		  }
		  FileWriter fs = new FileWriter(targetFile);
		  BufferedWriter out = new BufferedWriter(fs);
		  out.write(decryptedString);
		  out.flush();
		  out.close();
	}

	
	/**
	 * Counterpart of decryptScriptFile: reads the UTF-8 source as lines joined with "\n", encrypts
	 * the whole text, and writes it to a freshly recreated target.
	 */
	public static void encryptScriptFile(File sourceFile, File targetFile) throws IOException {
		if(!targetFile.exists()) {
			targetFile.createNewFile();
		} else {
			targetFile.delete();
			targetFile.createNewFile();
		}
		FileInputStream fileStream = new FileInputStream(sourceFile);
		BufferedReader reader = new BufferedReader(new InputStreamReader(fileStream,"UTF-8"));
		String fileText = "";
		StringBuffer buff = new StringBuffer();
		while ((fileText = reader.readLine()) != null) {
			buff.append(fileText).append("\n");
		}
		Encryption cipher = new Encryption();
		// The encrypted text goes into decryptedString; decryptScriptFile must later receive the
		// file exactly as written here.
		String decryptedString = cipher.encrypt(buff.toString());
		FileWriter fs = new FileWriter(targetFile);
		BufferedWriter out = new BufferedWriter(fs);
		out.write(decryptedString);
		out.flush();
		out.close();
	}

	
	/**
	 * Manual check that expects four arguments: host, user, password and VM name. It prints
	 * datastores, datacenters, pools, VM names per datastore, and the VM's DNS name and IP to
	 * System.err, then logs out.
	 */
	public static void main(String argv[]) {

		ServiceInstance serviceInstance;
		try {
			String host = argv[0];
			String user = argv[1];
			String password = argv[2];
			String vmName = argv[3];
			serviceInstance = new ServiceInstance(new URL("https://" + host+ "/sdk"), user, password, true);
			System.err.println(VAppUtils.getDataStoreNamesForESX(serviceInstance));

			System.err.println(VAppUtils.getDataCenterNamesForESX(serviceInstance));
			System.err.println(VAppUtils.getResourcePoolNamesForESX(serviceInstance));
			List<Datastore> dStores = VAppUtils.getDataStoresForESX(serviceInstance);
			for (Datastore datastore : dStores) {
				List<VirtualMachine> virtualMachines = VAppUtils.getVirtualMachinesFromESX(datastore);
				for (VirtualMachine virtualMachine : virtualMachines) {
					System.err.println(virtualMachine.getName());
				}
			}

			System.err.println(VAppUtils.getDNSName(serviceInstance, vmName));
			System.err.println(VAppUtils.getIPAddress(serviceInstance, vmName));
			System.err.println();
			serviceInstance.getServerConnection().logout();
		} catch (ESXConnectException e) {
				e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same probe order as determineProfileFileName, but each command runs inside a chroot of
	 * amazonRootFolder against fixed /home/ubuntu paths. The returned path is relative to that
	 * chroot.
	 */
	public static String determineProfileFileNameForAmazon(SSHConfigSpec spec, String amazonRootFolder) throws IOException, JSchException, RemoteExecutionException {
		String result = "";
		String profileFileStr = "/home/ubuntu/.profile";
		String bashProfileFileStr = "/home/ubuntu/.bash_profile";
		
		// With amazonRootFolder "/mnt/img" the first probe is "chroot /mnt/img ls -a
		// /home/ubuntu/.bash_profile".
		String command = "chroot " + amazonRootFolder + " ls -a ";
		int retStatus = 0;
		
		retStatus = SSHUtils.executeCommandWithStatus(spec, (command + bashProfileFileStr), nullOutput);
		if (retStatus == 0) {
			result = bashProfileFileStr;
		} else {
			retStatus = SSHUtils.executeCommandWithStatus(spec, (command + profileFileStr), nullOutput);
			if (retStatus == 0) {
				result = profileFileStr;
			}
		}
		// When neither file exists, the fallback touch also runs inside the chroot, so the file is
		// created under amazonRootFolder.
		if (result.equals("")) {
			SSHUtils.executeCommand(spec, ("chroot " + amazonRootFolder + " touch " + bashProfileFileStr), nullOutput);
			result = bashProfileFileStr;
		}
		return result;
	}
}
