package com.zerog.ia.installer.util;

/**
 * A panel action whose preflight runs when the installer runs with its GUI.
 */
public interface PreflightablePanel extends Preflightable {
}
