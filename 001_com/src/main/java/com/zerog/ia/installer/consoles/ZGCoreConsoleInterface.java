package com.zerog.ia.installer.consoles;

/**
 * Marks the console steps that belong to the installer's own flow (progress, introduction,
 * completion), as against custom code's.
 */
public interface ZGCoreConsoleInterface {
}
