/*
 * Implementers expose an integer identifier through getId.
 */
package com.zerog.ia.auto.project;

public interface DestinationFolder
{
	public int getId();
}
