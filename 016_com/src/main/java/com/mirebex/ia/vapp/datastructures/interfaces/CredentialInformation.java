/*
 * Lets callers branch on getCredentialType and copy credentials before editing them;
 * VMWareCredentials is one implementation.
 */
package com.mirebex.ia.vapp.datastructures.interfaces;

import com.mirebex.ia.vapp.datastructures.enums.CredentialType;

/**
 * How to sign in to the server an appliance is built on.
 */
public interface CredentialInformation {

	CredentialType getCredentialType();

	/** @return a copy that can be changed without touching this one */
	CredentialInformation generateMyClone();
}
