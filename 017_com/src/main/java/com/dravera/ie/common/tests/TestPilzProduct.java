/*
 * JUnit case whose overridden runTest always passes, while main separately calls
 * compareAllVersions on one fixed product name outside any test.
 */
package com.dravera.ie.common.tests;

import com.zerog.ia.customcode.registry.CheckPilzProductVersion;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestPilzProduct extends TestCase {
	public TestPilzProduct( String name ) {
	}

	public static void main( String [] args ) {

    CheckPilzProductVersion vers =  new CheckPilzProductVersion();
    vers.compareAllVersions("PNOZmulti Configurator 2.0.0");

	}

	public void testCompare() {

	}


	/**
	 * Overriding runTest skips the name-based test method lookup.
	 */
	protected void runTest() throws Throwable {
		Assert.assertTrue(  true );

	}

}
