/*
 * Serves only as a class token; the private constructor means it has no instances.
 */
package com.zerog.util.zgtreetable;

/**
 * The column class of a tree table's check columns: the table draws and edits the cells of such
 * columns (Boolean values) with a check box.
 */
public final class TTBoolean {
	private TTBoolean() {
	}
}
