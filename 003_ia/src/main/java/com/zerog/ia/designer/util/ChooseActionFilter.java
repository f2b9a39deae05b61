/*
 * A single-method filter: accept returns true for the objects the tree should show.
 */
package com.zerog.ia.designer.util;

/**
 * Picks the install pieces that an action tree shows.
 */
public interface ChooseActionFilter {

	boolean accept(Object o);
}
