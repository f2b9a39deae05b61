/*
 * Opens the page through a new edu.stanford.ejalbert BrowserLauncher on each call.
 */
package com.Torreto;

import java.io.IOException;

/**
 * Opens a page in the system's web browser.
 */
public class BrowserLauncher
{
	public static void openURL(String url) throws IOException
	{
		try
		{
			new edu.stanford.ejalbert.BrowserLauncher().openURLinBrowser(url);
		}
		catch (Exception e)
		{
			// Any failure becomes an IOException that carries only the message text.
			throw new IOException("Cannot open " + url + ": " + e.getMessage());
		}
	}
}
