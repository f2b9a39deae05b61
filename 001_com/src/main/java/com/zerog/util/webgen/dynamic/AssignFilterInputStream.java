/*
 * Collects the text read from the wrapped input and, when the input ends, stores it as a property
 * under key and then calls process on the chain. Each read call pulls up to 512 bytes into
 * readBuffer, appends them to buffer and returns 0 without writing into the caller's array, so a
 * caller has to keep reading until -1. setChain sets pending, and the text is stored at -1 only
 * when pending is set.
 */
package com.zerog.util.webgen.dynamic;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import unnamed.PropertyFilterInputStream;
import unnamed.ChainedInputStream;
import unnamed.FilterException;

public class AssignFilterInputStream extends PropertyFilterInputStream
{
	public ChainedInputStream chain;
	public String key ;
	public byte[] readBuffer;
	public boolean pending;
	public StringBuffer buffer;

	public AssignFilterInputStream(InputStream in)
	{
		super(in);
		this.pending = false;
		this.buffer = new StringBuffer();
		this.readBuffer = new byte[512];
		super.tag = "ASS";
		super.name = "Ass";
	}

	public AssignFilterInputStream(InputStream in,String key,Properties properties)
	{
		super(in,key,properties);
		this.pending = false;
		this.buffer = new StringBuffer();
		this.readBuffer = new byte[512];
		this.key = key ;
		super.tag = "ASS";
		super.name = "Ass";
	}

	public void setChain(ChainedInputStream chain) throws FilterException
	{
		this.chain = chain ;
		pending = true ;
	}

	private void storeProperty() throws FilterException
	{
		super.properties.put(key,buffer.toString());
		log(new StringBuffer().append("Adding new property: KEY=|").append(key).append("| VALUE=|").append(buffer.toString()).append("|").toString());
		if (getNextFilter() != null && ((ChainedInputStream)this).forwardInput)
		{
			getNextFilter().setInput(super.input);
			if (super.forwardProperties)
			{
				getPreviousFilter().setProperties(((ChainedInputStream)this).properties);
			}
		}
		chain.process();
	}

	public int read(byte[] b,int off,int len)
		throws IOException
	{
		int readCount = super.input.read(readBuffer);
		if (readCount == -1)
		{
			// End of the assigned text: store it once the chain is set
			if (pending)
			{
				storeProperty();
			}
			return readCount;
		}
		else
		{
			for (int i=0;i<readCount;i++)
			{
				buffer.append((char)readBuffer[i]);
			}
			return 0;
		}
	}
}
