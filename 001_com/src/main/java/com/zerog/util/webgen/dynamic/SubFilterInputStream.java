/*
 * Replaces the whole wrapped input with the value of a property: the first reads hand out the
 * value's chars as bytes, and later reads drain and discard the input until it ends. If the key
 * has no property, or the one-argument constructor was used, replacement is null and the stream
 * only discards. setChain forwards input and properties when configured and calls process on the
 * chain.
 */
package com.zerog.util.webgen.dynamic;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import unnamed.PropertyFilterInputStream;
import unnamed.ChainedInputStream;
import unnamed.FilterException;

public class SubFilterInputStream extends PropertyFilterInputStream
{
	public char[] replacement;
	public int offset = 0;
	public static byte[] skipBuffer = new byte[1024];

	public SubFilterInputStream(InputStream in)
	{
		super(in);
		super.tag = "SUB";
		super.name = "Sub";
	}

	public SubFilterInputStream(InputStream in,String key,Properties properties)
	{
		super(in,key,properties);
		String value = properties.getProperty(key);
		if (value != null)
		{
			replacement = value.toCharArray();
		}
		else
		{
			log(new StringBuffer().append("Property \"").append(key).append("\" not found. Ignoring.").toString());
			this.replacement = null;
		}
		super.tag = "SUB";
		super.name = "Sub";
	}

	public void setChain(ChainedInputStream chain) throws FilterException
	{
		if (getNextFilter() != null && ((ChainedInputStream)this).forwardInput)
		{
			getNextFilter().setInput(super.input);
			if (forwardProperties)
			{
				getPreviousFilter().setProperties(((ChainedInputStream)this).properties);
			}
		}
		chain.process();
	}

	public int read(byte[] b,int off,int len)
		throws IOException
	{
		if (replacement != null)
		{
			if (offset < replacement.length)
			{
				// Copies at most len chars starting at offset; for example, a 10-char value read
				// with len 4 returns 4, 4, then 2, after which offset equals the length and
				// discarding begins.
				int countCopied = Math.min(len,replacement.length-offset);
				for (int z=0;z<countCopied;z++)
				{
					b[z+off] = (byte)replacement[z+offset];
				}
				offset += countCopied;
				return countCopied;
			}
			else
			{
				int ignore = super.input.read(skipBuffer);
				if (ignore == -1)
				{
					return -1;
				}
				else
				{
					return 0;
				}
			}
		}
		else
		{
			int ignore = super.input.read(skipBuffer);
			if (ignore == -1)
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}
	}
}
