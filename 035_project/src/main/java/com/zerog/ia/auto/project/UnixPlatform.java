package com.zerog.ia.auto.project;

/**
 * The project's settings for Unix installers.
 */
public final class UnixPlatform extends ProjectObject {
}
