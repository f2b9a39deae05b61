/*
 * Maps a folder id to a path built from environment variables, so folders moved elsewhere by the
 * user are not seen; unknown ids or unset variables give null.
 */
package unnamed;

import java.io.File;

/**
 * Stand-in for the installer's Windows native (iawin32) that tells the paths of Windows' special
 * folders. It takes them from the environment Windows sets (USERPROFILE, APPDATA, ALLUSERSPROFILE,
 * PROGRAMDATA, SystemRoot); folders that the environment does not give are null.
 */
public class Win32SystemInfo {
	public static String getSystemInfo(int id) {
		String profile = System.getenv("USERPROFILE");
		String appData = System.getenv("APPDATA");
		String common = System.getenv("PROGRAMDATA") != null ? System.getenv("PROGRAMDATA") : System.getenv("ALLUSERSPROFILE");
		String startMenu = appData == null ? null : appData + "\\Microsoft\\Windows\\Start Menu";
		String commonStartMenu = common == null ? null : common + "\\Microsoft\\Windows\\Start Menu";
		switch (id) {
		case 2:
			return join(startMenu, "Programs");
		case 6:
			return join(profile, "Favorites");
		case 7:
			return join(startMenu, "Programs\\Startup");
		case 8:
			return join(appData, "Microsoft\\Windows\\Recent");
		case 9:
			return join(appData, "Microsoft\\Windows\\SendTo");
		case 11:
			return startMenu;
		case 16:
			return join(profile, "Desktop");
		case 19:
			return join(appData, "Microsoft\\Windows\\Network Shortcuts");
		case 20:
			return join(System.getenv("SystemRoot"), "Fonts");
		case 21:
			return join(appData, "Microsoft\\Windows\\Templates");
		case 22:
			return commonStartMenu;
		case 23:
			return join(commonStartMenu, "Programs");
		case 24:
			return join(commonStartMenu, "Programs\\Startup");
		case 25:
			return join(System.getenv("PUBLIC"), "Desktop");
		case 254:
			return join(System.getenv("SystemRoot"), "System32");
		case 255:
			return System.getenv("SystemRoot");
		default:
			return null;
		}
	}

	private static String join(String dir, String rest) {
		return dir == null ? null : dir + File.separator + rest;
	}
}
