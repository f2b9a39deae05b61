package com.zerog.ia.auto.project;

/**
 * A tag that marks the project objects a build configuration takes.
 */
public final class Tag extends ProjectObject {
}
