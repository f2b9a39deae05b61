/*
 * Builds a JUnit suite holding one TestPilzProduct case, for running under the AWT TestRunner this
 * class extends.
 */
package com.dravera.ie.common.tests;

import junit.awtui.TestRunner;
import junit.framework.Test;
import junit.framework.TestSuite;

public class InstallerRunner extends TestRunner
{

	public InstallerRunner()
	{
	}

	public static Test suite() {
		TestSuite suite= new TestSuite();

		suite.addTest( new TestPilzProduct( "testMoneyEquals" ) );
		return suite;
	}



}
