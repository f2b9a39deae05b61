package com.zerog.ia.installer.hosts;

/**
 * The machine the installer runs on. It is always there, so the designer never removes it.
 */
public class OSHost extends InstallHost {
}
