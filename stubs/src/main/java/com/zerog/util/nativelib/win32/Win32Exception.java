package com.zerog.util.nativelib.win32;

/**
 * Stand-in (Windows natives): a failed Windows call; the message is the Windows error code.
 */
public class Win32Exception extends Exception {
	public Win32Exception(String code) {
		super(code);
	}
}
