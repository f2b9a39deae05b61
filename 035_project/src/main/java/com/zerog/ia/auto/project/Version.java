package com.zerog.ia.auto.project;

/**
 * The version of the product a project installs.
 */
public class Version extends com.zerog.ia.installer.actions.Version {
}
