/*
 * getRunningOnPlatform returns the first platform whose comma-separated runOn list names this OS,
 * compared without regard to case. When no platform does, it returns the last pure-Java platform
 * in the list.
 */
package com.zerog.ia.download.shared;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class PlatformListTest {

  private static Platform platform(String runOn, boolean pureJava) {
    // Only the runOn text and the pure-Java flag vary; the other constructor arguments are the
    // same for every platform.
    return new Platform(runOn, runOn, "i", null, 0, 0, pureJava, false, false, false);
  }

  @Test
  void picksTheFirstPlatformNamingThisOsElseTheLastPureJavaOne() {
    String os = System.getProperty("os.name");
    PlatformList list = new PlatformList();
    Platform other = platform("nosuchos", true);
    // The lower-case OS name appears second in the list and still matches. The upper-case entry
    // added after it also matches, but the earlier one wins.
    Platform match = platform("nosuchos2, " + os.toLowerCase(), false);
    list.add(other);
    list.add(match);
    list.add(platform(os.toUpperCase(), false));
    assertSame(match, list.getRunningOnPlatform());

    PlatformList generic = new PlatformList();
    // No runOn names this OS, so the later of the two pure-Java entries is chosen; the non-pure
    // one after it does not count.
    generic.add(platform("", true));
    Platform lastPure = platform("nosuchos", true);
    generic.add(lastPure);
    generic.add(platform("nosuchos3", false));
    assertSame(lastPure, generic.getRunningOnPlatform());
  }
}
