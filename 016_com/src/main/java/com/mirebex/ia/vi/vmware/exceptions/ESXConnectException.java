/*
 * A checked exception that carries only a message, with no cause attached.
 */
package com.mirebex.ia.vi.vmware.exceptions;

/**
 * Thrown when a vCenter or ESXi server cannot be reached or answers a query with a fault.
 */
public class ESXConnectException extends Exception {

	public ESXConnectException(String message) {
		super(message);
	}
}
