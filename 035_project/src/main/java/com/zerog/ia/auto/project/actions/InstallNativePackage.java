package com.zerog.ia.auto.project.actions;

/**
 * Base of the actions that install a native package of the target system.
 */
public abstract class InstallNativePackage extends Action {
}
