package com.zerog.ia.auto.project;

/**
 * A target platform of a build.
 */
public final class Platform extends ProjectObject {
}
