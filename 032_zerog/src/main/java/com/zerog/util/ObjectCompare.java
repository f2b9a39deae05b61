/*
 * Comparator-style callback whose sign gives the order of two objects.
 */
package com.zerog.util;

/**
 * Orders two objects for ZGUtil.xsort: negative, zero or positive.
 */
public interface ObjectCompare {
	int compare(Object a, Object b);
}
