package com.zerog.ia.auto.project;

/**
 * A variable of a referenced DIM.
 */
public final class DIMVariable extends ProjectObject {
}
