package unnamed;

import java.io.InputStream;
import java.util.Properties;

public abstract class HtmlFilter extends FilterStream
{
	public Properties properties;
	public boolean debugEnabled = false;

	public HtmlFilter(InputStream inputstream)
	{
		this(inputstream, null, null);
	}

	public HtmlFilter(InputStream inputstream, String s, Properties properties)
	{
		super(inputstream);

		// Debug output is on only when the system property is exactly "true". It is read once,
		// when the filter is constructed.
		if ("true".equals(System.getProperties().getProperty("zg.html.debug"))) debugEnabled = true;
		this.properties = properties;
	}

	public void debugLog(String s)
	{
		if (debugEnabled)
		{
			System.err.println(s);
		}
	}
}
