package com.zerog.ia.auto.project;

/**
 * The help shown by the installer.
 */
public final class Help extends ProjectObject {
}
