/*
 * One shared instance sets Unix modes on installed paths through InstallFile.setPermissions.
 * setPermissions walks a folder tree and puts the same mode on every file. applyPermissions
 * instead ANDs each path's current POSIX mode with a mask, one octal digit at a time, in masked.
 */
package unnamed;

import java.io.File;

import com.zerog.ia.installer.actions.InstallFile;

/**
 * Gives installed files and folders their Unix modes ("755", "644"): set puts one mode on the
 * files, apply masks the mode each file has with the installer's permissions.
 */
public class PermissionManager {
	/**
	 * Created lazily under the class lock, so only one instance is ever made.
	 */
	private static PermissionManager instance;

	public static synchronized PermissionManager getInstance() {
		if (instance == null) {
			instance = new PermissionManager();
		}
		return instance;
	}

	/** Gives path, and every file under it when it is a folder, the mode; folders keep theirs. */
	public void setPermissions(String path, String mode) {
		File f = new File(path);
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			// listFiles gives null for a folder it cannot read, which just ends the loop.
			for (int i = 0; files != null && i < files.length; i++) {
				setPermissions(files[i].getPath(), mode);
			}
		} else if (f.exists()) {
			InstallFile.setPermissions(f, mode);
		}
	}

	/**
	 * Masks the mode of path with the permissions ("755" when none are given); folders only with
	 * includeFolders, and what lies under a folder only with recursive.
	 */
	public void applyPermissions(String path, String permissions, boolean includeFolders, boolean recursive) {
		// A null mask, or one shorter than three characters, becomes 755. Longer strings use only
		// their last three digits, so 0644 acts as 644.
		String mask = permissions == null || permissions.length() < 3 ? "755" : permissions;
		File f = new File(path);
		// Plain files always get the masked mode; folders get it only with includeFolders.
		if (!f.isDirectory() || includeFolders) {
			InstallFile.setPermissions(f, masked(f, mask.substring(mask.length() - 3)));
		}
		File[] files = f.isDirectory() && recursive ? f.listFiles() : null;
		for (int i = 0; files != null && i < files.length; i++) {
			// Recursion passes true, so once the top call asks for it, every level below is walked
			// with the same mask.
			applyPermissions(files[i].getPath(), mask, includeFolders, true);
		}
	}

	/**
	 * Reads the current mode as rwxrwxrwx, turns each triple into an octal digit and ANDs it with
	 * the mask's digit. For rwxr-xr-x (7,5,5) and mask 644: 7&6=6, 5&4=4, 5&4=4, giving 644.
	 */
	private static String masked(File f, String mask) {
		try {
			java.util.Set perms = java.nio.file.Files.getPosixFilePermissions(f.toPath());
			String rwx = java.nio.file.attribute.PosixFilePermissions.toString(perms);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < 3; i++) {
				int own = (rwx.charAt(3 * i) == 'r' ? 4 : 0) + (rwx.charAt(3 * i + 1) == 'w' ? 2 : 0) + (rwx.charAt(3 * i + 2) == 'x' ? 1 : 0);
				sb.append((char) ('0' + (own & (mask.charAt(i) - '0'))));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, such as a file system without POSIX attributes, gives null, which
			// applyPermissions passes on to InstallFile.setPermissions unchanged.
			return null;
		}
	}
}
