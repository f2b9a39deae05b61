/*
 * Checks IsNetworkDrive.isNetworkDrive against six Windows path forms, using JUnit 3 assertions on
 * a single shared instance. It expects false for the drive root f:\ and true for two UNC paths
 * (\\host and \\host\share) and for the R: and u: drive-letter forms. The results are printed only
 * after every assertion has passed, because a failed assertEquals throws and ends the method.
 */
package com.zerog.ia.customcode.util;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestIsNetworkDrive extends TestCase
{
	IsNetworkDrive _networkDrive = new IsNetworkDrive();
	
	public TestIsNetworkDrive() {}
	
	/**
	 * JUnit 3 uses the name passed here to choose the test method to run, for example "testDrive".
	 */
	public TestIsNetworkDrive(String name) {
		super(name);
	}
	
	public void testDrive()
	{
		boolean type = _networkDrive.isNetworkDrive("f:\\");
		boolean type1 = _networkDrive.isNetworkDrive("\\\\fileserver00.example\\Projects");
		boolean type2 = _networkDrive.isNetworkDrive("\\\\fileserver00.example");
		boolean type3 = _networkDrive.isNetworkDrive("R:\\");
		boolean type4 = _networkDrive.isNetworkDrive("R:\\MPNOZ");
		boolean type5 = _networkDrive.isNetworkDrive("u:");
		
		Assert.assertEquals(type,false);
		Assert.assertEquals(type1,true);
		Assert.assertEquals(type2,true);
		Assert.assertEquals(type3,true);
		Assert.assertEquals(type4,true);
		Assert.assertEquals(type5,true);
		
		// Only type through type4 are printed here; the result for "u:" is checked by the
		// assertion above but not printed.
		System.out.print("<TestIsNetworkDrive.java> : <type> : ");
		System.out.println(type);
		System.out.print("<TestIsNetworkDrive.java> : <type1> : ");
		System.out.println(type1);
		System.out.print("<TestIsNetworkDrive.java> : <type2> : ");
		System.out.println(type2);
		System.out.print("<TestIsNetworkDrive.java> : <type3> : ");
		System.out.println(type3);
		System.out.print("<TestIsNetworkDrive.java> : <type4> : ");
		System.out.println(type4);		
	}
	
	public void main(String args[])
	{
		new TestIsNetworkDrive().testDrive();
	}
}
