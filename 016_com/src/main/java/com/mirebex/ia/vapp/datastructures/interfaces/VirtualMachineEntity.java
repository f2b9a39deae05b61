package com.mirebex.ia.vapp.datastructures.interfaces;

/**
 * A virtual machine of an appliance.
 */
public interface VirtualMachineEntity {

	/** The baseline VM information file (XML) the machine is made from; may hold path variables. */
	String getBaselineVMPath();
}
