/*
 * The default for AbstractExecuteStep's SSH output, and passed to SSHUtils wherever a command's
 * output is ignored.
 */
package com.mirebex.ia.workflow;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream that discards everything written to it.
 */
public class NullPrintStream extends PrintStream {

	public NullPrintStream() {
		super(OutputStream.nullOutputStream());
	}
}
