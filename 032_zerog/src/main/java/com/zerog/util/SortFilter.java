/*
 * Extracts one string sort key from each object being ordered.
 */
package com.zerog.util;

/**
 * Gives the string that ZGUtil.xsort orders an object by.
 */
public interface SortFilter {
	String getComparisonValue(Object o);
}
