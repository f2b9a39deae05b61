/*
 * Describes one installer target built from applet parameters whose names end in the platform's
 * index. It holds OS-match text, installer names and sizes for the variants with and without a VM,
 * and boolean flags. readParameters fills the fields and applies fallbacks; clone builds an
 * independent copy through the full constructor.
 */
package com.zerog.ia.download.shared;

import java.applet.Applet;

public class Platform implements Cloneable {

  public String 	platformName;
  public String 	runOnPlatformsContainingString;
  public String 	installerNameVM;
  public String 	installerNameNoVM;
  public long 		sizeInBytesVM;
  public long 		sizeInBytesNoVM;
  public boolean 	isPureJava;
  public boolean 	isUnix;
  public boolean 	isNotRunnableVM;
  public boolean 	isNotRunnableNoVM;

  /**
   * All parameter names are suffixed with i, so platform 2 reads PlatformName2, sizeInBytesVM2 and
   * so on.
   */
  void readParameters(Applet a, int i) throws Exception {
    String thisPlatformName =
	a.getParameter("PlatformName"+i);
    platformName = thisPlatformName;
    // platformName is assigned before the check, so it is left null when PlatformName<i> is
    // missing and the exception is thrown.
    if (thisPlatformName == null) throw new Exception("No platform with ID # " + i);

    String thisRunOnPlatformsNamed =
	a.getParameter("runOnPlatformsNamed"+i);
    // A missing match string becomes empty rather than null, so later code can tokenize it.
    if (thisRunOnPlatformsNamed == null) thisRunOnPlatformsNamed = "";
    runOnPlatformsContainingString = thisRunOnPlatformsNamed;
    
    String thisInstallerNameVM =
	a.getParameter("installerNameVM"+i);
    // When installerNameVM<i> is absent, InstallerName<i> is used instead.
    if (thisInstallerNameVM == null) 
	thisInstallerNameVM = a.getParameter("InstallerName"+i);
    installerNameVM = thisInstallerNameVM;
    
    String thisInstallerNameNoVM =
	a.getParameter("installerNameNoVM"+i);
    installerNameNoVM = thisInstallerNameNoVM;

    // A missing or non-numeric value makes Long.valueOf throw, which falls back to SizeInBytes<i>
    // and then to 0.
    try {
      sizeInBytesVM = Long.valueOf(
	  a.getParameter("sizeInBytesVM"+i)
      ).longValue();
    } catch (Exception e) {
      try {
        sizeInBytesVM = Long.valueOf(
  	  a.getParameter("SizeInBytes"+i)
        ).longValue();
      } catch (Exception ee) {
        sizeInBytesVM = 0L;
      }
    }

    try {
      sizeInBytesNoVM = Long.valueOf(
  	  a.getParameter("sizeInBytesNoVM"+i)
      ).longValue();
    } catch (Exception e) {
      sizeInBytesNoVM = 0L;
    }

    String thisIsPureJava =
	a.getParameter("IsPureJava"+i);
    // The flags depend only on whether the parameter is present, so any value, even "false", sets
    // them to true.
    isPureJava = thisIsPureJava == null ? false : true;

    String thisIsUnix =
	a.getParameter("IsUnix"+i);
    isUnix = thisIsUnix == null ? false : true;

    String thisIsNotRunnable =
	a.getParameter("IsNotRunnable"+i);
    // When a combined IsNotRunnable<i> is present it sets both variants; otherwise each variant
    // reads its own parameter.
    if (thisIsNotRunnable != null) {
      isNotRunnableVM = (thisIsNotRunnable == null ? false : true);
      isNotRunnableNoVM = isNotRunnableVM;
    } else {
      String thisIsNotRunnableVM =
  	  a.getParameter("IsNotRunnableVM"+i);
      isNotRunnableVM = (thisIsNotRunnableVM == null ? false : true);

      String thisIsNotRunnableNoVM =
	  a.getParameter("IsNotRunnableNoVM"+i);
      isNotRunnableNoVM = (thisIsNotRunnableNoVM == null ? false : true);
    }
  }

  /**
   * new String needs non-null platformName, runOnPlatformsContainingString and installerNameVM;
   * only installerNameNoVM is guarded for null.
   */
  public Object clone() {
    try {
      return new Platform(
	new String(platformName),
	new String(runOnPlatformsContainingString),
	new String(installerNameVM),
	installerNameNoVM == null ? null : new String(installerNameNoVM),
	sizeInBytesVM,
	sizeInBytesNoVM,
	isPureJava,
	isUnix,
	isNotRunnableVM,
	isNotRunnableNoVM
      );
    } catch (Exception e) {
      return new Platform(
	new String(platformName),
	new String(runOnPlatformsContainingString),
	new String(installerNameVM),
	installerNameNoVM == null ? null : new String(installerNameNoVM),
	sizeInBytesVM,
	sizeInBytesNoVM,
	isPureJava,
	isUnix,
	isNotRunnableVM,
	isNotRunnableNoVM
      );
    }
  }

  public Platform(Applet a, int i) throws Exception {
    // Empty defaults are set first, then overwritten by whatever readParameters finds.
    this("", "", "", "", 0, 0, false, false, false, false);
    readParameters(a, i);
  }
                       
  /**
   * The arguments are stored exactly as given; strings are not copied here.
   */
  public Platform(
    String platformName,
    String runOnPlatformsContainingString,
    String installerNameVM,
    String installerNameNoVM,
    long sizeInBytesVM,
    long sizeInBytesNoVM,
    boolean isPureJava,
    boolean isUnix,
    boolean isNotRunnableVM,
    boolean isNotRunnableNoVM
  ) {
    this.platformName = platformName;
    this.runOnPlatformsContainingString = runOnPlatformsContainingString;
    this.installerNameVM = installerNameVM;
    this.installerNameNoVM = installerNameNoVM;
    this.sizeInBytesVM = sizeInBytesVM;
    this.sizeInBytesNoVM = sizeInBytesNoVM;
    this.isPureJava = isPureJava;
    this.isUnix = isUnix;
    this.isNotRunnableVM = isNotRunnableVM;
    this.isNotRunnableNoVM = isNotRunnableNoVM;
  }

}
