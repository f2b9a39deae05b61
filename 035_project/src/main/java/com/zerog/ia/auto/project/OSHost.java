package com.zerog.ia.auto.project;

/**
 * The host that takes the installed files: the target machine's file system.
 */
public final class OSHost extends ProjectObject {
}
