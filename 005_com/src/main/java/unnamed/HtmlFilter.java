/*
 * Abstract base for stream filters that holds an optional Properties set and a debug flag; the
 * flag turns on when system property zg.html.debug is "true" and controls whether debugLog prints.
 */
package unnamed;

import java.io.InputStream;
import java.util.Properties;

public abstract class HtmlFilter extends FilterStream
{
	public Properties properties;
	public boolean debugEnabled = false;

	public HtmlFilter(InputStream in)
	{
		this(in, null, null);
	}

	public HtmlFilter(InputStream in, String s, Properties properties)
	{
		super(in);

		if ("true".equals(System.getProperties().getProperty("zg.html.debug"))) debugEnabled = true;
		this.properties = properties;
	}

	public void debugLog(String message)
	{
		if (debugEnabled)
		{
			System.err.println(message);
		}
	}
}
