package com.zerog.ia.auto.project;

/**
 * The project's Java settings.
 */
public final class JavaSettings extends ProjectObject {
}
