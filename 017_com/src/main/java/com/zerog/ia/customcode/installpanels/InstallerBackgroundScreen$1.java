/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zerog.ia.customcode.installpanels;

class InstallerBackgroundScreen$1
{
 
}
