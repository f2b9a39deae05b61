package com.zerog.ia.auto.project;

/**
 * A meta tag of a referenced DIM.
 */
public final class DIMMetaTag extends ProjectObject {
}
