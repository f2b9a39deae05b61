/*
 * Holds the configured platforms in insertion order and picks the one for the running OS. A
 * platform matches when any token of its match string appears, ignoring case, inside the os.name
 * property. The first match in list order wins. With no match, a pure-Java platform is used. The
 * choice is cached and computed on first request.
 */
package com.zerog.ia.download.shared;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class PlatformList {
  
  private Vector platformList = new Vector(4, 1);
  private Platform runningOnPlatform;

  public void add(Platform p) {
    platformList.addElement(p);
  }
 
  /**
   * For example, os.name "Windows XP" and token "win" give "WINDOWS XP".indexOf("WIN") = 0, which
   * is a match.
   */
  public synchronized void computeRunningOnPlatform() {
    String currentOS = System.getProperty("os.name");
    boolean useGeneric = true;
    System.err.println("currentOS = " + currentOS);
    runningOnPlatform = null;
    Enumeration platformListEnum = platformList.elements();
    while (platformListEnum.hasMoreElements()) {
      Platform p = (Platform)platformListEnum.nextElement();
      String platformsString = p.runOnPlatformsContainingString;
      System.err.println("runOnPlatformsContainingString = " + platformsString);
      // Tokens are split on spaces and commas; an empty match string yields no tokens and never
      // matches.
      StringTokenizer curPlatformSubstrings = new StringTokenizer(platformsString, " ,");
      while (curPlatformSubstrings.hasMoreTokens()) {
        String curPlatformSubstring = curPlatformSubstrings.nextToken();
        System.err.println("curPlatformSubstring = " + curPlatformSubstring);
        if (currentOS.toUpperCase().trim().indexOf(
              curPlatformSubstring.toUpperCase().trim()
        ) >= 0) {
          System.err.println("* Found!");
          runningOnPlatform = p;
          useGeneric = false;
          break;
        }
      }
      if (runningOnPlatform != null) {
        break;  // found it
      }
    }
    
    // if we didn't find an OS match in the list:
    if (useGeneric) {
      // find the Running On Platform that is pure Java.
      Enumeration genericEnum = platformList.elements();
      while (genericEnum.hasMoreElements()) {
        Platform curPlatform = ((Platform)genericEnum.nextElement());
        if (curPlatform.isPureJava) {
          runningOnPlatform = curPlatform;
        }
      }
    }
  }

  /**
   * This returns the live vector, so callers see and can change the same list.
   */
  public synchronized Vector getPlatformList() { return platformList; }

  public synchronized Platform getRunningOnPlatform() {
    // A null result is recomputed on every call. Platforms added after a choice is made do not
    // change the cached choice.
    if (runningOnPlatform == null) {
      computeRunningOnPlatform();
    }
    return runningOnPlatform;
  }

}
