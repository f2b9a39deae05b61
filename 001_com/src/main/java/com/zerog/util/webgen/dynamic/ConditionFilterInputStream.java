/*
 * Passes the wrapped input through unchanged when its condition holds, and otherwise reads and
 * discards it. The three-argument constructor splits the key string on commas and whitespace and
 * tests the keys against the properties once, so matched is fixed for the stream's lifetime. The
 * one-argument constructor leaves matched at its default false, so that stream only discards.
 * setChain forwards input and properties to neighbouring filters when configured, then calls
 * process on the chain.
 */
package com.zerog.util.webgen.dynamic;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.PropertyFilterInputStream;
import unnamed.ChainedInputStream;
import unnamed.FilterException;

public class ConditionFilterInputStream extends PropertyFilterInputStream
{
	public boolean matched;

	public ConditionFilterInputStream(InputStream in)
	{
		super(in);
		super.tag = "SUB";
		super.name = "Sub";
	}

	public ConditionFilterInputStream(InputStream in,String keys,Properties properties)
	{
		super(in,keys,properties);
		matched = evaluate(tokenize(keys));
		super.tag = "COND";
		super.name = "Cond";
	}

	private String[] tokenize(String keys)
	{
		StringTokenizer st = new StringTokenizer(keys,", \t\n\r");
		Vector v = new Vector();
		while (st.hasMoreTokens())
		{
			v.addElement(st.nextToken());
		}

		String[] returnValue = new String[v.size()];
		v.copyInto(returnValue);
		return returnValue;
	}

	// True if any key is a "true" property; a leading '!' inverts the test for that key
	private boolean evaluate(String[] keys)
	{
		boolean returnValue = false;
		int i = 0;
		// Stops at the first key that passes; an empty key list yields false.
		while (i < keys.length && !returnValue)
		{
			boolean invert = false;
			int offset = 0;
			// Each '!' flips invert, so "!!debug" tests debug as if unprefixed; whitespace between
			// the marks is skipped as well.
			while (offset < keys[i].length() && (Character.isWhitespace(keys[i].charAt(offset)) || keys[i].charAt(offset) == '!'))
			{
				if (keys[i].charAt(offset) == '!')
				{
					invert = !invert;
				}
				offset++;
			}
			String key = keys[i].substring(offset);
			// A missing property never satisfies the test, even with '!', so "!absent" alone
			// evaluates to false.
			if (super.properties.getProperty(key) != null)
			{
				if (invert)
				{
					if (!super.properties.getProperty(key).toLowerCase().equals("true"))
					{
						returnValue = true;
					}
				}
				else
				{
					if (super.properties.getProperty(key).toLowerCase().equals("true"))
					{
						returnValue = true;
					}
				}
			}
			else
			{
				log(new StringBuffer().append("Property \"").append(key).append("\" not found. Ignoring.").toString());
			}
			i++;
		}
		return returnValue;
	}

	public void setChain(ChainedInputStream chain) throws FilterException
	{
		if (getNextFilter() != null && ((ChainedInputStream)this).forwardInput)
		{
			getNextFilter().setInput(input);
			if (forwardProperties)
			{
				getPreviousFilter().setProperties(((ChainedInputStream)this).properties);
			}
		}
		chain.process();
	}

	public static byte[] skipBuffer = new byte[1024];

	public int read(byte[] b,int off,int len)
		throws IOException
	{
		if (matched)
		{
			return input.read(b,off,len);
		}
		else
		{
			// Reads up to 1024 bytes into the shared static skipBuffer and reports 0 until the
			// input ends.
			int ignore = input.read(skipBuffer);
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
