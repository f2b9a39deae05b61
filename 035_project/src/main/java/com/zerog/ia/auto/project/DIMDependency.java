package com.zerog.ia.auto.project;

/**
 * A dependency of a referenced DIM.
 */
public final class DIMDependency extends ProjectObject {
}
