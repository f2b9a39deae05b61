/*
 * Declares a single method; each implementer decides what its short name is.
 */
package com.zerog.ia.installer;

/**
 * A piece with a short name for narrow places, such as the install set buttons.
 */
public interface ShortName {
	String getShortName();
}
