/*
 * The image comes as two strings, folder path and file name, asked for separately.
 */
package com.zerog.ia.installer;

/**
 * A piece that shows one image, found by its path and name.
 */
public interface SimpleImageResourceUser {
	String getImagePath();

	String getImageName();
}
