/*
 * Pass-through filter: read hands each request straight to source, and requestRemove either gives
 * that source to an attached placeholder or marks itself for removal.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class PlaceholderFilter extends HtmlFilter
{

	public boolean removeRequested = false;

	public PlaceholderFilter(InputStream in)
	{
		super(in);

		shortName = "P";
		longName = "Plac";
	}

	@Override
	public void requestRemove(FilterStream askFilter) throws FilterException
	{
		// check for a placeholder to see if I should remove myself
		boolean cli = false;
		if (null != this.getPlaceholder())
		{
			// OK, have a placeholder.
			if (((FilterStream) this).attached)
			{
				cli = true;
				this.getPlaceholder().setSource(this.source);
				if (this.propagate) this.getNextFilter().setState(((FilterStream) this).state);
			}
		}
		// Without an attached placeholder only the flag is set, but the asking filter is
		// acknowledged in both cases.
		if (!cli) removeRequested = true;
		askFilter.acknowledgeRemoval();
	}

	@Override
	public int read(byte[] buf, int offset, int count) throws IOException
	{
		int headOffset = 0;

		return source.read(buf, offset, count);
	}
}
