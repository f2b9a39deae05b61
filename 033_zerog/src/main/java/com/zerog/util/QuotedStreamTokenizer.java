package com.zerog.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Splits a stream on the delimiter, outside quotes, into tokens. Text between quote characters is
 * returned as one token, spaces included.
 */
public class QuotedStreamTokenizer
{
	private InputStream		in;
	private char			quoteChar	=	'"';
	private char			delimiter	=	' ';
	private boolean			delimiting	=	true;

	private int				type		=	NOTHING;

	public static final int	NOTHING		=	-1;
	public static final int	WORDS		=	-10;
	public static final int	FULL_QUOTED	=	-11;
	public static final int	HALF_QUOTED	=	-12;

	private boolean			drained		=	false;

	private boolean			quoting		=	false;


	public QuotedStreamTokenizer(InputStream in)
	{
		this.in = in;
	}

	public int getType()
	{
		return type;
	}

	public void setQuoteChar(char quoteChar)
	{
		this.quoteChar = quoteChar;
	}

	public char getQuoteChar()
	{
		return quoteChar;
	}

	public void setDelimiter(char delim)
	{
		this.delimiter = delim;
	}

	public char getDelimiter()
	{
		return this.delimiter;
	}

	public boolean isDelimiting()
	{
		return delimiting;
	}

	public void setDelimiting(boolean delimiting)
	{
		this.delimiting = delimiting;
	}

	public String getNextToken()
	{
		StringBuffer		tokenBuf	=	new StringBuffer();
		int					x;
		boolean				prevChar	=	false;
		int					slashes		=	0;

		if (drained)
		{
			type = NOTHING;
			return null;
		}

		try
		{
			while ((x = in.read()) != -1)
			{
				// Backslashes are counted. Before a quote, n of them give n/2 backslashes and an odd
				// one yields a literal '"'. Before any other character or the end they are kept, so
				// a\b stays a\b.
				if (x == '\\')
				{
					if (prevChar)
					{
						tokenBuf.append("\\");
					}
					prevChar = true;
					slashes++;
					continue;
				}

				if (x == (int)quoteChar)
				{
					if (prevChar)
					{
						tokenBuf.setLength(tokenBuf.length() - (slashes - 1) + slashes / 2);
						prevChar = slashes % 2 == 1;
						slashes = 0;
					}

					if (prevChar)
					{
						tokenBuf.append("\"");
						prevChar = false;
						continue;
					}
					else
					{
						if (quoting)
						{
							// If we are already in a quote then
							// we just finished a quoted node
							// return the token.
							type = FULL_QUOTED;
							quoting = false;

							// An empty pair of quotes returns "" as a FULL_QUOTED token.
							return tokenBuf.toString();
						}

						quoting = true;

						// If there has been some other stuff in the
						// node before the quote then we must return that
						// token.
						if (tokenBuf.length() > 0)
						{
							type = WORDS;
							return tokenBuf.toString();
						}

						continue;
					}
				}

				if (isDelimiting() && x == (int)delimiter && !quoting)
				{
					if (prevChar)
					{
						tokenBuf.append("\\");
						prevChar = false;
						slashes = 0;
					}

					if (tokenBuf.length() > 0)
					{
						type = WORDS;
						return tokenBuf.toString();
					}

					continue;
				}

				if (prevChar)
				{
					tokenBuf.append("\\");
					prevChar = false;
					slashes = 0;
				}

				tokenBuf.append(String.valueOf((char)x));
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		// Once input ends, every later call returns null with type NOTHING. An unclosed quote
		// marks the last token HALF_QUOTED.
		drained = true;

		if (prevChar)
		{
			tokenBuf.append("\\");
		}

		if (quoting)
		{
			type = HALF_QUOTED;
		}
		else
		{
			type = WORDS;
		}

		if (tokenBuf.length() > 0)
		{
			return tokenBuf.toString();
		}

		return null;
	}

	public void close()
	{
		if (in != null)
		{
			try
			{
				in.close();
				return;
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}
}
