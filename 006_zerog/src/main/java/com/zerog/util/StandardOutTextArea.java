/*
 * A TextArea that, once constructed, takes over System.out and System.err process-wide and appends
 * everything written to them, but only while the area is visible; output sent while hidden is
 * dropped.
 */
package com.zerog.util;

import java.awt.TextArea;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class StandardOutTextArea extends TextArea
{
	public OutputStream out;
	StringBuffer charBuffer = new StringBuffer("a");

	public StandardOutTextArea () {
		out = new OutputStream() {
			public void write(int b) throws IOException
			{
				if (isVisible()) {
					// Each byte is cast straight to one char, with no charset decoding.
					charBuffer.setCharAt(0,(char)b); // reuse the buffer, helps with lots of output
					append(new String(charBuffer));
				}
			}

			public void write(byte b[],int off,int len) throws IOException
			{
				if (isVisible()) append(new String(b,off,len));
			}
		};

		System.setOut(new PrintStream(out,true));
		System.setErr(new PrintStream(out,true));
	}
}
