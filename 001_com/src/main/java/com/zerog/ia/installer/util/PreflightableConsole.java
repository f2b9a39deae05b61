package com.zerog.ia.installer.util;

/**
 * A console action whose preflight runs when the installer runs in console mode.
 */
public interface PreflightableConsole extends Preflightable {
}
