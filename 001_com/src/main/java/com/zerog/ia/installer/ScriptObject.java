/*
 * Its one method gives a name; each implementer shown numbers its names per class.
 */
package com.zerog.ia.installer;

/**
 * Marks the objects an install script is made of and that the script writers save.
 */
public interface ScriptObject {
	String getReferenceName();
}
