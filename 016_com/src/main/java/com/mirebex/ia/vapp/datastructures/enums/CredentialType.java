/*
 * Two kinds; VMWareCredentials reports VMWare from getCredentialType.
 */
package com.mirebex.ia.vapp.datastructures.enums;

/**
 * The kind of server an appliance is built on.
 */
public enum CredentialType {
	VMWare, Amazon
}
