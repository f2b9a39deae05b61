/*
 * Declares one method, install, which may pass any exception to its caller.
 */
package com.zerog.ia.installer;

/**
 * A piece that the installer installs.
 */
public interface Installable {
	void install() throws Exception;
}
