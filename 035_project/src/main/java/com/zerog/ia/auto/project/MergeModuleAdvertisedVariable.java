package com.zerog.ia.auto.project;

/**
 * A variable that a merge module advertises to the projects that take it.
 */
public final class MergeModuleAdvertisedVariable extends ProjectObject {
}
