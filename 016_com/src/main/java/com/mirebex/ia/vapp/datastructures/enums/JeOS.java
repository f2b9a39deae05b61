/*
 * Two values; CentOS is the default in OperatingSystemInformation.
 */
package com.mirebex.ia.vapp.datastructures.enums;

/**
 * The just-enough operating systems an appliance VM can run.
 */
public enum JeOS {
	LINUX_UBUNTU_JEOS, LINUX_CENTOS_JEOS
}
