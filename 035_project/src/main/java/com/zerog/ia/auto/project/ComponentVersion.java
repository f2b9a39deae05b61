package com.zerog.ia.auto.project;

/**
 * The version of a component.
 */
public final class ComponentVersion extends ProjectObject {
}
