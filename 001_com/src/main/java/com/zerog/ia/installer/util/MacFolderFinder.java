/*
 * Maps integer folder identifiers to Mac folder paths. getSpecialFolder picks an MRJFileUtils
 * folder lookup for each identifier, or reads java.home for one of them. It then converts the
 * found File through MacPathUtil and InstallerUtil.normalizePath into the returned string.
 */
package com.zerog.ia.installer.util;

import unnamed.InstallerUtil;

import com.apple.NativeObject;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.MacPathUtil;

public class MacFolderFinder implements NativeObject {
	public static String[] kNativeLibraryNames = { "InterfaceLib" };
	public static final int MACOS_APPLICATIONS = 1634758771;

	public static String getSpecialFolder(int folderId) throws IOException {
		File folder = null;
		// An identifier that matches no case leaves folder null, and the method then returns null
		// instead of a path.
		switch(folderId) {
			case 7:
				folder = MRJFileUtils.findFolder(new MRJOSType("strt"));
				break;
			case 16:
				folder = MRJFileUtils.findFolder(new MRJOSType("desk"));
				break;
			case 20:
				folder = MRJFileUtils.findFolder(new MRJOSType(1718578804));
				break;
			case 157:
				folder = getRoot(MRJFileUtils.findFolder(new MRJOSType("macs")));
				break;
			case 159:
				// When the first lookup throws FileNotFoundException, the volume root from getRoot
				// is used instead, so this identifier still yields a path.
				try {
					folder = MRJFileUtils.findFolder(new MRJOSType("apps"));
				} catch (FileNotFoundException e) {
					folder = getRoot(MRJFileUtils.findFolder(new MRJOSType("macs")));
				}
				break;
			case 254:
				folder = MRJFileUtils.findFolder(new MRJOSType(1835098995));
				break;
			case 981:
				folder = MRJFileUtils.findFolder(new MRJOSType(1886545254));
				break;
			case 983:
				folder = MRJFileUtils.findFolder(MRJFileUtils.kChewableItemsFolderType);
				break;
			case 996:
				// The only case that needs no folder lookup; it uses the running JVM's home
				// directory.
				folder = new File(System.getProperty("java.home"));
				break;
			case 997:
				folder = MRJFileUtils.findFolder(new MRJOSType("extn"));
				break;
			case 998:
				folder = MRJFileUtils.findFolder(new MRJOSType("ctrl"));
				break;
			case 999:
				folder = MRJFileUtils.findFolder(new MRJOSType("amnu"));
		}

		return folder != null ? InstallerUtil.normalizePath(MacPathUtil.convertPath(folder.getPath())) : null;
	}

	// Returns the root of the volume that holds the system folder.
	private static File getRoot(File file) throws IOException {
		File root = MRJFileUtils.findFolder(new MRJOSType("macs"));
		if (root != null) {
			// Cuts the path at the first slash at or after index 2, so "/Disk/System" becomes
			// "/Disk". The path must contain such a slash, or indexOf gives -1 and substring
			// throws.
			root = new File(root.getPath().substring(0, root.getPath().indexOf("/", 2)));
		}

		return root;
	}
}
