/*
 * Declares one no-argument preflight method, where implementers put all their early work.
 */
package com.zerog.ia.installer.util;

/**
 * Work an action can do before its turn comes (such as reading a licence file), started on its own
 * thread when the installer starts.
 */
public interface Preflightable {
	void preflight();
}
