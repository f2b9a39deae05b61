package com.zerog.ia.installer;

/**
 * The component of the Java VM bundled with the installer; the designer does not remove it. No
 * file of this project makes one.
 */
public class VMComponent extends InstallComponent {
}
