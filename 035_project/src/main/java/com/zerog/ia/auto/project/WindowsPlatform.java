package com.zerog.ia.auto.project;

/**
 * The project's settings for Windows installers.
 */
public final class WindowsPlatform extends ProjectObject {
}
