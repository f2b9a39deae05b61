package com.mirebex.ia.vi.vmware.util;

/**
 * Constants of the vSphere helpers.
 */
public interface VAppUtilConstants {
}
