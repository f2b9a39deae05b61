package com.zerog.ia.platform.win32;

import java.util.ArrayList;
import java.util.List;

import unnamed.Win32SystemInfo;

/**
 * Stand-in for the Windows native that lists the desktops: the user's and the public desktop
 * folders, as the Windows special-folder stand-in finds them in the environment (none where
 * Windows does not set it).
 */
public class Desktop {
	public static String[] getDesktops() {
		List<String> desktops = new ArrayList<String>();
		for (int folder : new int[] { 16, 25 }) {
			String path = Win32SystemInfo.getSystemInfo(folder);
			if (path != null)
				desktops.add(path);
		}
		return desktops.toArray(new String[0]);
	}
}
