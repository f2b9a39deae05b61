package com.zerog.ia.auto.project;

/**
 * One medium of a media set.
 */
public final class Media extends ProjectObject {
}
