package com.zerog.util.nativelib.win32;

import java.util.Hashtable;

import unnamed.RegistryAccess;
import unnamed.RegistryAccessMode;
import unnamed.RegistryException;
import unnamed.RegistryKey;
import unnamed.RegistryValue;

/**
 * Stand-in for the installer's native Windows registry calls (handles of open keys), answered
 * from the registry file of the RegistryAccess stand-in. Values there are strings: type 1; a
 * missing value is type 0.
 */
public class Registry {
	private static final String[] TOP_KEYS = {"HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS", "HKEY_CURRENT_CONFIG"};
	private static final Hashtable open = new Hashtable();
	private static int next = 100;

	/** The handle of the top key that the path starts with. */
	public static int parseTopKey(String path) {
		String top = path.indexOf('\\') < 0 ? path : path.substring(0, path.indexOf('\\'));
		for (int i = 0; i < TOP_KEYS.length; i++) {
			if (TOP_KEYS[i].equalsIgnoreCase(top)) {
				open.put(new Integer(i + 1), TOP_KEYS[i]);
				return i + 1;
			}
		}
		throw new IllegalArgumentException("not a registry top key: " + top);
	}

	public static synchronized int openKey(int base, String subKey, int access) throws Win32Exception {
		String path = name(base) + "\\" + subKey;
		key(path);
		open.put(new Integer(++next), path);
		return next;
	}

	public static void closeKey(int handle) throws Win32Exception {
		if (handle > TOP_KEYS.length && open.remove(new Integer(handle)) == null) {
			throw new Win32Exception("6");
		}
	}

	/** The key's unnamed value, or null. */
	public static String getKeyValue(int handle) throws Win32Exception {
		RegistryValue v = value(handle, "");
		return v == null ? null : String.valueOf(data(v));
	}

	public static int getValueType(int handle, String name) throws Win32Exception {
		return value(handle, name) == null ? 0 : 1;
	}

	public static String getStringValue(int handle, String name) throws Win32Exception {
		RegistryValue v = value(handle, name);
		if (v == null) {
			throw new Win32Exception("2");
		}
		return String.valueOf(data(v));
	}

	public static int getIntValue(int handle, String name) throws Win32Exception {
		try {
			return Integer.parseInt(getStringValue(handle, name).trim());
		} catch (NumberFormatException e) {
			throw new Win32Exception("13");
		}
	}

	public static byte[] getBinaryValue(int handle, String name) throws Win32Exception {
		return getStringValue(handle, name).getBytes();
	}

	/** The bytes as hexadecimal pairs. */
	public static String toString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}

	private static String name(int handle) throws Win32Exception {
		String path = (String) open.get(new Integer(handle));
		if (path == null) {
			throw new Win32Exception("6");
		}
		return path;
	}

	private static RegistryKey key(String path) throws Win32Exception {
		try {
			return RegistryAccess.openKey(new String[] {path}, new RegistryAccessMode[] {RegistryAccessMode.READ});
		} catch (RegistryException e) {
			throw new Win32Exception("2");
		}
	}

	private static RegistryValue value(int handle, String name) throws Win32Exception {
		return key(name(handle)).getValue(name);
	}

	private static Object data(RegistryValue v) throws Win32Exception {
		try {
			return v.getData();
		} catch (RegistryException e) {
			throw new Win32Exception("13");
		}
	}
}
