package edu.stanford.cs.ejalbert;

import java.io.IOException;

/**
 * Stand-in for the first BrowserLauncher library (package edu.stanford.cs.ejalbert, not served by
 * Maven Central): its static openURL hands the address on to its served successor,
 * BrowserLauncher2 (edu.stanford.ejalbert), which opens the system's browser.
 */
public class BrowserLauncher {
    public static void openURL(String url) throws IOException {
        try {
            new edu.stanford.ejalbert.BrowserLauncher().openURLinBrowser(url);
        } catch (Exception e) {
            throw new IOException("Cannot open " + url + ": " + e.getMessage(), e);
        }
    }
}
