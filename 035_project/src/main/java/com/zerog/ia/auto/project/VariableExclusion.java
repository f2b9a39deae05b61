package com.zerog.ia.auto.project;

/**
 * A variable that the installer leaves out.
 */
public final class VariableExclusion extends ProjectObject {
}
