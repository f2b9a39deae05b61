/*
 * Builds the OVF descriptor as text for every VM of the appliance and writes it as UTF-8 to
 * ovfFile. Each VM adds one File reference, one Disk entry and one VirtualSystem to three separate
 * builders, which are joined into the envelope in the order References, DiskSection, systems. Only
 * the first hardware profile and the first hard disk of each VM are described. The disk files must
 * already sit in the descriptor's folder, because their sizes are read from there.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.mirebex.ia.vapp.datastructures.hardware.VirtualHardDisk;
import com.mirebex.ia.vapp.datastructures.hardware.VirtualHardwareProfile;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the OVF descriptor (OVF 1.0) of the appliance: the disk files, and a virtual system with
 * its CPUs, memory and disk for each VM; an appliance of several VMs is a virtual system
 * collection.
 */
public class CreateOVFXmlForApplianceExecutableStep extends AbstractExecuteStep {

	private final VirtualAppliance appliance;
	private final String ovfFile;
	/**
	 * When true, the virtual systems sit directly in the envelope. When false, they are wrapped in
	 * a VirtualSystemCollection named after the appliance.
	 */
	private final boolean singleVM;

	public CreateOVFXmlForApplianceExecutableStep(VirtualAppliance appliance, String ovfFile, boolean singleVM) {
		this.appliance = appliance;
		this.ovfFile = ovfFile;
		this.singleVM = singleVM;
	}

	public void execute() throws ExecuteException {
		StringBuilder refs = new StringBuilder();
		StringBuilder disks = new StringBuilder();
		StringBuilder systems = new StringBuilder();
		for (VirtualMachineEntity entity : appliance.getAllChildVirtualMachinesInAppliance()) {
			// Every child entity is cast to VirtualMachine, and only the first hardware profile in
			// its list is read.
			VirtualHardwareProfile hw = ((VirtualMachine) entity).getVirtualHardwareInformation().getVirtualHardwareProfileList().get(0);
			VirtualHardDisk disk = hw.getFirstHardDisk();
			// The disk location is resolved against the descriptor's folder. File.length returns 0
			// for a missing file, so ovf:size is 0 in that case.
			File diskFile = new File(new File(ovfFile).getParentFile(), disk.getLocationOfDiskFile());
			refs.append("    <File ovf:href=\"").append(esc(disk.getLocationOfDiskFile())).append("\" ovf:id=\"").append(disk.getFileReferenceIDOfHardDisk())
					.append("\" ovf:size=\"").append(diskFile.length()).append("\"/>\n");
			// The disk id is the text after the last slash of the host resource, so
			// "ovf:/disk/vmdisk1" gives "vmdisk1". Without a slash, lastIndexOf returns -1 and the
			// whole string is used.
			String diskId = disk.getHostResource().substring(disk.getHostResource().lastIndexOf('/') + 1);
			// The capacity is taken in megabytes, which matches the "byte * 2^20" allocation units
			// written beside it.
			disks.append("    <Disk ovf:capacity=\"").append(disk.getCapacityInMB()).append("\" ovf:capacityAllocationUnits=\"byte * 2^20\" ovf:diskId=\"")
					.append(diskId).append("\" ovf:fileRef=\"").append(disk.getFileReferenceIDOfHardDisk())
					.append("\" ovf:format=\"http://www.vmware.com/interfaces/specifications/vmdk.html#streamOptimized\"/>\n");
			systems.append("  <VirtualSystem ovf:id=\"").append(esc(entity.getName())).append("\">\n")
					.append("    <Info>A virtual machine</Info>\n    <Name>").append(esc(entity.getName())).append("</Name>\n")
					.append("    <OperatingSystemSection ovf:id=\"101\">\n      <Info>The operating system</Info>\n    </OperatingSystemSection>\n")
					.append("    <VirtualHardwareSection>\n      <Info>Virtual hardware requirements</Info>\n")
					.append(item(1, "Processor", 3, "<rasd:VirtualQuantity>" + hw.getNumberOfCPUs() + "</rasd:VirtualQuantity>"))
					.append(item(2, "Memory", 4, "<rasd:AllocationUnits>byte * 2^20</rasd:AllocationUnits><rasd:VirtualQuantity>" + hw.getMemoryInMB()
							+ "</rasd:VirtualQuantity>"))
					.append(item(3, "SCSI Controller", 6, "<rasd:ResourceSubType>lsilogic</rasd:ResourceSubType>"))
					.append(item(4, esc(disk.getName()), 17, "<rasd:AddressOnParent>0</rasd:AddressOnParent><rasd:HostResource>" + disk.getHostResource()
							+ "</rasd:HostResource><rasd:Parent>3</rasd:Parent>"))
					.append("    </VirtualHardwareSection>\n  </VirtualSystem>\n");
		}
		String content = singleVM ? systems.toString()
				: "  <VirtualSystemCollection ovf:id=\"" + esc(appliance.getApplianceName()) + "\">\n    <Info>A virtual appliance</Info>\n" + systems
						+ "  </VirtualSystemCollection>\n";
		String ovf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Envelope xmlns=\"http://schemas.dmtf.org/ovf/envelope/1\" "
				+ "xmlns:ovf=\"http://schemas.dmtf.org/ovf/envelope/1\" "
				+ "xmlns:rasd=\"http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/CIM_ResourceAllocationSettingData\">\n"
				+ "  <References>\n" + refs + "  </References>\n  <DiskSection>\n    <Info>Virtual disk information</Info>\n" + disks
				+ "  </DiskSection>\n" + content + "</Envelope>\n";
		try {
			Files.write(new File(ovfFile).toPath(), ovf.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new ExecuteException("Could not write " + ovfFile + " : " + e.getMessage());
		}
		notifyStepUpdates("OVF descriptor written to " + ovfFile);
	}

	/**
	 * Builds one hardware Item line. The name and settings are inserted as they are, so callers
	 * escape any user text first.
	 */
	private static String item(int id, String name, int resourceType, String settings) {
		return "      <Item><rasd:ElementName>" + name + "</rasd:ElementName><rasd:InstanceID>" + id + "</rasd:InstanceID><rasd:ResourceType>"
				+ resourceType + "</rasd:ResourceType>" + settings + "</Item>\n";
	}

	/**
	 * Escapes &, < and double quotes, which covers names placed in double-quoted attributes and in
	 * element text. & is replaced first so that the entities added afterwards are not escaped
	 * again.
	 */
	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Create OVF Descriptor";
	}
}
