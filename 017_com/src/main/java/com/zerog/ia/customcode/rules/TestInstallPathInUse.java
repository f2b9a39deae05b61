package com.zerog.ia.customcode.rules;

import junit.framework.TestCase;

/**
 * This Code is used to test the InstallPathInUse Code.
 * It uses JUnit, an extensive use of testing framework.
 *  
 */
public class TestInstallPathInUse extends TestCase
{
    //constructor calls superclass constructor
    public TestInstallPathInUse()
    {
        super();
    }
    
    //parameterized constructor
    public TestInstallPathInUse(String methodName)
    {
        super(methodName);
    }
    
    /**
     * This method calls the IsInstallPathInUse.testRule() code.
     * It checks whether a fixed install path is already used by an
     * application listed in the registry.
     *
     */
    public void testInstallPathInUse()
    {
        IsInstallPathInUse installer = new IsInstallPathInUse();

        // The result is discarded, so the test fails only if testRule throws. What it finds
        // depends on the preferences of the machine running it.
        installer.testRule();       
    }
}
