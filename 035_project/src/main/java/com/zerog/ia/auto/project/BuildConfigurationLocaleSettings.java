package com.zerog.ia.auto.project;

/**
 * The locales that a build configuration builds.
 */
public final class BuildConfigurationLocaleSettings extends ProjectObject {
}
